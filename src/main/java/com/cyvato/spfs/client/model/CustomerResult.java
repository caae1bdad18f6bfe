/*
 * Holds one customer entry as Gson reads it from or writes it to JSON, with each field bound to
 * the key named in its @SerializedName. All five fields start as null, so a key absent from the
 * payload leaves its field null rather than empty or zero.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * CustomerResult
 */
@ApiModel(description = "")
public class CustomerResult {
    /**
     * Boxed Integer rather than int, so an absent or null userId stays null instead of becoming 0.
     */
    @SerializedName("userId")
    private Integer userId = null;

    @SerializedName("attributeName")
    private String attributeName = null;

    @SerializedName("avatar")
    private String avatar = null;

    @SerializedName("content")
    private String content = null;

    @SerializedName("name")
    private String name = null;

    /**
     * Get userId
     * @return userId
     **/
    @ApiModelProperty(value = "")
    public Integer getUserId() {
        return userId;
    }

    /**
     * Stores the given value as is; passing null clears the field, and there is no range check.
     */
    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * Get attributeName
     * @return attributeName
     **/
    @ApiModelProperty(value = "")
    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    /**
     * Get avatar
     * @return avatar
     **/
    @ApiModelProperty(value = "")
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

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
     * Get name
     * @return name
     **/
    @ApiModelProperty(value = "")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
