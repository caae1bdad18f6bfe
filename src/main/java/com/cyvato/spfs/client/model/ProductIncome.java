/*
 * Holds one income row, a lower and a higher scale bound plus an income figure, as a JSON model
 * that Gson fills through each field's SerializedName. equals, hashCode and toString all read the
 * same three fields, so two rows holding the same values compare, hash and print alike.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * ProductIncome
 */
@ApiModel(description = "")
public class ProductIncome {
  /**
   * Boxed Float rather than float, so a key missing from the JSON stays null instead of becoming
   * 0.0.
   */
  @SerializedName("scaleLower")
  private Float scaleLower = null;

  @SerializedName("scaleHigher")
  private Float scaleHigher = null;

  @SerializedName("income")
  private Float income = null;

  /**
   * Get scaleLower
   * @return scaleLower
  **/
  @ApiModelProperty("")
  public Float getScaleLower() {
    return scaleLower;
  }

  public void setScaleLower(Float scaleLower) {
    this.scaleLower = scaleLower;
  }

  /**
   * Get scaleHigher
   * @return scaleHigher
  **/
  @ApiModelProperty("")
  public Float getScaleHigher() {
    return scaleHigher;
  }

  public void setScaleHigher(Float scaleHigher) {
    this.scaleHigher = scaleHigher;
  }

  /**
   * Get income
   * @return income
  **/
  @ApiModelProperty("")
  public Float getIncome() {
    return income;
  }

  public void setIncome(Float income) {
    this.income = income;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // getClass rather than instanceof, so a subclass instance never equals a ProductIncome even
    // when the field values match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ProductIncome productIncome = (ProductIncome) o;
    // Objects.equals treats two nulls as equal and defers to Float.equals, so 0.0f and -0.0f
    // differ while NaN equals NaN.
    return Objects.equals(this.scaleLower, productIncome.scaleLower) &&
        Objects.equals(this.scaleHigher, productIncome.scaleHigher) &&
        Objects.equals(this.income, productIncome.income);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields equals compares, in the same order, so equal rows get equal
    // hashes; with all three null the result is 29791.
    return Objects.hash(scaleLower, scaleHigher, income);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ProductIncome {\n");
    
    sb.append("    scaleLower: ").append(toIndentedString(scaleLower)).append("\n");
    sb.append("    scaleHigher: ").append(toIndentedString(scaleHigher)).append("\n");
    sb.append("    income: ").append(toIndentedString(income)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
