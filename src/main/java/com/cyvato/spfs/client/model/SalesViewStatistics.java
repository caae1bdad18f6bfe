/*
 * Pairs an Integer count with a list of ViewData entries, both mapped to JSON keys through
 * @SerializedName. The class does not check that the count matches the list size.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * SalesViewStatistics
 */
@ApiModel(description = "")
public class SalesViewStatistics {
    @SerializedName("periodTotalCount")
    private Integer periodTotalCount = null;

    /**
     * Starts as an empty ArrayList, so a new instance can be iterated at once; the getter returns
     * this same list, not a copy.
     */
    @SerializedName("viewData")
    private List<ViewData> viewData = new ArrayList<ViewData>();

    /**
     * Get periodTotalCount
     * @return periodTotalCount
     **/
    @ApiModelProperty(value = "")
    public Integer getPeriodTotalCount() {
        return periodTotalCount;
    }

    public void setPeriodTotalCount(Integer periodTotalCount) {
        this.periodTotalCount = periodTotalCount;
    }

    /**
     * Get viewData
     * @return viewData
     **/
    @ApiModelProperty(value = "")
    public List<ViewData> getViewData() {
        return viewData;
    }

    public void setViewData(List<ViewData> viewData) {
        this.viewData = viewData;
    }
}
