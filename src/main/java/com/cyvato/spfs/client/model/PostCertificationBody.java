/*
 * Holds three values, a code string, a company id and a name, mapped by Gson to same-named JSON
 * keys. All start as null, no field is checked against another, and the accessors only store and
 * return them.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * PostCertificationBody
 */
@ApiModel(description = "")
public class PostCertificationBody {
    @SerializedName("code")
    private String code = null;

    /**
     * Integer, so an unset value stays null and is left out of Gson's output unless the Gson
     * instance serializes nulls.
     */
    @SerializedName("companyId")
    private Integer companyId = null;

    @SerializedName("name")
    private String name = null;

    /**
     * Get code
     * @return code
     **/
    @ApiModelProperty(value = "")
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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
}
