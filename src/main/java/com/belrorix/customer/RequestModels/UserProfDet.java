/*
 * Gson model that holds one UserProfResponse under the JSON key "response"; the getter and setter
 * only read and replace that field.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfDet {
    @Expose
    @SerializedName("response")
    private UserProfResponse response;

    public UserProfResponse getResponse() {
        return response;
    }

    public void setResponse(UserProfResponse response) {
        this.response = response;
    }
}
