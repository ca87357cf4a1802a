/*
 * Holds the product view reply that Gson builds from JSON, as a tree of static nested classes with
 * one class for each JSON object. Detail splits the body into three parts: the requested product
 * with its variants and series, the option lists the variants cover, and the models of the series
 * with their own variants. Every field is matched to a JSON key by @SerializedName. A key that is
 * missing leaves its field at the Java default, so ints read 0 and objects, strings and lists read
 * null. The getters and setters only read and write the fields and do no checks, so each null test
 * falls to the caller.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the product view call used by the product screen: the current product with its series
 * and variants, the variant options (colours, RAM, storage) and the models of the series. The
 * status code sits at the top level next to "response".
 */
public class ProductDetailResponse {
    /**
     * The top-level status of the reply. It reads 0 when the key is absent, so a reply without it
     * cannot be told apart from a literal 0.
     */
    @SerializedName("httpCode")
    @Expose
    private int httpCode;
    /**
     * Null when "response" is missing or JSON null. Check it before calling getProducts,
     * getVariantOptions or getProductsList on it.
     */
    @SerializedName("response")
    @Expose
    private Detail response;

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    /**
     * Returns the stored Detail itself, so any change a caller makes through it changes this reply
     * too.
     */
    public Detail getResponse() {
        return response;
    }

    public void setResponse(Detail response) {
        this.response = response;
    }

    /**
     * Body of the reply; any list here is null when its key is absent.
     */
    public static class Detail {
        /**
         * Holds the requested product, its variants and its series. It is null when the key is
         * absent.
         */
        @SerializedName("products")
        @Expose
        private Products products;
        /**
         * The colour, RAM and storage lists that the variants cover. It is null when the key is
         * absent, and so is each list inside it.
         */
        @SerializedName("variant_options")
        @Expose
        private VariantOptions variantOptions;
        /**
         * The models of the series; entries without variants are skipped by the product screen.
         */
        @SerializedName("products_list")
        @Expose
        private List<ProductsList> productsList;

        public Products getProducts() {
            return products;
        }

        public void setProducts(Products products) {
            this.products = products;
        }

        public VariantOptions getVariantOptions() {
            return variantOptions;
        }

        public void setVariantOptions(VariantOptions variantOptions) {
            this.variantOptions = variantOptions;
        }

        /**
         * Returns the stored list reference, not a copy, so removing entries here removes them
         * from the reply.
         */
        public List<ProductsList> getProductsList() {
            return productsList;
        }

        public void setProductsList(List<ProductsList> productsList) {
            this.productsList = productsList;
        }
    }

    /**
     * The requested product, all variants of it and the series it can be switched to.
     */
    public static class Products {
        /**
         * Null when the key is absent. Its two image fields are kept as the exact text sent, with
         * no parsing.
         */
        @SerializedName("current_product")
        @Expose
        private CurrentProduct currentProduct;
        /**
         * Each entry pairs a product id with the RAM and storage text used to pick it. Matching
         * needs the same text, unit included, on both sides.
         */
        @SerializedName("variants")
        @Expose
        private List<Variant> variants;
        /**
         * The series list keeps the order of the JSON array, including entries whose status is not
         * "1".
         */
        @SerializedName("series")
        @Expose
        private List<Series> series;

        public CurrentProduct getCurrentProduct() {
            return currentProduct;
        }

        public void setCurrentProduct(CurrentProduct currentProduct) {
            this.currentProduct = currentProduct;
        }

        public List<Variant> getVariants() {
            return variants;
        }

        public void setVariants(List<Variant> variants) {
            this.variants = variants;
        }

        public List<Series> getSeries() {
            return series;
        }

        public void setSeries(List<Series> series) {
            this.series = series;
        }
    }

    /**
     * Images of the requested product.
     */
    public static class CurrentProduct {
        @SerializedName("product_image")
        @Expose
        private String productImage;
        @SerializedName("product_info_image")
        @Expose
        private String productInfoImage;

        public String getProductImage() {
            return productImage;
        }

        public void setProductImage(String productImage) {
            this.productImage = productImage;
        }

        public String getProductInfoImage() {
            return productInfoImage;
        }

        public void setProductInfoImage(String productInfoImage) {
            this.productInfoImage = productInfoImage;
        }
    }

    /**
     * One variant of the requested product. Storage keeps its unit (for example "128GB"), which
     * is how the product screen matches it.
     */
    public static class Variant {
        @SerializedName("product_id")
        @Expose
        private String productId;
        @SerializedName("internal_storage")
        @Expose
        private String internalStorage;
        @SerializedName("ram")
        @Expose
        private String ram;
        /**
         * The price is text, so parse it before any arithmetic. Double.parseDouble throws
         * NullPointerException on a missing value and NumberFormatException on an empty one.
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

        public String getInternalStorage() {
            return internalStorage;
        }

        public void setInternalStorage(String internalStorage) {
            this.internalStorage = internalStorage;
        }

        public String getRam() {
            return ram;
        }

        public void setRam(String ram) {
            this.ram = ram;
        }

        public String getOfferPrice() {
            return offerPrice;
        }

        public void setOfferPrice(String offerPrice) {
            this.offerPrice = offerPrice;
        }
    }

    /**
     * One product series shown in the series strip; only status "1" is shown.
     */
    public static class Series {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("image")
        @Expose
        private String image;
        /**
         * The status is a String, so test it with "1".equals(status). That also works when status
         * is null, while == would compare references.
         */
        @SerializedName("status")
        @Expose
        private String status;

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

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * The options the variants of the product cover.
     */
    public static class VariantOptions {
        /**
         * Each RAM option is a JSON object of the form {"value": "8GB"}, not a bare string. A
         * plain array of strings would fail to parse into this list.
         */
        @SerializedName("ram")
        @Expose
        private List<Ram> ram;
        @SerializedName("colors")
        @Expose
        private List<Color> colors;
        @SerializedName("internal_storage")
        @Expose
        private List<InternalStorage> internalStorage;

