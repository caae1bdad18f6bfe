/*
 * Request body carrying a list of EditedAttribute entries, a bio string, a bizCardTemplateId and a
 * storeImg string, each bound by Gson to the key in its @SerializedName annotation.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * UpdateSalesBody
 */
@ApiModel(description = "")
public class UpdateSalesBody {
    /**
     * Starts null rather than empty, so the body holds no attribute list until setAttributes is
     * called.
     */
    @SerializedName("attributes")
    private List<EditedAttribute> attributes = null;

    @SerializedName("bio")
    private String bio = null;

    /**
     * Boxed Integer; null means no template id was set.
     */
    @SerializedName("bizCardTemplateId")
    private Integer bizCardTemplateId = null;

    /**
     * The class only stores this string; it neither reads nor checks it.
     */
    @SerializedName("storeImg")
    private String storeImg = null;

    /**
     * Get attributes
     * @return attributes
     **/
    @ApiModelProperty(value = "")
    public List<EditedAttribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<EditedAttribute> attributes) {
        this.attributes = attributes;
    }

    /**
     * Get bio
     * @return bio
     **/
    @ApiModelProperty(value = "")
    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    /**
     * Get bizCardTemplateId
     * @return bizCardTemplateId
     **/
    @ApiModelProperty(value = "")
    public Integer getBizCardTemplateId() {
        return bizCardTemplateId;
    }

    public void setBizCardTemplateId(Integer bizCardTemplateId) {
        this.bizCardTemplateId = bizCardTemplateId;
    }

    /**
     * Get storeImg
     * @return storeImg
     **/
    @ApiModelProperty(value = "")
    public String getStoreImg() {
        return storeImg;
    }

    public void setStoreImg(String storeImg) {
        this.storeImg = storeImg;
    }
}
