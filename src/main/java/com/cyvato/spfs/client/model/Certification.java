/*
 * Holds two strings, an identity number and a real name, mapped to JSON keys by Gson; the
 * accessors store and return them with no checks.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Certification
 */
@ApiModel(description = "")
public class Certification {
    /**
     * Kept as a String, so leading zeros and non-digit characters survive; no length or format
     * check is made.
     */
    @SerializedName("identityNum")
    private String identityNum = null;

    @SerializedName("realName")
    private String realName = null;

    /**
     * Get identityNum
     * @return identityNum
     **/
    @ApiModelProperty(value = "")
    public String getIdentityNum() {
        return identityNum;
    }

    public void setIdentityNum(String identityNum) {
        this.identityNum = identityNum;
    }

    /**
     * Get realName
     * @return realName
     **/
    @ApiModelProperty(value = "")
    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
