/*
 * Gson model that wraps a JSON reply and maps its top-level "response" object into a
 * ProductListResponse; the getter returns null if that key is absent.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductList {
    @SerializedName("response")
    @Expose
    private ProductListResponse response;

    public ProductListResponse getResponse() {
        return response;
    }

    public void setResponse(ProductListResponse response) {
        this.response = response;
    }
}
