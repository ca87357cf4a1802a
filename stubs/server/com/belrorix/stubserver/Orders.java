/*
 * Part of the stub API server (a stand-in for the shop's server): the order endpoints. Orders
 * live in the store list "orders" (made by Cart from a user's cart), their notifications in
 * "notifications"; store ratings go to "store_reviews" and product ratings to "product_ratings".
 * An order moves between states only through the app's calls, except delivery, which a test
 * triggers with markDelivered; every change of state leaves the user an order notification.
 */
package com.belrorix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Orders {
    /** Sent to the stores, none has accepted yet (the app's "still not accepted"). */
    static final int AWAITING_ACCEPTANCE = 30;
    /** At least one store accepted; the order waits for its payment. */
    static final int ACCEPTED = 31;
    /** Paid (or confirmed for cash on delivery): the stores prepare it. */
    static final int PLACED = 1;
    static final int DELIVERED = 5;
    static final int CANCELLED = 11;
    static final int RETURN_REQUESTED = 12;
    /** How long after delivery a return may still be asked for. */
    static final int RETURN_DAYS = 7;
    static final String TYPE_ORDER = "order";
    static final String TYPE_GENERAL = "general";

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern BEARER = Pattern.compile("^Bearer (\\S+)$");

    private Orders() {
    }

    static void register(StubServer server) {
        server.route("orders", r -> orderList(server, r));
        server.route("order_detail", r -> orderDetail(server, r));
        server.route("cancel_order", r -> cancel(server, r));
        server.route("re_order", r -> reorder(server, r));
        server.route("return_order", r -> returnOrder(server, r));
        server.route("user_rating", r -> rateStore(server, r));
        server.route("product_rating", r -> rateProduct(server, r));
        server.route("order_pending_items", r -> pendingItems(server, r));
        server.route("order-driver-location-details", r -> driverLocation(server, r));
        server.route("notification-list", r -> notificationList(server, r));
        server.route("general-notification-list", r -> generalNotificationList(server, r));
        server.route("delete-notification", r -> deleteNotification(server, r));
    }

    // ---- the order model, shared with Cart -----------------------------------------------------

    static String statusName(int status) {
        switch (status) {
            case AWAITING_ACCEPTANCE:
                return "Waiting for store acceptance";
            case ACCEPTED:
                return "Accepted by store";
            case PLACED:
                return "Order placed";
            case DELIVERED:
                return "Delivered";
            case CANCELLED:
                return "Cancelled";
            case RETURN_REQUESTED:
                return "Return requested";
            default:
                return "Unknown";
        }
    }

    static int status(JsonObject order) {
        return Json.integer(order, "status_id");
    }

    /** "BLX1001" for order 1: the key the app passes around as order_key (and often as order_id). */
    static String key(int id) {
        return "BLX" + (1000 + id);
    }

    /** The order of that key, or null. */
    static JsonObject byKey(Store store, String key) {
        return key == null || key.trim().isEmpty() ? null : store.find("orders", "order_key", key.trim());
    }

    /** The user's order named by its id or its key (the app sends either as order_id), or null. */
    static JsonObject find(Store store, JsonObject user, String idOrKey) {
        if (user == null || idOrKey == null || idOrKey.trim().isEmpty()) {
            return null;
        }
        JsonObject order = byKey(store, idOrKey);
        if (order == null) {
            order = Json.byId(store, "orders", idOrKey);
        }
        return order != null && Json.str(order, "user_id").equals(Json.str(user, "id")) ? order : null;
    }

    /**
     * A new order of the user (status AWAITING_ACCEPTANCE) holding the given item snapshots;
     * its totals are worked out here and its first notification is left.
     */
    static JsonObject create(Store store, JsonObject user, int orderType, JsonObject address, JsonArray items,
                             JsonObject coupon, JsonObject details) {
        int id = store.nextId("orders");
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("order_key", key(id));
        order.addProperty("user_id", Json.integer(user, "id"));
        order.addProperty("order_type", orderType);
        order.addProperty("status_id", AWAITING_ACCEPTANCE);
        order.addProperty("status_name", statusName(AWAITING_ACCEPTANCE));
        order.addProperty("created_date", Json.now());
        order.addProperty("updated_date", Json.now());
        if (address != null) {
            order.addProperty("delivery_address_id", Json.integer(address, "id"));
            order.addProperty("delivery_address", Addresses.text(address));
            order.addProperty("delivery_name", Json.str(address, "name"));
            order.addProperty("delivery_contact", Json.str(address, "contact"));
            order.add("delivery_latitude", address.get("latitude") == null ? JsonNull.INSTANCE : address.get("latitude"));
            order.add("delivery_longitude", address.get("longitude") == null ? JsonNull.INSTANCE : address.get("longitude"));
        } else {
            order.add("delivery_address_id", JsonNull.INSTANCE);
            order.addProperty("delivery_address", "");
            order.add("delivery_latitude", JsonNull.INSTANCE);
            order.add("delivery_longitude", JsonNull.INSTANCE);
        }
        order.addProperty("delivery_date", text(details, "delivery_date"));
        order.addProperty("delivery_slot", text(details, "delivery_slot"));
        order.addProperty("delivery_instructions", text(details, "delivery_instructions"));
        order.add("pickup_outlets", new JsonArray());
        if (coupon != null) {
            order.addProperty("coupon_id", Json.integer(coupon, "id"));
            order.addProperty("coupon_code", Json.str(coupon, "coupon_code"));
        } else {
            order.add("coupon_id", JsonNull.INSTANCE);
            order.addProperty("coupon_code", "");
        }
        order.add("items", items);
        order.add("payment", JsonNull.INSTANCE);
        order.add("driver", JsonNull.INSTANCE);
        order.add("returns", new JsonArray());
        order.add("history", new JsonArray());
        putTotals(store, order, items);
        store.list("orders").add(order);
        record(store, order, AWAITING_ACCEPTANCE, "Your order #" + key(id) + " has been sent to "
                + joinedOutletNames(store, items) + " and waits for acceptance.");
        return order;
    }

    /** Takes back an order that was never paid for, with its notifications (a refused one-step payment). */
    static void discard(Store store, JsonObject order) {
        store.list("orders").remove(order);
        for (JsonObject n : Json.rows(store.filter("notifications", "order_id", Json.str(order, "id")))) {
            store.list("notifications").remove(n);
        }
    }

    /** Moves the order to the status and leaves the user a notification with the message. */
    static void setStatus(Store store, JsonObject order, int status, String message) {
        order.addProperty("status_id", status);
        order.addProperty("status_name", statusName(status));
        order.addProperty("updated_date", Json.now());
        record(store, order, status, message);
    }

    private static void record(Store store, JsonObject order, int status, String message) {
        JsonObject step = new JsonObject();
        step.addProperty("status_id", status);
        step.addProperty("status_name", statusName(status));
        step.addProperty("date", Json.now());
        order.getAsJsonArray("history").add(step);
        notifyUser(store, Json.integer(order, "user_id"), TYPE_ORDER, order, message);
    }

    /** A notification row for the user: an order's (type "order") or a general one. */
    static JsonObject notifyUser(Store store, int userId, String type, JsonObject order, String message) {
        JsonObject row = new JsonObject();
        row.addProperty("id", store.nextId("notifications"));
        row.addProperty("user_id", userId);
        row.addProperty("type", type);
        if (order != null) {
            row.addProperty("order_id", Json.integer(order, "id"));
            row.addProperty("order_key", Json.str(order, "order_key"));
            row.addProperty("status_id", status(order));
            row.addProperty("logo_image", logoOf(store, order));
        } else {
            row.add("order_id", JsonNull.INSTANCE);
            row.addProperty("order_key", "");
            row.addProperty("logo_image", "");
        }
        row.addProperty("message", message);
        row.addProperty("created_date", Json.now());
        row.addProperty("deleted", false);
        store.list("notifications").add(row);
        return row;
    }

    /** The outlet that serves an item: the one that accepted it, else the one of the cart. */
    static String servingOutlet(JsonObject item) {
        String accepted = Json.str(item, "accepted_outlet_id");
        return accepted.isEmpty() ? Json.str(item, "outlet_id") : accepted;
    }

    static boolean accepted(JsonObject item) {
        return !Json.str(item, "accepted_outlet_id").isEmpty();
    }

    static List<JsonObject> items(JsonObject order) {
        return Json.rows(order.getAsJsonArray("items"));
    }

    /** The items grouped by serving outlet, in the order the outlets first appear. */
    static Map<String, List<JsonObject>> byOutlet(List<JsonObject> items) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject item : items) {
            groups.computeIfAbsent(servingOutlet(item), k -> new ArrayList<>()).add(item);
        }
        return groups;
    }

    static double lineTotal(JsonObject item) {
        return Json.number(item, "unit_price") * Json.integer(item, "quantity");
    }

    /**
     * The amounts of the order over the given items: sub_total, delivery_charge (by delivery
     * type: an outlet's own charge plus its per-km surcharge for express, a flat parcel fee per
     * outlet for postal, nothing for self pickup), discount (the coupon, off items and delivery),
     * tax_amount and packaging_charge (prices include SST) and total, as numeric strings.
     */
    static JsonObject totals(Store store, JsonObject order, List<JsonObject> items) {
        double subTotal = 0;
        for (JsonObject item : items) {
            subTotal += lineTotal(item);
        }
        double delivery = 0;
        int type = Json.integer(order, "order_type");
        for (String outletId : byOutlet(items).keySet()) {
            JsonObject outlet = Json.byId(store, "outlets", outletId);
            if (type == Cart.EXPRESS) {
                delivery += Cart.expressCharge(outlet, order.get("delivery_latitude"), order.get("delivery_longitude"));
            } else if (type == Cart.POSTAL) {
                delivery += Cart.POSTAL_CHARGE;
            }
        }
        JsonObject coupon = Json.byId(store, "coupons", Json.str(order, "coupon_id"));
        double discount = coupon == null ? 0 : Cart.couponDiscount(coupon, subTotal + delivery);
        JsonObject totals = new JsonObject();
        totals.addProperty("sub_total", Cart.amount(subTotal));
        totals.addProperty("delivery_charge", Cart.amount(delivery));
        totals.addProperty("discount", Cart.amount(discount));
        totals.addProperty("tax_amount", "0");
        totals.addProperty("packaging_charge", "0");
        totals.addProperty("total", Cart.amount(subTotal + delivery - discount));
        return totals;
    }

    static void putTotals(Store store, JsonObject order, JsonArray items) {
        JsonObject totals = totals(store, order, Json.rows(items));
        for (Map.Entry<String, JsonElement> e : totals.entrySet()) {
            order.add(e.getKey(), e.getValue());
        }
    }

    /** "Belrorix Gadgets Pavilion and FreshMart Bangsar": the outlets serving the items. */
    static String joinedOutletNames(Store store, JsonArray items) {
        List<String> names = new ArrayList<>();
        for (String outletId : byOutlet(Json.rows(items)).keySet()) {
            names.add(Json.str(Json.byId(store, "outlets", outletId), "outlet_name"));
        }
        if (names.size() <= 1) {
            return names.isEmpty() ? "the store" : names.get(0);
        }
        return String.join(", ", names.subList(0, names.size() - 1)) + " and " + names.get(names.size() - 1);
    }

    /** The vendor logo of the order's first outlet, as a stored image name. */
    private static String logoOf(Store store, JsonObject order) {
        List<JsonObject> items = items(order);
        if (items.isEmpty()) {
            return "";
        }
        JsonObject vendor = Json.byId(store, "vendors", Json.str(items.get(0), "vendor_id"));
        return Json.str(vendor, "logo_image");
    }

    /**
     * Gives an express or postal order a driver of the store list "drivers" (by turns, from the
     * order id); without drivers in the store the order stays without one.
     */
    static void assignDriver(Store store, JsonObject order) {
        int type = Json.integer(order, "order_type");
        List<JsonObject> drivers = Json.rows(store.list("drivers"));
        if ((type != Cart.EXPRESS && type != Cart.POSTAL) || drivers.isEmpty()) {
            return;
        }
        JsonObject driver = drivers.get((Json.integer(order, "id") - 1) % drivers.size());
        JsonObject assigned = new JsonObject();
        assigned.addProperty("driver_id", Json.integer(driver, "id"));
        assigned.addProperty("driver_name", Json.str(driver, "name"));
        assigned.addProperty("driver_mobile", Json.str(driver, "mobile"));
        assigned.addProperty("dispatched_date", Json.now());
        order.add("driver", assigned);
    }

    /**
     * For tests (no HTTP route: the app has no way to deliver): the placed order of that key is
     * delivered now. Throws IllegalStateException when the order is unknown or not placed.
     */
    public static void markDelivered(Store store, String orderKey) {
        JsonObject order = byKey(store, orderKey);
        if (order == null) {
            throw new IllegalStateException("No order " + orderKey);
        }
        if (status(order) != PLACED) {
            throw new IllegalStateException("Order " + orderKey + " is " + statusName(status(order)) + ", not placed");
        }
        order.addProperty("delivered_date", Json.now());
        setStatus(store, order, DELIVERED, "Your order #" + orderKey + " has been delivered. Enjoy!");
    }

    // ---- replies -------------------------------------------------------------------------------

    private static String text(JsonObject row, String key) {
        return row == null ? "" : Json.str(row, key);
    }

    private static String paymentType(JsonObject order) {
        JsonElement payment = order.get("payment");
        if (payment == null || !payment.isJsonObject()) {
            return "Not paid yet";
        }
        return Json.str(payment.getAsJsonObject(), "method_name");
    }

    private static String deliveryText(Store store, JsonObject order) {
        if (Json.integer(order, "order_type") != Cart.PICKUP) {
            return Json.str(order, "delivery_address");
        }
        JsonArray pickups = order.getAsJsonArray("pickup_outlets");
        JsonObject outlet = pickups.size() == 0 ? null : Json.byId(store, "outlets", pickups.get(0).getAsString());
        return outlet == null ? "Self pickup" : "Self pickup at " + Json.str(outlet, "outlet_name") + ", "
                + Json.str(outlet, "contact_address");
    }

    /** orders: the signed-in user's orders, newest first. */
    private static Object orderList(StubServer server, StubServer.Request r) {
        Store store = server.store;
        JsonObject user = Account.authorised(store, r, "user_id");
        if (user == null) {
            JsonObject payload = Json.payload(401, Account.unauthorisedMessage());
            payload.addProperty("status", 0);
            return Json.wrap(payload);
        }
        List<JsonObject> orders = Json.rows(store.filter("orders", "user_id", Json.str(user, "id")));
        orders.sort(Comparator.comparingInt((JsonObject o) -> Json.integer(o, "id")).reversed());
        JsonArray rows = new JsonArray();
        for (JsonObject order : orders) {
            JsonObject row = new JsonObject();
            row.addProperty("id", Json.integer(order, "id"));
            row.addProperty("order_key", Json.str(order, "order_key"));
            row.addProperty("order_key_formated", "#" + Json.str(order, "order_key"));
            row.addProperty("status_id", String.valueOf(status(order)));
            row.addProperty("status_name", Json.str(order, "status_name"));
            row.addProperty("created_date", Json.str(order, "created_date"));
            row.addProperty("total_amount", Json.str(order, "total"));
            row.addProperty("logo_image", Json.image(server, logoOf(store, order)));
            row.addProperty("order_type", Json.integer(order, "order_type"));
            rows.add(row);
        }
        JsonObject payload = Json.payload(200, rows.size() == 0 ? "You have no orders yet." : rows.size() + " orders");
        payload.addProperty("status", 1);
        payload.add("order_list", rows);
        return Json.wrap(payload);
    }

    /** order_detail: one order (order_id, else order_key) with every item of every outlet serving it. */
    private static Object orderDetail(StubServer server, StubServer.Request r) {
        Store store = server.store;
        JsonObject user = Account.authorised(store, r, "user_id");
        if (user == null) {
            return Json.response(401, Account.unauthorisedMessage());
        }
        JsonObject order = find(store, user, r.get("order_id"));
        if (order == null) {
            order = find(store, user, r.get("order_key"));
        }
        if (order == null) {
            return Json.response(404, "The order could not be found.");
        }
        JsonArray outlets = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> group : byOutlet(items(order)).entrySet()) {
            JsonObject outlet = Json.byId(store, "outlets", group.getKey());
            JsonObject vendor = Json.byId(store, "vendors", Json.str(outlet, "vendor_id"));
            JsonArray rows = new JsonArray();
            for (JsonObject item : group.getValue()) {
                JsonObject row = new JsonObject();
                row.addProperty("product_id", Json.str(item, "product_id"));
                row.addProperty("product_variant_id", Json.str(item, "product_variant_id"));
                row.addProperty("product_name", Json.str(item, "product_name"));
                row.addProperty("product_image", Json.image(server, Json.str(item, "product_image")));
                row.addProperty("item_unit", String.valueOf(Json.integer(item, "quantity")));
                row.addProperty("item_cost", Cart.amount(lineTotal(item)));
                row.addProperty("unit_price", Json.str(item, "unit_price"));
                row.addProperty("specification", Json.str(item, "specification"));
                row.addProperty("accepted", accepted(item) ? 1 : 0);
                rows.add(row);
            }
            JsonObject row = new JsonObject();
            row.addProperty("vendor_id", Json.str(vendor, "id"));
            row.addProperty("vendor_name", Json.str(vendor, "vendor_name"));
            row.addProperty("outlet_id", Json.str(outlet, "id"));
            row.addProperty("outlet_name", Json.str(outlet, "outlet_name"));
            row.addProperty("outlet_contact_phone", Json.str(outlet, "phone"));
            row.addProperty("outlet_address", Json.str(outlet, "contact_address"));
            row.add("items", rows);
            outlets.add(row);
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("order_id", Json.integer(order, "id"));
        detail.addProperty("order_key", Json.str(order, "order_key"));
        detail.addProperty("status_id", String.valueOf(status(order)));
        detail.addProperty("status_name", Json.str(order, "status_name"));
        detail.addProperty("created_date", Json.str(order, "created_date"));
        detail.addProperty("total_amount", Json.str(order, "total"));
        detail.addProperty("payment_type", paymentType(order));
        detail.addProperty("delivery_type", Cart.deliveryTypeName(Json.integer(order, "order_type")));
        detail.addProperty("delivery_address", deliveryText(store, order));
        detail.addProperty("sub_total", Json.str(order, "sub_total"));
        detail.addProperty("delivery_charge", Json.str(order, "delivery_charge"));
        detail.addProperty("discount", Json.str(order, "discount"));
        detail.addProperty("tax_amount", Json.str(order, "tax_amount"));
        detail.add("outlets", outlets);
        JsonObject payload = Json.payload(200, "Order #" + Json.str(order, "order_key"));
        payload.add("order_detail", detail);
        return Json.wrap(payload);
    }

    /** cancel_order: an order not yet delivered (nor cancelled, nor returned); a paid one is refunded. */
    private static Object cancel(StubServer server, StubServer.Request r) {
        Store store = server.store;
        JsonObject user = Account.authorised(store, r, "user_id");
        if (user == null) {
            return Json.response(401, Account.unauthorisedMessage());
        }
        JsonObject order = find(store, user, r.get("order_id"));
        if (order == null) {
            return Json.response(400, "The order could not be found.");
        }
        int status = status(order);
        if (status == DELIVERED || status == RETURN_REQUESTED) {
            return Json.response(400, "This order has already been delivered and can no longer be cancelled.");
        }
        if (status == CANCELLED) {
            return Json.response(400, "This order has already been cancelled.");
        }
        String key = Json.str(order, "order_key");
        String message = "Your order #" + key + " has been cancelled.";
        JsonElement payment = order.get("payment");
        if (payment != null && payment.isJsonObject()) {
            JsonObject paid = payment.getAsJsonObject();
            if ("paid".equals(Json.str(paid, "status"))) {
                paid.addProperty("status", "refunded");
                paid.addProperty("refunded_date", Json.now());
                message += " RM" + Json.str(order, "total") + " will be refunded to your "
                        + Json.str(paid, "method_name") + " account.";
            } else {
                paid.addProperty("status", "void");
            }
        }
        order.addProperty("cancelled_date", Json.now());
        setStatus(store, order, CANCELLED, message);
        return Json.response(200, message);
    }

    /** re_order: every item of the order that can still be bought goes back into the cart. */
    private static Object reorder(StubServer server, StubServer.Request r) {
        Store store = server.store;
        JsonObject user = Account.authorised(store, r, "user_id");
        if (user == null) {
            return Json.response(401, Account.unauthorisedMessage());
        }
        JsonObject order = find(store, user, r.get("order_id"));
        if (order == null) {
            return Json.response(400, "The order could not be found.");
        }
        int added = 0;
        List<String> skipped = new ArrayList<>();
        for (JsonObject item : items(order)) {
            String refusal = Cart.addItemAgain(store, user, item);
            if (refusal == null) {
                added++;
            } else {
                skipped.add(Json.str(item, "product_name") + " (" + refusal + ")");
            }
        }
        if (added == 0) {
            return Json.response(400, "None of the items can be ordered again: " + String.join("; ", skipped));
        }
        String message = (added == 1 ? "1 item is" : added + " items are") + " back in your cart.";
        if (!skipped.isEmpty()) {
            message += " Not available: " + String.join("; ", skipped) + ".";
        }
        return Json.response(200, message);
    }

    /**
     * return_order: a delivered order (within 7 days) goes back, the items of the vendor named
     * vendor_name (all of them without one); a reason is required.
     */
    private static Object returnOrder(StubServer server, StubServer.Request r) {
        Store store = server.store;
        JsonObject user = Account.authorised(store, r, "user_id");
        if (user == null) {
            return Json.response(401, Account.unauthorisedMessage());
        }
        JsonObject order = find(store, user, r.get("order_id"));
        if (order == null) {
            return Json.response(400, "The order could not be found.");
        }
        String reason = r.get("return_reason").trim();
        if (reason.isEmpty()) {
            return Json.response(400, "Please tell us why you are returning the order.");
        }
        int status = status(order);
        if (status != DELIVERED && status != RETURN_REQUESTED) {
            return Json.response(400, "Only a delivered order can be returned.");
        }
        LocalDateTime delivered = LocalDateTime.parse(Json.str(order, "delivered_date"), STAMP);
        if (LocalDateTime.now().isAfter(delivered.plusDays(RETURN_DAYS))) {
            return Json.response(400, "Returns are accepted up to " + RETURN_DAYS + " days after delivery.");
        }
        String vendorName = r.get("vendor_name").trim();
        List<String> vendorIds = new ArrayList<>();
        for (JsonObject item : items(order)) {
            JsonObject vendor = Json.byId(store, "vendors", Json.str(item, "vendor_id"));
            boolean named = vendorName.isEmpty() || Json.str(vendor, "vendor_name").equalsIgnoreCase(vendorName);
            if (named && !vendorIds.contains(Json.str(vendor, "id"))) {
                vendorIds.add(Json.str(vendor, "id"));
            }
        }
        if (vendorIds.isEmpty()) {
            return Json.response(400, vendorName + " did not supply this order.");
        }
        JsonArray returns = order.getAsJsonArray("returns");
        for (JsonObject earlier : Json.rows(returns)) {
            if (vendorIds.contains(Json.str(earlier, "vendor_id"))) {
                return Json.response(400, "A return of this order has already been requested.");
            }
        }
        for (String vendorId : vendorIds) {
            JsonObject row = new JsonObject();
            row.addProperty("vendor_id", Integer.parseInt(vendorId));
            row.addProperty("vendor_name", Json.str(Json.byId(store, "vendors", vendorId), "vendor_name"));
            row.addProperty("reason", reason);
            row.addProperty("comments", r.get("comments").trim());
            row.addProperty("created_date", Json.now());
            returns.add(row);
        }
        String key = Json.str(order, "order_key");
        String message = "Your return request for order #" + key + " has been received. The store will contact you.";
        setStatus(store, order, RETURN_REQUESTED, message);
        return Json.response(200, message);
    }

    /** The stars of a rating field: 1 to 5, else 0. */
    private static int stars(String text) {
        try {
            int stars = (int) Double.parseDouble(text.trim());
            return stars >= 1 && stars <= 5 ? stars : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean delivered(JsonObject order) {
        return status(order) == DELIVERED || status(order) == RETURN_REQUESTED;
    }

    /** user_rating: the user rates an outlet that served one of their delivered orders, once per order. */
    private static Object rateStore(StubServer server, StubServer.Request r) {
        Store store = server.store;
        JsonObject user = Json.byId(store, "users", r.get("user_id"));
        if (user == null) {
            return Json.response(401, Account.unauthorisedMessage());
        }
        JsonObject order = find(store, user, r.get("order_id"));
        if (order == null) {
            return Json.response(400, "The order could not be found.");
        }
        if (!delivered(order)) {
            return Json.response(400, "You can rate the store once your order has been delivered.");
        }
        String outletId = r.get("outlet_id").trim();
        if (!byOutlet(items(order)).containsKey(outletId)) {
            return Json.response(400, "This store did not serve the order.");
        }
        JsonObject outlet = Json.byId(store, "outlets", outletId);
        String vendorId = r.get("vendor_id").trim();
        if (!vendorId.isEmpty() && !vendorId.equals(Json.str(outlet, "vendor_id"))) {
            return Json.response(400, "This store did not serve the order.");
        }
        int stars = stars(r.get("starrating"));
        if (stars == 0) {
            return Json.response(400, "Please give the store 1 to 5 stars.");
        }
        for (JsonObject review : Json.rows(store.filter("store_reviews", "order_id", Json.str(order, "id")))) {
            if (Json.str(review, "outlet_id").equals(outletId)) {
                return Json.response(400, "You have already rated " + Json.str(outlet, "outlet_name") + " for this order.");
            }
        }
        JsonObject review = new JsonObject();
        review.addProperty("id", store.nextId("store_reviews"));
        review.addProperty("vendor_id", Json.integer(outlet, "vendor_id"));
        review.addProperty("outlet_id", Json.integer(outlet, "id"));
        review.addProperty("user_id", Json.integer(user, "id"));
        review.addProperty("order_id", Json.integer(order, "id"));
        review.addProperty("name", Account.fullName(user));
        review.addProperty("image", Json.str(user, "image"));
        review.addProperty("ratings", stars);
        review.addProperty("comments", r.get("comments").trim());
        review.addProperty("created_date", Json.now());
        store.list("store_reviews").add(review);
        notifyUser(store, Json.integer(user, "id"), TYPE_GENERAL, null,
                "Store rating-Thank you for rating " + Json.str(outlet, "outlet_name") + " " + stars + " stars.");
        return Json.response(200, "Thank you! Your rating of " + Json.str(outlet, "outlet_name") + " has been saved.");
    }

    /**
     * product_rating: the user rates a product delivered to them by that outlet; rating it again
     * replaces the earlier rating.
     */
    private static Object rateProduct(StubServer server, StubServer.Request r) {
        Store store = server.store;
        JsonObject user = Json.byId(store, "users", r.get("user_id"));
        if (user == null) {
            return Json.response(401, Account.unauthorisedMessage());
        }
        String productId = r.get("product_id").trim();
        String outletId = r.get("outlet_id").trim();
        JsonObject bought = null;
        for (JsonObject order : Json.rows(store.filter("orders", "user_id", Json.str(user, "id")))) {
            if (!delivered(order)) {
                continue;
            }
            for (JsonObject item : items(order)) {
                if (Json.str(item, "product_id").equals(productId)
                        && (outletId.isEmpty() || servingOutlet(item).equals(outletId))) {
                    bought = item;
                }
            }
        }
        if (bought == null) {
            return Json.response(400, "You can rate a product once it has been delivered to you.");
        }
        int stars = stars(r.get("starrating"));
        if (stars == 0) {
            return Json.response(400, "Please give the product 1 to 5 stars.");
        }
        JsonObject rating = null;
        for (JsonObject row : Json.rows(store.filter("product_ratings", "product_id", productId))) {
            if (Json.str(row, "user_id").equals(Json.str(user, "id"))) {
                rating = row;
            }
        }
        boolean again = rating != null;
        if (rating == null) {
            rating = new JsonObject();
            rating.addProperty("id", store.nextId("product_ratings"));
            rating.addProperty("user_id", Json.integer(user, "id"));
            rating.addProperty("product_id", Integer.parseInt(productId));
            rating.addProperty("kind", Json.str(bought, "kind"));
            store.list("product_ratings").add(rating);
        }
        rating.addProperty("vendor_id", Json.integer(bought, "vendor_id"));
        rating.addProperty("outlet_id", Integer.parseInt(servingOutlet(bought)));
        rating.addProperty("starrating", stars);
        rating.addProperty("comments", r.get("comments").trim());
        rating.addProperty("created_date", Json.now());
        return Json.response(200, again ? "Your rating of " + Json.str(bought, "product_name") + " has been updated."
                : "Thank you for rating " + Json.str(bought, "product_name") + ".");
    }

    /** order_pending_items: the items of the order no store has accepted yet. */
    private static Object pendingItems(StubServer server, StubServer.Request r) throws StubServer.ApiError {
        Store store = server.store;
        JsonObject user = Account.user(store, r);
        if (user == null) {
            throw new StubServer.ApiError(401, Account.unauthorisedMessage());
        }
        JsonObject order = find(store, user, r.get("order_id"));
        if (order == null) {
            throw new StubServer.ApiError(404, "The order could not be found.");
        }
        JsonArray rows = new JsonArray();
        if (status(order) != CANCELLED) {
            for (JsonObject item : items(order)) {
                if (!accepted(item)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("product_id", Json.str(item, "product_id"));
                    row.addProperty("product_name", Json.str(item, "product_name"));
                    row.addProperty("product_image", Json.image(server, Json.str(item, "product_image")));
                    row.addProperty("quantity", Json.integer(item, "quantity"));
                    rows.add(row);
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("httpCode", 200);
        reply.addProperty("message", status(order) == CANCELLED ? "This order has been cancelled."
                : rows.size() == 0 ? "Every item of this order has been accepted." : rows.size() + " items wait for a store");
        reply.add("response", rows);
        return reply;
    }

    /**
     * order-driver-location-details: the driver of a placed express or postal order and where
     * they are: on the way from the outlet to the address, as far as the outlet's delivery time
     * has passed since dispatch.
     */
    private static Object driverLocation(StubServer server, StubServer.Request r) {
        Store store = server.store;
        JsonObject user = Account.authorised(store, r, "user_id");
        if (user == null) {
            return Json.response(401, Account.unauthorisedMessage());
        }
        JsonObject order = find(store, user, r.get("order_id"));
        if (order == null) {
            return Json.response(400, "The order could not be found.");
        }
        if (Json.integer(order, "order_type") == Cart.PICKUP) {
            return Json.response(400, "This order is collected at the store, so it has no driver.");
        }
        int status = status(order);
        if (status == DELIVERED || status == RETURN_REQUESTED) {
            return Json.response(400, "This order has already been delivered.");
        }
        if (status == CANCELLED) {
            return Json.response(400, "This order has been cancelled.");
        }
        JsonElement assigned = order.get("driver");
        if (status != PLACED || assigned == null || !assigned.isJsonObject()) {
            return Json.response(400, "No driver has been assigned to this order yet.");
        }
        JsonObject driver = assigned.getAsJsonObject();
        JsonObject outlet = Json.byId(store, "outlets", servingOutlet(items(order).get(0)));
        double fromLat = Json.number(outlet, "latitude");
        double fromLng = Json.number(outlet, "longitude");
        double toLat = Json.str(order, "delivery_latitude").isEmpty() ? fromLat : Json.number(order, "delivery_latitude");
        double toLng = Json.str(order, "delivery_longitude").isEmpty() ? fromLng : Json.number(order, "delivery_longitude");
        long minutes = Duration.between(LocalDateTime.parse(Json.str(driver, "dispatched_date"), STAMP), LocalDateTime.now()).toMinutes();
        double share = Math.min(1, minutes / Math.max(1.0, Json.number(outlet, "delivery_time")));
        JsonObject payload = Json.payload(200, share >= 1 ? Json.str(driver, "driver_name") + " has arrived."
                : Json.str(driver, "driver_name") + " is on the way.");
        payload.addProperty("driver_id", Json.integer(driver, "driver_id"));
        payload.addProperty("driver_name", Json.str(driver, "driver_name"));
        payload.addProperty("driver_mobile", Json.str(driver, "driver_mobile"));
        payload.addProperty("driver_latitude", String.format(Locale.ROOT, "%.6f", fromLat + (toLat - fromLat) * share));
        payload.addProperty("driver_longitude", String.format(Locale.ROOT, "%.6f", fromLng + (toLng - fromLng) * share));
        return Json.wrap(payload);
    }

    /** The user's live notifications of a type, newest first. */
    private static List<JsonObject> notifications(Store store, JsonObject user, String type) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : Json.rows(store.filter("notifications", "user_id", Json.str(user, "id")))) {
            if (type.equals(Json.str(row, "type")) && !Json.bool(row, "deleted")) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingInt((JsonObject n) -> Json.integer(n, "id")).reversed());
        return rows;
    }

    /** notification-list: the user's order notifications. */
    private static Object notificationList(StubServer server, StubServer.Request r) {
        Store store = server.store;
        JsonObject user = Account.authorised(store, r, "user_id");
        if (user == null) {
            return Json.response(401, Account.unauthorisedMessage());
        }
        JsonArray rows = new JsonArray();
        for (JsonObject n : notifications(store, user, TYPE_ORDER)) {
            JsonObject row = new JsonObject();
            row.addProperty("id", Json.integer(n, "id"));
            row.addProperty("order_id", Json.str(n, "order_key"));
            row.addProperty("message", Json.str(n, "message"));
            row.addProperty("logo_image", Json.image(server, Json.str(n, "logo_image")));
            row.addProperty("created_date", Json.str(n, "created_date"));
            rows.add(row);
        }
        JsonObject payload = Json.payload(200, rows.size() == 0 ? "No notifications yet." : rows.size() + " notifications");
        payload.add("data", rows);
        return Json.wrap(payload);
    }

    /**
     * general-notification-list: the user's general notifications, each message "title-body" (the
     * app shows the part before the dash as the title). Each current offer (a live coupon) is
     * announced to a user once, on the first listing after it starts.
     */
    private static Object generalNotificationList(StubServer server, StubServer.Request r) {
        Store store = server.store;
        JsonObject user = Account.authorised(store, r, "userId");
        if (user == null) {
            JsonObject reply = new JsonObject();
            reply.addProperty("httpCode", 401);
            reply.addProperty("Message", Account.unauthorisedMessage());
            reply.add("response", new JsonArray());
            return reply;
        }
        for (JsonObject coupon : Json.rows(store.list("coupons"))) {
            if (!Json.active(coupon) || !Json.current(coupon)) {
                continue;
            }
            boolean told = false;
            for (JsonObject n : Json.rows(store.filter("notifications", "user_id", Json.str(user, "id")))) {
                told |= Json.str(n, "coupon_id").equals(Json.str(coupon, "id"));
            }
            if (!told) {
                JsonObject n = notifyUser(store, Json.integer(user, "id"), TYPE_GENERAL, null,
                        "New offer-" + Json.str(coupon, "coupon_title") + ". Use code " + Json.str(coupon, "coupon_code") + ".");
                n.addProperty("coupon_id", Json.integer(coupon, "id"));
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject n : notifications(store, user, TYPE_GENERAL)) {
            JsonObject row = new JsonObject();
            row.addProperty("id", Json.str(n, "id"));
            row.addProperty("message", Json.str(n, "message"));
            row.addProperty("created_date", Json.str(n, "created_date"));
            rows.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("httpCode", 200);
        reply.addProperty("Message", rows.size() + " notifications");
        reply.add("response", rows);
        return reply;
    }

    /**
     * delete-notification: removes one of the user's notifications (order or general). The
     * Authorization header must be exactly "Bearer <token>".
     */
    private static Object deleteNotification(StubServer server, StubServer.Request r) {
        Store store = server.store;
        Matcher bearer = BEARER.matcher(r.authorization == null ? "" : r.authorization);
        JsonObject session = bearer.matches() ? store.find("sessions", "token", bearer.group(1)) : null;
        JsonObject user = session == null ? null : store.find("users", "id", Json.str(session, "user_id"));
        String claimed = r.get("user_id").trim();
        if (user == null || (!claimed.isEmpty() && !claimed.equals(Json.str(user, "id")))) {
            return Json.response(401, Account.unauthorisedMessage());
        }
        JsonObject n = Json.byId(store, "notifications", r.get("notification_id"));
        if (n == null || Json.bool(n, "deleted") || !Json.str(n, "user_id").equals(Json.str(user, "id"))) {
            return Json.response(400, "The notification could not be found.");
        }
        n.addProperty("deleted", true);
        return Json.response(200, "The notification has been deleted.");
    }
}
