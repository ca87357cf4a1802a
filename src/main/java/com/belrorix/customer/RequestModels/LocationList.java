/*
 * Wraps the getlocation reply: Gson reads the top-level "response" object into Response, which
 * holds the status and the zone list, and LocationbasedCity reuses this same shape.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getlocation/{language}: the delivery locations (zones).
 */
public class LocationList {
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
     * Status and the locations.
     */
    public static class Response {
        /**
         * Primitive int, so a missing httpCode reads as 0.
         */
        @SerializedName("httpCode")
        @Expose
        private int httpCode;
        /**
         * Null when "data" is absent, so check it before iterating; the getter returns this same
         * list.
         */
        @SerializedName("data")
        @Expose
        private List<LocationDatum> data;

        public int getHttpCode() {
            return httpCode;
        }

        public void setHttpCode(int httpCode) {
            this.httpCode = httpCode;
        }

        public List<LocationDatum> getData() {
            return data;
        }

        public void setData(List<LocationDatum> data) {
            this.data = data;
        }
    }
}
