/*
 * Gson model that wraps a JSON reply and maps its top-level "response" object into a
 * StoreListBannerResponse; the getter returns null if the reply has no such key.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StoreListBanner {
    @SerializedName("response")
    @Expose
    private StoreListBannerResponse response;

    public StoreListBannerResponse getResponse() {
        return response;
    }

    public void setResponse(StoreListBannerResponse response) {
        this.response = response;
    }
}
