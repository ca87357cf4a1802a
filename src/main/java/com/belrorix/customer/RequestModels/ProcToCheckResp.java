package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Checkout details read from ProcToCheck under "response": addresses, delivery days, cart entries,
 * delivery settings and the amounts. The checkout screens then fill in the delivery and coupon
 * choices and pass the whole object on as a Serializable extra, so every type it reaches is
 * Serializable too.
 */
public class ProcToCheckResp implements Serializable {
    /**
     * Primitive int, so a reply without "httpCode" reads as 0.
     */
    @SerializedName("httpCode")
    @Expose
    private int httpCode;
    /**
     * The key is "Message" with a capital M. Gson matches names exactly, so a reply that sends
     * "message" leaves this null.
     */
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * This list, and each list and object below it, stays null when the reply leaves its key out.
     */
    @SerializedName("address_list")
    @Expose
    private List<ProToCheckAddressList> addressList;
    /**
     * Key keeps the server's "avaliable" spelling.
     */
    @SerializedName("avaliable_slot_mob")
    @Expose
    private List<ProcToCheckAvaliableSlotMob> avaliableSlotMob;
    @SerializedName("cart_items")
    @Expose
    private List<ProcToCheckCartItem> cartItems;
    /**
     * This is a single object, not a list. A JSON array under this key makes Gson throw.
     */
    @SerializedName("delivery_settings")
    @Expose
    private ProcToCheckDeliverySettings deliverySettings;
    @SerializedName("outlet_detail")
    @Expose
    private OutletDetail outletDetail;

    /*
     * Amounts arrive as text (for example "120.50"); a bare "0" means the charge does not apply.
     * Parse them before doing arithmetic.
     */
    @SerializedName("sub_total")
    @Expose
    private String subTotal;
    /**
     * Like every amount here, this keeps the server's text exactly as sent, so "120.5" and
     * "120.50" are different strings.
     */
    @SerializedName("tax_amount")
    @Expose
    private String taxAmount;
    @SerializedName("gst_amount")
    @Expose
    private String gstAmount;
    @SerializedName("tax")
    @Expose
    private String tax;
    @SerializedName("packaging_charge")
    @Expose
    private String packagingCharge;
    @SerializedName("delivery_cost")
    @Expose
    private String deliveryCost;
    /**
     * The server sends this as is. Nothing in this class derives it from the amounts above.
     */
    @SerializedName("total")
    @Expose
    private String total;
    /**
     * Longest delivery distance in km, as text.
     */
    @SerializedName("fixed_delivery_km")
    @Expose
    private String fixedDeliveryKm;
    @SerializedName("vendor_commission")
    @Expose
    private String vendorCommission;

    /*
     * The fields below are the customer's choices, set by the checkout screens before payment.
     * Gson calls the no-argument constructor, so the defaults hold whenever a reply leaves the key
     * out, and the payment screens can call isEmpty() on them safely.
     */
    /**
     * 1 for home delivery, 2 for self pickup.
     */
    @SerializedName("delivery_type")
    @Expose
    private int deliveryType;
    @SerializedName("delivery_address_id")
    @Expose
    private String deliveryAddrId = "";
    /**
     * Chosen delivery date as "yyyy-MM-dd".
     */
    @SerializedName("delivery_date_time")
    @Expose
    private String deliveryDateTime = "";
    /**
     * Empty when no slot was chosen.
     */
    @SerializedName("delivery_slot_id")
    @Expose
    private String deliverySlotId = "";
    @SerializedName("delivery_time")
    @Expose
    private String deliveryTime = "";
    @SerializedName("delivery_instruction")
    @Expose
    private String deliveryInstruction = "";
    /**
     * Coupon code the customer applied; empty when none.
     */
    @SerializedName("delivery_coupon_id")
    @Expose
    private String deliveryCouponId = "";
    /**
     * Rounded coupon discount amount; 0 when none.
     */
    @SerializedName("delivery_promo_code")
    @Expose
    private int deliveryPromoCode;
    /**
     * This is kept apart from deliveryCouponId. Both default to "" and are set independently.
     */
    @SerializedName("coupon_id")
    @Expose
    private String couponId = "";
    @SerializedName("coupon_type")
    @Expose
    private String couponType = "";
    /**
     * Discount amount as text; "0" when no coupon applies.
     */
    @SerializedName("promo_discount")
    @Expose
    private String promoDiscount = "0";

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

