/*
 * Request body pairing a content string with a list of material strings. Gson serializes both
 * under their @SerializedName keys, and both are null until set.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * AddMemoBody
 */
@ApiModel(description = "")
public class AddMemoBody {
    @SerializedName("content")
    private String content = null;

    /**
     * Stored and returned by reference, not copied, so later edits to the caller's list show up in
     * this body.
     */
    @SerializedName("materials")
    private List<String> materials = null;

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
     * Get materials
     * @return materials
     **/
    @ApiModelProperty(value = "")
    public List<String> getMaterials() {
        return materials;
    }

    public void setMaterials(List<String> materials) {
        this.materials = materials;
    }
}
