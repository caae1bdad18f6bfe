/*
 * Wraps a list of Commission entries under the JSON key commissions.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Commissions
 */
@ApiModel(description = "")
public class Commissions {
    /**
     * Starts as an empty list, but setCommissions(null) or a JSON null value replaces it with
     * null; the setter keeps the caller's list, not a copy.
     */
    @SerializedName("commissions")
    private List<Commission> commissions = new ArrayList<Commission>();

    /**
     * Get commissions
     * @return commissions
     **/
    @ApiModelProperty(value = "")
    public List<Commission> getCommissions() {
        return commissions;
    }

    public void setCommissions(List<Commission> commissions) {
        this.commissions = commissions;
    }
}
