package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One order as returned by the order detail call: a short summary with its amounts, payment type
 * and delivery address, plus the ordered products grouped by the outlet that serves them.
 */
public class OrderItem {
    @SerializedName("order_key")
    @Expose
    private String orderKey;
    /**
     * Status label as sent; null when the key is absent.
     */
    @SerializedName("status_name")
    @Expose
    private String statusName;
    /**
     * Raw date text from the server; no parsing happens here.
     */
    @SerializedName("created_date")
    @Expose
    private String createdDate;
    /**
     * Amount as text; format it before display.
     */
    @SerializedName("total_amount")
    @Expose
    private String totalAmount;
    /**
     * Payment type as sent, with no check against a fixed set of values.
     */
    @SerializedName("payment_type")
    @Expose
    private String paymentType;
    /**
     * The delivery address as one line; empty for a self-pickup order.
     */
    @SerializedName("delivery_address")
    @Expose
    private String deliveryAddress;
    /**
     * Amounts as text, like total_amount.
     */
    @SerializedName("sub_total")
    @Expose
    private String subTotal;
    /**
     * Text like sub_total; parse it before doing any arithmetic, and expect the parse to fail on
     * empty or non-numeric text.
     */
    @SerializedName("delivery_charge")
    @Expose
    private String deliveryCharge;
    /**
     * Text as well; nothing here checks that sub_total, delivery_charge and tax_amount add up to
     * total_amount.
     */
    @SerializedName("tax_amount")
    @Expose
    private String taxAmount;
    /**
     * Declared as an ArrayList because the order detail adapter takes one; null when the key is
     * absent.
     */
    @SerializedName("outlets")
    @Expose
    private ArrayList<Outlets> outlets;

    /**
     * Returns the server text as it is; null if "order_key" was missing.
     */
    public String getOrderKey() {
        return orderKey;
    }

    public void setOrderKey(String orderKey) {
        this.orderKey = orderKey;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    /**
     * Can be empty for a self-pickup order, so test isEmpty as well as null.
     */
    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public String getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(String deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }

    /**
     * Returns the stored ArrayList, not a copy; an adapter given it shares the same list.
     */
    public ArrayList<Outlets> getOutlets() {
        return outlets;
    }

    /**
     * Replaces the list reference; the old list and any adapter holding it are untouched.
     */
    public void setOutlets(ArrayList<Outlets> outlets) {
        this.outlets = outlets;
    }

    /**
     * One outlet of the order with its vendor, contact phone and the items it supplies.
     */
    public static class Outlets {
        /**
         * Snake-case field names match their keys, and the getters and setters keep the same
         * underscores.
         */
        @SerializedName("vendor_id")
        @Expose
        private String vendor_id;
        @SerializedName("vendor_name")
        @Expose
        private String vendor_name;
        /**
         * Sent with the store and product ratings of this outlet.
         */
        @SerializedName("outlet_id")
        @Expose
        private String outlet_id;
        /**
         * Outlet label for display; null when the key is absent.
         */
        @SerializedName("outlet_name")
        @Expose
        private String outlet_name;
        /**
         * Phone as entered by the vendor, with or without a country code; the adapter formats it
         * for the chat link.
         */
        @SerializedName("outlet_contact_phone")
        @Expose
        private String outletContactPhone;
        /**
         * The adapter shows only the first item, so an outlet is expected to carry at least one.
         */
        @SerializedName("items")
        @Expose
        private List<Item> items;

        public String getVendor_id() {
            return vendor_id;
        }

        public void setVendor_id(String vendor_id) {
            this.vendor_id = vendor_id;
        }

        public String getVendor_name() {
            return vendor_name;
        }

        public void setVendor_name(String vendor_name) {
            this.vendor_name = vendor_name;
        }

        public String getOutlet_id() {
            return outlet_id;
        }

        public void setOutlet_id(String outlet_id) {
            this.outlet_id = outlet_id;
        }

        public String getOutlet_name() {
            return outlet_name;
        }

        public void setOutlet_name(String outlet_name) {
            this.outlet_name = outlet_name;
        }

        /**
         * Null when the key is absent; format it only after that check.
         */
        public String getOutletContactPhone() {
            return outletContactPhone;
        }

        public void setOutletContactPhone(String outletContactPhone) {
            this.outletContactPhone = outletContactPhone;
        }

        /**
         * Null when "items" is absent, so check before taking the first entry.
         */
        public List<Item> getItems() {
            return items;
        }

        /**
         * Keeps the list given, not a copy.
         */
        public void setItems(List<Item> items) {
            this.items = items;
        }
    }

    /**
     * One ordered product line. All values are text as sent by the server.
     */
    public static class Item {
        /**
         * Sent with a rating of this product.
         */
        @SerializedName("product_id")
        @Expose
        private String product_id;
        @SerializedName("product_name")
        @Expose
        private String product_name;
        @SerializedName("product_image")
        @Expose
        private String product_image;
        /**
         * Ordered quantity with its unit, shown as it is.
         */
        @SerializedName("item_unit")
        @Expose
        private String item_unit;
        /**
         * Price text such as "12.50"; formatted with the currency before display.
         */
        @SerializedName("item_cost")
        @Expose
        private String item_cost;
        /**
         * Shown as sent; null when the key is absent.
         */
        @SerializedName("specification")
        @Expose
        private String specification;

        /**
         * The id stays text, so compare it with equals rather than ==.
         */
        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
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

        public String getItem_unit() {
            return item_unit;
        }

        public void setItem_unit(String item_unit) {
            this.item_unit = item_unit;
        }

        /**
         * Parse this before any sum; empty or non-numeric text makes the parse throw.
         */
        public String getItem_cost() {
            return item_cost;
        }

        public void setItem_cost(String item_cost) {
            this.item_cost = item_cost;
        }

        public String getSpecification() {
            return specification;
        }

        public void setSpecification(String specification) {
            this.specification = specification;
        }
    }
}
