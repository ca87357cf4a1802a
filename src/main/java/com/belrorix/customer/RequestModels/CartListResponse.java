/*
 * Maps a cart reply onto a tree that Gson fills by reflection: the wrapper holds one Response, the
 * Response holds the totals and a list of per-outlet carts, and each cart holds its product lines.
 * Gson writes straight into the fields by their @SerializedName keys, so the JSON names, not the
 * Java names, must match the server, and the setters serve only app code. Nothing is checked or
 * converted here: an absent key leaves null in every object field and 0 in the single int field.
 * Getters hand out the live lists, so editing a returned list changes this object.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of get_cart (Authorization header form): the user's cart, grouped by outlet. The payload
 * sits under the "response" key and is null when the key is missing.
 */
public class CartListResponse {
    /**
     * The wrapper itself does not implement Serializable; only Response and the classes inside it
     * do, so getResponse() is what can go into an Intent, not this object.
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
     * The cart with its totals. Serializable, together with everything it holds, because it is
     * handed to the delivery screens as an Intent extra; it also travels as Gson JSON.
     */
    public static class Response implements Serializable {
        /**
         * Sent as a string here (unlike the address list); callers run Integer.parseInt on it.
         */
        @SerializedName("httpCode")
        @Expose
        private String httpCode;
        /**
         * Reply-level ids; each ProductList also carries its own vendorId and outletId under the
         * same keys, bound separately.
         */
        @SerializedName("vendor_id")
        @Expose
        private String vendorId;
        @SerializedName("outlet_id")
        @Expose
        private String outletId;
        /**
         * Amounts are strings; the cart screen parses or splits them itself.
         */
        @SerializedName("sub_total")
        @Expose
        private String subTotal;
        /**
         * May be null; the cart screen then sends "0".
         */
        @SerializedName("tax_amount")
        @Expose
        private String taxAmount;
        /**
         * May be null; the cart screen then sends "0".
         */
        @SerializedName("packaging_charge")
        @Expose
        private String packaging_charge;
        /**
         * Stays null when the key is absent; like the other amounts it keeps the server's text,
         * with no parsing or rounding here.
         */
        @SerializedName("delivery_cost")
        @Expose
        private String deliveryCost;
        /**
         * Must be present: the cart screen calls contains(".") on it.
         */
        @SerializedName("total")
        @Expose
        private String total;
        /**
         * One entry per outlet cart.
         */
        @SerializedName("cart_items")
        @Expose
        private List<CartItem> cartItems;

        /**
         * Returns the raw text, e.g. "200"; Integer.parseInt("200") gives 200, while null or ""
         * throws NumberFormatException.
         */
        public String getHttpCode() {
            return httpCode;
        }

