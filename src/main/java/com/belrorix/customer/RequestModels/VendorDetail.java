package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Store (vendor outlet) details returned by store_info_mob inside StoProdVenderResponse: banner
 * data for the store header and the store's product categories.
 */
public class VendorDetail {
    @SerializedName("vendor_name")
    @Expose
    private String vendorName;
    @SerializedName("outlet_name")
    @Expose
    private String outletName;
    @SerializedName("featured_image")
    @Expose
    private String featuredImage;
    /**
     * Merchant category as display text (e.g. "Medicines", which turns on prescription upload).
     */
    @SerializedName("category_ids")
    @Expose
    private String categoryIds;
    /**
     * Merchant category id, sent as "category_id" with a prescription upload.
     */
    @SerializedName("category_id")
    @Expose
    private Integer categoryId;
    /**
     * 1 when the signed-in user has the store as a favourite, 0 when not. Primitive, so a
     * missing key reads as 0.
     */
    @SerializedName("user_favourite")
    @Expose
    private int userFavourite;
    /**
     * Kept as text; the header parses it with Float.parseFloat for the rating bar.
     */
    @SerializedName("outlets_average_rating")
    @Expose
    private String outletsAverageRating;
    /**
     * Delivery time in minutes, as text.
     */
    @SerializedName("outlets_delivery_time")
    @Expose
    private String outletsDeliveryTime;
    /**
     * Text as sent; nothing in this class parses it.
     */
    @SerializedName("minimum_order_amount")
    @Expose
    private String minimumOrderAmount;
    /**
     * Null when the key is missing; callers read its size straight away.
     */
    @SerializedName("category_list")
    @Expose
    private List<CategoryList> categoryList;

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getOutletName() {
        return outletName;
    }

    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

    public String getFeaturedImage() {
        return featuredImage;
    }

    public void setFeaturedImage(String featuredImage) {
        this.featuredImage = featuredImage;
    }

    public String getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(String categoryIds) {
        this.categoryIds = categoryIds;
    }

    /**
     * Lower-case accessor name; callers use this exact spelling.
     */
    public Integer getcategoryid() {
        return categoryId;
    }

    public void setcategoryid(Integer categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * 0 also covers a reply without the key, so "not a favourite" and "unknown" read the same.
     */
    public int getUserFavourite() {
        return userFavourite;
    }

    public void setUserFavourite(int userFavourite) {
        this.userFavourite = userFavourite;
    }

    /**
     * May be null or non-numeric, and Float.parseFloat then throws NullPointerException or
     * NumberFormatException.
     */
    public String getOutletsAverageRating() {
        return outletsAverageRating;
    }

    public void setOutletsAverageRating(String outletsAverageRating) {
        this.outletsAverageRating = outletsAverageRating;
    }

    public String getOutletsDeliveryTime() {
        return outletsDeliveryTime;
    }

    public void setOutletsDeliveryTime(String outletsDeliveryTime) {
        this.outletsDeliveryTime = outletsDeliveryTime;
    }

    public String getMinimumOrderAmount() {
        return minimumOrderAmount;
    }

    public void setMinimumOrderAmount(String minimumOrderAmount) {
        this.minimumOrderAmount = minimumOrderAmount;
    }

    /**
     * Returns the deserialized list itself, not a copy, so a change made through it is seen by
     * every holder of this object.
     */
    public List<CategoryList> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CategoryList> categoryList) {
        this.categoryList = categoryList;
    }
}
