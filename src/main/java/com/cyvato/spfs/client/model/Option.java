/*
 * Describes one option with an id, a content string and two further strings, sales and user, all
 * bound by Gson to the JSON keys named on the fields.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Option
 */
@ApiModel(description = "")
public class Option {
    /**
     * Boxed Integer, so an option read without an optionId keeps null instead of 0.
     */
    @SerializedName("optionId")
    private Integer optionId = null;

    @SerializedName("content")
    private String content = null;

    /**
     * Typed as String, not a number, so whatever text arrives under sales is kept unparsed;
     * numeric use requires parsing by the caller.
     */
    @SerializedName("sales")
    private String sales = null;

    @SerializedName("user")
    private String user = null;

    /**
     * Get optionId
     * @return optionId
     **/
    @ApiModelProperty(value = "")
    public Integer getOptionId() {
        return optionId;
    }

    public void setOptionId(Integer optionId) {
        this.optionId = optionId;
    }

    /**
     * Get content
     * @return content
     **/
    @ApiModelProperty(value = "")
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Get sales
     * @return sales
     **/
    @ApiModelProperty(value = "")
    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    /**
     * Get user
     * @return user
     **/
    @ApiModelProperty(value = "")
    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
