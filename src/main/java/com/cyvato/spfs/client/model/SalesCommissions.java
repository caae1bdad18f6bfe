/*
 * Groups a list of SalesCommission records with two Float totals, each mapped to a JSON key by
 * @SerializedName. Nothing in the class sums the list, so the totals are whatever the JSON or the
 * caller supplies.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * SalesCommissions
 */
@ApiModel(description = "")
public class SalesCommissions {
    /**
     * Starts as an empty ArrayList, so a new instance can be iterated without a null check; an
     * explicit JSON null or setCommissions(null) replaces it with null.
     */
    @SerializedName("commissions")
    private List<SalesCommission> commissions = new ArrayList<SalesCommission>();

    @SerializedName("recordedAmount")
    private Float recordedAmount = null;

    @SerializedName("totalAmount")
    private Float totalAmount = null;

    /**
     * Get commissions
     * @return commissions
     **/
    @ApiModelProperty(value = "")
    public List<SalesCommission> getCommissions() {
        // Returns the live list, so adding to it changes this object.
        return commissions;
    }

    public void setCommissions(List<SalesCommission> commissions) {
        this.commissions = commissions;
    }

    /**
     * Get recordedAmount
     * @return recordedAmount
     **/
    @ApiModelProperty(value = "")
    public Float getRecordedAmount() {
        return recordedAmount;
    }

    public void setRecordedAmount(Float recordedAmount) {
        this.recordedAmount = recordedAmount;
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
