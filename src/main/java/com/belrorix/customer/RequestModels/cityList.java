/*
 * Gson model that holds one cityResponse under the JSON key "response"; the getter and setter only
 * read and replace that field.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class cityList {
    @Expose
    @SerializedName("response")
    private cityResponse response;

    public cityResponse getResponse() {
        return response;
    }

    public void setResponse(cityResponse response) {
        this.response = response;
    }

}
