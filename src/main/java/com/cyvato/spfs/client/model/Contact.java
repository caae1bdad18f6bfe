/*
 * Wraps one mobile string under the JSON key mobile; it stays null until it is set or parsed, and
 * its format is not checked.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Contact
 */
@ApiModel(description = "")
public class Contact {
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
