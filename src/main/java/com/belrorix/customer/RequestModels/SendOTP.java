package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson wrapper for the "response" key; the field stays null if the key is missing.
 */
public class SendOTP {
    @SerializedName("response")
    @Expose
    private SendOTPResponse response;

    public SendOTPResponse getResponse() {
        return response;
    }

    public void setResponse(SendOTPResponse response) {
        this.response = response;
    }
}
