// Stand-in for the app's REST backend (the server behind com.cyvato.spfs.client): HTTP server, router, in-memory state.
package backend;

import com.alibaba.mobileim.IMServer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves a JSON HTTP API on the loopback address from in-memory tables read from a seed JSON file:
 * top-level arrays become tables of rows, top-level objects go into config, and each route module
 * registers its handlers through route while the constructor runs. A request is matched by method
 * and segment count, the route with the most literal segments wins, and its handler runs under the
 * Backend lock, so handlers share tables, sessions and codes without further locking. A result of
 * null gives 204, a byte array is sent as a file, anything else is sent as JSON with image keys in
 * picture fields turned into /files addresses, and a Fail gives its status with a code and message
 * body. Sessions travel in a cookie, and signing in ends any older session of the same user.
 */
public final class Backend {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String COOKIE = "laravel_session";
    static final long DAY = 24L * 3600 * 1000;

    interface Handler {
        Object handle(Req r);
    }

    /** An error answer: HTTP status plus the body {"code": code, "message": message}. */
    static final class Fail extends RuntimeException {
        final int status;
        final int code;

        Fail(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private static final class Route {
        final String verb;
        final String[] parts;
        final Handler handler;
        final int literals;

        Route(String verb, String pattern, Handler handler) {
            this.verb = verb;
            this.parts = pattern.substring(1).split("/");
            this.handler = handler;
            int n = 0;
            for (String p : parts) {
                if (!p.startsWith("{")) {
                    n++;
                }
            }
            this.literals = n;
        }
    }

    // ---- state ----
    final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();
    final Map<String, Integer> lastIds = new HashMap<String, Integer>();
    JsonObject config = new JsonObject();
    final Map<String, Integer> sessions = new HashMap<String, Integer>();
    final Map<String, String> codes = new HashMap<String, String>();
    private final SecureRandom random = new SecureRandom();

    private final List<Route> routes = new ArrayList<Route>();
    private volatile boolean verbose;
    private HttpServer server;
    private ExecutorService executor;

    private Backend(Reader seed) {
        JsonObject root = new JsonParser().parse(seed).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
                tables.put(e.getKey(), rows);
            } else if (e.getValue().isJsonObject()) {
                config.add(e.getKey(), e.getValue());
            }
        }
        long now = System.currentTimeMillis();
        for (List<JsonObject> rows : tables.values()) {
            for (JsonObject row : rows) {
                // "daysAgo" in the seed becomes a real time, so statistics over recent days have data.
                if (row.has("daysAgo")) {
                    row.addProperty("time", now - row.get("daysAgo").getAsLong() * DAY);
                    row.remove("daysAgo");
                }
            }
        }
        Accounts.routes(this);
        Sales.routes(this);
        Customers.routes(this);
        Products.routes(this);
        Orders.routes(this);
        Money.routes(this);
        Articles.routes(this);
        Misc.routes(this);
    }

    // ---- public API ----

    /**
     * Starts a backend on 127.0.0.1 (port 0 = any free port) with backend/seed.json from the class path,
     * or else from stubs/server/backend/seed.json under the working directory.
     */
    public static Backend start(int port) throws IOException {
        InputStream in = Backend.class.getResourceAsStream("seed.json");
        if (in == null) {
            in = Files.newInputStream(Paths.get("stubs/server/backend/seed.json"));
        }
        return start(port, in);
    }

    /** Starts a backend with the given seed file. */
    public static Backend start(int port, String seedPath) throws IOException {
        return start(port, Files.newInputStream(Paths.get(seedPath)));
    }

