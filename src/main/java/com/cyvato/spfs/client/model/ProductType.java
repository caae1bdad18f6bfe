/*
 * Describes one product type with an id, an icon string, a name and a product count, each bound to
 * a JSON key by Gson's @SerializedName. All fields start null and the accessors only read or
 * replace them, so a key missing from parsed JSON leaves its field null.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * ProductType
 */
@ApiModel(description = "")
public class ProductType {
    @SerializedName("productTypeId")
    private Integer productTypeId = null;

    @SerializedName("icon")
    private String icon = null;

    /**
     * Boxed Integer that is null when the key is absent; callers must null-check before doing
     * arithmetic, because unboxing null throws NullPointerException.
     */
    @SerializedName("productCount")
    private Integer productCount = null;

    @SerializedName("productTypeName")
    private String productTypeName = null;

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

    /**
     * Get icon
     * @return icon
     **/
    @ApiModelProperty(value = "")
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Get productCount
     * @return productCount
     **/
    @ApiModelProperty(value = "")
    public Integer getProductCount() {
        return productCount;
    }

    /**
     * No check ensures the count is non-negative; any value, or null, is stored as given.
     */
    public void setProductCount(Integer productCount) {
        this.productCount = productCount;
    }

    /**
     * Get productTypeName
     * @return productTypeName
     **/
    @ApiModelProperty(value = "")
    public String getProductTypeName() {
        return productTypeName;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }
}
