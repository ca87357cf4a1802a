package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson wrapper for the offers list reply; the payload sits under "response" and stays null when
 * that key is missing.
 */
public class Offerlist {
    @SerializedName("response")
    @Expose
    private OfferListResponse response;

    public OfferListResponse getResponse() {
        return response;
    }

    public void setResponse(OfferListResponse response) {
        this.response = response;
    }

    /**
     * Status, message and the offers themselves.
     */
    public static class OfferListResponse {
        /**
         * Primitive int, so a reply without "httpCode" reads as 0.
         */
        @SerializedName("httpCode")
        @Expose
        private int httpCode;
        /**
         * Key is capitalised "Message"; null when absent.
         */
        @SerializedName("Message")
        @Expose
        private String message;
        /**
         * Null when the key is absent, so check it before reading its size.
         */
        @SerializedName("offer_list")
        @Expose
        private List<Offer> offerList;

        /**
         * A 0 here can mean the key was missing, since the int field has no null.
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

        /**
         * Returns the stored list itself, not a copy, so editing it changes this reply.
         */
        public List<Offer> getOfferList() {
            return offerList;
        }

        /**
         * Setting null brings back the missing-key state that callers must check.
         */
        public void setOfferList(List<Offer> offerList) {
            this.offerList = offerList;
        }
    }
}
