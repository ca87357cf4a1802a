package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of category-view for one brand (BrandFragment): the brand's types (sub-categories, shown
 * as round tabs) and its products. Like the other list replies, the status and message sit
 * inside "response".
 * <p>
 * Ids are kept as strings: Gson reads a JSON number or string into them alike, and they are passed
 * on as fragment arguments and form fields, which are strings.
 */
public class BrandResponse {
    /**
     * Null when the reply lacks "response", so check it before reading httpCode.
     */
    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Status, message and the brand page payload: its type tabs and its products.
     */
    public static class Response {
        /**
         * Primitive int, so a reply without "httpCode" reads as 0.
         */
        @SerializedName("httpCode")
        @Expose
        private int httpCode;
        /**
         * Capitalised key, so a lowercase "message" leaves this null.
         */
        @SerializedName("Message")
        @Expose
        private String message;
        /**
         * Null when the key is absent, as are the products.
         */
        @SerializedName("brand_types")
        @Expose
        private List<BrandType> brandTypes;
        @SerializedName("products")
        @Expose
        private List<Products> products;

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
         * Returns the list itself, so changes made through it show in this reply.
         */
        public List<BrandType> getBrandTypes() {
            return brandTypes;
        }

        public void setBrandTypes(List<BrandType> brandTypes) {
            this.brandTypes = brandTypes;
        }

        public List<Products> getProducts() {
            return products;
        }

        public void setProducts(List<Products> products) {
            this.products = products;
        }
    }

    /**
     * One type (sub-category) of the brand. Its category_id is the one the brand's products carry
     * in their current_product, which is how the fragment filters the grid by the picked tab. A
     * null name shows as an empty label.
     */
    public static class BrandType {
        /**
         * A JSON number 5.0 arrives as "5.0", not "5", so as text it would not equal a "5" in
         * current_product.
         */
        @SerializedName("category_id")
        @Expose
        private String category_id;
        @SerializedName("category_name")
        @Expose
        private String category_name;
        @SerializedName("category_image")
        @Expose
        private String category_image;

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

        public String getCategory_image() {
            return category_image;
        }

        public void setCategory_image(String category_image) {
            this.category_image = category_image;
        }
    }

    /**
     * One product of the brand: its main data plus its variants. The grid takes the price, the
     * favourite flag and the wish list entry from the first variant, so list_variants must not be
     * empty.
     */
    public static class Products {
        /**
         * Null when "current_product" is missing. The type filter reads its category_id.
         */
        @SerializedName("current_product")
        @Expose
        private CurrentProduct currentProduct;
        /**
         * Besides being non-empty, it must be present, since a missing key leaves it null.
         */
        @SerializedName("list_variants")
        @Expose
        private List<Variant> list_variants;

        public CurrentProduct getCurrentProduct() {
            return currentProduct;
        }

        public void setCurrentProduct(CurrentProduct currentProduct) {
            this.currentProduct = currentProduct;
        }

        /**
         * Returns the list itself, so replacing element 0 changes the price, favourite flag and
         * wish list entry the grid shows.
         */
        public List<Variant> getList_variants() {
            return list_variants;
        }

        public void setList_variants(List<Variant> list_variants) {
            this.list_variants = list_variants;
        }
    }

    /**
     * Main data of a brand product. category_id names the brand type it belongs to.
     * favorite_status is set to "1" locally after a wish-list add.
     */
    public static class CurrentProduct {
        @SerializedName("product_id")
        @Expose
        private String productId;
        @SerializedName("product_series_id")
        @Expose
        private String productSeriesId;
        @SerializedName("category_id")
        @Expose
        private String categoryId;
        @SerializedName("product_name")
        @Expose
        private String productName;
        @SerializedName("product_image")
        @Expose
        private String productImage;
        /**
         * The key is spelled "favorite" here but "favourite" in Variant. Each field reads only its
         * own spelling.
         */
        @SerializedName("favorite_status")
        @Expose
        private String favorite_status;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductSeriesId() {
            return productSeriesId;
        }

        public void setProductSeriesId(String productSeriesId) {
            this.productSeriesId = productSeriesId;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductImage() {
            return productImage;
        }

        public void setProductImage(String productImage) {
            this.productImage = productImage;
        }

        public String getFavorite_status() {
            return favorite_status;
        }

        /**
         * Setting "1" here does not touch any variant's favourite_status, which the heart is drawn
         * from.
         */
        public void setFavorite_status(String favorite_status) {
            this.favorite_status = favorite_status;
        }
    }

    /**
     * One variant of a brand product. Only the exact favourite_status "1" draws a filled heart;
     * favorite_id is then the user's wish list entry for this variant, which removing it needs.
     */
    public static class Variant {
        @SerializedName("product_variant_id")
        @Expose
        private String productVariantId;
        /**
         * A string, formatted by the caller before it is shown.
         */
        @SerializedName("offer_price")
        @Expose
        private String offerPrice;
        /**
         * Spelled "favourite_status", unlike "favorite_id" beside it and CurrentProduct's
         * "favorite_status".
         */
        @SerializedName("favourite_status")
        @Expose
        private String favourite_status;
        @SerializedName("favorite_id")
        @Expose
        private String favorite_id;

        public String getProductVariantId() {
            return productVariantId;
        }

        public void setProductVariantId(String productVariantId) {
            this.productVariantId = productVariantId;
        }

        /**
         * Returned as sent, so a JSON number 120.5 arrives as "120.5".
         */
        public String getOfferPrice() {
            return offerPrice;
        }

        public void setOfferPrice(String offerPrice) {
            this.offerPrice = offerPrice;
        }

        /**
         * Compared as the exact text "1", so "true" or " 1" draws an empty heart.
         */
        public String getFavourite_status() {
            return favourite_status;
        }

        public void setFavourite_status(String favourite_status) {
            this.favourite_status = favourite_status;
        }

        public String getFavorite_id() {
            return favorite_id;
        }

        public void setFavorite_id(String favorite_id) {
            this.favorite_id = favorite_id;
        }
    }
}
