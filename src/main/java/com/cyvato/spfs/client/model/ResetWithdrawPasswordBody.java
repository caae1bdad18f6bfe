/*
 * Bundles five string fields for a withdraw-password reset, code, identityNum, password,
 * passwordConfirmation and realName, each bound to a JSON key by Gson's @SerializedName. All of
 * them start null, and the setters store values as given.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * ResetWithdrawPasswordBody
 */
@ApiModel(description = "")
public class ResetWithdrawPasswordBody {
    @SerializedName("code")
    private String code = null;

    /**
     * Typed as a String rather than a number, so leading zeros and non-digit characters are kept
     * as written.
     */
    @SerializedName("identityNum")
    private String identityNum = null;

    @SerializedName("password")
    private String password = null;

    /**
     * Kept separate from password; nothing in this class compares the two, so a mismatch is
     * carried through unchanged.
     */
    @SerializedName("passwordConfirmation")
    private String passwordConfirmation = null;

    @SerializedName("realName")
    private String realName = null;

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
     * Get password
     * @return password
     **/
    @ApiModelProperty(value = "")
    public String getPassword() {
        return password;
    }

    /**
     * No trimming, hashing or length check is applied.
     */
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
