/*
 * Stand-in for the Moments API, which no machine here reaches: an HTTP server on 127.0.0.1 at a
 * free port. GET .../trail/config answers {"trackingMode": ...} with the mode the run sets;
 * POST .../trail/account keeps and prints the JSON body with its api_key and answers 204.
 * Point the library at it with ApiConfig.baseUrl = baseUrl() and ApiConfig.configUrl = configUrl().
 */
package com.selrebex.moments.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ApiServer {
    /** One received trail: the api_key of its address and its JSON body. */
    public static final class Received {
        public final String apiKey;
        public final String body;

        Received(String apiKey, String body) {
            this.apiKey = apiKey;
            this.body = body;
        }
    }

    public final List<Received> received = new CopyOnWriteArrayList<>();
    public volatile String trackingMode = "ROUTE";
    /** The query of the last config request. */
    public volatile String configQuery = null;
    private final HttpServer server;

    public ApiServer() throws IOException {
        this(0);
    }

    /** Port 0 takes a free one. */
    public ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v2/trail/config", this::config);
        server.createContext("/v2/trail/account", this::account);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/v2/";
    }

    public String configUrl() {
        return baseUrl() + "trail/config?api_key=mApiKey&device=mDeviceId";
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void config(HttpExchange exchange) throws IOException {
        configQuery = exchange.getRequestURI().getQuery();
        byte[] body = ("{\"trackingMode\": \"" + trackingMode + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void account(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String apiKey = null;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("api_key=")) {
                apiKey = pair.substring("api_key=".length());
            }
        }
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        received.add(new Received(apiKey, body));
        System.out.println("API stand-in received (api_key=" + apiKey + "): " + body);
        exchange.sendResponseHeaders(204, -1);
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
