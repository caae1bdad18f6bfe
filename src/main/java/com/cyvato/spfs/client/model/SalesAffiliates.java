/*
 * Holds one affiliate user's record: an id, contact and profile strings, two authentication flags,
 * two Long timestamps and a count, each bound to a JSON key by Gson's @SerializedName. Every field
 * starts null and the accessors only read or replace it, so a key missing from parsed JSON leaves
 * its field null. The boxed types keep that null distinct from 0 or false, which means callers
 * must null-check before unboxing.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * SalesAffiliates
 */
@ApiModel(description = "")
public class SalesAffiliates {
    @SerializedName("userId")
    private Integer userId = null;

    /**
     * Boxed Integer: a missing key gives null, not 0.
     */
    @SerializedName("affiliateAffiliates")
    private Integer affiliateAffiliates = null;

    @SerializedName("avatar")
    private String avatar = null;

    /**
     * Typed as Long rather than Integer, so values beyond the int limit of about 2.1 billion still
     * fit; this class sets no unit for the value.
     */
    @SerializedName("createTime")
    private Long createTime = null;

    @SerializedName("imAccount")
    private String imAccount = null;

    /**
     * Three-state Boolean: true, false, or null when the key was absent. An expression such as if
     * (getIsInstitutionAuthed()) throws NullPointerException on null, while
     * Boolean.TRUE.equals(value) reads null as false.
     */
    @SerializedName("isInstitutionAuthed")
    private Boolean isInstitutionAuthed = null;

    /**
     * Follows the same three-state rule as isInstitutionAuthed; the two flags are independent, and
     * nothing here ties one to the other.
     */
    @SerializedName("isPlatformAuthed")
    private Boolean isPlatformAuthed = null;

    /**
     * Uses the same Long type as createTime; this class never orders or compares the two values.
     */
    @SerializedName("lastLoginTime")
    private Long lastLoginTime = null;

    /**
     * Kept as a String, so leading zeros and a plus sign survive.
     */
    @SerializedName("mobile")
    private String mobile = null;

    @SerializedName("name")
    private String name = null;

    /**
     * Separate from name; setting one never updates the other.
     */
    @SerializedName("namePinyin")
    private String namePinyin = null;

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
     * Get affiliateAffiliates
     * @return affiliateAffiliates
     **/
    @ApiModelProperty(value = "")
    public Integer getAffiliateAffiliates() {
        return affiliateAffiliates;
    }

    public void setAffiliateAffiliates(Integer affiliateAffiliates) {
        this.affiliateAffiliates = affiliateAffiliates;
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
     * Get createTime
     * @return createTime
     **/
    @ApiModelProperty(value = "")
    public Long getCreateTime() {
        return createTime;
    }

    /**
     * Accepts null or any Long, with no range check.
     */
    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * Get imAccount
     * @return imAccount
     **/
    @ApiModelProperty(value = "")
    public String getImAccount() {
        return imAccount;
    }

    public void setImAccount(String imAccount) {
        this.imAccount = imAccount;
    }

    /**
     * Get isInstitutionAuthed
     * @return isInstitutionAuthed
     **/
    @ApiModelProperty(value = "")
    public Boolean getIsInstitutionAuthed() {
        return isInstitutionAuthed;
    }

    /**
     * Passing null puts the flag back into the same state as an absent key.
     */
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
     * Get lastLoginTime
     * @return lastLoginTime
     **/
    @ApiModelProperty(value = "")
    public Long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(Long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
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

    /**
     * Get namePinyin
     * @return namePinyin
     **/
    @ApiModelProperty(value = "")
    public String getNamePinyin() {
        return namePinyin;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }
}
