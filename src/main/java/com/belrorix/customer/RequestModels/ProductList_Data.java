package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One product row of a store's product list. Serializable because the whole row is handed to the
 * product detail screen as an intent extra; the ingredient types it holds must be Serializable as
 * well.
 */
public class ProductList_Data implements Serializable {
    /**
     * Ids are text, so compare them with equals() rather than ==.
     */
    @SerializedName("product_id")
    @Expose
    private String productId;
    @SerializedName("product_name")
    @Expose
    private String productName;
    @SerializedName("outlet_id")
    @Expose
    private String outletId;
    @SerializedName("outlet_name")
    @Expose
    private String outletName;
    @SerializedName("product_image")
    @Expose
    private String productImage;
    @SerializedName("product_image_info")
    @Expose
    private String productImageInfo;
    @SerializedName("product_image_zoom")
    @Expose
    private String productImageZoom;
    @SerializedName("product_url")
    @Expose
    private String productUrl;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("weight")
    @Expose
    private String weight;
    @SerializedName("unit")
    @Expose
    private String unit;
    /**
     * Prices are text; "0" as the discount price hides the price, and the original price is
     * struck through only when it differs from the discount price.
     */
    @SerializedName("discount_price")
    @Expose
    private String discountPrice;
    @SerializedName("original_price")
    @Expose
    private String originalPrice;
    /**
     * The rating is text, for example "4.5". Parse it before comparing or averaging.
     */
    @SerializedName("average_rating")
    @Expose
    private String averageRating;
    /**
     * Quantity of this product already in the user's cart; 0 when the key is absent.
     */
    @SerializedName("cart_count")
    @Expose
    private int cartCount;
    /**
     * Ingredient types to choose from; an empty list means the product is added to the cart
     * directly.
     */
    @SerializedName("ingred_type_list")
    @Expose
    private List<IngredTypeList> ingredTypeList;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * These accessor names differ in case from the field. Gson binds the field through its
     * annotation, so renaming them changes no JSON key.
     */
    public String getproductName() {
        return productName;
    }

    public void setproductName(String productName) {
        this.productName = productName;
    }

    public String getOutletId() {
        return outletId;
    }

    public void setOutletId(String outletId) {
        this.outletId = outletId;
    }

    public String getOutletName() {
        return outletName;
    }

    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getProductImageInfo() {
        return productImageInfo;
    }

    public void setProductImageInfo(String productImageInfo) {
        this.productImageInfo = productImageInfo;
    }

    public String getProductImageZoom() {
        return productImageZoom;
    }

    public void setProductImageZoom(String productImageZoom) {
        this.productImageZoom = productImageZoom;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getAverageRating() {
        return averageRating;
    }

    public void setAverageRating(String averageRating) {
        this.averageRating = averageRating;
    }

    /**
     * Gson also accepts a quoted count such as "2" here. An empty string or "2.5" fails the whole
     * reply with JsonSyntaxException.
     */
    public int getCartCount() {
        return cartCount;
    }

    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
    }

    /**
     * This returns null, not an empty list, when the reply leaves "ingred_type_list" out.
     */
    public List<IngredTypeList> getIngredTypeList() {
        return ingredTypeList;
    }

    public void setIngredTypeList(List<IngredTypeList> ingredTypeList) {
        this.ingredTypeList = ingredTypeList;
    }
}
