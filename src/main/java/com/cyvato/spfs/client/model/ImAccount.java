/*
 * Carries an imId and imPassword pair as Gson-mapped JSON fields, both null until set or read from
 * the payload.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * ImAccount
 */
@ApiModel(description = "")
public class ImAccount {
    @SerializedName("imId")
    private String imId = null;

    /**
     * A plain String with no encoding or checks applied in this class; it is written to JSON
     * exactly as set.
     */
    @SerializedName("imPassword")
    private String imPassword = null;

    /**
     * Get imId
     * @return imId
     **/
    @ApiModelProperty(value = "")
    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    /**
     * Get imPassword
     * @return imPassword
     **/
    @ApiModelProperty(value = "")
    public String getImPassword() {
        return imPassword;
    }

    public void setImPassword(String imPassword) {
        this.imPassword = imPassword;
    }
}
