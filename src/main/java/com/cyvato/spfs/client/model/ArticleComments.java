/*
 * Holds a page of comments on an article together with a count, mapped by Gson from the JSON keys
 * named in the annotations; the count is a separate field, and nothing here keeps it equal to the
 * list's size.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * ArticleComments
 */
@ApiModel(description = "")
public class ArticleComments {
    /**
     * Starts as an empty list, so a response without this key leaves an empty list rather than
     * null.
     */
    @SerializedName("comments")
    private List<ArticleComment> comments = new ArrayList<ArticleComment>();

    @SerializedName("count")
    private Integer count = null;

    /**
     * Get comments
     * @return comments
     **/
    @ApiModelProperty(value = "")
    public List<ArticleComment> getComments() {
        return comments;
    }

    public void setComments(List<ArticleComment> comments) {
        this.comments = comments;
    }

    /**
     * Get count
     * @return count
     **/
    @ApiModelProperty(value = "")
    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
