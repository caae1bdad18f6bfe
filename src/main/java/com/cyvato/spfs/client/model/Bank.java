/*
 * Pairs a bank id with a name for Gson to read from and write to JSON; both start as null, and the
 * accessors only store and return them.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Bank
 */
@ApiModel(description = "")
public class Bank {
    /**
     * Boxed Integer, so an absent id is null rather than 0.
     */
    @SerializedName("bankId")
    private Integer bankId = null;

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
