/*
 * Stand-in for the shop's API server, which can't be had here: a small HTTP server on localhost
 * that answers the app's APIService calls with JSON computed from an in-memory store (Store),
 * seeded from stubs/server-data/store.json (a CMS page, shown in a WebView, comes as HTML).
 * Started by the README's start command and by the tests.
 */
package com.belrorix.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {
    public static final int DEFAULT_PORT = 8765;
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One endpoint: computes a reply from the request and the store. */
    public interface Handler {
        Object handle(Request request) throws ApiError;
    }

    /** A refusal with an HTTP status and the server's message, sent as {"status":..,"message":..}. */
    public static class ApiError extends Exception {
        final int status;

        public ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** The parsed request: form or multipart fields, uploaded files, headers. */
    public static class Request {
        public final String path;
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final String authorization;

        Request(String path, String authorization) {
            this.path = path;
            this.authorization = authorization;
        }

        /** The field's value, or "" when it was not sent. */
        public String get(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
        }

        public int getInt(String name, int fallback) {
            try {
                return (int) Double.parseDouble(get(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public double getDouble(String name, double fallback) {
            try {
                return Double.parseDouble(get(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** The store the endpoints read and change; {@link #reset()} puts a fresh seeded one in. */
    public volatile Store store;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Map<String, String>> lastFields = new ConcurrentHashMap<>();
    private HttpServer http;
    private int port;

    public StubServer(Store store) {
        this.store = store;
        route("initiate-app", r -> {
            JsonObject reply = ok("App initiated");
            reply.addProperty("initiate_key", baseUrl());
            reply.addProperty("en_id", this.store.data.get("language_id").getAsString());
            reply.add("languages", this.store.data.get("languages"));
            return reply;
        });
        Endpoints.registerAll(this);
    }

    public void route(String name, Handler handler) {
        routes.put(name, handler);
    }

    public String baseUrl() {
        return "http://localhost:" + port + "/api/";
    }

    /** The endpoint names asked so far, in order. */
    public List<String> calls() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** The fields of the last request to the named endpoint, or null when it was not asked. */
    public Map<String, String> lastFields(String name) {
        return lastFields.get(name);
    }

    public StubServer start(int wanted) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", wanted), 0);
        port = http.getAddress().getPort();
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/api/", this::serveApi);
        http.createContext("/images/", this::serveImage);
        http.start();
        return this;
    }

    public void reset() {
        store = Store.seeded();
        log.clear();
        lastFields.clear();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    public static JsonObject ok(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.addProperty("httpCode", 200);
        reply.addProperty("message", message);
        return reply;
    }

    private void serveApi(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/".length());
        Request request = new Request(name, exchange.getRequestHeaders().getFirst("Authorization"));
        parseQuery(exchange.getRequestURI().getRawQuery(), request.fields);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type, request);
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8), request.fields);
        }
        log.add(name);
        lastFields.put(name, new LinkedHashMap<>(request.fields));
        System.out.println("[stub-server] " + name + " " + request.fields);
        Handler handler = routes.get(name);
        int status;
        Object reply;
        if (handler == null) {
            status = 404;
            reply = error(404, "Unknown endpoint " + name);
        } else {
            try {
                synchronized (this) {
                    reply = handler.handle(request);
                }
                status = 200;
            } catch (ApiError e) {
                status = e.status;
                reply = error(e.status, e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                reply = error(500, String.valueOf(e));
            }
        }
        if (reply instanceof String) { // a web page
            send(exchange, status, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String json = reply instanceof JsonElement ? GSON.toJson((JsonElement) reply) : GSON.toJson(reply);
        send(exchange, status, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject error(int status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 0);
        reply.addProperty("httpCode", status);
        reply.addProperty("message", message);
        return reply;
    }

    /** Every image is a plain placeholder: a solid square whose colour comes from its name. */
    private void serveImage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath();
        send(exchange, 200, "image/png", Png.solid(32, 0xFF000000 | (name.hashCode() & 0x7F7F7F)));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // No kept-alive connections: the tests restart the server on the same port between runs.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }

    /** Runs the server until the process is stopped: {@code StubServer [port]}. */
    public static void main(String[] args) throws IOException {
        int wanted = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer server = new StubServer(Store.seeded()).start(wanted);
        System.out.println("[stub-server] listening on " + server.baseUrl());
    }
}
