/*
 * Groups the settings data of a product, two strings and three lists, bound to JSON keys by Gson's
 * @SerializedName. The attributes, media and setting lists start as empty ArrayLists, so a payload
 * missing any of those keys yields an empty list instead of null, while assets and productOpinion
 * start null. Because media holds ProductMedia entries and setting holds ProductSetting entries,
 * parsing this object also builds those nested objects.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * ProductSettings
 */
@ApiModel(description = "")
public class ProductSettings {
    @SerializedName("assets")
    private String assets = null;

    @SerializedName("attributes")
    private List<Attribute> attributes = new ArrayList<Attribute>();

    @SerializedName("media")
    private List<ProductMedia> media = new ArrayList<ProductMedia>();

    @SerializedName("productOpinion")
    private String productOpinion = null;

    @SerializedName("setting")
    private List<ProductSetting> setting = new ArrayList<ProductSetting>();

    /**
     * Get assets
     * @return assets
     **/
    @ApiModelProperty(value = "")
    public String getAssets() {
        return assets;
    }

    public void setAssets(String assets) {
        this.assets = assets;
    }

    /**
     * Get attributes
     * @return attributes
     **/
    @ApiModelProperty(value = "")
    public List<Attribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<Attribute> attributes) {
        this.attributes = attributes;
    }

    /**
     * Get media
     * @return media
     **/
    @ApiModelProperty(value = "")
    public List<ProductMedia> getMedia() {
        // Returns the live list; edits made through it change this object.
        return media;
    }

    /**
     * Stores the caller's list by reference without copying; null is accepted and is then returned
     * by getMedia.
     */
    public void setMedia(List<ProductMedia> media) {
        this.media = media;
    }

    /**
     * Get productOpinion
     * @return productOpinion
     **/
    @ApiModelProperty(value = "")
    public String getProductOpinion() {
        return productOpinion;
    }

    public void setProductOpinion(String productOpinion) {
        this.productOpinion = productOpinion;
    }

    /**
     * Get setting
     * @return setting
     **/
    @ApiModelProperty(value = "")
    public List<ProductSetting> getSetting() {
        return setting;
    }

    /**
     * Follows the same rules as setMedia: the list is not copied, and null is accepted.
     */
    public void setSetting(List<ProductSetting> setting) {
        this.setting = setting;
    }
}
