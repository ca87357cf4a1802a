/*
 * Gson model that wraps a JSON reply and maps its top-level "response" object into a
 * PromoCodeResponse; the getter returns null if the key is missing.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromoCode {
    @SerializedName("response")
    @Expose
    private PromoCodeResponse response;

    public PromoCodeResponse getResponse() {
        return response;
    }

    public void setResponse(PromoCodeResponse response) {
        this.response = response;
    }
}
