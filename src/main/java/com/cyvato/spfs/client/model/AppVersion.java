/*
 * Holds a version description, a url and a version string, each filled by Gson from the JSON key
 * in its @SerializedName. All three are plain strings kept as received, and each starts as null.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * AppVersion
 */
@ApiModel(description = "")
public class AppVersion {
    @SerializedName("description")
    private String description = null;

    @SerializedName("url")
    private String url = null;

    /**
     * Kept as a String, so any ordering or comparison of versions is left to the caller; this
     * class does no parsing.
     */
    @SerializedName("version")
    private String version = null;

    /**
     * Get description
     * @return description
     **/
    @ApiModelProperty(value = "")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Get url
     * @return url
     **/
    @ApiModelProperty(value = "")
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Get version
     * @return version
     **/
    @ApiModelProperty(value = "")
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
