package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of the update_promocode reply (inside PromoCode). On body code 200 the coupon details
 * describe the discount to apply; on 400 only the message is meaningful.
 */
public class PromoCodeResponse {
    /**
     * Primitive int, so a reply without "httpCode" reads as 0 and matches neither 200 nor 400.
     */
    @SerializedName("httpCode")
    @Expose
    private int httpCode;
    /**
     * The key is "Message" with a capital M. Gson matches case exactly, so "message" would leave
     * this null.
     */
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * Null when the coupon was rejected.
     */
    @SerializedName("coupon_details")
    @Expose
    private CouponDetails couponDetails;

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
     * Check for null before reading any coupon field. Do this even when the body code is 200,
     * because Gson leaves it null whenever the key is absent.
     */
    public CouponDetails getCouponDetails() {
        return couponDetails;
    }

    public void setCouponDetails(CouponDetails couponDetails) {
        this.couponDetails = couponDetails;
    }

    /**
     * The applied coupon. All values stay raw strings: callers parse the offer type with
     * Integer.parseInt (1 = fixed amount, 2 = percentage) and the offer amount with
     * Double.parseDouble.
     */
    public static class CouponDetails {
        @SerializedName("coupon_id")
        @Expose
        private String couponId;
        @SerializedName("coupon_code")
        @Expose
        private String couponCode;
        @SerializedName("coupon_type")
        @Expose
        private String couponType;
        /**
         * Integer.parseInt throws NumberFormatException on null or non-numeric text, so a missing
         * offer type fails at that call.
         */
        @SerializedName("offer_type")
        @Expose
        private String offerType;
        /**
         * A fixed amount for offer type 1, a percentage of the order total for offer type 2.
         */
        @SerializedName("offer_amount")
        @Expose
        private String offerAmount;

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        public String getCouponType() {
            return couponType;
        }

        public void setCouponType(String couponType) {
            this.couponType = couponType;
        }

        public String getOfferType() {
            return offerType;
        }

        public void setOfferType(String offerType) {
            this.offerType = offerType;
        }

        /**
         * Double.parseDouble throws NullPointerException on null. With "10" and a total of 500,
         * offer type 2 gives 50 off and offer type 1 gives 10 off.
         */
        public String getOfferAmount() {
            return offerAmount;
        }

        public void setOfferAmount(String offerAmount) {
            this.offerAmount = offerAmount;
        }
    }
}
