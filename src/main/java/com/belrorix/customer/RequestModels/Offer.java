package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One coupon offer; the home screen only shows its image in the banner slider.
 */
public class Offer {
    /**
     * Image URL, kept as the raw string from the JSON.
     */
    @SerializedName("coupon_image")
    @Expose
    private String couponImage;

    /**
     * Null when "coupon_image" is absent or JSON null; no URL check happens here.
     */
    public String getCouponImage() {
        return couponImage;
    }

    public void setCouponImage(String couponImage) {
        this.couponImage = couponImage;
    }
}
