/*
 * Gson model that wraps a JSON reply and maps its top-level "response" object into a
 * ReOrderResponse; the getter returns null if the key is absent.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReOrder {
    @SerializedName("response")
    @Expose
    private ReOrderResponse response;

    public ReOrderResponse getResponse() {
        return response;
    }

    public void setResponse(ReOrderResponse response) {
        this.response = response;
    }
}
