package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of the password update reply, read from PassWordUpdResponse under "response": the
 * status code and the server message to show.
 */
public class PaWdUpdResData {
    /**
     * Primitive int, so a reply without "httpCode" reads as 0.
     */
    @SerializedName("httpCode")
    @Expose
    private int httpCode;
    /**
     * JSON key is capitalised "Message", like the other response payloads.
     */
    @SerializedName("Message")
    @Expose
    private String message;

    /**
     * A 0 may just mean the key was missing, since an int has no null.
     */
    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    /**
     * Null when the reply has no "Message" key.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
