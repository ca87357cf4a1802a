/*
 * Models the location_outlet reply that Gson parses: the top-level "response" object holds the
 * status, a message, the city and location that the coordinates resolved to, and the list of
 * LocOutLetAddress outlets. The resolved ids are boxed Integers, so they are null when the server
 * leaves them out, whereas httpCode falls back to 0. Nothing is computed here; values pass through
 * the getters and setters unchanged.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of location_outlet: the outlets serving the given coordinates, with the city and
 * location they resolve to.
 */
public class LocationOutlet {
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
     * Status, the resolved city and location, and the outlets.
     */
    public static class Response {
        @SerializedName("httpCode")
        @Expose
        private int httpCode;
        /**
         * The JSON key is capitalised "Message"; getMessage and setMessage read and write this
         * field under the usual bean names.
         */
        @SerializedName("Message")
        @Expose
        private String Message;
        /**
         * Boxed, so null when city_id is missing; unboxing it into an int would throw
         * NullPointerException, and locationId behaves the same way.
         */
        @SerializedName("city_id")
        @Expose
        private Integer cityId;
        @SerializedName("city_name")
        @Expose
        private String cityName;
        @SerializedName("location_id")
        @Expose
        private Integer locationId;
        @SerializedName("location_name")
        @Expose
        private String locationName;
        /**
         * Null, not an empty list, when the key is absent; the getter returns this same list.
         */
        @SerializedName("location_outlet")
        @Expose
        private List<LocOutLetAddress> locationOutlet;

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

        public Integer getCityId() {
            return cityId;
        }

        public void setCityId(Integer cityId) {
            this.cityId = cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public Integer getLocationId() {
            return locationId;
        }

        public void setLocationId(Integer locationId) {
            this.locationId = locationId;
        }

        public String getLocationName() {
            return locationName;
        }

        public void setLocationName(String locationName) {
            this.locationName = locationName;
        }

        public List<LocOutLetAddress> getLocationOutlet() {
            return locationOutlet;
        }

        public void setLocationOutlet(List<LocOutLetAddress> locationOutlet) {
            this.locationOutlet = locationOutlet;
        }
    }
}
