package com.talraria.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * A qualification (certificate) of the business card; only its name is shown and edited.
 */
public class CardQualificationModel {

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
