/*
 * Holds one memo with its id, text, creation time and a list of material strings, all mapped by
 * Gson to the JSON keys named on the fields.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Memo
 */
@ApiModel(description = "")
public class Memo {
    @SerializedName("memoId")
    private Integer memoId = null;

    @SerializedName("content")
    private String content = null;

    /**
     * A boxed Long kept as received, with no unit or conversion applied here.
     */
    @SerializedName("createTime")
    private Long createTime = null;

    /**
     * Starts as an empty list, so a memo whose JSON has no materials key still returns a list of
     * size zero. getMaterials hands out this list itself rather than a copy.
     */
    @SerializedName("materials")
    private List<String> materials = new ArrayList<String>();

    /**
     * Get memoId
     * @return memoId
     **/
    @ApiModelProperty(value = "")
    public Integer getMemoId() {
        return memoId;
    }

    public void setMemoId(Integer memoId) {
        this.memoId = memoId;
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
     * Get createTime
     * @return createTime
     **/
    @ApiModelProperty(value = "")
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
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
