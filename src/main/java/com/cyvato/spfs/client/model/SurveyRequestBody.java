/*
 * Request body with a free-text memo and a list of chosen option ids, mapped by Gson to the keys
 * "memo" and "optionIds".
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * SurveyRequestBody
 */
@ApiModel(description = "")
public class SurveyRequestBody {
    @SerializedName("memo")
    private String memo = null;

    /**
     * Unlike the list fields that start empty in the other models, this starts null, so a new body
     * has no list until setOptionIds is called.
     */
    @SerializedName("optionIds")
    private List<Integer> optionIds = null;

    /**
     * Get memo
     * @return memo
     **/
    @ApiModelProperty(value = "")
    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Get optionIds
     * @return optionIds
     **/
    @ApiModelProperty(value = "")
    public List<Integer> getOptionIds() {
        return optionIds;
    }

    public void setOptionIds(List<Integer> optionIds) {
        this.optionIds = optionIds;
    }
}
