/*
 * Part of the stub API server (a stand-in for the shop's server): the delivery address
 * endpoints. A user's addresses are the rows of the store list "addresses"; the first one a
 * user saves is their default. (address_type, the kinds of address, is served by Catalog.)
 */
package com.belrorix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.List;

final class Addresses {
    private Addresses() {
    }

    static void register(StubServer server) {
        server.route("get_address", r -> list(server, r));
        server.route("store_address", r -> save(server, r, false));
        server.route("update-address", r -> save(server, r, true));
        server.route("delete_address", r -> delete(server, r));
    }

    // ---- helpers other groups use ---------------------------------------------------------------

    /** The address as one line: "A-12-3, Lot 10, Jalan Bukit Bintang, 55100 Kuala Lumpur". */
    static String text(JsonObject address) {
        String flat = Json.str(address, "flat_number").trim();
        return flat.isEmpty() ? Json.str(address, "address") : flat + ", " + Json.str(address, "address");
    }

    /** The name of the address's type ("Home", "Office" ...), or "" without one. */
    static String typeName(Store store, JsonObject address) {
        return Json.str(Json.byId(store, "address_types", Json.str(address, "address_type")), "name");
    }

    // ---- endpoints ---------------------------------------------------------------------------

    private static JsonObject row(Store store, JsonObject address) {
        JsonObject row = new JsonObject();
        row.addProperty("address_id", Json.str(address, "id"));
        row.addProperty("address_type", typeName(store, address));
        row.addProperty("address_type_id", Json.str(address, "address_type"));
        row.addProperty("name", Json.str(address, "name"));
        row.addProperty("contact", Json.str(address, "contact"));
        row.addProperty("address", Json.str(address, "address"));
        row.addProperty("flat_number", Json.str(address, "flat_number"));
        row.addProperty("remark", Json.str(address, "remark"));
        row.addProperty("city_id", Json.str(address, "city_id"));
        row.addProperty("city_name", Json.str(Json.byId(store, "cities", Json.str(address, "city_id")), "city_name"));
        row.addProperty("latitude", Json.str(address, "latitude"));
        row.addProperty("longitude", Json.str(address, "longitude"));
        row.addProperty("is_default", Json.bool(address, "is_default") ? 1 : 0);
        return row;
    }

    /**
     * get_address (Authorization header or token field): the signed-in user's addresses, the
     * default first.
     */
    private static Object list(StubServer server, StubServer.Request r) {
        Store store = server.store;
        JsonObject user = Account.authorised(store, r, "user_id");
        if (user == null) {
            return Json.response(401, Account.unauthorisedMessage());
        }
        List<JsonObject> addresses = Json.rows(store.filter("addresses", "user_id", Json.str(user, "id")));
        addresses.sort((a, b) -> Boolean.compare(Json.bool(b, "is_default"), Json.bool(a, "is_default")));
        JsonArray rows = new JsonArray();
        for (JsonObject address : addresses) {
            rows.add(row(store, address));
        }
        JsonObject payload = Json.payload(200, rows.size() == 0 ? "You have no saved addresses yet." : rows.size() + " addresses");
        payload.add("address_list", rows);
        return Json.wrap(payload);
    }

    /** The address type of a field: its id or its name; the type "Other" (else the last) when empty. */
    private static JsonObject addressType(Store store, String value) {
        List<JsonObject> types = Json.rows(store.list("address_types"));
        String text = value.trim();
        for (JsonObject type : types) {
            if (!text.isEmpty() && (Json.str(type, "id").equals(text) || Json.str(type, "name").equalsIgnoreCase(text))) {
                return type;
            }
        }
        if (!text.isEmpty()) {
            return null;
        }
        for (JsonObject type : types) {
            if ("Other".equalsIgnoreCase(Json.str(type, "name"))) {
                return type;
            }
        }
        return types.isEmpty() ? null : types.get(types.size() - 1);
    }

