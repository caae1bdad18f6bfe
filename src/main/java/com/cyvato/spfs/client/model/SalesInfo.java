/*
 * Holds an Integer id, two Boolean flags and four Strings that Gson maps to and from JSON by the
 * keys in the @SerializedName annotations. Getters and setters only read and write the fields; no
 * field depends on another, and none is checked.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * SalesInfo
 */
@ApiModel(description = "")
public class SalesInfo {
    @SerializedName("salesId")
    private Integer salesId = null;

    /**
     * Both flags are boxed Booleans that stay null when the JSON leaves them out; testing one
     * directly in an if statement throws NullPointerException in that case.
     */
    @SerializedName("isInstitutionAuthed")
    private Boolean isInstitutionAuthed = null;

    @SerializedName("isPlatformAuthed")
    private Boolean isPlatformAuthed = null;

    /**
     * The JSON key is spelled salesAvater; renaming the Java field alone changes nothing on the
     * wire, but changing the annotation value changes the key Gson reads and writes.
     */
    @SerializedName("salesAvater")
    private String salesAvater = null;

    @SerializedName("salesBio")
    private String salesBio = null;

    @SerializedName("salesName")
    private String salesName = null;

    @SerializedName("storeImg")
    private String storeImg = null;

    /**
     * Get salesId
     * @return salesId
     **/
    @ApiModelProperty(value = "")
    public Integer getSalesId() {
        // Returns null when the JSON carried no salesId, so callers comparing ids should check for
        // null and use equals, since == on two Integer objects compares references outside the
        // small cached range.
        return salesId;
    }

    public void setSalesId(Integer salesId) {
        this.salesId = salesId;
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
     * Get salesAvater
     * @return salesAvater
     **/
    @ApiModelProperty(value = "")
    public String getSalesAvater() {
        return salesAvater;
    }

    public void setSalesAvater(String salesAvater) {
        this.salesAvater = salesAvater;
    }

    /**
     * Get salesBio
     * @return salesBio
     **/
    @ApiModelProperty(value = "")
    public String getSalesBio() {
        return salesBio;
    }

    public void setSalesBio(String salesBio) {
        this.salesBio = salesBio;
    }

    /**
     * Get salesName
     * @return salesName
     **/
    @ApiModelProperty(value = "")
    public String getSalesName() {
        return salesName;
    }

    public void setSalesName(String salesName) {
        this.salesName = salesName;
    }

    /**
     * Get storeImg
     * @return storeImg
     **/
    @ApiModelProperty(value = "")
    public String getStoreImg() {
        return storeImg;
    }

    public void setStoreImg(String storeImg) {
        this.storeImg = storeImg;
    }
}
