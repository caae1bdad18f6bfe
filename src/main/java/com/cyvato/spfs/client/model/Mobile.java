/*
 * Wraps a single mobile string under the JSON key mobile, null until set; it has the same shape as
 * ImUser, but the two share no type.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Mobile
 */
@ApiModel(description = "")
public class Mobile {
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
