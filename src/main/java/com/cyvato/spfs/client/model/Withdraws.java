/*
 * A withdrawAmount paired with a list of Withdraw records, bound by Gson to the keys
 * "withdrawAmount" and "withdraws".
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Withdraws
 */
@ApiModel(description = "")
public class Withdraws {
    /**
     * Stored on its own; nothing here sums the amounts in withdraws, so it need not equal their
     * total.
     */
    @SerializedName("withdrawAmount")
    private Float withdrawAmount = null;

    /**
     * Starts as an empty list; setWithdraws replaces it with the caller's list, null included.
     */
    @SerializedName("withdraws")
    private List<Withdraw> withdraws = new ArrayList<Withdraw>();

    /**
     * Get withdrawAmount
     * @return withdrawAmount
     **/
    @ApiModelProperty(value = "")
    public Float getWithdrawAmount() {
        return withdrawAmount;
    }

    public void setWithdrawAmount(Float withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }

    /**
     * Get withdraws
     * @return withdraws
     **/
    @ApiModelProperty(value = "")
    public List<Withdraw> getWithdraws() {
        return withdraws;
    }

    public void setWithdraws(List<Withdraw> withdraws) {
        this.withdraws = withdraws;
    }
}
