package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of address_type: the labels an address can be saved under (for example Home or Office).
 * The payload sits under the "response" key and is null when the key is missing.
 */
public class AddressType {
    @SerializedName("response")
    @Expose
    private Response response;

    /**
     * Null when the reply lacks "response", so check it before reading httpCode.
     */
    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Result code, message and the available address types.
     */
    public static class Response {
        /**
         * Primitive int, so a reply without "httpCode" reads as 0.
         */
        @SerializedName("httpCode")
        @Expose
        private int httpCode;
        /**
         * JSON key is capitalised "Message", as in the other old-style replies.
         */
        @SerializedName("Message")
        @Expose
        private String message;
        /**
         * Null when "address_types" is missing. An empty JSON array gives an empty list instead.
         */
        @SerializedName("address_types")
        @Expose
        private List<Type> addressTypes;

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

        public List<Type> getAddressTypes() {
            return addressTypes;
        }

        public void setAddressTypes(List<Type> addressTypes) {
            this.addressTypes = addressTypes;
        }
    }

    /**
     * One address type; the id is what the "address type" form field of store_address sends.
     */
    public static class Type {
        /**
         * Boxed, so a type without "id" stays null rather than 0.
         */
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;

        /**
         * May return null. Unboxing that into an int throws NullPointerException.
         */
        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        /**
         * Null when "name" is missing.
         */
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
