package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of order-driver-location-details: who is delivering an order and where the driver is. The
 * payload sits under the "response" key and is null when the key is missing.
 */
public class DriverLocDetRes {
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
     * Result code, message and the driver's details. Coordinates are strings, as the app sends and
     * receives them elsewhere, so the caller parses them before placing a map marker.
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
        @SerializedName("driver_id")
        @Expose
        private Integer driverId;
        @SerializedName("driver_name")
        @Expose
        private String driverName;
        @SerializedName("driver_mobile")
        @Expose
        private String driverMobile;
        /**
         * Coordinates are text, so a missing key leaves null and an empty or malformed value makes
         * Double.parseDouble throw; check both before placing a marker.
         */
        @SerializedName("driver_latitude")
        @Expose
        private String driverLatitude;
        @SerializedName("driver_longitude")
        @Expose
        private String driverLongitude;

        /**
         * 0 when the key is absent, so compare with 200 rather than testing for non-zero.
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
         * Integer, so a reply without "driver_id" gives null; unboxing it into an int throws
         * NullPointerException.
         */
        public Integer getDriverId() {
            return driverId;
        }

        public void setDriverId(Integer driverId) {
            this.driverId = driverId;
        }

        public String getDriverName() {
            return driverName;
        }

        public void setDriverName(String driverName) {
            this.driverName = driverName;
        }

        /**
         * Kept as text, so leading zeros and a plus sign survive as sent.
         */
        public String getDriverMobile() {
            return driverMobile;
        }

        public void setDriverMobile(String driverMobile) {
            this.driverMobile = driverMobile;
        }

        public String getDriverLatitude() {
            return driverLatitude;
        }

        public void setDriverLatitude(String driverLatitude) {
            this.driverLatitude = driverLatitude;
        }

        public String getDriverLongitude() {
            return driverLongitude;
        }

        public void setDriverLongitude(String driverLongitude) {
            this.driverLongitude = driverLongitude;
        }
    }
}
