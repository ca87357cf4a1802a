/*
 * One wishlist row as Gson reads it from the wishlist reply held by MyFavourites: the wishlist id,
 * the product and variant ids, and the name, image and discount price to show. The ids are boxed
 * Integers that stay null when missing, while the series id, image and price stay text.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One wishlist entry: the product variant that was saved.
 */
public class MyFavouritesResponse {
    @SerializedName("wishlist_id")
    @Expose
    private Integer wishlistId;
    @SerializedName("product_id")
    @Expose
    private Integer productId;
    @SerializedName("product_variant_id")
    @Expose
    private Integer productVariantId;
    /**
     * Text, unlike the Integer product and variant ids, and its getter and setter keep the same
     * underscored spelling as the field.
     */
    @SerializedName("product_series_id")
    @Expose
    private String product_series_id;
    @SerializedName("product_name")
    @Expose
    private String productName;
    @SerializedName("product_image")
    @Expose
    private String product_image;
    /**
     * Price as text; parse it before any arithmetic, and expect null if the key is absent.
     */
    @SerializedName("discount_price")
    @Expose
    private String discountPrice;

    public Integer getWishlistId() {
        return wishlistId;
    }

    public void setWishlistId(Integer wishlistId) {
        this.wishlistId = wishlistId;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    /**
     * Unboxing a missing variant id into an int throws NullPointerException, so check for null
     * first.
     */
    public Integer getProductVariantId() {
        return productVariantId;
    }

    public void setProductVariantId(Integer productVariantId) {
        this.productVariantId = productVariantId;
    }

    public String getProduct_series_id() {
        return product_series_id;
    }

    public void setProduct_series_id(String product_series_id) {
        this.product_series_id = product_series_id;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }
}
