package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the outlet-list-byitems reply: "response" is directly the list of outlets that
 * can serve the express order. Failures come back with a non-2xx HTTP status and a JSON error
 * body instead.
 */
public class VendorResponse {
    /**
     * Null when the key is missing; callers read its size straight away.
     */
    @SerializedName("response")
    @Expose
    private List<Response> response;

    /**
     * Returned as is. A reply without "response" yields null, and an empty JSON array yields an
     * empty list.
     */
    public List<Response> getResponse() {
        return response;
    }

    public void setResponse(List<Response> response) {
        this.response = response;
    }

    /**
     * One outlet on the shop list map. Coordinates stay strings and are parsed with
     * Double.parseDouble when the markers are drawn.
     */
    public static class Response {
        /**
         * Boxed ids: null when the key is missing, and unboxing one to int then throws
         * NullPointerException.
         */
        @SerializedName("vendor_id")
        @Expose
        private Integer vendorId;
        @SerializedName("outlet_id")
        @Expose
        private Integer outletId;
        @SerializedName("vendor_name")
        @Expose
        private String vendorName;
        /**
         * vendor_address and outlet_address are separate keys, and either can be null on its own.
         */
        @SerializedName("vendor_address")
        @Expose
        private String vendorAddress;
        /**
         * The field keeps its underscore name; callers use the accessors getOutlet_address and
         * setOutlet_address as spelled.
         */
        @SerializedName("outlet_address")
        @Expose
        private String outlet_address;
        /**
         * Double.parseDouble throws NullPointerException on a missing coordinate and
         * NumberFormatException on non-numeric text.
         */
        @SerializedName("latitude")
        @Expose
        private String latitude;
        @SerializedName("longitude")
        @Expose
        private String longitude;

        public Integer getVendorId() {
            return vendorId;
        }

        public void setVendorId(Integer vendorId) {
            this.vendorId = vendorId;
        }

        public Integer getOutletId() {
            return outletId;
        }

        public void setOutletId(Integer outletId) {
            this.outletId = outletId;
        }

        public String getVendorName() {
            return vendorName;
        }

        public void setVendorName(String vendorName) {
            this.vendorName = vendorName;
        }

        public String getVendorAddress() {
            return vendorAddress;
        }

        public void setVendorAddress(String vendorAddress) {
            this.vendorAddress = vendorAddress;
        }

        public String getOutlet_address() {
            return outlet_address;
        }

        public void setOutlet_address(String outlet_address) {
            this.outlet_address = outlet_address;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
    }
}
