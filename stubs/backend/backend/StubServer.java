package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the provider's backend (sign-in, billing, router commands, appointments, help), which cannot be had.
 * One small HTTP server on 127.0.0.1 that answers each endpoint the app calls in the JSON shape that the app's parser
 * reads, computed from the data files under stubs/data and from the request; changes that the app sends are kept in
 * memory, so the next read shows them. Tests start it in-process; the start command starts it too.
 * Each area registers its endpoints through {@link #route(String, Handler)}.
 */
public class StubServer {

    /** Answers one request. */
    public interface Handler {
        void handle(Exchange ex) throws IOException;
    }

    /** A request with the helpers that the handlers share. */
    public static class Exchange {
        public final HttpExchange http;
        public final StubServer server;
        private String body;

        Exchange(HttpExchange http, StubServer server) {
            this.http = http;
            this.server = server;
        }

        public String method() {
            return http.getRequestMethod();
        }

        public String path() {
            return http.getRequestURI().getPath();
        }

        public String header(String name) {
            return http.getRequestHeaders().getFirst(name);
        }

        public String body() throws IOException {
            if (body == null) {
                try (InputStream in = http.getRequestBody()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            return body;
        }

        /** Query parameters, and form parameters of a form-encoded body. */
        public Map<String, String> params() throws IOException {
            Map<String, String> params = new LinkedHashMap<>();
            parse(http.getRequestURI().getRawQuery(), params);
            String type = header("Content-Type");
            if (type != null && type.contains("x-www-form-urlencoded")) {
                parse(body(), params);
            }
            return params;
        }

        private static void parse(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        public void send(int status, String contentType, byte[] bytes) throws IOException {
            http.getResponseHeaders().set("Content-Type", contentType);
            http.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = http.getResponseBody()) {
                out.write(bytes);
            }
        }

        public void json(int status, String json) throws IOException {
            send(status, "application/json", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private final HttpServer http;
    private final Path dataDir;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    /** Session tokens handed out at sign-in, with the user name each belongs to. */
    public final Map<String, String> sessions = new HashMap<>();

    /** The port that the app's bootstrap config URL (string resource url_get_config) names. */
    public static final int PORT = 18089;

    private static StubServer running;

    public StubServer(Path dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", exchange -> {
            Exchange ex = new Exchange(exchange, this);
            try {
                Handler handler = find(ex.path());
                if (handler == null) {
                    ex.json(404, "{}");
                } else {
                    handler.handle(ex);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ex.json(500, "{}");
            } finally {
                exchange.close();
            }
        });
    }

    /** The server on {@link #PORT} with the data under stubs/data, started once per process. */
    public static synchronized StubServer start() throws IOException {
        if (running == null) {
            StubServer server = null;
            // A test run beside another one that holds the port waits for it to end, so that no run talks to the
            // other's server.
            for (long end = System.currentTimeMillis() + 600_000; server == null; ) {
                try {
                    server = new StubServer(Paths.get("stubs", "data"), PORT);
                } catch (java.net.BindException e) {
                    // Held in this process (by a test class in another Robolectric sandbox): no use waiting.
                    if (System.currentTimeMillis() > end || System.getProperty("stub.server.running") != null) {
                        throw e;
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException stop) {
                        throw e;
                    }
                }
            }
            // Each area's endpoints:
            ConfigApi.register(server);
            AccountApi.register(server);
            SupportApi.register(server);
            WifiApi.register(server);
            server.http.start();
            System.setProperty("stub.server.running", "true");
            running = server;
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("backend stand-in on " + start().baseUrl());
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Registers a handler for a path; the longest registered prefix of a request's path wins. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private Handler find(String path) {
        String best = null;
        for (String p : routes.keySet()) {
            if (path.startsWith(p) && (best == null || p.length() > best.length())) best = p;
        }
        return best == null ? null : routes.get(best);
    }

    public String readData(String name) throws IOException {
        return new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8);
    }

    public byte[] readDataBytes(String name) throws IOException {
        return Files.readAllBytes(dataDir.resolve(name));
    }
}
