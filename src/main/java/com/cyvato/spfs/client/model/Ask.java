/*
 * Represents one question with its answers for Gson to map from JSON: an id, a list of Answer
 * objects, a separate answersCount, the question text, a creation time, and user name and avatar
 * strings. The answers list starts empty and the other fields start as null, and the class only
 * stores what it is given.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Ask
 */
@ApiModel(description = "")
public class Ask {
    @SerializedName("askId")
    private Integer askId = null;

    /**
     * Empty by default, so a response without answers gives an empty list, not null; the getter
     * hands back this same list, so changes made through it alter the Ask.
     */
    @SerializedName("answers")
    private List<Answer> answers = new ArrayList<Answer>();

    /**
     * Kept apart from answers and never recomputed; for example, a list of 3 answers can sit
     * beside an answersCount of 10 or of null.
     */
    @SerializedName("answersCount")
    private Integer answersCount = null;

    @SerializedName("content")
    private String content = null;

    /**
     * A Long, so it holds values beyond the int range; the class puts no unit on it.
     */
    @SerializedName("createTime")
    private Long createTime = null;

    @SerializedName("userAvatar")
    private String userAvatar = null;

    @SerializedName("userName")
    private String userName = null;

    /**
     * Get askId
     * @return askId
     **/
    @ApiModelProperty(value = "")
    public Integer getAskId() {
        return askId;
    }

    public void setAskId(Integer askId) {
        this.askId = askId;
    }

    /**
     * Get answers
     * @return answers
     **/
    @ApiModelProperty(value = "")
    public List<Answer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
    }

    /**
     * Get answersCount
     * @return answersCount
     **/
    @ApiModelProperty(value = "")
    public Integer getAnswersCount() {
        return answersCount;
    }

    public void setAnswersCount(Integer answersCount) {
        this.answersCount = answersCount;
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