    /** The text as a coordinate within the limit, NaN when empty, null when not a coordinate. */
    private static Double coordinate(String text, double limit) {
        if (text.trim().isEmpty()) {
            return Double.NaN;
        }
        try {
            double value = Double.parseDouble(text.trim());
            return Math.abs(value) <= limit ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The delivery location (zone) nearest the point, within 25 km, or null. */
    private static JsonObject nearestLocation(Store store, double lat, double lng) {
        JsonObject nearest = null;
        double best = Cart.MAX_KM;
        for (JsonObject location : Json.rows(store.list("locations"))) {
            double km = Cart.distanceKm(lat, lng, Json.number(location, "latitude"), Json.number(location, "longitude"));
            if (km <= best) {
                best = km;
                nearest = location;
            }
        }
        return nearest;
    }

    /**
     * store_address / update-address (address_id): name, contact (a phone number) and address
     * are required; the type ("address type") and city must be known ones when sent, and the
     * coordinates ("latitude", "longtitude") real ones.
     */
    private static Object save(StubServer server, StubServer.Request r, boolean update) {
        Store store = server.store;
        JsonObject user = Account.authorised(store, r, "user_id");
        if (user == null) {
            return Json.response(401, Account.unauthorisedMessage());
        }
        JsonObject address = null;
        if (update) {
            address = Json.byId(store, "addresses", r.get("address_id"));
            if (address == null || !Json.str(address, "user_id").equals(Json.str(user, "id"))) {
                return Json.response(400, "The address could not be found.");
            }
        }
        String name = r.get("name").trim();
        String text = r.get("address").trim();
        if (name.isEmpty()) {
            return Json.response(400, "Please enter the receiver's name.");
        }
        if (r.get("contact").trim().isEmpty()) {
            return Json.response(400, "Please enter a contact number.");
        }
        String contact = Account.normalisePhone(r.get("contact"));
        if (contact == null) {
            return Json.response(400, "Please enter a valid contact number.");
        }
        if (text.isEmpty()) {
            return Json.response(400, "Please enter the address.");
        }
        JsonObject type = addressType(store, r.get("address type"));
        if (type == null) {
            return Json.response(400, "Please choose the address type.");
        }
        String cityId = r.get("city_id").trim();
        JsonObject city = cityId.isEmpty() ? null : Json.byId(store, "cities", cityId);
        if (!cityId.isEmpty() && city == null) {
            return Json.response(400, "Please choose your city again.");
        }
        String longitude = r.fields.containsKey("longtitude") ? r.get("longtitude") : r.get("longitude");
        Double lat = coordinate(r.get("latitude"), 90);
        Double lng = coordinate(longitude, 180);
        if (lat == null || lng == null || lat.isNaN() != lng.isNaN()) {
            return Json.response(400, "The location of the address could not be read. Please pick it on the map again.");
        }
        boolean created = address == null;
        if (created) {
            address = new JsonObject();
            address.addProperty("id", store.nextId("addresses"));
            address.addProperty("user_id", Json.integer(user, "id"));
            address.addProperty("is_default", store.filter("addresses", "user_id", Json.str(user, "id")).size() == 0);
            address.addProperty("created_at", Json.now());
            store.list("addresses").add(address);
        }
        address.addProperty("address_type", Json.integer(type, "id"));
        address.addProperty("name", name);
        address.addProperty("contact", contact);
        address.addProperty("address", text);
        address.addProperty("flat_number", r.get("flat_number").trim());
        address.addProperty("remark", r.get("remark").trim());
        if (city == null) {
            address.add("city_id", JsonNull.INSTANCE);
        } else {
            address.addProperty("city_id", Json.integer(city, "id"));
        }
        JsonObject location = lat.isNaN() ? null : nearestLocation(store, lat, lng);
        if (lat.isNaN()) {
            address.add("latitude", JsonNull.INSTANCE);
            address.add("longitude", JsonNull.INSTANCE);
        } else {
            address.addProperty("latitude", lat);
            address.addProperty("longitude", lng);
        }
        if (location == null) {
            address.add("location_id", JsonNull.INSTANCE);
        } else {
            address.addProperty("location_id", Json.integer(location, "id"));
            if (city == null) {
                address.addProperty("city_id", Json.integer(location, "city_id"));
            }
        }
        address.addProperty("updated_at", Json.now());
        JsonObject payload = Json.payload(200, created ? "Your address has been saved." : "Your address has been updated.");
        payload.addProperty("address_id", Json.str(address, "id"));
        return Json.wrap(payload);
    }

    /**
     * delete_address: with the Authorization header the address is "address_id"; the other form
     * sends only user_id and the key "address id". A deleted default hands its place to the
     * user's oldest other address.
     */
    private static Object delete(StubServer server, StubServer.Request r) {
        Store store = server.store;
        boolean header = r.authorization != null && !r.authorization.trim().isEmpty();
        JsonObject user = header ? Account.authorised(store, r, "user_id") : Json.byId(store, "users", r.get("user_id"));
        if (user == null) {
            return Json.response(401, Account.unauthorisedMessage());
        }
        String id = r.fields.containsKey("address id") ? r.get("address id") : r.get("address_id");
        JsonObject address = Json.byId(store, "addresses", id);
        if (address == null || !Json.str(address, "user_id").equals(Json.str(user, "id"))) {
            return Json.response(400, "The address could not be found.");
        }
        store.list("addresses").remove(address);
        if (Json.bool(address, "is_default")) {
            List<JsonObject> left = Json.rows(store.filter("addresses", "user_id", Json.str(user, "id")));
            if (!left.isEmpty()) {
                left.get(0).addProperty("is_default", true);
            }
        }
        return Json.response(200, "The address has been deleted.");
    }
}
