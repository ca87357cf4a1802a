package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the token-field form of get_address. The address entries are the same data as in
 * AddressListResponse, so they reuse AddressListResponse.AddressList. The payload sits under the
 * "response" key and is null when the key is missing.
 */
public class AddressListing {
    /**
     * Same envelope as AddressListResponse, but this Response also carries a "Message".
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
     * Result code, message and the user's saved addresses.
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
         * Shares the entry class with AddressListResponse, so a key change there also changes what
         * this reply reads.
         */
        @SerializedName("address_list")
        @Expose
        private List<AddressListResponse.AddressList> addressList;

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
         * Null when "address_list" is missing, whatever httpCode says. An empty JSON array gives
         * an empty list.
         */
        public List<AddressListResponse.AddressList> getAddressList() {
            return addressList;
        }

        public void setAddressList(List<AddressListResponse.AddressList> addressList) {
            this.addressList = addressList;
        }
    }
}
