/*
 * Carries five image strings, the identity front and back images plus three optional images, bound
 * to JSON keys by Gson's @SerializedName. Every field starts null, and the setters store values
 * unchanged. Nothing here requires the identity images to be present or the optional ones to be
 * filled in order; each field is independent.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * SalesAuthenticateBody
 */
@ApiModel(description = "")
public class SalesAuthenticateBody {
    @SerializedName("identityBackImage")
    private String identityBackImage = null;

    @SerializedName("identityFrontImage")
    private String identityFrontImage = null;

    /**
     * The numbered optional slots are separate fields, not a list, so adding a fourth slot needs a
     * new field, getter, setter and JSON key.
     */
    @SerializedName("optionalImage1")
    private String optionalImage1 = null;

    @SerializedName("optionalImage2")
    private String optionalImage2 = null;

    @SerializedName("optionalImage3")
    private String optionalImage3 = null;

    /**
     * Get identityBackImage
     * @return identityBackImage
     **/
    @ApiModelProperty(value = "")
    public String getIdentityBackImage() {
        return identityBackImage;
    }

    /**
     * No check is made on content or format; an empty string or null is stored as given.
     */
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

    /**
     * Independent of optionalImage1 and optionalImage2; this field can be set while they stay
     * null.
     */
    public void setOptionalImage3(String optionalImage3) {
        this.optionalImage3 = optionalImage3;
    }
}
