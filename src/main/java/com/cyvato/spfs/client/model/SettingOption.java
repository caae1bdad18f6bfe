/*
 * Carries one string, read from and written to the JSON key "value" through Gson's @SerializedName
 * mapping; the field stays null until it is set or filled from JSON.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * SettingOption
 */
@ApiModel(description = "")
public class SettingOption {
    @SerializedName("value")
    private String value = null;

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
