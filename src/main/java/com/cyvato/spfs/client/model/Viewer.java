/*
 * Describes one viewer: user id, avatar, name, a created time and a flag for WeChat users, each
 * bound by Gson to its annotated JSON key. Viewers holds a list of these.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Viewer
 */
@ApiModel(description = "")
public class Viewer {
    /**
     * Boxed Integer that stays null when no id was set or received.
     */
    @SerializedName("userId")
    private Integer userId = null;

    @SerializedName("avatar")
    private String avatar = null;

    /**
     * A Long left as the raw number received; nothing here turns it into a date.
     */
    @SerializedName("created")
    private Long created = null;

    /**
     * Boxed Boolean with three states; test it with Boolean.TRUE.equals rather than unboxing,
     * since unboxing null throws NullPointerException.
     */
    @SerializedName("isWechatUser")
    private Boolean isWechatUser = null;

    @SerializedName("userName")
    private String userName = null;

    /**
     * Get userId
     * @return userId
     **/
    @ApiModelProperty(value = "")
    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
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
     * Get created
     * @return created
     **/
    @ApiModelProperty(value = "")
    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    /**
     * Get isWechatUser
     * @return isWechatUser
     **/
    @ApiModelProperty(value = "")
    public Boolean getIsWechatUser() {
        return isWechatUser;
    }

    public void setIsWechatUser(Boolean isWechatUser) {
        this.isWechatUser = isWechatUser;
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
