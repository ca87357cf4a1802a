package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the get-deal-products reply as read by get_TodaysDeal: the deal products sit in
 * "response.product_list". Callers check only the HTTP status, not a code in the body.
 */
public class TodaysDealModel {
    /**
     * This model has no status field, and Gson drops keys it has no field for. Any code in the
     * body is lost, so success can only be judged from the HTTP status.
     */
    @SerializedName("response")
    @Expose
    private Response response;

    /**
     * Null when the reply has no "response" key. Check it before reaching the product list.
     */
    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * The "response" object holding the deal products.
     */
    public static class Response {
        /**
         * Null when the key is missing; callers read its size straight away.
         */
        @SerializedName("product_list")
        @Expose
        private List<Products> product_list;

        /**
         * Returns the stored list itself, not a copy.
         */
        public List<Products> getProduct_list() {
            return product_list;
        }

        public void setProduct_list(List<Products> product_list) {
            this.product_list = product_list;
        }

        /**
         * One deal product. Everything stays a string, including the ids and the favourite flag
         * ("1" = in the user's wish list, "0" = not), which callers compare as text.
         */
        public static class Products {
            /**
             * The field names match the JSON keys, but the annotation still fixes each key.
             * Renaming a field does not change what is read.
             */
            @SerializedName("product_id")
            @Expose
            private String product_id;
            @SerializedName("product_variant_id")
            @Expose
            private String product_variant_id;
            @SerializedName("product_series_id")
            @Expose
            private String product_series_id;
            @SerializedName("product_name")
            @Expose
            private String product_name;
            @SerializedName("product_image")
            @Expose
            private String product_image;
            /**
             * Shown as the tile price; one adapter keeps only the part before the decimal point.
             */
            @SerializedName("discount_price")
            @Expose
            private String discount_price;
            /**
             * Vendor and outlet ids stay text and are never parsed here.
             */
            @SerializedName("vendor_id")
            @Expose
            private String vendor_id;
            @SerializedName("outlet_id")
            @Expose
            private String outlet_id;
            /**
             * Callers call equals on it, so a reply must always carry it.
             */
            @SerializedName("favorite_status")
            @Expose
            private String favorite_status;
            /**
             * Wish list entry id, used to remove the product from the wish list.
             */
            @SerializedName("favorite_id")
            @Expose
            private String favorite_id;

            public String getProduct_id() {
                return product_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public String getProduct_variant_id() {
                return product_variant_id;
            }

            public void setProduct_variant_id(String product_variant_id) {
                this.product_variant_id = product_variant_id;
            }

            public String getProduct_series_id() {
                return product_series_id;
            }

            public void setProduct_series_id(String product_series_id) {
                this.product_series_id = product_series_id;
            }

            public String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public String getProduct_image() {
                return product_image;
            }

            public void setProduct_image(String product_image) {
                this.product_image = product_image;
            }

            /**
             * Text as sent. Keeping only the part before the decimal point shows "499.00" as
             * "499".
             */
            public String getDiscount_price() {
                return discount_price;
            }

            public void setDiscount_price(String discount_price) {
                this.discount_price = discount_price;
            }

            public String getVendor_id() {
                return vendor_id;
            }

            public void setVendor_id(String vendor_id) {
                this.vendor_id = vendor_id;
            }

            public String getOutlet_id() {
                return outlet_id;
            }

            public void setOutlet_id(String outlet_id) {
                this.outlet_id = outlet_id;
            }

            /**
             * Gson reads a JSON number into this String as its text, so 1 becomes "1" and 1.0
             * becomes "1.0". Only the exact text "1" equals "1".
             */
            public String getFavorite_status() {
                return favorite_status;
            }

            public void setFavorite_status(String favorite_status) {
                this.favorite_status = favorite_status;
            }

            /**
             * Null when the reply omits "favorite_id".
             */
            public String getFavorite_id() {
                return favorite_id;
            }

            public void setFavorite_id(String favorite_id) {
                this.favorite_id = favorite_id;
            }
        }
    }
}
