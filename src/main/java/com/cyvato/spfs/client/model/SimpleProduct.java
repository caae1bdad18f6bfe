/*
 * Flat record of one product: id, name, type id and type name, a sale status id, two flags, a
 * minimum and a maximum amount, a purchase unit and an opinion text. Every field is boxed and
 * starts null, so each one can be absent on its own, and each is bound by Gson to the JSON key in
 * its @SerializedName. The setters accept any value, so no relation between the amounts is kept by
 * this class.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * SimpleProduct
 */
@ApiModel(description = "")
public class SimpleProduct {
    @SerializedName("productId")
    private Integer productId = null;

    /**
     * A Boolean object, so it has three states: true, false, and null when the key was absent; the
     * same holds for isStoreIssued.
     */
    @SerializedName("isInFundraising")
    private Boolean isInFundraising = null;

    @SerializedName("isStoreIssued")
    private Boolean isStoreIssued = null;

    /**
     * Float keeps about seven significant decimal digits, so large amounts with cents can change;
     * for example 123456.78f is stored as 123456.78125.
     */
    @SerializedName("maximumAmount")
    private Float maximumAmount = null;

    /**
     * Paired with maximumAmount; both are boxed, so a caller comparing them must handle either one
     * being null.
     */
    @SerializedName("minimumAmount")
    private Float minimumAmount = null;

    @SerializedName("name")
    private String name = null;

    @SerializedName("productOpinion")
    private String productOpinion = null;

    /**
     * This id and productTypeName arrive as separate fields, and neither is derived from the other
     * here, so they can disagree if set independently.
     */
    @SerializedName("productTypeId")
    private Integer productTypeId = null;

    @SerializedName("productTypeName")
    private String productTypeName = null;

    /**
     * A boxed Float like the amounts; unboxing a null value into a float throws
     * NullPointerException.
     */
    @SerializedName("purchaseUnit")
    private Float purchaseUnit = null;

    /**
     * The sale status arrives as a raw Integer code; no enum in this class maps its values.
     */
    @SerializedName("saleStatusId")
    private Integer saleStatusId = null;

    /**
     * Get productId
     * @return productId
     **/
    @ApiModelProperty(value = "")
    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    /**
     * Get isInFundraising
     * @return isInFundraising
     **/
    @ApiModelProperty(value = "")
    public Boolean getIsInFundraising() {
        return isInFundraising;
    }

    public void setIsInFundraising(Boolean isInFundraising) {
        this.isInFundraising = isInFundraising;
    }

    /**
     * Get isStoreIssued
     * @return isStoreIssued
     **/
    @ApiModelProperty(value = "")
    public Boolean getIsStoreIssued() {
        return isStoreIssued;
    }

    public void setIsStoreIssued(Boolean isStoreIssued) {
        this.isStoreIssued = isStoreIssued;
    }

    /**
     * Get maximumAmount
     * @return maximumAmount
     **/
    @ApiModelProperty(value = "")
    public Float getMaximumAmount() {
        return maximumAmount;
    }

    public void setMaximumAmount(Float maximumAmount) {
        this.maximumAmount = maximumAmount;
    }

    /**
     * Get minimumAmount
     * @return minimumAmount
     **/
    @ApiModelProperty(value = "")
    public Float getMinimumAmount() {
        return minimumAmount;
    }

    public void setMinimumAmount(Float minimumAmount) {
        this.minimumAmount = minimumAmount;
    }

    /**
     * Get name
     * @return name
     **/
    @ApiModelProperty(value = "")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Get productOpinion
     * @return productOpinion
     **/
    @ApiModelProperty(value = "")
    public String getProductOpinion() {
        return productOpinion;
    }

    public void setProductOpinion(String productOpinion) {
        this.productOpinion = productOpinion;
    }

    /**
     * Get productTypeId
     * @return productTypeId
     **/
    @ApiModelProperty(value = "")
    public Integer getProductTypeId() {
        return productTypeId;
    }

    public void setProductTypeId(Integer productTypeId) {
        this.productTypeId = productTypeId;
    }

    /**
     * Get productTypeName
     * @return productTypeName
     **/
    @ApiModelProperty(value = "")
    public String getProductTypeName() {
        return productTypeName;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    /**
     * Get purchaseUnit
     * @return purchaseUnit
     **/
    @ApiModelProperty(value = "")
    public Float getPurchaseUnit() {
        return purchaseUnit;
    }

    public void setPurchaseUnit(Float purchaseUnit) {
        this.purchaseUnit = purchaseUnit;
    }

    /**
     * Get saleStatusId
     * @return saleStatusId
     **/
    @ApiModelProperty(value = "")
    public Integer getSaleStatusId() {
        return saleStatusId;
    }

    public void setSaleStatusId(Integer saleStatusId) {
        this.saleStatusId = saleStatusId;
    }
}
