/*
 * A node holding a string value and at most one nested ValuedOptions under "children", so nodes
 * chain downward one child at a time.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * ValuedOptions
 */
@ApiModel(description = "")
public class ValuedOptions {
    /**
     * A single object, not a list, so the JSON "children" value must be an object to bind here; an
     * array will not bind, and null ends the chain.
     */
    @SerializedName("children")
    private ValuedOptions children = null;

    @SerializedName("value")
    private String value = null;

    /**
     * Get children
     * @return children
     **/
    @ApiModelProperty(value = "")
    public ValuedOptions getChildren() {
        return children;
    }

    public void setChildren(ValuedOptions children) {
        this.children = children;
    }

    /**
     * Get value
     * @return value
     **/
    @ApiModelProperty(value = "")
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
