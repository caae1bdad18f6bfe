/*
 * Holds one setting of a product, mapped to and from JSON by Gson through the @SerializedName key
 * on each field. The scalar fields start null, while options starts as an empty ArrayList, so a
 * payload without an options key yields an empty list rather than null. The accessors only read or
 * replace fields, with no validation or copying.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * ProductSetting
 */
@ApiModel(description = "")
public class ProductSetting {
    @SerializedName("displayName")
    private String displayName = null;

    /**
     * Boxed Boolean: null means the flag was not supplied, and unboxing it directly throws
     * NullPointerException.
     */
    @SerializedName("isRequired")
    private Boolean isRequired = null;

    @SerializedName("name")
    private String name = null;

    @SerializedName("options")
    private List<SettingOption> options = new ArrayList<SettingOption>();

    @SerializedName("valuedOptions")
    private ValuedOptions valuedOptions = null;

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
    public List<SettingOption> getOptions() {
        // Returns the live list rather than a copy, so adding or removing entries through it
        // changes this object.
        return options;
    }

    /**
     * Keeps the passed list by reference; passing null makes getOptions return null afterwards.
     */
    public void setOptions(List<SettingOption> options) {
        this.options = options;
    }

    /**
     * Get valuedOptions
     * @return valuedOptions
     **/
    @ApiModelProperty(value = "")
    public ValuedOptions getValuedOptions() {
        return valuedOptions;
    }

    public void setValuedOptions(ValuedOptions valuedOptions) {
        this.valuedOptions = valuedOptions;
    }
}
