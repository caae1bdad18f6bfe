/*
 * Holds the fuller record for one company as exchanged through Gson: an id and a name plus a
 * description and several string fields for images and certificates. Every field starts as null
 * and each setter stores its value unchanged, so nothing here checks formats or lengths, or
 * whether companyId matches any Company object. companyId and companyName use the same JSON keys
 * as Company, so one JSON object can be parsed into either type, since Gson by default skips keys
 * the target class has no field for.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * CompanyDetail
 */
@ApiModel(description = "")
public class CompanyDetail {
    /**
     * Stored as an opaque string, as are bizCert, image, logo and managerCert; nothing in this
     * class parses or checks their content.
     */
    @SerializedName("accountsOpeningCert")
    private String accountsOpeningCert = null;

    @SerializedName("bizCert")
    private String bizCert = null;

    /**
     * Integer, so an absent companyId stays null instead of becoming 0.
     */
    @SerializedName("companyId")
    private Integer companyId = null;

    @SerializedName("companyName")
    private String companyName = null;

    @SerializedName("description")
    private String description = null;

    /**
     * A String rather than a number, so leading zeros and letters in the value survive parsing and
     * serialisation unchanged.
     */
    @SerializedName("idCard")
    private String idCard = null;

    @SerializedName("image")
    private String image = null;

    @SerializedName("logo")
    private String logo = null;

    @SerializedName("managerCert")
    private String managerCert = null;

    /**
     * Get accountsOpeningCert
     * @return accountsOpeningCert
     **/
    @ApiModelProperty(value = "")
    public String getAccountsOpeningCert() {
        return accountsOpeningCert;
    }

    public void setAccountsOpeningCert(String accountsOpeningCert) {
        this.accountsOpeningCert = accountsOpeningCert;
    }

    /**
     * Get bizCert
     * @return bizCert
     **/
    @ApiModelProperty(value = "")
    public String getBizCert() {
        return bizCert;
    }

    public void setBizCert(String bizCert) {
        this.bizCert = bizCert;
    }

    /**
     * Get companyId
     * @return companyId
     **/
    @ApiModelProperty(value = "")
    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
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
     * Get description
     * @return description
     **/
    @ApiModelProperty(value = "")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Get idCard
     * @return idCard
     **/
    @ApiModelProperty(value = "")
    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    /**
     * Get image
     * @return image
     **/
    @ApiModelProperty(value = "")
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Get logo
     * @return logo
     **/
    @ApiModelProperty(value = "")
    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Get managerCert
     * @return managerCert
     **/
    @ApiModelProperty(value = "")
    public String getManagerCert() {
        return managerCert;
    }

    public void setManagerCert(String managerCert) {
        this.managerCert = managerCert;
    }
}
