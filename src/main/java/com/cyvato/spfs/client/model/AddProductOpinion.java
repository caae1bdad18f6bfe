/*
 * Request body with one opinion string, which Gson serializes under the key opinion; the field is
 * null until setOpinion stores a value.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * AddProductOpinion
 */
@ApiModel(description = "")
public class AddProductOpinion {
    @SerializedName("opinion")
    private String opinion = null;

    /**
     * Get opinion
     * @return opinion
     **/
    @ApiModelProperty(value = "")
    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }
}
