/*
 * Gson model that wraps a JSON reply and maps its top-level "response" object into a
 * SignUpresponse; the getter returns null if that key is missing.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Signup {
    @SerializedName("response")
    @Expose
    private SignUpresponse response;

    public SignUpresponse getResponse() {
        return response;
    }

    public void setResponse(SignUpresponse response) {
        this.response = response;
    }
}
