/*
 * Stand-in for the cloud service the app manages its equipment through (a server that commands other
 * machines, so it is not rebuilt): a small HTTP server on 127.0.0.1 with its state in memory. It answers
 * in the app's envelope {"ret_code":10000,"ret_msg":"...","data":...}; every answer comes from what was
 * sent to it before. Most paths are kept by one generic collection handler (list with paging and
 * filters, add, modify, delete); what computes something has its own handler.
 *
 * CLOUD_TRACE=1 in the environment prints each call and its code.
 * Start alone (after mvn test-compile): mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=stub.cloud.CloudServer -Dexec.args=8090
 */
package stub.cloud;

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
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudServer {

    public static final int OK = 10000;

    /** One request as the handlers see it. */
    public static class Call {
        public String method, path, token, remote;
        public Map<String, String> query = new LinkedHashMap<>();
        public Map<String, String> headers = new LinkedHashMap<>();
        public List<String> args = new ArrayList<>();
        public JsonElement body = JsonNull.INSTANCE;
        /** Made by the service's own web console, which needs no account token. */
        public boolean console;
        final Map<String, String> outHeaders = new LinkedHashMap<>();

        public JsonObject obj() {
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        public void header(String name, String value) {
            outHeaders.put(name, value);
        }
    }

    /** The answer of a handler: a code, a message and the data. */
    public static class Reply {
        final int httpStatus, code;
        final String msg;
        final JsonElement data;
        /** A file answered as it is (msg is then its content type), not in the envelope. */
        byte[] file;

        Reply(int httpStatus, int code, String msg, JsonElement data) {
            this.httpStatus = httpStatus;
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final boolean open;
        final Handler handler;

        Route(String method, String path, boolean open, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(path.replaceAll("\\{\\w+\\}", "([^/]+)"));
            this.open = open;
            this.handler = handler;
        }
    }

    public final Gson gson = new GsonBuilder().serializeNulls().create();
    private final List<Route> routes = new ArrayList<>();
    /** Generic collections by path, each a list of JSON records with an "id". */
    public final Map<String, List<JsonObject>> collections = new ConcurrentHashMap<>();
    /** Issued tokens and the account they belong to. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The last SMS or mail code sent to each account, as its owner would read it. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /**
     * Shared by every stand-in started in one process: the service never hands out an id twice, and
     * the app's database keeps the users and records of a stand-in before.
     */
    private static final AtomicLong ids = new AtomicLong(1000);
    private HttpServer http;

    public CloudServer() {
        new AppHandlers(this).register();
        UserHandlers users = new UserHandlers(this);
        users.register();
        new OrgHandlers(this, users).register();
        new AccountHandlers(this).register();
        new MsgHandlers(this).register();
        new MineHandlers(this, users).register();
        new NetHandlers(this).register();
        new PortalHandlers(this).register();
        new DeviceHandlers(this).register();
    }

    public static void main(String[] args) throws IOException {
        CloudServer server = new CloudServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("cloud stand-in on http://127.0.0.1:" + server.port());
    }

    public CloudServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers a handler; {name} in the path matches one segment and is handed on in Call.args. */
    public void route(String method, String path, boolean open, Handler handler) {
        routes.add(new Route(method, path, open, handler));
    }

    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public Reply ok(Object data) {
        return new Reply(200, OK, "success", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
    }

    public Reply fail(int httpStatus, int code, String msg) {
        return new Reply(httpStatus, code, msg, null);
    }

    /** A file (an image, an app package) served as its bytes with its content type. */
    public Reply file(byte[] bytes, String type) {
        Reply reply = new Reply(200, OK, type, null);
        reply.file = bytes;
        return reply;
    }

    /**
     * A call as the service's own web console makes it, for the records the app reads but never
     * creates (a steps file's "post"): answers the envelope as JSON text.
     */
    public String console(String method, String path, String json) {
        Call call = new Call();
        call.method = method;
        call.path = path.replaceAll("/+$", "");
        call.console = true;
        call.body = json == null || json.trim().isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(json);
        return gson.toJson(envelope(answer(call)));
    }

    private Reply answer(Call call) {
        try {
            return dispatch(call);
        } catch (Exception e) {
            e.printStackTrace();
            return fail(500, 500, String.valueOf(e));
        }
    }

    private static JsonObject envelope(Reply reply) {
        JsonObject env = new JsonObject();
        env.addProperty("ret_code", reply.code);
        env.addProperty("ret_msg", reply.msg);
        if (reply.data != null && !reply.data.isJsonNull()) {
            env.add("data", reply.data);
        }
        return env;
    }

    private void serve(HttpExchange ex) throws IOException {
        Call call = new Call();
        call.method = ex.getRequestMethod();
        call.path = ex.getRequestURI().getPath().replaceAll("/+$", "");
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                call.query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        ex.getRequestHeaders().forEach((k, v) -> call.headers.put(k.toLowerCase(), v.get(0)));
        call.token = call.headers.get("x-auth-token");
        call.remote = ex.getRemoteAddress().getAddress().getHostAddress();
        String text = read(ex.getRequestBody());
        if (!text.trim().isEmpty()) {
            try {
                call.body = JsonParser.parseString(text);
            } catch (RuntimeException e) {
                call.body = JsonNull.INSTANCE;
            }
        }
        Reply reply = answer(call);
        if (System.getenv("CLOUD_TRACE") != null) {
            System.out.println("[trace] " + call.method + " " + call.path + " " + call.query + " " + call.body + " -> " + reply.code);
        }
        byte[] out = reply.file != null ? reply.file : gson.toJson(envelope(reply)).getBytes(StandardCharsets.UTF_8);
        call.outHeaders.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        ex.getResponseHeaders().add("Content-Type", reply.file != null ? reply.msg : "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.httpStatus, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Reply dispatch(Call call) throws Exception {
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(call.path);
            if (r.method.equals(call.method) && m.matches()) {
                if (!r.open && !call.console && !tokens.containsKey(String.valueOf(call.token))) {
                    return fail(401, 401, "invalid token");
                }
                for (int i = 1; i <= m.groupCount(); i++) {
                    call.args.add(m.group(i));
                }
                return r.handler.handle(call);
            }
        }
        if (!call.console && !tokens.containsKey(String.valueOf(call.token))) {
            return fail(401, 401, "invalid token");
        }
        return collection(call);
    }

    /** Query fields that page or shape an answer: they filter nothing. */
    private static final Set<String> NOT_FILTERS = new HashSet<>(Arrays.asList(
            "page", "pagesize", "lang", "orglevel", "sync", "start_time", "end_time", "sort", "orderby"));
    /** The keys the app addresses one record by in a path (APs and gateways by MAC). */
    private static final String[] ITEM_KEYS = {"id", "mac", "sid"};
    /** Where a record's x_id / x_ids point: the collection its x_obj / x_objs are built from. */
    private static final Map<String, String> OBJ_SOURCES = new HashMap<>();
    /** Collections whose beans read each x_obj as a list. */
    private static final Set<String> LIST_OBJS = new HashSet<>(Arrays.asList("/role/v1/controls"));

    static {
        OBJ_SOURCES.put("wlan", "/net/v1/wlans");
        OBJ_SOURCES.put("lan", "/net/v1/subnets");
        OBJ_SOURCES.put("radio", "/net/v1/radios");
        OBJ_SOURCES.put("auth", "/net/v1/auths");
        OBJ_SOURCES.put("black_white", "/net/v1/blackwhites");
        OBJ_SOURCES.put("subnet", "/vsm/v1/subnets");
        OBJ_SOURCES.put("portal", "/portal/v1/configs");
        OBJ_SOURCES.put("indentity", "/role/v1/roles");
        OBJ_SOURCES.put("identity", "/role/v1/roles");
        OBJ_SOURCES.put("role", "/role/v1/roles");
        OBJ_SOURCES.put("access", "/role/v1/control_rights");
        OBJ_SOURCES.put("accessrule", "/role/v1/rules");
        OBJ_SOURCES.put("conn", "/role/v1/conns");
        OBJ_SOURCES.put("whens", "/role/v1/whens");
        OBJ_SOURCES.put("wheres", "/role/v1/wheres");
    }

    /**
     * The generic collection, one a kind of record (its singular and plural paths are one):
     * GET lists as {"lists":[...]} (also "list"; paged by X-Page-Num / X-Page-Size or page /
     * pagesize, filtered by the query's fields, ordered by "orderby" and "sort") or gets one by the
     * key in the path, POST adds with a new id, PUT/PATCH merges fields (nested objects field by
     * field), DELETE removes; PATCH and DELETE without a key act on the "ids" or "macs" of the
     * body. PATCH /kind/{key}/field merges into that field of the record. Records belong to an
     * organisation by their org_id: what the app adds gets the one it works in (X-Switch-Org-ID,
     * else X-Login-Org-ID), and lists hold that organisation's records and those that belong to none.
     */
    Reply collection(Call call) {
        String[] seg = call.path.split("/");
        String last = seg[seg.length - 1];
        String path = plural(call.path), id = null, field = null;
        if (!isName(last)) {
            id = last;
            path = plural(call.path.substring(0, call.path.lastIndexOf('/')));
        } else if (seg.length > 3 && !isName(seg[seg.length - 2]) && !"POST".equals(call.method)) {
            String parent = call.path.substring(0, call.path.lastIndexOf('/'));
            String owner = plural(parent.substring(0, parent.lastIndexOf('/')));
            if (collections.containsKey(owner)) {
                path = owner;
                id = seg[seg.length - 2];
                field = last;
            }
        }
        String org = call.headers.getOrDefault("x-switch-org-id", call.headers.get("x-login-org-id"));
        List<JsonObject> list = "POST".equals(call.method) ? collections.computeIfAbsent(path, k -> new ArrayList<>())
                : collections.getOrDefault(path, new ArrayList<>());
        synchronized (list) {
            List<JsonObject> items = new ArrayList<>();
            if (id != null) {
                JsonObject one = find(list, id);
                if (one == null) {
                    return fail(404, 404, "not found");
                }
                items.add(one);
            } else {
                for (String key : new String[]{"ids", "macs"}) {
                    if (call.obj().has(key) && call.obj().get(key).isJsonArray()) {
                        for (JsonElement e : call.obj().getAsJsonArray(key)) {
                            JsonObject one = find(list, e.getAsString());
                            if (one != null) {
                                items.add(one);
                            }
                        }
                    }
                }
            }
            switch (call.method) {
                case "GET":
                    if (id != null) {
                        JsonObject one = withObjs(path, items.get(0));
                        return ok(field == null ? one : one.has(field) ? one.get(field) : new JsonObject());
                    }
                    List<JsonObject> own = new ArrayList<>();
                    for (JsonObject o : filter(list, call.query)) {
                        if (org == null || !o.has("org_id") || same(o.get("org_id"), org)) {
                            own.add(o);
                        }
                    }
                    if (call.query.containsKey("orderby")) {
                        String by = call.query.get("orderby");
                        own.sort((x, y) -> Double.compare(num(x, by), num(y, by)) * ("desc".equals(call.query.get("sort")) ? -1 : 1));
                    }
                    JsonArray rows = new JsonArray();
                    for (JsonElement o : page(call, own)) {
                        rows.add(withObjs(path, o.getAsJsonObject()));
                    }
                    JsonObject lists = new JsonObject();
                    lists.add("lists", rows);
                    lists.add("list", rows);
                    lists.addProperty("total", Integer.parseInt(call.outHeaders.get("X-Total-Count")));
                    return ok(lists);
                case "POST":
                    JsonObject added = call.obj().deepCopy();
                    if (!added.has("id")) {
                        added.addProperty("id", Long.parseLong(newId()));
                    }
                    if (org != null && !added.has("org_id")) {
                        added.addProperty("org_id", Long.parseLong(org));
                    }
                    list.add(added);
                    return ok(withObjs(path, added));
                case "PUT":
                case "PATCH":
                    if (items.isEmpty()) {
                        return fail(404, 404, "not found");
                    }
                    JsonObject change = call.obj().deepCopy();
                    if (id == null) {
                        change.remove("ids");
                        change.remove("macs");
                    }
                    for (JsonObject one : items) {
                        if (field == null) {
                            merge(one, change);
                        } else {
                            JsonObject sub = one.has(field) && one.get(field).isJsonObject() ? one.getAsJsonObject(field) : new JsonObject();
                            merge(sub, change);
                            one.add(field, sub);
                        }
                    }
                    return ok(withObjs(path, items.get(0)));
                case "DELETE":
                    if (items.isEmpty()) {
                        return fail(404, 404, "not found");
                    }
                    list.removeAll(items);
                    return ok(null);
                default:
                    return fail(405, 405, "method not allowed");
            }
        }
    }

    /** A kind of record by its plural path: /caa/v1/account is /caa/v1/accounts. */
    public static String plural(String path) {
        return path.endsWith("s") ? path : path + "s";
    }

    /** A path segment that names a kind of record or a field, not one record. */
    private static boolean isName(String segment) {
        return segment.matches("[a-z_]+");
    }

    /** Merges the fields of change into into, nested objects field by field. */
    public static void merge(JsonObject into, JsonObject change) {
        for (Map.Entry<String, JsonElement> e : change.entrySet()) {
            JsonElement old = into.get(e.getKey());
            if (old != null && old.isJsonObject() && e.getValue().isJsonObject()) {
                merge(old.getAsJsonObject(), e.getValue().getAsJsonObject());
            } else {
                into.add(e.getKey(), e.getValue().deepCopy());
            }
        }
    }

    /**
     * A copy of the record with each x_ids / x_id field's records, from the collection it names, as
     * x_objs / x_obj, as the app's beans read them; an AP's WLANs each also carry the id of the VSLAN
     * whose wlan_ids hold it (vslan_t_id).
     */
    public JsonObject withObjs(String path, JsonObject record) {
        JsonObject out = record.deepCopy();
        for (Map.Entry<String, JsonElement> e : record.entrySet()) {
            String key = e.getKey();
            boolean many = key.endsWith("_ids");
            String kind = many ? key.substring(0, key.length() - 4) : key.endsWith("_id") ? key.substring(0, key.length() - 3) : null;
            List<JsonObject> source = kind == null || !OBJ_SOURCES.containsKey(kind) ? null : collections.get(OBJ_SOURCES.get(kind));
            if (source == null || e.getValue().isJsonNull()) {
                continue;
            }
            JsonArray objs = new JsonArray();
            List<JsonObject> vslans = "wlan".equals(kind) && DeviceHandlers.APS.equals(path)
                    ? records(NetHandlers.VSLANS) : new ArrayList<>();
            synchronized (source) {
                for (JsonElement ref : many && e.getValue().isJsonArray() ? e.getValue().getAsJsonArray() : single(e.getValue())) {
                    JsonObject found = ref.isJsonPrimitive() ? find(source, ref.getAsString()) : null;
                    if (found != null) {
                        JsonObject obj = found.deepCopy();
                        for (JsonObject vslan : vslans) {
                            if (!obj.has("vslan_t_id") && same(vslan.get("wlan_ids"), str(found, "id"))) {
                                obj.add("vslan_t_id", vslan.get("id"));
                            }
                        }
                        objs.add(obj);
                    }
                }
            }
            if (many || LIST_OBJS.contains(path)) {
                out.add(kind + (many ? "_objs" : "_obj"), objs);
            } else if (objs.size() > 0) {
                out.add(kind + "_obj", objs.get(0));
            }
        }
        return out;
    }

    /** A copy of a collection's records, to read while the app changes them. */
    List<JsonObject> records(String path) {
        List<JsonObject> list = collections.getOrDefault(path, new ArrayList<>());
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** The record a path addresses, by its id, MAC or serial (MACs in any case and with any separators). */
    public static JsonObject find(List<JsonObject> list, String key) {
        for (String k : ITEM_KEYS) {
            for (JsonObject o : list) {
                if (key != null && ("mac".equals(k) ? sameMac(o.get(k), key) : same(o.get(k), key))) {
                    return o;
                }
            }
        }
        return null;
    }

    /**
     * The records that have every queried field with the queried value ("ids=1,2" selects those ids,
     * "name" matches a part, "mac" in any case and with any separators); a record without the field
     * is left out.
     */
    public static List<JsonObject> filter(List<JsonObject> list, Map<String, String> query) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            boolean match = true;
            for (Map.Entry<String, String> q : query.entrySet()) {
                String key = q.getKey(), value = q.getValue();
                if (NOT_FILTERS.contains(key) || value.isEmpty()) {
                    continue;
                }
                if ("ids".equals(key)) {
                    match &= Arrays.stream(value.split(",")).anyMatch(v -> same(o.get("id"), v.trim()));
                } else if ("mac".equals(key)) {
                    match &= sameMac(o.get(key), value);
                } else if ("name".equals(key)) {
                    match &= o.has(key) && String.valueOf(str(o, key)).toLowerCase().contains(value.toLowerCase());
                } else {
                    match &= same(o.get(key), value);
                }
            }
            if (match) {
                out.add(o);
            }
        }
        return out;
    }

    /** A MAC field equal to a value, both read as their hex digits (any case, any separators). */
    private static boolean sameMac(JsonElement e, String value) {
        String mac = e != null && e.isJsonPrimitive() ? e.getAsString().replaceAll("[^0-9A-Fa-f]", "") : null;
        return mac != null && mac.length() == 12 ? mac.equalsIgnoreCase(value.replaceAll("[^0-9A-Fa-f]", "")) : same(e, value);
    }

    /** A field equal to a value as text, as a number, or as one element of a list. */
    static boolean same(JsonElement e, String value) {
        if (e == null || e.isJsonNull()) {
            return false;
        }
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (same(x, value)) {
                    return true;
                }
            }
            return false;
        }
        if (!e.isJsonPrimitive()) {
            return false;
        }
        String s = e.getAsString();
        if (s.equalsIgnoreCase(value)) {
            return true;
        }
        try {
            return Double.parseDouble(s) == Double.parseDouble(value);
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /**
     * Paging by the X-Page-Num (from 1) / X-Page-Size headers or the page / pagesize query fields (a
     * page 0 is the first); the total is sent back in X-Total-Count.
     */
    public JsonArray page(Call call, List<JsonObject> list) {
        int size = parse(call.headers.getOrDefault("x-page-size", call.query.get("pagesize")), list.size());
        int num = Math.max(1, parse(call.headers.getOrDefault("x-page-num", call.query.get("page")), 1));
        size = size > 0 ? size : list.size();
        call.header("X-Total-Count", String.valueOf(list.size()));
        JsonArray arr = new JsonArray();
        for (int i = Math.max(0, (num - 1) * size); i < list.size() && i < num * size; i++) {
            arr.add(list.get(i));
        }
        return arr;
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(String.valueOf(str(o, key)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int parse(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
