/*
 * Holds one order declaration as a Gson-mapped data object: scalar customer and contract fields, a
 * list of contract images, one slip image and a status limited to three values. Every scalar field
 * starts as null, while contracts starts as an empty list. Getters hand back the stored
 * references, including the live list, and setters replace them unchecked. The nested enum turns
 * the JSON strings "pending", "approved" and "rejected" into constants and back.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * OrderDeclaration
 */
@ApiModel(description = "")
public class OrderDeclaration {
    @SerializedName("amount")
    private Float amount = null;

    @SerializedName("contractNumber")
    private String contractNumber = null;

    /**
     * Starts as an empty list so a freshly built object can be added to at once; when Gson builds
     * the object through the implicit no-argument constructor and the key is missing, the list
     * stays empty, but an explicit JSON null or setContracts(null) leaves null here.
     */
    @SerializedName("contracts")
    private List<ImageModel> contracts = new ArrayList<ImageModel>();

    @SerializedName("customerAvatar")
    private String customerAvatar = null;

    @SerializedName("customerIdentityNum")
    private String customerIdentityNum = null;

    @SerializedName("customerName")
    private String customerName = null;

    @SerializedName("customerRealName")
    private String customerRealName = null;

    @SerializedName("memo")
    private String memo = null;

    @SerializedName("productName")
    private String productName = null;

    @SerializedName("reason")
    private String reason = null;

    /**
     * Gson reads the nested JSON object under "slip" into an ImageModel of its own; an absent key
     * leaves null.
     */
    @SerializedName("slip")
    private ImageModel slip = null;

    /**
     * Gets or Sets status
     */
    public enum StatusEnum {
        /**
         * The annotation string, not the constant name, is what Gson reads and writes, so PENDING
         * appears in JSON as "pending".
         */
        @SerializedName("pending")
        PENDING("pending"),

        @SerializedName("approved")
        APPROVED("approved"),

        @SerializedName("rejected")
        REJECTED("rejected");

        /**
         * Carries the same lowercase text as the annotation so toString can report the JSON form.
         */
        private String value;

        /**
         * Only the three constants below call this, each with a literal string, so value is never
         * null.
         */
        StatusEnum(String value) {
            this.value = value;
        }

        /**
         * Returns the JSON spelling, for example APPROVED.toString() gives "approved", while
         * name() still gives "APPROVED".
         */
        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }

    /**
     * Stays null when the key is missing; Gson's enum reading also yields null for a string
     * matching none of the three annotations, such as "cancelled".
     */
    @SerializedName("status")
    private StatusEnum status = null;

    /**
     * Get amount
     * @return amount
     **/
    @ApiModelProperty(value = "")
    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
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
    public List<ImageModel> getContracts() {
        // Returns the stored list itself, so adding or removing elements through it changes this
        // object.
        return contracts;
    }

    /**
     * Stores the given reference without copying, so later changes to the caller's list show up
     * here, and null is accepted.
     */
    public void setContracts(List<ImageModel> contracts) {
        this.contracts = contracts;
    }

    /**
     * Get customerAvatar
     * @return customerAvatar
     **/
    @ApiModelProperty(value = "")
    public String getCustomerAvatar() {
        return customerAvatar;
    }

    public void setCustomerAvatar(String customerAvatar) {
        this.customerAvatar = customerAvatar;
    }

    /**
     * Get customerIdentityNum
     * @return customerIdentityNum
     **/
    @ApiModelProperty(value = "")
    public String getCustomerIdentityNum() {
        return customerIdentityNum;
    }

    public void setCustomerIdentityNum(String customerIdentityNum) {
        this.customerIdentityNum = customerIdentityNum;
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
     * Get customerRealName
     * @return customerRealName
     **/
    @ApiModelProperty(value = "")
    public String getCustomerRealName() {
        return customerRealName;
    }

    public void setCustomerRealName(String customerRealName) {
        this.customerRealName = customerRealName;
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
     * Get productName
     * @return productName
     **/
    @ApiModelProperty(value = "")
    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Get reason
     * @return reason
     **/
    @ApiModelProperty(value = "")
    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Get slip
     * @return slip
     **/
    @ApiModelProperty(value = "")
    public ImageModel getSlip() {
        return slip;
    }

    /**
     * Replaces the whole ImageModel reference; nothing is merged with the earlier one.
     */
    public void setSlip(ImageModel slip) {
        this.slip = slip;
    }

    /**
     * Get status
     * @return status
     **/
    @ApiModelProperty(value = "")
    public StatusEnum getStatus() {
        return status;
    }

    /**
     * Any of the three constants or null may be stored; a null status is left out of Gson's output
     * unless the Gson instance is set to serialize nulls.
     */
    public void setStatus(StatusEnum status) {
        this.status = status;
    }
}
