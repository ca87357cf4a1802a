/*
 * One entry of the location_outlet list in LocationOutlet.Response, filled by Gson through the
 * @SerializedName keys. The two ids are boxed Integers that stay null when their key is missing.
 * Every other value, the open/closed status included, stays text exactly as the server sent it.
 * Nothing is validated or converted: setters store what they are given and getters return it
 * unchanged.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One outlet near the user's location. Rating, delivery time and minimum order arrive as
 * text; parse them before doing arithmetic.
 */
public class LocOutLetAddress {
    /**
     * Boxed Integer, so unboxing it into an int when the reply omitted vendor_id throws
     * NullPointerException; the same holds for outletId.
     */
    @SerializedName("vendor_id")
    @Expose
    private Integer vendorId;
    @SerializedName("outlet_id")
    @Expose
    private Integer outletId;
    @SerializedName("outlet_name")
    @Expose
    private String outletName;
    @SerializedName("category_name")
    @Expose
    private String categoryName;
    @SerializedName("logo_image")
    @Expose
    private String logoImage;
    /**
     * Kept as text, like the rating and minimum amount below, so Gson accepts whatever string the
     * server sends; a non-numeric value does not fail here, only later where a caller parses it.
     */
    @SerializedName("outlets_delivery_time")
    @Expose
    private String outletsDeliveryTime;
    @SerializedName("outlets_average_rating")
    @Expose
    private String outletsAverageRating;
    @SerializedName("minimum_order_amount")
    @Expose
    private String minimumOrderAmount;
    /**
     * "1" when the outlet is open, "0" when closed.
     */
    @SerializedName("outlet_status")
    @Expose
    private String outletStatus;

    public Integer getVendorId() {
        return vendorId;
    }

    public void setVendorId(Integer vendorId) {
        this.vendorId = vendorId;
    }

    public Integer getOutletId() {
        return outletId;
    }

    public void setOutletId(Integer outletId) {
        this.outletId = outletId;
    }

    public String getOutletName() {
        return outletName;
    }

    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public void setLogoImage(String logoImage) {
        this.logoImage = logoImage;
    }

    public String getOutletsDeliveryTime() {
        return outletsDeliveryTime;
    }

    public void setOutletsDeliveryTime(String outletsDeliveryTime) {
        this.outletsDeliveryTime = outletsDeliveryTime;
    }

    public String getOutletsAverageRating() {
        return outletsAverageRating;
    }

    public void setOutletsAverageRating(String outletsAverageRating) {
        this.outletsAverageRating = outletsAverageRating;
    }

    public String getMinimumOrderAmount() {
        return minimumOrderAmount;
    }

    public void setMinimumOrderAmount(String minimumOrderAmount) {
        this.minimumOrderAmount = minimumOrderAmount;
    }

    /**
     * Returns the raw text, so a check written as "1".equals(getOutletStatus()) also copes with a
     * missing key without throwing, and treats null as not open.
     */
    public String getOutletStatus() {
        return outletStatus;
    }

    public void setOutletStatus(String outletStatus) {
        this.outletStatus = outletStatus;
    }
}
