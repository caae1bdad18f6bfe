/*
 * Holds a key string and a token string that Gson reads from the JSON keys of the same names; each
 * stays null when its key is missing.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * FileUpToken
 */
@ApiModel(description = "")
public class FileUpToken {
    @SerializedName("key")
    private String key = null;

    /**
     * A plain string kept as received; nothing here checks or parses it.
     */
    @SerializedName("token")
    private String token = null;

    /**
     * Get key
     * @return key
     **/
    @ApiModelProperty(value = "")
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Get token
     * @return token
     **/
    @ApiModelProperty(value = "")
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
