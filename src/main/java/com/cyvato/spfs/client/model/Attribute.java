/*
 * Describes a tree of attributes as Gson maps it from JSON: each Attribute can hold child
 * Attributes, two lists of AttributeOption, a TypeEnum type, display and validation strings, and
 * two Boolean flags. The nested TypeEnum binds its constants to lowercase JSON strings, so the
 * JSON value single_choice becomes SINGLE_CHOICE. Lists start empty and the other fields start as
 * null. The accessors store and return values with no validation, and the class defines no equals,
 * so two Attributes compare by identity.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Attribute
 */
@ApiModel(description = "")
public class Attribute {
    @SerializedName("attributeId")
    private Integer attributeId = null;

    /**
     * A self-referencing list, so attributes nest to any depth; a recursive walk ends at leaves
     * whose list is empty, or null after setChildren(null).
     */
    @SerializedName("children")
    private List<Attribute> children = new ArrayList<Attribute>();

    @SerializedName("displayName")
    private String displayName = null;

    @SerializedName("displayType")
    private String displayType = null;

    @SerializedName("isEditable")
    private Boolean isEditable = null;

    @SerializedName("isRequired")
    private Boolean isRequired = null;

    @SerializedName("name")
    private String name = null;

    /**
     * Separate from valuedOptions below; both hold AttributeOption, and nothing here keeps one a
     * subset of the other.
     */
    @SerializedName("options")
    private List<AttributeOption> options = new ArrayList<AttributeOption>();

    /**
     * Gets or Sets type
     */
    public enum TypeEnum {
        /**
         * Gson matches the annotation string rather than the constant name, so the JSON value text
         * maps to TEXT and the constant is written back as text.
         */
        @SerializedName("text")
        TEXT("text"),

        @SerializedName("textarea")
        TEXTAREA("textarea"),

        @SerializedName("single_choice")
        SINGLE_CHOICE("single_choice"),

        @SerializedName("multi_choice")
        MULTI_CHOICE("multi_choice"),

        @SerializedName("date")
        DATE("date"),

        @SerializedName("html")
        HTML("html"),

        @SerializedName("link")
        LINK("link");

        /**
         * The same string as the annotation on each constant; toString returns it, so
         * SINGLE_CHOICE.toString() gives single_choice while name() still gives SINGLE_CHOICE.
         */
        private String value;

        TypeEnum(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // Each constant sets value from a literal, so it is never null and String.valueOf
            // simply returns it.
            return String.valueOf(value);
        }
    }

    /**
     * Typed as the enum, so only the seven strings listed above map to a constant.
     */
    @SerializedName("type")
    private TypeEnum type = null;

    /**
     * A rule string passed through unchanged; nothing in this class evaluates it.
     */
    @SerializedName("validateRule")
    private String validateRule = null;

    @SerializedName("validateTips")
    private String validateTips = null;

    @SerializedName("valuedOptions")
    private List<AttributeOption> valuedOptions = new ArrayList<AttributeOption>();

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
    public List<Attribute> getChildren() {
        return children;
    }

    /**
     * Stores the caller's list itself; passing null replaces the empty default, so readers of
     * getChildren must allow for null.
     */
    public void setChildren(List<Attribute> children) {
        this.children = children;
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
     * Get displayType
     * @return displayType
     **/
    @ApiModelProperty(value = "")
    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    /**
     * Get isEditable
     * @return isEditable
     **/
    @ApiModelProperty(value = "")
    public Boolean getIsEditable() {
        return isEditable;
    }

    public void setIsEditable(Boolean isEditable) {
        this.isEditable = isEditable;
    }

    /**
     * Get isRequired
     * @return isRequired
     **/
    @ApiModelProperty(value = "")
    public Boolean getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(Boolean isRequired) {
        this.isRequired = isRequired;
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

    /**
     * Get type
     * @return type
     **/
    @ApiModelProperty(value = "")
    public TypeEnum getType() {
        return type;
    }

    public void setType(TypeEnum type) {
        this.type = type;
    }

    /**
     * Get validateRule
     * @return validateRule
     **/
    @ApiModelProperty(value = "")
    public String getValidateRule() {
        return validateRule;
    }

    public void setValidateRule(String validateRule) {
        this.validateRule = validateRule;
    }

    /**
     * Get validateTips
     * @return validateTips
     **/
    @ApiModelProperty(value = "")
    public String getValidateTips() {
        return validateTips;
    }

    public void setValidateTips(String validateTips) {
        this.validateTips = validateTips;
    }

    /**
     * Get valuedOptions
     * @return valuedOptions
     **/
    @ApiModelProperty(value = "")
    public List<AttributeOption> getValuedOptions() {
        return valuedOptions;
    }

    public void setValuedOptions(List<AttributeOption> valuedOptions) {
        this.valuedOptions = valuedOptions;
    }
}
