/*
 * Holds a single commission entry as plain mutable state that Gson fills from JSON or writes to
 * JSON. Each private field is bound to the JSON key named in its @SerializedName annotation, not
 * to the Java field name. Every field starts as null, and Gson's default output leaves out null
 * fields, so a record built by hand writes only the values that were set. SalesCommissions carries
 * a list of these records.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * SalesCommission
 */
@ApiModel(description = "")
public class SalesCommission {
    /**
     * Boxed Integer rather than int, so null can stand for an absent key; unboxing a null value
     * into an int throws NullPointerException.
     */
    @SerializedName("campaignId")
    private Integer campaignId = null;

    @SerializedName("campaignName")
    private String campaignName = null;

    /**
     * Float keeps about seven significant decimal digits, so an amount such as 1234567.89 reads
     * back as 1234567.9, and sums of many entries can drift in the last places.
     */
    @SerializedName("commissionAmount")
    private Float commissionAmount = null;

    @SerializedName("customerAvatar")
    private String customerAvatar = null;

    @SerializedName("customerName")
    private String customerName = null;

    @SerializedName("fromId")
    private Integer fromId = null;

    @SerializedName("fromName")
    private String fromName = null;

    @SerializedName("memo")
    private String memo = null;

    /**
     * Stored apart from commissionAmount; nothing in the class computes one from the other, so any
     * ratio between them is left to the caller.
     */
    @SerializedName("orderAmount")
    private Float orderAmount = null;

    @SerializedName("orderCode")
    private String orderCode = null;

    @SerializedName("productName")
    private String productName = null;

    /**
     * A free-form String, unlike the enum-typed status fields in SalesPerformance and
     * SalesUpdateOrderBodyV2, so any value the JSON carries is accepted without a check.
     */
    @SerializedName("status")
    private String status = null;

    /**
     * Get campaignId
     * @return campaignId
     **/
    @ApiModelProperty(value = "")
    public Integer getCampaignId() {
        return campaignId;
    }

    /**
     * Setters assign the value as given, with no validation, so passing null clears the field, and
     * under Gson's default settings the key then drops out of the output.
     */
    public void setCampaignId(Integer campaignId) {
        this.campaignId = campaignId;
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
     * Get customerAvatar
     * @return customerAvatar
     **/
    @ApiModelProperty(value = "")
    public String getCustomerAvatar() {
        return customerAvatar;
    }

    public void setCustomerAvatar(String customerAvatar) {
        this.customerAvatar = customerAvatar;
    }

    /**
     * Get customerName
     * @return customerName
     **/
    @ApiModelProperty(value = "")
    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * Get fromId
     * @return fromId
     **/
    @ApiModelProperty(value = "")
    public Integer getFromId() {
        return fromId;
    }

    public void setFromId(Integer fromId) {
        this.fromId = fromId;
    }

    /**
     * Get fromName
     * @return fromName
     **/
    @ApiModelProperty(value = "")
    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    /**
     * Get memo
     * @return memo
     **/
    @ApiModelProperty(value = "")
    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Get orderAmount
     * @return orderAmount
     **/
    @ApiModelProperty(value = "")
    public Float getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(Float orderAmount) {
        this.orderAmount = orderAmount;
    }

    /**
     * Get orderCode
     * @return orderCode
     **/
    @ApiModelProperty(value = "")
    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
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
     * Get status
     * @return status
     **/
    @ApiModelProperty(value = "")
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
