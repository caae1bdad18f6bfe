/*
 * Represents one option, possibly with nested child options, as Gson maps it from JSON, and unlike
 * Attribute it defines value equality. equals and hashCode both use all four fields, so two
 * options are equal when their ids, content and child lists match element by element.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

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

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass instead of using instanceof means a subclass instance is never equal
        // to a plain AttributeOption.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AttributeOption other = (AttributeOption) o;
        // Objects.equals treats two nulls as equal; children goes through List.equals, which calls
        // each child's equals in order, so options holding [a, b] and [b, a] are unequal.
        return Objects.equals(this.attributeId, other.attributeId) &&
                Objects.equals(this.children, other.children) &&
                Objects.equals(this.content, other.content) &&
                Objects.equals(this.optionId, other.optionId);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal objects get equal hashes; changing a field
        // after the object is stored in a HashSet or as a HashMap key leaves it filed under the
        // old hash.
        return Objects.hash(attributeId, children, content, optionId);
    }
}
