package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * AttributeOption
 */
@ApiModel(description = "")
public class AttributeOption {
    @SerializedName("attributeId")
    private Integer attributeId = null;

    @SerializedName("children")
    private List<AttributeOption> children = new ArrayList<AttributeOption>();

    @SerializedName("content")
    private String content = null;

    @SerializedName("optionId")
    private Integer optionId = null;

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
     * Get children
     * @return children
     **/
    @ApiModelProperty(value = "")
    public List<AttributeOption> getChildren() {
        return children;
    }

    public void setChildren(List<AttributeOption> children) {
        this.children = children;
    }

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
     * Get optionId
     * @return optionId
     **/
    @ApiModelProperty(value = "")
    public Integer getOptionId() {
        return optionId;
    }

    public void setOptionId(Integer optionId) {
        this.optionId = optionId;
    }
}
