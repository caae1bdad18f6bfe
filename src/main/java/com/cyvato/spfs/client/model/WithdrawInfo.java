/*
 * Carries amounts, on/off flags, a card and a list of principal entries that Gson maps from JSON,
 * each field to the key in its SerializedName annotation. The scalar and card fields start as
 * null, while principals starts as an empty list, so a response with no "principals" key yields an
 * empty list rather than null. equals, hashCode and toString cover the same eight fields and must
 * be changed together when a field is added or removed.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 提现信息
 */
@ApiModel(description = "")
public class WithdrawInfo {
  /**
   * Amounts are boxed Float: null when the key is absent, and single precision, so a value such as
   * 0.1 is held only approximately and a sum over many amounts can drift in its last digits.
   */
  @SerializedName("commissionAmount")
  private Float commissionAmount = null;

  @SerializedName("isCommissionEnabled")
  private Boolean isCommissionEnabled = null;

  @SerializedName("virtualIncomeAmount")
  private Float virtualIncomeAmount = null;

  @SerializedName("isVirtualIncomeEnabled")
  private Boolean isVirtualIncomeEnabled = null;

  @SerializedName("withdrawDisabled")
  private Boolean withdrawDisabled = null;

  @SerializedName("maxWithdrawAmount")
  private Float maxWithdrawAmount = null;

  @SerializedName("card")
  private Card card = null;

  /**
   * Unlike the other fields this starts as a new empty ArrayList, so a caller that never calls
   * setPrincipals can add entries through getPrincipals directly; setPrincipals can still replace
   * it with null.
   */
  @SerializedName("principals")
  private List<PrincipalWithdraw> principals = new ArrayList<PrincipalWithdraw>();

  /**
   * Get commissionAmount
   * @return commissionAmount
   **/
  @ApiModelProperty(value = "")
  public Float getCommissionAmount() {
    return commissionAmount;
  }

  public void setCommissionAmount(Float commissionAmount) {
    this.commissionAmount = commissionAmount;
  }

  /**
   * Get isCommissionEnabled
   * @return isCommissionEnabled
   **/
  @ApiModelProperty(value = "")
  public Boolean getIsCommissionEnabled() {
    return isCommissionEnabled;
  }

  public void setIsCommissionEnabled(Boolean isCommissionEnabled) {
    this.isCommissionEnabled = isCommissionEnabled;
  }

  /**
   * Get virtualIncomeAmount
   * @return virtualIncomeAmount
   **/
  @ApiModelProperty(value = "")
  public Float getVirtualIncomeAmount() {
    return virtualIncomeAmount;
  }

  public void setVirtualIncomeAmount(Float virtualIncomeAmount) {
    this.virtualIncomeAmount = virtualIncomeAmount;
  }

  /**
   * Get isVirtualIncomeEnabled
   * @return isVirtualIncomeEnabled
   **/
  @ApiModelProperty(value = "")
  public Boolean getIsVirtualIncomeEnabled() {
    return isVirtualIncomeEnabled;
  }

  public void setIsVirtualIncomeEnabled(Boolean isVirtualIncomeEnabled) {
    this.isVirtualIncomeEnabled = isVirtualIncomeEnabled;
  }

  /**
   * Get withdrawDisabled
   * @return withdrawDisabled
   **/
  @ApiModelProperty(value = "")
  public Boolean getWithdrawDisabled() {
    return withdrawDisabled;
  }

  public void setWithdrawDisabled(Boolean withdrawDisabled) {
    this.withdrawDisabled = withdrawDisabled;
  }

  /**
   * Get maxWithdrawAmount
   * @return maxWithdrawAmount
   **/
  @ApiModelProperty(value = "")
  public Float getMaxWithdrawAmount() {
    return maxWithdrawAmount;
  }

  public void setMaxWithdrawAmount(Float maxWithdrawAmount) {
    this.maxWithdrawAmount = maxWithdrawAmount;
  }

  /**
   * Get card
   * @return card
   **/
  @ApiModelProperty(value = "")
  public Card getCard() {
    return card;
  }

  public void setCard(Card card) {
    this.card = card;
  }

  /**
   * Get principals
   * @return principals
   **/
  @ApiModelProperty(value = "")
  public List<PrincipalWithdraw> getPrincipals() {
    // Returns the stored list itself, not a copy, so changes made through the returned list alter
    // this object and its equals and hashCode results.
    return principals;
  }

  public void setPrincipals(List<PrincipalWithdraw> principals) {
    this.principals = principals;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The getClass check means a subclass instance never equals a plain instance of this class.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    WithdrawInfo withdrawInfo = (WithdrawInfo) o;
    // Float.equals compares bit patterns, so a NaN amount equals a NaN amount here while 0.0f and
    // -0.0f differ; principals compare element by element in order, so the same entries in another
    // order make two objects unequal.
    return Objects.equals(this.commissionAmount, withdrawInfo.commissionAmount) &&
        Objects.equals(this.isCommissionEnabled, withdrawInfo.isCommissionEnabled) &&
        Objects.equals(this.virtualIncomeAmount, withdrawInfo.virtualIncomeAmount) &&
        Objects.equals(this.isVirtualIncomeEnabled, withdrawInfo.isVirtualIncomeEnabled) &&
        Objects.equals(this.withdrawDisabled, withdrawInfo.withdrawDisabled) &&
        Objects.equals(this.maxWithdrawAmount, withdrawInfo.maxWithdrawAmount) &&
        Objects.equals(this.card, withdrawInfo.card) &&
        Objects.equals(this.principals, withdrawInfo.principals);
  }

  @Override
  public int hashCode() {
    // Uses the same eight fields as equals; since principals is mutable and part of the hash,
    // changing the list after the object is stored in a HashSet or used as a HashMap key leaves it
    // under the wrong hash.
    return Objects.hash(commissionAmount, isCommissionEnabled, virtualIncomeAmount, isVirtualIncomeEnabled, withdrawDisabled, maxWithdrawAmount, card, principals);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class WithdrawInfo {\n");
    
    sb.append("    commissionAmount: ").append(toIndentedString(commissionAmount)).append("\n");
    sb.append("    isCommissionEnabled: ").append(toIndentedString(isCommissionEnabled)).append("\n");
    sb.append("    virtualIncomeAmount: ").append(toIndentedString(virtualIncomeAmount)).append("\n");
    sb.append("    isVirtualIncomeEnabled: ").append(toIndentedString(isVirtualIncomeEnabled)).append("\n");
    sb.append("    withdrawDisabled: ").append(toIndentedString(withdrawDisabled)).append("\n");
    sb.append("    maxWithdrawAmount: ").append(toIndentedString(maxWithdrawAmount)).append("\n");
    sb.append("    card: ").append(toIndentedString(card)).append("\n");
    // A list prints its entries inside square brackets, and any line breaks inside the entries get
    // the extra indent from toIndentedString.
    sb.append("    principals: ").append(toIndentedString(principals)).append("\n");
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
    // A nested value printed as "x\ny" becomes "x\n    y", so its later lines line up under this
    // object's field labels.
    return o.toString().replace("\n", "\n    ");
  }

}
