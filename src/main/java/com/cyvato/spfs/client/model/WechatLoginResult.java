/*
 * Holds a set of user fields that Gson fills from JSON, each field bound to the JSON key named in
 * its SerializedName annotation. Every field starts as null, so a key missing from the JSON leaves
 * its field null, and callers read the values through the getters. The setters, equals, hashCode
 * and toString all work over the same fourteen fields, so a field added here must be added to each
 * of them to keep equality, hashing and printing in step.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * ApiModel and ApiModelProperty only feed Swagger documentation and do not change how Gson reads
 * or writes this object, which is driven by the SerializedName annotations.
 */
@ApiModel(description = "")
public class WechatLoginResult {
  @SerializedName("userId")
  private Integer userId = null;

  @SerializedName("userName")
  private String userName = null;

  @SerializedName("userAvatar")
  private String userAvatar = null;

  /**
   * The flags are boxed Boolean rather than boolean so each can hold three states: true, false, or
   * null when the JSON left the key out; unboxing a null flag in a caller's if statement throws
   * NullPointerException.
   */
  @SerializedName("hasIntention")
  private Boolean hasIntention = null;

  @SerializedName("hasSales")
  private Boolean hasSales = null;

  @SerializedName("salesId")
  private Integer salesId = null;

  @SerializedName("isInvestorConfirmed")
  private Boolean isInvestorConfirmed = null;

  @SerializedName("hasRiskEvaluation")
  private Boolean hasRiskEvaluation = null;

  @SerializedName("hasOrder")
  private Boolean hasOrder = null;

  @SerializedName("hasBroker")
  private Boolean hasBroker = null;

  @SerializedName("isChangeToSales")
  private Boolean isChangeToSales = null;

  @SerializedName("isSales")
  private Boolean isSales = null;

  @SerializedName("realName")
  private String realName = null;

  /**
   * A nested object that Gson fills from the "imAccount" JSON object; equals, hashCode and
   * toString below call its own equals, hashCode and toString, so those decide how this field
   * compares and prints.
   */
  @SerializedName("imAccount")
  private ImAccount imAccount = null;

  /**
   * Get userId
   * @return userId
   **/
  @ApiModelProperty(value = "")
  public Integer getUserId() {
    return userId;
  }

  public void setUserId(Integer userId) {
    this.userId = userId;
  }

  /**
   * Get userName
   * @return userName
   **/
  @ApiModelProperty(value = "")
  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  /**
   * Get userAvatar
   * @return userAvatar
   **/
  @ApiModelProperty(value = "")
  public String getUserAvatar() {
    return userAvatar;
  }

  public void setUserAvatar(String userAvatar) {
    this.userAvatar = userAvatar;
  }

  /**
   * Get hasIntention
   * @return hasIntention
   **/
  @ApiModelProperty(value = "")
  public Boolean getHasIntention() {
    return hasIntention;
  }

  public void setHasIntention(Boolean hasIntention) {
    this.hasIntention = hasIntention;
  }

  /**
   * Get hasSales
   * @return hasSales
   **/
  @ApiModelProperty(value = "")
  public Boolean getHasSales() {
    return hasSales;
  }

  public void setHasSales(Boolean hasSales) {
    this.hasSales = hasSales;
  }

  /**
   * Get salesId
   * @return salesId
   **/
  @ApiModelProperty(value = "")
  public Integer getSalesId() {
    return salesId;
  }

  public void setSalesId(Integer salesId) {
    this.salesId = salesId;
  }

  /**
   * Get isInvestorConfirmed
   * @return isInvestorConfirmed
   **/
  @ApiModelProperty(value = "")
  public Boolean getIsInvestorConfirmed() {
    return isInvestorConfirmed;
  }

  public void setIsInvestorConfirmed(Boolean isInvestorConfirmed) {
    this.isInvestorConfirmed = isInvestorConfirmed;
  }

  /**
   * Get hasRiskEvaluation
   * @return hasRiskEvaluation
   **/
  @ApiModelProperty(value = "")
  public Boolean getHasRiskEvaluation() {
    return hasRiskEvaluation;
  }

  public void setHasRiskEvaluation(Boolean hasRiskEvaluation) {
    this.hasRiskEvaluation = hasRiskEvaluation;
  }

  /**
   * Get hasOrder
   * @return hasOrder
   **/
  @ApiModelProperty(value = "")
  public Boolean getHasOrder() {
    return hasOrder;
  }

  public void setHasOrder(Boolean hasOrder) {
    this.hasOrder = hasOrder;
  }

  /**
   * Get hasBroker
   * @return hasBroker
   **/
  @ApiModelProperty(value = "")
  public Boolean getHasBroker() {
    return hasBroker;
  }

