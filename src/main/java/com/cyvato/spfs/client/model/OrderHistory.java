/*
 * Holds one history entry of an order: a Long creation value, a memo and a status string, mapped
 * by Gson to the same-named JSON keys. All three start as null and the accessors read and write
 * them directly.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * OrderHistory
 */
@ApiModel(description = "")
public class OrderHistory {
    /**
     * Kept as the raw JSON number; unboxing it while null throws NullPointerException.
     */
    @SerializedName("created")
    private Long created = null;

    @SerializedName("memo")
    private String memo = null;

    /**
     * Free text with no allowed-value check.
     */
    @SerializedName("status")
    private String status = null;

    /**
     * Get created
     * @return created
     **/
    @ApiModelProperty(value = "")
    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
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
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
