/*
 * Request body with a category id, a title, a status and a list of ArticleContent items, each
 * written to JSON by Gson under the key in its @SerializedName. Its StatusEnum is a separate
 * nested type from ArticleBody.StatusEnum, though both share the same two wire strings, so a value
 * of one cannot be assigned to the other. All fields start as null until set.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * ArticleBodyV2
 */
@ApiModel(description = "")
public class ArticleBodyV2 {
    @SerializedName("categoryId")
    private Integer categoryId = null;

    /**
     * The list reference is stored and returned as is, so later changes to that list alter this
     * body.
     */
    @SerializedName("content")
    private List<ArticleContent> content = null;

    /**
     * Gets or Sets status
     */
    public enum StatusEnum {
        /**
         * Gson writes and reads this constant as draft; under Gson's default enum handling, a
         * string not listed here reads back as null.
         */
        @SerializedName("draft")
        DRAFT("draft"),

        @SerializedName("published")
        PUBLISHED("published");

        private String value;

        StatusEnum(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }

    @SerializedName("status")
    private StatusEnum status = null;

    @SerializedName("title")
    private String title = null;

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
     * Get content
     * @return content
     **/
    @ApiModelProperty(value = "")
    public List<ArticleContent> getContent() {
        return content;
    }

    public void setContent(List<ArticleContent> content) {
        this.content = content;
    }

    /**
     * Get status
     * @return status
     **/
    @ApiModelProperty(value = "")
    public StatusEnum getStatus() {
        return status;
    }

    public void setStatus(StatusEnum status) {
        this.status = status;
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
}
