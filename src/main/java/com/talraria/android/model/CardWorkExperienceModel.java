/*
 * Gson model of one work-experience entry on the business card. It holds five text fields under
 * JSON keys of the same names and adds no logic of its own.
 */
package com.talraria.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * One work-experience entry of the business card, stored in the card's JSON list.
 */
public class CardWorkExperienceModel {

    /**
     * The annotation fixes the JSON key, so the field can be renamed without breaking stored
     * cards.
     */
    @SerializedName("company")
    private String company;

    @SerializedName("department")
    private String department;

    @SerializedName("position")
    private String position;

    /**
     * startDate and endDate stay as strings; their format and order are never validated here.
     */
    @SerializedName("startDate")
    private String startDate;

    @SerializedName("endDate")
    private String endDate;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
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
