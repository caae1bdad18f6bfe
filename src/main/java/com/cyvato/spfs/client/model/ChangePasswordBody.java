/*
 * Carries three password strings as one JSON object for Gson, each field bound to its JSON key by
 * @SerializedName, so renaming a Java field does not change the key on the wire. Every field
 * starts as null and each setter stores whatever it is given, so the class never compares password
 * with passwordConfirmation; any such check happens outside it.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * ChangePasswordBody
 */
@ApiModel(description = "")
public class ChangePasswordBody {
    @SerializedName("oldPassword")
    private String oldPassword = null;

    @SerializedName("password")
    private String password = null;

    @SerializedName("passwordConfirmation")
    private String passwordConfirmation = null;

    /**
     * Get oldPassword
     * @return oldPassword
     **/
    @ApiModelProperty(value = "")
    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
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