        /**
         * Null when "ram" is absent. An empty list means no RAM choice is offered.
         */
        public List<Ram> getRam() {
            return ram;
        }

        public void setRam(List<Ram> ram) {
            this.ram = ram;
        }

        public List<Color> getColors() {
            return colors;
        }

        public void setColors(List<Color> colors) {
            this.colors = colors;
        }

        public List<InternalStorage> getInternalStorage() {
            return internalStorage;
        }

        public void setInternalStorage(List<InternalStorage> internalStorage) {
            this.internalStorage = internalStorage;
        }
    }

    /**
     * A colour option; the code must be "#RRGGBB" or "#AARRGGBB" for Color.parseColor.
     */
    public static class Color {
        /**
         * Inside ProductDetailResponse the simple name Color means this class. Code here that
         * needs the Android class must write android.graphics.Color in full.
         */
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * Color.parseColor throws IllegalArgumentException on a code in any other format, and it
         * fails on null as well. Check the value before passing it on.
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
         * Kept as text with its unit. The JSON key is "value", the same as in InternalStorage.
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
        /**
         * Like Ram, this reads the "value" key of an object, for example {"value": "128GB"}.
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
     * One model of the series: the product itself and its variants.
     */
    public static class ProductsList {
        /**
         * The JSON key says list, but the field type is a single ModelProduct, so Gson expects a
         * JSON object here. An array under "product_list" would make parsing fail.
         */
        @SerializedName("product_list")
        @Expose
        private ModelProduct productList;
        /**
         * Named variants1 to keep it apart from Products' variants; null for a model without
         * variants.
         */
        @SerializedName("variants")
        @Expose
        private List<ModelVariant> variants1;

        public ModelProduct getProductList() {
            return productList;
        }

        public void setProductList(ModelProduct productList) {
            this.productList = productList;
        }

        /**
         * Returns null, not an empty list, for a model without variants. Loops over it need a null
         * check first.
         */
        public List<ModelVariant> getVariants1() {
            return variants1;
        }

        public void setVariants1(List<ModelVariant> variants1) {
            this.variants1 = variants1;
        }
    }

    /**
     * The product of a model, with the vendor and outlet that sell it.
     */
    public static class ModelProduct {
        @SerializedName("product_id")
        @Expose
        private String productId;
        @SerializedName("product_name")
        @Expose
        private String productName;
        @SerializedName("product_image")
        @Expose
        private String productImage;
        /**
         * The vendor and outlet ids come from the server as text. They are stored exactly as sent.
         */
        @SerializedName("vendor_id")
        @Expose
        private String vendorId;
        @SerializedName("outlet_id")
        @Expose
        private String outletId;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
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

        public String getVendorId() {
            return vendorId;
        }

        public void setVendorId(String vendorId) {
            this.vendorId = vendorId;
        }

        public String getOutletId() {
            return outletId;
        }

        public void setOutletId(String outletId) {
            this.outletId = outletId;
        }
    }

    /**
     * One variant of a model, with what the cart request needs: SKU, prices, storage, RAM,
     * screen size and specifications.
     */
    public static class ModelVariant {
        /**
         * This can match the product id of the enclosing ModelProduct. Both values are kept as
         * sent, and neither is checked against the other.
         */
        @SerializedName("product_id")
        @Expose
        private String productId;
        @SerializedName("product_name")
        @Expose
        private String productName;
        /**
         * Id of this variant, sent with the product id to comparison-add.
         */
        @SerializedName("product_variant_id")
        @Expose
        private String productVariantId;
        /**
         * The field keeps the snake_case name of its key, and its accessors follow it as
         * getVariant_sku and setVariant_sku.
         */
        @SerializedName("variant_sku")
        @Expose
        private String variant_sku;
        /**
         * Kept as one string, exactly as the server sends it. Nothing here splits it into separate
         * specifications.
         */
        @SerializedName("specifications")
        @Expose
        private String specifications;
        /**
         * Screen size in inches as text, for example "6.5"; may be empty.
         */
        @SerializedName("screen_size")
        @Expose
        private String screenSize;
        @SerializedName("internal_storage")
        @Expose
        private String internalStorage;
        @SerializedName("ram")
        @Expose
        private String ram;
        /**
         * The price the customer pays, as text. Parse it before comparing it with actualPrice.
         */
        @SerializedName("offer_price")
        @Expose
        private String offerPrice;
        /**
         * The list price, as text. A gap between this and offerPrice comes only from parsing both
         * values, for example 54999 − 49999 = 5000.
         */
        @SerializedName("actual_price")
        @Expose
        private String actualPrice;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        /**
         * productVariantId has no setter, so only deserialization can fill it. Gson writes the
         * field directly through reflection.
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

        public String getSpecifications() {
            return specifications;
        }

        public void setSpecifications(String specifications) {
            this.specifications = specifications;
        }

        public String getScreenSize() {
            return screenSize;
        }

        /**
         * The value may be empty as well as null, so test for both before parsing it as a number
         * of inches.
         */
        public void setScreenSize(String screenSize) {
            this.screenSize = screenSize;
        }

        public String getInternalStorage() {
            return internalStorage;
        }

        public void setInternalStorage(String internalStorage) {
            this.internalStorage = internalStorage;
        }

        public String getRam() {
            return ram;
        }

        public void setRam(String ram) {
            this.ram = ram;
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

        /**
         * Stores the string as given, without checking its format, so a later parse can still fail
         * on it.
         */
        public void setActualPrice(String actualPrice) {
            this.actualPrice = actualPrice;
        }
    }
}
