package com.belrorix.customer.PayPalModule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of the online_payment and razor_online_payment replies (inside OnlinePayRes). A body
 * code of 200 means the order was paid; on 400 the message explains why not.
 */
public class OnllineResponse {
    /**
     * Primitive int, so a reply without "httpCode" reads as 0 and matches neither 200 nor 400.
     */
    @SerializedName("httpCode")
    @Expose
    private int httpCode;
    /**
     * Gson matches key names exactly, so only "Message" with a capital M fills this field.
     */
    @SerializedName("Message")
    @Expose
    private String message;

    /**
     * Returns 0 when the reply has no "httpCode".
     */
    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
