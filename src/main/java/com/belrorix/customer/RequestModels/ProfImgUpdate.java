/*
 * Gson model that wraps a JSON reply and maps its top-level "response" object into a
 * ProfImgUpdResponse; the getter returns null when that key is missing.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfImgUpdate {
    @SerializedName("response")
    @Expose
    private ProfImgUpdResponse response;

    public ProfImgUpdResponse getResponse() {
        return response;
    }

    public void setResponse(ProfImgUpdResponse response) {
        this.response = response;
    }

}
