/*
 * Carries three strings, code, password and passwordConfirmation, mapped to JSON keys by Gson's
 * @SerializedName; each starts null, and the accessors only read or replace it.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * RestPasswordBody
 */
@ApiModel(description = "")
public class RestPasswordBody {
    @SerializedName("code")
    private String code = null;

    @SerializedName("password")
    private String password = null;

    /**
     * Nothing here checks that this value equals password; both are passed on as set.
     */
    @SerializedName("passwordConfirmation")
    private String passwordConfirmation = null;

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
     * Get passwordConfirmation
     * @return passwordConfirmation
     **/
    @ApiModelProperty(value = "")
    public String getPasswordConfirmation() {
        return passwordConfirmation;
    }

    public void setPasswordConfirmation(String passwordConfirmation) {
        this.passwordConfirmation = passwordConfirmation;
    }
}
