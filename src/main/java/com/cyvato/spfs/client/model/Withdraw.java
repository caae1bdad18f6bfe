/*
 * One withdrawal: id, amount, creation time and a status from StatusEnum. Gson binds the fields by
 * their annotated keys, and the @SerializedName on each enum constant lets the JSON strings
 * "pending", "received" and "rejected" map to constants.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Withdraw
 */
@ApiModel(description = "")
public class Withdraw {
    @SerializedName("withdrawId")
    private Integer withdrawId = null;

    @SerializedName("amount")
    private Float amount = null;

    @SerializedName("createTime")
    private Long createTime = null;

    /**
     * Gets or Sets status
     */
    public enum StatusEnum {
        /**
         * Because of this annotation, Gson reads and writes this constant as the string "pending",
         * not by the constant name PENDING.
         */
        @SerializedName("pending")
        PENDING("pending"),

        @SerializedName("received")
        RECEIVED("received"),

        @SerializedName("rejected")
        REJECTED("rejected");

        private String value;

        StatusEnum(String value) {
            this.value = value;
        }

        /**
         * Returns the lowercase wire string; for example RECEIVED.toString() gives "received",
         * whereas name() gives "RECEIVED".
         */
        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }

    /**
     * Null until it is set; a JSON status string other than the three annotated values has no
     * matching constant.
     */
    @SerializedName("status")
    private StatusEnum status = null;

    /**
     * Get withdrawId
     * @return withdrawId
     **/
    @ApiModelProperty(value = "")
    public Integer getWithdrawId() {
        return withdrawId;
    }

    public void setWithdrawId(Integer withdrawId) {
        this.withdrawId = withdrawId;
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
     * Get createTime
     * @return createTime
     **/
    @ApiModelProperty(value = "")
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * Get status
     * @return status
     **/
    @ApiModelProperty(value = "")
    public StatusEnum getStatus() {
        return status;
    }

    public void setStatus(StatusEnum status) {
        this.status = status;
    }
}
