/*
 * Holds a payment method's Integer id and its name, mapped by Gson to the keys "paymentMethodId"
 * and "paymentMethodName". Both start as null and are stored and returned unchanged.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * PaymentMethod
 */
@ApiModel(description = "")
public class PaymentMethod {
    /**
     * Null when the JSON lacks the key; compare with equals rather than ==, since Integer identity
     * differs outside -128 to 127.
     */
    @SerializedName("paymentMethodId")
    private Integer paymentMethodId = null;

    @SerializedName("paymentMethodName")
    private String paymentMethodName = null;

    /**
     * Get paymentMethodId
     * @return paymentMethodId
     **/
    @ApiModelProperty(value = "")
    public Integer getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(Integer paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    /**
     * Get paymentMethodName
     * @return paymentMethodName
     **/
    @ApiModelProperty(value = "")
    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public void setPaymentMethodName(String paymentMethodName) {
        this.paymentMethodName = paymentMethodName;
    }
}
