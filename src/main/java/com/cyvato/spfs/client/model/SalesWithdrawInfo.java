/*
 * Holds a card, a list of PrincipalWithdraw entries under "commissions" and a totalAmount, each
 * bound by Gson to the JSON key named in its @SerializedName annotation.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * SalesWithdrawInfo
 */
@ApiModel(description = "")
public class SalesWithdrawInfo {
    @SerializedName("card")
    private Card card = null;

    /**
     * Starts as an empty list rather than null, so a freshly built object can be appended to
     * without a null check.
     */
    @SerializedName("commissions")
    private List<PrincipalWithdraw> commissions = new ArrayList<PrincipalWithdraw>();

    @SerializedName("totalAmount")
    private Float totalAmount = null;

    /**
     * Get card
     * @return card
     **/
    @ApiModelProperty(value = "")
    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    /**
     * Get commissions
     * @return commissions
     **/
    @ApiModelProperty(value = "")
    public List<PrincipalWithdraw> getCommissions() {
        return commissions;
    }

    /**
     * Stores the given list itself, not a copy; passing null replaces the empty default with null.
     */
    public void setCommissions(List<PrincipalWithdraw> commissions) {
        this.commissions = commissions;
    }

    /**
     * Get totalAmount
     * @return totalAmount
     **/
    @ApiModelProperty(value = "")
    public Float getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Float totalAmount) {
        this.totalAmount = totalAmount;
    }
}