    private static Backend start(int port, InputStream seed) throws IOException {
        // The IM service starts from the seed too: every seeded IM account and team tribe.
        IMServer.reset();
        Backend b;
        try (Reader r = new InputStreamReader(seed, StandardCharsets.UTF_8)) {
            b = new Backend(r);
        }
        for (JsonObject u : b.t("users")) {
            Accounts.registerIm(b, u);
        }
        b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        b.executor = Executors.newCachedThreadPool(runnable -> {
            Thread t = new Thread(runnable, "backend-http");
            t.setDaemon(true);
            return t;
        });
        b.server.setExecutor(b.executor);
        final Backend backend = b;
        b.server.createContext("/", backend::serve);
        b.server.start();
        return b;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code sent to mobile for a purpose (register, forget_password, ...), or null. */
    public synchronized String lastCode(String mobile, String type) {
        return codes.get(mobile + "|" + type);
    }

    /** Back-office step the app never does itself: approve a salesperson's certification. */
    public synchronized void approve(String mobile) {
        JsonObject u = userByMobile(mobile);
        if (u != null) {
            u.addProperty("status", "approved");
            u.addProperty("certMemo", "审核通过");
        }
    }

    /** Back-office step: reject a salesperson's certification with a reason the app shows. */
    public synchronized void reject(String mobile, String memo) {
        JsonObject u = userByMobile(mobile);
        if (u != null) {
            u.addProperty("status", "rejected");
            u.addProperty("certMemo", memo);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Backend b = args.length > 1 ? start(port, args[1]) : start(port);
        b.verbose = true;
        System.out.println("backend listening on " + b.getBaseUrl());
    }

    // ---- routing ----

    void route(String verb, String pattern, Handler handler) {
        routes.add(new Route(verb, pattern, handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        int status;
        byte[] out;
        String type = "application/json; charset=utf-8";
        Req req = null;
        try {
            String path = ex.getRequestURI().getRawPath();
            String[] parts = path.replaceAll("/+$", "").substring(1).split("/");
            Route best = null;
            Map<String, String> params = null;
            for (Route r : routes) {
                if (!r.verb.equals(ex.getRequestMethod()) || r.parts.length != parts.length) {
                    continue;
                }
                Map<String, String> p = new HashMap<String, String>();
                boolean ok = true;
                for (int i = 0; i < parts.length && ok; i++) {
                    if (r.parts[i].startsWith("{")) {
                        p.put(r.parts[i].substring(1, r.parts[i].length() - 1), decode(parts[i]));
                    } else {
                        ok = r.parts[i].equals(parts[i]);
                    }
                }
                if (ok && (best == null || r.literals > best.literals)) {
                    best = r;
                    params = p;
                }
            }
            req = new Req(this, ex, params);
            if (best == null) {
                throw new Fail(404, 404, "接口不存在：" + ex.getRequestMethod() + " " + path);
            }
            Object result;
            synchronized (this) {
                result = best.handler.handle(req);
                if (result != null && !(result instanceof byte[])) {
                    result = urls(GSON.toJsonTree(result).deepCopy(), false);
                }
            }
            if (result == null) {
                status = 204;
                out = null;
            } else if (result instanceof byte[]) {
                // a file's bytes (product documents, pictures)
                status = 200;
                out = (byte[]) result;
                type = "application/octet-stream";
            } else {
                status = 200;
                out = GSON.toJson(result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result))
                        .getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            status = f.status;
            out = GSON.toJson(o("code", f.code, "message", f.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (NumberFormatException | IllegalStateException | UnsupportedOperationException e) {
            // A JSON value of the wrong type in the request.
            status = 400;
            out = GSON.toJson(o("code", 400, "message", "请求参数格式错误")).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = GSON.toJson(o("code", 500, "message", "服务器内部错误")).getBytes(StandardCharsets.UTF_8);
        }
        if (verbose) {
            System.out.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        }
        if (req != null && req.setCookie != null) {
            ex.getResponseHeaders().add("Set-Cookie", req.setCookie);
        }
        if (out == null) {
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
        }
        ex.close();
    }

    static final java.util.regex.Pattern IMAGE_KEY = java.util.regex.Pattern.compile("[\\w\\-]+/[\\w.\\-]+\\.(png|jpe?g)");
    private static final java.util.regex.Pattern IMAGE_FIELD = java.util.regex.Pattern.compile("(?i).*(avat|image|img|logo).*");

    /** Stored image keys (e.g. "user/wangming.png") in picture fields become addresses under this server's /files. */
    private JsonElement urls(JsonElement e, boolean picture) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                m.setValue(urls(m.getValue(), IMAGE_FIELD.matcher(m.getKey()).matches()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int k = 0; k < a.size(); k++) {
                a.set(k, urls(a.get(k), picture));
            }
        } else if (picture && e.isJsonPrimitive() && IMAGE_KEY.matcher(e.getAsString()).matches()) {
            return new com.google.gson.JsonPrimitive(getBaseUrl() + "/files/" + e.getAsString());
        }
        return e;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One request: path and query parameters, JSON body, session. */
    static final class Req {
        final Backend b;
        final Map<String, String> path;
        final Map<String, List<String>> query = new HashMap<String, List<String>>();
        final JsonElement body;
        final String sessionId;
        String setCookie;

        Req(Backend b, HttpExchange ex, Map<String, String> path) throws IOException {
            this.b = b;
            this.path = path == null ? new HashMap<String, String>() : path;
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    if (pair.isEmpty()) {
                        continue;
                    }
                    int eq = pair.indexOf('=');
                    String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                    String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
                    if (!query.containsKey(k)) {
                        query.put(k, new ArrayList<String>());
                    }
                    query.get(k).add(v);
                }
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buf.write(chunk, 0, n);
            }
            String text = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
            JsonElement parsed = JsonNull.INSTANCE;
            if (!text.isEmpty()) {
                try {
                    parsed = new JsonParser().parse(text);
                } catch (RuntimeException e) {
                    throw new Fail(400, 400, "请求格式错误");
                }
            }
            this.body = parsed;
            String sid = null;
            List<String> cookies = ex.getRequestHeaders().get("Cookie");
            if (cookies != null) {
                for (String header : cookies) {
                    for (String c : header.split(";")) {
                        String[] kv = c.trim().split("=", 2);
                        if (kv.length == 2 && kv[0].equals(COOKIE)) {
                            sid = kv[1];
                        }
                    }
                }
            }
            this.sessionId = sid;
        }

        /** The signed-in user; 401 when there is no session. */
        JsonObject me() {
            Integer id = sessionId == null ? null : b.sessions.get(sessionId);
            JsonObject u = id == null ? null : b.find("users", id);
            if (u == null) {
                throw new Fail(401, 401, "请先登录");
            }
            return u;
        }

        int myId() {
            return me().get("userId").getAsInt();
        }

        /** Signs the user in; an older session of the same user ends (one device at a time). */
        void startSession(int userId) {
            b.sessions.values().removeAll(Collections.singleton(userId));
            String sid = UUID.randomUUID().toString().replace("-", "");
            b.sessions.put(sid, userId);
            setCookie = COOKIE + "=" + sid + "; Path=/; HttpOnly";
        }

        void endSession() {
            if (sessionId != null) {
                b.sessions.remove(sessionId);
            }
            setCookie = COOKIE + "=deleted; Path=/; Max-Age=0";
        }

        String q(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() || v.get(0).isEmpty() ? null : v.get(0);
        }

        Integer qi(String name) {
            String v = q(name);
            try {
                return v == null ? null : Integer.valueOf(v);
            } catch (NumberFormatException e) {
                throw new Fail(400, 400, "参数格式错误：" + name);
            }
        }

        Long ql(String name) {
            String v = q(name);
            try {
                return v == null ? null : Long.valueOf(v);
            } catch (NumberFormatException e) {
                throw new Fail(400, 400, "参数格式错误：" + name);
            }
        }

        /** A list parameter sent as a=1,2 or a=1&a=2. */
        List<String> qs(String name) {
            List<String> out = new ArrayList<String>();
            List<String> v = query.get(name);
            if (v != null) {
                for (String s : v) {
                    for (String part : s.split(",")) {
                        if (!part.trim().isEmpty()) {
                            out.add(part.trim());
                        }
                    }
                }
            }
            return out;
        }

        int p(String name) {
            try {
                return Integer.parseInt(path.get(name));
            } catch (NumberFormatException e) {
                throw new Fail(400, 400, "参数格式错误：" + name);
            }
        }

        JsonObject body() {
            if (body == null || !body.isJsonObject()) {
                throw new Fail(400, 400, "缺少请求内容");
            }
            return body.getAsJsonObject();
        }

        /** Slices a list by the limit and offset query parameters (no limit = everything). */
        <T> List<T> page(List<T> all) {
            Integer limit = qi("limit");
            Integer offset = qi("offset");
            int from = Math.min(offset == null ? 0 : Math.max(0, offset), all.size());
            int to = limit == null ? all.size() : Math.min(all.size(), from + Math.max(0, limit));
            return new ArrayList<T>(all.subList(from, to));
        }
    }

    // ---- store ----

    List<JsonObject> t(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<JsonObject>();
            tables.put(name, rows);
        }
        return rows;
    }

    static String idKey(String table) {
        switch (table) {
            case "users": return "userId";
            case "articleCategories": return "categoryId";
            case "bizCardTemplates": return "bizCardTemplateId";
            case "surveyQuestions": return "questionId";
            case "companyApplications": return "applicationId";
            case "orderStatuses": return "orderStatusId";
            default:
                // "orders" -> "orderId", "companies" -> "companyId"
                String s = table.endsWith("ies") ? table.substring(0, table.length() - 3) + "y"
                        : table.endsWith("s") ? table.substring(0, table.length() - 1) : table;
                return s + "Id";
        }
    }

    JsonObject find(String table, int id) {
        String key = idKey(table);
        for (JsonObject row : t(table)) {
            if (row.has(key) && row.get(key).getAsInt() == id) {
                return row;
            }
        }
        return null;
    }

    JsonObject get(String table, int id, String what) {
        JsonObject row = find(table, id);
        if (row == null) {
            throw new Fail(404, 404, what + "不存在");
        }
        return row;
    }

    JsonObject insert(String table, JsonObject row) {
        String key = idKey(table);
        int max = lastIds.containsKey(table) ? lastIds.get(table) : 0;
        for (JsonObject r : t(table)) {
            if (r.has(key)) {
                max = Math.max(max, r.get(key).getAsInt());
            }
        }
        lastIds.put(table, max + 1);
        row.addProperty(key, max + 1);
        t(table).add(row);
        return row;
    }

    /** Rows whose fields equal the given key/value pairs. */
    List<JsonObject> where(String table, Object... kv) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject row : t(table)) {
            boolean ok = true;
            for (int i = 0; i < kv.length && ok; i += 2) {
                ok = same(row.get((String) kv[i]), kv[i + 1]);
            }
            if (ok) {
                out.add(row);
            }
        }
        return out;
    }

    JsonObject first(String table, Object... kv) {
        List<JsonObject> rows = where(table, kv);
        return rows.isEmpty() ? null : rows.get(0);
    }

    static boolean same(JsonElement e, Object v) {
        if (v == null) {
            return e == null || e.isJsonNull();
        }
        if (e == null || e.isJsonNull()) {
            return false;
        }
        if (v instanceof Number) {
            return e.getAsJsonPrimitive().isNumber() && e.getAsDouble() == ((Number) v).doubleValue();
        }
        if (v instanceof Boolean) {
            return e.getAsJsonPrimitive().isBoolean() && e.getAsBoolean() == (Boolean) v;
        }
        return e.isJsonPrimitive() && e.getAsString().equals(v.toString());
    }

    JsonObject userByMobile(String mobile) {
        return first("users", "mobile", mobile);
    }

    /** Issues an SMS code; as no SMS goes out, it is printed to the log and kept for lastCode. */
    String sendCode(String mobile, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile + "|" + type, code);
        System.out.println("[backend] SMS code for " + mobile + " (" + type + "): " + code);
        return code;
    }

    void checkCode(String mobile, String type, String code) {
        String expected = codes.get(mobile + "|" + type);
        if (code == null || expected == null || !expected.equals(code.trim())) {
            throw new Fail(422, 14005, "验证码错误");
        }
    }

    // ---- JSON helpers ----

    /** An object from key/value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject out = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v == null) {
                continue;
            }
            out.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return out;
    }

    /** Copies the named fields (those present) from src. */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) {
            if (src.has(k) && !src.get(k).isJsonNull()) {
                out.add(k, src.get(k).deepCopy());
            }
        }
        return out;
    }

    static JsonArray arr(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? null : o.get(k).getAsString();
    }

    static Integer i(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? null : o.get(k).getAsInt();
    }

    static long l(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? 0L : o.get(k).getAsLong();
    }

    static double d(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? 0d : o.get(k).getAsDouble();
    }

    static boolean bool(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() && o.get(k).getAsBoolean();
    }

    static JsonArray a(JsonObject o, String k) {
        return o == null || !o.has(k) || !o.get(k).isJsonArray() ? new JsonArray() : o.get(k).getAsJsonArray();
    }

    static String need(JsonObject body, String k, String what) {
        String v = s(body, k);
        if (v == null || v.trim().isEmpty()) {
            throw new Fail(422, 422, what + "不能为空");
        }
        return v.trim();
    }

    static long now() {
        return System.currentTimeMillis();
    }

    /** Newest first by the given time field. */
    static void newestFirst(List<JsonObject> rows, final String timeKey) {
        Collections.sort(rows, (x, y) -> Long.compare(l(y, timeKey), l(x, timeKey)));
    }

    private static final String LETTERS = "abcdefghjklmnopqrstwxyz";
    private static final int[] GB_BOUNDS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
        0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1};

    /**
     * Pinyin initials of a name (e.g. "王明" -> "wm"), for the app's A-Z index and sorting. The common
     * characters of GB2312 (level 1) are ordered by pinyin, so the letter follows from the code; other
     * characters are kept as they are.
     */
    static String pinyin(String name) {
        if (name == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char ch : name.toCharArray()) {
            byte[] gb = String.valueOf(ch).getBytes(Charset.forName("GB2312"));
            int code = gb.length == 2 ? ((gb[0] & 0xff) << 8) | (gb[1] & 0xff) : -1;
            if (code < GB_BOUNDS[0] || code >= 0xD7FA) {
                sb.append(Character.toLowerCase(ch));
                continue;
            }
            char letter = 'a';
            for (int k = 0; k < GB_BOUNDS.length; k++) {
                if (code >= GB_BOUNDS[k]) {
                    letter = LETTERS.charAt(k);
                }
            }
            sb.append(letter);
        }
        return sb.toString();
    }
}
