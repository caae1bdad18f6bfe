/*
 * Holds one product-detail record as a mutable bean. Gson reads and writes its fields under the
 * JSON keys given by each @SerializedName, and the Swagger annotations only feed generated API
 * documentation. Scalar fields start as null, so a missing value stays distinct from zero or
 * false. The four list fields start as empty ArrayLists. Getters hand back the stored reference
 * and setters replace it without checks. equals, hashCode and toString walk the fields in
 * declaration order, and toString nests child objects through the private toIndentedString helper.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@ApiModel(description = "")
public class ProductDetailV2 {

  @SerializedName("productId")
  private Integer productId = null;

  @SerializedName("name")
  private String name = null;

  @SerializedName("code")
  private String code = null;

  /**
   * Amounts use boxed Float, so null means the key was absent or explicitly set to null.
   * Arithmetic on a getter's result throws NullPointerException on unboxing when the value is
   * null, so check first.
   */
  @SerializedName("minimumAmount")
  private Float minimumAmount = null;

  @SerializedName("maximumAmount")
  private Float maximumAmount = null;

  @SerializedName("bankIncome")
  private Float bankIncome = null;

  @SerializedName("total")
  private Float total = null;

  /**
   * Counts and periods are boxed Integer. Comparing two of them with == compares references rather
   * than values, so use equals, or unbox after a null check.
   */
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

  @SerializedName("extendedCycle")
  private Integer extendedCycle = null;

  @SerializedName("exitCycle")
  private Integer exitCycle = null;

  /**
   * investPeriodUnitId and investPeriodUnit are stored independently, and so are the productType
   * and saleStatus id/name pairs below. Setting one member of a pair leaves the other unchanged,
   * so callers keep them in step themselves.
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
   * Boolean flags are boxed and keep their JSON key prefix, so the accessors are named
   * getIsSelling and setIsSelling. A null flag used directly in an if condition throws on
   * unboxing.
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

  @SerializedName("isValuedToday")
  private Boolean isValuedToday = null;

  @SerializedName("hasProduct")
  private Boolean hasProduct = null;

  @SerializedName("isInFundraising")
  private Boolean isInFundraising = null;

  @SerializedName("orderCount")
  private Integer orderCount = null;

  @SerializedName("askCount")
  private Integer askCount = null;

  /**
   * Lists start empty, so a fresh object, or one Gson builds through the implicit no-arg
   * constructor from JSON lacking this key, returns an empty list rather than null. setMedia can
   * still store null.
   */
  @SerializedName("media")
  private List<ProductMedia> media = new ArrayList<>();

  @SerializedName("commissionRates")
  private List<CommissionRate> commissionRates = new ArrayList<>();

  @SerializedName("incomes")
  private List<ProductIncome> incomes = new ArrayList<>();

  /**
   * Times are boxed Long with no unit or zone fixed in this class. They are stored, compared and
   * printed as plain numbers.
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
   * issueCompany holds a nested Company object. Equality, hashing and printing of this class
   * delegate to Company's own equals, hashCode and toString for that field.
   */
  @SerializedName("issueCompany")
  private Company issueCompany = null;

  @SerializedName("productAssets")
  private String productAssets = null;

  @SerializedName("statusMemo")
  private String statusMemo = null;

  @SerializedName("incomeType")
  private String incomeType = null;

  @SerializedName("protectionPeriod")
  private String protectionPeriod = null;

  @SerializedName("color")
  private String color = null;

  @SerializedName("image")
  private String image = null;

  @SerializedName("underwritingAge")
  private String underwritingAge = null;

  @SerializedName("paymentInterestType")
  private String paymentInterestType = null;

  /**
   * valueDate is a String, unlike the Long time fields, so it is kept exactly as received with no
   * parsing or format check.
   */
  @SerializedName("valueDate")
  private String valueDate = null;

  /**
   * Same empty-list default as media. Element order matters for equals, because List.equals
   * compares position by position.
   */
  @SerializedName("attributes")
  private List<Attribute> attributes = new ArrayList<>();

  @ApiModelProperty("")
  public Integer getProductId() {
    return productId;
  }
  /**
   * Setters assign the argument directly, with no validation and no defensive copy, so whatever
   * the caller passes, null included, becomes this object's state.
   */
  public void setProductId(Integer productId) {
    this.productId = productId;
  }

  @ApiModelProperty("")
  public String getName() {
    return name;
  }
  public void setName(String name) {
    this.name = name;
  }

  @ApiModelProperty("")
  public String getCode() {
    return code;
  }
  public void setCode(String code) {
    this.code = code;
  }

  /**
   * Returns the boxed value. It is null when it was never set or was absent from the JSON.
   */
  @ApiModelProperty("")
  public Float getMinimumAmount() {
    return minimumAmount;
  }
  /**
   * minimumAmount and maximumAmount are set independently. Nothing here relates one to the other,
   * so their ordering is up to callers.
   */
  public void setMinimumAmount(Float minimumAmount) {
    this.minimumAmount = minimumAmount;
  }

  @ApiModelProperty("")
  public Float getMaximumAmount() {
    return maximumAmount;
  }
  public void setMaximumAmount(Float maximumAmount) {
    this.maximumAmount = maximumAmount;
  }

  @ApiModelProperty("")
  public Float getBankIncome() {
    return bankIncome;
  }
  public void setBankIncome(Float bankIncome) {
    this.bankIncome = bankIncome;
  }

  @ApiModelProperty("")
  public Float getTotal() {
    return total;
  }
  public void setTotal(Float total) {
    this.total = total;
  }

  @ApiModelProperty("")
  public Integer getLimitedTimes() {
    return limitedTimes;
  }
  public void setLimitedTimes(Integer limitedTimes) {
    this.limitedTimes = limitedTimes;
  }

  @ApiModelProperty("")
  public Float getLockedAnnualRevenue() {
    return lockedAnnualRevenue;
  }
  public void setLockedAnnualRevenue(Float lockedAnnualRevenue) {
    this.lockedAnnualRevenue = lockedAnnualRevenue;
  }

  @ApiModelProperty("")
  public Float getExpectAnnualRevenue() {
    return expectAnnualRevenue;
  }
  public void setExpectAnnualRevenue(Float expectAnnualRevenue) {
    this.expectAnnualRevenue = expectAnnualRevenue;
  }

  @ApiModelProperty("")
  public Integer getLockedInvestPeriod() {
    return lockedInvestPeriod;
  }
  public void setLockedInvestPeriod(Integer lockedInvestPeriod) {
    this.lockedInvestPeriod = lockedInvestPeriod;
  }

  @ApiModelProperty("")
  public Integer getInvestPeriod() {
    return investPeriod;
  }
  public void setInvestPeriod(Integer investPeriod) {
    this.investPeriod = investPeriod;
  }

  @ApiModelProperty("")
  public Integer getExtendedCycle() {
    return extendedCycle;
  }
  public void setExtendedCycle(Integer extendedCycle) {
    this.extendedCycle = extendedCycle;
  }

  @ApiModelProperty("")
  public Integer getExitCycle() {
    return exitCycle;
  }
  public void setExitCycle(Integer exitCycle) {
    this.exitCycle = exitCycle;
  }

  @ApiModelProperty("")
  public Integer getInvestPeriodUnitId() {
    return investPeriodUnitId;
  }
  public void setInvestPeriodUnitId(Integer investPeriodUnitId) {
    this.investPeriodUnitId = investPeriodUnitId;
  }

  @ApiModelProperty("")
  public String getInvestPeriodUnit() {
    return investPeriodUnit;
  }
  public void setInvestPeriodUnit(String investPeriodUnit) {
    this.investPeriodUnit = investPeriodUnit;
  }

  @ApiModelProperty("")
  public Integer getProductTypeId() {
    return productTypeId;
  }
  public void setProductTypeId(Integer productTypeId) {
    this.productTypeId = productTypeId;
  }

  @ApiModelProperty("")
  public String getProductTypeName() {
    return productTypeName;
  }
  public void setProductTypeName(String productTypeName) {
    this.productTypeName = productTypeName;
  }

  @ApiModelProperty("")
  public Integer getSaleStatusId() {
    return saleStatusId;
  }
  public void setSaleStatusId(Integer saleStatusId) {
    this.saleStatusId = saleStatusId;
  }

  @ApiModelProperty("")
  public String getSaleStatusName() {
    return saleStatusName;
  }
  public void setSaleStatusName(String saleStatusName) {
    this.saleStatusName = saleStatusName;
  }

  @ApiModelProperty("")
  public Float getAvailableAmount() {
    return availableAmount;
  }
  public void setAvailableAmount(Float availableAmount) {
    this.availableAmount = availableAmount;
  }

  @ApiModelProperty("")
  public Float getPurchaseUnit() {
    return purchaseUnit;
  }
  public void setPurchaseUnit(Float purchaseUnit) {
    this.purchaseUnit = purchaseUnit;
  }

  @ApiModelProperty("")
  public Float getUnit() {
    return unit;
  }
  public void setUnit(Float unit) {
    this.unit = unit;
  }

  /**
   * Returns the Boolean as stored. Callers wanting a default should test
   * Boolean.TRUE.equals(getIsSelling()) rather than unboxing.
   */
  @ApiModelProperty("")
  public Boolean getIsSelling() {
    return isSelling;
  }
  public void setIsSelling(Boolean isSelling) {
    this.isSelling = isSelling;
  }

  @ApiModelProperty("")
  public Boolean getIsProxyProduct() {
    return isProxyProduct;
  }
  public void setIsProxyProduct(Boolean isProxyProduct) {
    this.isProxyProduct = isProxyProduct;
  }

  @ApiModelProperty("")
  public Boolean getIsStoreIssued() {
    return isStoreIssued;
  }
  public void setIsStoreIssued(Boolean isStoreIssued) {
    this.isStoreIssued = isStoreIssued;
  }

  @ApiModelProperty("")
  public Boolean getIsPublic() {
    return isPublic;
  }
  public void setIsPublic(Boolean isPublic) {
    this.isPublic = isPublic;
  }

  @ApiModelProperty("")
  public String getProductOpinion() {
    return productOpinion;
  }
  public void setProductOpinion(String productOpinion) {
    this.productOpinion = productOpinion;
  }

  @ApiModelProperty("")
  public Boolean getHasFavorited() {
    return hasFavorited;
  }
  public void setHasFavorited(Boolean hasFavorited) {
    this.hasFavorited = hasFavorited;
  }

  @ApiModelProperty("")
  public Boolean getIsValuedToday() {
    return isValuedToday;
  }
  public void setIsValuedToday(Boolean isValuedToday) {
    this.isValuedToday = isValuedToday;
  }

  @ApiModelProperty("")
  public Boolean getHasProduct() {
    return hasProduct;
  }
  public void setHasProduct(Boolean hasProduct) {
    this.hasProduct = hasProduct;
  }

  @ApiModelProperty("")
  public Boolean getIsInFundraising() {
    return isInFundraising;
  }
  public void setIsInFundraising(Boolean isInFundraising) {
    this.isInFundraising = isInFundraising;
  }

  @ApiModelProperty("")
  public Integer getOrderCount() {
    return orderCount;
  }
  public void setOrderCount(Integer orderCount) {
    this.orderCount = orderCount;
  }

  @ApiModelProperty("")
  public Integer getAskCount() {
    return askCount;
  }
  public void setAskCount(Integer askCount) {
    this.askCount = askCount;
  }

  /**
   * Returns the live list, not a copy. Adding to or removing from it changes this object, its
   * hashCode and its equality with other instances.
   */
  @ApiModelProperty("")
  public List<ProductMedia> getMedia() {
    return media;
  }
  /**
   * Replaces the list reference. After setMedia(null), getMedia returns null, and equals treats
   * that object as different from one holding an empty list, since Objects.equals(null, emptyList)
   * is false.
   */
  public void setMedia(List<ProductMedia> media) {
    this.media = media;
  }

  @ApiModelProperty("")
  public List<CommissionRate> getCommissionRates() {
    return commissionRates;
  }
  public void setCommissionRates(List<CommissionRate> commissionRates) {
    this.commissionRates = commissionRates;
  }

  @ApiModelProperty("")
  public List<ProductIncome> getIncomes() {
    return incomes;
  }
  public void setIncomes(List<ProductIncome> incomes) {
    this.incomes = incomes;
  }

  @ApiModelProperty("")
  public Long getStartTime() {
    return startTime;
  }
  public void setStartTime(Long startTime) {
    this.startTime = startTime;
  }

  @ApiModelProperty("")
  public Long getEndTime() {
    return endTime;
  }
  public void setEndTime(Long endTime) {
    this.endTime = endTime;
  }

  @ApiModelProperty("")
  public Float getRecruitment() {
    return recruitment;
  }
  public void setRecruitment(Float recruitment) {
    this.recruitment = recruitment;
  }

  @ApiModelProperty("")
  public Long getIssueTime() {
    return issueTime;
  }
  public void setIssueTime(Long issueTime) {
    this.issueTime = issueTime;
  }

  /**
   * Returns the stored Company instance itself, so changes made through the returned object show
   * up here as well.
   */
  @ApiModelProperty("")
  public Company getIssueCompany() {
    return issueCompany;
  }
  public void setIssueCompany(Company issueCompany) {
    this.issueCompany = issueCompany;
  }

  @ApiModelProperty("")
  public String getProductAssets() {
    return productAssets;
  }
  public void setProductAssets(String productAssets) {
    this.productAssets = productAssets;
  }

  @ApiModelProperty("")
  public String getStatusMemo() {
    return statusMemo;
  }
  public void setStatusMemo(String statusMemo) {
    this.statusMemo = statusMemo;
  }

  @ApiModelProperty("")
  public String getIncomeType() {
    return incomeType;
  }
  public void setIncomeType(String incomeType) {
    this.incomeType = incomeType;
  }

  @ApiModelProperty("")
  public String getProtectionPeriod() {
    return protectionPeriod;
  }
  public void setProtectionPeriod(String protectionPeriod) {
    this.protectionPeriod = protectionPeriod;
  }

  @ApiModelProperty("")
  public String getColor() {
    return color;
  }
  public void setColor(String color) {
    this.color = color;
  }

  @ApiModelProperty("")
  public String getImage() {
    return image;
  }
  public void setImage(String image) {
    this.image = image;
  }

  @ApiModelProperty("")
  public String getUnderwritingAge() {
    return underwritingAge;
  }
  public void setUnderwritingAge(String underwritingAge) {
    this.underwritingAge = underwritingAge;
  }

  @ApiModelProperty("")
  public String getPaymentInterestType() {
    return paymentInterestType;
  }
  public void setPaymentInterestType(String paymentInterestType) {
    this.paymentInterestType = paymentInterestType;
  }

  @ApiModelProperty("")
  public String getValueDate() {
    return valueDate;
  }
  public void setValueDate(String valueDate) {
    this.valueDate = valueDate;
  }

  /**
   * Behaves like getMedia: the live list is returned, so edits made through it alter this object's
   * equality and hash.
   */
  @ApiModelProperty("")
  public List<Attribute> getAttributes() {
    return attributes;
  }
  public void setAttributes(List<Attribute> attributes) {
    this.attributes = attributes;
  }


  /**
   * Value equality over every field, paired with hashCode below, which hashes the same fields so
   * equal objects always produce equal hashes.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    // The identity shortcut returns at once when both references are the same object, skipping the
    // long field-by-field chain.
    if (this == o) {
      return true;
    }
    // Using getClass rather than instanceof means an instance of any subclass never equals a
    // ProductDetailV2, which keeps equals symmetric between the two.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ProductDetailV2 productDetailV2 = (ProductDetailV2) o;
    // Objects.equals counts two nulls as equal and otherwise calls equals on the first value.
    // Float and Long therefore compare by value: Float NaN equals NaN, while 0.0f and -0.0f
    // differ. The && chain stops at the first mismatch. For example, two objects with the same
    // productId but names "A" and null return false at the second term without checking the rest.
    return Objects.equals(productId, productDetailV2.productId) &&
        Objects.equals(name, productDetailV2.name) &&
        Objects.equals(code, productDetailV2.code) &&
        Objects.equals(minimumAmount, productDetailV2.minimumAmount) &&
        Objects.equals(maximumAmount, productDetailV2.maximumAmount) &&
        Objects.equals(bankIncome, productDetailV2.bankIncome) &&
        Objects.equals(total, productDetailV2.total) &&
        Objects.equals(limitedTimes, productDetailV2.limitedTimes) &&
        Objects.equals(lockedAnnualRevenue, productDetailV2.lockedAnnualRevenue) &&
        Objects.equals(expectAnnualRevenue, productDetailV2.expectAnnualRevenue) &&
        Objects.equals(lockedInvestPeriod, productDetailV2.lockedInvestPeriod) &&
        Objects.equals(investPeriod, productDetailV2.investPeriod) &&
        Objects.equals(extendedCycle, productDetailV2.extendedCycle) &&
        Objects.equals(exitCycle, productDetailV2.exitCycle) &&
        Objects.equals(investPeriodUnitId, productDetailV2.investPeriodUnitId) &&
        Objects.equals(investPeriodUnit, productDetailV2.investPeriodUnit) &&
        Objects.equals(productTypeId, productDetailV2.productTypeId) &&
        Objects.equals(productTypeName, productDetailV2.productTypeName) &&
        Objects.equals(saleStatusId, productDetailV2.saleStatusId) &&
        Objects.equals(saleStatusName, productDetailV2.saleStatusName) &&
        Objects.equals(availableAmount, productDetailV2.availableAmount) &&
        Objects.equals(purchaseUnit, productDetailV2.purchaseUnit) &&
        Objects.equals(unit, productDetailV2.unit) &&
        Objects.equals(isSelling, productDetailV2.isSelling) &&
        Objects.equals(isProxyProduct, productDetailV2.isProxyProduct) &&
        Objects.equals(isStoreIssued, productDetailV2.isStoreIssued) &&
        Objects.equals(isPublic, productDetailV2.isPublic) &&
        Objects.equals(productOpinion, productDetailV2.productOpinion) &&
        Objects.equals(hasFavorited, productDetailV2.hasFavorited) &&
        Objects.equals(isValuedToday, productDetailV2.isValuedToday) &&
        Objects.equals(hasProduct, productDetailV2.hasProduct) &&
        Objects.equals(isInFundraising, productDetailV2.isInFundraising) &&
        Objects.equals(orderCount, productDetailV2.orderCount) &&
        Objects.equals(askCount, productDetailV2.askCount) &&
        Objects.equals(media, productDetailV2.media) &&
        Objects.equals(commissionRates, productDetailV2.commissionRates) &&
        Objects.equals(incomes, productDetailV2.incomes) &&
        Objects.equals(startTime, productDetailV2.startTime) &&
        Objects.equals(endTime, productDetailV2.endTime) &&
        Objects.equals(recruitment, productDetailV2.recruitment) &&
        Objects.equals(issueTime, productDetailV2.issueTime) &&
        Objects.equals(issueCompany, productDetailV2.issueCompany) &&
        Objects.equals(productAssets, productDetailV2.productAssets) &&
        Objects.equals(statusMemo, productDetailV2.statusMemo) &&
        Objects.equals(incomeType, productDetailV2.incomeType) &&
        Objects.equals(protectionPeriod, productDetailV2.protectionPeriod) &&
        Objects.equals(color, productDetailV2.color) &&
        Objects.equals(image, productDetailV2.image) &&
        Objects.equals(underwritingAge, productDetailV2.underwritingAge) &&
        Objects.equals(paymentInterestType, productDetailV2.paymentInterestType) &&
        Objects.equals(valueDate, productDetailV2.valueDate) &&
        Objects.equals(attributes, productDetailV2.attributes);
  }

  /**
   * Any field added to or removed from equals must be changed here too. Otherwise two equal
   * objects could hash differently and break HashMap and HashSet lookups.
   */
  @Override
  public int hashCode() {
    // Objects.hash folds the values left to right as 31 * running + elementHash, starting at 1,
    // with null contributing 0. For two fields a and b this gives 31 * (31 + h(a)) + h(b). Because
    // the lists are hashed by content, changing a list after using the object as a map key changes
    // its hash.
    return Objects.hash(productId, name, code, minimumAmount, maximumAmount, bankIncome, total, limitedTimes, lockedAnnualRevenue, expectAnnualRevenue, lockedInvestPeriod, investPeriod, extendedCycle, exitCycle, investPeriodUnitId, investPeriodUnit, productTypeId, productTypeName, saleStatusId, saleStatusName, availableAmount, purchaseUnit, unit, isSelling, isProxyProduct, isStoreIssued, isPublic, productOpinion, hasFavorited, isValuedToday, hasProduct, isInFundraising, orderCount, askCount, media, commissionRates, incomes, startTime, endTime, recruitment, issueTime, issueCompany, productAssets, statusMemo, incomeType, protectionPeriod, color, image, underwritingAge, paymentInterestType, valueDate, attributes);
  }


  /**
   * Builds a multi-line dump with a class header, then one line per field in declaration order
   * indented by four spaces, then a closing brace.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    // The class name is a string literal here, so renaming the class does not change this header.
    sb.append("class ProductDetailV2 {\n");
    
    // Every value goes through toIndentedString, so null prints as the text null and multi-line
    // values keep their nested lines indented under this field.
    sb.append("    productId: ").append(toIndentedString(productId)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    code: ").append(toIndentedString(code)).append("\n");
    sb.append("    minimumAmount: ").append(toIndentedString(minimumAmount)).append("\n");
    sb.append("    maximumAmount: ").append(toIndentedString(maximumAmount)).append("\n");
    sb.append("    bankIncome: ").append(toIndentedString(bankIncome)).append("\n");
    sb.append("    total: ").append(toIndentedString(total)).append("\n");
    sb.append("    limitedTimes: ").append(toIndentedString(limitedTimes)).append("\n");
    sb.append("    lockedAnnualRevenue: ").append(toIndentedString(lockedAnnualRevenue)).append("\n");
    sb.append("    expectAnnualRevenue: ").append(toIndentedString(expectAnnualRevenue)).append("\n");
    sb.append("    lockedInvestPeriod: ").append(toIndentedString(lockedInvestPeriod)).append("\n");
    sb.append("    investPeriod: ").append(toIndentedString(investPeriod)).append("\n");
    sb.append("    extendedCycle: ").append(toIndentedString(extendedCycle)).append("\n");
    sb.append("    exitCycle: ").append(toIndentedString(exitCycle)).append("\n");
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
    sb.append("    isValuedToday: ").append(toIndentedString(isValuedToday)).append("\n");
    sb.append("    hasProduct: ").append(toIndentedString(hasProduct)).append("\n");
    sb.append("    isInFundraising: ").append(toIndentedString(isInFundraising)).append("\n");
    sb.append("    orderCount: ").append(toIndentedString(orderCount)).append("\n");
    sb.append("    askCount: ").append(toIndentedString(askCount)).append("\n");
    // A list prints through List.toString as bracketed, comma-separated elements. Newlines inside
    // an element's own toString receive the extra four-space indent, so nested element fields line
    // up one level deeper.
    sb.append("    media: ").append(toIndentedString(media)).append("\n");
    sb.append("    commissionRates: ").append(toIndentedString(commissionRates)).append("\n");
    sb.append("    incomes: ").append(toIndentedString(incomes)).append("\n");
    sb.append("    startTime: ").append(toIndentedString(startTime)).append("\n");
    sb.append("    endTime: ").append(toIndentedString(endTime)).append("\n");
    sb.append("    recruitment: ").append(toIndentedString(recruitment)).append("\n");
    sb.append("    issueTime: ").append(toIndentedString(issueTime)).append("\n");
    // If Company.toString returned "class Company {\n    id: 1\n}", the lines would come out as "
    // issueCompany: class Company {", then "        id: 1", then "    }", keeping the nested
    // fields one level inside this object's.
    sb.append("    issueCompany: ").append(toIndentedString(issueCompany)).append("\n");
    sb.append("    productAssets: ").append(toIndentedString(productAssets)).append("\n");
    sb.append("    statusMemo: ").append(toIndentedString(statusMemo)).append("\n");
    sb.append("    incomeType: ").append(toIndentedString(incomeType)).append("\n");
    sb.append("    protectionPeriod: ").append(toIndentedString(protectionPeriod)).append("\n");
    sb.append("    color: ").append(toIndentedString(color)).append("\n");
    sb.append("    image: ").append(toIndentedString(image)).append("\n");
    sb.append("    underwritingAge: ").append(toIndentedString(underwritingAge)).append("\n");
    sb.append("    paymentInterestType: ").append(toIndentedString(paymentInterestType)).append("\n");
    sb.append("    valueDate: ").append(toIndentedString(valueDate)).append("\n");
    sb.append("    attributes: ").append(toIndentedString(attributes)).append("\n");
    // The closing brace has no trailing newline. When this object is itself printed through
    // another toIndentedString, no dangling indented blank line is added after it.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // The null check comes first because calling toString on a null reference would throw
    // NullPointerException.
    if (o == null) {
      return "null";
    }
    // Only the text after each newline gains four spaces. The first line stays on the same line as
    // the "name: " label, so the label and the value's first line read together.
    return o.toString().replace("\n", "\n    ");
  }
}
