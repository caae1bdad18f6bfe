/*
 * Request body carrying a password and its confirmation, bound by Gson to the keys "password" and
 * "passwordConfirmation"; both start null.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * WithdrawPasswordBody
 */
@ApiModel(description = "")
public class WithdrawPasswordBody {
    @SerializedName("password")
    private String password = null;

    /**
     * This class never compares the two fields; the setters accept any values, including ones that
     * differ.
     */
    @SerializedName("passwordConfirmation")
    private String passwordConfirmation = null;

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
