/*
 * Gson model for a JSON object whose "response" key holds a ProcToCheckResp; getResponse returns
 * null when that key is absent.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProcToCheck {
    @SerializedName("response")
    @Expose
    private ProcToCheckResp response;

    public ProcToCheckResp getResponse() {
        return response;
    }

    public void setResponse(ProcToCheckResp response) {
        this.response = response;
    }
}
