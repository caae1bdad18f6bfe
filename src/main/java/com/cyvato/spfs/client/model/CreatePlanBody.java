/*
 * Wraps one string under the JSON key content for Gson; it has the same JSON shape as Content, so
 * either class can parse what the other writes.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * CreatePlanBody
 */
@ApiModel(description = "")
public class CreatePlanBody {
    @SerializedName("content")
    private String content = null;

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
}
