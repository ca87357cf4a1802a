/*
 * Gson model for an online payment reply, holding the object parsed from its "response" key.
 */
package com.belrorix.customer.PayPalModule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnlinePayRes {

    @SerializedName("response")
    @Expose
    private OnllineResponse response;

    public OnllineResponse getResponse() {
        return response;
    }

    public void setResponse(OnllineResponse response) {
        this.response = response;
    }
}
