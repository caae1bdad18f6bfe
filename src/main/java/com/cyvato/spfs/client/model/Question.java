/*
 * Holds one question with its id, a brief text, a full text and a list of Option entries, mapped
 * to JSON by Gson through @SerializedName. options starts as an empty ArrayList, so a question
 * parsed without an options key still has a non-null, empty list, while the other fields start
 * null.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Question
 */
@ApiModel(description = "")
public class Question {
    @SerializedName("questionId")
    private Integer questionId = null;

    @SerializedName("options")
    private List<Option> options = new ArrayList<Option>();

    @SerializedName("questionBrief")
    private String questionBrief = null;

    @SerializedName("questionContent")
    private String questionContent = null;

    /**
     * Get questionId
     * @return questionId
     **/
    @ApiModelProperty(value = "")
    public Integer getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Integer questionId) {
        this.questionId = questionId;
    }

    /**
     * Get options
     * @return options
     **/
    @ApiModelProperty(value = "")
    public List<Option> getOptions() {
        // Returns the live list rather than a copy, so edits made through it affect this question.
        return options;
    }

    /**
     * Replaces the list by reference; null is accepted and is then returned by getOptions.
     */
    public void setOptions(List<Option> options) {
        this.options = options;
    }

    /**
     * Get questionBrief
     * @return questionBrief
     **/
    @ApiModelProperty(value = "")
    public String getQuestionBrief() {
        return questionBrief;
    }

    public void setQuestionBrief(String questionBrief) {
        this.questionBrief = questionBrief;
    }

    /**
     * Get questionContent
     * @return questionContent
     **/
    @ApiModelProperty(value = "")
    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }
}
