/*
 * Holds the values of an order declaration as plain strings and ids: an order id, a slip, a
 * contract number, a list of contract strings, a customer name, an identity number and a memo.
 * Unlike OrderDeclaration, the slip and contracts are kept as strings rather than ImageModel
 * objects, and the list starts as null instead of empty. Every setter stores the given reference
 * unchecked and every getter returns it unchanged, so fields can be filled in any order.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * PostOrderDeclarationBody
 */
@ApiModel(description = "")
public class PostOrderDeclarationBody {
    @SerializedName("orderId")
    private Integer orderId = null;

    /**
     * A String, not the ImageModel used in OrderDeclaration, so whatever text is set is written
     * out as it stands.
     */
    @SerializedName("slip")
    private String slip = null;

    @SerializedName("contractNumber")
    private String contractNumber = null;

    /**
     * Starts as null rather than an empty list, so calling getContracts().add(...) before
     * setContracts throws NullPointerException; a null list is left out of Gson's output under its
     * default settings.
     */
    @SerializedName("contracts")
    private List<String> contracts = null;

    @SerializedName("customerName")
    private String customerName = null;

    /**
     * Written under the key "identityNum", which differs from the "customerIdentityNum" key of
     * OrderDeclaration, so the two classes do not share JSON for this value.
     */
    @SerializedName("identityNum")
    private String identityNum = null;

    @SerializedName("memo")
    private String memo = null;

    /**
     * Get orderId
     * @return orderId
     **/
    @ApiModelProperty(value = "")
    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    /**
     * Get slip
     * @return slip
     **/
    @ApiModelProperty(value = "")
    public String getSlip() {
        return slip;
    }

    public void setSlip(String slip) {
        this.slip = slip;
    }

    /**
     * Get contractNumber
     * @return contractNumber
     **/
    @ApiModelProperty(value = "")
    public String getContractNumber() {
        return contractNumber;
    }

    public void setContractNumber(String contractNumber) {
        this.contractNumber = contractNumber;
    }

    /**
     * Get contracts
     * @return contracts
     **/
    @ApiModelProperty(value = "")
    public List<String> getContracts() {
        // Returns the stored reference, possibly null, and changes through it affect this object.
        return contracts;
    }

    /**
     * Keeps the caller's list itself, so later edits to that list appear in the serialized output.
     */
    public void setContracts(List<String> contracts) {
        this.contracts = contracts;
    }

    /**
     * Get customerName
     * @return customerName
     **/
    @ApiModelProperty(value = "")
    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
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
}
