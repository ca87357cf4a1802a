/*
 * Gson model that wraps a JSON reply and maps its top-level "response" object into a
 * StoreReviewResponse; the getter returns null when that key is absent.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StoreReview {
    @SerializedName("response")
    @Expose
    private StoreReviewResponse response;

    public StoreReviewResponse getResponse() {
        return response;
    }

    public void setResponse(StoreReviewResponse response) {
        this.response = response;
    }
}
