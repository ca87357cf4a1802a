/*
 * Gson model for one store entry in a list reply, mapping its snake_case JSON keys to fields for
 * the vendor id, name, category ids, address, delivery time, average rating, logo, fixed delivery
 * charge, outlet count, outlet id and outlet status. Only the two Integer fields are typed as
 * numbers and every other value is kept as a String, so any parsing is left to callers; any field
 * reads null when its key is absent.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StoreList_Data {
    /**
     * This is a boxed Integer and not an int, so a missing id stays null instead of becoming 0,
     * and unboxing that null throws NullPointerException.
     */
    @SerializedName("vendors_id")
    @Expose
    private Integer vendorsId;
    @SerializedName("vendor_name")
    @Expose
    private String vendorName;
    /**
     * The whole "category_ids" value is kept as one string, exactly as the server sends it;
     * nothing here splits it.
     */
    @SerializedName("category_ids")
    @Expose
    private String categoryIds;
    @SerializedName("contact_address")
    @Expose
    private String contactAddress;
    @SerializedName("vendors_delivery_time")
    @Expose
    private String vendorsDeliveryTime;
    @SerializedName("vendors_average_rating")
    @Expose
    private String vendorsAverageRating;
    @SerializedName("logo_image")
    @Expose
    private String logoImage;
    /**
     * The field keeps the JSON spelling, while its accessors are getFixedDeliveryCharges and
     * setFixedDeliveryCharges further down.
     */
    @SerializedName("delivery_charges_fixed")
    @Expose
    private String delivery_charges_fixed;
    /**
     * Like vendorsId this is boxed, so callers must check for null before using it as a count.
     */
    @SerializedName("outlets_count")
    @Expose
    private Integer outletsCount;
    @SerializedName("outlets_id")
    @Expose
    private String outletsId;

    /**
     * The outlet status is held as text and not as a boolean or number, so checks against it must
     * compare strings.
     */
    @SerializedName("outlet_status")
    @Expose
    private String outletStatus;

    public String getOutletStatus() {
        return outletStatus;
    }

    public void setOutletStatus(String outletStatus) {
        this.outletStatus = outletStatus;
    }

    public Integer getVendorsId() {
        return vendorsId;
    }

    public void setVendorsId(Integer vendorsId) {
        this.vendorsId = vendorsId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(String categoryIds) {
        this.categoryIds = categoryIds;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public String getVendorsDeliveryTime() {
        return vendorsDeliveryTime;
    }

    public void setVendorsDeliveryTime(String vendorsDeliveryTime) {
        this.vendorsDeliveryTime = vendorsDeliveryTime;
    }

    public String getVendorsAverageRating() {
        return vendorsAverageRating;
    }

    public void setVendorsAverageRating(String vendorsAverageRating) {
        this.vendorsAverageRating = vendorsAverageRating;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public void setLogoImage(String logoImage) {
        this.logoImage = logoImage;
    }

    public Integer getOutletsCount() {
        return outletsCount;
    }

    public void setOutletsCount(Integer outletsCount) {
        this.outletsCount = outletsCount;
    }

    public String getOutletsId() {
        return outletsId;
    }

    public void setOutletsId(String outletsId) {
        this.outletsId = outletsId;
    }

    /**
     * This returns the "delivery_charges_fixed" value unchanged, as text.
     */
    public String getFixedDeliveryCharges() {
        return delivery_charges_fixed;
    }

    public void setFixedDeliveryCharges(String delivery_charges_fixed) {
        this.delivery_charges_fixed = delivery_charges_fixed;
    }
}
