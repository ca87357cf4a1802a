/*
 * Gson model that wraps a JSON reply and maps its top-level "response" object into a
 * StoProdResponse; the getter returns null if the key is absent.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StoProdBanner {
    @SerializedName("response")
    @Expose
    private StoProdResponse response;

    public StoProdResponse getResponse() {
        return response;
    }

    public void setResponse(StoProdResponse response) {
        this.response = response;
    }
}
