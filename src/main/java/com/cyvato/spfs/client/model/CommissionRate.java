/*
 * Represents one rate together with a lower and an upper scale value, all nullable Floats bound to
 * JSON keys through Gson. The three numbers are stored independently: nothing checks that
 * scaleLower is below scaleHigher or that rate lies in any range, so such rules must be kept by
 * the code that fills or reads the object.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * CommissionRate
 */
@ApiModel(description = "")
public class CommissionRate {
    @SerializedName("rate")
    private Float rate = null;

    @SerializedName("scaleHigher")
    private Float scaleHigher = null;

    @SerializedName("scaleLower")
    private Float scaleLower = null;

    /**
     * Get rate
     * @return rate
     **/
    @ApiModelProperty(value = "")
    public Float getRate() {
        return rate;
    }

    public void setRate(Float rate) {
        this.rate = rate;
    }

    /**
     * Get scaleHigher
     * @return scaleHigher
     **/
    @ApiModelProperty(value = "")
    public Float getScaleHigher() {
        return scaleHigher;
    }

    public void setScaleHigher(Float scaleHigher) {
        this.scaleHigher = scaleHigher;
    }

    /**
     * Get scaleLower
     * @return scaleLower
     **/
    @ApiModelProperty(value = "")
    public Float getScaleLower() {
        return scaleLower;
    }

    public void setScaleLower(Float scaleLower) {
        this.scaleLower = scaleLower;
    }
}
