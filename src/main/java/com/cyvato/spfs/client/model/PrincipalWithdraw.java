/*
 * Holds one withdrawal entry: an amount, a campaign name, a commission id, a product name, a
 * transaction id and a type string, mapped by Gson to same-named JSON keys. Every field starts as
 * null, and the accessors store and return values unchanged, so none is computed from another and
 * none limits another.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * PrincipalWithdraw
 */
@ApiModel(description = "")
public class PrincipalWithdraw {
    /**
     * Float carries about seven significant digits, so an amount like 1234567.89 is held as
     * 1234567.875; unboxing it while null throws NullPointerException.
     */
    @SerializedName("amount")
    private Float amount = null;

    @SerializedName("campaignName")
    private String campaignName = null;

    /**
     * Integer id kept as sent; use equals, not ==, to compare two of these.
     */
    @SerializedName("commissionId")
    private Integer commissionId = null;

    @SerializedName("productName")
    private String productName = null;

    @SerializedName("transactionId")
    private Integer transactionId = null;

    /**
     * Free text with no fixed set of values checked here, so any string from the JSON is kept as
     * it is.
     */
    @SerializedName("type")
    private String type = null;

    /**
     * Get amount
     * @return amount
     **/
    @ApiModelProperty(value = "")
    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    /**
     * Get campaignName
     * @return campaignName
     **/
    @ApiModelProperty(value = "")
    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    /**
     * Get commissionId
     * @return commissionId
     **/
    @ApiModelProperty(value = "")
    public Integer getCommissionId() {
        return commissionId;
    }

    public void setCommissionId(Integer commissionId) {
        this.commissionId = commissionId;
    }

    /**
     * Get productName
     * @return productName
     **/
    @ApiModelProperty(value = "")
    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Get transactionId
     * @return transactionId
     **/
    @ApiModelProperty(value = "")
    public Integer getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(Integer transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * Get type
     * @return type
     **/
    @ApiModelProperty(value = "")
    public String getType() {
        // Returns null when the JSON carried no "type" key, so callers check before calling
        // methods on it.
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
