package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the project talks to (coin backend, config sync, stats, ad bids,
 * risk, log and AID servers): one HTTPS server on 127.0.0.1:443 (or the loopback address
 * that the standin.ip property names) with its own self-signed key, made at build time for the
 * host names of {@code stubs/hosts}. Runs and tests point the code's hosts at it with that hosts
 * file and trust its certificate (both set in surefire's argLine), so the code's URLs stay as
 * written. Each path the code calls has a {@link Route} that builds the smallest reply the code's
 * own parser accepts from the request; the server keeps every request it is sent, so a route can
 * answer a read with what an earlier write sent.
 */
public final class StandInServer {

    /** One request as the server received it. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final byte[] body;
        /** Whether the caller is on this machine's loopback network. */
        public boolean remoteLoopback;

        Request(String method, String host, String path, String query,
                Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The value of a query parameter, or null. */
        public String param(String name) {
            if (query == null) {
                return null;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
            return null;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }
    }

    /** What the server sends back. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;
        /** Further response headers (Location, ETag, Content-Range...). */
        public final Map<String, String> headers = new java.util.LinkedHashMap<>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(String json) {
            return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        /**
         * The whole content (200) when no range is asked, else the part a "bytes=<from>-[<to>]" range
         * names (206 with Content-Range; the end inclusive and at most the last byte), or 416 when it
         * starts past the end.
         */
        public static Reply ranged(String contentType, byte[] content, String range) {
            if (range == null) {
                return new Reply(200, contentType, content);
            }
            String[] bounds = range.substring("bytes=".length()).split("-", -1);
            int from = Integer.parseInt(bounds[0]);
            if (from >= content.length) {
                return new Reply(416, "text/plain", new byte[0]);
            }
            int to = bounds[1].isEmpty() ? content.length - 1 : Math.min(Integer.parseInt(bounds[1]), content.length - 1);
            Reply reply = new Reply(206, contentType, java.util.Arrays.copyOfRange(content, from, to + 1));
            reply.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + content.length);
            return reply;
        }
    }

    /** Answers the requests of one path. */
    public interface Route {
        Reply answer(Request request) throws Exception;
    }

    private static final String RUNNING = "standin.server.running";
    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static final Map<String, List<Request>> RECEIVED = new ConcurrentHashMap<>();
    private static HttpsServer server;

    private StandInServer() {}

    /**
     * Answers requests to {@code host + path} (e.g. {@code "api.service.example/api/v1/users"});
     * a key ending in "/" answers every path below it.
     */
    public static void route(String hostAndPath, Route route) {
        ROUTES.put(hostAndPath, route);
    }

    /** The requests sent so far to {@code host + path}, oldest first. */
    public static List<Request> received(String hostAndPath) {
        List<Request> list = RECEIVED.get(hostAndPath);
        return list == null ? Collections.<Request>emptyList() : new ArrayList<>(list);
    }

    /**
     * Starts the server once per class loader; a server that another loader started is replaced
     * (so a loader's own server is started again once another loader has replaced it).
     */
    public static synchronized void start() throws Exception {
        if (server != null && System.getProperties().get(RUNNING) == server) {
            return;
        }
        Object other = System.getProperties().get(RUNNING);
        if (other instanceof HttpsServer) {
            ((HttpsServer) other).stop(0);
        }
        char[] password = "standin".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress(System.getProperty("standin.ip", "127.0.0.1"), 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        https.createContext("/", StandInServer::handle);
        installRoutes();
        https.start();
        server = https;
        System.getProperties().put(RUNNING, https);
    }

    /** The routes of each area's servers. */
    private static void installRoutes() {
        AdRoutes.install();
        EngineRoutes.install();
        StatsRoutes.install();
        GlueRoutes.install();
        CoinRoutes.install();
        RiskRoutes.install();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            if (host != null && host.indexOf(':') > 0) {
                host = host.substring(0, host.indexOf(':'));
            }
            Request request = new Request(exchange.getRequestMethod(), host,
                    exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders(), readAll(exchange.getRequestBody()));
            request.remoteLoopback = exchange.getRemoteAddress().getAddress().isLoopbackAddress();
            String key = host + request.path;
            RECEIVED.computeIfAbsent(key, k -> Collections.synchronizedList(new ArrayList<>())).add(request);
            Route route = find(key);
            reply = route == null
                    ? new Reply(404, "text/plain", ("no route for " + key).getBytes(StandardCharsets.UTF_8))
                    : route.answer(request);
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        // Java 17's Headers.putAll keeps each name as the route spells it; set sends "Content-Length" as "Content-length"
        reply.headers.forEach((name, value) -> exchange.getResponseHeaders().putAll(Map.of(name, List.of(value))));
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Route find(String key) {
        Route exact = ROUTES.get(key);
        if (exact != null) {
            return exact;
        }
        String best = null;
        for (String k : ROUTES.keySet()) {
            if (k.endsWith("/") && key.startsWith(k) && (best == null || k.length() > best.length())) {
                best = k;
            }
        }
        return best == null ? null : ROUTES.get(best);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
