package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One product row of the single-store cart (get_cart with token, update_cart, delete_cart).
 * Prices arrive as strings and are parsed by the caller.
 */
public class CartItem {
    /**
     * Not Serializable, unlike CartListResponse's nested CartItem of the same simple name. Ids are
     * boxed: a missing key stays null, and unboxing it into an int throws NullPointerException.
     */
    @SerializedName("cart_id")
    @Expose
    private Integer cartId;
    @SerializedName("cart_detail_id")
    @Expose
    private Integer cartDetailId;
    @SerializedName("product_id")
    @Expose
    private Integer productId;
    @SerializedName("product_name")
    @Expose
    private String productName;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * Boxed Integer; the row parses it as a float, so a missing value makes binding fail.
     */
    @SerializedName("quantity")
    @Expose
    private Integer quantity;
    /**
     * Prices stay exactly as sent, with no rounding or parsing here, so "12.50" and "12.5" are
     * kept as different text.
     */
    @SerializedName("discount_price")
    @Expose
    private String discountPrice;
    /**
     * Per-unit price of the chosen ingredients; only read when the ingredient list is not empty.
     */
    @SerializedName("total_ingredient_price")
    @Expose
    private String totalIngredientPrice;
    /**
     * Must be present (possibly empty): the row calls size() on it without a null check.
     */
    @SerializedName("ingredients")
    @Expose
    private List<Ingredient> ingredients;

    public Integer getCartId() {
        return cartId;
    }

    public void setCartId(Integer cartId) {
        this.cartId = cartId;
    }

    public Integer getCartDetailId() {
        return cartDetailId;
    }

    public void setCartDetailId(Integer cartDetailId) {
        this.cartDetailId = cartDetailId;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getTotalIngredientPrice() {
        return totalIngredientPrice;
    }

    public void setTotalIngredientPrice(String totalIngredientPrice) {
        this.totalIngredientPrice = totalIngredientPrice;
    }

    /**
     * Returns the list Gson built, not a copy; changes made through it change this item.
     */
    public List<Ingredient> getIngredients() {
        return ingredients;
    }

    public void setIngredients(List<Ingredient> ingredients) {
        this.ingredients = ingredients;
    }

    /**
     * One ingredient chosen for a cart row; its name is listed after the product name.
     */
    public static class Ingredient {
        /**
         * Only the name is bound; Gson ignores any other ingredient fields in the reply.
         */
        @SerializedName("ingredient_name")
        @Expose
        private String ingredientName;

        public String getIngredientName() {
            return ingredientName;
        }

        public void setIngredientName(String ingredientName) {
            this.ingredientName = ingredientName;
        }
    }
}
