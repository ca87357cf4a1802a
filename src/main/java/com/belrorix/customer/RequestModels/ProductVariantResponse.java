package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the variant detail call: the variant matching a product, colour and storage, with
 * its price, SKU, images and the colour and storage options still open. The status code sits at
 * the top level; the product screen reads only the first entry of "response".
 */
public class ProductVariantResponse {
    /**
     * Primitive int, so a reply without "httpCode" reads as 0.
     */
    @SerializedName("httpCode")
    @Expose
    private int httpCode;
    /**
     * Gson leaves this null when "response" is absent, and it may also arrive empty. Check for
     * both before reading the first entry.
     */
    @SerializedName("response")
    @Expose
    private List<VariantDetail> response;

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this object.
     */
    public List<VariantDetail> getResponse() {
        return response;
    }

    public void setResponse(List<VariantDetail> response) {
        this.response = response;
    }

    /**
     * One matching variant. The option lists may repeat a colour; the product screen drops
     * repeated ids.
     */
    public static class VariantDetail {
        /**
         * Id of this variant, sent with the product id to comparison-add.
         */
        @SerializedName("product_variant_id")
        @Expose
        private String productVariantId;
        /**
         * The JSON key comes from the annotation, not the field name. Renaming the field or its
         * accessors leaves what is read unchanged.
         */
        @SerializedName("variant_sku")
        @Expose
        private String variant_sku;
        /**
         * Both prices stay text exactly as sent. Number formatting and arithmetic are left to the
         * reader of this object.
         */
        @SerializedName("offer_price")
        @Expose
        private String offerPrice;
        @SerializedName("actual_price")
        @Expose
        private String actualPrice;
        /**
         * Each option list is filled on its own. One that is missing stays null even when the
         * others are present.
         */
        @SerializedName("colors")
        @Expose
        private List<Color> colors;
        @SerializedName("ram")
        @Expose
        private List<Ram> ram;
        @SerializedName("internal_storage")
        @Expose
        private List<InternalStorage> internalStorage;
        /**
         * Image URLs for the image pager, in display order.
         */
        @SerializedName("product_images")
        @Expose
        private List<String> product_images;

        /**
         * There is no setter for the variant id. Only Gson fills it, writing the field directly by
         * reflection.
         */
        public String getProductVariantId() {
            return productVariantId;
        }

        public String getVariant_sku() {
            return variant_sku;
        }

        public void setVariant_sku(String variant_sku) {
            this.variant_sku = variant_sku;
        }

        public String getOfferPrice() {
            return offerPrice;
        }

        public void setOfferPrice(String offerPrice) {
            this.offerPrice = offerPrice;
        }

        public String getActualPrice() {
            return actualPrice;
        }

        public void setActualPrice(String actualPrice) {
            this.actualPrice = actualPrice;
        }

        public List<Color> getColors() {
            return colors;
        }

        public void setColors(List<Color> colors) {
            this.colors = colors;
        }

        public List<Ram> getRam() {
            return ram;
        }

        public void setRam(List<Ram> ram) {
            this.ram = ram;
        }

        public List<InternalStorage> getInternalStorage() {
            return internalStorage;
        }

        public void setInternalStorage(List<InternalStorage> internalStorage) {
            this.internalStorage = internalStorage;
        }

        public List<String> getProduct_images() {
            return product_images;
        }

        public void setProduct_images(List<String> product_images) {
            this.product_images = product_images;
        }
    }

    /**
     * A colour option; the code must be "#RRGGBB" or "#AARRGGBB" for Color.parseColor.
     */
    public static class Color {
        /**
         * This class shares its simple name with android.graphics.Color, so a file that uses both
         * must fully qualify one of them.
         */
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * Color.parseColor throws IllegalArgumentException for a code it cannot read. A bad code
         * therefore fails where it is parsed, not while Gson reads the reply.
         */
        @SerializedName("color_code")
        @Expose
        private String colorCode;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getColorCode() {
            return colorCode;
        }

        public void setColorCode(String colorCode) {
            this.colorCode = colorCode;
        }
    }

    /**
     * A RAM option, for example "8GB".
     */
    public static class Ram {
        /**
         * Kept with its unit as sent; it is never parsed as a number here.
         */
        @SerializedName("value")
        @Expose
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * A storage option with its unit, for example "128GB".
     */
    public static class InternalStorage {
        @SerializedName("value")
        @Expose
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
