/*
 * Holds card data for one user: a user id, counts, profile and company strings, two authentication
 * flags, a refer code and a list of Attribute entries, each bound to a JSON key by Gson's
 * @SerializedName. attributes starts as an empty ArrayList, so a payload without that key still
 * yields a non-null list, while every other field starts null. The accessors read or replace
 * fields with no checks and no copies.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * SalesBizCard
 */
@ApiModel(description = "")
public class SalesBizCard {
    @SerializedName("userId")
    private Integer userId = null;

    /**
     * Boxed Integer that is null when absent; no non-negative rule is enforced.
     */
    @SerializedName("activeDays")
    private Integer activeDays = null;

    /**
     * Stored as given; nothing here counts articles or keeps this value in step with other data.
     */
    @SerializedName("articleCount")
    private Integer articleCount = null;

    @SerializedName("attributes")
    private List<Attribute> attributes = new ArrayList<Attribute>();

    @SerializedName("bio")
    private String bio = null;

    @SerializedName("companyName")
    private String companyName = null;

    /**
     * Three-state Boolean: unboxing a null value throws NullPointerException, while
     * Boolean.TRUE.equals(value) reads null as false.
     */
    @SerializedName("isInstitutionAuthed")
    private Boolean isInstitutionAuthed = null;

    /**
     * Independent of isInstitutionAuthed; the two flags may be true, false or null in any
     * combination.
     */
    @SerializedName("isPlatformAuthed")
    private Boolean isPlatformAuthed = null;

    @SerializedName("mobile")
    private String mobile = null;

    /**
     * Kept as a String, so leading zeros and letters are preserved as received.
     */
    @SerializedName("referCode")
    private String referCode = null;

    /**
     * Not tied to userId; changing one never changes the other.
     */
    @SerializedName("userName")
    private String userName = null;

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
     * Get activeDays
     * @return activeDays
     **/
    @ApiModelProperty(value = "")
    public Integer getActiveDays() {
        return activeDays;
    }

    public void setActiveDays(Integer activeDays) {
        this.activeDays = activeDays;
    }

    /**
     * Get articleCount
     * @return articleCount
     **/
    @ApiModelProperty(value = "")
    public Integer getArticleCount() {
        return articleCount;
    }

    public void setArticleCount(Integer articleCount) {
        this.articleCount = articleCount;
    }

    /**
     * Get attributes
     * @return attributes
     **/
    @ApiModelProperty(value = "")
    public List<Attribute> getAttributes() {
        // Returns the live list, so adding to it changes this card.
        return attributes;
    }

    /**
     * Keeps the caller's list by reference, so a later change to that list shows here; null is
     * accepted and is then returned by getAttributes.
     */
    public void setAttributes(List<Attribute> attributes) {
        this.attributes = attributes;
    }

    /**
     * Get bio
     * @return bio
     **/
    @ApiModelProperty(value = "")
    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    /**
     * Get companyName
     * @return companyName
     **/
    @ApiModelProperty(value = "")
    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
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
     * Get mobile
     * @return mobile
     **/
    @ApiModelProperty(value = "")
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Get referCode
     * @return referCode
     **/
    @ApiModelProperty(value = "")
    public String getReferCode() {
        return referCode;
    }

    public void setReferCode(String referCode) {
        this.referCode = referCode;
    }

    /**
     * Get userName
     * @return userName
     **/
    @ApiModelProperty(value = "")
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
