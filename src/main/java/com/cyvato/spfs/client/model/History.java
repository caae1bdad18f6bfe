/*
 * Records one history entry: a timestamp, a memo text and a status limited to three values by
 * StatusEnum, all read and written by Gson under the keys shown.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * History
 */
@ApiModel(description = "")
public class History {
    /**
     * A Long number with no unit or time zone applied here; it is stored as received.
     */
    @SerializedName("createdTime")
    private Long createdTime = null;

    @SerializedName("memo")
    private String memo = null;

    /**
     * Gets or Sets status
     */
    public enum StatusEnum {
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

        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }

    @SerializedName("status")
    private StatusEnum status = null;

    /**
     * Get createdTime
     * @return createdTime
     **/
    @ApiModelProperty(value = "")
    public Long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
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
