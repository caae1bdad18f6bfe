/*
 * Wraps a single mobile string as a Gson-mapped JSON object with one mobile key; the value is kept
 * as given, with no format check.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * ImUser
 */
@ApiModel(description = "")
public class ImUser {
    @SerializedName("mobile")
    private String mobile = null;

    /**
     * Get mobile
     * @return mobile
     **/
    @ApiModelProperty(value = "")
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
