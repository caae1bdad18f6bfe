/*
 * One data point pairing a count with a date, both boxed and bound by Gson to the keys "count" and
 * "date".
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * ViewData
 */
@ApiModel(description = "")
public class ViewData {
    @SerializedName("count")
    private Integer count = null;

    /**
     * Stored as a raw Long; this class does not convert it, so its unit is whatever the JSON
     * sender uses.
     */
    @SerializedName("date")
    private Long date = null;

    /**
     * Get count
     * @return count
     **/
    @ApiModelProperty(value = "")
    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    /**
     * Get date
     * @return date
     **/
    @ApiModelProperty(value = "")
    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }
}
