/*
 * Pairs the customer entries and the memo entries of one search response, each list filled by Gson
 * from the JSON array under its key.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * CustomerSearchResult
 */
@ApiModel(description = "")
public class CustomerSearchResult {
    /**
     * Starts as an empty list so callers can iterate it when the key is missing from the JSON. An
     * explicit null in the payload, or setCustomer(null), still leaves it null.
     */
    @SerializedName("customer")
    private List<CustomerResult> customer = new ArrayList<CustomerResult>();

    @SerializedName("memo")
    private List<MemoResult> memo = new ArrayList<MemoResult>();

    /**
     * Get customer
     * @return customer
     **/
    @ApiModelProperty(value = "")
    public List<CustomerResult> getCustomer() {
        return customer;
    }

    public void setCustomer(List<CustomerResult> customer) {
        this.customer = customer;
    }

    /**
     * Get memo
     * @return memo
     **/
    @ApiModelProperty(value = "")
    public List<MemoResult> getMemo() {
        return memo;
    }

    public void setMemo(List<MemoResult> memo) {
        this.memo = memo;
    }
}
