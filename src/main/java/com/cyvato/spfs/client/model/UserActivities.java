/*
 * Groups one user's list of Activity entries with that user's id, avatar, name and two
 * authentication flags. Gson binds each field to its annotated JSON key; the activities list
 * begins empty while every other field begins null.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * UserActivities
 */
@ApiModel(description = "")
public class UserActivities {
    @SerializedName("userId")
    private Integer userId = null;

    /**
     * Non-null by default so callers can loop over it directly; the setter stores the caller's
     * list itself, so later changes to that list show through this object.
     */
    @SerializedName("activities")
    private List<Activity> activities = new ArrayList<Activity>();

    @SerializedName("avatar")
    private String avatar = null;

    /**
     * Boxed Boolean where null is a third state meaning the value was not set; unboxing it in a
     * plain if test throws NullPointerException on null, while Boolean.TRUE.equals on the value
     * does not.
     */
    @SerializedName("isInstitutionAuthed")
    private Boolean isInstitutionAuthed = null;

    /**
     * The same three-state rule as isInstitutionAuthed applies here.
     */
    @SerializedName("isPlatformAuthed")
    private Boolean isPlatformAuthed = null;

    @SerializedName("name")
    private String name = null;

    /**
     * Get userId
     * @return userId
     **/
    @ApiModelProperty(value = "")
    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * Get activities
     * @return activities
     **/
    @ApiModelProperty(value = "")
    public List<Activity> getActivities() {
        return activities;
    }

    public void setActivities(List<Activity> activities) {
        this.activities = activities;
    }

    /**
     * Get avatar
     * @return avatar
     **/
    @ApiModelProperty(value = "")
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Get isInstitutionAuthed
     * @return isInstitutionAuthed
     **/
    @ApiModelProperty(value = "")
    public Boolean getIsInstitutionAuthed() {
        return isInstitutionAuthed;
    }

    public void setIsInstitutionAuthed(Boolean isInstitutionAuthed) {
        this.isInstitutionAuthed = isInstitutionAuthed;
    }

    /**
     * Get isPlatformAuthed
     * @return isPlatformAuthed
     **/
    @ApiModelProperty(value = "")
    public Boolean getIsPlatformAuthed() {
        return isPlatformAuthed;
    }

    public void setIsPlatformAuthed(Boolean isPlatformAuthed) {
        this.isPlatformAuthed = isPlatformAuthed;
    }

    /**
     * Get name
     * @return name
     **/
    @ApiModelProperty(value = "")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
