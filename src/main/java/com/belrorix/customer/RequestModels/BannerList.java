package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One home-screen banner from the "banners" reply. Serializable because the slider keeps it in a
 * Bundle and reads it back on tap. banner_type says what a tap opens: 1 an external link
 * (banner_link), 3 a brand page (category_*), 4 a product page (product_*, vendor_id, outlet_id).
 */
public class BannerList implements Serializable {
    /**
     * Every field is a String, Integer or int, all Serializable, so the Bundle write works. A new
     * field of a non-Serializable type would make it throw NotSerializableException.
     */
    @SerializedName("banner_title")
    @Expose
    private String bannerTitle;
    @SerializedName("banner_image")
    @Expose
    private String bannerImage;
    /**
     * Primitive int, so a banner without "banner_type" reads as 0 and does nothing when tapped.
     */
    @SerializedName("banner_type")
    @Expose
    private int banner_type;
    @SerializedName("banner_link")
    @Expose
    private String bannerLink;
    /**
     * A string, as the brand screen takes its id as text.
     */
    @SerializedName("category_id")
    @Expose
    private String category_id;
    @SerializedName("category_name")
    @Expose
    private String category_name;
    @SerializedName("category_logo")
    @Expose
    private String category_logo;
    /**
     * A String, unlike the Integer ids below. Gson fills it from a JSON number or string alike.
     */
    @SerializedName("product_id")
    @Expose
    private String product_id;
    /**
     * The numeric ids below are boxed; callers join them to "" so a missing one becomes "null".
     */
    @SerializedName("product_variants_id")
    @Expose
    private Integer product_variants_id;
    @SerializedName("product_series_id")
    @Expose
    private Integer product_series_id;
    @SerializedName("product_name")
    @Expose
    private String product_name;
    @SerializedName("vendor_id")
    @Expose
    private Integer vendor_id;
    @SerializedName("outlet_id")
    @Expose
    private Integer outlet_id;

    public String getBannerTitle() {
        return bannerTitle;
    }

    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public int getBanner_type() {
        return banner_type;
    }

    public void setBanner_type(int banner_type) {
        this.banner_type = banner_type;
    }

    public String getBannerLink() {
        return bannerLink;
    }

    public void setBannerLink(String bannerLink) {
        this.bannerLink = bannerLink;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_logo() {
        return category_logo;
    }

    public void setCategory_logo(String category_logo) {
        this.category_logo = category_logo;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public Integer getProduct_variants_id() {
        return product_variants_id;
    }

    public void setProduct_variants_id(Integer product_variants_id) {
        this.product_variants_id = product_variants_id;
    }

    public Integer getProduct_series_id() {
        return product_series_id;
    }

    public void setProduct_series_id(Integer product_series_id) {
        this.product_series_id = product_series_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    /**
     * May return null. Unboxing that into an int throws NullPointerException.
     */
    public Integer getVendor_id() {
        return vendor_id;
    }

    public void setVendor_id(Integer vendor_id) {
        this.vendor_id = vendor_id;
    }

    /**
     * Null when "outlet_id" is missing. Unboxing that into an int throws NullPointerException.
     */
    public Integer getOutlet_id() {
        return outlet_id;
    }

    public void setOutlet_id(Integer outlet_id) {
        this.outlet_id = outlet_id;
    }
}
