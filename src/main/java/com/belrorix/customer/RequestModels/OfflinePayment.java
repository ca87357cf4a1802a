package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson wrapper for the offline (cash) payment reply; the payload sits under "response" and stays
 * null when that key is missing.
 */
public class OfflinePayment {
    @SerializedName("response")
    @Expose
    private PaymentResponse response;

    /**
     * Null-check this before reading the code or message.
     */
    public PaymentResponse getResponse() {
        return response;
    }

    public void setResponse(PaymentResponse response) {
        this.response = response;
    }

    /**
     * Status code and message of the order placement.
     */
    public static class PaymentResponse {
        /**
         * Primitive int, so a reply without "httpCode" reads as 0.
         */
        @SerializedName("httpCode")
        @Expose
        private int httpCode;
        /**
         * Capitalised "Message" key, as in the other replies; null when absent.
         */
        @SerializedName("Message")
        @Expose
        private String message;

        /**
         * A 0 may just mean the key was missing, because an int cannot be null.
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
}
