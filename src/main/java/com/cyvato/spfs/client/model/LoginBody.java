/*
 * Carries mobile, password and remember values as one Gson-mapped JSON body, each null until set.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * LoginBody
 */
@ApiModel(description = "")
public class LoginBody {
    @SerializedName("mobile")
    private String mobile = null;

    /**
     * Stored as a plain String and written to JSON exactly as set; no hashing or checks happen in
     * this class.
     */
    @SerializedName("password")
    private String password = null;

    /**
     * A boxed Boolean. If it is left null, under Gson's default settings the remember key is
     * omitted from the JSON.
     */
    @SerializedName("remember")
    private Boolean remember = null;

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
     * Get password
     * @return password
     **/
    @ApiModelProperty(value = "")
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Get remember
     * @return remember
     **/
    @ApiModelProperty(value = "")
    public Boolean getRemember() {
        return remember;
    }

    public void setRemember(Boolean remember) {
        this.remember = remember;
    }
}
