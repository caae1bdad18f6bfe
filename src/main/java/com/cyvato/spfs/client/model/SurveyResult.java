/*
 * Survey answers: a list of Question entries plus a memo and a survey type string for each of two
 * sides, sales and user. Gson fills each field from the JSON key in its @SerializedName.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * SurveyResult
 */
@ApiModel(description = "")
public class SurveyResult {
    /**
     * Begins as an empty list, so reading it on an object built in code gives no null; calling the
     * setter with null undoes that.
     */
    @SerializedName("questions")
    private List<Question> questions = new ArrayList<Question>();

    @SerializedName("salesMemo")
    private String salesMemo = null;

    /**
     * The Java name and the JSON key are both spelled "salesSuveryType", and Gson matches by the
     * annotation string, so that string must equal the key the JSON actually uses or the field
     * stays null.
     */
    @SerializedName("salesSuveryType")
    private String salesSuveryType = null;

    @SerializedName("userMemo")
    private String userMemo = null;

    /**
     * The same key-matching rule as for salesSuveryType applies here.
     */
    @SerializedName("userSuveryType")
    private String userSuveryType = null;

    /**
     * Get questions
     * @return questions
     **/
    @ApiModelProperty(value = "")
    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    /**
     * Get salesMemo
     * @return salesMemo
     **/
    @ApiModelProperty(value = "")
    public String getSalesMemo() {
        return salesMemo;
    }

    public void setSalesMemo(String salesMemo) {
        this.salesMemo = salesMemo;
    }

    /**
     * Get salesSuveryType
     * @return salesSuveryType
     **/
    @ApiModelProperty(value = "")
    public String getSalesSuveryType() {
        return salesSuveryType;
    }

    public void setSalesSuveryType(String salesSuveryType) {
        this.salesSuveryType = salesSuveryType;
    }

    /**
     * Get userMemo
     * @return userMemo
     **/
    @ApiModelProperty(value = "")
    public String getUserMemo() {
        return userMemo;
    }

    public void setUserMemo(String userMemo) {
        this.userMemo = userMemo;
    }

    /**
     * Get userSuveryType
     * @return userSuveryType
     **/
    @ApiModelProperty(value = "")
    public String getUserSuveryType() {
        return userSuveryType;
    }

    public void setUserSuveryType(String userSuveryType) {
        this.userSuveryType = userSuveryType;
    }
}
