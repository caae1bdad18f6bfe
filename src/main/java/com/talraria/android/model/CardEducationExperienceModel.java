/*
 * Gson model of one education entry on the business card. Each field is bound to a JSON key of the
 * same name, and the class does nothing beyond holding and returning the values.
 */
package com.talraria.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * One education entry of the business card, stored in the card's JSON list.
 */
public class CardEducationExperienceModel {

    /**
     * The JSON key comes from the annotation, so renaming the field doesn't change the wire name.
     */
    @SerializedName("university")
    private String university;

    @SerializedName("major")
    private String major;

    @SerializedName("degree")
    private String degree;

    /**
     * Both dates are kept as plain text exactly as read; nothing here parses them or checks that
     * the start date comes before the end date.
     */
    @SerializedName("startDate")
    private String startDate;

    @SerializedName("endDate")
    private String endDate;

    public String getUniversity() {
        return university;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
