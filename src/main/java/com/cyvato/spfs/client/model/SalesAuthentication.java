/*
 * Holds the same five image fields and JSON keys as SalesAuthenticateBody, plus a memo string and
 * a status taken from the nested StatusEnum, all bound to JSON by Gson. The enum constants carry
 * @SerializedName values, so status travels as the lowercase strings pending, approved or
 * rejected. All fields start null, and the accessors only read or replace them.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * SalesAuthentication
 */
@ApiModel(description = "")
public class SalesAuthentication {
    @SerializedName("identityBackImage")
    private String identityBackImage = null;

    @SerializedName("identityFrontImage")
    private String identityFrontImage = null;

    /**
     * Free text with no link in this class to status; setting status to rejected does not require
     * a memo.
     */
    @SerializedName("memo")
    private String memo = null;

    @SerializedName("optionalImage1")
    private String optionalImage1 = null;

    @SerializedName("optionalImage2")
    private String optionalImage2 = null;

    @SerializedName("optionalImage3")
    private String optionalImage3 = null;

    /**
     * Gets or Sets status
     */
    public enum StatusEnum {
        @SerializedName("pending")
        PENDING("pending"),

        @SerializedName("approved")
        APPROVED("approved"),

        @SerializedName("rejected")
        REJECTED("rejected");

        /**
         * Holds the JSON string of the constant, which toString returns, so logs and string
         * concatenation show the lowercase form.
         */
        private String value;

        StatusEnum(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }

    /**
     * Null both before any value is set and when Gson reads a status string that matches none of
     * the three constants, so a null status does not by itself mean the key was missing.
     */
    @SerializedName("status")
    private StatusEnum status = null;

    /**
     * Get identityBackImage
     * @return identityBackImage
     **/
    @ApiModelProperty(value = "")
    public String getIdentityBackImage() {
        return identityBackImage;
    }

    public void setIdentityBackImage(String identityBackImage) {
        this.identityBackImage = identityBackImage;
    }

    /**
     * Get identityFrontImage
     * @return identityFrontImage
     **/
    @ApiModelProperty(value = "")
    public String getIdentityFrontImage() {
        return identityFrontImage;
    }

    public void setIdentityFrontImage(String identityFrontImage) {
        this.identityFrontImage = identityFrontImage;
    }

    /**
     * Get memo
     * @return memo
     **/
    @ApiModelProperty(value = "")
    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Get optionalImage1
     * @return optionalImage1
     **/
    @ApiModelProperty(value = "")
    public String getOptionalImage1() {
        return optionalImage1;
    }

    public void setOptionalImage1(String optionalImage1) {
        this.optionalImage1 = optionalImage1;
    }

    /**
     * Get optionalImage2
     * @return optionalImage2
     **/
    @ApiModelProperty(value = "")
    public String getOptionalImage2() {
        return optionalImage2;
    }

    public void setOptionalImage2(String optionalImage2) {
        this.optionalImage2 = optionalImage2;
    }

    /**
     * Get optionalImage3
     * @return optionalImage3
     **/
    @ApiModelProperty(value = "")
    public String getOptionalImage3() {
        return optionalImage3;
    }

    public void setOptionalImage3(String optionalImage3) {
        this.optionalImage3 = optionalImage3;
    }

    /**
     * Get status
     * @return status
     **/
    @ApiModelProperty(value = "")
    public StatusEnum getStatus() {
        // Callers must handle null here as well as the three constants.
        return status;
    }

    /**
     * Accepts any constant at any time; no transition between states is checked, so approved can
     * be replaced by pending.
     */
    public void setStatus(StatusEnum status) {
        this.status = status;
    }
}
