package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of the form-style delete_cart call: the cart as it stands after the removal. The payload
 * sits under the "response" key and is null when the key is missing.
 */
public class DeleteCart {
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
     * Result code, message, the remaining cart rows and the recomputed totals. Amounts are strings.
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
        /**
         * ArrayList rather than List because the cart adapter stores it in an ArrayList field.
         */
        @SerializedName("cart_items")
        @Expose
        private ArrayList<CartItem> cartItems;
        /**
         * Totals stay strings as sent; parse them before any arithmetic. Each is null when its key
         * is missing, which parsing rejects.
         */
        @SerializedName("sub_total")
        @Expose
        private String subTotal;
        @SerializedName("tax_amount")
        @Expose
        private String taxAmount;
        @SerializedName("total")
        @Expose
        private String total;

        /**
         * A reply without a code reads 0, so it never equals 200; treat 0 as a failure.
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
         * Returns the stored list itself, not a copy, so changes made through a holder of it show
         * up here; null when "cart_items" is missing.
         */
        public ArrayList<CartItem> getCartItems() {
            return cartItems;
        }

        public void setCartItems(ArrayList<CartItem> cartItems) {
            this.cartItems = cartItems;
        }

        public String getSubTotal() {
            return subTotal;
        }

        public void setSubTotal(String subTotal) {
            this.subTotal = subTotal;
        }

        public String getTaxAmount() {
            return taxAmount;
        }

        public void setTaxAmount(String taxAmount) {
            this.taxAmount = taxAmount;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }
}
