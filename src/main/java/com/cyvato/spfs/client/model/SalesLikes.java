/*
 * Represents one entry with three Integer ids, three Strings and a Long, filled by Gson from the
 * JSON keys named in the @SerializedName annotations and read back through getters. All fields
 * start null. No method links the ids to the title, comment or name strings, so their consistency
 * rests on the data supplied.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * SalesLikes
 */
@ApiModel(description = "")
public class SalesLikes {
    @SerializedName("customerId")
    private Integer customerId = null;

    @SerializedName("articleId")
    private Integer articleId = null;

    /**
     * commentId and articleId are independent nullable Integers; the class does not require either
     * one to be set.
     */
    @SerializedName("commentId")
    private Integer commentId = null;

    @SerializedName("articleTitle")
    private String articleTitle = null;

    @SerializedName("commentContent")
    private String commentContent = null;

    @SerializedName("customerAvatar")
    private String customerAvatar = null;

    @SerializedName("customerName")
    private String customerName = null;

    /**
     * Held as a Long, so values past the int range, such as 5000000000, fit; as a boxed value it
     * is null when absent.
     */
    @SerializedName("likeTime")
    private Long likeTime = null;

    /**
     * Get customerId
     * @return customerId
     **/
    @ApiModelProperty(value = "")
    public Integer getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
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
     * Get articleTitle
     * @return articleTitle
     **/
    @ApiModelProperty(value = "")
    public String getArticleTitle() {
        return articleTitle;
    }

    /**
     * Strings are stored exactly as given; an empty title stays empty and is still serialized,
     * unlike null.
     */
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
     * Get customerAvatar
     * @return customerAvatar
     **/
    @ApiModelProperty(value = "")
    public String getCustomerAvatar() {
        return customerAvatar;
    }

    public void setCustomerAvatar(String customerAvatar) {
        this.customerAvatar = customerAvatar;
    }

    /**
     * Get customerName
     * @return customerName
     **/
    @ApiModelProperty(value = "")
    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * Get likeTime
     * @return likeTime
     **/
    @ApiModelProperty(value = "")
    public Long getLikeTime() {
        // Unboxing a null likeTime into a long, for instance in a comparison used for sorting,
        // throws NullPointerException.
        return likeTime;
    }

    /**
     * Stores the value with no check, so a negative number is kept as is.
     */
    public void setLikeTime(Long likeTime) {
        this.likeTime = likeTime;
    }
}
