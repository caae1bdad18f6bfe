/*
 * Wraps one Integer under the JSON key count; because it is boxed, it reads as null rather than 0
 * when the key is absent.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Count
 */
@ApiModel(description = "")
public class Count {
    @SerializedName("count")
    private Integer count = null;

    /**
     * Get count
     * @return count
     **/
    @ApiModelProperty(value = "")
    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
