/*
 * Gson model for a JSON object whose "response" key holds a PaWdUpdResData; getResponse returns
 * null when that key is absent.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PassWordUpdResponse {
    @SerializedName("response")
    @Expose
    private PaWdUpdResData response;

    public PaWdUpdResData getResponse() {
        return response;
    }

    public void setResponse(PaWdUpdResData response) {
        this.response = response;
    }
}
