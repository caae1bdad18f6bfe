/*
 * Holds the full detail of one order as a Gson-mapped data object: identifiers for the customer,
 * product and order, customer and contract text, three separate commission amounts, a timestamp, a
 * nested payment method and a list of history entries. Gson builds the nested PaymentMethod and
 * each OrderHistory element from their own JSON objects using those classes' annotations. Every
 * field but orderHistories starts as null; orderHistories starts as an empty list. Getters return
 * the stored references and setters replace them without checks, so there is no required order of
 * calls and no field is derived from another.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * OrderDetail
 */
@ApiModel(description = "")
public class OrderDetail {
    /**
     * Together with productId and orderId these are three separate Integer keys that this class
     * never checks against one another; any of them may be null.
     */
    @SerializedName("customerId")
    private Integer customerId = null;

    @SerializedName("productId")
    private Integer productId = null;

    @SerializedName("orderId")
    private Integer orderId = null;

    @SerializedName("contractNumber")
    private String contractNumber = null;

    /**
     * Held as text beside status; the two are unrelated here and neither restricts the other.
     */
    @SerializedName("contractStatus")
    private String contractStatus = null;

    @SerializedName("customerAvatar")
    private String customerAvatar = null;

    @SerializedName("customerIdentityNum")
    private String customerIdentityNum = null;

    @SerializedName("customerName")
    private String customerName = null;

    @SerializedName("customerRealName")
    private String customerRealName = null;

    /**
     * The three commission fields, group, refer and sales, are kept independently: no total is
     * computed and nothing ties them to orderAmount, so a caller wanting a sum must add them and
     * handle null in each.
     */
    @SerializedName("groupCommission")
    private Float groupCommission = null;

    /**
     * Three-state Boolean; null means the key was absent, not false.
     */
    @SerializedName("isStoreIssued")
    private Boolean isStoreIssued = null;

    @SerializedName("memo")
    private String memo = null;

    /**
     * Float holds about seven significant digits, so an amount like 1234567.89 is stored as
     * 1234567.875.
     */
    @SerializedName("orderAmount")
    private Float orderAmount = null;

    @SerializedName("orderCode")
    private String orderCode = null;

    /**
     * Empty list by default, so an order whose JSON has no "orderHistories" key yields an empty
     * list rather than null when Gson builds it through the implicit constructor; an explicit JSON
     * null still stores null.
     */
    @SerializedName("orderHistories")
    private List<OrderHistory> orderHistories = new ArrayList<OrderHistory>();

    /**
     * Kept as the raw Long from the JSON with no unit conversion; unboxing it while null throws
     * NullPointerException.
     */
    @SerializedName("orderTime")
    private Long orderTime = null;

    /**
     * A nested object that Gson fills through PaymentMethod's own annotations; null when the key
     * is absent.
     */
    @SerializedName("paymentMethod")
    private PaymentMethod paymentMethod = null;

    @SerializedName("productName")
    private String productName = null;

    @SerializedName("productTypeId")
    private Integer productTypeId = null;

    @SerializedName("referCommission")
    private Float referCommission = null;

    @SerializedName("salesCommission")
    private Float salesCommission = null;

    /**
     * Free text, unlike the three-value enum in OrderDeclaration, so any string the JSON carries
     * is kept.
     */
    @SerializedName("status")
    private String status = null;

    /**
     * Get customerId
     * @return customerId
     **/
    @ApiModelProperty(value = "")
    public Integer getCustomerId() {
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

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    /**
     * Get contractNumber
     * @return contractNumber
     **/
    @ApiModelProperty(value = "")
    public String getContractNumber() {
        return contractNumber;
    }

    public void setContractNumber(String contractNumber) {
        this.contractNumber = contractNumber;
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
     * Get customerIdentityNum
     * @return customerIdentityNum
     **/
    @ApiModelProperty(value = "")
    public String getCustomerIdentityNum() {
        return customerIdentityNum;
    }

    public void setCustomerIdentityNum(String customerIdentityNum) {
        this.customerIdentityNum = customerIdentityNum;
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
     * Get customerRealName
     * @return customerRealName
     **/
    @ApiModelProperty(value = "")
    public String getCustomerRealName() {
        return customerRealName;
    }

    public void setCustomerRealName(String customerRealName) {
        this.customerRealName = customerRealName;
    }

    /**
     * Get groupCommission
     * @return groupCommission
     **/
    @ApiModelProperty(value = "")
    public Float getGroupCommission() {
        return groupCommission;
    }

    public void setGroupCommission(Float groupCommission) {
        this.groupCommission = groupCommission;
    }

    /**
     * Get isStoreIssued
     * @return isStoreIssued
     **/
    @ApiModelProperty(value = "")
    public Boolean getIsStoreIssued() {
        // Returns null rather than false for an absent key, so a plain if test on it can throw
        // NullPointerException.
        return isStoreIssued;
    }

    public void setIsStoreIssued(Boolean isStoreIssued) {
        this.isStoreIssued = isStoreIssued;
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
     * Get orderHistories
     * @return orderHistories
     **/
    @ApiModelProperty(value = "")
    public List<OrderHistory> getOrderHistories() {
        // Returns the live list, so changes made through it alter this object; it may be null
        // after setOrderHistories(null).
        return orderHistories;
    }

    /**
     * Stores the caller's list reference without copying, so the two stay shared.
     */
    public void setOrderHistories(List<OrderHistory> orderHistories) {
        this.orderHistories = orderHistories;
    }

    /**
     * Get orderTime
     * @return orderTime
     **/
    @ApiModelProperty(value = "")
    public Long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(Long orderTime) {
        this.orderTime = orderTime;
    }

    /**
     * Get paymentMethod
     * @return paymentMethod
     **/
    @ApiModelProperty(value = "")
    public PaymentMethod getPaymentMethod() {
        // May return null, so callers must check before reading getPaymentMethodId or
        // getPaymentMethodName from the result.
        return paymentMethod;
    }

    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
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
        return productTypeId;
    }

    public void setProductTypeId(Integer productTypeId) {
        this.productTypeId = productTypeId;
    }

    /**
     * Get referCommission
     * @return referCommission
     **/
    @ApiModelProperty(value = "")
    public Float getReferCommission() {
        return referCommission;
    }

    public void setReferCommission(Float referCommission) {
        this.referCommission = referCommission;
    }

    /**
     * Get salesCommission
     * @return salesCommission
     **/
    @ApiModelProperty(value = "")
    public Float getSalesCommission() {
        return salesCommission;
    }

    public void setSalesCommission(Float salesCommission) {
        this.salesCommission = salesCommission;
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
