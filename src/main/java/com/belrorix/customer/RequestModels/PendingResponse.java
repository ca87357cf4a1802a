package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the pending order items call: the items of an order that no vendor has accepted yet.
 * Like ProductDetailResponse, the status code sits at the top level next to "response".
 */
public class PendingResponse {
    /**
     * Primitive int, so a reply without "httpCode" reads as 0.
     */
    @SerializedName("httpCode")
    @Expose
    private int httpCode;
    /**
     * Lowercase "message" key here, unlike the capitalised "Message" of the wrapped replies.
     */
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the key is absent; empty once every item has been accepted.
     */
    @SerializedName("response")
    @Expose
    private List<PendingItem> response;

    /**
     * Sits at the top level, so read it here rather than inside "response", which is a list.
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
     * Returns the stored list itself; check for null before size, and treat an empty list as
     * nothing pending.
     */
    public List<PendingItem> getResponse() {
        return response;
    }

    public void setResponse(List<PendingItem> response) {
        this.response = response;
    }

    /**
     * One order item still waiting for a vendor.
     */
    public static class PendingItem {
        /**
         * Product id as text; compare it with equals.
         */
        @SerializedName("product_id")
        @Expose
        private String productId;
        @SerializedName("product_name")
        @Expose
        private String productName;
        @SerializedName("product_image")
        @Expose
        private String productImage;
        /**
         * Boxed, so a missing quantity is null; unboxing it for arithmetic throws a
         * NullPointerException.
         */
        @SerializedName("quantity")
        @Expose
        private Integer quantity;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductImage() {
            return productImage;
        }

        public void setProductImage(String productImage) {
            this.productImage = productImage;
        }

        public Integer getQuantity() {
            return quantity;
        }

        public void setQuantity(Integer quantity) {
            this.quantity = quantity;
        }
    }
}
