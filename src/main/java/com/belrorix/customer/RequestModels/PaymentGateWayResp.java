/*
 * Gson model for a JSON object whose "response" key holds a GatewayResponse; getResponse returns
 * null when that key is absent.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentGateWayResp {
    @SerializedName("response")
    @Expose
    private GatewayResponse response;

    public GatewayResponse getResponse() {
        return response;
    }

    public void setResponse(GatewayResponse response) {
        this.response = response;
    }
}
