/*
 * Maps the reply of an express-order vendor acceptance check onto a tree of Gson objects. The
 * outer object wraps one Response, which carries the status code, the money totals and a list of
 * AcceptedList rows, one per product that an outlet accepted. Gson fills each field through
 * reflection by matching its @SerializedName key, so the getters and setters only pass values
 * through and hold no other state. All three classes implement Serializable, so the whole tree can
 * be written with Java serialization as long as each field's runtime value is serializable too.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of check_vendor_acceptance_status: which vendors accepted the items of an express order,
 * with the order totals. Serializable with every nested class, because the whole reply travels
 * in Bundles and Intents ("PAYMENT_DETAILS", "ORDER").
 */
public class ExpressDeliveryResponse implements Serializable {
    /**
     * This field stays null when the reply has no "response" key, so callers must check it before
     * reading any total or list.
     */
    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }

    /**
     * Gson writes the fields directly by reflection and does not call these setters; they exist
     * only for code that builds or edits a reply by hand.
     */
    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Status and totals of the express order. Amounts are kept as text, as the server sends them;
     * callers parse them before doing arithmetic.
     */
    public static class Response implements Serializable {
        /**
         * This is a primitive int, so a reply without "httpCode" reads as 0 rather than null;
         * check the code before trusting the other fields.
         */
        @SerializedName("httpCode")
        @Expose
        private int httpCode;
        /**
         * One entry per accepted product; empty while no vendor has accepted yet.
         */
        @SerializedName("accepted_list")
        @Expose
        private List<AcceptedList> acceptedList;
        /**
         * The sub-total is text such as "120.00", so parse it with something like
         * Double.parseDouble before adding it to the other amounts; that call throws on null or
         * non-numeric text.
         */
        @SerializedName("sub_total")
        @Expose
        private String subTotal;
        /**
         * A missing key leaves this String field null, not "0", so a caller must treat null apart
         * from a zero amount.
         */
        @SerializedName("delivery_cost")
        @Expose
        private String deliveryCost;
        @SerializedName("packaging_charge")
        @Expose
        private String packaging_charge;
        /**
         * Exactly "0" when no tax applies; callers hide the tax row then.
         */
        @SerializedName("tax_amount")
        @Expose
        private String taxAmount;
        /**
         * The total is taken as sent; nothing here recomputes it from the sub-total, delivery
         * cost, packaging charge and tax or checks that they agree.
         */
        @SerializedName("total")
        @Expose
        private String total;

        public int getHttpCode() {
            return httpCode;
        }

        public void setHttpCode(int httpCode) {
            this.httpCode = httpCode;
        }

        /**
         * This returns the list Gson built, not a copy, so changes made through it are seen by
         * every holder of this Response; it is null when "accepted_list" is absent.
         */
        public List<AcceptedList> getAcceptedList() {
            return acceptedList;
        }

        public void setAcceptedList(List<AcceptedList> acceptedList) {
            this.acceptedList = acceptedList;
        }

        public String getSubTotal() {
            return subTotal;
        }

        public void setSubTotal(String subTotal) {
            this.subTotal = subTotal;
        }

        public String getDeliveryCost() {
            return deliveryCost;
        }

        public void setDeliveryCost(String deliveryCost) {
            this.deliveryCost = deliveryCost;
        }

        public String getPackaging_charge() {
            return packaging_charge;
        }

        public void setPackaging_charge(String packaging_charge) {
            this.packaging_charge = packaging_charge;
        }

        public String getTaxAmount() {
            return taxAmount;
        }

        public void setTaxAmount(String taxAmount) {
            this.taxAmount = taxAmount;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }

    /**
     * One product of the order and the vendor outlet that accepted it.
     */
    public static class AcceptedList implements Serializable {
        /**
         * The ids are String fields, and Gson still reads a JSON number here as its text, so 42
         * arrives as "42"; compare them with equals, not ==.
         */
        @SerializedName("order_id")
        @Expose
        private String orderId;
        @SerializedName("product_id")
        @Expose
        private String product_id;
        @SerializedName("product_name")
        @Expose
        private String productName;
        @SerializedName("product_image")
        @Expose
        private String product_image;
        /**
         * Matched against the cart item SKU to tick the accepted cart rows.
         */
        @SerializedName("product_variant_sku")
        @Expose
        private String product_variant_sku;
        /**
         * The quantity is a boxed Integer, so a missing or null "product_qty" stays null, and
         * unboxing it into an int without a check throws NullPointerException.
         */
        @SerializedName("product_qty")
        @Expose
        private Integer productQty;
        /**
         * The item cost is text like the order totals, so it must be parsed before any arithmetic
         * and can be null when the key is absent.
         */
        @SerializedName("item_cost")
        @Expose
        private String item_cost;
        /**
         * A colour such as "#RRGGBB", fed to Color.parseColor.
         */
        @SerializedName("color_code")
        @Expose
        private String color_code;
        /**
         * The variant attributes ram, storage, screen_size and specification are free text, taken
         * as sent, and each is null when its key is absent.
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
        /**
         * Vendor and outlet come as separate ids and names, and nothing here links one to the
         * other; code that groups rows by outlet must key on outletId.
         */
        @SerializedName("vendor_id")
        @Expose
        private String vendorId;
        @SerializedName("vendor_name")
        @Expose
        private String vendor_name;
        @SerializedName("outlet_id")
        @Expose
        private String outletId;
        @SerializedName("outlet_name")
        @Expose
        private String outletName;
        /**
         * Outlet phone number, used to open a WhatsApp chat.
         */
        @SerializedName("outlet_contact")
        @Expose
        private String outlet_contact;
        @SerializedName("contact_address")
        @Expose
        private String contactAddress;
        /**
         * Each row carries its own delivery address string; nothing here checks that the rows of
         * one order agree.
         */
        @SerializedName("delivery_address")
        @Expose
        private String deliveryAddress;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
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

        /**
         * Code that ticks the matching cart rows compares this value as a string, so the case and
         * any spaces must match the cart's SKU exactly.
         */
        public String getProduct_variant_sku() {
            return product_variant_sku;
        }

        public void setProduct_variant_sku(String product_variant_sku) {
            this.product_variant_sku = product_variant_sku;
        }

        public Integer getProductQty() {
            return productQty;
        }

        public void setProductQty(Integer productQty) {
            this.productQty = productQty;
        }

        public String getItem_cost() {
            return item_cost;
        }

        public void setItem_cost(String item_cost) {
            this.item_cost = item_cost;
        }

        /**
         * Color.parseColor throws IllegalArgumentException on text it cannot read, so a malformed
         * or empty code needs a guard where it is parsed.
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

        public void setSpecification(String specification) {
            this.specification = specification;
        }

        public String getVendorId() {
            return vendorId;
        }

        public void setVendorId(String vendorId) {
            this.vendorId = vendorId;
        }

        public String getVendor_name() {
            return vendor_name;
        }

        public void setVendor_name(String vendor_name) {
            this.vendor_name = vendor_name;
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
         * This returns the raw number as sent; nothing here strips spaces or a leading "+" before
         * it is put into a chat link.
         */
        public String getOutlet_contact() {
            return outlet_contact;
        }

        public void setOutlet_contact(String outlet_contact) {
            this.outlet_contact = outlet_contact;
        }

        public String getContactAddress() {
            return contactAddress;
        }

        public void setContactAddress(String contactAddress) {
            this.contactAddress = contactAddress;
        }

        public String getDeliveryAddress() {
            return deliveryAddress;
        }

        /**
         * As with the other setters, Gson never calls this one, so any check added here would not
         * run on replies decoded from JSON.
         */
        public void setDeliveryAddress(String deliveryAddress) {
            this.deliveryAddress = deliveryAddress;
        }
    }
}
