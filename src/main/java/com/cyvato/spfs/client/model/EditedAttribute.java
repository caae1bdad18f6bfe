/*
 * Pairs an attribute id with its AttributeOption entries, as one element of the attributes list in
 * EditCustomerBody and EditProductBody.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * EditedAttribute
 */
@ApiModel(description = "")
public class EditedAttribute {
    @SerializedName("attributeId")
    private Integer attributeId = null;

    /**
     * Starts empty so options can be added straight away through getOptions, which returns this
     * same list rather than a copy.
     */
    @SerializedName("options")
    private List<AttributeOption> options = new ArrayList<AttributeOption>();

    /**
     * Get attributeId
     * @return attributeId
     **/
    @ApiModelProperty(value = "")
    public Integer getAttributeId() {
        return attributeId;
    }

    public void setAttributeId(Integer attributeId) {
        this.attributeId = attributeId;
    }

    /**
     * Get options
     * @return options
     **/
    @ApiModelProperty(value = "")
    public List<AttributeOption> getOptions() {
        return options;
    }

    public void setOptions(List<AttributeOption> options) {
        this.options = options;
    }
}
