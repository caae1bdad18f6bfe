/*
 * Holds one article as read from JSON by Gson, with ids, text, author details, engagement counts
 * and two Boolean flags. Every field maps to the key in its @SerializedName and starts as null, so
 * a key missing from the response leaves the field null. Counts are Integer, the time is Long and
 * the flags are Boolean, so any getter can return null, and callers must check before unboxing.
 * The getters and setters only read or replace one field.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Article
 */
@ApiModel(description = "")
public class Article {
    /**
     * Integer wrapper, so this is null rather than 0 when the response had no articleId key.
     */
    @SerializedName("articleId")
    private Integer articleId = null;

    @SerializedName("salesId")
    private Integer salesId = null;

    /**
     * The counts, such as this one, are Integer, so null (key absent) stays distinct from 0.
     */
    @SerializedName("comments")
    private Integer comments = null;

    /**
     * Plain String; this class keeps it exactly as received and does not parse its format.
     */
    @SerializedName("content")
    private String content = null;

    @SerializedName("favorites")
    private Integer favorites = null;

    /**
     * The JSON key is hasFavorited, unlike Activity, whose field uses hasFavorite; a payload must
     * use this exact key, or the field stays null.
     */
    @SerializedName("hasFavorited")
    private Boolean hasFavorited = null;

    /**
     * Boolean wrapper, so null stays distinct from false.
     */
    @SerializedName("hasLiked")
    private Boolean hasLiked = null;

    /**
     * Nothing here ties this count to hasLiked; the two are set independently and can disagree if
     * set by hand.
     */
    @SerializedName("likes")
    private Integer likes = null;

    @SerializedName("salesAvatar")
    private String salesAvatar = null;

    @SerializedName("salesName")
    private String salesName = null;

    @SerializedName("title")
    private String title = null;

    /**
     * Long wrapper; null when absent, so check it before unboxing to long.
     */
    @SerializedName("updateTime")
    private Long updateTime = null;

    @SerializedName("views")
    private Integer views = null;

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
     * Get salesId
     * @return salesId
     **/
    @ApiModelProperty(value = "")
    public Integer getSalesId() {
        return salesId;
    }

    public void setSalesId(Integer salesId) {
        this.salesId = salesId;
    }

    /**
     * Get comments
     * @return comments
     **/
    @ApiModelProperty(value = "")
    public Integer getComments() {
        return comments;
    }

    public void setComments(Integer comments) {
        this.comments = comments;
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
     * Get favorites
     * @return favorites
     **/
    @ApiModelProperty(value = "")
    public Integer getFavorites() {
        return favorites;
    }

    public void setFavorites(Integer favorites) {
        this.favorites = favorites;
    }

    /**
     * Get hasFavorited
     * @return hasFavorited
     **/
    @ApiModelProperty(value = "")
    public Boolean getHasFavorited() {
        return hasFavorited;
    }

    public void setHasFavorited(Boolean hasFavorited) {
        this.hasFavorited = hasFavorited;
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

    /**
     * Get title
     * @return title
     **/
    @ApiModelProperty(value = "")
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Get updateTime
     * @return updateTime
     **/
    @ApiModelProperty(value = "")
    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Get views
     * @return views
     **/
    @ApiModelProperty(value = "")
    public Integer getViews() {
        return views;
    }

    public void setViews(Integer views) {
        this.views = views;
    }
}
