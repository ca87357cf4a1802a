/*
 * Gson model that wraps a JSON reply and maps its top-level "response" object into a
 * StoProdVenderResponse; the getter returns null when that key is missing.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StoProdVendorInfo {
    @SerializedName("response")
    @Expose
    private StoProdVenderResponse response;

    public StoProdVenderResponse getResponse() {
        return response;
    }

    public void setResponse(StoProdVenderResponse response) {
        this.response = response;
    }
}
