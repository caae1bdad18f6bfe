/*
 * Holds the full record for one customer as exchanged through Gson. It repeats many of Customer's
 * fields but not the Pinyin fields, the Boolean flags or several of the time values, and it adds
 * counts, amounts, a group id, a risk type, an ImAccount object and a list of AttributeGroup
 * entries. Every field except attributeGroups starts as null; attributeGroups starts as an empty
 * ArrayList, so a fresh object can be added to directly. No field is computed from another:
 * orderCount, investedAmount and completeRate are stored as given, with no range check or recount.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * CustomerDetail
 */
@ApiModel(description = "")
public class CustomerDetail {
    @SerializedName("userId")
    private Integer userId = null;

    @SerializedName("alias")
    private String alias = null;

    /**
     * The only list field here and the only non-null default; the setter keeps the given
     * reference, and setAttributeGroups(null) or a JSON null makes the getter return null, so
     * callers should not assume a non-null list after parsing or setting.
     */
    @SerializedName("attributeGroups")
    private List<AttributeGroup> attributeGroups = new ArrayList<AttributeGroup>();

    @SerializedName("avatar")
    private String avatar = null;

    @SerializedName("birthTime")
    private Long birthTime = null;

    /**
     * A Float with no range enforced; a value such as 0.75 or 75 is kept exactly as given.
     */
    @SerializedName("completeRate")
    private Float completeRate = null;

    /**
     * createTime and registerTime are separate Long fields; nothing here relates them to each
     * other or to birthTime and lastLoginTime.
     */
    @SerializedName("createTime")
    private Long createTime = null;

    /**
     * groupId and groupName are set independently, so changing one leaves the other as it was.
     */
    @SerializedName("groupId")
    private Integer groupId = null;

    @SerializedName("groupName")
    private String groupName = null;

    @SerializedName("identityNum")
    private String identityNum = null;

    /**
     * A nested object that Gson parses into ImAccount; it is null when the key is absent, and the
     * setter keeps the given instance, so changes made through getImAccount() change this object's
     * state.
     */
    @SerializedName("imAccount")
    private ImAccount imAccount = null;

    /**
     * Float keeps about seven significant digits, so an amount such as 1234567.89 comes back as
     * 1234567.9.
     */
    @SerializedName("investedAmount")
    private Float investedAmount = null;

    @SerializedName("lastLoginTime")
    private Long lastLoginTime = null;

    @SerializedName("mobile")
    private String mobile = null;

    @SerializedName("name")
    private String name = null;

    /**
     * A boxed Integer stored as given; the class does not count anything or relate it to
     * investedAmount.
     */
    @SerializedName("orderCount")
    private Integer orderCount = null;

    @SerializedName("realName")
    private String realName = null;

    @SerializedName("registerTime")
    private Long registerTime = null;

    /**
     * A free-form String rather than an enum, so this class accepts any value for it.
     */
    @SerializedName("riskType")
    private String riskType = null;

    /**
     * Gets or Sets source
     */
    public enum SourceEnum {
        /**
         * Same three JSON strings as Customer.SourceEnum but a separate type, so moving a value
         * between them needs valueOf(name()) or an explicit mapping.
         */
        @SerializedName("created")
        CREATED("created"),

        @SerializedName("invited")
        INVITED("invited"),

        @SerializedName("purchased")
        PURCHASED("purchased");

        private String value;

        SourceEnum(String value) {
            this.value = value;
        }

        /**
         * Returns the JSON string, so PURCHASED prints as purchased.
         */
        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }

    /**
     * Null until set or parsed; a JSON source string other than created, invited or purchased also
     * leaves it null, since Gson finds no matching constant.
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
     * Get attributeGroups
     * @return attributeGroups
     **/
    @ApiModelProperty(value = "")
    public List<AttributeGroup> getAttributeGroups() {
        return attributeGroups;
    }

    public void setAttributeGroups(List<AttributeGroup> attributeGroups) {
        this.attributeGroups = attributeGroups;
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
     * Get completeRate
     * @return completeRate
     **/
    @ApiModelProperty(value = "")
    public Float getCompleteRate() {
        return completeRate;
    }

    public void setCompleteRate(Float completeRate) {
        this.completeRate = completeRate;
    }

    /**
     * Get createTime
     * @return createTime
     **/
    @ApiModelProperty(value = "")
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * Get groupId
     * @return groupId
     **/
    @ApiModelProperty(value = "")
    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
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
     * Get imAccount
     * @return imAccount
     **/
    @ApiModelProperty(value = "")
    public ImAccount getImAccount() {
        return imAccount;
    }

    public void setImAccount(ImAccount imAccount) {
        this.imAccount = imAccount;
    }

    /**
     * Get investedAmount
     * @return investedAmount
     **/
    @ApiModelProperty(value = "")
    public Float getInvestedAmount() {
        return investedAmount;
    }

    public void setInvestedAmount(Float investedAmount) {
        this.investedAmount = investedAmount;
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
     * Get orderCount
     * @return orderCount
     **/
    @ApiModelProperty(value = "")
    public Integer getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(Integer orderCount) {
        this.orderCount = orderCount;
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
     * Get registerTime
     * @return registerTime
     **/
    @ApiModelProperty(value = "")
    public Long getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(Long registerTime) {
        this.registerTime = registerTime;
    }

    /**
     * Get riskType
     * @return riskType
     **/
    @ApiModelProperty(value = "")
    public String getRiskType() {
        return riskType;
    }

    public void setRiskType(String riskType) {
        this.riskType = riskType;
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
