package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One payment gateway: its id (21 = iPay88, 24 = cash on delivery) and its commission.
 */
public class GateWayAddressDetail {
    @SerializedName("payment_gateway_id")
    @Expose
    private Integer paymentGatewayId;
    /**
     * Key spelled "commision", as the getter.
     */
    @SerializedName("commision")
    @Expose
    private String commision;

    /**
     * Integer, so use equals or a null check; == between two Integers compares references outside
     * the small cached range.
     */
    public Integer getPaymentGatewayId() {
        return paymentGatewayId;
    }

    public void setPaymentGatewayId(Integer paymentGatewayId) {
        this.paymentGatewayId = paymentGatewayId;
    }

    public String getCommision() {
        return commision;
    }

    public void setCommision(String commision) {
        this.commision = commision;
    }
}
