package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of wishlist. The status sits at the top level, as text, and "response" is the list.
 */
public class MyFavourites {
    /**
     * Text such as "200"; callers parse it with Integer.parseInt.
     */
    @SerializedName("httpCode")
    @Expose
    private String httpCode;
    @SerializedName("response")
    @Expose
    private List<MyFavouritesResponse> response;

    /**
     * Integer.parseInt throws NumberFormatException on null or non-numeric text. A reply without
     * "httpCode" fails there instead of reading as 0.
     */
    public String getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(String httpCode) {
        this.httpCode = httpCode;
    }

    public List<MyFavouritesResponse> getResponse() {
        return response;
    }

    public void setResponse(List<MyFavouritesResponse> response) {
        this.response = response;
    }
}
