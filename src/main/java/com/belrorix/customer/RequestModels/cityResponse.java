package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of the getcity reply (inside cityList): the status code, server message and cities.
 */
public class cityResponse {
    /**
     * Primitive int, so a reply without "httpCode" reads as 0 and matches neither 200 nor 400.
     */
    @SerializedName("httpCode")
    @Expose
    private int httpCode;
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * Null when "data" is missing. AddAddressActivity then throws in addAll, catches it, and
     * leaves the city spinner empty.
     */
    @SerializedName("data")
    @Expose
    private List<City> data;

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

    public List<City> getData() {
        return data;
    }

    /** One city of the getcity reply. */
    public static class City {
        /**
         * A string here; AddAddressActivity compares it as text with the saved address's city id.
         */
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("city_name")
        @Expose
        private String cityName;

        public String getId() {
            return id;
        }

        public String getCityName() {
            return cityName;
        }
    }
}
