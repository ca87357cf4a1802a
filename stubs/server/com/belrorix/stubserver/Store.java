/*
 * The stub API server's in-memory store (part of the stand-in for the shop's server): the seed data
 * from store.json plus what the app's calls add (users, carts, orders, ...), all as JSON trees.
 */
package com.belrorix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Store {
    public final JsonObject data;

    public Store(JsonObject data) {
        this.data = data;
    }

    /** A fresh store from the seed file on the classpath. */
    public static Store seeded() {
        InputStream in = Store.class.getResourceAsStream("/store.json");
        if (in == null) {
            throw new IllegalStateException("store.json is not on the classpath");
        }
        return new Store(new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
    }

    /** The named collection, created empty on first use. */
    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The next id of the named collection: one more than the largest "id" it holds. */
    public int nextId(String name) {
        int max = 0;
        for (JsonElement row : list(name)) {
            max = Math.max(max, row.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    /** The first row of the collection whose key has the value (compared as text), or null. */
    public JsonObject find(String name, String key, String value) {
        for (JsonElement row : list(name)) {
            JsonElement field = row.getAsJsonObject().get(key);
            if (field != null && !field.isJsonNull() && field.getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** Every row of the collection whose key has the value. */
    public JsonArray filter(String name, String key, String value) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : list(name)) {
            JsonElement field = row.getAsJsonObject().get(key);
            if (field != null && !field.isJsonNull() && field.getAsString().equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }
}
