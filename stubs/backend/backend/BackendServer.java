package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's servers, for this machine only. One HTTP server (JDK httpserver) that
 * loads stubs/backend/accounts.json, checks credentials, mints tokens and answers each endpoint
 * from the data file and the state recorded since (payments, profile changes, reports). The app
 * rewrites all its hosts to http://127.0.0.1:port, so routes go by path alone.
 */
public class BackendServer {

    /** A request as the handlers see it. */
    static final class Req {
        String method, path, host, body;
        /** The body as sent (uploads are bytes, not text). */
        byte[] raw;
        Map<String, String> query = new LinkedHashMap<>();
        Map<String, String> headers = new LinkedHashMap<>();
        Matcher m;
        JsonObject user;

        String g(int i) { return m.group(i); }

        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(body == null || body.isEmpty() ? "{}" : body);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        String header(String name) { return headers.get(name.toLowerCase()); }

        /** GULF for the regional paths, FPL for the rest. */
        String territory() { return path.startsWith("/cs/regional/") || path.startsWith("/cs/gulf/") ? "GULF" : "FPL"; }
    }

    /** A reply: status, body bytes, content type and extra headers. */
    static final class Res {
        int status = 200;
        byte[] body;
        String type = "application/json";
        Map<String, String> headers = new LinkedHashMap<>();

        static Res json(int status, JsonElement e) {
            Res r = new Res();
            r.status = status;
            r.body = new GsonBuilder().disableHtmlEscaping().create().toJson(e).getBytes(StandardCharsets.UTF_8);
            return r;
        }
    }

    interface Handler { Res handle(Req r) throws Exception; }

    private static final class Route {
        final String method; final Pattern pattern; final boolean auth; final Handler handler;
        Route(String method, String regex, boolean auth, Handler handler) {
            this.method = method; this.pattern = Pattern.compile(regex); this.auth = auth; this.handler = handler;
        }
    }

    private final HttpServer http;
    private final java.util.concurrent.ExecutorService pool;
    final Store store;
    private final List<Route> routes = new ArrayList<>();

    private BackendServer(int port, Path data) throws IOException {
        store = new Store(data);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        Routes.register(this);
        http.start();
    }

    /** Starts the server on port (0 = a free port) with the data file found from the working directory. */
    public static BackendServer start(int port) {
        return start(port, findData());
    }

    public static BackendServer start(int port, Path data) {
        try {
            return new BackendServer(port, data);
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot start on port " + port, e);
        }
    }

    public int getPort() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /**
     * The loaded data file with what was recorded since start (live, not a copy). A test may
     * change it, e.g. set "androidVersions" to [0] so that the preload forces the update dialog.
     */
    public com.google.gson.JsonObject data() { return store.data; }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("backend listening on http://127.0.0.1:" + s.getPort());
    }

    /** The property backend.data, else stubs/backend/accounts.json in the working directory or a parent. */
    static Path findData() {
        String p = System.getProperty("backend.data");
        if (p != null) return Paths.get(p);
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            Path f = d.resolve("stubs/backend/accounts.json");
            if (Files.exists(f)) return f;
        }
        throw new IllegalStateException("backend: stubs/backend/accounts.json not found; set -Dbackend.data");
    }

    void route(String method, String regex, boolean auth, Handler h) { routes.add(new Route(method, regex, auth, h)); }

    private void serve(HttpExchange ex) throws IOException {
        Res res;
        Req r = new Req();
        try {
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            r.host = ex.getRequestHeaders().getFirst("Host");
            if (r.host == null) r.host = "127.0.0.1:" + getPort();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) r.query.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
                else if (!kv.isEmpty()) r.query.put(dec(kv), "");
            }
            ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            try (InputStream in = ex.getRequestBody()) { r.raw = in.readAllBytes(); }
            r.body = new String(r.raw, StandardCharsets.UTF_8);
            res = dispatch(r);
        } catch (Exception e) {
            e.printStackTrace();
            res = error(500, "SERVER_ERROR", String.valueOf(e));
        }
        res.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.getResponseHeaders().set("Content-Type", res.type);
        boolean head = "HEAD".equals(r.method);
        byte[] body = res.body == null ? new byte[0] : res.body;
        ex.sendResponseHeaders(res.status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(body); }
        ex.close();
    }

    private Res dispatch(Req r) throws Exception {
        boolean pathKnown = false;
        for (Route rt : routes) {
            Matcher m = rt.pattern.matcher(r.path);
            if (!m.matches()) continue;
            pathKnown = true;
            String method = "HEAD".equals(r.method) ? "GET" : r.method;
            if (!rt.method.equals("*") && !rt.method.contains(method)) continue;
            r.m = m;
            if (rt.auth) {
                r.user = store.userForRequest(r);
                if (r.user == null) return error(401, "UNAUTHORIZED", "Missing or expired session");
            }
            return rt.handler.handle(r);
        }
        return pathKnown ? error(405, "METHOD_NOT_ALLOWED", r.method + " " + r.path)
                : error(404, "NOT_FOUND", r.path);
    }

    /** An error body in the messages shape the app reads (ResponseCloudLogin and similar). */
    static Res error(int status, String code, String message) {
        JsonObject msg = new JsonObject();
        msg.addProperty("messageCode", code);
        msg.addProperty("message", message);
        msg.addProperty("messageType", "ERROR");
        JsonArray list = new JsonArray();
        list.add(msg);
        JsonObject o = new JsonObject();
        o.add("messages", list);
        return Res.json(status, o);
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }
}
