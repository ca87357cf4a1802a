package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Payload of the banners reply (inside StoreListBanner): the status, message and the banners in
 * server order.
 */
public class StoreListBannerResponse {
    /**
     * Primitive int, so a reply without "httpCode" reads as 0 and matches neither 200 nor 400.
     */
    @SerializedName("httpCode")
    @Expose
    private int httpCode;
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * Gson builds an ArrayList for this declared type and keeps the server order. The field is
     * null when "banners" is absent.
     */
    @SerializedName("banners")
    @Expose
    private ArrayList<BannerList> banners;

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
     * Returns the stored list itself, not a copy, so changes made through it show in this object.
     */
    public ArrayList<BannerList> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<BannerList> banners) {
        this.banners = banners;
    }
}
