/*
 * Request body that groups a customer's name, mobile, note, group id and list of material strings,
 * which Gson writes to JSON under the keys in each @SerializedName. Every field starts as null,
 * and the setters store values as given with no validation.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * AddCustomerBody
 */
@ApiModel(description = "")
public class AddCustomerBody {
    /**
     * Integer rather than int, so an unset group stays null instead of becoming 0.
     */
    @SerializedName("groupId")
    private Integer groupId = null;

    /**
     * The getter returns, and the setter keeps, this same list reference, so later changes to the
     * list also change what is sent.
     */
    @SerializedName("materials")
    private List<String> materials = null;

    @SerializedName("mobile")
    private String mobile = null;

    @SerializedName("name")
    private String name = null;

    @SerializedName("note")
    private String note = null;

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
     * Get materials
     * @return materials
     **/
    @ApiModelProperty(value = "")
    public List<String> getMaterials() {
        return materials;
    }

    public void setMaterials(List<String> materials) {
        this.materials = materials;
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
     * Get note
     * @return note
     **/
    @ApiModelProperty(value = "")
    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
