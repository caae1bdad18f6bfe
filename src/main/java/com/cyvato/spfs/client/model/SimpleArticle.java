/*
 * Pairs an article id with a summary string, the two fields bound by Gson to the JSON keys
 * "articleId" and "summary"; both start null.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * SimpleArticle
 */
@ApiModel(description = "")
public class SimpleArticle {
    /**
     * Integer rather than int, so null means no id was set or received, which is distinct from
     * zero.
     */
    @SerializedName("articleId")
    private Integer articleId = null;

    @SerializedName("summary")
    private String summary = null;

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
}
