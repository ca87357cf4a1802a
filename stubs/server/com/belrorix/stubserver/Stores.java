/*
 * Part of the stub API server (a stand-in for the shop's server): the store endpoints. Store
 * categories and sub-categories lead to vendors ("stores") and their outlets; each vendor has
 * its own product categories and products; users favourite outlets, read their reviews, upload
 * prescriptions and see their cart's size.
 */
package com.belrorix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class Stores {
    /** Location id the app sends when the user typed an address instead of picking a location. */
    private static final String FREE_FORM_LOCATION = "000";
    /** How far (km) from a delivery location a point may lie and still be served by it. */
    private static final double DELIVERY_RADIUS_KM = 25;

    private Stores() {
    }

    static void register(StubServer server) {
        server.route("categorylist", r -> categories(server));
        server.route("subcategorylist", r -> subCategories(server, r));
        server.route("store_list_mob", r -> storeList(server, r));
        server.route("store_outlet_list", r -> outletList(server, r));
        server.route("location_outlet", r -> locationOutlets(server, r));
        server.route("store_info_mob", r -> storeInfo(server, r));
        server.route("addto_favourite", r -> toggleFavourite(server, r));
        server.route("store_review", r -> reviews(server, r));
        server.route("store_product_mob", r -> storeProducts(server, r));
        server.route("prescription_upload", r -> uploadPrescription(server, r));
        server.route("cart_count", r -> cartCount(server, r));
    }

    // ---- look-ups other groups use ------------------------------------------------------------

    /**
     * The vendor's live outlets, only those of the city and location when given (a location of
     * "000", a typed address, counts as none).
     */
    static List<JsonObject> outletsOf(Store store, JsonObject vendor, String cityId, String locationId) {
        List<JsonObject> outlets = new ArrayList<>();
        for (JsonObject outlet : Json.rows(store.filter("outlets", "vendor_id", Json.str(vendor, "id")))) {
            boolean cityFits = cityId == null || cityId.isEmpty() || cityId.equals(Json.str(outlet, "city_id"));
            boolean locationFits = locationId == null || locationId.isEmpty() || FREE_FORM_LOCATION.equals(locationId)
                    || locationId.equals(Json.str(outlet, "location_id"));
            if (Json.active(outlet) && cityFits && locationFits) {
                outlets.add(outlet);
            }
        }
        return outlets;
    }

    /** "1" when the outlet takes orders now, else "0". */
    static String outletStatus(JsonObject outlet) {
        return Json.bool(outlet, "open") ? "1" : "0";
    }

    /** The average rating of the outlets' reviews ("4.5"; "0" without reviews). */
    static String rating(Store store, List<JsonObject> outlets) {
        double sum = 0;
        int count = 0;
        for (JsonObject outlet : outlets) {
            for (JsonObject review : Json.rows(store.filter("store_reviews", "outlet_id", Json.str(outlet, "id")))) {
                sum += Json.number(review, "ratings");
                count++;
            }
        }
        return Json.rating(sum, count);
    }

    /** The name of the vendor's sub-category ("Groceries", "Medicines"...), shown as its kind. */
    static String kind(Store store, JsonObject vendor) {
        return Json.str(Json.byId(store, "sub_categories", Json.str(vendor, "sub_category_id")), "category_name");
    }

    /** A store-list row of a vendor over the given outlets (which must not be empty). */
    static JsonObject storeRow(StubServer server, JsonObject vendor, List<JsonObject> outlets) {
        Store store = server.store;
        int fastest = Integer.MAX_VALUE;
        double cheapest = Double.MAX_VALUE;
        double minimum = Double.MAX_VALUE;
        boolean open = false;
        JsonObject first = null;
        for (JsonObject outlet : outlets) {
            fastest = Math.min(fastest, Json.integer(outlet, "delivery_time"));
            cheapest = Math.min(cheapest, Json.number(outlet, "delivery_charge"));
            minimum = Math.min(minimum, Json.number(outlet, "minimum_order_amount"));
            open |= Json.bool(outlet, "open");
            if (first == null || (Json.bool(outlet, "open") && !Json.bool(first, "open"))) {
                first = outlet;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("vendors_id", Json.integer(vendor, "id"));
        row.addProperty("vendor_name", Json.str(vendor, "vendor_name"));
        row.addProperty("category_ids", kind(store, vendor));
        row.addProperty("contact_address", Json.str(vendor, "contact_address"));
        row.addProperty("vendors_delivery_time", outlets.isEmpty() ? "" : String.valueOf(fastest));
        row.addProperty("vendors_average_rating", rating(store, outlets));
        row.addProperty("logo_image", Json.image(server, Json.str(vendor, "logo_image")));
        row.addProperty("featured_image", Json.image(server, Json.str(vendor, "featured_image")));
        row.addProperty("delivery_charges_fixed", outlets.isEmpty() ? "" : Json.money(cheapest));
        row.addProperty("minimum_order_amount", outlets.isEmpty() ? "" : Json.money(minimum));
        row.addProperty("outlets_count", outlets.size());
        row.addProperty("outlets_id", first == null ? "" : Json.str(first, "id"));
        row.addProperty("outlet_status", open ? "1" : "0");
        return row;
    }

    /** The quantity of the product the user has in the cart of that outlet (any outlet when empty). */
    static int cartQuantity(Store store, String userId, String productId, String outletId) {
        int qty = 0;
        for (JsonObject row : Json.rows(store.filter("carts", "user_id", userId))) {
            if (Json.str(row, "product_id").equals(productId)
                    && (outletId.isEmpty() || Json.str(row, "outlet_id").equals(outletId))) {
                qty += Json.integer(row, "qty");
            }
        }
        return qty;
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- categories ---------------------------------------------------------------------------

    private static JsonObject categoryRow(StubServer server, JsonObject category) {
        JsonObject row = new JsonObject();
        row.addProperty("id", Json.integer(category, "id"));
        row.addProperty("category_name", Json.str(category, "category_name"));
        row.addProperty("logo_image", Json.image(server, Json.str(category, "logo_image")));
        row.addProperty("banner_image", Json.image(server, Json.str(category, "banner_image")));
        return row;
    }

    /** categorylist: the live store categories. */
    private static Object categories(StubServer server) {
        JsonArray rows = new JsonArray();
        for (JsonObject category : Json.rows(server.store.list("categories"))) {
            if (Json.active(category)) {
                rows.add(categoryRow(server, category));
            }
        }
        JsonObject payload = Json.payload(200, rows.size() + " categories");
        payload.add("data", rows);
        payload.add("banner_list", new JsonArray());
        return Json.wrap(payload);
    }

    /** subcategorylist: the live sub-categories of category_id. */
    private static Object subCategories(StubServer server, StubServer.Request r) {
        Store store = server.store;
        JsonObject category = Json.byId(store, "categories", r.get("category_id"));
        if (category == null || !Json.active(category)) {
            return Json.response(400, "The category could not be found.");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject sub : Json.rows(store.filter("sub_categories", "category_id", Json.str(category, "id")))) {
            if (Json.active(sub)) {
                rows.add(categoryRow(server, sub));
            }
        }
        JsonObject payload = Json.payload(200, rows.size() + " sub-categories of " + Json.str(category, "category_name"));
        payload.add("data", rows);
        payload.add("banner_list", new JsonArray());
        return Json.wrap(payload);
    }

    // ---- store lists --------------------------------------------------------------------------

    /**
     * store_list_mob: the stores with an outlet in the location (or city), of the sub-categories
     * category_ids (ids, comma separated; a main category id takes all its sub-categories), whose
     * name or kind contains keyword; sortby rating | delivery_time | delivery_charges | name, in
     * orderby asc | desc; unsorted lists open stores first.
     */
    private static Object storeList(StubServer server, StubServer.Request r) {
        Store store = server.store;
        String locationId = r.get("location").trim();
        String cityId = r.get("city_id").trim();
        if (!locationId.isEmpty() && !FREE_FORM_LOCATION.equals(locationId) && Json.byId(store, "locations", locationId) == null) {
            return Json.response(400, "Please pick your location again.");
        }
        List<String> categoryIds = ids(r.get("category_ids"));
        String keyword = r.get("keyword").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject vendor : Json.rows(store.list("vendors"))) {
            JsonObject sub = Json.byId(store, "sub_categories", Json.str(vendor, "sub_category_id"));
            boolean categoryFits = categoryIds.isEmpty() || categoryIds.contains(Json.str(vendor, "sub_category_id"))
                    || categoryIds.contains(Json.str(sub, "category_id"));
            if (!Json.active(vendor) || !categoryFits
                    || !(keyword.isEmpty() || Json.matches(Json.str(vendor, "vendor_name") + " " + Json.str(sub, "category_name"), keyword))) {
                continue;
            }
            List<JsonObject> outlets = outletsOf(store, vendor, cityId, locationId);
            if (!outlets.isEmpty()) {
                rows.add(storeRow(server, vendor, outlets));
            }
        }
        sortStores(rows, r.get("sortby").trim(), r.get("orderby").trim());
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        String message = rows.isEmpty()
                ? (keyword.isEmpty() ? "No stores deliver to this location yet." : "No stores match \"" + keyword + "\".")
                : rows.size() + " stores";
        JsonObject payload = Json.payload(200, message);
        payload.add("store_list", list);
        return Json.wrap(payload);
    }

    private static void sortStores(List<JsonObject> rows, String sortBy, String orderBy) {
        Comparator<JsonObject> order;
        switch (sortBy) {
            case "rating":
                order = Comparator.comparingDouble(s -> Json.number(s, "vendors_average_rating"));
                break;
            case "delivery_time":
                order = Comparator.comparingInt(s -> Json.integer(s, "vendors_delivery_time"));
                break;
            case "delivery_charges":
                order = Comparator.comparingDouble(s -> Json.number(s, "delivery_charges_fixed"));
                break;
            case "name":
                order = Comparator.comparing(s -> Json.str(s, "vendor_name").toLowerCase(Locale.ROOT));
                break;
            default:
                rows.sort(Comparator.comparing((JsonObject s) -> !"1".equals(Json.str(s, "outlet_status")))
                        .thenComparingInt(s -> Json.integer(s, "vendors_id")));
                return;
        }
        rows.sort("desc".equalsIgnoreCase(orderBy) ? order.reversed() : order);
    }

    private static JsonObject outletRow(StubServer server, JsonObject vendor, JsonObject outlet) {
        Store store = server.store;
        JsonObject row = new JsonObject();
        row.addProperty("outlets_id", Json.integer(outlet, "id"));
        row.addProperty("outlets_vendors_id", Json.integer(vendor, "id"));
        row.addProperty("outlet_name", Json.str(outlet, "outlet_name"));
        row.addProperty("outlet_location_name",
                Json.str(Json.byId(store, "locations", Json.str(outlet, "location_id")), "zone_name"));
        row.addProperty("contact_address", Json.str(outlet, "contact_address"));
        row.addProperty("logo_image", Json.image(server, Json.str(vendor, "logo_image")));
        row.addProperty("category_ids", kind(store, vendor));
        row.addProperty("outlets_delivery_time", Json.str(outlet, "delivery_time"));
        row.addProperty("outlets_average_rating", rating(store, Collections.singletonList(outlet)));
        row.addProperty("minimum_order_amount", Json.str(outlet, "minimum_order_amount"));
        row.addProperty("delivery_charge", Json.str(outlet, "delivery_charge"));
        row.addProperty("outlet_status", outletStatus(outlet));
        row.addProperty("latitude", Json.str(outlet, "latitude"));
        row.addProperty("longitude", Json.str(outlet, "longitude"));
        return row;
    }

    /** store_outlet_list: a store's outlets in the city and location (when given). */
    private static Object outletList(StubServer server, StubServer.Request r) {
        Store store = server.store;
        JsonObject vendor = Json.byId(store, "vendors", r.get("store_id"));
        if (vendor == null || !Json.active(vendor)) {
            return Json.response(400, "The store could not be found.");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject outlet : outletsOf(store, vendor, r.get("city_id").trim(), r.get("location").trim())) {
            rows.add(outletRow(server, vendor, outlet));
        }
        JsonObject payload = Json.payload(200, rows.size() == 0
                ? Json.str(vendor, "vendor_name") + " has no outlet in your location yet." : rows.size() + " outlets");
        payload.addProperty("vendor_name", Json.str(vendor, "vendor_name"));
        payload.add("outlet_list", rows);
        return Json.wrap(payload);
    }

    /**
     * location_outlet: the delivery location nearest to latitude/longitude (within 25 km) and its
     * outlets, nearest first.
     */
    private static Object locationOutlets(StubServer server, StubServer.Request r) {
        Store store = server.store;
        double lat = r.getDouble("latitude", Double.NaN);
        double lng = r.getDouble("longitude", Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lng) || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            return Json.response(400, "Your location could not be read. Please try again.");
        }
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonObject location : Json.rows(store.list("locations"))) {
            double km = distanceKm(lat, lng, Json.number(location, "latitude"), Json.number(location, "longitude"));
            if (km < best) {
                best = km;
                nearest = location;
            }
        }
        if (nearest == null || best > DELIVERY_RADIUS_KM) {
            return Json.response(400, "Sorry, we do not deliver to your area yet.");
        }
        JsonObject city = Json.byId(store, "cities", Json.str(nearest, "city_id"));
        List<JsonObject> outlets = new ArrayList<>();
        for (JsonObject outlet : Json.rows(store.filter("outlets", "location_id", Json.str(nearest, "id")))) {
            JsonObject vendor = Json.byId(store, "vendors", Json.str(outlet, "vendor_id"));
            if (Json.active(outlet) && vendor != null && Json.active(vendor)) {
                outlets.add(outlet);
            }
        }
        outlets.sort(Comparator.comparingDouble(o -> distanceKm(lat, lng, Json.number(o, "latitude"), Json.number(o, "longitude"))));
        JsonArray rows = new JsonArray();
        for (JsonObject outlet : outlets) {
            JsonObject vendor = Json.byId(store, "vendors", Json.str(outlet, "vendor_id"));
            JsonObject row = new JsonObject();
            row.addProperty("vendor_id", Json.integer(vendor, "id"));
            row.addProperty("outlet_id", Json.integer(outlet, "id"));
            row.addProperty("vendor_name", Json.str(vendor, "vendor_name"));
            row.addProperty("outlet_name", Json.str(outlet, "outlet_name"));
            row.addProperty("category_name", kind(store, vendor));
            row.addProperty("logo_image", Json.image(server, Json.str(vendor, "logo_image")));
            row.addProperty("outlets_delivery_time", Json.str(outlet, "delivery_time"));
            row.addProperty("outlets_average_rating", rating(store, Collections.singletonList(outlet)));
            row.addProperty("minimum_order_amount", Json.str(outlet, "minimum_order_amount"));
            row.addProperty("delivery_charge", Json.str(outlet, "delivery_charge"));
            row.addProperty("outlet_status", outletStatus(outlet));
            row.addProperty("distance_km", Json.money(distanceKm(lat, lng, Json.number(outlet, "latitude"), Json.number(outlet, "longitude"))));
            rows.add(row);
        }
        JsonObject payload = Json.payload(200, rows.size() + " stores near " + Json.str(nearest, "zone_name"));
        payload.addProperty("city_id", Json.integer(city, "id"));
        payload.addProperty("city_name", Json.str(city, "city_name"));
        payload.addProperty("location_id", Json.integer(nearest, "id"));
        payload.addProperty("location_name", Json.str(nearest, "zone_name"));
        payload.add("location_outlet", rows);
        return Json.wrap(payload);
    }

    // ---- one store ----------------------------------------------------------------------------

    /** The outlet named by the field and its vendor, or null when either is unknown or off. */
    private static JsonObject[] outletAndVendor(Store store, String outletId) {
        JsonObject outlet = Json.byId(store, "outlets", outletId);
        JsonObject vendor = outlet == null ? null : Json.byId(store, "vendors", Json.str(outlet, "vendor_id"));
        if (outlet == null || vendor == null || !Json.active(outlet) || !Json.active(vendor)) {
            return null;
        }
        return new JsonObject[]{outlet, vendor};
    }

    /** Whether the request is a guest's (no user_id) or that user's own (its token matches user_id). */
    private static boolean guestOrSignedIn(Store store, StubServer.Request r) {
        return r.get("user_id").trim().isEmpty() || Account.authorised(store, r, "user_id") != null;
    }

    private static JsonObject favourite(Store store, String userId, String outletId) {
        for (JsonObject row : Json.rows(store.filter("store_favourites", "user_id", userId))) {
            if (Json.str(row, "outlet_id").equals(outletId)) {
                return row;
            }
        }
        return null;
    }

    /**
     * store_info_mob: one outlet (store_id is the outlet id) with its vendor, product categories
     * and, for a signed-in user, whether it is their favourite.
     */
    private static Object storeInfo(StubServer server, StubServer.Request r) {
        Store store = server.store;
        JsonObject[] found = outletAndVendor(store, r.get("store_id"));
        if (found == null) {
            return Json.response(400, "The store could not be found.");
        }
        if (!guestOrSignedIn(store, r)) {
            return Json.response(401, Account.unauthorisedMessage());
        }
        JsonObject outlet = found[0];
        JsonObject vendor = found[1];
        JsonArray categories = new JsonArray();
        for (JsonObject category : Json.rows(store.filter("store_categories", "vendor_id", Json.str(vendor, "id")))) {
            JsonArray children = new JsonArray();
            for (JsonObject child : Json.rows(category.getAsJsonArray("children"))) {
                JsonObject row = new JsonObject();
                row.addProperty("child_id", Json.integer(child, "id"));
                row.addProperty("child_name", Json.str(child, "name"));
                children.add(row);
            }
            JsonObject row = new JsonObject();
            row.addProperty("main_category_id", Json.integer(vendor, "sub_category_id"));
            row.addProperty("sub_category_id", Json.integer(category, "id"));
            row.addProperty("sub_category_name", Json.str(category, "name"));
            row.addProperty("sub_category_url_key", Json.str(category, "url_key"));
            row.addProperty("category_image", Json.image(server, Json.str(category, "image")));
            row.add("child_sub_categories", children);
            categories.add(row);
        }
        String userId = r.get("user_id").trim();
        List<JsonObject> one = Collections.singletonList(outlet);
        JsonObject detail = new JsonObject();
        detail.addProperty("vendor_id", Json.integer(vendor, "id"));
        detail.addProperty("outlet_id", Json.integer(outlet, "id"));
        detail.addProperty("vendor_name", Json.str(vendor, "vendor_name"));
        detail.addProperty("outlet_name", Json.str(outlet, "outlet_name"));
        detail.addProperty("featured_image", Json.image(server, Json.str(vendor, "featured_image")));
        detail.addProperty("logo_image", Json.image(server, Json.str(vendor, "logo_image")));
        detail.addProperty("category_ids", kind(store, vendor));
        detail.addProperty("category_id", Json.integer(vendor, "sub_category_id"));
        detail.addProperty("user_favourite", !userId.isEmpty() && favourite(store, userId, Json.str(outlet, "id")) != null ? 1 : 0);
        detail.addProperty("outlets_average_rating", rating(store, one));
        detail.addProperty("review_count", store.filter("store_reviews", "outlet_id", Json.str(outlet, "id")).size());
        detail.addProperty("outlets_delivery_time", Json.str(outlet, "delivery_time"));
        detail.addProperty("minimum_order_amount", Json.str(outlet, "minimum_order_amount"));
        detail.addProperty("delivery_charge", Json.str(outlet, "delivery_charge"));
        detail.addProperty("contact_address", Json.str(outlet, "contact_address"));
        detail.addProperty("location_name", Json.str(Json.byId(store, "locations", Json.str(outlet, "location_id")), "zone_name"));
        detail.addProperty("latitude", Json.str(outlet, "latitude"));
        detail.addProperty("longitude", Json.str(outlet, "longitude"));
        detail.add("category_list", categories);
        JsonObject payload = Json.payload(200, Json.str(outlet, "outlet_name"));
        payload.addProperty("outlet_status", outletStatus(outlet));
        payload.add("vendor_detail", detail);
        return Json.wrap(payload);
    }

    /** addto_favourite: toggles the outlet (sent as vendor_id) among the user's favourites; status 1 = now a favourite. */
    private static Object toggleFavourite(StubServer server, StubServer.Request r) {
        Store store = server.store;
        JsonObject user = Account.authorised(store, r, "user_id");
        if (user == null) {
            JsonObject payload = Json.payload(401, Account.unauthorisedMessage());
            payload.addProperty("status", 0);
            return Json.wrap(payload);
        }
        JsonObject[] found = outletAndVendor(store, r.get("vendor_id"));
        if (found == null) {
            JsonObject payload = Json.payload(400, "The store could not be found.");
            payload.addProperty("status", 0);
            return Json.wrap(payload);
        }
        JsonObject existing = favourite(store, Json.str(user, "id"), Json.str(found[0], "id"));
        JsonObject payload;
        if (existing != null) {
            store.list("store_favourites").remove(existing);
            payload = Json.payload(200, Json.str(found[0], "outlet_name") + " was removed from your favourites.");
            payload.addProperty("status", 0);
        } else {
            JsonObject row = new JsonObject();
            row.addProperty("id", store.nextId("store_favourites"));
            row.addProperty("user_id", Json.integer(user, "id"));
            row.addProperty("vendor_id", Json.integer(found[1], "id"));
            row.addProperty("outlet_id", Json.integer(found[0], "id"));
            row.addProperty("created_at", Json.now());
            store.list("store_favourites").add(row);
            payload = Json.payload(200, Json.str(found[0], "outlet_name") + " was added to your favourites.");
            payload.addProperty("status", 1);
        }
        return Json.wrap(payload);
    }

    /** store_review: the reviews of a store (store_id), only its outlet outlet_id when given; newest first. */
    private static Object reviews(StubServer server, StubServer.Request r) {
        Store store = server.store;
        JsonObject vendor = Json.byId(store, "vendors", r.get("store_id"));
        if (vendor == null) {
            return Json.response(400, "The store could not be found.");
        }
        String outletId = r.get("outlet_id").trim();
        List<JsonObject> reviews = new ArrayList<>();
        for (JsonObject review : Json.rows(store.filter("store_reviews", "vendor_id", Json.str(vendor, "id")))) {
            if (outletId.isEmpty() || outletId.equals(Json.str(review, "outlet_id"))) {
                reviews.add(review);
            }
        }
        reviews.sort(Comparator.comparing((JsonObject review) -> Json.str(review, "created_date")).reversed());
        JsonArray rows = new JsonArray();
        double sum = 0;
        for (JsonObject review : reviews) {
            JsonObject row = new JsonObject();
            row.addProperty("id", Json.integer(review, "id"));
            row.addProperty("image", Json.image(server, Json.str(review, "image")));
            row.addProperty("name", Json.str(review, "name"));
            row.addProperty("comments", Json.str(review, "comments"));
            row.addProperty("ratings", Json.integer(review, "ratings"));
            row.addProperty("created_date", Json.str(review, "created_date"));
            rows.add(row);
            sum += Json.number(review, "ratings");
        }
        JsonObject payload = Json.payload(200, rows.size() == 0 ? "No reviews yet." : rows.size() + " reviews");
        payload.addProperty("average_rating", Json.rating(sum, rows.size()));
        payload.add("review_list", rows);
        return Json.wrap(payload);
    }

    /** The average of the product's ratings (store list "product_ratings", "starrating"), or "0". */
    private static String productRating(Store store, String productId) {
        double sum = 0;
        int count = 0;
        for (JsonObject rating : Json.rows(store.filter("product_ratings", "product_id", productId))) {
            sum += Json.number(rating, "starrating");
            count++;
        }
        return Json.rating(sum, count);
    }

    /**
     * store_product_mob: a store's products, narrowed by its category (category_id, the store's
     * kind), product category (sub_category_id), child category (product_sub_category_id) and
     * name (product_name); each says how many the user has in the outlet's cart.
     */
    private static Object storeProducts(StubServer server, StubServer.Request r) {
        Store store = server.store;
        JsonObject vendor = Json.byId(store, "vendors", r.get("store_id"));
        if (vendor == null || !Json.active(vendor)) {
            return Json.response(400, "The store could not be found.");
        }
        String outletId = r.get("outlet_id").trim();
        JsonObject outlet;
        if (outletId.isEmpty()) {
            List<JsonObject> outlets = outletsOf(store, vendor, "", "");
            outlet = outlets.isEmpty() ? null : outlets.get(0);
        } else {
            outlet = Json.byId(store, "outlets", outletId);
            if (outlet == null || !Json.str(outlet, "vendor_id").equals(Json.str(vendor, "id"))) {
                return Json.response(400, "This outlet does not belong to " + Json.str(vendor, "vendor_name") + ".");
            }
        }
        if (!guestOrSignedIn(store, r)) {
            return Json.response(401, Account.unauthorisedMessage());
        }
        String userId = r.get("user_id").trim();
        String categoryId = r.get("category_id").trim();
        String storeCategoryId = r.get("sub_category_id").trim();
        String childId = r.get("product_sub_category_id").trim();
        String name = r.get("product_name").trim();
        JsonArray rows = new JsonArray();
        boolean kindFits = categoryId.isEmpty() || categoryId.equals(Json.str(vendor, "sub_category_id"));
        for (JsonObject product : Json.rows(store.filter("store_products", "vendor_id", Json.str(vendor, "id")))) {
            if (!kindFits || !Json.active(product)
                    || !(storeCategoryId.isEmpty() || storeCategoryId.equals(Json.str(product, "store_category_id")))
                    || !(childId.isEmpty() || childId.equals(Json.str(product, "child_category_id")))
                    || !(name.isEmpty() || Json.matches(Json.str(product, "product_name"), name))) {
                continue;
            }
            String id = Json.str(product, "id");
            JsonObject row = new JsonObject();
            row.addProperty("product_id", id);
            row.addProperty("product_name", Json.str(product, "product_name"));
            row.addProperty("vendor_id", Json.str(vendor, "id"));
            row.addProperty("outlet_id", Json.str(outlet, "id"));
            row.addProperty("outlet_name", Json.str(outlet, "outlet_name"));
            row.addProperty("product_image", Json.image(server, Json.str(product, "product_image")));
            row.addProperty("product_image_info", Json.image(server, Json.str(product, "product_image")));
            row.addProperty("product_image_zoom", Json.image(server, Json.str(product, "product_image")));
            row.addProperty("product_url", Json.str(product, "product_image").replace(".png", ""));
            row.addProperty("description", Json.str(product, "description"));
            row.addProperty("weight", Json.str(product, "weight"));
            row.addProperty("unit", Json.str(product, "unit"));
            row.addProperty("discount_price", Json.str(product, "discount_price"));
            row.addProperty("original_price", Json.str(product, "original_price"));
            row.addProperty("average_rating", productRating(store, id));
            row.addProperty("cart_count", userId.isEmpty() || outlet == null ? 0 : cartQuantity(store, userId, id, Json.str(outlet, "id")));
            row.add("ingred_type_list", product.getAsJsonArray("ingredient_types").deepCopy());
            rows.add(row);
        }
        JsonObject payload = Json.payload(200, rows.size() == 0 ? "No products found." : rows.size() + " products");
        payload.add("product_list", rows);
        return Json.wrap(payload);
    }

    /** prescription_upload (multipart): keeps a signed-in user's prescription picture (its size) for an outlet. */
    private static Object uploadPrescription(StubServer server, StubServer.Request r) {
        Store store = server.store;
        JsonObject user = Account.authorised(store, r, "user_id");
        if (user == null) {
            return Json.response(401, "Please sign in to upload a prescription.");
        }
        JsonObject[] found = outletAndVendor(store, r.get("outlet_id"));
        if (found == null || !Json.str(found[1], "id").equals(r.get("store_id").trim())) {
            return Json.response(400, "The store could not be found.");
        }
        byte[] file = r.files.isEmpty() ? null : r.files.values().iterator().next();
        if (file == null || file.length == 0) {
            return Json.response(400, "Please choose a picture of your prescription.");
        }
        int id = store.nextId("prescriptions");
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("user_id", Json.integer(user, "id"));
        row.addProperty("vendor_id", Json.integer(found[1], "id"));
        row.addProperty("outlet_id", Json.integer(found[0], "id"));
        row.addProperty("category_id", r.get("category_id").trim());
        row.addProperty("file_name", "prescription_" + id + ".jpg");
        row.addProperty("size", file.length);
        row.addProperty("status", "pending");
        row.addProperty("created_at", Json.now());
        store.list("prescriptions").add(row);
        JsonObject payload = Json.payload(200, "Your prescription has been uploaded. The pharmacist will check it with your order.");
        payload.addProperty("prescription_id", id);
        payload.addProperty("size", file.length);
        return Json.wrap(payload);
    }

    /** cart_count: how many units the signed-in user has in the cart (the qty of every "carts" row). */
    private static Object cartCount(StubServer server, StubServer.Request r) {
        Store store = server.store;
        JsonObject user = Account.authorised(store, r, "user_id");
        if (user == null) {
            JsonObject payload = Json.payload(401, Account.unauthorisedMessage());
            payload.addProperty("cart_count", 0);
            return Json.wrap(payload);
        }
        int count = 0;
        for (JsonObject row : Json.rows(store.filter("carts", "user_id", Json.str(user, "id")))) {
            count += Json.integer(row, "qty");
        }
        JsonObject payload = Json.payload(200, count + " items in your cart");
        payload.addProperty("cart_count", count);
        return Json.wrap(payload);
    }

    /** The ids of a comma separated text ("11, 12" gives [11, 12]). */
    private static List<String> ids(String text) {
        List<String> ids = new ArrayList<>();
        for (String id : text.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }
}
