/*
 * Holds ids, names, several Boolean flags, nested ImAccount and ImTribe objects and a status for
 * one record, which Gson reads from and writes to JSON using the keys in the @SerializedName
 * annotations. The nested AuthenticateStatusEnum limits authenticateStatus to three JSON strings,
 * while the separate status field stays a free-form String. Getters and setters only pass values
 * through; none of them derives or checks anything, and every field starts as null.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * SalesPerformance
 */
@ApiModel(description = "")
public class SalesPerformance {
    @SerializedName("salesId")
    private Integer salesId = null;

    /**
     * Gets or Sets authenticateStatus
     */
    public enum AuthenticateStatusEnum {
        @SerializedName("pending")
        PENDING("pending"),

        @SerializedName("approved")
        APPROVED("approved"),

        @SerializedName("rejected")
        REJECTED("rejected");

        private String value;

        /**
         * Enum constructors run once per constant when the class loads, and value is set only
         * here, so it stays fixed afterwards.
         */
        AuthenticateStatusEnum(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // String.valueOf yields the stored text, so PENDING.toString() returns "pending"
            // rather than the constant name; name() still gives "PENDING".
            return String.valueOf(value);
        }
    }

    /**
     * Stays null both when the key is absent and when the JSON holds an unknown status string.
     */
    @SerializedName("authenticateStatus")
    private AuthenticateStatusEnum authenticateStatus = null;

    @SerializedName("bio")
    private String bio = null;

    @SerializedName("brokerId")
    private Integer brokerId = null;

    @SerializedName("brokerName")
    private String brokerName = null;

    @SerializedName("companyId")
    private Integer companyId = null;

    @SerializedName("companyName")
    private String companyName = null;

    /**
     * hasCard, hasIdentity and hasWithdrawPassword are boxed Booleans that can be null, true or
     * false; a null one used directly as a condition throws NullPointerException.
     */
    @SerializedName("hasCard")
    private Boolean hasCard = null;

    @SerializedName("hasIdentity")
    private Boolean hasIdentity = null;

    @SerializedName("hasWithdrawPassword")
    private Boolean hasWithdrawPassword = null;

    /**
     * imAccount and imTribe hold nested objects that Gson builds with their own type mappings;
     * both are null when the JSON lacks them.
     */
    @SerializedName("imAccount")
    private ImAccount imAccount = null;

    @SerializedName("imTribe")
    private ImTribe imTribe = null;

    @SerializedName("isInstitutionAuthed")
    private Boolean isInstitutionAuthed = null;

    @SerializedName("isPlatformAuthed")
    private Boolean isPlatformAuthed = null;

    @SerializedName("salesAvater")
    private String salesAvater = null;

    @SerializedName("salesName")
    private String salesName = null;

    /**
     * A plain String, unlike authenticateStatus, so any status text is accepted and none is
     * checked.
     */
    @SerializedName("status")
    private String status = null;

    /**
     * Get salesId
     * @return salesId
     **/
    @ApiModelProperty(value = "")
    public Integer getSalesId() {
        return salesId;
    }

    public void setSalesId(Integer salesId) {
        this.salesId = salesId;
    }

    /**
     * Get authenticateStatus
     * @return authenticateStatus
     **/
    @ApiModelProperty(value = "")
    public AuthenticateStatusEnum getAuthenticateStatus() {
        // Returns the enum constant or null; a switch on a null enum throws NullPointerException,
        // so callers should test for null first.
        return authenticateStatus;
    }

    public void setAuthenticateStatus(AuthenticateStatusEnum authenticateStatus) {
        this.authenticateStatus = authenticateStatus;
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
     * Get brokerId
     * @return brokerId
     **/
    @ApiModelProperty(value = "")
    public Integer getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(Integer brokerId) {
        this.brokerId = brokerId;
    }

    /**
     * Get brokerName
     * @return brokerName
     **/
    @ApiModelProperty(value = "")
    public String getBrokerName() {
        return brokerName;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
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
     * Get hasCard
     * @return hasCard
     **/
    @ApiModelProperty(value = "")
    public Boolean getHasCard() {
        return hasCard;
    }

    public void setHasCard(Boolean hasCard) {
        this.hasCard = hasCard;
    }

    /**
     * Get hasIdentity
     * @return hasIdentity
     **/
    @ApiModelProperty(value = "")
    public Boolean getHasIdentity() {
        return hasIdentity;
    }

    public void setHasIdentity(Boolean hasIdentity) {
        this.hasIdentity = hasIdentity;
    }

    /**
     * Get hasWithdrawPassword
     * @return hasWithdrawPassword
     **/
    @ApiModelProperty(value = "")
    public Boolean getHasWithdrawPassword() {
        return hasWithdrawPassword;
    }

    public void setHasWithdrawPassword(Boolean hasWithdrawPassword) {
        this.hasWithdrawPassword = hasWithdrawPassword;
    }

    /**
     * Get imAccount
     * @return imAccount
     **/
    @ApiModelProperty(value = "")
    public ImAccount getImAccount() {
        // Returns the nested object itself, not a copy, so changes made through it show up in this
        // record.
        return imAccount;
    }

    public void setImAccount(ImAccount imAccount) {
        this.imAccount = imAccount;
    }

    /**
     * Get imTribe
     * @return imTribe
     **/
    @ApiModelProperty(value = "")
    public ImTribe getImTribe() {
        return imTribe;
    }

    public void setImTribe(ImTribe imTribe) {
        this.imTribe = imTribe;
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
     * Get status
     * @return status
     **/
    @ApiModelProperty(value = "")
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
