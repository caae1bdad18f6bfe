/*
 * Holds one detailed record made of three Integer ids, two Float amounts, several Strings, a
 * nested Card and a list of History entries, all bound to JSON keys through @SerializedName for
 * Gson. Getters and setters only pass references in and out, so the nested card and the list are
 * shared with the caller. Nothing links amount to orderAmount or checks that any id is present.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * SalesWithdrawDetail
 */
@ApiModel(description = "")
public class SalesWithdrawDetail {
    @SerializedName("customerId")
    private Integer customerId = null;

    @SerializedName("productId")
    private Integer productId = null;

    @SerializedName("orderId")
    private Integer orderId = null;

    /**
     * amount and orderAmount are separate single-precision Floats, and neither is derived from the
     * other; values past about seven significant digits round, so 20000001.5 is held as 20000002.
     */
    @SerializedName("amount")
    private Float amount = null;

    /**
     * Kept as a String with no format check, so any text, including an empty string, is stored and
     * serialized unchanged.
     */
    @SerializedName("campaignLink")
    private String campaignLink = null;

    @SerializedName("campaignName")
    private String campaignName = null;

    /**
     * A nested object that Gson reads with its own mapping; it is null whenever the JSON lacks the
     * key.
     */
    @SerializedName("card")
    private Card card = null;

    /**
     * A free-form String, so no set of commission types is enforced here.
     */
    @SerializedName("commissionType")
    private String commissionType = null;

    @SerializedName("customerName")
    private String customerName = null;

    @SerializedName("fromName")
    private String fromName = null;

    @SerializedName("memo")
    private String memo = null;

    @SerializedName("orderAmount")
    private Float orderAmount = null;

    @SerializedName("orderCode")
    private String orderCode = null;

    @SerializedName("productName")
    private String productName = null;

    /**
     * Starts as an empty ArrayList, and a missing key keeps that empty list; an explicit JSON null
     * or setWithdrawHistories(null) leaves null, so callers iterating it should still check.
     */
    @SerializedName("withdrawHistories")
    private List<History> withdrawHistories = new ArrayList<History>();

    /**
     * Get customerId
     * @return customerId
     **/
    @ApiModelProperty(value = "")
    public Integer getCustomerId() {
        // Returns null when no customerId was set or read, so unboxing it to int needs a null
        // check first.
        return customerId;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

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
     * Get orderId
     * @return orderId
     **/
    @ApiModelProperty(value = "")
    public Integer getOrderId() {
        return orderId;
    }

    /**
     * Any Integer, including null, is stored without a check against productId or customerId.
     */
    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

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
     * Get campaignLink
     * @return campaignLink
     **/
    @ApiModelProperty(value = "")
    public String getCampaignLink() {
        return campaignLink;
    }

    public void setCampaignLink(String campaignLink) {
        this.campaignLink = campaignLink;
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
     * Get card
     * @return card
     **/
    @ApiModelProperty(value = "")
    public Card getCard() {
        return card;
    }

    /**
     * Stores the reference as passed, so later changes to that Card object are visible here.
     */
    public void setCard(Card card) {
        this.card = card;
    }

    /**
     * Get commissionType
     * @return commissionType
     **/
    @ApiModelProperty(value = "")
    public String getCommissionType() {
        return commissionType;
    }

    public void setCommissionType(String commissionType) {
        this.commissionType = commissionType;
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
     * Get withdrawHistories
     * @return withdrawHistories
     **/
    @ApiModelProperty(value = "")
    public List<History> getWithdrawHistories() {
        // Returns the live list, so adding or removing entries through it changes this record.
        return withdrawHistories;
    }

    public void setWithdrawHistories(List<History> withdrawHistories) {
        this.withdrawHistories = withdrawHistories;
    }
}
