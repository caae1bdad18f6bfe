/*
 * Holds one activity entry tied to an article, read from and written to JSON by Gson under the key
 * in each field's @SerializedName. Every field starts as null, so after parsing a null means the
 * key was absent or null in the JSON. Callers must check the Integer, Long and Boolean values for
 * null before unboxing them. The nested TypeEnum names the kind of activity and carries its JSON
 * string, which toString returns. Each getter and setter reads or replaces one field with no
 * checks and no copying.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Activity
 */
@ApiModel(description = "")
public class Activity {
    @SerializedName("articleId")
    private Integer articleId = null;

    @SerializedName("articleTitle")
    private String articleTitle = null;

    @SerializedName("commentContent")
    private String commentContent = null;

    @SerializedName("createdTime")
    private Long createdTime = null;

    @SerializedName("favorites")
    private Integer favorites = null;

    @SerializedName("likes")
    private Integer likes = null;

    /**
     * Gets or Sets type
     */
    public enum TypeEnum {
        @SerializedName("article")
        ARTICLE("article"),

        @SerializedName("like")
        LIKE("like"),

        @SerializedName("likeComment")
        LIKECOMMENT("likeComment"),

        @SerializedName("comment")
        COMMENT("comment"),

        @SerializedName("reply")
        REPLY("reply");

        /**
         * The JSON string for the constant, set once from the constructor argument; every constant
         * passes a literal, so it is never null.
         */
        private String value;

        TypeEnum(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // Returns the wire string, so concatenating or logging a TypeEnum gives likeComment
            // rather than LIKECOMMENT.
            return String.valueOf(value);
        }
    }

    /**
     * Null when the JSON had no type key or had a type this enum does not list.
     */
    @SerializedName("type")
    private TypeEnum type = null;

    /**
     * Boolean wrapper rather than boolean, so an unknown value (null) stays distinct from false.
     */
    @SerializedName("hasFavorite")
    private Boolean hasFavorite = null;

    @SerializedName("hasLiked")
    private Boolean hasLiked = null;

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
     * Get articleTitle
     * @return articleTitle
     **/
    @ApiModelProperty(value = "")
    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    /**
     * Get commentContent
     * @return commentContent
     **/
    @ApiModelProperty(value = "")
    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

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
     * Get type
     * @return type
     **/
    @ApiModelProperty(value = "")
    public TypeEnum getType() {
        return type;
    }

    public void setType(TypeEnum type) {
        this.type = type;
    }

    /**
     * Get hasFavorite
     * @return hasFavorite
     **/
    @ApiModelProperty(value = "")
    public Boolean getHasFavorite() {
        return hasFavorite;
    }

    public void setHasFavorite(Boolean hasFavorite) {
        this.hasFavorite = hasFavorite;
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
}
