/*
 * Holds one product record as a mutable bean that Gson fills from JSON and writes back to JSON,
 * using the key in each field's SerializedName annotation, while the Swagger annotations only
 * describe the model for API documentation. Every field is a boxed or reference type, so any of
 * them can be null. Getters and setters read and write the fields directly, with no checks or
 * copies. equals, hashCode and toString each walk every field in the same order, so a field added
 * to the class must be added to all three to keep them in step.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * ProductDetail
 */
@ApiModel(description = "")
public class ProductDetail {
  /**
   * Each SerializedName value is the JSON key Gson uses for the field below it. Here every key
   * matches its field name, so a Java field can be renamed without changing the wire format as
   * long as the annotation string stays the same.
   */
  @SerializedName("productId")
  private Integer productId = null;

  @SerializedName("name")
  private String name = null;

  @SerializedName("code")
  private String code = null;

  /**
   * Amounts are held as Float, in single precision, and equals compares them exactly. A null here
   * means no value was set or it was cleared, not zero.
   */
  @SerializedName("minimumAmount")
  private Float minimumAmount = null;

  @SerializedName("maximumAmount")
  private Float maximumAmount = null;

  @SerializedName("limitedTimes")
  private Integer limitedTimes = null;

  @SerializedName("lockedAnnualRevenue")
  private Float lockedAnnualRevenue = null;

  @SerializedName("expectAnnualRevenue")
  private Float expectAnnualRevenue = null;

  @SerializedName("lockedInvestPeriod")
  private Integer lockedInvestPeriod = null;

  @SerializedName("investPeriod")
  private Integer investPeriod = null;

  /**
   * investPeriodUnitId and investPeriodUnit are stored independently, and nothing in this class
   * keeps the id and the text in agreement. The same holds for productTypeId with productTypeName
   * and for saleStatusId with saleStatusName.
   */
  @SerializedName("investPeriodUnitId")
  private Integer investPeriodUnitId = null;

  @SerializedName("investPeriodUnit")
  private String investPeriodUnit = null;

  @SerializedName("productTypeId")
  private Integer productTypeId = null;

  @SerializedName("productTypeName")
  private String productTypeName = null;

  @SerializedName("saleStatusId")
  private Integer saleStatusId = null;

  @SerializedName("saleStatusName")
  private String saleStatusName = null;

  @SerializedName("availableAmount")
  private Float availableAmount = null;

  @SerializedName("purchaseUnit")
  private Float purchaseUnit = null;

  @SerializedName("unit")
  private Float unit = null;

  /**
   * The Boolean flags default to null rather than false, so a missing value stays distinct from
   * false. Code that writes if (detail.getIsSelling()) unboxes the value and throws
   * NullPointerException when it is null.
   */
  @SerializedName("isSelling")
  private Boolean isSelling = null;

  @SerializedName("isProxyProduct")
  private Boolean isProxyProduct = null;

  @SerializedName("isStoreIssued")
  private Boolean isStoreIssued = null;

  @SerializedName("isPublic")
  private Boolean isPublic = null;

  @SerializedName("productOpinion")
  private String productOpinion = null;

  @SerializedName("hasFavorited")
  private Boolean hasFavorited = null;

  @SerializedName("hasProduct")
  private Boolean hasProduct = null;

  @SerializedName("isInFundraising")
  private Boolean isInFundraising = null;

  @SerializedName("orderCount")
  private Integer orderCount = null;

  @SerializedName("askCount")
  private Integer askCount = null;

  /**
   * The three list fields start as empty ArrayLists instead of null, so a freshly built object can
   * be iterated or appended to without a null check. A setter call with null still replaces the
   * list with null.
   */
  @SerializedName("media")
  private List<ProductMedia> media = new ArrayList<ProductMedia>();

  @SerializedName("commissionRates")
  private List<CommissionRate> commissionRates = new ArrayList<CommissionRate>();

  /**
   * startTime, endTime and issueTime are Long values passed through as received. This class does
   * not interpret their unit or check that startTime comes before endTime.
   */
  @SerializedName("startTime")
  private Long startTime = null;

  @SerializedName("endTime")
  private Long endTime = null;

  @SerializedName("recruitment")
  private Float recruitment = null;

