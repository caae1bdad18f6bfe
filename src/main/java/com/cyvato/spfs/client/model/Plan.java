/*
 * Holds one plan as a Gson-mapped data object: an id, content text, a Long creation value, a
 * nested Intention, an acceptance flag and two sales-person display fields. Gson builds the
 * Intention from its own JSON object through that class's annotations. Every field starts as null,
 * and the accessors store and return references unchanged with no checks.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Plan
 */
@ApiModel(description = "")
public class Plan {
    @SerializedName("planId")
    private Integer planId = null;

    @SerializedName("content")
    private String content = null;

    /**
     * Kept as the raw JSON number; unboxing it while null throws NullPointerException.
     */
    @SerializedName("createTime")
    private Long createTime = null;

    /**
     * A nested object read by Gson as an Intention; null when the key is absent, so callers check
     * it before reading through it.
     */
    @SerializedName("intention")
    private Intention intention = null;

    /**
     * Three states: true, false, and null for a missing key, so
     * Boolean.TRUE.equals(plan.getIsAccepted()) avoids the NullPointerException that unboxing null
     * throws.
     */
    @SerializedName("isAccepted")
    private Boolean isAccepted = null;

    @SerializedName("salesAvatar")
    private String salesAvatar = null;

    @SerializedName("salesName")
    private String salesName = null;

    /**
     * Get planId
     * @return planId
     **/
    @ApiModelProperty(value = "")
    public Integer getPlanId() {
        return planId;
    }

    public void setPlanId(Integer planId) {
        this.planId = planId;
    }

    /**
     * Get content
     * @return content
     **/
    @ApiModelProperty(value = "")
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
     * Get intention
     * @return intention
     **/
    @ApiModelProperty(value = "")
    public Intention getIntention() {
        return intention;
    }

    public void setIntention(Intention intention) {
        this.intention = intention;
    }

    /**
     * Get isAccepted
     * @return isAccepted
     **/
    @ApiModelProperty(value = "")
    public Boolean getIsAccepted() {
        // Returns null rather than false when acceptance was never given.
        return isAccepted;
    }

    public void setIsAccepted(Boolean isAccepted) {
        this.isAccepted = isAccepted;
    }

    /**
     * Get salesAvatar
     * @return salesAvatar
     **/
    @ApiModelProperty(value = "")
    public String getSalesAvatar() {
        return salesAvatar;
    }

    public void setSalesAvatar(String salesAvatar) {
        this.salesAvatar = salesAvatar;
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
}
