/*
 * Describes one piece of article content as plain fields that Gson reads from and writes to JSON:
 * a text body, a path, a type string and an optional height and width. The getters and setters
 * only return and store the values, with no checks or conversion.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * ArticleContent
 */
@ApiModel(description = "")
public class ArticleContent {
    @SerializedName("content")
    private String content = null;

    /**
     * Stored as given; nothing here checks or resolves it.
     */
    @SerializedName("path")
    private String path = null;

    /**
     * A free-form string, so nothing here limits it to a fixed set of values, unlike the TypeEnum
     * in Attribute.
     */
    @SerializedName("type")
    private String type = null;

    /**
     * Boxed Integer, so an absent dimension stays null; a caller unboxing it to int must check for
     * null first.
     */
    @SerializedName("height")
    private Integer height = null;

    @SerializedName("width")
    private Integer width = null;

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
     * Get path
     * @return path
     **/
    @ApiModelProperty(value = "")
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Get type
     * @return type
     **/
    @ApiModelProperty(value = "")
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Get height
     * @return height
     **/
    @ApiModelProperty(value = "")
    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    /**
     * Get width
     * @return width
     **/
    @ApiModelProperty(value = "")
    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }
}
