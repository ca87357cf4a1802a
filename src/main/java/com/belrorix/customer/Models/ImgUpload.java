/*
 * Gson model for an image upload reply, holding the object parsed from its "response" key.
 */
package com.belrorix.customer.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImgUpload {

    @SerializedName("response")
    @Expose
    private ImgUploadResponse response;

    public ImgUploadResponse getResponse() {
        return response;
    }

    public void setResponse(ImgUploadResponse response) {
        this.response = response;
    }
}
