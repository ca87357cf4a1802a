/*
 * Gson model for a JSON object whose "response" key holds a ProceedToCheckResponse; it is marked
 * Serializable, and getResponse returns null when the key is absent.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProceedToCheck implements Serializable {
    @SerializedName("response")
    @Expose
    private ProceedToCheckResponse response;

    public ProceedToCheckResponse getResponse() {
        return response;
    }

    public void setResponse(ProceedToCheckResponse response) {
        this.response = response;
    }
}
