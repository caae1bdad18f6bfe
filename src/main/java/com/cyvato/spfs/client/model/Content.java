/*
 * Wraps one string under the JSON key content; it is null until set or parsed, and the class puts
 * no limit on its length or format.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Content
 */
@ApiModel(description = "")
public class Content {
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
