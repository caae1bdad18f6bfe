/*
 * Represents one customer summary as exchanged through Gson: an id, several name and alias
 * strings, contact and identity data, two Boolean flags, several Long time values and a source
 * from a fixed enum. Each field is boxed and starts as null, so a key missing from the JSON leaves
 * its getter returning null, and unboxing such a value, for example reading getIsSales() into a
 * boolean, throws NullPointerException. Each getter and setter touches only its own field and no
 * value is derived from another, so name, alias and realName and their Pinyin-suffixed fields may
 * disagree and are never kept in step here.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Customer
 */
@ApiModel(description = "")
public class Customer {
    @SerializedName("userId")
    private Integer userId = null;

    @SerializedName("alias")
    private String alias = null;

    /**
     * aliasPinyin is its own field, not computed from alias: setting alias leaves aliasPinyin as
     * it was, and the same holds for namePinyin with name and realNamePinyin with realName.
     */
    @SerializedName("aliasPinyin")
    private String aliasPinyin = null;

    @SerializedName("avatar")
    private String avatar = null;

    /**
     * birthTime, customerCreated, lastLoginTime, memoTime and orderTime are all Long numbers
     * passed through unchanged; this class applies no unit or time zone and no ordering among
     * them.
     */
    @SerializedName("birthTime")
    private Long birthTime = null;

    @SerializedName("customerCreated")
    private Long customerCreated = null;

    @SerializedName("groupName")
    private String groupName = null;

    /**
     * A String, so leading zeros and non-digit characters are kept exactly; no format check is
     * made.
     */
    @SerializedName("identityNum")
    private String identityNum = null;

    /**
     * A boxed Boolean with three states, true, false and null when absent, so if
     * (getIsAffiliater()) throws on null while Boolean.TRUE.equals(getIsAffiliater()) does not;
     * isSales behaves the same way.
     */
    @SerializedName("isAffiliater")
    private Boolean isAffiliater = null;

    @SerializedName("isSales")
    private Boolean isSales = null;

    @SerializedName("lastLoginTime")
    private Long lastLoginTime = null;

    @SerializedName("memoTime")
    private Long memoTime = null;

    /**
     * Kept as a String that is neither validated nor normalised here.
     */
    @SerializedName("mobile")
    private String mobile = null;

    @SerializedName("name")
    private String name = null;

    @SerializedName("namePinyin")
    private String namePinyin = null;

    @SerializedName("orderTime")
    private Long orderTime = null;

    @SerializedName("realName")
    private String realName = null;

    @SerializedName("realNamePinyin")
    private String realNamePinyin = null;

    /**
     * Gets or Sets source
     */
    public enum SourceEnum {
        @SerializedName("created")
        CREATED("created"),

        @SerializedName("invited")
        INVITED("invited"),

        @SerializedName("purchased")
        PURCHASED("purchased");

        /**
         * Holds the same string as the annotation, and toString returns it, so SourceEnum.INVITED
         * prints as invited.
         */
        private String value;

        SourceEnum(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }

    /**
     * This SourceEnum is nested in Customer and is a different type from
     * CustomerDetail.SourceEnum, though both have the same constants, so a value from one cannot
     * be assigned to the other without a conversion such as valueOf(other.name()).
     */
    @SerializedName("source")
    private SourceEnum source = null;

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
     * Get alias
     * @return alias
     **/
    @ApiModelProperty(value = "")
    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Get aliasPinyin
     * @return aliasPinyin
     **/
    @ApiModelProperty(value = "")
    public String getAliasPinyin() {
        return aliasPinyin;
    }

    public void setAliasPinyin(String aliasPinyin) {
        this.aliasPinyin = aliasPinyin;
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
     * Get birthTime
     * @return birthTime
     **/
    @ApiModelProperty(value = "")
    public Long getBirthTime() {
        return birthTime;
    }

    public void setBirthTime(Long birthTime) {
        this.birthTime = birthTime;
    }

    /**
     * Get customerCreated
     * @return customerCreated
     **/
    @ApiModelProperty(value = "")
    public Long getCustomerCreated() {
        return customerCreated;
    }

    public void setCustomerCreated(Long customerCreated) {
        this.customerCreated = customerCreated;
    }

    /**
     * Get groupName
     * @return groupName
     **/
    @ApiModelProperty(value = "")
    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Get identityNum
     * @return identityNum
     **/
    @ApiModelProperty(value = "")
    public String getIdentityNum() {
        return identityNum;
    }

    public void setIdentityNum(String identityNum) {
        this.identityNum = identityNum;
    }

    /**
     * Get isAffiliater
     * @return isAffiliater
     **/
    @ApiModelProperty(value = "")
    public Boolean getIsAffiliater() {
        return isAffiliater;
    }

    public void setIsAffiliater(Boolean isAffiliater) {
        this.isAffiliater = isAffiliater;
    }

    /**
     * Get isSales
     * @return isSales
     **/
    @ApiModelProperty(value = "")
    public Boolean getIsSales() {
        return isSales;
    }

    public void setIsSales(Boolean isSales) {
        this.isSales = isSales;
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
     * Get memoTime
     * @return memoTime
     **/
    @ApiModelProperty(value = "")
    public Long getMemoTime() {
        return memoTime;
    }

    public void setMemoTime(Long memoTime) {
        this.memoTime = memoTime;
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

    /**
     * Get orderTime
     * @return orderTime
     **/
    @ApiModelProperty(value = "")
    public Long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(Long orderTime) {
        this.orderTime = orderTime;
    }

    /**
     * Get realName
     * @return realName
     **/
    @ApiModelProperty(value = "")
    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * Get realNamePinyin
     * @return realNamePinyin
     **/
    @ApiModelProperty(value = "")
    public String getRealNamePinyin() {
        return realNamePinyin;
    }

    public void setRealNamePinyin(String realNamePinyin) {
        this.realNamePinyin = realNamePinyin;
    }

    /**
     * Get source
     * @return source
     **/
    @ApiModelProperty(value = "")
    public SourceEnum getSource() {
        return source;
    }

    public void setSource(SourceEnum source) {
        this.source = source;
    }
}
