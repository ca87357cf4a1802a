/*
 * Holds the general-notification reply that Gson builds from JSON: a status code beside a list of
 * Response entries, each with an id, message text and creation date. Gson matches each JSON key to
 * the @SerializedName string, so renaming a Java field does no harm but changing a key string
 * stops that value from being read. Values are plain fields with getters and setters, and nothing
 * is checked or computed here.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of general-notification-list. Unlike most replies the status sits at the top level
 * and "response" is the list itself.
 */
public class GeneralNotificationResponse {
    /**
     * Primitive int, so a reply without httpCode reads as 0 rather than null.
     */
    @SerializedName("httpCode")
    @Expose
    private int httpCode;
    /**
     * Null, not an empty list, when the key is absent; the getter returns this same list object,
     * so changes made through it change this reply.
     */
    @SerializedName("response")
    @Expose
    private List<Response> response;

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public List<Response> getResponse() {
        return response;
    }

    public void setResponse(List<Response> response) {
        this.response = response;
    }

    /**
     * One general notification.
     */
    public static class Response {
        /**
         * Sent back as notification_id to delete it.
         */
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("created_date")
        @Expose
        private String createdDate;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public void setCreatedDate(String createdDate) {
            this.createdDate = createdDate;
        }
    }
}
