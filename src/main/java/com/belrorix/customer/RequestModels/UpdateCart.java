/*
 * Gson model that wraps a JSON reply and maps its top-level "response" object into an
 * UpdateCartResponse; the getter returns null if the key is missing.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateCart {

    @SerializedName("response")
    @Expose
    private UpdateCartResponse response;

    public UpdateCartResponse getResponse() {
        return response;
    }

    public void setResponse(UpdateCartResponse response) {
        this.response = response;
    }

}
