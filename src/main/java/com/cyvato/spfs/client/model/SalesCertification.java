/*
 * Holds one certification record, a company id and name, a sales name and mobile, a memo and a
 * status, each bound to a JSON key by Gson's @SerializedName. All fields start null, and the
 * accessors read or replace them with no checks.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * SalesCertification
 */
@ApiModel(description = "")
public class SalesCertification {
    /**
     * Boxed Integer that is null when absent, so a missing id is not confused with an id of 0.
     */
    @SerializedName("companyId")
    private Integer companyId = null;

    @SerializedName("companyName")
    private String companyName = null;

    @SerializedName("memo")
    private String memo = null;

    @SerializedName("salesMobile")
    private String salesMobile = null;

    @SerializedName("salesName")
    private String salesName = null;

    /**
     * A plain String, unlike the enum used by SalesAuthentication, so any value from JSON is kept
     * exactly as received and no set of allowed values is checked here.
     */
    @SerializedName("status")
    private String status = null;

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
     * Get memo
     * @return memo
     **/
    @ApiModelProperty(value = "")
    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Get salesMobile
     * @return salesMobile
     **/
    @ApiModelProperty(value = "")
    public String getSalesMobile() {
        return salesMobile;
    }

    public void setSalesMobile(String salesMobile) {
        this.salesMobile = salesMobile;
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

    /**
     * Accepts any string or null without validation.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
