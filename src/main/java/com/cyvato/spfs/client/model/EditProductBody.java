/*
 * Gathers the fields of a product edit into one Gson-mapped JSON body: identifiers, names, numeric
 * settings, an opinion text, and two lists of EditedAttribute and ProductMedia entries. Every
 * field, the lists included, starts as null, and each setter just stores its argument. The object
 * is therefore filled field by field before serialisation, and anything left unset stays null.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * EditProductBody
 */
@ApiModel(description = "")
public class EditProductBody {
    /**
     * Boxed so that an unset productId stays null rather than defaulting to 0.
     */
    @SerializedName("productId")
    private Integer productId = null;

    @SerializedName("assets")
    private String assets = null;

    /**
     * Starts as null, not empty, so call setAttributes with a list before adding to the one
     * getAttributes returns.
     */
    @SerializedName("attributes")
    private List<EditedAttribute> attributes = null;

    @SerializedName("cycle")
    private Integer cycle = null;

    /**
     * Held as a Float, which keeps only about seven significant decimal digits. A whole value
     * above 16777216, such as 16777217, is therefore stored as 16777216.
     */
    @SerializedName("income")
    private Float income = null;

    /**
     * A plain string, not an enum, so any text is accepted and sent unchecked.
     */
    @SerializedName("incomeType")
    private String incomeType = null;

    @SerializedName("intervalTypeId")
    private Integer intervalTypeId = null;

    /**
     * Starts as null, like attributes.
     */
    @SerializedName("media")
    private List<ProductMedia> media = null;

    @SerializedName("opinion")
    private String opinion = null;

    @SerializedName("productName")
    private String productName = null;

    /**
     * Like intervalTypeId, a boxed id that stays null until set; nothing here checks that it
     * matches any known type.
     */
    @SerializedName("productTypeId")
    private Integer productTypeId = null;

    /**
     * Get productId
     * @return productId
     **/
    @ApiModelProperty(value = "")
    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    /**
     * Get assets
     * @return assets
     **/
    @ApiModelProperty(value = "")
    public String getAssets() {
        return assets;
    }

    public void setAssets(String assets) {
        this.assets = assets;
    }

    /**
     * Get attributes
     * @return attributes
     **/
    @ApiModelProperty(value = "")
    public List<EditedAttribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<EditedAttribute> attributes) {
        this.attributes = attributes;
    }

    /**
     * Get cycle
     * @return cycle
     **/
    @ApiModelProperty(value = "")
    public Integer getCycle() {
        return cycle;
    }

    public void setCycle(Integer cycle) {
        this.cycle = cycle;
    }

    /**
     * Get income
     * @return income
     **/
    @ApiModelProperty(value = "")
    public Float getIncome() {
        return income;
    }

    public void setIncome(Float income) {
        this.income = income;
    }

    /**
     * Get incomeType
     * @return incomeType
     **/
    @ApiModelProperty(value = "")
    public String getIncomeType() {
        return incomeType;
    }

    public void setIncomeType(String incomeType) {
        this.incomeType = incomeType;
    }

    /**
     * Get intervalTypeId
     * @return intervalTypeId
     **/
    @ApiModelProperty(value = "")
    public Integer getIntervalTypeId() {
        return intervalTypeId;
    }

    public void setIntervalTypeId(Integer intervalTypeId) {
        this.intervalTypeId = intervalTypeId;
    }

    /**
     * Get media
     * @return media
     **/
    @ApiModelProperty(value = "")
    public List<ProductMedia> getMedia() {
        return media;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list appear in the serialised body.
     */
    public void setMedia(List<ProductMedia> media) {
        this.media = media;
    }

    /**
     * Get opinion
     * @return opinion
     **/
    @ApiModelProperty(value = "")
    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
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
     * Get productTypeId
     * @return productTypeId
     **/
    @ApiModelProperty(value = "")
    public Integer getProductTypeId() {
        return productTypeId;
    }

    public void setProductTypeId(Integer productTypeId) {
        this.productTypeId = productTypeId;
    }
}
