package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson wrapper for the order detail reply; the payload sits under "response" and stays null when
 * that key is missing.
 */
public class OrderDetail {
    @SerializedName("response")
    @Expose
    private OrderDetailResponse response;

    /**
     * Null when the reply has no "response" object; check it before reading the order.
     */
    public OrderDetailResponse getResponse() {
        return response;
    }

    public void setResponse(OrderDetailResponse response) {
        this.response = response;
    }

    /**
     * Status, message and the order itself.
     */
    public static class OrderDetailResponse {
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
         * Null on an error reply, which carries only the code and message.
         */
        @SerializedName("order_detail")
        @Expose
        private OrderItem orderDetail;

        /**
         * A 0 can also mean the key was missing, because an int cannot hold null.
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
         * Returns the parsed object itself, so changes made through it change this reply.
         */
        public OrderItem getOrderDetail() {
            return orderDetail;
        }

        public void setOrderDetail(OrderItem orderDetail) {
            this.orderDetail = orderDetail;
        }
    }
}
