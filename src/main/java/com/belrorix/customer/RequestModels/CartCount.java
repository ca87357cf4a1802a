package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of cart_count, used for the cart badge. The payload sits under the "response" key and is
 * null when the key is missing.
 */
public class CartCount {
    /**
     * The key comes from the annotation; a "response" value that is not a JSON object makes Gson
     * throw rather than leave this null.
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
     * Result code plus the number of items in the user's cart.
     */
    public static class Response {
        /**
         * Primitive int, so a reply without "httpCode" reads as 0.
         */
        @SerializedName("httpCode")
        @Expose
        private int httpCode;
        /**
         * Boxed, so a missing count stays null and shows as "null" when joined to a string.
         */
        @SerializedName("cart_count")
        @Expose
        private Integer cartCount;

        public int getHttpCode() {
            return httpCode;
        }

        public void setHttpCode(int httpCode) {
            this.httpCode = httpCode;
        }

        /**
         * Unboxing this into an int throws NullPointerException when "cart_count" was missing.
         */
        public Integer getCartCount() {
            return cartCount;
        }

        public void setCartCount(Integer cartCount) {
            this.cartCount = cartCount;
        }
    }
}
