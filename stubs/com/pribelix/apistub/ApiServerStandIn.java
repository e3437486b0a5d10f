// Stand-in for the PribeLix SDK's API server, which cannot be had: an HTTP server on loopback that
// answers the endpoints DefaultEndpoints names, from what it was sent and from api-data.json beside
// this file, and records every request. Tests and the example point the SDK at it through a
// DependencyFactory of their own built on getBaseUrl().
package com.pribelix.apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * All setup happens in the constructor, so the server is already answering when it returns. It
 * keeps running until close() is called, which is why it implements AutoCloseable for
 * try-with-resources.
 */
public final class ApiServerStandIn implements AutoCloseable {
    private final HttpServer server;
    private final JSONObject data;
    /**
     * The server's thread appends to this list and the caller's thread copies it, so both lock on
     * the list itself.
     */
    private final List<String> received = new ArrayList<>();

    public ApiServerStandIn() throws Exception {
        // If api-data.json is not on the classpath beside this class, getResourceAsStream returns
        // null and readAllBytes throws, which fails the constructor.
        try (InputStream in = ApiServerStandIn.class.getResourceAsStream("api-data.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // Port 0 lets the OS pick a free port, and getBaseUrl reads back the port actually bound.
        // A backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Each request as "METHOD path body", in the order received. */
    public List<String> getReceived() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Routing uses only the path, without the query string, but the record below keeps the
        // full URI, query included.
        String path = exchange.getRequestURI().getPath();
        // The body is read and recorded before routing, so even requests that end in a 400 show up
        // in getReceived.
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        synchronized (received) {
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
        }
        String answer;
        try {
            // Any exception from answer, such as a missing JSON key or a malformed body, becomes a
            // 400 reply carrying its message.
            answer = answer(path, body);
        } catch (Exception e) {
            reply(exchange, 400, "{\"error\":\"" + e.getMessage() + "\"}");
            return;
        }
        reply(exchange, 200, answer);
    }

    private String answer(String path, String body) throws Exception {
        // The first matching rule wins, so a path such as /config/x/geo is answered as config.
        if (path.startsWith("/config/")) {
            return data.getJSONObject("config").toString();
        }
        if (path.endsWith("/geo/regions")) {
            return new JSONObject().put("geo_regions", data.getJSONArray("geo_regions")).toString();
        }
        if (path.endsWith("/geo")) {
            // A body {"geoRegion":{"segmentId":"s1"}} looks up geo_messages.s1, and a segment
            // absent from the data gives "message":"".
            String segment = new JSONObject(body).getJSONObject("geoRegion").getString("segmentId");
            JSONObject message = data.getJSONObject("geo_messages").optJSONObject(segment);
            return new JSONObject().put("message", message == null ? "" : message).toString();
        }
        if (path.contains("/interstitial/")) {
            return new JSONObject().put("message", data.getJSONObject("interstitial")).toString();
        }
        if (path.startsWith("/analytics")) {
            JSONObject request = new JSONObject(body);
            return new JSONObject()
                    .put("phash", request.getString("phash").isEmpty() ? "split-" + request.getString("trackingid") : request.getString("phash"))
                    .put("messagetext", request.getString("pushtext"))
                    .put("messagecontent", data.getString("splittest_content"))
                    .toString();
        }
        // All other paths get {}. Their body is only parsed to reject bad JSON, sent either
        // form-encoded as payload=<URL-encoded JSON> or raw, and an empty body passes.
        if (body.startsWith("payload=")) {
            new JSONObject(URLDecoder.decode(body.substring("payload=".length()), "UTF-8"));
        } else if (!body.isEmpty()) {
            new JSONObject(body);
        }
        return "{}";
    }

    private static void reply(HttpExchange exchange, int status, String answer) throws IOException {
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        // The length is the UTF-8 byte count, not the character count, so Content-Length matches
        // what is written. Closing the stream completes the exchange.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        // A delay of 0 stops at once without waiting for exchanges still in progress.
        server.stop(0);
    }
}
