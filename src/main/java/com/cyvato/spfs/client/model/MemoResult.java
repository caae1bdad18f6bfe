/*
 * Pairs a user's id, avatar and name with a memoCount and a list of memo ids, all mapped by Gson.
 * CustomerSearchResult holds these entries in its memo list.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * MemoResult
 */
@ApiModel(description = "")
public class MemoResult {
    @SerializedName("userId")
    private Integer userId = null;

    @SerializedName("avatar")
    private String avatar = null;

    /**
     * Stored as sent and not derived from memoIds, so the two can disagree. For example, a count
     * of 3 with an empty memoIds list is kept as is.
     */
    @SerializedName("memoCount")
    private Integer memoCount = null;

    /**
     * Starts empty rather than null. Its entries are boxed Integers, and the returned list is this
     * same object, not a copy.
     */
    @SerializedName("memoIds")
    private List<Integer> memoIds = new ArrayList<Integer>();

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
     * Get memoCount
     * @return memoCount
     **/
    @ApiModelProperty(value = "")
    public Integer getMemoCount() {
        return memoCount;
    }

    public void setMemoCount(Integer memoCount) {
        this.memoCount = memoCount;
    }

    /**
     * Get memoIds
     * @return memoIds
     **/
    @ApiModelProperty(value = "")
    public List<Integer> getMemoIds() {
        return memoIds;
    }

    public void setMemoIds(List<Integer> memoIds) {
        this.memoIds = memoIds;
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
