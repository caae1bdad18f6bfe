/*
 * Carries the fields of an order-update request, with Gson writing each field under the key in its
 * @SerializedName annotation. The nested StatusEnum limits status to three JSON strings, while
 * reason and the other values are plain Strings and a Boolean. All fields start null, and under
 * Gson's default settings null fields are left out of the JSON, so only the values that were set
 * are sent.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * SalesUpdateOrderBodyV2
 */
@ApiModel(description = "")
public class SalesUpdateOrderBodyV2 {
    @SerializedName("contractNumber")
    private String contractNumber = null;

    @SerializedName("customerName")
    private String customerName = null;

    @SerializedName("identityNum")
    private String identityNum = null;

    @SerializedName("isApplyContract")
    private Boolean isApplyContract = null;

    /**
     * Stored with no rule tying it to status, so the class accepts a reason with any status, or
     * with none.
     */
    @SerializedName("reason")
    private String reason = null;

    /**
     * Gets or Sets status
     */
    public enum StatusEnum {
        /**
         * Gson writes each constant as the string in its annotation, so CONFIRM is sent as
         * "confirm"; an unmatched string read back leaves the field null.
         */
        @SerializedName("confirm")
        CONFIRM("confirm"),

        @SerializedName("pending")
        PENDING("pending"),

        @SerializedName("cancel")
        CANCEL("cancel");

        private String value;

        StatusEnum(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // Returns the lower-case value, matching the JSON form, rather than the constant name.
            return String.valueOf(value);
        }
    }

    @SerializedName("status")
    private StatusEnum status = null;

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
        return isApplyContract;
    }

    public void setIsApplyContract(Boolean isApplyContract) {
        this.isApplyContract = isApplyContract;
    }

    /**
     * Get reason
     * @return reason
     **/
    @ApiModelProperty(value = "")
    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Get status
     * @return status
     **/
    @ApiModelProperty(value = "")
    public StatusEnum getStatus() {
        return status;
    }

    /**
     * Accepts null, which removes the status key from Gson's default output.
     */
    public void setStatus(StatusEnum status) {
        this.status = status;
    }
}
