/*
 * Carries the full view of one article as Gson maps it from JSON: id and category fields, a list
 * of ArticleContent blocks, author fields prefixed with sales, counters, an update time and two
 * Boolean flags. It differs from ArticleV2 by holding a list of content blocks plus a category and
 * summary, where ArticleV2 has a single content string and an image. Each field is a plain holder
 * with no validation, so any rule about the values lives outside this class.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * ArticleDetail
 */
@ApiModel(description = "")
public class ArticleDetail {
    @SerializedName("salesId")
    private Integer salesId = null;

    @SerializedName("articleId")
    private Integer articleId = null;

    @SerializedName("categoryId")
    private Integer categoryId = null;

    @SerializedName("categoryName")
    private String categoryName = null;

    /**
     * A number, not the comment list itself; ArticleComments carries a list of comments with its
     * own count.
     */
    @SerializedName("comments")
    private Integer comments = null;

    /**
     * Initialised to an empty list, so a response without this key still gives a list to iterate;
     * setContent can still replace it with null.
     */
    @SerializedName("content")
    private List<ArticleContent> content = new ArrayList<ArticleContent>();

    @SerializedName("favorites")
    private Integer favorites = null;

    /**
     * Boxed Boolean with three states: true, false, and null when the key is absent; a test such
     * as if (getHasFavorited()) throws NullPointerException on null.
     */
    @SerializedName("hasFavorited")
    private Boolean hasFavorited = null;

    @SerializedName("hasLiked")
    private Boolean hasLiked = null;

    /**
     * Like the other counters here, a boxed Integer that may be null; nothing links it to hasLiked
     * or adjusts it when that flag changes.
     */
    @SerializedName("likes")
    private Integer likes = null;

    @SerializedName("salesAvatar")
    private String salesAvatar = null;

    @SerializedName("salesName")
    private String salesName = null;

    @SerializedName("summary")
    private String summary = null;

    @SerializedName("title")
    private String title = null;

    /**
     * A Long rather than an Integer, so values beyond the int range fit; this class fixes no unit
     * for it.
     */
    @SerializedName("updateTime")
    private Long updateTime = null;

    @SerializedName("views")
    private Integer views = null;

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
     * Get categoryId
     * @return categoryId
     **/
    @ApiModelProperty(value = "")
    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Get categoryName
     * @return categoryName
     **/
    @ApiModelProperty(value = "")
    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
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
    public List<ArticleContent> getContent() {
        // Returns the live list, not a copy, so adding or removing items through it changes this
        // object.
        return content;
    }

    /**
     * Stores the given reference as is; later changes to the caller's list show up here, and
     * passing null leaves getContent returning null.
     */
    public void setContent(List<ArticleContent> content) {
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

    /**
     * Setting this flag does not touch the favorites count; a caller must update both if they are
     * to agree.
     */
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
     * Get summary
     * @return summary
     **/
    @ApiModelProperty(value = "")
    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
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
