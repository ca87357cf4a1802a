package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson wrapper for the store outlet list reply; the payload sits under "response" and stays null
 * when that key is missing.
 */
public class Outlet {
    @SerializedName("response")
    @Expose
    private OutletResponse response;

    /**
     * Null when the reply has no "response" object.
     */
    public OutletResponse getResponse() {
        return response;
    }

    public void setResponse(OutletResponse response) {
        this.response = response;
    }

    /**
     * The vendor's name and the outlets it has for the requested city and location.
     */
    public static class OutletResponse {
        /**
         * Primitive int, so a reply without "httpCode" reads as 0.
         */
        @SerializedName("httpCode")
        @Expose
        private int httpCode;
        /**
         * Capitalised "Message" key; null when absent.
         */
        @SerializedName("Message")
        @Expose
        private String message;
        /**
         * One vendor name for the whole list, not one per outlet.
         */
        @SerializedName("vendor_name")
        @Expose
        private String vendorName;
        /**
         * Declared as an ArrayList because the outlet adapter takes one; null when the key is
         * absent.
         */
        @SerializedName("outlet_list")
        @Expose
        private ArrayList<OutletList> outletList;

        /**
         * A 0 may only mean the key was missing, since an int has no null.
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

        public String getVendorName() {
            return vendorName;
        }

        public void setVendorName(String vendorName) {
            this.vendorName = vendorName;
        }

        /**
         * Returns the stored ArrayList; the adapter and this reply share it, so edits show in
         * both.
         */
        public ArrayList<OutletList> getOutletList() {
            return outletList;
        }

        public void setOutletList(ArrayList<OutletList> outletList) {
            this.outletList = outletList;
        }
    }
}
