/*
 * Gson model that wraps a JSON reply and maps its top-level "response" object into ProfUpdData;
 * the getter returns null when that key is absent.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfUpdResponse {
    @SerializedName("response")
    @Expose
    private ProfUpdData response;

    public ProfUpdData getResponse() {
        return response;
    }

    public void setResponse(ProfUpdData response) {
        this.response = response;
    }
}