        public void setHttpCode(String httpCode) {
            this.httpCode = httpCode;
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

        public String getSubTotal() {
            return subTotal;
        }

        public void setSubTotal(String subTotal) {
            this.subTotal = subTotal;
        }

        public String getTaxAmount() {
            return taxAmount;
        }

        public void setTaxAmount(String taxAmount) {
            this.taxAmount = taxAmount;
        }

        /**
         * The underscore in the accessor follows the field name; renaming the field or accessor
         * does not change JSON binding, which goes by the "packaging_charge" key.
         */
        public String getPackaging_charge() {
            return packaging_charge;
        }

        public void setPackaging_charge(String packaging_charge) {
            this.packaging_charge = packaging_charge;
        }

        public String getDeliveryCost() {
            return deliveryCost;
        }

        public void setDeliveryCost(String deliveryCost) {
            this.deliveryCost = deliveryCost;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        /**
         * Inside this class the element type is the nested Response.CartItem, which shadows the
         * package's top-level CartItem; code elsewhere must name
         * CartListResponse.Response.CartItem to get this one.
         */
        public List<CartItem> getCartItems() {
            return cartItems;
        }

        /**
         * Stores the list as given, without copying; for the Response to go into an Intent, the
         * list's runtime class must itself be Serializable, as the ArrayList Gson builds is.
         */
        public void setCartItems(List<CartItem> cartItems) {
            this.cartItems = cartItems;
        }

        /**
         * One outlet's cart: its id, the outlet name and the products bought there.
         */
        public static class CartItem implements Serializable {
            /**
             * Text here, while the top-level CartItem model binds the same cart_id key as Integer;
             * Gson binds a bare or quoted number into this String alike.
             */
            @SerializedName("cart_id")
            @Expose
            private String cartId;
            /**
             * Products find their cart by this name, so it must be present.
             */
            @SerializedName("outlet_name")
            @Expose
            private String outletName;
            /**
             * Null when the key is absent and an empty list for [], so loops over it need a null
             * check only for the first case.
             */
            @SerializedName("product_list")
            @Expose
            private List<ProductList> product_list;

            public String getCartId() {
                return cartId;
            }

            public void setCartId(String cartId) {
                this.cartId = cartId;
            }

            public String getOutletName() {
                return outletName;
            }

            public void setOutletName(String outletName) {
                this.outletName = outletName;
            }

            public List<ProductList> getProduct_list() {
                return product_list;
            }

            public void setProduct_list(List<ProductList> product_list) {
                this.product_list = product_list;
            }
        }

        /**
         * One product line of an outlet cart. Ids, quantity and prices are all strings.
         */
        public static class ProductList implements Serializable {
            /**
             * A string here, unlike the Integer cartDetailId of the top-level CartItem model; it
             * identifies this line within its outlet cart.
             */
            @SerializedName("cart_detail_id")
            @Expose
            private String cartDetailId;
            @SerializedName("product_id")
            @Expose
            private String productId;
            @SerializedName("product_variant_id")
            @Expose
            private String product_variant_id;
            /**
             * Matched against the vendors' accepted items on the express screen; must be present there.
             */
            @SerializedName("product_variant_sku")
            @Expose
            private String product_variant_sku;
            @SerializedName("vendor_id")
            @Expose
            private String vendorId;
            @SerializedName("outlet_id")
            @Expose
            private String outletId;
            @SerializedName("outlet_name")
            @Expose
            private String outletName;
            /**
             * Primitive int, so a missing key reads as 0. Sub-category 526 labels its size "Size" instead of "Screen Size".
             */
            @SerializedName("sub_category_id")
            @Expose
            private int subCategoryId;
            @SerializedName("product_name")
            @Expose
            private String productName;
            @SerializedName("product_info_image")
            @Expose
            private String productInfoImage;
            @SerializedName("description")
            @Expose
            private String description;
            /**
             * A whole number as text; the cart screen parses it to step the quantity.
             */
            @SerializedName("quantity")
            @Expose
            private String quantity;
            /**
             * The three price texts are kept exactly as sent; nothing in this class relates
             * original_price, discount_price and price to each other.
             */
            @SerializedName("original_price")
            @Expose
            private String originalPrice;
            /**
             * Unit price used for the row total.
             */
            @SerializedName("discount_price")
            @Expose
            private String discountPrice;
            @SerializedName("price")
            @Expose
            private String price;
            /**
             * Display name of the colour; color_code holds the value that gets parsed.
             */
            @SerializedName("color")
            @Expose
            private String color;
            /**
             * A "#RRGGBB" or "#AARRGGBB" colour; other text makes Color.parseColor throw.
             */
            @SerializedName("color_code")
            @Expose
            private String color_code;
            /**
             * Together with storage, screen_size and specification, this is free text shown as
             * given, and each is null when the server omits it.
             */
            @SerializedName("ram")
            @Expose
            private String ram;
            @SerializedName("storage")
            @Expose
            private String storage;
            @SerializedName("screen_size")
            @Expose
            private String screen_size;
            @SerializedName("specification")
            @Expose
            private String specification;

            public String getCartDetailId() {
                return cartDetailId;
            }

            public void setCartDetailId(String cartDetailId) {
                this.cartDetailId = cartDetailId;
            }

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public String getProduct_variant_id() {
                return product_variant_id;
            }

            public void setProduct_variant_id(String product_variant_id) {
                this.product_variant_id = product_variant_id;
            }

            public String getProduct_variant_sku() {
                return product_variant_sku;
            }

            public void setProduct_variant_sku(String product_variant_sku) {
                this.product_variant_sku = product_variant_sku;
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

            public String getOutletName() {
                return outletName;
            }

            public void setOutletName(String outletName) {
                this.outletName = outletName;
            }

            /**
             * A line whose reply had no sub_category_id returns 0, which is not 526, so such a
             * line takes the "Screen Size" label.
             */
            public int getSubCategoryId() {
                return subCategoryId;
            }

            public void setSubCategoryId(int subCategoryId) {
                this.subCategoryId = subCategoryId;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public String getProductInfoImage() {
                return productInfoImage;
            }

            public void setProductInfoImage(String productInfoImage) {
                this.productInfoImage = productInfoImage;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            /**
             * Returns text such as "2", which Integer.parseInt turns into 2; a decimal such as
             * "2.0" makes it throw NumberFormatException.
             */
            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public String getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(String originalPrice) {
                this.originalPrice = originalPrice;
            }

            public String getDiscountPrice() {
                return discountPrice;
            }

            public void setDiscountPrice(String discountPrice) {
                this.discountPrice = discountPrice;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            /**
             * Raw text such as "#FF0000", which Color.parseColor turns into opaque red; "FF0000"
             * without the hash throws IllegalArgumentException.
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

            public String getScreen_size() {
                return screen_size;
            }

            public void setScreen_size(String screen_size) {
                this.screen_size = screen_size;
            }

            public String getSpecification() {
                return specification;
            }

            /**
             * Like every setter here it stores the value unchecked; Gson does not call setters, so
             * they only matter to app code that builds or edits a line.
             */
            public void setSpecification(String specification) {
                this.specification = specification;
            }
        }
    }
}
