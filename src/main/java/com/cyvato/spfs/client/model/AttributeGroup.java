/*
 * Groups a list of Attribute objects under a display name and an icon string, as Gson maps them
 * from JSON. The list starts empty and the two strings start as null, and the accessors store and
 * return values without checks.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * AttributeGroup
 */
@ApiModel(description = "")
public class AttributeGroup {
    /**
     * Returned and stored by reference, so edits made through getAttributes change this group
     * directly.
     */
    @SerializedName("attributes")
    private List<Attribute> attributes = new ArrayList<Attribute>();

    @SerializedName("displayName")
    private String displayName = null;

    /**
     * A plain string; nothing here checks its form.
     */
    @SerializedName("icon")
    private String icon = null;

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
     * Get displayName
     * @return displayName
     **/
    @ApiModelProperty(value = "")
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Get icon
     * @return icon
     **/
    @ApiModelProperty(value = "")
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