  public void setHasBroker(Boolean hasBroker) {
    this.hasBroker = hasBroker;
  }

  /**
   * Get isChangeToSales
   * @return isChangeToSales
   **/
  @ApiModelProperty(value = "")
  public Boolean getIsChangeToSales() {
    return isChangeToSales;
  }

  public void setIsChangeToSales(Boolean isChangeToSales) {
    this.isChangeToSales = isChangeToSales;
  }

  /**
   * Get isSales
   * @return isSales
   **/
  @ApiModelProperty(value = "")
  public Boolean getIsSales() {
    return isSales;
  }

  public void setIsSales(Boolean isSales) {
    this.isSales = isSales;
  }

  /**
   * Get realName
   * @return realName
   **/
  @ApiModelProperty(value = "")
  public String getRealName() {
    return realName;
  }

  public void setRealName(String realName) {
    this.realName = realName;
  }

  /**
   * Get imAccount
   * @return imAccount
   **/
  @ApiModelProperty(value = "")
  public ImAccount getImAccount() {
    return imAccount;
  }

  public void setImAccount(ImAccount imAccount) {
    this.imAccount = imAccount;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means an instance of any subclass never
    // equals a plain instance of this class, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    WechatLoginResult wechatLoginResult = (WechatLoginResult) o;
    // Objects.equals treats two nulls as equal, so two objects that both lack salesId still match
    // on that field; Integer and Boolean are compared by value, not identity, so an Integer 200
    // from each of two separate parses compares equal.
    return Objects.equals(this.userId, wechatLoginResult.userId) &&
        Objects.equals(this.userName, wechatLoginResult.userName) &&
        Objects.equals(this.userAvatar, wechatLoginResult.userAvatar) &&
        Objects.equals(this.hasIntention, wechatLoginResult.hasIntention) &&
        Objects.equals(this.hasSales, wechatLoginResult.hasSales) &&
        Objects.equals(this.salesId, wechatLoginResult.salesId) &&
        Objects.equals(this.isInvestorConfirmed, wechatLoginResult.isInvestorConfirmed) &&
        Objects.equals(this.hasRiskEvaluation, wechatLoginResult.hasRiskEvaluation) &&
        Objects.equals(this.hasOrder, wechatLoginResult.hasOrder) &&
        Objects.equals(this.hasBroker, wechatLoginResult.hasBroker) &&
        Objects.equals(this.isChangeToSales, wechatLoginResult.isChangeToSales) &&
        Objects.equals(this.isSales, wechatLoginResult.isSales) &&
        Objects.equals(this.realName, wechatLoginResult.realName) &&
        Objects.equals(this.imAccount, wechatLoginResult.imAccount);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields that equals compares, so equal objects get equal hashes as HashMap
    // and HashSet require; Objects.hash accepts null fields.
    return Objects.hash(userId, userName, userAvatar, hasIntention, hasSales, salesId, isInvestorConfirmed, hasRiskEvaluation, hasOrder, hasBroker, isChangeToSales, isSales, realName, imAccount);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    // Prints one field per line under a four-space indent, and a null field prints as the word
    // null.
    sb.append("class WechatLoginResult {\n");
    
    sb.append("    userId: ").append(toIndentedString(userId)).append("\n");
    sb.append("    userName: ").append(toIndentedString(userName)).append("\n");
    sb.append("    userAvatar: ").append(toIndentedString(userAvatar)).append("\n");
    sb.append("    hasIntention: ").append(toIndentedString(hasIntention)).append("\n");
    sb.append("    hasSales: ").append(toIndentedString(hasSales)).append("\n");
    sb.append("    salesId: ").append(toIndentedString(salesId)).append("\n");
    sb.append("    isInvestorConfirmed: ").append(toIndentedString(isInvestorConfirmed)).append("\n");
    sb.append("    hasRiskEvaluation: ").append(toIndentedString(hasRiskEvaluation)).append("\n");
    sb.append("    hasOrder: ").append(toIndentedString(hasOrder)).append("\n");
    sb.append("    hasBroker: ").append(toIndentedString(hasBroker)).append("\n");
    sb.append("    isChangeToSales: ").append(toIndentedString(isChangeToSales)).append("\n");
    sb.append("    isSales: ").append(toIndentedString(isSales)).append("\n");
    sb.append("    realName: ").append(toIndentedString(realName)).append("\n");
    sb.append("    imAccount: ").append(toIndentedString(imAccount)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Indents every line after the first of a nested value's text, so a value printed as "a\nb"
    // becomes "a\n    b" and sits one level deeper under its field label; single-line values pass
    // through unchanged.
    return o.toString().replace("\n", "\n    ");
  }

}