    public List<ProToCheckAddressList> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<ProToCheckAddressList> addressList) {
        this.addressList = addressList;
    }

    public List<ProcToCheckAvaliableSlotMob> getAvaliableSlotMob() {
        return avaliableSlotMob;
    }

    public void setAvaliableSlotMob(List<ProcToCheckAvaliableSlotMob> avaliableSlotMob) {
        this.avaliableSlotMob = avaliableSlotMob;
    }

    public List<ProcToCheckCartItem> getCartItems() {
        return cartItems;
    }

    public void setCartItems(List<ProcToCheckCartItem> cartItems) {
        this.cartItems = cartItems;
    }

    public ProcToCheckDeliverySettings getDeliverySettings() {
        return deliverySettings;
    }

    public void setDeliverySettings(ProcToCheckDeliverySettings deliverySettings) {
        this.deliverySettings = deliverySettings;
    }

    public OutletDetail getOutletDetail() {
        return outletDetail;
    }

    public void setOutletDetail(OutletDetail outletDetail) {
        this.outletDetail = outletDetail;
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
     * Accessor names such as getgstamount and getFixed_delivery_km differ from their field names.
     * Gson reads and writes the annotated fields directly, so renaming an accessor changes only
     * its callers, never a JSON key.
     */
    public String getgstamount() {
        return gstAmount;
    }

    public void setgstamount(String gstAmount) {
        this.gstAmount = gstAmount;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getpackagingCharge() {
        return packagingCharge;
    }

    public void setpackagingCharge(String packagingCharge) {
        this.packagingCharge = packagingCharge;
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

    public String getFixed_delivery_km() {
        return fixedDeliveryKm;
    }

    public void setFixed_delivery_km(String fixedDeliveryKm) {
        this.fixedDeliveryKm = fixedDeliveryKm;
    }

    public String getVendor_commission() {
        return vendorCommission;
    }

    public void setVendor_commission(String vendorCommission) {
        this.vendorCommission = vendorCommission;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getDelivery_Addr_id() {
        return deliveryAddrId;
    }

    public void setDelivery_Addr_id(String deliveryAddrId) {
        this.deliveryAddrId = deliveryAddrId;
    }

    public String getDelivery_date_time() {
        return deliveryDateTime;
    }

    public void setDelivery_date_time(String deliveryDateTime) {
        this.deliveryDateTime = deliveryDateTime;
    }

    public String getDeliverySlotId() {
        return deliverySlotId;
    }

    public void setDeliverySlotId(String deliverySlotId) {
        this.deliverySlotId = deliverySlotId;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getDelivery_Instruction() {
        return deliveryInstruction;
    }

    public void setDeliveryInstruction(String deliveryInstruction) {
        this.deliveryInstruction = deliveryInstruction;
    }

    public String getDeliveryCouponId() {
        return deliveryCouponId;
    }

    public void setDeliveryCouponId(String deliveryCouponId) {
        this.deliveryCouponId = deliveryCouponId;
    }

    public int getDeliveryPromoCode() {
        return deliveryPromoCode;
    }

    public void setDeliveryPromoCode(int deliveryPromoCode) {
        this.deliveryPromoCode = deliveryPromoCode;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getPromo_discount() {
        return promoDiscount;
    }

    public void setPromo_discount(String promoDiscount) {
        this.promoDiscount = promoDiscount;
    }

    /**
     * The outlet the order goes to; its id is sent with coupon checks and its vendor id with the
     * order.
     */
    public static class OutletDetail implements Serializable {
        /**
         * Any field added here must be Serializable or transient. Otherwise passing the checkout
         * object as an extra throws NotSerializableException.
         */
        @SerializedName("outlet_id")
        @Expose
        private String outletId;
        @SerializedName("vendor_id")
        @Expose
        private String vendorId;
        /** The outlet's address, where a self-pickup order is collected. */
        @SerializedName("contact_address")
        @Expose
        private String contactAddress;

        /**
         * There is no setter, so only deserialisation fills the contact address.
         */
        public String getContactAddress() {
            return contactAddress;
        }

        public String getOutletId() {
            return outletId;
        }

        public void setOutletId(String outletId) {
            this.outletId = outletId;
        }

        public String getVendorId() {
            return vendorId;
        }

        public void setVendorId(String vendorId) {
            this.vendorId = vendorId;
        }
    }
}
