/*
 * Bundles five string fields, code, mobile, name, password and referKey, into one object that Gson
 * converts to or from JSON using the @SerializedName keys. Every field starts null, and the
 * setters store values unchanged with no format or length checks, so nothing here rejects an empty
 * or malformed value.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * RegisterBody
 */
@ApiModel(description = "")
public class RegisterBody {
    @SerializedName("code")
    private String code = null;

    @SerializedName("mobile")
    private String mobile = null;

    @SerializedName("name")
    private String name = null;

    @SerializedName("password")
    private String password = null;

    /**
     * Stays null when not set; the class treats it no differently from the other four fields.
     */
    @SerializedName("referKey")
    private String referKey = null;

    /**
     * Get code
     * @return code
     **/
    @ApiModelProperty(value = "")
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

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

    /**
     * Get password
     * @return password
     **/
    @ApiModelProperty(value = "")
    public String getPassword() {
        return password;
    }

    /**
     * Stores the string exactly as given; no hashing, trimming or length check happens here.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Get referKey
     * @return referKey
     **/
    @ApiModelProperty(value = "")
    public String getReferKey() {
        return referKey;
    }

    public void setReferKey(String referKey) {
        this.referKey = referKey;
    }
}
