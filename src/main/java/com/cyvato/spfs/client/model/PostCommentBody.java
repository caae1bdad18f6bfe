/*
 * Holds an article id, a comment id and the comment content, mapped by Gson to same-named JSON
 * keys. Every field starts as null and is stored and returned as given.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * PostCommentBody
 */
@ApiModel(description = "")
public class PostCommentBody {
    @SerializedName("articleId")
    private Integer articleId = null;

    /**
     * Independent of articleId; nothing here requires either to be set, and either may stay null,
     * which Gson omits from output under its default settings.
     */
    @SerializedName("commentId")
    private Integer commentId = null;

    @SerializedName("content")
    private String content = null;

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
}
