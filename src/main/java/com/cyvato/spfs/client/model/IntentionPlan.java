/*
 * Has the same shape as Intention plus a userId: a creation time, a memo, a list of Question
 * objects and a user's avatar and name, each bound by Gson to the JSON key named beside it. The
 * two classes share no supertype, so moving data between them means copying field by field.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * IntentionPlan
 */
@ApiModel(description = "")
public class IntentionPlan {
    /**
     * Boxed, so an entry without a userId keeps null rather than 0.
     */
    @SerializedName("userId")
    private Integer userId = null;

    @SerializedName("createTime")
    private Long createTime = null;

    @SerializedName("memo")
    private String memo = null;

    /**
     * Starts empty rather than null, unlike the other fields, so a payload without questions still
     * yields a list of size zero.
     */
    @SerializedName("questions")
    private List<Question> questions = new ArrayList<Question>();

    @SerializedName("userAvatar")
    private String userAvatar = null;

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
     * Get memo
     * @return memo
     **/
    @ApiModelProperty(value = "")
    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Get questions
     * @return questions
     **/
    @ApiModelProperty(value = "")
    public List<Question> getQuestions() {
        return questions;
    }

    /**
     * Replaces the list reference outright; passing null makes later getQuestions calls return
     * null instead of an empty list.
     */
    public void setQuestions(List<Question> questions) {
        this.questions = questions;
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
