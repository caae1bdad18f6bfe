/*
 * Holds one user's id, avatar, name and namePinyin, each bound by Gson to the JSON key in its
 * @SerializedName annotation; all start null.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * UserBlack
 */
@ApiModel(description = "")
public class UserBlack {
    /**
     * Boxed Integer, null until it is set or received.
     */
    @SerializedName("userId")
    private Integer userId = null;

    @SerializedName("avatar")
    private String avatar = null;

    @SerializedName("name")
    private String name = null;

    /**
     * Kept as its own field; setName does not touch it, so when the name changes the caller must
     * set this too or the two will no longer match.
     */
    @SerializedName("namePinyin")
    private String namePinyin = null;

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

    /**
     * Get namePinyin
     * @return namePinyin
     **/
    @ApiModelProperty(value = "")
    public String getNamePinyin() {
        return namePinyin;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }
}
