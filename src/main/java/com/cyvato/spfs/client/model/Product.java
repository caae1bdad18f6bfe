/*
 * Holds one record of 41 values that Gson fills from JSON and writes back to JSON under the keys
 * given in each @SerializedName annotation. Every value is a boxed type, a String or a list, so
 * each can be null, and every field except commissionRates starts as null. Setters store exactly
 * what they are given with no checks. Getters return the stored references, including the live
 * commission list. equals, hashCode and toString each walk the same full field list in the same
 * order, so a field added to the class has to be added to all three to keep them consistent.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@ApiModel(description = "")
public class Product {
    /**
     * Numeric fields use wrapper types such as Integer, Float and Long, so an absent JSON key
     * leaves null rather than zero and callers can tell the two apart. Gson reads and writes these
     * fields directly through reflection, by the key in the annotation.
     */
    @SerializedName("productId")
    private Integer productId = null;

    @SerializedName("name")
    private String name = null;

    @SerializedName("code")
    private String code = null;

    /**
     * A Boolean wrapper has three states: true, false, or null when the key was missing. Unboxing
     * a null into a boolean condition throws NullPointerException.
     */
    @SerializedName("isInFundraising")
    private Boolean isInFundraising = null;

    @SerializedName("incomeType")
    private String incomeType = null;

    /**
     * Amounts are single-precision Float values with about seven significant digits, so large
     * figures lose their fraction. For example, 12345678.9 parsed into a float is stored as
     * 12345679.0.
     */
    @SerializedName("minimumAmount")
    private Float minimumAmount = null;

    @SerializedName("maximumAmount")
    private Float maximumAmount = null;

    /**
     * The continue minimum and maximum are separate from minimumAmount and maximumAmount. Nothing
     * in this class relates or orders any of these four bounds.
     */
    @SerializedName("continueMinimumAmount")
    private Float continueMinimumAmount = null;

    @SerializedName("continueMaximumAmount")
    private Float continueMaximumAmount = null;

    @SerializedName("limitedTimes")
    private Integer limitedTimes = null;

    /**
     * lockedAnnualRevenue and expectAnnualRevenue are stored exactly as received, with no scaling
     * or rounding applied by this class.
     */
    @SerializedName("lockedAnnualRevenue")
    private Float lockedAnnualRevenue = null;

    @SerializedName("lockedInvestPeriod")
    private Integer lockedInvestPeriod = null;

    @SerializedName("expectAnnualRevenue")
    private Float expectAnnualRevenue = null;

    /**
     * Period and cycle counts are bare Integers with no unit attached. The unit's text and id
     * travel in separate fields below.
     */
    @SerializedName("investPeriod")
    private Integer investPeriod = null;

    @SerializedName("exitCycle")
    private Integer exitCycle = null;

    @SerializedName("extendedCycle")
    private Integer extendedCycle = null;

    /**
     * investPeriodUnitId and investPeriodUnit are set independently. So are productTypeId with
     * productTypeName and saleStatusId with saleStatusName. This class does nothing to keep an id
     * and its name in step.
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

    @SerializedName("salesId")
    private Integer salesId = null;

    @SerializedName("saleStatusName")
    private String saleStatusName = null;

    /**
     * issueAmount, purchaseUnit and unit are independent Floats, and no arithmetic in this class
     * links them.
     */
    @SerializedName("issueAmount")
    private Float issueAmount = null;

    @SerializedName("purchaseUnit")
    private Float purchaseUnit = null;

    @SerializedName("unit")
    private Float unit = null;

    /**
     * isSelling, isStoreIssued and isInFundraising are separate flags. Any combination, including
     * all null, can be stored.
     */
    @SerializedName("isSelling")
    private Boolean isSelling = null;

    @SerializedName("isStoreIssued")
    private Boolean isStoreIssued = null;

    /**
     * Free-text strings such as productOpinion are kept verbatim, line breaks included. toString
     * indents those breaks.
     */
    @SerializedName("productOpinion")
    private String productOpinion = null;

    @SerializedName("productAssets")
    private String productAssets = null;

    /**
     * This is the only field not started as null. It is an empty ArrayList, so a Product built
     * through the default constructor returns an empty list, not null, from getCommissionRates
     * until a setter replaces it.
     */
    @SerializedName("commissionRates")
    private List<CommissionRate> commissionRates = new ArrayList<CommissionRate>();

    @SerializedName("investField")
    private String investField = null;

    /**
     * startTime and endTime are plain Long values with no conversion or ordering check, so an
     * endTime earlier than startTime is stored as given.
     */
    @SerializedName("startTime")
    private Long startTime = null;

    @SerializedName("endTime")
    private Long endTime = null;

    @SerializedName("recruitment")
    private Float recruitment = null;

    @SerializedName("recruitmentDescription")
    private String recruitmentDescription = null;

    @SerializedName("protectionPeriod")
    private String protectionPeriod = null;

    @SerializedName("fundCompany")
    private String fundCompany = null;

    @SerializedName("fundManager")
    private String fundManager = null;

    @SerializedName("underwritingAge")
    private String underwritingAge = null;

    /**
     * color is stored as any string. No format is checked.
     */
    @SerializedName("color")
    private String color = null;

    /**
     * Getters return the stored wrapper, which may be null. Assigning getProductId() to an int
     * unboxes it and throws NullPointerException when the value is null. These ApiModelProperty
     * annotations omit required, so the Swagger model lists the properties as optional.
     */
    @ApiModelProperty(value = "")
    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    @ApiModelProperty(value = "")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @ApiModelProperty(value = "")
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The getter keeps the get prefix on a Boolean wrapper. Gson works on the fields, so the names
     * of these methods have no effect on the JSON keys.
     */
    @ApiModelProperty(value = "")
    public Boolean getIsInFundraising() {
        return isInFundraising;
    }

    public void setIsInFundraising(Boolean isInFundraising) {
        this.isInFundraising = isInFundraising;
    }

    @ApiModelProperty(value = "")
    public String getIncomeType() {
        return incomeType;
    }

    public void setIncomeType(String incomeType) {
        this.incomeType = incomeType;
    }

    @ApiModelProperty(value = "")
    public Float getMinimumAmount() {
        return minimumAmount;
    }

    /**
     * Setters store the argument as is, null included, with no range check. A minimumAmount above
     * maximumAmount is therefore accepted.
     */
    public void setMinimumAmount(Float minimumAmount) {
        this.minimumAmount = minimumAmount;
    }

    @ApiModelProperty(value = "")
    public Float getMaximumAmount() {
        return maximumAmount;
    }

    public void setMaximumAmount(Float maximumAmount) {
        this.maximumAmount = maximumAmount;
    }

    @ApiModelProperty(value = "")
    public Float getContinueMinimumAmount() {
        return continueMinimumAmount;
    }

    public void setContinueMinimumAmount(Float continueMinimumAmount) {
        this.continueMinimumAmount = continueMinimumAmount;
    }

    @ApiModelProperty(value = "")
    public Float getContinueMaximumAmount() {
        return continueMaximumAmount;
    }

    public void setContinueMaximumAmount(Float continueMaximumAmount) {
        this.continueMaximumAmount = continueMaximumAmount;
    }

    @ApiModelProperty(value = "")
    public Integer getLimitedTimes() {
        return limitedTimes;
    }

    /**
     * Integer counts such as limitedTimes accept zero and negative values. No bound is enforced
     * here.
     */
    public void setLimitedTimes(Integer limitedTimes) {
        this.limitedTimes = limitedTimes;
    }

    @ApiModelProperty(value = "")
    public Float getLockedAnnualRevenue() {
        return lockedAnnualRevenue;
    }

    public void setLockedAnnualRevenue(Float lockedAnnualRevenue) {
        this.lockedAnnualRevenue = lockedAnnualRevenue;
    }

    @ApiModelProperty(value = "")
    public Integer getLockedInvestPeriod() {
        return lockedInvestPeriod;
    }

    public void setLockedInvestPeriod(Integer lockedInvestPeriod) {
        this.lockedInvestPeriod = lockedInvestPeriod;
    }

    @ApiModelProperty(value = "")
    public Float getExpectAnnualRevenue() {
        return expectAnnualRevenue;
    }

    public void setExpectAnnualRevenue(Float expectAnnualRevenue) {
        this.expectAnnualRevenue = expectAnnualRevenue;
    }

    @ApiModelProperty(value = "")
    public Integer getInvestPeriod() {
        return investPeriod;
    }

    public void setInvestPeriod(Integer investPeriod) {
        this.investPeriod = investPeriod;
    }

    @ApiModelProperty(value = "")
    public Integer getExitCycle() {
        return exitCycle;
    }

    public void setExitCycle(Integer exitCycle) {
        this.exitCycle = exitCycle;
    }

    @ApiModelProperty(value = "")
    public Integer getExtendedCycle() {
        return extendedCycle;
    }

    public void setExtendedCycle(Integer extendedCycle) {
        this.extendedCycle = extendedCycle;
    }

    @ApiModelProperty(value = "")
    public Integer getInvestPeriodUnitId() {
        return investPeriodUnitId;
    }

    public void setInvestPeriodUnitId(Integer investPeriodUnitId) {
        this.investPeriodUnitId = investPeriodUnitId;
    }

    @ApiModelProperty(value = "")
    public String getInvestPeriodUnit() {
        return investPeriodUnit;
    }

    public void setInvestPeriodUnit(String investPeriodUnit) {
        this.investPeriodUnit = investPeriodUnit;
    }

    @ApiModelProperty(value = "")
    public Integer getProductTypeId() {
        return productTypeId;
    }

    public void setProductTypeId(Integer productTypeId) {
        this.productTypeId = productTypeId;
    }

    @ApiModelProperty(value = "")
    public String getProductTypeName() {
        return productTypeName;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    @ApiModelProperty(value = "")
    public Integer getSaleStatusId() {
        return saleStatusId;
    }

    public void setSaleStatusId(Integer saleStatusId) {
        this.saleStatusId = saleStatusId;
    }

    @ApiModelProperty(value = "")
    public Integer getSalesId() {
        return salesId;
    }

    public void setSalesId(Integer salesId) {
        this.salesId = salesId;
    }

    @ApiModelProperty(value = "")
    public String getSaleStatusName() {
        return saleStatusName;
    }

    public void setSaleStatusName(String saleStatusName) {
        this.saleStatusName = saleStatusName;
    }

    @ApiModelProperty(value = "")
    public Float getIssueAmount() {
        return issueAmount;
    }

    public void setIssueAmount(Float issueAmount) {
        this.issueAmount = issueAmount;
    }

    @ApiModelProperty(value = "")
    public Float getPurchaseUnit() {
        return purchaseUnit;
    }

    public void setPurchaseUnit(Float purchaseUnit) {
        this.purchaseUnit = purchaseUnit;
    }

    @ApiModelProperty(value = "")
    public Float getUnit() {
        return unit;
    }

    public void setUnit(Float unit) {
        this.unit = unit;
    }

    @ApiModelProperty(value = "")
    public Boolean getIsSelling() {
        return isSelling;
    }

    public void setIsSelling(Boolean isSelling) {
        this.isSelling = isSelling;
    }

    @ApiModelProperty(value = "")
    public Boolean getIsStoreIssued() {
        return isStoreIssued;
    }

    public void setIsStoreIssued(Boolean isStoreIssued) {
        this.isStoreIssued = isStoreIssued;
    }

    @ApiModelProperty(value = "")
    public String getProductOpinion() {
        return productOpinion;
    }

    public void setProductOpinion(String productOpinion) {
        this.productOpinion = productOpinion;
    }

    @ApiModelProperty(value = "")
    public String getProductAssets() {
        return productAssets;
    }

    public void setProductAssets(String productAssets) {
        this.productAssets = productAssets;
    }

    /**
     * Returns the list object itself, not a copy. Adding or removing entries through the returned
     * list changes this Product and its equals and hashCode results. It returns null after
     * setCommissionRates(null).
     */
    @ApiModelProperty(value = "")
    public List<CommissionRate> getCommissionRates() {
        return commissionRates;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show
     * through this Product. Passing null replaces the default empty list.
     */
    public void setCommissionRates(List<CommissionRate> commissionRates) {
        this.commissionRates = commissionRates;
    }

    @ApiModelProperty(value = "")
    public String getInvestField() {
        return investField;
    }

    public void setInvestField(String investField) {
        this.investField = investField;
    }

    @ApiModelProperty(value = "")
    public Long getStartTime() {
        return startTime;
    }

    /**
     * The value is kept exactly as passed. No conversion or check is applied.
     */
    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    @ApiModelProperty(value = "")
    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    @ApiModelProperty(value = "")
    public Float getRecruitment() {
        return recruitment;
    }

    public void setRecruitment(Float recruitment) {
        this.recruitment = recruitment;
    }

    @ApiModelProperty(value = "")
    public String getRecruitmentDescription() {
        return recruitmentDescription;
    }

    public void setRecruitmentDescription(String recruitmentDescription) {
        this.recruitmentDescription = recruitmentDescription;
    }

    @ApiModelProperty(value = "")
    public String getProtectionPeriod() {
        return protectionPeriod;
    }

    public void setProtectionPeriod(String protectionPeriod) {
        this.protectionPeriod = protectionPeriod;
    }

    @ApiModelProperty(value = "")
    public String getFundCompany() {
        return fundCompany;
    }

    public void setFundCompany(String fundCompany) {
        this.fundCompany = fundCompany;
    }

    @ApiModelProperty(value = "")
    public String getFundManager() {
        return fundManager;
    }

    public void setFundManager(String fundManager) {
        this.fundManager = fundManager;
    }

    @ApiModelProperty(value = "")
    public String getUnderwritingAge() {
        return underwritingAge;
    }

    public void setUnderwritingAge(String underwritingAge) {
        this.underwritingAge = underwritingAge;
    }

    @ApiModelProperty(value = "")
    public String getColor() {
        return color;
    }

    /**
     * Like every other setter here, this overwrites the field even with null. That drops the key
     * from the JSON Gson writes under default settings.
     */
    public void setColor(String color) {
        this.color = color;
    }


    /**
     * Compares all 41 fields in order with Objects.equals and stops at the first difference.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Rejects null and any object whose runtime class differs before the cast below. Because
        // getClass is used rather than instanceof, a subclass instance never equals a Product.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Product product = (Product) o;
        // Objects.equals on Float uses Float.equals, which compares bit patterns: two NaN amounts
        // count as equal, while 0.0f and -0.0f do not. Integer ids compare by value, so values
        // outside the small Integer cache still match. An empty commissionRates list and a null
        // one are not equal.
        return Objects.equals(this.productId, product.productId) &&
            Objects.equals(this.name, product.name) &&
            Objects.equals(this.code, product.code) &&
            Objects.equals(this.isInFundraising, product.isInFundraising) &&
            Objects.equals(this.incomeType, product.incomeType) &&
            Objects.equals(this.minimumAmount, product.minimumAmount) &&
            Objects.equals(this.maximumAmount, product.maximumAmount) &&
            Objects.equals(this.continueMinimumAmount, product.continueMinimumAmount) &&
            Objects.equals(this.continueMaximumAmount, product.continueMaximumAmount) &&
            Objects.equals(this.limitedTimes, product.limitedTimes) &&
            Objects.equals(this.lockedAnnualRevenue, product.lockedAnnualRevenue) &&
            Objects.equals(this.lockedInvestPeriod, product.lockedInvestPeriod) &&
            Objects.equals(this.expectAnnualRevenue, product.expectAnnualRevenue) &&
            Objects.equals(this.investPeriod, product.investPeriod) &&
            Objects.equals(this.exitCycle, product.exitCycle) &&
            Objects.equals(this.extendedCycle, product.extendedCycle) &&
            Objects.equals(this.investPeriodUnitId, product.investPeriodUnitId) &&
            Objects.equals(this.investPeriodUnit, product.investPeriodUnit) &&
            Objects.equals(this.productTypeId, product.productTypeId) &&
            Objects.equals(this.productTypeName, product.productTypeName) &&
            Objects.equals(this.saleStatusId, product.saleStatusId) &&
            Objects.equals(this.salesId, product.salesId) &&
            Objects.equals(this.saleStatusName, product.saleStatusName) &&
            Objects.equals(this.issueAmount, product.issueAmount) &&
            Objects.equals(this.purchaseUnit, product.purchaseUnit) &&
            Objects.equals(this.unit, product.unit) &&
            Objects.equals(this.isSelling, product.isSelling) &&
            Objects.equals(this.isStoreIssued, product.isStoreIssued) &&
            Objects.equals(this.productOpinion, product.productOpinion) &&
            Objects.equals(this.productAssets, product.productAssets) &&
            Objects.equals(this.commissionRates, product.commissionRates) &&
            Objects.equals(this.investField, product.investField) &&
            Objects.equals(this.startTime, product.startTime) &&
            Objects.equals(this.endTime, product.endTime) &&
            Objects.equals(this.recruitment, product.recruitment) &&
            Objects.equals(this.recruitmentDescription, product.recruitmentDescription) &&
            Objects.equals(this.protectionPeriod, product.protectionPeriod) &&
            Objects.equals(this.fundCompany, product.fundCompany) &&
            Objects.equals(this.fundManager, product.fundManager) &&
            Objects.equals(this.underwritingAge, product.underwritingAge) &&
            Objects.equals(this.color, product.color);
    }

    /**
     * Hashes the same 41 fields that equals compares, so equal objects hash alike. An empty list
     * contributes 1 and null contributes 0, so the default list and a null list hash differently.
     * Changing the list after storing a Product in a HashSet changes its hash and breaks later
     * lookups.
     */
    @Override
    public int hashCode() {
        return Objects.hash(productId, name, code, isInFundraising, incomeType, minimumAmount, maximumAmount, continueMinimumAmount, continueMaximumAmount, limitedTimes, lockedAnnualRevenue, lockedInvestPeriod, expectAnnualRevenue, investPeriod, exitCycle, extendedCycle, investPeriodUnitId, investPeriodUnit, productTypeId, productTypeName, saleStatusId, salesId, saleStatusName, issueAmount, purchaseUnit, unit, isSelling, isStoreIssued, productOpinion, productAssets, commissionRates, investField, startTime, endTime, recruitment, recruitmentDescription, protectionPeriod, fundCompany, fundManager, underwritingAge, color);
    }


    /**
     * Produces one "name: value" line per field, each indented four spaces inside "class Product {
     * ... }", in the same order as the field declarations.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class Product {\n");

        sb.append("    productId: ").append(toIndentedString(productId)).append("\n");
        sb.append("    name: ").append(toIndentedString(name)).append("\n");
        sb.append("    code: ").append(toIndentedString(code)).append("\n");
        sb.append("    isInFundraising: ").append(toIndentedString(isInFundraising)).append("\n");
        sb.append("    incomeType: ").append(toIndentedString(incomeType)).append("\n");
        sb.append("    minimumAmount: ").append(toIndentedString(minimumAmount)).append("\n");
        sb.append("    maximumAmount: ").append(toIndentedString(maximumAmount)).append("\n");
        sb.append("    continueMinimumAmount: ").append(toIndentedString(continueMinimumAmount)).append("\n");
        sb.append("    continueMaximumAmount: ").append(toIndentedString(continueMaximumAmount)).append("\n");
        sb.append("    limitedTimes: ").append(toIndentedString(limitedTimes)).append("\n");
        sb.append("    lockedAnnualRevenue: ").append(toIndentedString(lockedAnnualRevenue)).append("\n");
        sb.append("    lockedInvestPeriod: ").append(toIndentedString(lockedInvestPeriod)).append("\n");
        sb.append("    expectAnnualRevenue: ").append(toIndentedString(expectAnnualRevenue)).append("\n");
        sb.append("    investPeriod: ").append(toIndentedString(investPeriod)).append("\n");
        sb.append("    exitCycle: ").append(toIndentedString(exitCycle)).append("\n");
        sb.append("    extendedCycle: ").append(toIndentedString(extendedCycle)).append("\n");
        sb.append("    investPeriodUnitId: ").append(toIndentedString(investPeriodUnitId)).append("\n");
        sb.append("    investPeriodUnit: ").append(toIndentedString(investPeriodUnit)).append("\n");
        sb.append("    productTypeId: ").append(toIndentedString(productTypeId)).append("\n");
        sb.append("    productTypeName: ").append(toIndentedString(productTypeName)).append("\n");
        sb.append("    saleStatusId: ").append(toIndentedString(saleStatusId)).append("\n");
        sb.append("    salesId: ").append(toIndentedString(salesId)).append("\n");
        sb.append("    saleStatusName: ").append(toIndentedString(saleStatusName)).append("\n");
        sb.append("    issueAmount: ").append(toIndentedString(issueAmount)).append("\n");
        sb.append("    purchaseUnit: ").append(toIndentedString(purchaseUnit)).append("\n");
        sb.append("    unit: ").append(toIndentedString(unit)).append("\n");
        sb.append("    isSelling: ").append(toIndentedString(isSelling)).append("\n");
        sb.append("    isStoreIssued: ").append(toIndentedString(isStoreIssued)).append("\n");
        sb.append("    productOpinion: ").append(toIndentedString(productOpinion)).append("\n");
        sb.append("    productAssets: ").append(toIndentedString(productAssets)).append("\n");
        // The list is rendered by its own toString, which for an ArrayList is bracketed and
        // comma-separated. Any line breaks inside it get the extra four-space indent.
        sb.append("    commissionRates: ").append(toIndentedString(commissionRates)).append("\n");
        sb.append("    investField: ").append(toIndentedString(investField)).append("\n");
        sb.append("    startTime: ").append(toIndentedString(startTime)).append("\n");
        sb.append("    endTime: ").append(toIndentedString(endTime)).append("\n");
        sb.append("    recruitment: ").append(toIndentedString(recruitment)).append("\n");
        sb.append("    recruitmentDescription: ").append(toIndentedString(recruitmentDescription)).append("\n");
        sb.append("    protectionPeriod: ").append(toIndentedString(protectionPeriod)).append("\n");
        sb.append("    fundCompany: ").append(toIndentedString(fundCompany)).append("\n");
        sb.append("    fundManager: ").append(toIndentedString(fundManager)).append("\n");
        sb.append("    underwritingAge: ").append(toIndentedString(underwritingAge)).append("\n");
        sb.append("    color: ").append(toIndentedString(color)).append("\n");
        // The closing brace has no trailing newline. When this text is nested in another object's
        // toString, no stray indented blank line is produced.
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // A null becomes the text null, so a missing value prints as, for example, "color: null".
        if (o == null) {
            return "null";
        }
        // Example: a productOpinion of "good\nrisk" prints "good", then a new line holding four
        // spaces and "risk", which keeps continuation lines inside the braces.
        return o.toString().replace("\n", "\n    ");
    }
}
