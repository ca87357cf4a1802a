/*
 * Gson builds a checkout cart entry here, together with its nested ProductList and
 * IngredientDetail records; all three classes hold only private fields with getters and setters.
 * Each implements Serializable so a whole entry can be written out with Java serialization, and
 * Gson fills the List fields with ArrayList instances, which are serializable too. Prices,
 * coordinates and ids stay text and are parsed by callers, while quantities are boxed Integers
 * that stay null when their keys are absent.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One cart entry of the checkout reply: the vendor outlet with its location and the products
 * ordered from it. Serializable, like its nested types, because it travels inside ProcToCheckResp.
 */
public class ProcToCheckCartItem implements Serializable {
    /**
     * Each ProductList also carries an outlet_id from its own key; nothing here keeps the two
     * equal, so read from one source consistently.
     */
    @SerializedName("outlet_id")
    @Expose
    private String outletId;
    /**
     * Read from "vendor_key", unlike the "vendor_id" key of each ProductList.
     */
    @SerializedName("vendor_key")
    @Expose
    private String vendorKey;
    @SerializedName("vendor_name")
    @Expose
    private String vendorName;
    /**
     * Outlet coordinates as text; the delivery distance is measured from here, so they must parse
     * as doubles.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    /**
     * The key is spelt "longitude" here, while ProToCheckAddressList reads "longtitude"; using the
     * wrong spelling leaves the field null.
     */
    @SerializedName("longitude")
    @Expose
    private String longitude;
    /**
     * Product of a single-product cart entry; multi-product entries list theirs in product_list.
     */
    @SerializedName("product_id")
    @Expose
    private String productId;
    /**
     * Unboxing a null quantity throws NullPointerException; with quantity 2 and discount price
     * "12.50" the parsed product is 25.0.
     */
    @SerializedName("quantity")
    @Expose
    private Integer quantity;
    /**
     * Kept as text; Double.parseDouble("12.50") gives 12.5, and empty text throws
     * NumberFormatException.
     */
    @SerializedName("discount_price")
    @Expose
    private String discountPrice;
    /**
     * Chosen ingredients of that product; null when the key is absent.
     */
    @SerializedName("ingredient_detail")
    @Expose
    private List<IngredientDetail> ingredientDetail;
    /**
     * Products ordered from this outlet; null when the key is absent.
     */
    @SerializedName("product_list")
    @Expose
    private List<ProductList> product_list;

    public String getOutletId() {
        return outletId;
    }

    public void setOutletId(String outletId) {
        this.outletId = outletId;
    }

    public String getVendorKey() {
        return vendorKey;
    }

    public void setVendorKey(String vendorKey) {
        this.vendorKey = vendorKey;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    /**
     * Double.parseDouble on this text throws NullPointerException for null and
     * NumberFormatException for empty text, so a distance calculation needs both checks.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Pair it with getLatitude; both must parse, for example "10.5" and "20.25", before a distance
     * can be computed.
     */
    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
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

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this entry.
     */
    public List<IngredientDetail> getIngredientDetail() {
        return ingredientDetail;
    }

    public void setIngredientDetail(List<IngredientDetail> ingredientDetail) {
        this.ingredientDetail = ingredientDetail;
    }

    /**
     * Like the ingredient getter, this hands back the stored list itself.
     */
    public List<ProductList> getProduct_list() {
        return product_list;
    }

    /**
     * Stores the given list by reference; passing null makes the getter return null.
     */
    public void setProduct_list(List<ProductList> product_list) {
        this.product_list = product_list;
    }

    /**
     * One product in a cart entry, with the variant chosen (colour, RAM, storage) and its price.
     */
    public static class ProductList implements Serializable {
        @SerializedName("product_id")
        @Expose
        private String productId;
        @SerializedName("product_name")
        @Expose
        private String productName;
        @SerializedName("product_image")
        @Expose
        private String productImage;
        @SerializedName("product_info_image")
        @Expose
        private String productInfoImage;
        /**
         * Price text shown as it is, for example "12.50".
         */
        @SerializedName("discount_price")
        @Expose
        private String discountPrice;
        /**
         * Separate from the entry's own quantity; three units at "12.50" come to 37.5 once the
         * price is parsed and the Integer unboxed, which throws if it is null.
         */
        @SerializedName("quantity")
        @Expose
        private Integer quantity;
        @SerializedName("vendor_id")
        @Expose
        private String vendorId;
        @SerializedName("outlet_id")
        @Expose
        private String outletId;
        /**
         * Colour as "#RRGGBB" or "#AARRGGBB", the forms Color.parseColor accepts.
         */
        @SerializedName("color_code")
        @Expose
        private String color_code;
        /**
         * Variant labels, like storage below, are kept as display text; nothing here parses a size
         * out of them.
         */
        @SerializedName("ram")
        @Expose
        private String ram;
        @SerializedName("storage")
        @Expose
        private String storage;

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

        public String getProductInfoImage() {
            return productInfoImage;
        }

        public void setProductInfoImage(String productInfoImage) {
            this.productInfoImage = productInfoImage;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

        public Integer getQuantity() {
            return quantity;
        }

        public void setQuantity(Integer quantity) {
            this.quantity = quantity;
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

        /**
         * Color.parseColor throws IllegalArgumentException on text it cannot read, so an empty or
         * malformed code must be checked or caught before parsing.
         */
        public String getColor_code() {
            return color_code;
        }

        public void setColor_code(String color_code) {
            this.color_code = color_code;
        }

        public String getRam() {
            return ram;
        }

        public void setRam(String ram) {
            this.ram = ram;
        }

        public String getStorage() {
            return storage;
        }

        public void setStorage(String storage) {
            this.storage = storage;
        }
    }

    /**
     * One ingredient chosen for a product; the price is text and is summed after parsing.
     */
    public static class IngredientDetail implements Serializable {
        @SerializedName("ingredient_id")
        @Expose
        private String ingredientId;
        @SerializedName("ingredient_name")
        @Expose
        private String ingredientName;
        /**
         * Summing parsed prices, "1.50" and "2.25" give 3.75; a null or empty price throws during
         * parsing, so skip it or give it a default first.
         */
        @SerializedName("ingredient_price")
        @Expose
        private String ingredientPrice;

        public String getIngredientId() {
            return ingredientId;
        }

        public void setIngredientId(String ingredientId) {
            this.ingredientId = ingredientId;
        }

        public String getIngredientName() {
            return ingredientName;
        }

        public void setIngredientName(String ingredientName) {
            this.ingredientName = ingredientName;
        }

        /**
         * Returns the text as received; a price of "0" parses to 0.0 and adds nothing to the sum.
         */
        public String getIngredientPrice() {
            return ingredientPrice;
        }

        public void setIngredientPrice(String ingredientPrice) {
            this.ingredientPrice = ingredientPrice;
        }
    }
}
