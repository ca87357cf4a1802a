/*
 * Models the cart reply that Gson builds for get_cart and update_cart: the top-level "response"
 * object holds the status, a message, the cart items, the outlet's name, image and delivery time,
 * and the money fields. Every amount is text, and nothing here recomputes them: subtotal, delivery
 * charge, tax and total are the server's figures and must be parsed before any arithmetic. The
 * items are exposed as the same ArrayList Gson created, so a caller that changes it changes this
 * object.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of get_cart and update_cart (token form): the cart of one outlet with its totals.
 */
public class MyCart {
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
     * Cart items, outlet and totals. Amounts arrive as text and are parsed with
     * Float.parseFloat by callers.
     */
    public static class Response {
        /**
         * Primitive int, so 0 when the reply has no httpCode.
         */
        @SerializedName("httpCode")
        @Expose
        private int httpCode;
        @SerializedName("Message")
        @Expose
        private String Message;
        /**
         * Declared as ArrayList rather than List, so Gson builds an ArrayList and setCartItems
         * accepts only that type; null, not empty, when the key is absent.
         */
        @SerializedName("cart_items")
        @Expose
        private ArrayList<CartItem> cartItems;
        @SerializedName("outlet_name")
        @Expose
        private String outletName;
        @SerializedName("vendor_image")
        @Expose
        private String vendorImage;
        @SerializedName("delivery_time")
        @Expose
        private String deliveryTime;
        /**
         * Text like the other amounts; Float.parseFloat throws NumberFormatException on "" and
         * NullPointerException on null.
         */
        @SerializedName("minimum_order_amount")
        @Expose
        private String minimumOrderAmount;
        @SerializedName("sub_total")
        @Expose
        private String subTotal;
        @SerializedName("delivery_charge")
        @Expose
        private String deliveryCharge;
        /**
         * Exactly "0" when no tax applies.
         */
        @SerializedName("tax_amount")
        @Expose
        private String taxAmount;
        /**
         * Taken as sent, not derived: with sub_total "100", delivery_charge "10" and tax_amount
         * "0", this still holds whatever the server wrote, because nothing here adds up the parts.
         */
        @SerializedName("total")
        @Expose
        private String total;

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

        public ArrayList<CartItem> getCartItems() {
            return cartItems;
        }

        public void setCartItems(ArrayList<CartItem> cartItems) {
            this.cartItems = cartItems;
        }

        public String getOutletName() {
            return outletName;
        }

        public void setOutletName(String outletName) {
            this.outletName = outletName;
        }

        public String getVendorImage() {
            return vendorImage;
        }

        public void setVendorImage(String vendorImage) {
            this.vendorImage = vendorImage;
        }

        public String getDeliveryTime() {
            return deliveryTime;
        }

        public void setDeliveryTime(String deliveryTime) {
            this.deliveryTime = deliveryTime;
        }

        public String getMinimumOrderAmount() {
            return minimumOrderAmount;
        }

        public void setMinimumOrderAmount(String minimumOrderAmount) {
            this.minimumOrderAmount = minimumOrderAmount;
        }

        public String getSubTotal() {
            return subTotal;
        }

        public void setSubTotal(String subTotal) {
            this.subTotal = subTotal;
        }

        public String getDeliveryCharge() {
            return deliveryCharge;
        }

        public void setDeliveryCharge(String deliveryCharge) {
            this.deliveryCharge = deliveryCharge;
        }

        /**
         * The no-tax case is a text match, so "0".equals(getTaxAmount()) is true only for exactly
         * "0"; "0.00" would not match, even though it parses to zero.
         */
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
