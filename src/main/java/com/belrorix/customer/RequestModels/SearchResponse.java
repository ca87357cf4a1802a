package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the search reply. Unlike most replies the status code sits at the top level,
 * next to the "response" object that holds the matching products.
 */
public class SearchResponse {
    /**
     * Primitive int, so a reply without "httpCode" reads as 0 and is not treated as success.
     */
    @SerializedName("httpCode")
    @Expose
    private int httpCode;
    /**
     * Here "response" is a single object, unlike the list in ProductVariantResponse. If the reply
     * sends an array, Gson throws JsonSyntaxException for this type.
     */
    @SerializedName("response")
    @Expose
    private Result response;

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    /**
     * Null when the reply has no "response" key. Check it before calling getProducts.
     */
    public Result getResponse() {
        return response;
    }

    public void setResponse(Result response) {
        this.response = response;
    }

    /**
     * The "response" object of a search reply.
     */
    public static class Result {
        /**
         * Null when the key is missing; callers read its size straight away.
         */
        @SerializedName("products")
        @Expose
        private List<Product> products;

        /**
         * Returns the stored list itself, not a copy.
         */
        public List<Product> getProducts() {
            return products;
        }

        public void setProducts(List<Product> products) {
            this.products = products;
        }
    }

    /**
     * One product matching the search keyword. Ids and the price stay strings; the adapters cut
     * the price at its decimal point for display.
     */
    public static class Product {
        @SerializedName("product_id")
        @Expose
        private String productId;
        /**
         * The field names mix styles, but each JSON key comes from its annotation, so renaming a
         * field does not change what is read.
         */
        @SerializedName("variant_id")
        @Expose
        private String variantId;
        @SerializedName("product_series_id")
        @Expose
        private String product_series_id;
        @SerializedName("product_title")
        @Expose
        private String productTitle;
        @SerializedName("product_image")
        @Expose
        private String productImage;
        /**
         * Text as sent; cutting at the decimal point turns "1299.00" into "1299". A price without
         * a decimal point needs no cut.
         */
        @SerializedName("offer_price")
        @Expose
        private String offerPrice;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getVariantId() {
            return variantId;
        }

        public void setVariantId(String variantId) {
            this.variantId = variantId;
        }

        public String getProduct_series_id() {
            return product_series_id;
        }

        public void setProduct_series_id(String product_series_id) {
            this.product_series_id = product_series_id;
        }

        public String getProductTitle() {
            return productTitle;
        }

        public void setProductTitle(String productTitle) {
            this.productTitle = productTitle;
        }

        public String getProductImage() {
            return productImage;
        }

        public void setProductImage(String productImage) {
            this.productImage = productImage;
        }

        public String getOfferPrice() {
            return offerPrice;
        }

        public void setOfferPrice(String offerPrice) {
            this.offerPrice = offerPrice;
        }
    }
}
