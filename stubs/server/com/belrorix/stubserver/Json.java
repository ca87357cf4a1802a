/*
 * Part of the stub API server (a stand-in for the shop's server): small helpers the endpoint
 * groups share for reading store rows and building the reply shapes the app's Gson models read.
 */
package com.belrorix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class Json {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Json() {
    }

    /** The usual payload: {"httpCode":..,"Message":..}; most replies wrap it as "response". */
    static JsonObject payload(int httpCode, String message) {
        JsonObject payload = new JsonObject();
        payload.addProperty("httpCode", httpCode);
        payload.addProperty("Message", message);
        return payload;
    }

    /** {"response": payload}. */
    static JsonObject wrap(JsonObject payload) {
        JsonObject reply = new JsonObject();
        reply.add("response", payload);
        return reply;
    }

    /** {"response":{"httpCode":..,"Message":..}}: a refusal (or a bare success) the app reads in the body. */
    static JsonObject response(int httpCode, String message) {
        return wrap(payload(httpCode, message));
    }

    /** The value as text ("" for a missing or null key); numbers keep their JSON spelling. */
    static String str(JsonObject row, String key) {
        JsonElement value = row == null ? null : row.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static int integer(JsonObject row, String key) {
        String text = str(row, key);
        try {
            return text.isEmpty() ? 0 : (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double number(JsonObject row, String key) {
        String text = str(row, key);
        try {
            return text.isEmpty() ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean bool(JsonObject row, String key) {
        JsonElement value = row == null ? null : row.get(key);
        if (value == null || value.isJsonNull()) {
            return false;
        }
        String text = value.getAsString();
        return "true".equalsIgnoreCase(text) || "1".equals(text);
    }

    /** The rows of a store list as objects. */
    static List<JsonObject> rows(JsonArray list) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : list) {
            rows.add(row.getAsJsonObject());
        }
        return rows;
    }

    /** The row of the named store list whose "id" is the given text, or null. */
    static JsonObject byId(Store store, String list, String id) {
        return id == null || id.trim().isEmpty() ? null : store.find(list, "id", id.trim());
    }

    /** Whether a row is live: no "status" key, or status 1. */
    static boolean active(JsonObject row) {
        return !row.has("status") || "1".equals(str(row, "status"));
    }

    /** Whether today lies within the row's start_date..end_date (each optional, ISO dates). */
    static boolean current(JsonObject row) {
        LocalDate today = LocalDate.now();
        String start = str(row, "start_date");
        String end = str(row, "end_date");
        return (start.isEmpty() || !today.isBefore(LocalDate.parse(start)))
                && (end.isEmpty() || !today.isAfter(LocalDate.parse(end)));
    }

    /**
     * The served link of a stored image name: the server's own /images/ path (it answers any name
     * with a placeholder). Links that are already absolute (e.g. a social profile picture) stay.
     */
    static String image(StubServer server, String name) {
        if (name == null || name.isEmpty()) {
            return "";
        }
        if (name.startsWith("http://") || name.startsWith("https://")) {
            return name;
        }
        return server.baseUrl().replace("/api/", "/images/") + name;
    }

    static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    /** Case-insensitive "contains", for keyword searches. */
    static boolean matches(String text, String keyword) {
        return text.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT).trim());
    }

    /** The rating as shown by the app: one decimal, or "0" without reviews. */
    static String rating(double sum, int count) {
        return count == 0 ? "0" : String.format(Locale.ROOT, "%.1f", sum / count);
    }
}
