/*
 * Gson model that wraps a JSON reply and maps its top-level "response" object into
 * StoRattRespData; the getter returns null if the key is absent.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StoRettingRes {
    @SerializedName("response")
    @Expose
    private StoRattRespData response;

    public StoRattRespData getResponse() {
        return response;
    }

    public void setResponse(StoRattRespData response) {
        this.response = response;
    }
}
