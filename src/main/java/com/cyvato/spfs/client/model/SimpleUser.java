/*
 * Wraps a single user id, bound by Gson to the JSON key "userId"; the boxed Integer stays null
 * until it is set or read from JSON.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * SimpleUser
 */
@ApiModel(description = "")
public class SimpleUser {
    @SerializedName("userId")
    private Integer userId = null;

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
}
