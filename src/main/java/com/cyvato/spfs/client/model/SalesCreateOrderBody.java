/*
 * Carries the fields of an order-creation request body as mutable state that Gson turns into JSON,
 * each field under the key in its @SerializedName annotation. All fields start as null, and Gson
 * leaves null fields out by default, so only the values set before serialization reach the JSON.
 * The class itself checks none of them.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * SalesCreateOrderBody
 */
@ApiModel(description = "")
public class SalesCreateOrderBody {
    @SerializedName("productId")
    private Integer productId = null;

    /**
     * contractNumber, customerName and identityNum are plain Strings with no format rule here; an
     * empty string is sent as an empty value, not left out.
     */
    @SerializedName("contractNumber")
    private String contractNumber = null;

    @SerializedName("customerName")
    private String customerName = null;

    @SerializedName("identityNum")
    private String identityNum = null;

    /**
     * A boxed Boolean with three states, written under the key isApplyContract; reading it into a
     * boolean while it is null throws NullPointerException.
     */
    @SerializedName("isApplyContract")
    private Boolean isApplyContract = null;

    @SerializedName("memo")
    private String memo = null;

    @SerializedName("paymentMethodId")
    private Integer paymentMethodId = null;

    /**
     * Float holds about seven significant digits, so 99999999.99 becomes 1.0E8 when written, and
     * larger amounts lose their cents.
     */
    @SerializedName("totalAmount")
    private Float totalAmount = null;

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
     * Get identityNum
     * @return identityNum
     **/
    @ApiModelProperty(value = "")
    public String getIdentityNum() {
        return identityNum;
    }

    public void setIdentityNum(String identityNum) {
        this.identityNum = identityNum;
    }

    /**
     * Get isApplyContract
     * @return isApplyContract
     **/
    @ApiModelProperty(value = "")
    public Boolean getIsApplyContract() {
        // Returns the boxed value as stored, so callers must treat null apart from false.
        return isApplyContract;
    }

    public void setIsApplyContract(Boolean isApplyContract) {
        this.isApplyContract = isApplyContract;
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
     * Get paymentMethodId
     * @return paymentMethodId
     **/
    @ApiModelProperty(value = "")
    public Integer getPaymentMethodId() {
        return paymentMethodId;
    }

    /**
     * Takes any Integer, including null or a negative number, with no range check.
     */
    public void setPaymentMethodId(Integer paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    /**
     * Get totalAmount
     * @return totalAmount
     **/
    @ApiModelProperty(value = "")
    public Float getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Float totalAmount) {
        this.totalAmount = totalAmount;
    }
}
