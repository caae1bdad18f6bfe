/*
 * Pairs a category id with its name, both filled by Gson from the JSON keys categoryId and name.
 * Both start as null, so a missing key leaves the field null, and the getters and setters read or
 * replace one field without checks.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * ArticleCategory
 */
@ApiModel(description = "")
public class ArticleCategory {
    @SerializedName("categoryId")
    private Integer categoryId = null;

    @SerializedName("name")
    private String name = null;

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
