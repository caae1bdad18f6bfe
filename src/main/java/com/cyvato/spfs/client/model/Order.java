/*
 * Carries one order summary as a plain data object that Gson maps to and from JSON using the key
 * strings in the @SerializedName annotations. Every field is a wrapper type that starts as null,
 * so a key absent from the JSON leaves its field null. Each getter returns the stored reference as
 * it is, and each setter overwrites it with no check, so no call order is required. Gson ignores
 * the Swagger annotations.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Order
 */
@ApiModel(description = "")
public class Order {
    /**
     * Gson matches this field to the annotation's string, not to the Java name, so the field can
     * be renamed without touching the JSON, while editing the string changes which key is read and
     * written.
     */
    @SerializedName("orderId")
    private Integer orderId = null;

    /**
     * Float keeps roughly seven significant decimal digits, so a value such as 1234567.89 is held
     * as 1234567.875.
     */
    @SerializedName("commission")
    private Float commission = null;

    @SerializedName("contractStatus")
    private String contractStatus = null;

    @SerializedName("customerAvatar")
    private String customerAvatar = null;

    @SerializedName("customerName")
    private String customerName = null;

    /**
     * Kept exactly as the JSON number arrives, with no conversion; unboxing it into a long while
     * it is null throws NullPointerException.
     */
    @SerializedName("expireDate")
    private Long expireDate = null;

    /**
     * Has three states, true, false and null, so a test like if (order.getIsStoreIssued()) throws
     * NullPointerException when the key was absent; Boolean.TRUE.equals(...) treats null as false.
     */
    @SerializedName("isStoreIssued")
    private Boolean isStoreIssued = null;

    /**
     * Same Float range as commission; it is not derived from or checked against commission
     * anywhere here.
     */
    @SerializedName("orderAmount")
    private Float orderAmount = null;

    @SerializedName("orderCode")
    private String orderCode = null;

    @SerializedName("productName")
    private String productName = null;

    @SerializedName("productTypeId")
    private Integer productTypeId = null;

    /**
     * Kept as free text; unlike the status in OrderDeclaration, any string is accepted and none is
     * turned into null.
     */
    @SerializedName("status")
    private String status = null;

    /**
     * Get orderId
     * @return orderId
     **/
    @ApiModelProperty(value = "")
    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    /**
     * Get commission
     * @return commission
     **/
    @ApiModelProperty(value = "")
    public Float getCommission() {
        return commission;
    }

    public void setCommission(Float commission) {
        this.commission = commission;
    }

    /**
     * Get contractStatus
     * @return contractStatus
     **/
    @ApiModelProperty(value = "")
    public String getContractStatus() {
        return contractStatus;
    }

    public void setContractStatus(String contractStatus) {
        this.contractStatus = contractStatus;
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
     * Get expireDate
     * @return expireDate
     **/
    @ApiModelProperty(value = "")
    public Long getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(Long expireDate) {
        this.expireDate = expireDate;
    }

    /**
     * Get isStoreIssued
     * @return isStoreIssued
     **/
    @ApiModelProperty(value = "")
    public Boolean getIsStoreIssued() {
        // Returns null, not false, when the JSON had no isStoreIssued key.
        return isStoreIssued;
    }

    public void setIsStoreIssued(Boolean isStoreIssued) {
        this.isStoreIssued = isStoreIssued;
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
     * Get productTypeId
     * @return productTypeId
     **/
    @ApiModelProperty(value = "")
    public Integer getProductTypeId() {
        // Returns the Integer object itself, so comparing two of these with == tests identity
        // rather than value once they lie outside the cached range of -128 to 127.
        return productTypeId;
    }

    public void setProductTypeId(Integer productTypeId) {
        this.productTypeId = productTypeId;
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
