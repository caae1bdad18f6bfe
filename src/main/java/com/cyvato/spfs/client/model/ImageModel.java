/*
 * Carries a content string together with two flags, isInstitutionAuthed and isPlatformAuthed, as
 * Gson maps them from JSON.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * ImageModel
 */
@ApiModel(description = "")
public class ImageModel {
    /**
     * Stored as a plain string, with no decoding or checks here.
     */
    @SerializedName("content")
    private String content = null;

    /**
     * A boxed Boolean left null when the key is absent, so a caller must treat null apart from
     * false. Unboxing it directly throws NullPointerException.
     */
    @SerializedName("isInstitutionAuthed")
    private Boolean isInstitutionAuthed = null;

    /**
     * Set independently of isInstitutionAuthed; nothing in the class ties the two flags together.
     */
    @SerializedName("isPlatformAuthed")
    private Boolean isPlatformAuthed = null;

    /**
     * Get content
     * @return content
     **/
    @ApiModelProperty(value = "")
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Get isInstitutionAuthed
     * @return isInstitutionAuthed
     **/
    @ApiModelProperty(value = "")
    public Boolean getIsInstitutionAuthed() {
        return isInstitutionAuthed;
    }

    public void setIsInstitutionAuthed(Boolean isInstitutionAuthed) {
        this.isInstitutionAuthed = isInstitutionAuthed;
    }

    /**
     * Get isPlatformAuthed
     * @return isPlatformAuthed
     **/
    @ApiModelProperty(value = "")
    public Boolean getIsPlatformAuthed() {
        return isPlatformAuthed;
    }

    public void setIsPlatformAuthed(Boolean isPlatformAuthed) {
        this.isPlatformAuthed = isPlatformAuthed;
    }
}
