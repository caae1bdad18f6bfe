/*
 * Holds one commission entry as Gson reads or writes it, pairing a user and a product with an
 * amount, a time value and display strings. All seven fields are boxed types that start as null,
 * so a key missing from the JSON leaves its getter returning null rather than zero; a caller that
 * unboxes, for example into an int or a float, must check for null first.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Commission
 */
@ApiModel(description = "")
public class Commission {
    /**
     * Integer rather than int, so an absent userId stays null and can be told apart from 0.
     */
    @SerializedName("userId")
    private Integer userId = null;

    @SerializedName("productId")
    private Integer productId = null;

    /**
     * Boxed Float, so a missing amount is null, and reading it into a float primitive throws
     * NullPointerException.
     */
    @SerializedName("commissionAmount")
    private Float commissionAmount = null;

    /**
     * Kept as a Long number that passes through unchanged; this class applies no unit or time zone
     * to it.
     */
    @SerializedName("createTime")
    private Long createTime = null;

    @SerializedName("productName")
    private String productName = null;

    @SerializedName("userAvatar")
    private String userAvatar = null;

    @SerializedName("userName")
    private String userName = null;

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
     * Get productId
     * @return productId
     **/
    @ApiModelProperty(value = "")
    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    /**
     * Get commissionAmount
     * @return commissionAmount
     **/
    @ApiModelProperty(value = "")
    public Float getCommissionAmount() {
        return commissionAmount;
    }

    public void setCommissionAmount(Float commissionAmount) {
        this.commissionAmount = commissionAmount;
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
     * Get productName
     * @return productName
     **/
    @ApiModelProperty(value = "")
    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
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
