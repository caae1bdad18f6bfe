/*
 * Holds a creation time as a Long, plus a user's avatar string and name, each bound by Gson to the
 * JSON key in its @SerializedName annotation.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * ShareUserInfo
 */
@ApiModel(description = "")
public class ShareUserInfo {
    /**
     * Boxed Long, so a missing value stays null; a caller unboxing it into a long must check for
     * null first.
     */
    @SerializedName("createdTime")
    private Long createdTime = null;

    /**
     * Kept as a plain string, with no format check in this class.
     */
    @SerializedName("userAvatar")
    private String userAvatar = null;

    @SerializedName("userName")
    private String userName = null;

    /**
     * Get createdTime
     * @return createdTime
     **/
    @ApiModelProperty(value = "")
    public Long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Get userAvatar
     * @return userAvatar
     **/
    @ApiModelProperty(value = "")
    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    /**
     * Get userName
     * @return userName
     **/
    @ApiModelProperty(value = "")
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
