/*
 * Carries one media entry as a plain data holder: each private field is bound to a JSON key of the
 * same spelling through Gson's @SerializedName, and each getter and setter pair reads or replaces
 * that field with no checks. All six fields start null, so any key absent from parsed JSON leaves
 * its field null. The numeric fields use boxed Integer, so that null stays distinct from 0, and
 * callers must null-check before unboxing.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * ProductMedia
 */
@ApiModel(description = "")
public class ProductMedia {
    @SerializedName("mediaId")
    private Integer mediaId = null;

    @SerializedName("name")
    private String name = null;

    @SerializedName("path")
    private String path = null;

    /**
     * No unit is stated here; because the field is boxed, a missing size reads as null rather than
     * zero.
     */
    @SerializedName("size")
    private Integer size = null;

    @SerializedName("thumbnail")
    private String thumbnail = null;

    @SerializedName("type")
    private String type = null;

    /**
     * Get mediaId
     * @return mediaId
     **/
    @ApiModelProperty(value = "")
    public Integer getMediaId() {
        return mediaId;
    }

    public void setMediaId(Integer mediaId) {
        this.mediaId = mediaId;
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
     * Get size
     * @return size
     **/
    @ApiModelProperty(value = "")
    public Integer getSize() {
        return size;
    }

    /**
     * Accepts null, which clears the value, and performs no range check, so a negative number is
     * stored as given.
     */
    public void setSize(Integer size) {
        this.size = size;
    }

    /**
     * Get thumbnail
     * @return thumbnail
     **/
    @ApiModelProperty(value = "")
    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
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
}
