/*
 * Holds two counts and a commission amount together with nine Boolean flags, as a JSON model that
 * Gson fills through each field's SerializedName. Every field is a boxed type left null until the
 * JSON or a setter fills it. equals, hashCode and toString each cover all twelve fields in
 * declaration order, so a new field must be added to all three to keep equal objects hashing
 * alike.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * RecommendStatistics
 */
@ApiModel(description = "")
public class RecommendStatistics {
  /**
   * Integer, so an absent count stays null; the model does not check that authedAffiliates is no
   * greater than affiliates.
   */
  @SerializedName("affiliates")
  private Integer affiliates = null;

  @SerializedName("authedAffiliates")
  private Integer authedAffiliates = null;

  /**
   * A Float like the amounts in Profile, keeping about seven significant decimal digits.
   */
  @SerializedName("commission")
  private Float commission = null;

  /**
   * Each Boolean flag below is true, false or null; null means the key was absent, and unboxing it
   * without a check throws NullPointerException.
   */
  @SerializedName("isInstitutionAuthed")
  private Boolean isInstitutionAuthed = null;

  @SerializedName("isPlatformAuthed")
  private Boolean isPlatformAuthed = null;

  @SerializedName("hasWithdrawPassword")
  private Boolean hasWithdrawPassword = null;

  /**
   * hasField is used as the name stands, and its JSON key is the same word.
   */
  @SerializedName("hasField")
  private Boolean hasField = null;

  @SerializedName("hasProfile")
  private Boolean hasProfile = null;

  @SerializedName("hasQualification")
  private Boolean hasQualification = null;

  @SerializedName("hasCard")
  private Boolean hasCard = null;

  @SerializedName("hasArticle")
  private Boolean hasArticle = null;

  @SerializedName("hasAuthMaterial")
  private Boolean hasAuthMaterial = null;

  /**
   * Get affiliates
   * @return affiliates
  **/
  @ApiModelProperty("")
  public Integer getAffiliates() {
    return affiliates;
  }

  public void setAffiliates(Integer affiliates) {
    // Setters store the argument as given, null included, with no validation.
    this.affiliates = affiliates;
  }

  /**
   * Get authedAffiliates
   * @return authedAffiliates
  **/
  @ApiModelProperty("")
  public Integer getAuthedAffiliates() {
    return authedAffiliates;
  }

  public void setAuthedAffiliates(Integer authedAffiliates) {
    this.authedAffiliates = authedAffiliates;
  }

  /**
   * Get commission
   * @return commission
  **/
  @ApiModelProperty("")
  public Float getCommission() {
    return commission;
  }

  public void setCommission(Float commission) {
    this.commission = commission;
  }

  /**
   * Get isInstitutionAuthed
   * @return isInstitutionAuthed
  **/
  @ApiModelProperty("")
  public Boolean getIsInstitutionAuthed() {
    return isInstitutionAuthed;
  }

  public void setIsInstitutionAuthed(Boolean isInstitutionAuthed) {
    this.isInstitutionAuthed = isInstitutionAuthed;
  }

  /**
   * Get isPlatformAuthed
   * @return isPlatformAuthed
  **/
  @ApiModelProperty("")
  public Boolean getIsPlatformAuthed() {
    return isPlatformAuthed;
  }

  public void setIsPlatformAuthed(Boolean isPlatformAuthed) {
    this.isPlatformAuthed = isPlatformAuthed;
  }

  /**
   * Get hasWithdrawPassword
   * @return hasWithdrawPassword
  **/
  @ApiModelProperty("")
  public Boolean getHasWithdrawPassword() {
    return hasWithdrawPassword;
  }

  public void setHasWithdrawPassword(Boolean hasWithdrawPassword) {
    this.hasWithdrawPassword = hasWithdrawPassword;
  }

  /**
   * Get hasField
   * @return hasField
  **/
  @ApiModelProperty("")
  public Boolean getHasField() {
    // hasField and the flags after it each have a getter named getHas followed by the field,
    // returning the stored value or null.
    return hasField;
  }

  public void setHasField(Boolean hasField) {
    this.hasField = hasField;
  }

  /**
   * Get hasProfile
   * @return hasProfile
  **/
  @ApiModelProperty("")
  public Boolean getHasProfile() {
    return hasProfile;
  }

  public void setHasProfile(Boolean hasProfile) {
    this.hasProfile = hasProfile;
  }

  /**
   * Get hasQualification
   * @return hasQualification
  **/
  @ApiModelProperty("")
  public Boolean getHasQualification() {
    return hasQualification;
  }

