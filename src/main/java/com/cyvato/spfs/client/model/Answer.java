/*
 * Holds one answer as read from JSON by Gson: its content, its creation time, whether it was
 * adopted, and the avatar and name of the sales user who wrote it. Each field maps to the key in
 * its @SerializedName and starts as null, so a missing key leaves it null. The getters and setters
 * read or replace a single field without checks.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Answer
 */
@ApiModel(description = "")
public class Answer {
    @SerializedName("content")
    private String content = null;

    /**
     * A Long wrapper, so it can be null and must be checked before unboxing to long.
     */
    @SerializedName("createTime")
    private Long createTime = null;

    /**
     * Null means the key was absent, which is distinct from an explicit false.
     */
    @SerializedName("isAdopted")
    private Boolean isAdopted = null;

    @SerializedName("salesAvatar")
    private String salesAvatar = null;

    @SerializedName("salesName")
    private String salesName = null;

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
     * Get createTime
     * @return createTime
     **/
    @ApiModelProperty(value = "")
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * Get isAdopted
     * @return isAdopted
     **/
    @ApiModelProperty(value = "")
    public Boolean getIsAdopted() {
        return isAdopted;
    }

    public void setIsAdopted(Boolean isAdopted) {
        this.isAdopted = isAdopted;
    }

    /**
     * Get salesAvatar
     * @return salesAvatar
     **/
    @ApiModelProperty(value = "")
    public String getSalesAvatar() {
        return salesAvatar;
    }

    public void setSalesAvatar(String salesAvatar) {
        this.salesAvatar = salesAvatar;
    }

    /**
     * Get salesName
     * @return salesName
     **/
    @ApiModelProperty(value = "")
    public String getSalesName() {
        return salesName;
    }

    public void setSalesName(String salesName) {
        this.salesName = salesName;
    }
}
