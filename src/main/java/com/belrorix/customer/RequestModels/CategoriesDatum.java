package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One category (a brand on the home grid, or a sub-category) from categorylist, subcategorylist or
 * homescreen.
 */
public class CategoriesDatum {
    /**
     * Boxed; callers join it to "" before passing it on, so a missing id becomes "null".
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("category_name")
    @Expose
    private String categoryName;
    /**
     * The grid calls equals("") on it, so it must be present (an empty string means no logo).
     */
    @SerializedName("logo_image")
    @Expose
    private String logoImage;
    @SerializedName("banner_image")
    @Expose
    private String bannerImage;

    /**
     * Unboxing this with intValue() or into an int throws NullPointerException when "id" was
     * missing.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    /**
     * Left null when the key is missing; unlike the logo, a missing banner and an empty one are
     * different values here.
     */
    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }
}
