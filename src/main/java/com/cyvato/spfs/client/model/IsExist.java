/*
 * Wraps one Boolean under the JSON key isExist. It is null when the key is missing, so callers
 * must handle three states, not two.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * IsExist
 */
@ApiModel(description = "")
public class IsExist {
    @SerializedName("isExist")
    private Boolean isExist = null;

    /**
     * Get isExist
     * @return isExist
     **/
    @ApiModelProperty(value = "")
    public Boolean getIsExist() {
        return isExist;
    }

    public void setIsExist(Boolean isExist) {
        this.isExist = isExist;
    }
}
