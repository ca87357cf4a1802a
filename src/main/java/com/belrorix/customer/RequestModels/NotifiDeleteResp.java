/*
 * Gson maps the delete-notification reply here: the outer object holds one nested Response, which
 * carries just the status code and the message.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of delete-notification.
 */
public class NotifiDeleteResp {
    /**
     * Stays null when the reply lacks the "response" key, so check it before reading the code.
     */
    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Status and the message to show.
     */
    public static class Response {
        /**
         * Primitive int, so a missing httpCode key reads as 0.
         */
        @SerializedName("httpCode")
        @Expose
        private int httpCode;
        /**
         * The key is matched case-sensitively, so a lower-case "message" would leave this null.
         */
        @SerializedName("Message")
        @Expose
        private String Message;

        public int getHttpCode() {
            return httpCode;
        }

        public void setHttpCode(int httpCode) {
            this.httpCode = httpCode;
        }

        public String getMessage() {
            return Message;
        }

        public void setMessage(String message) {
            this.Message = message;
        }
    }
}
