/*
 * Carries a bank id, a card number and a name as one JSON object through Gson. The card number is
 * a String, so leading zeros and lengths beyond the range of a long are kept intact; nothing here
 * checks its digits or that bankId is set.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * CreateCardBody
 */
@ApiModel(description = "")
public class CreateCardBody {
    @SerializedName("bankId")
    private Integer bankId = null;

    @SerializedName("cardNumber")
    private String cardNumber = null;

    @SerializedName("name")
    private String name = null;

    /**
     * Get bankId
     * @return bankId
     **/
    @ApiModelProperty(value = "")
    public Integer getBankId() {
        return bankId;
    }

    public void setBankId(Integer bankId) {
        this.bankId = bankId;
    }

    /**
     * Get cardNumber
     * @return cardNumber
     **/
    @ApiModelProperty(value = "")
    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    /**
     * Get name
     * @return name
     **/
    @ApiModelProperty(value = "")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
