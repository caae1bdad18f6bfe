/*
 * Holds one order status entry, an id, a name and an order count, mapped by Gson to same-named
 * JSON keys. All three start as null, and the accessors store and return them without checks or
 * computation.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * OrderStatus
 */
@ApiModel(description = "")
public class OrderStatus {
    @SerializedName("orderStatusId")
    private Integer orderStatusId = null;

    @SerializedName("name")
    private String name = null;

    /**
     * Taken as given from the JSON and not counted here; null when absent, so unboxing it for
     * arithmetic throws NullPointerException.
     */
    @SerializedName("orderCount")
    private Integer orderCount = null;

    /**
     * Get orderStatusId
     * @return orderStatusId
     **/
    @ApiModelProperty(value = "")
    public Integer getOrderStatusId() {
        return orderStatusId;
    }

    public void setOrderStatusId(Integer orderStatusId) {
        this.orderStatusId = orderStatusId;
    }

    /**
     * Get name
     * @return name
     **/
    @ApiModelProperty(value = "")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Get orderCount
     * @return orderCount
     **/
    @ApiModelProperty(value = "")
    public Integer getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(Integer orderCount) {
        this.orderCount = orderCount;
    }
}
