package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of delivery-utilities: the delivery types the shop offers. httpCode sits at the top level
 * beside "response".
 */
public class DeliveryUtilityResponse {
    /**
     * Primitive int, so a reply without "httpCode" reads as 0.
     */
    @SerializedName("httpCode")
    @Expose
    private int httpCode;
    /**
     * This payload holds only the list; the status code is read from the outer getHttpCode(), not
     * from here.
     */
    @SerializedName("response")
    @Expose
    private Response response;

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * The delivery options.
     */
    public static class Response {
        @SerializedName("delivery_types")
        @Expose
        private List<DeliveryType> deliveryTypes;

        /**
         * Null when "delivery_types" is missing and empty when none are offered; check both before
         * listing.
         */
        public List<DeliveryType> getDeliveryTypes() {
            return deliveryTypes;
        }

        public void setDeliveryTypes(List<DeliveryType> deliveryTypes) {
            this.deliveryTypes = deliveryTypes;
        }

        /**
         * One delivery type, such as Express Delivery, Postal Delivery or Self Pickup.
         */
        public static class DeliveryType {
            /**
             * Order type sent with the order: 1 Express, 2 Postal, 3 Self Pickup.
             */
            @SerializedName("id")
            @Expose
            private Integer id;
            @SerializedName("name")
            @Expose
            private String name;

            /**
             * Integer, so a missing id reads as null, and unboxing it into an int throws
             * NullPointerException.
             */
            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
