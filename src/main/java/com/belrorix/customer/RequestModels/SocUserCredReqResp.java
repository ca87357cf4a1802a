/*
 * Gson model that wraps a JSON reply and maps its top-level "response" object into a
 * SocUserCredCheRes; the getter returns null when the reply has no such key.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SocUserCredReqResp {
    @SerializedName("response")
    @Expose
    private SocUserCredCheRes response;

    public SocUserCredCheRes getResponse() {
        return response;
    }

    public void setResponse(SocUserCredCheRes response) {
        this.response = response;
    }
}
