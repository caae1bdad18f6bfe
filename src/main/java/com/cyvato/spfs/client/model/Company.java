/*
 * Pairs a company id with its name for Gson, both nullable and bound to the keys companyId and
 * companyName; nothing ties the two together, so an object may hold a name without an id or the
 * reverse.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Company
 */
@ApiModel(description = "")
public class Company {
    @SerializedName("companyId")
    private Integer companyId = null;

    @SerializedName("companyName")
    private String companyName = null;

    /**
     * Get companyId
     * @return companyId
     **/
    @ApiModelProperty(value = "")
    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    /**
     * Get companyName
     * @return companyName
     **/
    @ApiModelProperty(value = "")
    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
