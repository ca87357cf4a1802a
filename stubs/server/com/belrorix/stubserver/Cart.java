/*
 * Part of the stub API server (a stand-in for the shop's server): the cart, checkout and
 * payment endpoints. A user's cart is the rows of the store list "carts", one per product (and
 * catalogue variant) per outlet; rows of one outlet share a cart_id. Prices are not kept in the
 * cart: they are read from the catalogue each time, and frozen into an order (see Orders) when
 * the order is made. The stores' side of an order follows a fixed rule: an outlet that stocks an
 * item accepts it.
 */
package com.belrorix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Cart {
    /** order_type / delivery type ids, as the app's delivery buttons send them. */
    static final int EXPRESS = 1;
    static final int POSTAL = 2;
    static final int PICKUP = 3;
    /** The courier's flat fee per outlet parcel of a postal order. */
    static final double POSTAL_CHARGE = 8.00;
    /** An express delivery costs the outlet's charge up to this distance ... */
    static final int FREE_KM = 5;
    /** ... plus this much per whole km beyond it (as the checkout screen works it out). */
    static final int PER_EXTRA_KM = 1;
    /** No outlet delivers (or is offered for pickup) farther than this. */
    static final double MAX_KM = 25;
    /** The colour code of items without a colour: fully transparent. */
    static final String NO_COLOUR = "#00000000";
    /** Purpose of the OTP that confirms a cash-on-delivery order ("otps" rows). */
    static final String OTP_PAYMENT = "payment";
    /** The delivery slots offered each day: time_interval_id 1.. in this order. */
    private static final String[][] SLOT_TIMES = {
            {"10:00", "12:00"}, {"12:00", "14:00"}, {"14:00", "16:00"}, {"16:00", "18:00"}, {"18:00", "20:00"}};
    /** How many days ahead (today included) slots are offered. */
    private static final int SLOT_DAYS = 3;
    private static final DateTimeFormatter SLOT_TIME = DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH);

    private Cart() {
    }

    static void register(StubServer server) {
        server.route("add_to_cart", r -> addToCart(server, r));
        server.route("get_cart", r -> getCart(server, r));
        server.route("update_cart", r -> updateCart(server, r));
        server.route("delete_cart", r -> deleteCart(server, r));
        server.route("checkout_detail", r -> checkoutDetail(server, r));
        server.route("update_promocode", r -> promoCode(server, r));
        server.route("delivery-utilities", r -> deliveryTypes());
        server.route("express_initiate_order", r -> initiateOrder(server, r));
        server.route("check_vendor_acceptance_status", r -> acceptanceStatus(server, r));
        server.route("ordernotify-vendors", r -> notifyOutlet(server, r));
        server.route("outlet-list-byitems", r -> outletsForItems(server, r));
        server.route("send_otp", r -> sendOtp(server, r));
        server.route("check_otp", r -> checkOtp(server, r));
        server.route("express_payment_accepted", r -> payOrder(server, r));
        server.route("razor_online_payment", r -> payDirect(server, r, "razorpay"));
        server.route("offline_payment", r -> payDirect(server, r, "cod"));
    }

    // ---- shared helpers --------------------------------------------------------------------------

    /** An amount as the app reads it: "0" for nothing (the screens hide such rows), else "12.50". */
    static String amount(double value) {
        return Math.abs(value) < 0.005 ? "0" : Json.money(value);
    }

    static String deliveryTypeName(int type) {
        switch (type) {
            case EXPRESS:
                return "Express Delivery";
            case POSTAL:
                return "Postal Delivery";
            case PICKUP:
                return "Self Pickup";
            default:
                return "";
        }
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static boolean hasNumber(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return false;
        }
        try {
            Double.parseDouble(value.getAsString());
            return true;
        } catch (NumberFormatException | UnsupportedOperationException | IllegalStateException e) {
            return false;
        }
    }

    /** The km from the outlet to a point, or -1 when either has no coordinates. */
    static double kmTo(JsonObject outlet, JsonElement lat, JsonElement lng) {
        if (outlet == null || !hasNumber(lat) || !hasNumber(lng) || !hasNumber(outlet.get("latitude"))) {
            return -1;
        }
        return distanceKm(Json.number(outlet, "latitude"), Json.number(outlet, "longitude"), lat.getAsDouble(), lng.getAsDouble());
    }

    /** The outlet's express charge to a point: its own charge plus RM1 per whole km beyond 5 km. */
    static double expressCharge(JsonObject outlet, JsonElement lat, JsonElement lng) {
        double km = Math.floor(kmTo(outlet, lat, lng));
        double extra = km > FREE_KM ? (km - FREE_KM) * PER_EXTRA_KM : 0;
        return Json.number(outlet, "delivery_charge") + extra;
    }

    /**
     * The coupon's discount on an amount (the order's total before it: items and delivery): a
     * percentage, rounded to whole ringgit as the checkout screens take it off, up to its
     * max_discount, or its fixed value.
     */
    static double couponDiscount(JsonObject coupon, double base) {
        double value = Json.number(coupon, "offer_value");
        if ("percentage".equals(Json.str(coupon, "offer_type"))) {
            double discount = Math.round(base / 100 * value);
            double cap = Json.number(coupon, "max_discount");
            return cap > 0 ? Math.min(discount, cap) : discount;
        }
        return Math.min(value, base);
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement parsed = new JsonParser().parse(text);
            return parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    private static boolean blank(String text) {
        String t = text == null ? "" : text.trim();
        return t.isEmpty() || "null".equals(t) || "0".equals(t);
    }

    // ---- cart lines ------------------------------------------------------------------------------

    /** One cart row with what it refers to and its prices as of now. */
    static final class Line {
        final JsonObject row;
        final boolean catalogue;
        final JsonObject product;
        final JsonObject variant;
        final JsonObject outlet;
        final JsonObject vendor;
        final List<JsonObject> ingredients;
        final double base;
        final double original;
        final double extras;

        Line(JsonObject row, boolean catalogue, JsonObject product, JsonObject variant, JsonObject outlet,
             JsonObject vendor, List<JsonObject> ingredients, double base, double original) {
            this.row = row;
            this.catalogue = catalogue;
            this.product = product;
            this.variant = variant;
            this.outlet = outlet;
            this.vendor = vendor;
            this.ingredients = ingredients;
            this.base = base;
            this.original = original;
            double sum = 0;
            for (JsonObject ingredient : ingredients) {
                sum += Json.number(ingredient, "price");
            }
            this.extras = sum;
        }

        int qty() {
            return Json.integer(row, "qty");
        }

        /** The price of one unit with its chosen ingredients. */
        double unit() {
            return base + extras;
        }

        double total() {
            return unit() * qty();
        }

        String outletId() {
            return Json.str(outlet, "id");
        }

        String sku() {
            return catalogue ? Json.str(variant, "sku") : "SP" + Json.str(product, "id");
        }
    }

    private static JsonObject storeProduct(Store store, String id) {
        JsonObject product = Json.byId(store, "store_products", id);
        return product != null && Json.active(product) ? product : null;
    }

    /** The ingredient rows of a store product with those ids (unknown ids are left out). */
    private static List<JsonObject> ingredientsOf(JsonObject product, List<String> ids) {
        List<JsonObject> chosen = new ArrayList<>();
        JsonArray types = product.getAsJsonArray("ingredient_types");
        if (types == null) {
            return chosen;
        }
        for (JsonObject type : Json.rows(types)) {
            for (JsonObject ingredient : Json.rows(type.getAsJsonArray("ingredients"))) {
                if (ids.contains(Json.str(ingredient, "id"))) {
                    chosen.add(ingredient);
                }
            }
        }
        return chosen;
    }

    private static List<String> idList(JsonElement ids) {
        List<String> list = new ArrayList<>();
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                list.add(id.getAsString());
            }
        }
        return list;
    }

    /** The line of a cart row, or null when its product, variant or outlet is gone. */
    static Line line(Store store, JsonObject row) {
        JsonObject outlet = Json.byId(store, "outlets", Json.str(row, "outlet_id"));
        JsonObject vendor = outlet == null ? null : Json.byId(store, "vendors", Json.str(outlet, "vendor_id"));
        if (outlet == null || vendor == null || !Json.active(outlet) || !Json.active(vendor)) {
            return null;
        }
        if ("catalogue".equals(Json.str(row, "kind"))) {
            JsonObject product = Catalog.product(store, Json.str(row, "product_id"));
            JsonObject variant = product == null ? null : Catalog.variant(product, Json.str(row, "product_variant_id"));
            if (variant == null) {
                return null;
            }
            return new Line(row, true, product, variant, outlet, vendor, new ArrayList<>(),
                    Double.parseDouble(Catalog.price(store, variant)), Json.number(variant, "actual_price"));
        }
        JsonObject product = storeProduct(store, Json.str(row, "product_id"));
        if (product == null) {
            return null;
        }
        return new Line(row, false, product, null, outlet, vendor, ingredientsOf(product, idList(row.get("ingredient_ids"))),
                Json.number(product, "discount_price"), Json.number(product, "original_price"));
    }

    /** The user's cart lines, in the order they were added. */
    static List<Line> lines(Store store, String userId) {
        List<Line> lines = new ArrayList<>();
        for (JsonObject row : Json.rows(store.filter("carts", "user_id", userId))) {
            Line line = line(store, row);
            if (line != null) {
                lines.add(line);
            }
        }
        return lines;
    }

    /** The lines grouped by outlet (cart_id), in the order the outlets first appear. */
    static Map<String, List<Line>> byOutlet(List<Line> lines) {
        Map<String, List<Line>> groups = new LinkedHashMap<>();
        for (Line line : lines) {
            groups.computeIfAbsent(line.outletId(), k -> new ArrayList<>()).add(line);
        }
        return groups;
    }

    /** The cart's amounts before a delivery type is chosen: the outlets' own delivery charges. */
    private static double[] cartTotals(Map<String, List<Line>> groups) {
        double subTotal = 0;
        double delivery = 0;
        for (List<Line> group : groups.values()) {
            for (Line line : group) {
                subTotal += line.total();
            }
            delivery += Json.number(group.get(0).outlet, "delivery_charge");
        }
        return new double[]{subTotal, delivery, subTotal + delivery};
    }

    /** The cart_id of the user's rows at the outlet, or a new one. */
    private static int cartIdFor(Store store, String userId, String outletId) {
        int max = 0;
        for (JsonObject row : Json.rows(store.list("carts"))) {
            if (Json.str(row, "user_id").equals(userId) && Json.str(row, "outlet_id").equals(outletId)) {
                return Json.integer(row, "cart_id");
            }
            max = Math.max(max, Json.integer(row, "cart_id"));
        }
        return max + 1;
    }

    private static JsonObject newRow(Store store, JsonObject user, JsonObject outlet, String kind, String productId,
                                     String variantId, int qty) {
        String userId = Json.str(user, "id");
        JsonObject row = new JsonObject();
        row.addProperty("id", store.nextId("carts"));
        row.addProperty("cart_id", cartIdFor(store, userId, Json.str(outlet, "id")));
        row.addProperty("user_id", Json.integer(user, "id"));
        row.addProperty("vendor_id", Json.integer(outlet, "vendor_id"));
        row.addProperty("outlet_id", Json.integer(outlet, "id"));
        row.addProperty("kind", kind);
        row.addProperty("product_id", Integer.parseInt(productId));
        if (variantId == null) {
            row.add("product_variant_id", JsonNull.INSTANCE);
        } else {
            row.addProperty("product_variant_id", Integer.parseInt(variantId));
        }
        row.addProperty("qty", qty);
        row.add("ingredient_ids", new JsonArray());
        row.addProperty("created_at", Json.now());
        row.addProperty("updated_at", Json.now());
        store.list("carts").add(row);
        return row;
    }

    /** The user's row of that product (and variant) at the outlet, or null. */
    private static JsonObject findRow(Store store, String userId, String outletId, String kind, String productId, String variantId) {
        for (JsonObject row : Json.rows(store.filter("carts", "user_id", userId))) {
            if (Json.str(row, "outlet_id").equals(outletId) && Json.str(row, "kind").equals(kind)
                    && Json.str(row, "product_id").equals(productId)
                    && (variantId == null || Json.str(row, "product_variant_id").equals(variantId))) {
                return row;
            }
        }
        return null;
    }

    /** Whether the outlet stocks the product: it is a live outlet of the product's vendor. */
    static boolean stocks(JsonObject outlet, String vendorId) {
        return outlet != null && Json.active(outlet) && Json.str(outlet, "vendor_id").equals(vendorId);
    }

    /**
     * Puts an order item back into the user's cart at its outlet (adding to a line already
     * there); null when done, else why not.
     */
    static String addItemAgain(Store store, JsonObject user, JsonObject item) {
        JsonObject outlet = Json.byId(store, "outlets", Json.str(item, "outlet_id"));
        if (outlet == null || !Json.active(outlet)) {
            return "the store is no longer open for orders";
        }
        if (!Json.bool(outlet, "open")) {
            return Json.str(outlet, "outlet_name") + " is closed right now";
        }
        String kind = Json.str(item, "kind");
        String productId = Json.str(item, "product_id");
        String variantId = null;
        if ("catalogue".equals(kind)) {
            JsonObject product = Catalog.product(store, productId);
            JsonObject variant = product == null ? null : Catalog.variant(product, Json.str(item, "product_variant_id"));
            if (variant == null || !Json.str(variant, "id").equals(Json.str(item, "product_variant_id"))) {
                return "no longer sold";
            }
            variantId = Json.str(variant, "id");
        } else if (storeProduct(store, productId) == null) {
            return "no longer sold";
        }
        String userId = Json.str(user, "id");
        JsonObject row = findRow(store, userId, Json.str(outlet, "id"), kind, productId, variantId);
        int qty = Json.integer(item, "quantity");
        if (row == null) {
            row = newRow(store, user, outlet, kind, productId, variantId, qty);
        } else {
            row.addProperty("qty", Json.integer(row, "qty") + qty);
            row.addProperty("updated_at", Json.now());
        }
        JsonArray ids = new JsonArray();
        for (JsonObject ingredient : Json.rows(item.getAsJsonArray("ingredients"))) {
            ids.add(Json.integer(ingredient, "id"));
        }
        if (ids.size() > 0) {
            row.add("ingredient_ids", ids);
        }
        return null;
    }

    // ---- reply rows --------------------------------------------------------------------------

    private static String colourName(Store store, Line line) {
        return line.catalogue ? Json.str(Json.byId(store, "colors", Json.str(line.variant, "color_id")), "name") : "";
    }

    private static String colourCode(Store store, Line line) {
        String code = line.catalogue ? Json.str(Json.byId(store, "colors", Json.str(line.variant, "color_id")), "color_code") : "";
        return code.isEmpty() ? NO_COLOUR : code;
    }

    /** What the app shows under the name: the model's specifications, or a store product's size and extras. */
    private static String specification(Line line) {
        if (line.catalogue) {
            return Json.str(line.product, "specifications");
        }
        String size = (Json.str(line.product, "weight") + " " + Json.str(line.product, "unit")).trim();
        return line.ingredients.isEmpty() ? size : size + " (" + ingredientNames(line) + ")";
    }

    private static String ingredientNames(Line line) {
        List<String> names = new ArrayList<>();
        for (JsonObject ingredient : line.ingredients) {
            names.add(Json.str(ingredient, "ingredient_name"));
        }
        return String.join(", ", names);
    }

    private static String infoImage(Line line) {
        return Json.str(line.product, line.catalogue ? "product_info_image" : "product_image");
    }

    /** A product of get_cart's outlet groups (CartListResponse.Response.ProductList). */
    private static JsonObject groupedRow(StubServer server, Line line) {
        Store store = server.store;
        JsonObject row = new JsonObject();
        row.addProperty("cart_detail_id", Json.str(line.row, "id"));
        row.addProperty("product_id", Json.str(line.product, "id"));
        row.addProperty("product_variant_id", line.catalogue ? Json.str(line.variant, "id") : "");
        row.addProperty("product_variant_sku", line.sku());
        row.addProperty("vendor_id", Json.str(line.vendor, "id"));
        row.addProperty("outlet_id", line.outletId());
        row.addProperty("outlet_name", Json.str(line.outlet, "outlet_name"));
        row.addProperty("sub_category_id", Json.integer(line.vendor, "sub_category_id"));
        row.addProperty("product_name", Json.str(line.product, "product_name"));
        row.addProperty("product_image", Json.image(server, Json.str(line.product, "product_image")));
        row.addProperty("product_info_image", Json.image(server, infoImage(line)));
        row.addProperty("description", Json.str(line.product, "description"));
        row.addProperty("quantity", String.valueOf(line.qty()));
        row.addProperty("original_price", Json.money(line.original + line.extras));
        row.addProperty("discount_price", Json.money(line.unit()));
        row.addProperty("price", Json.money(line.total()));
        row.addProperty("color", colourName(store, line));
        row.addProperty("color_code", colourCode(store, line));
        row.addProperty("ram", line.catalogue ? Json.str(line.variant, "ram") : "");
        row.addProperty("storage", line.catalogue ? Json.str(line.variant, "internal_storage") : "");
        row.addProperty("screen_size", line.catalogue ? Json.str(line.product, "screen_size") : "");
        row.addProperty("specification", specification(line));
        return row;
    }

    /** A row of the flat cart (MyCart / DeleteCart cart_items, RequestModels.CartItem). */
    private static JsonObject flatRow(StubServer server, Line line) {
        JsonObject row = new JsonObject();
        row.addProperty("cart_id", Json.integer(line.row, "cart_id"));
        row.addProperty("cart_detail_id", Json.integer(line.row, "id"));
        row.addProperty("product_id", Json.integer(line.product, "id"));
        row.addProperty("product_name", Json.str(line.product, "product_name"));
        row.addProperty("image_url", Json.image(server, Json.str(line.product, "product_image")));
        row.addProperty("quantity", line.qty());
        row.addProperty("outlet_id", line.outletId());
        row.addProperty("outlet_name", Json.str(line.outlet, "outlet_name"));
        row.addProperty("discount_price", Json.money(line.base));
        row.addProperty("total_ingredient_price", Json.money(line.extras));
        JsonArray ingredients = new JsonArray();
        for (JsonObject ingredient : line.ingredients) {
            JsonObject entry = new JsonObject();
            entry.addProperty("ingredient_id", Json.str(ingredient, "id"));
            entry.addProperty("ingredient_name", Json.str(ingredient, "ingredient_name"));
            entry.addProperty("ingredient_price", Json.str(ingredient, "price"));
            ingredients.add(entry);
        }
        row.add("ingredients", ingredients);
        return row;
    }

    /** get_cart with the Authorization header: the cart grouped by outlet (CartListResponse). */
    private static JsonObject groupedCart(StubServer server, List<Line> lines) {
        Map<String, List<Line>> groups = byOutlet(lines);
        double[] totals = cartTotals(groups);
        JsonArray carts = new JsonArray();
        for (List<Line> group : groups.values()) {
            JsonArray products = new JsonArray();
            double subTotal = 0;
            for (Line line : group) {
                products.add(groupedRow(server, line));
                subTotal += line.total();
            }
            Line first = group.get(0);
            JsonObject cart = new JsonObject();
            cart.addProperty("cart_id", Json.str(first.row, "cart_id"));
            cart.addProperty("vendor_id", Json.str(first.vendor, "id"));
            cart.addProperty("vendor_name", Json.str(first.vendor, "vendor_name"));
            cart.addProperty("outlet_id", first.outletId());
            cart.addProperty("outlet_name", Json.str(first.outlet, "outlet_name"));
            cart.addProperty("sub_total", amount(subTotal));
            cart.addProperty("delivery_charge", Json.str(first.outlet, "delivery_charge"));
            cart.addProperty("minimum_order_amount", Json.str(first.outlet, "minimum_order_amount"));
            cart.add("product_list", products);
            carts.add(cart);
        }
        JsonObject payload = Json.payload(200, lines.isEmpty() ? "Your cart is empty." : lines.size() + " items in your cart");
        payload.addProperty("vendor_id", lines.isEmpty() ? "" : Json.str(lines.get(0).vendor, "id"));
        payload.addProperty("outlet_id", lines.isEmpty() ? "" : lines.get(0).outletId());
        payload.addProperty("sub_total", amount(totals[0]));
        payload.addProperty("tax_amount", "0");
        payload.addProperty("packaging_charge", "0");
        payload.addProperty("delivery_cost", amount(totals[1]));
        payload.addProperty("total", amount(totals[2]));
        payload.add("cart_items", carts);
        return Json.wrap(payload);
    }

    /** The flat cart of the token-field calls (MyCart, DeleteCart); the header shows the first outlet. */
    private static JsonObject flatCart(StubServer server, List<Line> lines, String message) {
        Map<String, List<Line>> groups = byOutlet(lines);
        double[] totals = cartTotals(groups);
        JsonArray items = new JsonArray();
        double minimum = 0;
        for (Line line : lines) {
            items.add(flatRow(server, line));
        }
        for (List<Line> group : groups.values()) {
            minimum = Math.max(minimum, Json.number(group.get(0).outlet, "minimum_order_amount"));
        }
        Line first = lines.isEmpty() ? null : lines.get(0);
        JsonObject payload = Json.payload(200, message);
        payload.add("cart_items", items);
        payload.addProperty("outlet_name", first == null ? "" : Json.str(first.outlet, "outlet_name"));
        payload.addProperty("vendor_image", first == null ? "" : Json.image(server, Json.str(first.vendor, "logo_image")));
        payload.addProperty("delivery_time", first == null ? "" : Json.str(first.outlet, "delivery_time"));
        payload.addProperty("minimum_order_amount", Json.money(minimum));
        payload.addProperty("sub_total", amount(totals[0]));
        payload.addProperty("delivery_charge", amount(totals[1]));
        payload.addProperty("tax_amount", "0");
        payload.addProperty("total", amount(totals[2]));
        return Json.wrap(payload);
    }

    private static boolean headerForm(StubServer.Request r) {
        return r.authorization != null && !r.authorization.trim().isEmpty();
    }

    // ---- cart endpoints ----------------------------------------------------------------------

    /**
     * add_to_cart. The catalogue form (ProductFragment: Authorization header, variant fields)
     * adds qty of the variant, on top of what is already in the cart; the store form
     * (ProductListAdapter, ProductDetailActivity: token field, ingredients) sets the absolute
     * quantity of a store product at the outlet, 0 taking it out.
     */
    private static Object addToCart(StubServer server, StubServer.Request r) throws StubServer.ApiError {
        for (String key : new String[]{"variants_sku", "productVariantId", "ram", "storage", "color", "specification", "offer_price"}) {
            if (r.fields.containsKey(key)) {
                return addVariant(server, r);
            }
        }
        return addStoreProduct(server, r);
    }

    /** The variant of the catalogue form: productVariantId, else the SKU, else colour, storage and RAM. */
    private static JsonObject chosenVariant(JsonObject product, StubServer.Request r) {
        if (!blank(r.get("productVariantId"))) {
            return Catalog.variant(product, r.get("productVariantId"));
        }
        String sku = r.get("variants_sku").trim();
        for (JsonObject variant : Catalog.variants(product)) {
            if (!blank(sku) && Json.str(variant, "sku").equalsIgnoreCase(sku)) {
                return variant;
            }
        }
        String colour = r.get("color").trim();
        String storage = r.get("storage").replaceAll("[^0-9]", "");
        String ram = r.get("ram").replaceAll("[^0-9]", "");
        for (JsonObject variant : Catalog.variants(product)) {
            if ((blank(colour) || colour.equals(Json.str(variant, "color_id")))
                    && (blank(storage) || storage.equals(Json.str(variant, "internal_storage").replaceAll("[^0-9]", "")))
                    && (blank(ram) || ram.equals(Json.str(variant, "ram").replaceAll("[^0-9]", "")))) {
                return variant;
            }
        }
        return null;
    }

    private static Object addVariant(StubServer server, StubServer.Request r) throws StubServer.ApiError {
        Store store = server.store;
        JsonObject user = Account.authorised(store, r, "user_id");
        if (user == null) {
            throw new StubServer.ApiError(401, Account.unauthorisedMessage());
        }
        JsonObject product = Catalog.product(store, r.get("product_id"));
        if (product == null) {
            throw new StubServer.ApiError(404, "This product is no longer available.");
        }
        JsonObject variant = chosenVariant(product, r);
        if (variant == null) {
            throw new StubServer.ApiError(422, "This combination of colour, storage and RAM is not available.");
        }
        int qty = r.getInt("qty", 1);
        if (qty < 1) {
            throw new StubServer.ApiError(422, "The quantity must be at least one.");
        }
        String outletId = blank(r.get("outlet_id")) ? Json.str(product, "outlet_id") : r.get("outlet_id").trim();
        JsonObject outlet = Json.byId(store, "outlets", outletId);
        if (!stocks(outlet, Json.str(product, "vendor_id"))
                || (!blank(r.get("vendors_id")) && !r.get("vendors_id").trim().equals(Json.str(outlet, "vendor_id")))) {
            throw new StubServer.ApiError(400, Json.str(product, "product_name") + " is not sold at this store.");
        }
        if (!Json.bool(outlet, "open")) {
            throw new StubServer.ApiError(400, Json.str(outlet, "outlet_name") + " is closed right now.");
        }
        String userId = Json.str(user, "id");
        JsonObject row = findRow(store, userId, outletId, "catalogue", Json.str(product, "id"), Json.str(variant, "id"));
        String message;
        if (row != null) {
            row.addProperty("qty", Json.integer(row, "qty") + qty);
            row.addProperty("updated_at", Json.now());
            message = "The product quantity is increased in your cart.";
        } else {
            row = newRow(store, user, outlet, "catalogue", Json.str(product, "id"), Json.str(variant, "id"), qty);
            message = "The product has been added to your cart";
        }
        JsonObject payload = Json.payload(200, message);
        payload.addProperty("cart_id", Json.integer(row, "cart_id"));
        payload.addProperty("cart_detail_id", Json.integer(row, "id"));
        payload.addProperty("quantity", Json.integer(row, "qty"));
        payload.addProperty("cart_count", cartCount(store, userId));
        return Json.wrap(payload);
    }

    private static int cartCount(Store store, String userId) {
        int count = 0;
        for (JsonObject row : Json.rows(store.filter("carts", "user_id", userId))) {
            count += Json.integer(row, "qty");
        }
        return count;
    }

    private static Object addStoreProduct(StubServer server, StubServer.Request r) {
        Store store = server.store;
        JsonObject user = Account.authorised(store, r, "user_id");
        if (user == null) {
            return Json.response(401, Account.unauthorisedMessage());
        }
        JsonObject product = storeProduct(store, r.get("product_id"));
        if (product == null) {
            return Json.response(400, "This product is no longer available.");
        }
        JsonObject outlet = Json.byId(store, "outlets", r.get("outlet_id"));
        if (!stocks(outlet, Json.str(product, "vendor_id"))
                || (!blank(r.get("vendors_id")) && !r.get("vendors_id").trim().equals(Json.str(outlet, "vendor_id")))) {
            return Json.response(400, Json.str(product, "product_name") + " is not sold at this store.");
        }
        if (!Json.bool(outlet, "open")) {
            return Json.response(400, Json.str(outlet, "outlet_name") + " is closed right now.");
        }
        int qty = r.getInt("qty", -1);
        if (qty < 0) {
            return Json.response(400, "Please choose how many you want.");
        }
        List<String> ingredientIds = new ArrayList<>();
        for (String id : r.get("ingredient_ids").split(",")) {
            if (!id.trim().isEmpty()) {
                ingredientIds.add(id.trim());
            }
        }
        List<JsonObject> ingredients = ingredientsOf(product, ingredientIds);
        if (ingredients.size() != ingredientIds.size()) {
            return Json.response(400, "Some of the chosen extras are not offered with " + Json.str(product, "product_name") + ".");
        }
        String userId = Json.str(user, "id");
        JsonObject row = findRow(store, userId, Json.str(outlet, "id"), "store", Json.str(product, "id"), null);
        String message;
        if (qty == 0) {
            if (row == null) {
                return Json.response(400, Json.str(product, "product_name") + " is not in your cart.");
            }
            store.list("carts").remove(row);
            message = Json.str(product, "product_name") + " has been removed from your cart.";
        } else {
            if (row == null) {
                row = newRow(store, user, outlet, "store", Json.str(product, "id"), null, qty);
                message = "The product has been added to your cart";
            } else {
                row.addProperty("qty", qty);
                row.addProperty("updated_at", Json.now());
                message = "Your cart has been updated.";
            }
            if ("1".equals(r.get("add_cart_pop").trim())) {
                JsonArray ids = new JsonArray();
                for (JsonObject ingredient : ingredients) {
                    ids.add(Json.integer(ingredient, "id"));
                }
                row.add("ingredient_ids", ids);
            }
        }
        JsonObject payload = Json.payload(200, message);
        payload.addProperty("cart_count", cartCount(store, userId));
        return Json.wrap(payload);
    }

    /** get_cart: grouped by outlet with the Authorization header (CartListResponse), flat with the token field (MyCart). */
    private static Object getCart(StubServer server, StubServer.Request r) throws StubServer.ApiError {
        Store store = server.store;
        JsonObject user = Account.authorised(store, r, "user_id");
        boolean header = headerForm(r);
        if (user == null) {
            if (header) {
                throw new StubServer.ApiError(401, Account.unauthorisedMessage());
            }
            return Json.response(401, Account.unauthorisedMessage());
        }
        List<Line> lines = lines(store, Json.str(user, "id"));
        return header ? groupedCart(server, lines)
                : flatCart(server, lines, lines.isEmpty() ? "Your cart is empty." : lines.size() + " items in your cart");
    }

    /** The user's cart row named by cart_detail_id (and cart_id when sent), or null. */
    private static JsonObject ownRow(Store store, JsonObject user, StubServer.Request r) {
        JsonObject row = Json.byId(store, "carts", r.get("cart_detail_id"));
        if (row == null || !Json.str(row, "user_id").equals(Json.str(user, "id"))) {
            return null;
        }
        if (!blank(r.get("cart_id")) && !r.get("cart_id").trim().equals(Json.str(row, "cart_id"))) {
            return null;
        }
        return row;
    }

    /**
     * update_cart: a cart row gets the absolute quantity qty (at least one). The header form
     * (CartFragment) answers a bare message, or 422 for 0; the token form (MycartAdapter) the
     * flat cart.
     */
    private static Object updateCart(StubServer server, StubServer.Request r) throws StubServer.ApiError {
        Store store = server.store;
        boolean header = headerForm(r);
        JsonObject user = Account.authorised(store, r, "user_id");
        if (user == null) {
            if (header) {
                throw new StubServer.ApiError(401, Account.unauthorisedMessage());
            }
            return Json.response(401, Account.unauthorisedMessage());
        }
        JsonObject row = ownRow(store, user, r);
        if (row == null || (!blank(r.get("product_id")) && !r.get("product_id").trim().equals(Json.str(row, "product_id")))) {
            if (header) {
                throw new StubServer.ApiError(404, "This item is no longer in your cart.");
            }
            return Json.response(400, "This item is no longer in your cart.");
        }
        int qty = r.getInt("qty", 0);
        if (qty < 1) {
            if (header) {
                throw new StubServer.ApiError(422, "The quantity must be at least one.");
            }
            return Json.response(400, "The quantity must be at least one. Use delete to remove the item.");
        }
        row.addProperty("qty", qty);
        row.addProperty("updated_at", Json.now());
        String message = "Your cart has been updated.";
        if (header) {
            JsonObject payload = Json.payload(200, message);
            payload.addProperty("quantity", qty);
            return Json.wrap(payload);
        }
        return flatCart(server, lines(store, Json.str(user, "id")), message);
    }

    /**
     * delete_cart: a cart row (cart_detail_id) leaves the cart. The header form (CartFragment)
     * answers a bare message; the other form (MycartAdapter, which sends only user_id) the flat
     * cart.
     */
    private static Object deleteCart(StubServer server, StubServer.Request r) throws StubServer.ApiError {
        Store store = server.store;
        boolean header = headerForm(r);
        JsonObject user = header ? Account.authorised(store, r, "user_id") : Json.byId(store, "users", r.get("user_id"));
        if (user == null) {
            if (header) {
                throw new StubServer.ApiError(401, Account.unauthorisedMessage());
            }
            return Json.response(401, Account.unauthorisedMessage());
        }
        JsonObject row = ownRow(store, user, r);
        if (row == null) {
            if (header) {
                throw new StubServer.ApiError(404, "This item is no longer in your cart.");
            }
            return Json.response(400, "This item is no longer in your cart.");
        }
        store.list("carts").remove(row);
        String message = "The product has been removed from your cart.";
        return header ? Json.response(200, message) : flatCart(server, lines(store, Json.str(user, "id")), message);
    }

    // ---- checkout ----------------------------------------------------------------------------

    /** The delivery slots of the next days (today's only those starting an hour from now or later). */
    private static JsonArray slots() {
        JsonArray days = new JsonArray();
        LocalDateTime now = LocalDateTime.now();
        for (int offset = 0; offset < SLOT_DAYS; offset++) {
            LocalDate date = now.toLocalDate().plusDays(offset);
            JsonArray times = new JsonArray();
            for (int i = 0; i < SLOT_TIMES.length; i++) {
                LocalTime start = LocalTime.parse(SLOT_TIMES[i][0]);
                if (offset == 0 && date.atTime(start).isBefore(now.plusHours(1))) {
                    continue;
                }
                JsonObject time = new JsonObject();
                time.addProperty("slot_id", offset * 10 + i + 1);
                time.addProperty("time_interval_id", i + 1);
                time.addProperty("week_mob_time", start.format(SLOT_TIME) + " - " + LocalTime.parse(SLOT_TIMES[i][1]).format(SLOT_TIME));
                times.add(time);
            }
            if (times.size() > 0) {
                JsonObject day = new JsonObject();
                day.addProperty("date", date.toString());
                DayOfWeek weekDay = date.getDayOfWeek();
                day.addProperty("day", offset == 0 ? "Today" : offset == 1 ? "Tomorrow" : weekDay.getDisplayName(TextStyle.FULL, Locale.ENGLISH));
                day.add("time", times);
                days.add(day);
            }
        }
        return days;
    }

    /** checkout_detail: addresses, delivery slots, the cart per outlet, delivery settings and amounts. */
    private static Object checkoutDetail(StubServer server, StubServer.Request r) {
        Store store = server.store;
        JsonObject user = Account.authorised(store, r, "user_id");
        if (user == null) {
            return Json.response(401, Account.unauthorisedMessage());
        }
        List<Line> lines = lines(store, Json.str(user, "id"));
        if (lines.isEmpty()) {
            return Json.response(400, "Your cart is empty.");
        }
        Map<String, List<Line>> groups = byOutlet(lines);
        double[] totals = cartTotals(groups);
        JsonArray addresses = new JsonArray();
        for (JsonObject address : Json.rows(store.filter("addresses", "user_id", Json.str(user, "id")))) {
            JsonObject row = new JsonObject();
            row.addProperty("address_id", Json.str(address, "id"));
            row.addProperty("address_type", Addresses.typeName(store, address));
            row.addProperty("flat_number", Json.str(address, "flat_number"));
            row.addProperty("address", Json.str(address, "address"));
            row.addProperty("latitude", Json.str(address, "latitude"));
            row.addProperty("longtitude", Json.str(address, "longitude"));
            addresses.add(row);
        }
        JsonArray carts = new JsonArray();
        for (List<Line> group : groups.values()) {
            Line first = group.get(0);
            JsonArray products = new JsonArray();
            for (Line line : group) {
                JsonObject row = new JsonObject();
                row.addProperty("cart_detail_id", Json.str(line.row, "id"));
                row.addProperty("product_id", Json.str(line.product, "id"));
                row.addProperty("product_variant_id", line.catalogue ? Json.str(line.variant, "id") : "");
                row.addProperty("product_variant_sku", line.sku());
                row.addProperty("product_name", Json.str(line.product, "product_name"));
                row.addProperty("product_image", Json.image(server, Json.str(line.product, "product_image")));
                row.addProperty("product_info_image", Json.image(server, infoImage(line)));
                row.addProperty("discount_price", Json.money(line.unit()));
                row.addProperty("quantity", line.qty());
                row.addProperty("vendor_id", Json.str(line.vendor, "id"));
                row.addProperty("outlet_id", line.outletId());
                row.addProperty("color_code", colourCode(store, line));
                row.addProperty("ram", line.catalogue ? Json.str(line.variant, "ram") : "");
                row.addProperty("storage", line.catalogue ? Json.str(line.variant, "internal_storage") : "");
                products.add(row);
            }
            JsonArray ingredients = new JsonArray();
            for (JsonObject ingredient : first.ingredients) {
                JsonObject entry = new JsonObject();
                entry.addProperty("ingredient_id", Json.str(ingredient, "id"));
                entry.addProperty("ingredient_name", Json.str(ingredient, "ingredient_name"));
                entry.addProperty("ingredient_price", Json.str(ingredient, "price"));
                ingredients.add(entry);
            }
            JsonObject cart = new JsonObject();
            cart.addProperty("cart_id", Json.str(first.row, "cart_id"));
            cart.addProperty("outlet_id", first.outletId());
            cart.addProperty("outlet_name", Json.str(first.outlet, "outlet_name"));
            cart.addProperty("vendor_key", Json.str(first.vendor, "id"));
            cart.addProperty("vendor_name", Json.str(first.vendor, "vendor_name"));
            cart.addProperty("latitude", Json.str(first.outlet, "latitude"));
            cart.addProperty("longitude", Json.str(first.outlet, "longitude"));
            // The outlet's first product, for the screens that read an outlet entry as one item.
            cart.addProperty("product_id", Json.str(first.product, "id"));
            cart.addProperty("quantity", first.qty());
            cart.addProperty("discount_price", Json.money(first.base));
            cart.add("ingredient_detail", ingredients);
            cart.add("product_list", products);
            carts.add(cart);
        }
        JsonObject firstOutlet = lines.get(0).outlet;
        JsonObject settings = new JsonObject();
        settings.addProperty("id", 1);
        settings.addProperty("on_off_status", 1);
        settings.addProperty("delivery_type", EXPRESS);
        settings.addProperty("delivery_cost_fixed", (int) Math.round(Json.number(firstOutlet, "delivery_charge")));
        settings.addProperty("delivery_cost_variation", PER_EXTRA_KM);
        settings.addProperty("flat_delivery_cost", Json.money(POSTAL_CHARGE));
        settings.addProperty("minimum_order_amount", (int) Math.round(Json.number(firstOutlet, "minimum_order_amount")));
        settings.addProperty("delivery_km_fixed", FREE_KM);
        JsonObject outletDetail = new JsonObject();
        outletDetail.addProperty("outlet_id", lines.get(0).outletId());
        outletDetail.addProperty("vendor_id", Json.str(lines.get(0).vendor, "id"));
        outletDetail.addProperty("contact_address", Json.str(firstOutlet, "contact_address"));
        JsonObject payload = Json.payload(200, "Checkout details");
        payload.add("address_list", addresses);
        payload.add("avaliable_slot_mob", slots());
        payload.add("cart_items", carts);
        payload.add("delivery_settings", settings);
        payload.add("outlet_detail", outletDetail);
        payload.addProperty("sub_total", amount(totals[0]));
        payload.addProperty("tax_amount", "0");
        payload.addProperty("gst_amount", "0");
        payload.addProperty("tax", "0");
        payload.addProperty("packaging_charge", "0");
        payload.addProperty("delivery_cost", amount(totals[1]));
        payload.addProperty("total", amount(totals[2]));
        payload.addProperty("fixed_delivery_km", String.valueOf((int) MAX_KM));
        payload.addProperty("vendor_commission", "0");
        payload.addProperty("delivery_type", EXPRESS);
        return Json.wrap(payload);
    }

    /**
     * Why the coupon cannot be used on a cart of these lines, or null when it can: it must be
     * live and current, of an outlet in the cart (when it names one) and the order (that
     * outlet's part) must reach its minimum.
     */
    static String couponRefusal(JsonObject coupon, String code, List<Line> lines, String outletId, Store store) {
        if (coupon == null || !Json.active(coupon)) {
            return "The promo code " + code + " is not valid.";
        }
        if (!Json.current(coupon)) {
            return "The promo code " + code + " has expired.";
        }
        String couponOutlet = Json.str(coupon, "outlet_id");
        double base = 0;
        boolean inCart = couponOutlet.isEmpty() || couponOutlet.equals(outletId);
        for (Line line : lines) {
            if (couponOutlet.isEmpty() || couponOutlet.equals(line.outletId())) {
                base += line.total();
                inCart = true;
            }
        }
        if (!inCart || (!couponOutlet.isEmpty() && base == 0 && !lines.isEmpty())) {
            return code + " can only be used at " + Json.str(Json.byId(store, "outlets", couponOutlet), "outlet_name") + ".";
        }
        double minimum = Json.number(coupon, "minimum_order_amount");
        if (base < minimum) {
            return code + " needs an order of at least RM" + Json.money(minimum) + ".";
        }
        return null;
    }

    private static JsonObject couponByCode(Store store, String code) {
        for (JsonObject coupon : Json.rows(store.list("coupons"))) {
            if (Json.str(coupon, "coupon_code").equalsIgnoreCase(code.trim())) {
                return coupon;
            }
        }
        return null;
    }

    /**
     * update_promocode: checks a promo code against the user's cart. It is answered as the fixed
     * amount it takes off (offer_type 1, as the app reads it): a percentage rounded to whole
     * ringgit as the total is, and at most the coupon's cap.
     */
    private static Object promoCode(StubServer server, StubServer.Request r) {
        Store store = server.store;
        JsonObject user = Account.authorised(store, r, "user_id");
        if (user == null) {
            return Json.response(401, Account.unauthorisedMessage());
        }
        String code = r.get("promo_code").trim();
        if (code.isEmpty()) {
            return Json.response(400, "Please enter a promo code.");
        }
        List<Line> lines = lines(store, Json.str(user, "id"));
        if (lines.isEmpty()) {
            return Json.response(400, "Your cart is empty.");
        }
        JsonObject coupon = couponByCode(store, code);
        String refusal = couponRefusal(coupon, code, lines, r.get("outlet_id").trim(), store);
        if (refusal != null) {
            return Json.response(400, refusal);
        }
        double base = 0;
        String couponOutlet = Json.str(coupon, "outlet_id");
        for (Line line : lines) {
            if (couponOutlet.isEmpty() || couponOutlet.equals(line.outletId())) {
                base += line.total();
            }
        }
        // A code for any outlet is taken off the total the checkout shows (sent as "total").
        double shown = r.getDouble("total", -1);
        if (couponOutlet.isEmpty() && shown >= 0) {
            base = shown;
        }
        boolean percentage = "percentage".equals(Json.str(coupon, "offer_type"));
        double discount = couponDiscount(coupon, base);
        boolean capped = percentage && discount < Math.round(base / 100 * Json.number(coupon, "offer_value"));
        JsonObject details = new JsonObject();
        details.addProperty("coupon_id", Json.str(coupon, "id"));
        details.addProperty("coupon_code", Json.str(coupon, "coupon_code"));
        details.addProperty("coupon_type", Json.str(coupon, "offer_type"));
        details.addProperty("offer_type", "1");
        details.addProperty("offer_amount", Json.money(discount));
        details.addProperty("discount_amount", Json.money(discount));
        JsonObject payload = Json.payload(200, "Promo code " + Json.str(coupon, "coupon_code") + " applied: RM"
                + Json.money(discount) + " off" + (capped ? " (the most this code gives)." : "."));
        payload.add("coupon_details", details);
        return Json.wrap(payload);
    }

    /** delivery-utilities: the delivery types the app offers. */
    private static Object deliveryTypes() {
        JsonArray types = new JsonArray();
        for (int type = EXPRESS; type <= PICKUP; type++) {
            JsonObject row = new JsonObject();
            row.addProperty("id", type);
            row.addProperty("name", deliveryTypeName(type));
            types.add(row);
        }
        JsonObject response = new JsonObject();
        response.add("delivery_types", types);
        JsonObject reply = new JsonObject();
        reply.addProperty("httpCode", 200);
        reply.addProperty("Message", "Delivery types");
        reply.add("response", response);
        return reply;
    }

    // ---- orders ------------------------------------------------------------------------------

    /** An order item frozen from a cart line. */
    private static JsonObject itemOf(Store store, Line line, int id) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("cart_detail_id", Json.integer(line.row, "id"));
        item.addProperty("kind", line.catalogue ? "catalogue" : "store");
        item.addProperty("product_id", Json.integer(line.product, "id"));
        if (line.catalogue) {
            item.addProperty("product_variant_id", Json.integer(line.variant, "id"));
        } else {
            item.add("product_variant_id", JsonNull.INSTANCE);
        }
        item.addProperty("sku", line.sku());
        item.addProperty("product_name", Json.str(line.product, "product_name"));
        item.addProperty("product_image", Json.str(line.product, "product_image"));
        item.addProperty("colour", colourName(store, line));
        item.addProperty("color_code", colourCode(store, line));
        item.addProperty("ram", line.catalogue ? Json.str(line.variant, "ram") : "");
        item.addProperty("storage", line.catalogue ? Json.str(line.variant, "internal_storage") : "");
        item.addProperty("screen_size", line.catalogue ? Json.str(line.product, "screen_size") : "");
        item.addProperty("specification", specification(line));
        item.addProperty("sub_category_id", Json.integer(line.vendor, "sub_category_id"));
        item.addProperty("vendor_id", Json.integer(line.vendor, "id"));
        item.addProperty("outlet_id", Json.integer(line.outlet, "id"));
        item.addProperty("quantity", line.qty());
        item.addProperty("unit_price", Json.money(line.unit()));
        item.addProperty("original_price", Json.money(line.original + line.extras));
        JsonArray ingredients = new JsonArray();
        for (JsonObject ingredient : line.ingredients) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", Json.integer(ingredient, "id"));
            entry.addProperty("ingredient_name", Json.str(ingredient, "ingredient_name"));
            entry.addProperty("price", Json.str(ingredient, "price"));
            ingredients.add(entry);
        }
        item.add("ingredients", ingredients);
        item.add("accepted_outlet_id", JsonNull.INSTANCE);
        item.add("accepted_date", JsonNull.INSTANCE);
        return item;
    }

    /** The payment_array field as an object, or a 400 refusal. */
    private static JsonObject paymentArray(StubServer.Request r) throws StubServer.ApiError {
        JsonObject array = parseObject(r.get("payment_array"));
        if (array == null) {
            throw new StubServer.ApiError(400, "The order details could not be read.");
        }
        return array;
    }

    /**
     * A new order of the user's whole cart as it is now, with the delivery type, address,
     * date, slot, instructions and coupon of the payment_array; refusals as ApiError 400.
     */
    private static JsonObject orderFromCart(Store store, JsonObject user, JsonObject array) throws StubServer.ApiError {
        String claimed = Json.str(array, "user_id");
        if (!claimed.isEmpty() && !claimed.equals(Json.str(user, "id"))) {
            throw new StubServer.ApiError(401, Account.unauthorisedMessage());
        }
        List<Line> lines = lines(store, Json.str(user, "id"));
        if (lines.isEmpty()) {
            throw new StubServer.ApiError(400, "Your cart is empty.");
        }
        int type = Json.integer(array, "order_type");
        if (type < EXPRESS || type > PICKUP) {
            throw new StubServer.ApiError(400, "Please choose a delivery type.");
        }
        JsonObject address = null;
        if (type != PICKUP) {
            address = Json.byId(store, "addresses", Json.str(array, "delivery_address"));
            if (address == null || !Json.str(address, "user_id").equals(Json.str(user, "id"))) {
                throw new StubServer.ApiError(400, "Please choose a delivery address.");
            }
        }
        for (List<Line> group : byOutlet(lines).values()) {
            JsonObject outlet = group.get(0).outlet;
            double subTotal = 0;
            for (Line line : group) {
                subTotal += line.total();
            }
            if (!Json.bool(outlet, "open")) {
                throw new StubServer.ApiError(400, Json.str(outlet, "outlet_name") + " is closed right now.");
            }
            double minimum = Json.number(outlet, "minimum_order_amount");
            if (subTotal < minimum) {
                throw new StubServer.ApiError(400, "The minimum order at " + Json.str(outlet, "outlet_name") + " is RM"
                        + Json.money(minimum) + ".");
            }
            if (type == EXPRESS) {
                double km = kmTo(outlet, address.get("latitude"), address.get("longitude"));
                if (km > MAX_KM) {
                    throw new StubServer.ApiError(400, Json.str(outlet, "outlet_name") + " does not deliver to this address ("
                            + Math.round(km) + " km away).");
                }
            }
        }
        JsonObject coupon = null;
        if (!blank(Json.str(array, "coupon_id"))) {
            coupon = Json.byId(store, "coupons", Json.str(array, "coupon_id"));
            String refusal = couponRefusal(coupon, coupon == null ? Json.str(array, "coupon_id") : Json.str(coupon, "coupon_code"),
                    lines, "", store);
            if (refusal != null) {
                throw new StubServer.ApiError(400, refusal);
            }
        }
        JsonArray items = new JsonArray();
        for (Line line : lines) {
            items.add(itemOf(store, line, items.size() + 1));
        }
        return Orders.create(store, user, type, address, items, coupon, array);
    }

    private static JsonObject orderReply(JsonObject order, String message) {
        JsonObject payload = Json.payload(200, message);
        payload.addProperty("order_key", Json.str(order, "order_key"));
        payload.addProperty("order_id", Json.integer(order, "id"));
        payload.addProperty("total", Json.str(order, "total"));
        return Json.wrap(payload);
    }

    /** express_initiate_order: an order of the cart as it is now, sent to the stores; its key comes back. */
    private static Object initiateOrder(StubServer server, StubServer.Request r) throws StubServer.ApiError {
        Store store = server.store;
        JsonObject user = Account.authorised(store, r, "user_id");
        if (user == null) {
            throw new StubServer.ApiError(401, Account.unauthorisedMessage());
        }
        JsonObject array = paymentArray(r);
        double subTotal = 0;
        for (Line line : lines(store, Json.str(user, "id"))) {
            subTotal += line.total();
        }
        String sent = Json.str(array, "sub_total");
        if (!sent.isEmpty() && (!hasNumber(array.get("sub_total")) || Math.abs(Double.parseDouble(sent) - subTotal) > 0.01)) {
            throw new StubServer.ApiError(400, "Your cart has changed (RM" + Json.money(subTotal) + " now). Please check it and try again.");
        }
        JsonObject order = orderFromCart(store, user, array);
        String message = Json.integer(order, "order_type") == PICKUP
                ? "Your order #" + Json.str(order, "order_key") + " has been created. Choose the store to collect it from."
                : "Your order #" + Json.str(order, "order_key") + " has been sent to the store.";
        return orderReply(order, message);
    }

    /**
     * The stores' answer, by the fixed rule: every item not yet accepted is accepted by an
     * outlet that stocks it: its own outlet for delivery; for self pickup an outlet the user
     * picked that stocks it (its own outlet when picked, else the first picked), or its own outlet
     * while none is picked (the checkout's pickup tab offers the cart's outlet). Newly accepting
     * outlets notify the user; the first acceptance moves the order to ACCEPTED.
     */
    private static void vendorsAnswer(Store store, JsonObject order) {
        int status = Orders.status(order);
        if (status != Orders.AWAITING_ACCEPTANCE && status != Orders.ACCEPTED) {
            return;
        }
        boolean pickup = Json.integer(order, "order_type") == PICKUP;
        List<String> accepting = new ArrayList<>();
        for (JsonObject item : Orders.items(order)) {
            if (Orders.accepted(item)) {
                continue;
            }
            String vendorId = Json.str(item, "vendor_id");
            JsonObject by = null;
            if (!pickup || order.getAsJsonArray("pickup_outlets").size() == 0) {
                JsonObject own = Json.byId(store, "outlets", Json.str(item, "outlet_id"));
                by = stocks(own, vendorId) ? own : null;
            } else {
                for (JsonElement id : order.getAsJsonArray("pickup_outlets")) {
                    JsonObject outlet = Json.byId(store, "outlets", id.getAsString());
                    boolean own = id.getAsString().equals(Json.str(item, "outlet_id"));
                    if ((by == null || own) && stocks(outlet, vendorId)) {
                        by = outlet;
                    }
                }
            }
            if (by != null) {
                item.addProperty("accepted_outlet_id", Json.integer(by, "id"));
                item.addProperty("accepted_date", Json.now());
                if (!accepting.contains(Json.str(by, "id"))) {
                    accepting.add(Json.str(by, "id"));
                }
            }
        }
        if (accepting.isEmpty()) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (String id : accepting) {
            names.add(Json.str(Json.byId(store, "outlets", id), "outlet_name"));
        }
        String message = String.join(" and ", names) + " accepted your order #" + Json.str(order, "order_key") + ".";
        if (status == Orders.AWAITING_ACCEPTANCE) {
            Orders.setStatus(store, order, Orders.ACCEPTED, message);
        } else {
            Orders.notifyUser(store, Json.integer(order, "user_id"), Orders.TYPE_ORDER, order, message);
        }
    }

    private static List<JsonObject> acceptedItems(JsonObject order) {
        List<JsonObject> accepted = new ArrayList<>();
        for (JsonObject item : Orders.items(order)) {
            if (Orders.accepted(item)) {
                accepted.add(item);
            }
        }
        return accepted;
    }

    /** The user's order of the order_key field, or ApiError 401/404. */
    private static JsonObject ownOrder(Store store, JsonObject user, StubServer.Request r) throws StubServer.ApiError {
        if (user == null) {
            throw new StubServer.ApiError(401, Account.unauthorisedMessage());
        }
        JsonObject order = Orders.find(store, user, r.get("order_key"));
        if (order == null) {
            throw new StubServer.ApiError(404, "The order could not be found.");
        }
        return order;
    }

    /** check_vendor_acceptance_status: the items the stores have accepted, and their amounts. */
    private static Object acceptanceStatus(StubServer server, StubServer.Request r) throws StubServer.ApiError {
        Store store = server.store;
        JsonObject order = ownOrder(store, Account.user(store, r), r);
        if (Orders.status(order) == Orders.CANCELLED) {
            throw new StubServer.ApiError(400, "This order has been cancelled.");
        }
        vendorsAnswer(store, order);
        List<JsonObject> accepted = acceptedItems(order);
        JsonArray rows = new JsonArray();
        for (JsonObject item : accepted) {
            JsonObject outlet = Json.byId(store, "outlets", Orders.servingOutlet(item));
            JsonObject vendor = Json.byId(store, "vendors", Json.str(outlet, "vendor_id"));
            JsonObject row = new JsonObject();
            row.addProperty("order_id", Json.str(order, "order_key"));
            row.addProperty("product_id", Json.str(item, "product_id"));
            row.addProperty("product_name", Json.str(item, "product_name"));
            row.addProperty("product_image", Json.image(server, Json.str(item, "product_image")));
            row.addProperty("product_variant_sku", Json.str(item, "sku"));
            row.addProperty("product_qty", Json.integer(item, "quantity"));
            row.addProperty("item_cost", Json.str(item, "unit_price"));
            row.addProperty("color_code", Json.str(item, "color_code"));
            row.addProperty("ram", Json.str(item, "ram"));
            row.addProperty("storage", Json.str(item, "storage"));
            row.addProperty("screen_size", Json.str(item, "screen_size"));
            row.addProperty("specification", Json.str(item, "specification"));
            row.addProperty("vendor_id", Json.str(vendor, "id"));
            row.addProperty("vendor_name", Json.str(vendor, "vendor_name"));
            row.addProperty("outlet_id", Json.str(outlet, "id"));
            row.addProperty("outlet_name", Json.str(outlet, "outlet_name"));
            row.addProperty("outlet_contact", Json.str(outlet, "phone"));
            row.addProperty("contact_address", Json.str(outlet, "contact_address"));
            row.addProperty("delivery_address", Json.str(order, "delivery_address"));
            rows.add(row);
        }
        JsonObject totals = Orders.totals(store, order, accepted);
        int pending = Orders.items(order).size() - accepted.size();
        JsonObject payload = Json.payload(200, accepted.isEmpty() ? "Waiting for the store to accept your order."
                : pending == 0 ? "Every item has been accepted." : pending + " items still wait for a store.");
        payload.addProperty("order_key", Json.str(order, "order_key"));
        payload.addProperty("status_id", Orders.status(order));
        payload.add("accepted_list", rows);
        payload.addProperty("sub_total", Json.str(totals, "sub_total"));
        payload.addProperty("delivery_cost", Json.str(totals, "delivery_charge"));
        payload.addProperty("packaging_charge", Json.str(totals, "packaging_charge"));
        payload.addProperty("tax_amount", Json.str(totals, "tax_amount"));
        payload.addProperty("discount", Json.str(totals, "discount"));
        payload.addProperty("total", Json.str(totals, "total"));
        return Json.wrap(payload);
    }

    /** ordernotify-vendors: the self-pickup order is offered to the outlet the user picked. */
    private static Object notifyOutlet(StubServer server, StubServer.Request r) {
        Store store = server.store;
        JsonObject order = Orders.byKey(store, r.get("order_key"));
        if (order == null) {
            return Json.response(400, "The order could not be found.");
        }
        int status = Orders.status(order);
        if (status != Orders.AWAITING_ACCEPTANCE && status != Orders.ACCEPTED) {
            return Json.response(400, "This order is no longer waiting for a store.");
        }
        if (Json.integer(order, "order_type") != PICKUP) {
            return Json.response(400, "This order is delivered, so there is no store to pick.");
        }
        JsonObject outlet = Json.byId(store, "outlets", r.get("outlet_id"));
        if (outlet == null || !Json.active(outlet)
                || (!blank(r.get("vendor_id")) && !r.get("vendor_id").trim().equals(Json.str(outlet, "vendor_id")))) {
            return Json.response(400, "The store could not be found.");
        }
        if (!Json.bool(outlet, "open")) {
            return Json.response(400, Json.str(outlet, "outlet_name") + " is closed right now.");
        }
        boolean useful = false;
        for (JsonObject item : Orders.items(order)) {
            useful |= !Orders.accepted(item) && stocks(outlet, Json.str(item, "vendor_id"));
        }
        if (!useful) {
            return Json.response(400, Json.str(outlet, "outlet_name") + " does not stock the items still waiting.");
        }
        JsonArray pickups = order.getAsJsonArray("pickup_outlets");
        boolean known = false;
        for (JsonElement id : pickups) {
            known |= id.getAsString().equals(Json.str(outlet, "id"));
        }
        if (!known) {
            pickups.add(Json.integer(outlet, "id"));
        }
        order.addProperty("updated_date", Json.now());
        return Json.response(200, Json.str(outlet, "outlet_name") + " has been asked to prepare your order.");
    }

    /**
     * outlet-list-byitems: the open outlets within 25 km of latitude/longitude that stock at
     * least one item of the order, nearest first.
     */
    private static Object outletsForItems(StubServer server, StubServer.Request r) throws StubServer.ApiError {
        Store store = server.store;
        JsonObject order = Orders.byKey(store, r.get("order_key"));
        if (order == null) {
            throw new StubServer.ApiError(404, "The order could not be found.");
        }
        double lat = r.getDouble("latitude", Double.NaN);
        double lng = r.getDouble("longitude", Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lng) || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            throw new StubServer.ApiError(400, "Your location could not be read. Please search for a place.");
        }
        List<JsonObject> outlets = new ArrayList<>();
        for (JsonObject outlet : Json.rows(store.list("outlets"))) {
            JsonObject vendor = Json.byId(store, "vendors", Json.str(outlet, "vendor_id"));
            boolean stocksOne = false;
            for (JsonObject item : Orders.items(order)) {
                stocksOne |= stocks(outlet, Json.str(item, "vendor_id"));
            }
            double km = distanceKm(lat, lng, Json.number(outlet, "latitude"), Json.number(outlet, "longitude"));
            if (stocksOne && vendor != null && Json.active(vendor) && Json.bool(outlet, "open") && km <= MAX_KM) {
                outlets.add(outlet);
            }
        }
        outlets.sort((a, b) -> Double.compare(distanceKm(lat, lng, Json.number(a, "latitude"), Json.number(a, "longitude")),
                distanceKm(lat, lng, Json.number(b, "latitude"), Json.number(b, "longitude"))));
        JsonArray rows = new JsonArray();
        for (JsonObject outlet : outlets) {
            JsonObject vendor = Json.byId(store, "vendors", Json.str(outlet, "vendor_id"));
            JsonObject row = new JsonObject();
            row.addProperty("vendor_id", Json.integer(vendor, "id"));
            row.addProperty("outlet_id", Json.integer(outlet, "id"));
            row.addProperty("vendor_name", Json.str(vendor, "vendor_name"));
            row.addProperty("outlet_name", Json.str(outlet, "outlet_name"));
            row.addProperty("vendor_address", Json.str(vendor, "contact_address"));
            row.addProperty("outlet_address", Json.str(outlet, "contact_address"));
            row.addProperty("latitude", Json.str(outlet, "latitude"));
            row.addProperty("longitude", Json.str(outlet, "longitude"));
            row.addProperty("distance_km", Json.money(distanceKm(lat, lng, Json.number(outlet, "latitude"), Json.number(outlet, "longitude"))));
            row.addProperty("outlet_status", Stores.outletStatus(outlet));
            rows.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.add("response", rows);
        return reply;
    }

    // ---- payment -------------------------------------------------------------------------------

    /** send_otp: a new payment OTP for the signed-in user, "texted" (printed). */
    private static Object sendOtp(StubServer server, StubServer.Request r) {
        Store store = server.store;
        JsonObject user = Account.authorised(store, r, "user_id");
        if (user == null) {
            return Json.response(401, Account.unauthorisedMessage());
        }
        Account.issueOtp(store, user, OTP_PAYMENT);
        String to = Json.str(user, "phone").isEmpty() ? Json.str(user, "email") : Json.str(user, "phone");
        return Json.response(200, "We have sent a one-time password to " + to + ".");
    }

    /** check_otp: the typed payment OTP, used up when right. */
    private static Object checkOtp(StubServer server, StubServer.Request r) {
        Store store = server.store;
        JsonObject user = Account.authorised(store, r, "user_id");
        if (user == null) {
            return Json.response(401, Account.unauthorisedMessage());
        }
        if (r.get("otp").trim().isEmpty()) {
            return Json.response(400, "Please enter the OTP.");
        }
        String refusal = Account.useOtp(store, user, OTP_PAYMENT, r.get("otp"));
        if (refusal != null) {
            return Json.response(400, refusal);
        }
        return Json.response(200, "The OTP has been verified.");
    }

    /** The gateway row of the id, or of the code. */
    private static JsonObject gateway(Store store, String id, String code) {
        JsonObject byId = store.find("payment_gateways", "payment_gateway_id", id.trim());
        if (byId != null) {
            return byId;
        }
        for (JsonObject gateway : Json.rows(store.list("payment_gateways"))) {
            if (Json.str(gateway, "code").equalsIgnoreCase(code)) {
                return gateway;
            }
        }
        return null;
    }

    /**
     * Pays the order with the payment: online methods need a transaction id; an amount sent
     * must be the order's total. The items no store accepted are dropped, the ordered lines
     * leave the cart, and the order is PLACED.
     */
    private static void pay(Store store, JsonObject user, JsonObject order, String method, String gatewayId,
                            String transactionId, String amountSent) throws StubServer.ApiError {
        List<JsonObject> accepted = acceptedItems(order);
        if (accepted.isEmpty()) {
            throw new StubServer.ApiError(400, "No store has accepted this order yet.");
        }
        JsonObject totals = Orders.totals(store, order, accepted);
        boolean cash = "cod".equalsIgnoreCase(method);
        if (!cash && blank(transactionId)) {
            throw new StubServer.ApiError(400, "The payment has no transaction id.");
        }
        try {
            double sent = Double.parseDouble(amountSent.trim());
            if (Math.abs(sent - Json.number(totals, "total")) > 0.01) {
                throw new StubServer.ApiError(400, "The amount paid (RM" + Json.money(sent) + ") does not match the order total (RM"
                        + Json.str(totals, "total") + ").");
            }
        } catch (NumberFormatException e) {
            // no amount sent: the order's own total is charged
        }
        JsonArray kept = new JsonArray();
        for (JsonObject item : accepted) {
            kept.add(item);
        }
        order.add("items", kept);
        Orders.putTotals(store, order, kept);
        JsonObject gateway = gateway(store, gatewayId, cash ? "cod" : method);
        JsonObject payment = new JsonObject();
        payment.addProperty("payment_gateway_id", gateway == null ? gatewayId.trim() : Json.str(gateway, "payment_gateway_id"));
        payment.addProperty("method", cash ? "cod" : method.toLowerCase(Locale.ROOT));
        payment.addProperty("method_name", cash ? "Cash on Delivery" : gateway == null ? method : Json.str(gateway, "name"));
        payment.addProperty("transaction_id", cash ? "" : transactionId.trim());
        payment.addProperty("amount", Json.str(order, "total"));
        payment.addProperty("currency", "MYR");
        payment.addProperty("status", cash ? "due_on_delivery" : "paid");
        payment.addProperty("paid_date", Json.now());
        order.add("payment", payment);
        for (JsonObject item : accepted) {
            JsonObject row = Json.byId(store, "carts", Json.str(item, "cart_detail_id"));
            if (row != null && Json.str(row, "user_id").equals(Json.str(user, "id"))
                    && Json.str(row, "product_id").equals(Json.str(item, "product_id"))
                    && Json.str(row, "product_variant_id").equals(Json.str(item, "product_variant_id"))
                    && Json.str(row, "outlet_id").equals(Json.str(item, "outlet_id"))) {
                int left = Json.integer(row, "qty") - Json.integer(item, "quantity");
                if (left > 0) {
                    row.addProperty("qty", left);
                } else {
                    store.list("carts").remove(row);
                }
            }
        }
        Orders.assignDriver(store, order);
        Orders.setStatus(store, order, Orders.PLACED, "Your order #" + Json.str(order, "order_key") + " has been placed"
                + (cash ? ": pay RM" + Json.str(order, "total") + " in cash." : ". Payment of RM" + Json.str(order, "total") + " received."));
    }

    /** The payment method of a payment_array: its payment_type, else its gateway's code. */
    private static String methodOf(Store store, JsonObject array, String fallback) {
        String type = Json.str(array, "payment_type").trim();
        if (!type.isEmpty()) {
            return type;
        }
        JsonObject gateway = gateway(store, Json.str(array, "payment_gateway_id"), fallback);
        return gateway == null ? fallback : Json.str(gateway, "code");
    }

    private static String amountOf(JsonObject array) {
        String amount = Json.str(array, "payment_amount");
        return amount.isEmpty() ? Json.str(array, "transaction_amount") : amount;
    }

    /**
     * express_payment_accepted: pays an accepted order (order_key) as the payment_array says.
     * Without an order_key (the checkout's payment tabs, before any order exists) the cart is
     * ordered and paid in one go, as the direct payment calls do; refusals are HTTP errors here.
     */
    private static Object payOrder(StubServer server, StubServer.Request r) throws StubServer.ApiError {
        if (blank(r.get("order_key"))) {
            JsonObject reply = (JsonObject) payDirect(server, r, "online");
            JsonObject response = reply.getAsJsonObject("response");
            if (Json.integer(response, "httpCode") != 200) {
                throw new StubServer.ApiError(Json.integer(response, "httpCode"), Json.str(response, "Message"));
            }
            return reply;
        }
        Store store = server.store;
        JsonObject user = Account.authorised(store, r, "user_id");
        JsonObject order = ownOrder(store, user, r);
        JsonObject array = paymentArray(r);
        int status = Orders.status(order);
        if (status == Orders.CANCELLED) {
            throw new StubServer.ApiError(400, "This order has been cancelled.");
        }
        if (status != Orders.AWAITING_ACCEPTANCE && status != Orders.ACCEPTED) {
            throw new StubServer.ApiError(400, "This order has already been paid.");
        }
        vendorsAnswer(store, order);
        String method = methodOf(store, array, "cod");
        pay(store, user, order, method, Json.str(array, "payment_gateway_id"), Json.str(array, "transaction_id"), amountOf(array));
        return orderReply(order, "Your order #" + Json.str(order, "order_key") + " has been placed.");
    }

    /** A transaction id in a payment_params text: JSON with TransId / transaction_id / id, else the text. */
    private static String transactionIn(String params) {
        JsonObject object = parseObject(params);
        if (object == null) {
            return params.trim();
        }
        for (String key : new String[]{"TransId", "transaction_id", "trans_id", "id", "payment_id"}) {
            if (!Json.str(object, key).isEmpty()) {
                return Json.str(object, key);
            }
        }
        return "";
    }

    /**
     * razor_online_payment, offline_payment (and express_payment_accepted without an order): an
     * order of the whole cart, accepted at once by the outlets that stock its items and paid in one
     * go; when the payment is refused no order is left behind.
     */
    private static Object payDirect(StubServer server, StubServer.Request r, String method) {
        Store store = server.store;
        JsonObject user = Account.authorised(store, r, "user_id");
        if (user == null) {
            return Json.response(401, Account.unauthorisedMessage());
        }
        JsonObject order = null;
        try {
            JsonObject array = paymentArray(r);
            String transaction;
            if ("razorpay".equals(method)) {
                transaction = Json.str(array, "razor_payment_gateway_id").isEmpty()
                        ? Json.str(array, "transaction_id") : Json.str(array, "razor_payment_gateway_id");
            } else {
                transaction = Json.str(array, "transaction_id");
                if (blank(transaction)) {
                    transaction = transactionIn(r.get("payment_params"));
                }
            }
            order = orderFromCart(store, user, array);
            if (Json.integer(order, "order_type") == PICKUP) {
                JsonArray pickups = order.getAsJsonArray("pickup_outlets");
                for (JsonObject item : Orders.items(order)) {
                    if (!pickups.contains(item.get("outlet_id"))) {
                        pickups.add(item.get("outlet_id"));
                    }
                }
            }
            vendorsAnswer(store, order);
            String kind = "online".equals(method) ? methodOf(store, array, "online") : method;
            pay(store, user, order, kind, Json.str(array, "payment_gateway_id"), transaction, amountOf(array));
            return orderReply(order, "Your order #" + Json.str(order, "order_key") + " has been placed.");
        } catch (StubServer.ApiError e) {
            if (order != null) {
                Orders.discard(store, order);
            }
            return Json.response(e.status == 401 ? 401 : 400, e.getMessage());
        }
    }
}
