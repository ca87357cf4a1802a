/*
 * Part of the stub API server (a stand-in for the shop's server): the catalogue endpoints of the
 * home screen and the product pages (brands, series, products and their variants, deals,
 * wishlist, compare, search), plus the read-only lists around them (offers, FAQ and CMS pages,
 * cities and locations, payment gateways, address types).
 */
package com.belrorix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Catalog {
    /** How many products a user may compare at once. */
    private static final int MAX_COMPARE = 2;

    private Catalog() {
    }

    static void register(StubServer server) {
        server.route("banners", r -> banners(server));
        server.route("homescreen", r -> homescreen(server));
        server.route("get-deal-products", r -> dealProducts(server, r));
        server.route("category-view", r -> brandView(server, r));
        server.route("add-to-wishlist", r -> addToWishlist(server, r));
        server.route("remove-from-wishlist", r -> removeFromWishlist(server, r));
        server.route("wishlist", r -> wishlist(server, r));
        server.route("product-view", r -> productView(server, r));
        server.route("variants_detail", r -> variantDetail(server, r));
        server.route("search", r -> search(server, r));
        server.route("comparison-add", r -> addComparison(server, r));
        server.route("comparison-list", r -> comparisonList(server, r));
        server.route("comparison-delete", r -> deleteComparison(server, r));
        server.route("product_list", r -> productList(server, r));
        server.route("locationlist", r -> locationList(server, r));
        server.route("payment_gateway_list", r -> paymentGateways(server));
        server.route("address_type", r -> addressTypes(server));
        routeByLanguage(server, "getoffers_list", r -> offers(server));
        routeByLanguage(server, "cms-faq-list", r -> faqList(server));
        routeByLanguage(server, "getcity", r -> cities(server));
        for (JsonObject faq : Json.rows(server.store.list("faqs"))) {
            String id = Json.str(faq, "id");
            server.route(Json.str(faq, "url_index"), r -> cmsPage(server, "faqs", id));
        }
        for (JsonObject page : Json.rows(server.store.list("cms"))) {
            String id = Json.str(page, "id");
            server.route("cms-page/" + Json.str(page, "url_key"), r -> cmsPage(server, "cms", id));
        }
    }

    /** Routes "<prefix>/<language>" for each language the store knows, by id and by code. */
    private static void routeByLanguage(StubServer server, String prefix, StubServer.Handler handler) {
        for (JsonObject language : Json.rows(server.store.list("languages"))) {
            server.route(prefix + "/" + Json.str(language, "id"), handler);
            server.route(prefix + "/" + Json.str(language, "code"), handler);
        }
    }

    // ---- catalogue look-ups other groups use --------------------------------------------------

    static JsonObject product(Store store, String id) {
        JsonObject product = Json.byId(store, "products", id);
        return product != null && Json.active(product) ? product : null;
    }

    static List<JsonObject> variants(JsonObject product) {
        return Json.rows(product.getAsJsonArray("variants"));
    }

    /** The product's variant of that id, or its first variant when the id is empty; null if unknown. */
    static JsonObject variant(JsonObject product, String variantId) {
        List<JsonObject> variants = variants(product);
        if (variantId == null || variantId.trim().isEmpty() || "null".equals(variantId.trim())) {
            return variants.isEmpty() ? null : variants.get(0);
        }
        for (JsonObject variant : variants) {
            if (Json.str(variant, "id").equals(variantId.trim())) {
                return variant;
            }
        }
        return null;
    }

    /** The price the variant sells at today: a current deal's price, else its offer price. */
    static String price(Store store, JsonObject variant) {
        JsonObject deal = deal(store, variant);
        return deal != null ? Json.str(deal, "deal_price") : Json.str(variant, "offer_price");
    }

    private static JsonObject deal(Store store, JsonObject variant) {
        for (JsonObject deal : Json.rows(store.filter("deals", "product_variant_id", Json.str(variant, "id")))) {
            if (Json.current(deal)) {
                return deal;
            }
        }
        return null;
    }

    private static String brandName(Store store, JsonObject product) {
        return Json.str(Json.byId(store, "brands", Json.str(product, "brand_id")), "category_name");
    }

    /** The user's wishlist row of the variant, or null. */
    private static JsonObject wished(Store store, String userId, JsonObject variant) {
        if (userId == null || userId.isEmpty()) {
            return null;
        }
        for (JsonObject row : Json.rows(store.filter("wishlist", "user_id", userId))) {
            if (Json.str(row, "product_variant_id").equals(Json.str(variant, "id"))) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject colour(Store store, String id) {
        return Json.byId(store, "colors", id);
    }

    /** The numeric part of a storage size: "128GB" and "128" both give "128". */
    private static String storageKey(String storage) {
        return storage == null ? "" : storage.replaceAll("[^0-9]", "");
    }

    private static int storageSize(String storage) {
        String digits = storageKey(storage);
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    // ---- home ---------------------------------------------------------------------------------

    /** banners: the live home banners, each with what its type opens (link, brand or product). */
    private static Object banners(StubServer server) {
        Store store = server.store;
        JsonArray banners = new JsonArray();
        List<JsonObject> rows = Json.rows(store.list("banners"));
        rows.sort(Comparator.comparingInt(b -> Json.integer(b, "sort_order")));
        for (JsonObject row : rows) {
            if (!Json.active(row)) {
                continue;
            }
            JsonObject banner = new JsonObject();
            banner.addProperty("banner_id", Json.integer(row, "id"));
            banner.addProperty("banner_title", Json.str(row, "banner_title"));
            banner.addProperty("banner_image", Json.image(server, Json.str(row, "banner_image")));
            int type = Json.integer(row, "banner_type");
            banner.addProperty("banner_type", type);
            banner.addProperty("banner_link", Json.str(row, "banner_link"));
            if (type == 3) {
                JsonObject brand = Json.byId(store, "brands", Json.str(row, "category_id"));
                if (brand == null || !Json.active(brand)) {
                    continue;
                }
                banner.addProperty("category_id", Json.str(brand, "id"));
                banner.addProperty("category_name", Json.str(brand, "category_name"));
                banner.addProperty("category_logo", Json.image(server, Json.str(brand, "logo_image")));
            } else if (type == 4) {
                JsonObject product = product(store, Json.str(row, "product_id"));
                JsonObject variant = product == null ? null : variant(product, Json.str(row, "product_variant_id"));
                if (variant == null) {
                    continue;
                }
                banner.addProperty("product_id", Json.str(product, "id"));
                banner.addProperty("product_variants_id", Json.integer(variant, "id"));
                banner.addProperty("product_series_id", Json.integer(product, "series_id"));
                banner.addProperty("product_name", Json.str(product, "product_name"));
                banner.addProperty("vendor_id", Json.integer(product, "vendor_id"));
                banner.addProperty("outlet_id", Json.integer(product, "outlet_id"));
            }
            banners.add(banner);
        }
        JsonObject payload = Json.payload(200, banners.size() + " banners");
        payload.add("banners", banners);
        return Json.wrap(payload);
    }

    private static JsonArray brandRows(StubServer server) {
        List<JsonObject> brands = Json.rows(server.store.list("brands"));
        brands.sort(Comparator.comparingInt(b -> Json.integer(b, "sort_order")));
        JsonArray rows = new JsonArray();
        for (JsonObject brand : brands) {
            if (!Json.active(brand)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", Json.integer(brand, "id"));
            row.addProperty("category_name", Json.str(brand, "category_name"));
            row.addProperty("logo_image", Json.image(server, Json.str(brand, "logo_image")));
            row.addProperty("banner_image", Json.image(server, Json.str(brand, "banner_image")));
            rows.add(row);
        }
        return rows;
    }

    /** homescreen: the brand grid ("data") and the current offers' images ("banner_list"). */
    private static Object homescreen(StubServer server) {
        JsonObject payload = Json.payload(200, "Home screen");
        payload.add("data", brandRows(server));
        payload.add("banner_list", offerRows(server));
        return Json.wrap(payload);
    }

    /**
     * get-deal-products: today's deals (at most TakeCount) in a known language (id or code), with
     * the hearts of the user userId; "store_list" names the stores selling them.
     */
    private static Object dealProducts(StubServer server, StubServer.Request r) {
        Store store = server.store;
        String language = r.get("language").trim();
        if (store.find("languages", "id", language) == null && store.find("languages", "code", language) == null) {
            return Json.response(400, "Please choose a supported language.");
        }
        String userId = r.get("userId").trim();
        int take = r.getInt("TakeCount", 0);
        JsonArray products = new JsonArray();
        Map<String, JsonObject> vendors = new LinkedHashMap<>();
        for (JsonObject deal : Json.rows(store.list("deals"))) {
            JsonObject product = product(store, Json.str(deal, "product_id"));
            JsonObject variant = product == null ? null : variant(product, Json.str(deal, "product_variant_id"));
            if (variant == null || !Json.current(deal) || (take > 0 && products.size() >= take)) {
                continue;
            }
            JsonObject wish = wished(store, userId, variant);
            JsonObject row = new JsonObject();
            row.addProperty("deal_id", Json.integer(deal, "id"));
            row.addProperty("product_id", Json.str(product, "id"));
            row.addProperty("product_variant_id", Json.str(variant, "id"));
            row.addProperty("product_series_id", Json.str(product, "series_id"));
            row.addProperty("product_name", Json.str(product, "product_name"));
            row.addProperty("product_image", Json.image(server, Json.str(product, "product_image")));
            row.addProperty("discount_price", Json.str(deal, "deal_price"));
            row.addProperty("offer_price", Json.str(variant, "offer_price"));
            row.addProperty("actual_price", Json.str(variant, "actual_price"));
            row.addProperty("vendor_id", Json.str(product, "vendor_id"));
            row.addProperty("outlet_id", Json.str(product, "outlet_id"));
            row.addProperty("deal_end_date", Json.str(deal, "end_date"));
            row.addProperty("favorite_status", wish == null ? "0" : "1");
            row.addProperty("favorite_id", wish == null ? "" : Json.str(wish, "id"));
            products.add(row);
            JsonObject vendor = Json.byId(store, "vendors", Json.str(product, "vendor_id"));
            if (vendor != null) {
                vendors.put(Json.str(vendor, "id"), vendor);
            }
        }
        JsonArray storeList = new JsonArray();
        for (JsonObject vendor : vendors.values()) {
            storeList.add(Stores.storeRow(server, vendor, Stores.outletsOf(store, vendor, "", "")));
        }
        JsonObject payload = Json.payload(200, products.size() + " deals today");
        payload.add("product_list", products);
        payload.add("store_list", storeList);
        return Json.wrap(payload);
    }

    /** category-view: a brand's product types and products, with the hearts of the user userId. */
    private static Object brandView(StubServer server, StubServer.Request r) {
        Store store = server.store;
        JsonObject brand = Json.byId(store, "brands", r.get("brandId"));
        if (brand == null || !Json.active(brand)) {
            return Json.response(400, "The brand could not be found.");
        }
        String userId = r.get("userId").trim();
        JsonArray products = new JsonArray();
        Map<String, JsonObject> types = new LinkedHashMap<>();
        for (JsonObject product : Json.rows(store.filter("products", "brand_id", Json.str(brand, "id")))) {
            if (!Json.active(product) || variants(product).isEmpty()) {
                continue;
            }
            products.add(gridProduct(server, userId, product));
            JsonObject type = Json.byId(store, "product_types", Json.str(product, "type_id"));
            if (type != null) {
                types.put(Json.str(type, "id"), type);
            }
        }
        JsonArray brandTypes = new JsonArray();
        for (JsonObject type : types.values()) {
            JsonObject row = new JsonObject();
            row.addProperty("category_id", Json.str(type, "id"));
            row.addProperty("category_name", Json.str(type, "category_name"));
            row.addProperty("category_image", Json.image(server, Json.str(type, "category_image")));
            brandTypes.add(row);
        }
        JsonObject payload = Json.payload(200, Json.str(brand, "category_name"));
        payload.addProperty("brand_id", Json.str(brand, "id"));
        payload.addProperty("brand_name", Json.str(brand, "category_name"));
        payload.addProperty("logo_image", Json.image(server, Json.str(brand, "logo_image")));
        payload.addProperty("banner_image", Json.image(server, Json.str(brand, "banner_image")));
        payload.add("brand_types", brandTypes);
        payload.add("products", products);
        return Json.wrap(payload);
    }

    /** A product as the product grids show it: current_product and list_variants, with the hearts of userId. */
    private static JsonObject gridProduct(StubServer server, String userId, JsonObject product) {
        Store store = server.store;
        JsonArray listVariants = new JsonArray();
        boolean anyWished = false;
        for (JsonObject variant : variants(product)) {
            JsonObject wish = wished(store, userId, variant);
            anyWished |= wish != null;
            JsonObject row = new JsonObject();
            row.addProperty("product_variant_id", Json.str(variant, "id"));
            row.addProperty("offer_price", price(store, variant));
            row.addProperty("actual_price", Json.str(variant, "actual_price"));
            row.addProperty("favourite_status", wish == null ? "0" : "1");
            row.addProperty("favorite_id", wish == null ? "" : Json.str(wish, "id"));
            listVariants.add(row);
        }
        JsonObject current = new JsonObject();
        current.addProperty("product_id", Json.str(product, "id"));
        current.addProperty("product_series_id", Json.str(product, "series_id"));
        current.addProperty("category_id", Json.str(product, "type_id"));
        current.addProperty("product_name", Json.str(product, "product_name"));
        current.addProperty("product_image", Json.image(server, Json.str(product, "product_image")));
        current.addProperty("favorite_status", anyWished ? "1" : "0");
        JsonObject item = new JsonObject();
        item.add("current_product", current);
        item.add("list_variants", listVariants);
        return item;
    }

    // ---- wishlist -----------------------------------------------------------------------------

    /** A signed-in user whose id is the field userIdKey, or a 401 refusal ({"message":..}). */
    private static JsonObject signedIn(Store store, StubServer.Request r, String userIdKey) throws StubServer.ApiError {
        JsonObject user = Account.authorised(store, r, userIdKey);
        if (user == null) {
            throw new StubServer.ApiError(401, Account.unauthorisedMessage());
        }
        return user;
    }

    /** add-to-wishlist: the product variant (its first one when none is named) joins the user's wishlist. */
    private static Object addToWishlist(StubServer server, StubServer.Request r) throws StubServer.ApiError {
        Store store = server.store;
        JsonObject user = signedIn(store, r, "userId");
        JsonObject product = product(store, r.get("productId"));
        if (product == null) {
            throw new StubServer.ApiError(400, "The product could not be found.");
        }
        JsonObject variant = variant(product, r.get("productVariantId"));
        if (variant == null) {
            throw new StubServer.ApiError(400, "The product variant could not be found.");
        }
        if (wished(store, Json.str(user, "id"), variant) != null) {
            throw new StubServer.ApiError(400, "This product is already in your wishlist.");
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", store.nextId("wishlist"));
        row.addProperty("user_id", Json.integer(user, "id"));
        row.addProperty("product_id", Json.integer(product, "id"));
        row.addProperty("product_variant_id", Json.integer(variant, "id"));
        row.addProperty("created_at", Json.now());
        store.list("wishlist").add(row);
        JsonObject reply = StubServer.ok("The product has been added to your wishlist.");
        reply.addProperty("wishlist_id", Json.integer(row, "id"));
        return reply;
    }

    /** remove-from-wishlist: only the signed-in user's own rows. */
    private static Object removeFromWishlist(StubServer server, StubServer.Request r) throws StubServer.ApiError {
        Store store = server.store;
        JsonObject user = signedIn(store, r, "userId");
        JsonObject row = Json.byId(store, "wishlist", r.get("wishlistId"));
        if (row == null || !Json.str(row, "user_id").equals(Json.str(user, "id"))) {
            throw new StubServer.ApiError(400, "This product is not in your wishlist.");
        }
        store.list("wishlist").remove(row);
        return StubServer.ok("The product has been removed from your wishlist.");
    }

    /** wishlist: the signed-in user's wishlist, newest first, at today's prices. */
    private static Object wishlist(StubServer server, StubServer.Request r) throws StubServer.ApiError {
        Store store = server.store;
        JsonObject user = signedIn(store, r, "userId");
        JsonArray rows = new JsonArray();
        List<JsonObject> wished = Json.rows(store.filter("wishlist", "user_id", Json.str(user, "id")));
        wished.sort(Comparator.comparingInt((JsonObject w) -> Json.integer(w, "id")).reversed());
        for (JsonObject wish : wished) {
            JsonObject product = product(store, Json.str(wish, "product_id"));
            JsonObject variant = product == null ? null : variant(product, Json.str(wish, "product_variant_id"));
            if (variant == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("wishlist_id", Json.integer(wish, "id"));
            row.addProperty("product_id", Json.integer(product, "id"));
            row.addProperty("product_variant_id", Json.integer(variant, "id"));
            row.addProperty("product_series_id", Json.str(product, "series_id"));
            row.addProperty("product_name", Json.str(product, "product_name"));
            row.addProperty("product_image", Json.image(server, Json.str(product, "product_image")));
            row.addProperty("discount_price", price(store, variant));
            row.addProperty("actual_price", Json.str(variant, "actual_price"));
            row.addProperty("vendor_id", Json.str(product, "vendor_id"));
            row.addProperty("outlet_id", Json.str(product, "outlet_id"));
            rows.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("httpCode", "200");
        reply.addProperty("message", rows.size() == 0 ? "Your wishlist is empty." : rows.size() + " products in your wishlist");
        reply.add("response", rows);
        return reply;
    }

    // ---- product pages ------------------------------------------------------------------------

    private static JsonObject variantRow(Store store, JsonObject product, JsonObject variant) {
        JsonObject row = new JsonObject();
        row.addProperty("product_id", Json.str(product, "id"));
        row.addProperty("product_variant_id", Json.str(variant, "id"));
        row.addProperty("product_name", Json.str(product, "product_name"));
        row.addProperty("variant_sku", Json.str(variant, "sku"));
        row.addProperty("specifications", Json.str(product, "specifications"));
        row.addProperty("screen_size", Json.str(product, "screen_size"));
        row.addProperty("color_id", Json.str(variant, "color_id"));
        row.addProperty("internal_storage", Json.str(variant, "internal_storage"));
        row.addProperty("ram", Json.str(variant, "ram"));
        row.addProperty("offer_price", price(store, variant));
        row.addProperty("actual_price", Json.str(variant, "actual_price"));
        return row;
    }

    /**
     * The distinct colours of the variants, the chosen variant's colour first, as
     * {id,name,color_code}.
     */
    private static JsonArray colourOptions(Store store, List<JsonObject> variants, JsonObject chosen) {
        List<String> ids = new ArrayList<>();
        if (chosen != null) {
            ids.add(Json.str(chosen, "color_id"));
        }
        for (JsonObject variant : variants) {
            if (!ids.contains(Json.str(variant, "color_id"))) {
                ids.add(Json.str(variant, "color_id"));
            }
        }
        JsonArray colours = new JsonArray();
        for (String id : ids) {
            JsonObject colour = colour(store, id);
            if (colour != null) {
                JsonObject row = new JsonObject();
                row.addProperty("id", Json.str(colour, "id"));
                row.addProperty("name", Json.str(colour, "name"));
                row.addProperty("color_code", Json.str(colour, "color_code"));
                colours.add(row);
            }
        }
        return colours;
    }

    /**
     * The distinct storage sizes of the variants, smallest first but the chosen variant's first,
     * into storages as {value}; rams gets the RAM of each size at the same position.
     */
    private static void storageOptions(List<JsonObject> variants, JsonObject chosen, JsonArray storages, JsonArray rams) {
        List<JsonObject> sorted = new ArrayList<>(variants);
        sorted.sort(Comparator.comparingInt(v -> storageSize(Json.str(v, "internal_storage"))));
        if (chosen != null) {
            sorted.remove(chosen);
            sorted.add(0, chosen);
        }
        List<String> seen = new ArrayList<>();
        for (JsonObject variant : sorted) {
            String storage = Json.str(variant, "internal_storage");
            if (seen.contains(storage)) {
                continue;
            }
            seen.add(storage);
            JsonObject value = new JsonObject();
            value.addProperty("value", storage);
            storages.add(value);
            JsonObject ram = new JsonObject();
            ram.addProperty("value", Json.str(variant, "ram"));
            rams.add(ram);
        }
    }

    /**
     * product-view: the models of a series (productSeriesId, else the series of productId), the
     * brand's series strip, and the options of the current model (productId when it is in the
     * series, else the series' first model).
     */
    private static Object productView(StubServer server, StubServer.Request r) throws StubServer.ApiError {
        Store store = server.store;
        JsonObject product = product(store, r.get("productId"));
        JsonObject series = Json.byId(store, "series", r.get("productSeriesId"));
        if (series == null && product != null) {
            series = Json.byId(store, "series", Json.str(product, "series_id"));
        }
        if (series == null) {
            throw new StubServer.ApiError(400, "The product could not be found.");
        }
        List<JsonObject> models = new ArrayList<>();
        for (JsonObject model : Json.rows(store.filter("products", "series_id", Json.str(series, "id")))) {
            if (Json.active(model) && !variants(model).isEmpty()) {
                models.add(model);
            }
        }
        if (models.isEmpty()) {
            throw new StubServer.ApiError(400, "There are no products in " + Json.str(series, "name") + " yet.");
        }
        JsonObject current = product != null && models.contains(product) ? product : models.get(0);
        models.remove(current);
        models.add(0, current);

        JsonArray variantRows = new JsonArray();
        JsonArray productsList = new JsonArray();
        for (JsonObject model : models) {
            JsonArray modelVariants = new JsonArray();
            for (JsonObject variant : variants(model)) {
                variantRows.add(variantRow(store, model, variant));
                modelVariants.add(variantRow(store, model, variant));
            }
            JsonObject summary = new JsonObject();
            summary.addProperty("product_id", Json.str(model, "id"));
            summary.addProperty("product_name", Json.str(model, "product_name"));
            summary.addProperty("product_image", Json.image(server, Json.str(model, "product_image")));
            summary.addProperty("product_series_id", Json.str(model, "series_id"));
            summary.addProperty("vendor_id", Json.str(model, "vendor_id"));
            summary.addProperty("outlet_id", Json.str(model, "outlet_id"));
            JsonObject item = new JsonObject();
            item.add("product_list", summary);
            item.add("variants", modelVariants);
            productsList.add(item);
        }
        JsonArray seriesRows = new JsonArray();
        for (JsonObject row : Json.rows(store.filter("series", "brand_id", Json.str(series, "brand_id")))) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Json.str(row, "id"));
            item.addProperty("name", Json.str(row, "name"));
            item.addProperty("image", Json.image(server, Json.str(row, "image")));
            item.addProperty("status", Json.str(row, "status"));
            seriesRows.add(item);
        }
        JsonObject currentRow = new JsonObject();
        currentRow.addProperty("product_id", Json.str(current, "id"));
        currentRow.addProperty("product_name", Json.str(current, "product_name"));
        currentRow.addProperty("product_series_id", Json.str(current, "series_id"));
        currentRow.addProperty("brand_id", Json.str(current, "brand_id"));
        currentRow.addProperty("brand_name", brandName(store, current));
        currentRow.addProperty("description", Json.str(current, "description"));
        currentRow.addProperty("product_image", Json.image(server, Json.str(current, "product_image")));
        currentRow.addProperty("product_info_image", Json.image(server, Json.str(current, "product_info_image")));

        JsonObject products = new JsonObject();
        products.add("current_product", currentRow);
        products.add("variants", variantRows);
        products.add("series", seriesRows);
        JsonObject options = new JsonObject();
        JsonArray storages = new JsonArray();
        JsonArray rams = new JsonArray();
        storageOptions(variants(current), null, storages, rams);
        options.add("ram", rams);
        options.add("colors", colourOptions(store, variants(current), null));
        options.add("internal_storage", storages);
        JsonObject detail = new JsonObject();
        detail.add("products", products);
        detail.add("variant_options", options);
        detail.add("products_list", productsList);
        JsonObject reply = new JsonObject();
        reply.addProperty("httpCode", 200);
        reply.addProperty("message", Json.str(current, "product_name"));
        reply.add("response", detail);
        return reply;
    }

    /**
     * variants_detail: the product's variant of colour id "color" and storage "storage" ("128" or
     * "128GB"); when no variant has both, one of that storage, else one of that colour. Its colours
     * are those that its storage comes in.
     */
    private static Object variantDetail(StubServer server, StubServer.Request r) throws StubServer.ApiError {
        Store store = server.store;
        JsonObject product = product(store, r.get("productId"));
        if (product == null) {
            throw new StubServer.ApiError(400, "The product could not be found.");
        }
        String colourId = r.get("color").trim();
        if ("null".equals(colourId)) {
            colourId = "";
        }
        String storage = storageKey(r.get("storage"));
        if ("0".equals(storage)) {
            storage = "";
        }
        JsonObject both = null;
        JsonObject byStorage = null;
        JsonObject byColour = null;
        for (JsonObject variant : variants(product)) {
            boolean colourFits = colourId.isEmpty() || colourId.equals(Json.str(variant, "color_id"));
            boolean storageFits = storage.isEmpty() || storage.equals(storageKey(Json.str(variant, "internal_storage")));
            if (colourFits && storageFits && both == null) {
                both = variant;
            }
            if (storageFits && byStorage == null) {
                byStorage = variant;
            }
            if (colourFits && byColour == null) {
                byColour = variant;
            }
        }
        JsonObject chosen = both != null ? both : byStorage != null ? byStorage : byColour;
        if (chosen == null) {
            throw new StubServer.ApiError(400, "This variant of " + Json.str(product, "product_name") + " is not available.");
        }
        JsonObject row = variantRow(store, product, chosen);
        row.remove("ram");
        row.remove("internal_storage");
        row.addProperty("variant_ram", Json.str(chosen, "ram"));
        row.addProperty("variant_storage", Json.str(chosen, "internal_storage"));
        List<JsonObject> sameStorage = new ArrayList<>();
        for (JsonObject variant : variants(product)) {
            if (Json.str(variant, "internal_storage").equals(Json.str(chosen, "internal_storage"))) {
                sameStorage.add(variant);
            }
        }
        row.add("colors", colourOptions(store, sameStorage, chosen));
        JsonArray storages = new JsonArray();
        JsonArray rams = new JsonArray();
        storageOptions(variants(product), chosen, storages, rams);
        row.add("ram", rams);
        row.add("internal_storage", storages);
        JsonArray images = new JsonArray();
        for (JsonElement image : chosen.getAsJsonArray("images")) {
            images.add(Json.image(server, image.getAsString()));
        }
        row.add("product_images", images);
        JsonArray list = new JsonArray();
        list.add(row);
        JsonObject reply = new JsonObject();
        reply.addProperty("httpCode", 200);
        reply.addProperty("message", Json.str(chosen, "sku"));
        reply.add("response", list);
        return reply;
    }

    /** search: products whose name, brand or series contains the keyword. */
    private static Object search(StubServer server, StubServer.Request r) throws StubServer.ApiError {
        Store store = server.store;
        String keyword = r.get("keyword").trim();
        if (keyword.isEmpty()) {
            throw new StubServer.ApiError(400, "Please type a product name to search.");
        }
        JsonArray products = new JsonArray();
        for (JsonObject product : Json.rows(store.list("products"))) {
            JsonObject series = Json.byId(store, "series", Json.str(product, "series_id"));
            String text = Json.str(product, "product_name") + " " + brandName(store, product) + " " + Json.str(series, "name");
            JsonObject variant = Json.active(product) ? variant(product, "") : null;
            if (variant == null || !Json.matches(text, keyword)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("product_id", Json.str(product, "id"));
            row.addProperty("variant_id", Json.str(variant, "id"));
            row.addProperty("product_series_id", Json.str(product, "series_id"));
            row.addProperty("product_title", Json.str(product, "product_name"));
            row.addProperty("brand_name", brandName(store, product));
            row.addProperty("product_image", Json.image(server, Json.str(product, "product_image")));
            row.addProperty("offer_price", price(store, variant));
            products.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("products", products);
        JsonObject reply = new JsonObject();
        reply.addProperty("httpCode", 200);
        reply.addProperty("message", products.size() + " products found");
        reply.add("response", result);
        return reply;
    }

    // ---- compare ------------------------------------------------------------------------------

    /** comparison-add: at most two distinct variants per user. */
    private static Object addComparison(StubServer server, StubServer.Request r) throws StubServer.ApiError {
        Store store = server.store;
        JsonObject user = signedIn(store, r, "userId");
        JsonObject product = product(store, r.get("productId"));
        JsonObject variant = product == null ? null : variant(product, r.get("productVariantId"));
        if (variant == null) {
            throw new StubServer.ApiError(400, "The product could not be found.");
        }
        List<JsonObject> compared = Json.rows(store.filter("comparisons", "user_id", Json.str(user, "id")));
        for (JsonObject row : compared) {
            if (Json.str(row, "product_variant_id").equals(Json.str(variant, "id"))) {
                throw new StubServer.ApiError(400, "This product is already in your compare list.");
            }
        }
        if (compared.size() >= MAX_COMPARE) {
            throw new StubServer.ApiError(400, "You can compare only " + MAX_COMPARE + " products at a time. Remove one first.");
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", store.nextId("comparisons"));
        row.addProperty("user_id", Json.integer(user, "id"));
        row.addProperty("product_id", Json.integer(product, "id"));
        row.addProperty("product_variant_id", Json.integer(variant, "id"));
        row.addProperty("created_at", Json.now());
        store.list("comparisons").add(row);
        JsonObject reply = StubServer.ok("The product has been added to your compare list.");
        reply.addProperty("comparison_id", Json.integer(row, "id"));
        return reply;
    }

    /** The user's compared variants with the details a comparison shows. */
    private static JsonArray comparedRows(StubServer server, JsonObject user) {
        Store store = server.store;
        JsonArray rows = new JsonArray();
        for (JsonObject compared : Json.rows(store.filter("comparisons", "user_id", Json.str(user, "id")))) {
            JsonObject product = product(store, Json.str(compared, "product_id"));
            JsonObject variant = product == null ? null : variant(product, Json.str(compared, "product_variant_id"));
            if (variant == null) {
                continue;
            }
            JsonObject brand = Json.byId(store, "brands", Json.str(product, "brand_id"));
            JsonObject row = new JsonObject();
            row.addProperty("comparison_id", Json.integer(compared, "id"));
            row.addProperty("product_id", Json.str(product, "id"));
            row.addProperty("product_variant_id", Json.str(variant, "id"));
            row.addProperty("product_name", Json.str(product, "product_name"));
            row.addProperty("main_image", Json.image(server, Json.str(product, "product_image")));
            row.addProperty("category_image", Json.image(server, Json.str(brand, "logo_image")));
            row.addProperty("brand_name", Json.str(brand, "category_name"));
            row.addProperty("actual_price", price(store, variant));
            row.addProperty("specifications", Json.str(product, "specifications"));
            row.addProperty("internal_storage", Json.str(variant, "internal_storage"));
            row.addProperty("ram", Json.str(variant, "ram"));
            row.addProperty("color", Json.str(colour(store, Json.str(variant, "color_id")), "name"));
            row.addProperty("weight_value", Json.str(product, "weight_value"));
            row.addProperty("screen_size", Json.str(product, "screen_size"));
            rows.add(row);
        }
        return rows;
    }

    /** comparison-list: the signed-in user's compare list. */
    private static Object comparisonList(StubServer server, StubServer.Request r) throws StubServer.ApiError {
        JsonObject user = signedIn(server.store, r, "userId");
        JsonArray rows = comparedRows(server, user);
        JsonObject reply = new JsonObject();
        reply.addProperty("httpCode", "200");
        reply.addProperty("message", rows.size() + " products to compare");
        reply.add("response", rows);
        return reply;
    }

    /** comparison-delete: removes one of the user's own compare rows. */
    private static Object deleteComparison(StubServer server, StubServer.Request r) throws StubServer.ApiError {
        Store store = server.store;
        JsonObject user = signedIn(store, r, "userId");
        JsonObject row = Json.byId(store, "comparisons", r.get("comparisonId"));
        if (row == null || !Json.str(row, "user_id").equals(Json.str(user, "id"))) {
            throw new StubServer.ApiError(400, "This product is not in your compare list.");
        }
        store.list("comparisons").remove(row);
        return StubServer.ok("The product has been removed from your compare list.");
    }

    // ---- lists --------------------------------------------------------------------------------

    /**
     * product_list: every product as the product grids show it; with a user_id the Authorization
     * must be that user's, and the hearts are theirs.
     */
    private static Object productList(StubServer server, StubServer.Request r) {
        Store store = server.store;
        String userId = r.get("user_id").trim();
        if (!userId.isEmpty() && Account.authorised(store, r, "user_id") == null) {
            return Json.payload(401, Account.unauthorisedMessage());
        }
        JsonArray rows = new JsonArray();
        for (JsonObject product : Json.rows(store.list("products"))) {
            if (Json.active(product) && !variants(product).isEmpty()) {
                rows.add(gridProduct(server, userId, product));
            }
        }
        JsonObject reply = Json.payload(200, rows.size() + " products");
        reply.addProperty("status", 1);
        reply.add("products", rows);
        return reply;
    }

    /** The current, live coupons as the offers list and the home slider show them. */
    private static JsonArray offerRows(StubServer server) {
        Store store = server.store;
        JsonArray rows = new JsonArray();
        for (JsonObject coupon : Json.rows(store.list("coupons"))) {
            if (!Json.active(coupon) || !Json.current(coupon)) {
                continue;
            }
            JsonObject outlet = Json.byId(store, "outlets", Json.str(coupon, "outlet_id"));
            JsonObject row = new JsonObject();
            row.addProperty("id", Json.integer(coupon, "id"));
            row.addProperty("coupon_code", Json.str(coupon, "coupon_code"));
            row.addProperty("coupon_title", Json.str(coupon, "coupon_title"));
            row.addProperty("coupon_image", Json.image(server, Json.str(coupon, "coupon_image")));
            row.addProperty("offer_type", Json.str(coupon, "offer_type"));
            row.addProperty("offer_value", Json.str(coupon, "offer_value"));
            row.addProperty("max_discount", Json.str(coupon, "max_discount"));
            row.addProperty("minimum_order_amount", Json.str(coupon, "minimum_order_amount"));
            row.addProperty("outlet_id", Json.str(coupon, "outlet_id"));
            row.addProperty("outlet_name", outlet == null ? "All stores" : Json.str(outlet, "outlet_name"));
            row.addProperty("start_date", Json.str(coupon, "start_date"));
            row.addProperty("end_date", Json.str(coupon, "end_date"));
            rows.add(row);
        }
        return rows;
    }

    /** getoffers_list/{lang}: the current coupons. */
    private static Object offers(StubServer server) {
        JsonArray rows = offerRows(server);
        JsonObject payload = Json.payload(200, rows.size() == 0 ? "There are no offers right now." : rows.size() + " offers");
        payload.add("offer_list", rows);
        return Json.wrap(payload);
    }

    /** cms-faq-list/{lang}: the FAQ titles and the page (relative to the API base) of each. */
    private static Object faqList(StubServer server) {
        JsonArray rows = new JsonArray();
        for (JsonObject faq : Json.rows(server.store.list("faqs"))) {
            JsonObject row = new JsonObject();
            row.addProperty("id", Json.integer(faq, "id"));
            row.addProperty("title", Json.str(faq, "title"));
            row.addProperty("url_index", Json.str(faq, "url_index"));
            rows.add(row);
        }
        JsonObject payload = Json.payload(200, rows.size() + " questions");
        payload.add("data", rows);
        return Json.wrap(payload);
    }

    /** cms-page/<key>: one FAQ answer or CMS text (terms, privacy, about), as the web page HelpandSupport shows. */
    private static Object cmsPage(StubServer server, String list, String id) throws StubServer.ApiError {
        JsonObject page = Json.byId(server.store, list, id);
        if (page == null) {
            throw new StubServer.ApiError(404, "This page is no longer available.");
        }
        return "<html><body><p>" + Json.str(page, "content") + "</p></body></html>";
    }

    /** getcity/{lang}: the live cities. */
    private static Object cities(StubServer server) {
        JsonArray rows = new JsonArray();
        for (JsonObject city : Json.rows(server.store.list("cities"))) {
            if (Json.active(city)) {
                JsonObject row = new JsonObject();
                row.addProperty("id", Json.integer(city, "id"));
                row.addProperty("city_name", Json.str(city, "city_name"));
                row.addProperty("latitude", Json.str(city, "latitude"));
                row.addProperty("longitude", Json.str(city, "longitude"));
                rows.add(row);
            }
        }
        JsonObject payload = Json.payload(200, rows.size() + " cities");
        payload.add("data", rows);
        return Json.wrap(payload);
    }

    private static JsonObject locationRow(Store store, JsonObject location) {
        JsonObject row = new JsonObject();
        row.addProperty("id", Json.integer(location, "id"));
        row.addProperty("zone_name", Json.str(location, "zone_name"));
        row.addProperty("city_id", Json.integer(location, "city_id"));
        row.addProperty("city_name", Json.str(Json.byId(store, "cities", Json.str(location, "city_id")), "city_name"));
        row.addProperty("latitude", Json.str(location, "latitude"));
        row.addProperty("longitude", Json.str(location, "longitude"));
        return row;
    }

    /** locationlist: the locations of one city. */
    private static Object locationList(StubServer server, StubServer.Request r) {
        Store store = server.store;
        JsonObject city = Json.byId(store, "cities", r.get("city_id"));
        if (city == null || !Json.active(city)) {
            return Json.response(400, "Please choose a city first.");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject location : Json.rows(store.filter("locations", "city_id", Json.str(city, "id")))) {
            rows.add(locationRow(store, location));
        }
        JsonObject payload = Json.payload(200, rows.size() + " locations in " + Json.str(city, "city_name"));
        payload.add("data", rows);
        return Json.wrap(payload);
    }

    /** payment_gateway_list: the live gateways in their display order (cash first). */
    private static Object paymentGateways(StubServer server) {
        List<JsonObject> gateways = Json.rows(server.store.list("payment_gateways"));
        gateways.sort(Comparator.comparingInt(g -> Json.integer(g, "sort_order")));
        JsonArray rows = new JsonArray();
        for (JsonObject gateway : gateways) {
            if (Json.active(gateway)) {
                JsonObject row = new JsonObject();
                row.addProperty("payment_gateway_id", Json.integer(gateway, "payment_gateway_id"));
                row.addProperty("name", Json.str(gateway, "name"));
                row.addProperty("code", Json.str(gateway, "code"));
                row.addProperty("commision", Json.str(gateway, "commision"));
                rows.add(row);
            }
        }
        JsonObject payload = Json.payload(200, rows.size() + " payment gateways");
        payload.add("address_detail", rows);
        return Json.wrap(payload);
    }

    /** address_type: the kinds of address a user can save. */
    private static Object addressTypes(StubServer server) {
        JsonObject payload = Json.payload(200, "Address types");
        payload.add("address_types", idNameRows(server.store.list("address_types")));
        return Json.wrap(payload);
    }

    private static JsonArray idNameRows(JsonArray list) {
        JsonArray rows = new JsonArray();
        for (JsonObject item : Json.rows(list)) {
            JsonObject row = new JsonObject();
            row.addProperty("id", Json.integer(item, "id"));
            row.addProperty("name", Json.str(item, "name"));
            rows.add(row);
        }
        return rows;
    }
}
