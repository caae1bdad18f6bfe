/*
 * Holds one card record as Gson maps it from JSON: a card id, a bank id and bank name, a string of
 * the last four digits, and a number string. bankId and bankName are plain fields, not a link to a
 * Bank object, and nothing here keeps them consistent with each other.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Card
 */
@ApiModel(description = "")
public class Card {
    @SerializedName("cardId")
    private Integer cardId = null;

    @SerializedName("bankId")
    private Integer bankId = null;

    @SerializedName("bankName")
    private String bankName = null;

    /**
     * Stored as its own string apart from cardNumber; nothing here derives it from cardNumber or
     * checks its length.
     */
    @SerializedName("cardLast4Digits")
    private String cardLast4Digits = null;

    /**
     * A String, so leading zeros and separators are kept as given; no format check is made.
     */
    @SerializedName("cardNumber")
    private String cardNumber = null;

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
     * Get bankName
     * @return bankName
     **/
    @ApiModelProperty(value = "")
    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * Get cardLast4Digits
     * @return cardLast4Digits
     **/
    @ApiModelProperty(value = "")
    public String getCardLast4Digits() {
        return cardLast4Digits;
    }

    public void setCardLast4Digits(String cardLast4Digits) {
        this.cardLast4Digits = cardLast4Digits;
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
}
