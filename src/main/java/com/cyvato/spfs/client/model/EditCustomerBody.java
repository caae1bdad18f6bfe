/*
 * Carries an alias, a group id and a list of EditedAttribute entries as one Gson-mapped JSON body.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * EditCustomerBody
 */
@ApiModel(description = "")
public class EditCustomerBody {
    @SerializedName("alias")
    private String alias = null;

    /**
     * Unlike the list fields in several other models here, this one starts as null, so it must be
     * set before callers add to getAttributes(). Under Gson's default settings a null list is left
     * out of the JSON entirely.
     */
    @SerializedName("attributes")
    private List<EditedAttribute> attributes = null;

    @SerializedName("groupId")
    private Integer groupId = null;

    /**
     * Get alias
     * @return alias
     **/
    @ApiModelProperty(value = "")
    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Get attributes
     * @return attributes
     **/
    @ApiModelProperty(value = "")
    public List<EditedAttribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<EditedAttribute> attributes) {
        this.attributes = attributes;
    }

    /**
     * Get groupId
     * @return groupId
     **/
    @ApiModelProperty(value = "")
    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }
}
