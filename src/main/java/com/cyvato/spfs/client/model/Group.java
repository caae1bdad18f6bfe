/*
 * Describes one group as Gson maps it from JSON: its id and name, a customer count and an isCustom
 * flag. All fields are boxed and start as null, so a missing key reads as null, not 0 or false.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Group
 */
@ApiModel(description = "")
public class Group {
    @SerializedName("groupId")
    private Integer groupId = null;

    /**
     * Taken as sent; nothing keeps it in step with any list of customers.
     */
    @SerializedName("customerCount")
    private Integer customerCount = null;

    @SerializedName("groupName")
    private String groupName = null;

    /**
     * Boxed Boolean with three states. Test it with Boolean.TRUE.equals(...), because unboxing a
     * null value throws NullPointerException.
     */
    @SerializedName("isCustom")
    private Boolean isCustom = null;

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
     * Get customerCount
     * @return customerCount
     **/
    @ApiModelProperty(value = "")
    public Integer getCustomerCount() {
        return customerCount;
    }

    public void setCustomerCount(Integer customerCount) {
        this.customerCount = customerCount;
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
     * Get isCustom
     * @return isCustom
     **/
    @ApiModelProperty(value = "")
    public Boolean getIsCustom() {
        return isCustom;
    }

    public void setIsCustom(Boolean isCustom) {
        this.isCustom = isCustom;
    }
}
