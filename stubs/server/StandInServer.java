/*
 * Stand-in for the app's own servers (config, news, ads config, weather, push, uploads), which can't be had
 * here. A small HTTP server on 127.0.0.1 and a free port that answers each request from the data files under
 * stubs/server/data, computing the answer from the request. The endpoints of each server are in a class of their
 * own (server.NetworkEndpoints, server.NewsEndpoints, server.AdEndpoints, server.WeatherEndpoints), found by name.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public final class StandInServer {

    /** Answers one request; returns the body (JSON as a rule), or null for 404. */
    public interface Handler {
        String handle(Request request) throws Exception;
    }

    /** What a class of endpoints implements to add them; it is looked up by name in {@link #ENDPOINT_CLASSES}. */
    public interface Endpoints {
        void register(StandInServer server);
    }

    private static final String[] ENDPOINT_CLASSES = {
            "server.NetworkEndpoints", "server.NewsEndpoints", "server.AdEndpoints", "server.WeatherEndpoints"};

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final String body;

        Request(String method, String path, Map<String, String> params, String body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    private static StandInServer shared;

    private final HttpServer http;
    private final Map<Pattern, Handler> handlers = new LinkedHashMap<>();
    private final List<Request> received = Collections.synchronizedList(new ArrayList<>());

    private StandInServer(HttpServer http) {
        this.http = http;
    }

    /** Starts the server on 127.0.0.1 and a free port, with the endpoints of every class. */
    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer(
                HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0));
        for (String className : ENDPOINT_CLASSES) {
            try {
                ((Endpoints) Class.forName(className).getDeclaredConstructor().newInstance()).register(server);
            } catch (ClassNotFoundException absent) {
                // no such class: no endpoints from it
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(className, e);
            }
        }
        server.http.createContext("/", server::serve);
        // one thread a request, so that a slow answer holds up no other request
        server.http.setExecutor(Executors.newCachedThreadPool());
        server.http.start();
        return server;
    }

    /**
     * The one server of this JVM, started on the first call, with the app's base-URL setting (the system
     * property "app.server.url", read by net.taltatia.BaseUrls) pointed at it. Tests and the start command use it,
     * so that base URLs the app fixes once stay valid.
     */
    public static synchronized StandInServer shared() throws IOException {
        if (shared == null) {
            shared = start();
            System.setProperty("app.server.url", shared.baseUrl());
        }
        return shared;
    }

    /** http://127.0.0.1:PORT/ (with the trailing slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /**
     * Adds a handler for every path in which {@code pathRegex} is found (e.g. "/api/nav/[^/]+/config$" or
     * "feed/list\\.do$"); where several match, the longest pattern answers.
     */
    public void on(String pathRegex, Handler handler) {
        handlers.put(Pattern.compile(pathRegex), handler);
    }

    /** The requests received so far, in order (uploads are recorded here). */
    public List<Request> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** Reads a data file shipped under stubs/server/data (on the class path as server/data/NAME). */
    public static String data(String name) {
        try (InputStream in = StandInServer.class.getResourceAsStream("/server/data/" + name)) {
            if (in == null) {
                throw new IllegalArgumentException("no data file " + name);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> params = new LinkedHashMap<>();
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(body, params);
        }
        String path = exchange.getRequestURI().getPath();
        Request request = new Request(exchange.getRequestMethod(), path, params, body);
        received.add(request);
        int status = 404;
        String answer = "{\"code\":404,\"msg\":\"not found\"}";
        Handler handler = find(path);
        if (handler != null) {
            try {
                String result = handler.handle(request);
                if (result != null) {
                    status = 200;
                    answer = result;
                }
            } catch (Exception e) {
                status = 500;
                answer = "{\"code\":500,\"msg\":\"" + e.getClass().getSimpleName() + "\"}";
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Handler find(String path) {
        Handler best = null;
        int bestLength = -1;
        for (Map.Entry<Pattern, Handler> entry : handlers.entrySet()) {
            int length = entry.getKey().pattern().length();
            if (entry.getKey().matcher(path).find() && length > bestLength) {
                best = entry.getValue();
                bestLength = length;
            }
        }
        return best;
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
