/*
 * Request body carrying a mobile and a name, each mapped by Gson to the JSON key of the same
 * spelling. Both start as null, and the setters store whatever they are given with no format or
 * empty checks.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * AddContactsCustomerBody
 */
@ApiModel(description = "")
public class AddContactsCustomerBody {
    @SerializedName("mobile")
    private String mobile = null;

    @SerializedName("name")
    private String name = null;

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
}
