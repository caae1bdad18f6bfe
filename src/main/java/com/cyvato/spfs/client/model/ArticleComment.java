/*
 * Holds one article comment as read from JSON by Gson, with ids, author details, text, like data,
 * a creation time and the name of a user it replies to. Each field maps to the key in its
 * @SerializedName and starts as null, so any key missing from the payload leaves its field null.
 * The wrapper types mean any getter can return null, and the setters replace one field with no
 * checks.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * ArticleComment
 */
@ApiModel(description = "")
public class ArticleComment {
    /**
     * Integer wrapper; check it for null before unboxing to int.
     */
    @SerializedName("userId")
    private Integer userId = null;

    @SerializedName("articleId")
    private Integer articleId = null;

    /**
     * Integer, so this is null rather than 0 when the key is absent.
     */
    @SerializedName("commentId")
    private Integer commentId = null;

    /**
     * Boolean wrapper, so null stays distinct from false; nothing here keeps it in step with
     * likes.
     */
    @SerializedName("hasLiked")
    private Boolean hasLiked = null;

    @SerializedName("likes")
    private Integer likes = null;

    @SerializedName("userName")
    private String userName = null;

    @SerializedName("userAvatar")
    private String userAvatar = null;

    /**
     * Kept exactly as received, with no length or empty check here.
     */
    @SerializedName("content")
    private String content = null;

    /**
     * The key is createTime, as in Answer, while Activity uses createdTime; the JSON must use this
     * exact key.
     */
    @SerializedName("createTime")
    private Long createTime = null;

    /**
     * Null when the payload has no replyUserName key, so callers showing a reply label must check
     * for null first.
     */
    @SerializedName("replyUserName")
    private String replyUserName = null;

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
     * Get articleId
     * @return articleId
     **/
    @ApiModelProperty(value = "")
    public Integer getArticleId() {
        return articleId;
    }

    public void setArticleId(Integer articleId) {
        this.articleId = articleId;
    }

    /**
     * Get commentId
     * @return commentId
     **/
    @ApiModelProperty(value = "")
    public Integer getCommentId() {
        return commentId;
    }

    public void setCommentId(Integer commentId) {
        this.commentId = commentId;
    }

    /**
     * Get hasLiked
     * @return hasLiked
     **/
    @ApiModelProperty(value = "")
    public Boolean getHasLiked() {
        return hasLiked;
    }

    public void setHasLiked(Boolean hasLiked) {
        this.hasLiked = hasLiked;
    }

    /**
     * Get likes
     * @return likes
     **/
    @ApiModelProperty(value = "")
    public Integer getLikes() {
        return likes;
    }

    public void setLikes(Integer likes) {
        this.likes = likes;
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
     * Get replyUserName
     * @return replyUserName
     **/
    @ApiModelProperty(value = "")
    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }
}
