/*
 * Gson fills one outlet entry from its JSON keys, and the class holds only private fields with
 * matching getters and setters and no logic. Apart from the two ids, every value is kept as text,
 * so numbers and flags must be parsed or compared as strings by whoever reads them.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One outlet of a vendor in the outlet list. Keys follow StoreList_Data; ids are boxed Integers
 * that stay null when their keys are missing.
 */
public class OutletList {
    /**
     * Unboxing this into an int throws NullPointerException when the key was missing, so test for
     * null first.
     */
    @SerializedName("outlets_id")
    @Expose
    private Integer outletsId;
    /**
     * The same null check as outletsId is needed before unboxing.
     */
    @SerializedName("outlets_vendors_id")
    @Expose
    private Integer outletsVendorsId;
    @SerializedName("outlet_name")
    @Expose
    private String outletName;
    @SerializedName("outlet_location_name")
    @Expose
    private String outletLocationName;
    @SerializedName("contact_address")
    @Expose
    private String contactAddress;
    /**
     * Image text as sent; nothing here checks that it is a complete URL.
     */
    @SerializedName("logo_image")
    @Expose
    private String logoImage;
    /**
     * Category ids arrive as one string, shown as they are.
     */
    @SerializedName("category_ids")
    @Expose
    private String categoryIds;
    /**
     * Delivery time in minutes, kept as text.
     */
    @SerializedName("outlets_delivery_time")
    @Expose
    private String outletsDeliveryTime;
    /**
     * Rating text such as "4.5"; may be empty, so parse only after checking.
     */
    @SerializedName("outlets_average_rating")
    @Expose
    private String outletsAverageRating;
    /**
     * Text amount; comparing it with a cart total needs Double.parseDouble, which turns "150" into
     * 150.0 and throws on empty or null text.
     */
    @SerializedName("minimum_order_amount")
    @Expose
    private String minimumOrderAmount;
    /**
     * "1" for open and "0" for closed.
     */
    @SerializedName("outlet_status")
    @Expose
    private String outletStatus;

    public Integer getOutletsId() {
        return outletsId;
    }

    public void setOutletsId(Integer outletsId) {
        this.outletsId = outletsId;
    }

    public Integer getOutletsVendorsId() {
        return outletsVendorsId;
    }

    public void setOutletsVendorsId(Integer outletsVendorsId) {
        this.outletsVendorsId = outletsVendorsId;
    }

    public String getOutletName() {
        return outletName;
    }

    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

    public String getOutletLocationName() {
        return outletLocationName;
    }

    public void setOutletLocationName(String outletLocationName) {
        this.outletLocationName = outletLocationName;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public void setLogoImage(String logoImage) {
        this.logoImage = logoImage;
    }

    public String getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(String categoryIds) {
        this.categoryIds = categoryIds;
    }

    /**
     * Returned unparsed; Integer.parseInt("30") gives 30, while text such as "30-40" throws
     * NumberFormatException.
     */
    public String getOutletsDeliveryTime() {
        return outletsDeliveryTime;
    }

    public void setOutletsDeliveryTime(String outletsDeliveryTime) {
        this.outletsDeliveryTime = outletsDeliveryTime;
    }

    /**
     * Float.parseFloat turns "4.5" into 4.5f, but an empty string throws NumberFormatException, so
     * the emptiness check must come first.
     */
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
     * Compare with "1".equals(getOutletStatus()) rather than ==, since == tests identity; that
     * form also treats a null status as not open.
     */
    public String getOutletStatus() {
        return outletStatus;
    }

    public void setOutletStatus(String outletStatus) {
        this.outletStatus = outletStatus;
    }
}