  @SerializedName("issueTime")
  private Long issueTime = null;

  /**
   * issueCompany is a nested model object. The equals, hashCode and toString methods at the bottom
   * of this class delegate to its own versions of those methods.
   */
  @SerializedName("issueCompany")
  private Company issueCompany = null;

  @SerializedName("productAssets")
  private String productAssets = null;

  @SerializedName("color")
  private String color = null;

  @SerializedName("attributes")
  private List<Attribute> attributes = new ArrayList<Attribute>();

  /**
   * Get productId
   * @return productId
  **/
  @ApiModelProperty(value = "")
  public Integer getProductId() {
    // Getters return the field itself. For the list fields this is the live list, so adding to the
    // returned list changes this object and its hash code.
    return productId;
  }

  /**
   * Setters assign without validation, so null and any numeric value, including zero and
   * negatives, are stored as given.
   */
  public void setProductId(Integer productId) {
    this.productId = productId;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Get name
   * @return name
  **/
  @ApiModelProperty(value = "")
  public String getName() {
    return name;
  }

  public void setCode(String code) {
    this.code = code;
  }

  /**
   * Get code
   * @return code
  **/
  @ApiModelProperty(value = "")
  public String getCode() {
    return code;
  }

  public void setMinimumAmount(Float minimumAmount) {
    this.minimumAmount = minimumAmount;
  }

  /**
   * Get minimumAmount
   * @return minimumAmount
  **/
  @ApiModelProperty(value = "")
  public Float getMinimumAmount() {
    return minimumAmount;
  }

  public void setMaximumAmount(Float maximumAmount) {
    this.maximumAmount = maximumAmount;
  }

  /**
   * Get maximumAmount
   * @return maximumAmount
  **/
  @ApiModelProperty(value = "")
  public Float getMaximumAmount() {
    return maximumAmount;
  }

  public void setLimitedTimes(Integer limitedTimes) {
    this.limitedTimes = limitedTimes;
  }

  /**
   * Get limitedTimes
   * @return limitedTimes
  **/
  @ApiModelProperty(value = "")
  public Integer getLimitedTimes() {
    return limitedTimes;
  }

  public void setLockedAnnualRevenue(Float lockedAnnualRevenue) {
    this.lockedAnnualRevenue = lockedAnnualRevenue;
  }

  /**
   * Get lockedAnnualRevenue
   * @return lockedAnnualRevenue
  **/
  @ApiModelProperty(value = "")
  public Float getLockedAnnualRevenue() {
    return lockedAnnualRevenue;
  }

  public void setExpectAnnualRevenue(Float expectAnnualRevenue) {
    this.expectAnnualRevenue = expectAnnualRevenue;
  }

  /**
   * Get expectAnnualRevenue
   * @return expectAnnualRevenue
  **/
  @ApiModelProperty(value = "")
  public Float getExpectAnnualRevenue() {
    return expectAnnualRevenue;
  }

  public void setLockedInvestPeriod(Integer lockedInvestPeriod) {
    this.lockedInvestPeriod = lockedInvestPeriod;
  }

  /**
   * Get lockedInvestPeriod
   * @return lockedInvestPeriod
  **/
  @ApiModelProperty(value = "")
  public Integer getLockedInvestPeriod() {
    return lockedInvestPeriod;
  }

  public void setInvestPeriod(Integer investPeriod) {
    this.investPeriod = investPeriod;
  }

  /**
   * Get investPeriod
   * @return investPeriod
  **/
  @ApiModelProperty(value = "")
  public Integer getInvestPeriod() {
    return investPeriod;
  }

  public void setInvestPeriodUnitId(Integer investPeriodUnitId) {
    this.investPeriodUnitId = investPeriodUnitId;
  }

  /**
   * Get investPeriodUnitId
   * @return investPeriodUnitId
  **/
  @ApiModelProperty(value = "")
  public Integer getInvestPeriodUnitId() {
    return investPeriodUnitId;
  }

  public void setInvestPeriodUnit(String investPeriodUnit) {
    this.investPeriodUnit = investPeriodUnit;
  }

  /**
   * Get investPeriodUnit
   * @return investPeriodUnit
  **/
  @ApiModelProperty(value = "")
  public String getInvestPeriodUnit() {
    return investPeriodUnit;
  }

  public void setProductTypeId(Integer productTypeId) {
    this.productTypeId = productTypeId;
  }

  /**
   * Get productTypeId
   * @return productTypeId
  **/
  @ApiModelProperty(value = "")
  public Integer getProductTypeId() {
    return productTypeId;
  }

  public void setProductTypeName(String productTypeName) {
    this.productTypeName = productTypeName;
  }

  /**
   * Get productTypeName
   * @return productTypeName
  **/
  @ApiModelProperty(value = "")
  public String getProductTypeName() {
    return productTypeName;
  }

  public void setSaleStatusId(Integer saleStatusId) {
    this.saleStatusId = saleStatusId;
  }

  /**
   * Get saleStatusId
   * @return saleStatusId
  **/
  @ApiModelProperty(value = "")
  public Integer getSaleStatusId() {
    return saleStatusId;
  }

  public void setSaleStatusName(String saleStatusName) {
    this.saleStatusName = saleStatusName;
  }

  /**
   * Get saleStatusName
   * @return saleStatusName
  **/
  @ApiModelProperty(value = "")
  public String getSaleStatusName() {
    return saleStatusName;
  }

  public void setAvailableAmount(Float availableAmount) {
    this.availableAmount = availableAmount;
  }

  /**
   * Get availableAmount
   * @return availableAmount
  **/
  @ApiModelProperty(value = "")
  public Float getAvailableAmount() {
    return availableAmount;
  }

  public void setPurchaseUnit(Float purchaseUnit) {
    this.purchaseUnit = purchaseUnit;
  }

  /**
   * Get purchaseUnit
   * @return purchaseUnit
  **/
  @ApiModelProperty(value = "")
  public Float getPurchaseUnit() {
    return purchaseUnit;
  }

  public void setUnit(Float unit) {
    this.unit = unit;
  }

  /**
   * Get unit
   * @return unit
  **/
  @ApiModelProperty(value = "")
  public Float getUnit() {
    return unit;
  }

  public void setIsSelling(Boolean isSelling) {
    this.isSelling = isSelling;
  }

  /**
   * Get isSelling
   * @return isSelling
  **/
  @ApiModelProperty(value = "")
  public Boolean getIsSelling() {
    return isSelling;
  }

  public void setIsProxyProduct(Boolean isProxyProduct) {
    this.isProxyProduct = isProxyProduct;
  }

  /**
   * Get isProxyProduct
   * @return isProxyProduct
  **/
  @ApiModelProperty(value = "")
  public Boolean getIsProxyProduct() {
    return isProxyProduct;
  }

  public void setIsStoreIssued(Boolean isStoreIssued) {
    this.isStoreIssued = isStoreIssued;
  }

  /**
   * Get isStoreIssued
   * @return isStoreIssued
  **/
  @ApiModelProperty(value = "")
  public Boolean getIsStoreIssued() {
    return isStoreIssued;
  }

  public void setIsPublic(Boolean isPublic) {
    this.isPublic = isPublic;
  }

  /**
   * Get isPublic
   * @return isPublic
  **/
  @ApiModelProperty(value = "")
  public Boolean getIsPublic() {
    return isPublic;
  }

  public void setProductOpinion(String productOpinion) {
    this.productOpinion = productOpinion;
  }

  /**
   * Get productOpinion
   * @return productOpinion
  **/
  @ApiModelProperty(value = "")
  public String getProductOpinion() {
    return productOpinion;
  }

  public void setHasFavorited(Boolean hasFavorited) {
    this.hasFavorited = hasFavorited;
  }

  /**
   * Get hasFavorited
   * @return hasFavorited
  **/
  @ApiModelProperty(value = "")
  public Boolean getHasFavorited() {
    return hasFavorited;
  }

  public void setHasProduct(Boolean hasProduct) {
    this.hasProduct = hasProduct;
  }

  /**
   * Get hasProduct
   * @return hasProduct
  **/
  @ApiModelProperty(value = "")
  public Boolean getHasProduct() {
    return hasProduct;
  }

  public void setIsInFundraising(Boolean isInFundraising) {
    this.isInFundraising = isInFundraising;
  }

  /**
   * Get isInFundraising
   * @return isInFundraising
  **/
  @ApiModelProperty(value = "")
  public Boolean getIsInFundraising() {
    return isInFundraising;
  }

  public void setOrderCount(Integer orderCount) {
    this.orderCount = orderCount;
  }

  /**
   * Get orderCount
   * @return orderCount
  **/
  @ApiModelProperty(value = "")
  public Integer getOrderCount() {
    return orderCount;
  }

  public void setAskCount(Integer askCount) {
    this.askCount = askCount;
  }

  /**
   * Get askCount
   * @return askCount
  **/
  @ApiModelProperty(value = "")
  public Integer getAskCount() {
    return askCount;
  }

  /**
   * The list passed in is stored by reference and not copied, so later changes the caller makes to
   * that list show up in this object.
   */
  public void setMedia(List<ProductMedia> media) {
    this.media = media;
  }

  /**
   * Get media
   * @return media
  **/
  @ApiModelProperty(value = "")
  public List<ProductMedia> getMedia() {
    return media;
  }

  public void setCommissionRates(List<CommissionRate> commissionRates) {
    this.commissionRates = commissionRates;
  }

  /**
   * Get commissionRates
   * @return commissionRates
  **/
  @ApiModelProperty(value = "")
  public List<CommissionRate> getCommissionRates() {
    return commissionRates;
  }

  public void setStartTime(Long startTime) {
    this.startTime = startTime;
  }

  /**
   * Get startTime
   * @return startTime
  **/
  @ApiModelProperty(value = "")
  public Long getStartTime() {
    return startTime;
  }

  public void setEndTime(Long endTime) {
    this.endTime = endTime;
  }

  /**
   * Get endTime
   * @return endTime
  **/
  @ApiModelProperty(value = "")
  public Long getEndTime() {
    return endTime;
  }

  public void setRecruitment(Float recruitment) {
    this.recruitment = recruitment;
  }

  /**
   * Get recruitment
   * @return recruitment
  **/
  @ApiModelProperty(value = "")
  public Float getRecruitment() {
    return recruitment;
  }

  public void setIssueTime(Long issueTime) {
    this.issueTime = issueTime;
  }

  /**
   * Get issueTime
   * @return issueTime
  **/
  @ApiModelProperty(value = "")
  public Long getIssueTime() {
    return issueTime;
  }

  /**
   * The Company reference is shared with the caller, so changes made to that object afterwards
   * show in this object's equals, hashCode and toString results.
   */
  public void setIssueCompany(Company issueCompany) {
    this.issueCompany = issueCompany;
  }

  /**
   * Get issueCompany
   * @return issueCompany
  **/
  @ApiModelProperty(value = "")
  public Company getIssueCompany() {
    return issueCompany;
  }

  public void setProductAssets(String productAssets) {
    this.productAssets = productAssets;
  }

  /**
   * Get productAssets
   * @return productAssets
  **/
  @ApiModelProperty(value = "")
  public String getProductAssets() {
    return productAssets;
  }

  public void setColor(String color) {
    this.color = color;
  }

  /**
   * Get color
   * @return color
  **/
  @ApiModelProperty(value = "")
  public String getColor() {
    return color;
  }

  /**
   * As with media and commissionRates, passing null here leaves attributes null. toString then
   * prints null for it, and equals treats two null lists as equal.
   */
  public void setAttributes(List<Attribute> attributes) {
    this.attributes = attributes;
  }

  /**
   * Get attributes
   * @return attributes
  **/
  @ApiModelProperty(value = "")
  public List<Attribute> getAttributes() {
    return attributes;
  }


  /**
   * Equality is based on values across every field, so two instances decoded from the same JSON
   * compare equal even though they are distinct objects.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    // The same reference returns true at once, before any field is compared.
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means an instance of a subclass never equals
    // a ProductDetail, even with identical field values, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ProductDetail productDetail = (ProductDetail) o;
    // Objects.equals is null-safe: two nulls match, while a null against a value does not. Float
    // and Long fields use their wrapper equals, which compares exact values, so Float.NaN equals
    // Float.NaN while 0.0f and -0.0f are unequal. Lists match only when they hold equal elements
    // in the same order, so [a, b] and [b, a] differ. The && chain stops at the first mismatch.
    return Objects.equals(this.productId, productDetail.productId) &&
        Objects.equals(this.name, productDetail.name) &&
        Objects.equals(this.code, productDetail.code) &&
        Objects.equals(this.minimumAmount, productDetail.minimumAmount) &&
        Objects.equals(this.maximumAmount, productDetail.maximumAmount) &&
        Objects.equals(this.limitedTimes, productDetail.limitedTimes) &&
        Objects.equals(this.lockedAnnualRevenue, productDetail.lockedAnnualRevenue) &&
        Objects.equals(this.expectAnnualRevenue, productDetail.expectAnnualRevenue) &&
        Objects.equals(this.lockedInvestPeriod, productDetail.lockedInvestPeriod) &&
        Objects.equals(this.investPeriod, productDetail.investPeriod) &&
        Objects.equals(this.investPeriodUnitId, productDetail.investPeriodUnitId) &&
        Objects.equals(this.investPeriodUnit, productDetail.investPeriodUnit) &&
        Objects.equals(this.productTypeId, productDetail.productTypeId) &&
        Objects.equals(this.productTypeName, productDetail.productTypeName) &&
        Objects.equals(this.saleStatusId, productDetail.saleStatusId) &&
        Objects.equals(this.saleStatusName, productDetail.saleStatusName) &&
        Objects.equals(this.availableAmount, productDetail.availableAmount) &&
        Objects.equals(this.purchaseUnit, productDetail.purchaseUnit) &&
        Objects.equals(this.unit, productDetail.unit) &&
        Objects.equals(this.isSelling, productDetail.isSelling) &&
        Objects.equals(this.isProxyProduct, productDetail.isProxyProduct) &&
        Objects.equals(this.isStoreIssued, productDetail.isStoreIssued) &&
        Objects.equals(this.isPublic, productDetail.isPublic) &&
        Objects.equals(this.productOpinion, productDetail.productOpinion) &&
        Objects.equals(this.hasFavorited, productDetail.hasFavorited) &&
        Objects.equals(this.hasProduct, productDetail.hasProduct) &&
        Objects.equals(this.isInFundraising, productDetail.isInFundraising) &&
        Objects.equals(this.orderCount, productDetail.orderCount) &&
        Objects.equals(this.askCount, productDetail.askCount) &&
        Objects.equals(this.media, productDetail.media) &&
        Objects.equals(this.commissionRates, productDetail.commissionRates) &&
        Objects.equals(this.startTime, productDetail.startTime) &&
        Objects.equals(this.endTime, productDetail.endTime) &&
        Objects.equals(this.recruitment, productDetail.recruitment) &&
        Objects.equals(this.issueTime, productDetail.issueTime) &&
        Objects.equals(this.issueCompany, productDetail.issueCompany) &&
        Objects.equals(this.productAssets, productDetail.productAssets) &&
        Objects.equals(this.color, productDetail.color) &&
        Objects.equals(this.attributes, productDetail.attributes);
  }

  /**
   * hashCode covers exactly the fields that equals compares, which keeps the contract that equal
   * objects give equal hash codes.
   */
  @Override
  public int hashCode() {
    // Objects.hash puts the fields into an array and combines them with the same 31-based formula
    // as Arrays.hashCode, with each null contributing 0. Every field is mutable, so a setter call
    // or an in-place list change after the object is stored in a HashSet or used as a HashMap key
    // changes its hash, and the collection can no longer find it.
    return Objects.hash(productId, name, code, minimumAmount, maximumAmount, limitedTimes, lockedAnnualRevenue, expectAnnualRevenue, lockedInvestPeriod, investPeriod, investPeriodUnitId, investPeriodUnit, productTypeId, productTypeName, saleStatusId, saleStatusName, availableAmount, purchaseUnit, unit, isSelling, isProxyProduct, isStoreIssued, isPublic, productOpinion, hasFavorited, hasProduct, isInFundraising, orderCount, askCount, media, commissionRates, startTime, endTime, recruitment, issueTime, issueCompany, productAssets, color, attributes);
  }


  /**
   * The text has a header line, then one line per field in declaration order, then a closing
   * brace.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ProductDetail {\n");
    
    // Each value goes through toIndentedString, so a nested object that prints over several lines
    // stays indented under its field name.
    sb.append("    productId: ").append(toIndentedString(productId)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    code: ").append(toIndentedString(code)).append("\n");
    sb.append("    minimumAmount: ").append(toIndentedString(minimumAmount)).append("\n");
    sb.append("    maximumAmount: ").append(toIndentedString(maximumAmount)).append("\n");
    sb.append("    limitedTimes: ").append(toIndentedString(limitedTimes)).append("\n");
    sb.append("    lockedAnnualRevenue: ").append(toIndentedString(lockedAnnualRevenue)).append("\n");
    sb.append("    expectAnnualRevenue: ").append(toIndentedString(expectAnnualRevenue)).append("\n");
    sb.append("    lockedInvestPeriod: ").append(toIndentedString(lockedInvestPeriod)).append("\n");
    sb.append("    investPeriod: ").append(toIndentedString(investPeriod)).append("\n");
    sb.append("    investPeriodUnitId: ").append(toIndentedString(investPeriodUnitId)).append("\n");
    sb.append("    investPeriodUnit: ").append(toIndentedString(investPeriodUnit)).append("\n");
    sb.append("    productTypeId: ").append(toIndentedString(productTypeId)).append("\n");
    sb.append("    productTypeName: ").append(toIndentedString(productTypeName)).append("\n");
    sb.append("    saleStatusId: ").append(toIndentedString(saleStatusId)).append("\n");
    sb.append("    saleStatusName: ").append(toIndentedString(saleStatusName)).append("\n");
    sb.append("    availableAmount: ").append(toIndentedString(availableAmount)).append("\n");
    sb.append("    purchaseUnit: ").append(toIndentedString(purchaseUnit)).append("\n");
    sb.append("    unit: ").append(toIndentedString(unit)).append("\n");
    sb.append("    isSelling: ").append(toIndentedString(isSelling)).append("\n");
    sb.append("    isProxyProduct: ").append(toIndentedString(isProxyProduct)).append("\n");
    sb.append("    isStoreIssued: ").append(toIndentedString(isStoreIssued)).append("\n");
    sb.append("    isPublic: ").append(toIndentedString(isPublic)).append("\n");
    sb.append("    productOpinion: ").append(toIndentedString(productOpinion)).append("\n");
    sb.append("    hasFavorited: ").append(toIndentedString(hasFavorited)).append("\n");
    sb.append("    hasProduct: ").append(toIndentedString(hasProduct)).append("\n");
    sb.append("    isInFundraising: ").append(toIndentedString(isInFundraising)).append("\n");
    sb.append("    orderCount: ").append(toIndentedString(orderCount)).append("\n");
    sb.append("    askCount: ").append(toIndentedString(askCount)).append("\n");
    // A list prints through its own toString, with its elements in square brackets. Line breaks
    // inside an element's text are indented by the helper as well.
    sb.append("    media: ").append(toIndentedString(media)).append("\n");
    sb.append("    commissionRates: ").append(toIndentedString(commissionRates)).append("\n");
    sb.append("    startTime: ").append(toIndentedString(startTime)).append("\n");
    sb.append("    endTime: ").append(toIndentedString(endTime)).append("\n");
    sb.append("    recruitment: ").append(toIndentedString(recruitment)).append("\n");
    sb.append("    issueTime: ").append(toIndentedString(issueTime)).append("\n");
    sb.append("    issueCompany: ").append(toIndentedString(issueCompany)).append("\n");
    sb.append("    productAssets: ").append(toIndentedString(productAssets)).append("\n");
    sb.append("    color: ").append(toIndentedString(color)).append("\n");
    sb.append("    attributes: ").append(toIndentedString(attributes)).append("\n");
    // The closing brace has no trailing newline. When this object is itself nested, the parent's
    // toIndentedString indents only the inner lines, and the parent adds its own newline after the
    // brace.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null value prints as the text null instead of failing on o.toString().
    if (o == null) {
      return "null";
    }
    // Only the lines after the first are indented, because the caller has already written four
    // spaces and the field label before the value. For example, a nested value whose text is
    // "class Company {\n    x: 1\n}" becomes "class Company {\n        x: 1\n    }". Its body then
    // sits at eight spaces, and its closing brace lines up with the field label.
    return o.toString().replace("\n", "\n    ");
  }

}