  public void setHasQualification(Boolean hasQualification) {
    this.hasQualification = hasQualification;
  }

  /**
   * Get hasCard
   * @return hasCard
  **/
  @ApiModelProperty("")
  public Boolean getHasCard() {
    return hasCard;
  }

  public void setHasCard(Boolean hasCard) {
    this.hasCard = hasCard;
  }

  /**
   * Get hasArticle
   * @return hasArticle
  **/
  @ApiModelProperty("")
  public Boolean getHasArticle() {
    return hasArticle;
  }

  public void setHasArticle(Boolean hasArticle) {
    this.hasArticle = hasArticle;
  }

  /**
   * Get hasAuthMaterial
   * @return hasAuthMaterial
  **/
  @ApiModelProperty("")
  public Boolean getHasAuthMaterial() {
    return hasAuthMaterial;
  }

  public void setHasAuthMaterial(Boolean hasAuthMaterial) {
    this.hasAuthMaterial = hasAuthMaterial;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Compares classes with getClass, so only exact RecommendStatistics instances can be equal.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RecommendStatistics recommendStatistics = (RecommendStatistics) o;
    // Field-by-field Objects.equals that short-circuits at the first difference; two nulls match,
    // and commission compares with Float.equals, so NaN equals NaN.
    return Objects.equals(this.affiliates, recommendStatistics.affiliates) &&
        Objects.equals(this.authedAffiliates, recommendStatistics.authedAffiliates) &&
        Objects.equals(this.commission, recommendStatistics.commission) &&
        Objects.equals(this.isInstitutionAuthed, recommendStatistics.isInstitutionAuthed) &&
        Objects.equals(this.isPlatformAuthed, recommendStatistics.isPlatformAuthed) &&
        Objects.equals(this.hasWithdrawPassword, recommendStatistics.hasWithdrawPassword) &&
        Objects.equals(this.hasField, recommendStatistics.hasField) &&
        Objects.equals(this.hasProfile, recommendStatistics.hasProfile) &&
        Objects.equals(this.hasQualification, recommendStatistics.hasQualification) &&
        Objects.equals(this.hasCard, recommendStatistics.hasCard) &&
        Objects.equals(this.hasArticle, recommendStatistics.hasArticle) &&
        Objects.equals(this.hasAuthMaterial, recommendStatistics.hasAuthMaterial);
  }

  @Override
  public int hashCode() {
    // Hashes the same twelve fields that equals compares, with null counting as 0, so equal
    // objects always get equal hashes.
    return Objects.hash(affiliates, authedAffiliates, commission, isInstitutionAuthed, isPlatformAuthed, hasWithdrawPassword, hasField, hasProfile, hasQualification, hasCard, hasArticle, hasAuthMaterial);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Prints a header line, one indented name: value line per field, then a closing brace; a null
    // field prints as null.
    sb.append("class RecommendStatistics {\n");
    
    sb.append("    affiliates: ").append(toIndentedString(affiliates)).append("\n");
    sb.append("    authedAffiliates: ").append(toIndentedString(authedAffiliates)).append("\n");
    // Float prints through Float.toString, so 1500 shows as 1500.0 and values from ten million up
    // use exponent form, e.g. 1.0E8.
    sb.append("    commission: ").append(toIndentedString(commission)).append("\n");
    sb.append("    isInstitutionAuthed: ").append(toIndentedString(isInstitutionAuthed)).append("\n");
    sb.append("    isPlatformAuthed: ").append(toIndentedString(isPlatformAuthed)).append("\n");
    sb.append("    hasWithdrawPassword: ").append(toIndentedString(hasWithdrawPassword)).append("\n");
    sb.append("    hasField: ").append(toIndentedString(hasField)).append("\n");
    sb.append("    hasProfile: ").append(toIndentedString(hasProfile)).append("\n");
    sb.append("    hasQualification: ").append(toIndentedString(hasQualification)).append("\n");
    sb.append("    hasCard: ").append(toIndentedString(hasCard)).append("\n");
    sb.append("    hasArticle: ").append(toIndentedString(hasArticle)).append("\n");
    sb.append("    hasAuthMaterial: ").append(toIndentedString(hasAuthMaterial)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Null maps to the text null, so a missing field never throws here.
    if (o == null) {
      return "null";
    }
    // Adds four spaces after each newline; Integer, Float and Boolean values never contain
    // newlines, so for the fields here the replace leaves the text unchanged.
    return o.toString().replace("\n", "\n    ");
  }

}
