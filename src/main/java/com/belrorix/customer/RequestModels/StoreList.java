/*
 * Gson model that wraps a JSON reply and maps its top-level "response" object into a
 * StoreListResponse; the getter returns null when that key is missing.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StoreList {
    @SerializedName("response")
    @Expose
    private StoreListResponse response;

    public StoreListResponse getResponse() {
        return response;
    }

    public void setResponse(StoreListResponse response) {
        this.response = response;
    }


}
