/*
 * Wraps a single account string as a Gson-mapped JSON object with one account key, null until set,
 * so it serialises as an object rather than as a bare string.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * ImTribe
 */
@ApiModel(description = "")
public class ImTribe {
    @SerializedName("account")
    private String account = null;

    /**
     * Get account
     * @return account
     **/
    @ApiModelProperty(value = "")
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
