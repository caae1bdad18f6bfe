/*
 * Holds a card id, a commission id, a password string and a transaction id, mapped by Gson to
 * same-named JSON keys. Every field starts as null, and each accessor stores or returns the value
 * with no check or transformation.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * PostSalesWithdrawBody
 */
@ApiModel(description = "")
public class PostSalesWithdrawBody {
    @SerializedName("cardId")
    private Integer cardId = null;

    @SerializedName("commissionId")
    private Integer commissionId = null;

    /**
     * Kept as a plain String in memory and written to JSON under "password" whenever it is
     * non-null.
     */
    @SerializedName("password")
    private String password = null;

    @SerializedName("transactionId")
    private Integer transactionId = null;

    /**
     * Get cardId
     * @return cardId
     **/
    @ApiModelProperty(value = "")
    public Integer getCardId() {
        return cardId;
    }

    public void setCardId(Integer cardId) {
        this.cardId = cardId;
    }

    /**
     * Get commissionId
     * @return commissionId
     **/
    @ApiModelProperty(value = "")
    public Integer getCommissionId() {
        return commissionId;
    }

    public void setCommissionId(Integer commissionId) {
        this.commissionId = commissionId;
    }

    /**
     * Get password
     * @return password
     **/
    @ApiModelProperty(value = "")
    public String getPassword() {
        // Returns the exact String that was set, with no masking.
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Get transactionId
     * @return transactionId
     **/
    @ApiModelProperty(value = "")
    public Integer getTransactionId() {
        return transactionId;
    }

    /**
     * No rule here ties transactionId to commissionId; both can be set, one, or neither.
     */
    public void setTransactionId(Integer transactionId) {
        this.transactionId = transactionId;
    }
}
