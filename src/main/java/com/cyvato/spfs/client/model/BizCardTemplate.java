/*
 * Holds an id, a Boolean isUsed flag and a path string, mapped to JSON keys by Gson; the accessors
 * store and return values with no checks.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * BizCardTemplate
 */
@ApiModel(description = "")
public class BizCardTemplate {
    @SerializedName("bizCardTemplateId")
    private Integer bizCardTemplateId = null;

    /**
     * Boxed Boolean with three states, null when the key is absent, so unboxing it in a condition
     * needs a null check first.
     */
    @SerializedName("isUsed")
    private Boolean isUsed = null;

    /**
     * Stored as given; nothing here checks or resolves it.
     */
    @SerializedName("path")
    private String path = null;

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
     * Get isUsed
     * @return isUsed
     **/
    @ApiModelProperty(value = "")
    public Boolean getIsUsed() {
        return isUsed;
    }

    public void setIsUsed(Boolean isUsed) {
        this.isUsed = isUsed;
    }

    /**
     * Get path
     * @return path
     **/
    @ApiModelProperty(value = "")
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
