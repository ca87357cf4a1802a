/*
 * Gson model that wraps a JSON reply and maps its top-level "response" object into
 * RatingResponseData; the getter returns null when the reply has no such key.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RatingResponse {
    @SerializedName("response")
    @Expose
    private RatingResponseData response;

    public RatingResponseData getResponse() {
        return response;
    }

    public void setResponse(RatingResponseData response) {
        this.response = response;
    }
}
