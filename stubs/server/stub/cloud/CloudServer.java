/*
 * Stand-in for the cloud service the app manages its equipment through (a server that commands other
 * machines, so it is not rebuilt): a small HTTP server on 127.0.0.1 with its state in memory. It answers
 * in the app's envelope {"ret_code":10000,"ret_msg":"...","data":...}; every answer comes from what was
 * sent to it before. Most paths are kept by one generic collection handler (list with paging and
 * filters, add, modify, delete); what computes something has its own handler.
 *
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudServer {

    public static final int OK = 10000;

    /** One request as the handlers see it. */
    public static class Call {
        public String method, path, token;
        public Map<String, String> query = new LinkedHashMap<>();
        public Map<String, String> headers = new LinkedHashMap<>();
        public List<String> args = new ArrayList<>();
        public JsonElement body = JsonNull.INSTANCE;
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
    private final AtomicLong ids = new AtomicLong(1000);
    private HttpServer http;

    public CloudServer() {
        new AppHandlers(this).register();
        new UserHandlers(this).register();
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
        String text = read(ex.getRequestBody());
        if (!text.trim().isEmpty()) {
            try {
                call.body = JsonParser.parseString(text);
            } catch (RuntimeException e) {
                call.body = JsonNull.INSTANCE;
            }
        }
        Reply reply;
        try {
            reply = dispatch(call);
        } catch (Exception e) {
            e.printStackTrace();
            reply = fail(500, 500, String.valueOf(e));
        }
        JsonObject env = new JsonObject();
        env.addProperty("ret_code", reply.code);
        env.addProperty("ret_msg", reply.msg);
        if (reply.data != null && !reply.data.isJsonNull()) {
            env.add("data", reply.data);
        }
        byte[] out = gson.toJson(env).getBytes(StandardCharsets.UTF_8);
        call.outHeaders.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.httpStatus, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Reply dispatch(Call call) throws Exception {
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(call.path);
            if (r.method.equals(call.method) && m.matches()) {
                if (!r.open && !tokens.containsKey(String.valueOf(call.token))) {
                    return fail(401, 401, "invalid token");
                }
                for (int i = 1; i <= m.groupCount(); i++) {
                    call.args.add(m.group(i));
                }
                return r.handler.handle(call);
            }
        }
        if (!tokens.containsKey(String.valueOf(call.token))) {
            return fail(401, 401, "invalid token");
        }
        return collection(call);
    }

    /**
     * The generic collection: GET lists as {"lists":[...]} (paged by X-Page-Num / X-Page-Size, filtered
     * by the query's fields) or gets one by id, POST adds with a new id, PUT/PATCH merges fields, DELETE removes.
     */
    private Reply collection(Call call) {
        String path = call.path;
        String id = null;
        List<JsonObject> list = collections.get(path);
        if (list == null) {
            int cut = path.lastIndexOf('/');
            if (cut > 0 && collections.containsKey(path.substring(0, cut)) || !"POST".equals(call.method) && !"GET".equals(call.method)) {
                id = path.substring(cut + 1);
                path = path.substring(0, cut);
            }
            list = collections.computeIfAbsent(path, k -> new ArrayList<>());
        }
        synchronized (list) {
            switch (call.method) {
                case "GET":
                    if (id != null) {
                        JsonObject one = find(list, id);
                        return one == null ? fail(404, 404, "not found") : ok(one);
                    }
                    JsonObject lists = new JsonObject();
                    lists.add("lists", page(call, filter(list, call.query)));
                    return ok(lists);
                case "POST":
                    JsonObject added = call.obj().deepCopy();
                    if (!added.has("id")) {
                        added.addProperty("id", newId());
                    }
                    list.add(added);
                    return ok(added);
                case "PUT":
                case "PATCH":
                    JsonObject old = find(list, id);
                    if (old == null) {
                        return fail(404, 404, "not found");
                    }
                    call.obj().entrySet().forEach(e -> old.add(e.getKey(), e.getValue()));
                    return ok(old);
                case "DELETE":
                    JsonObject gone = find(list, id);
                    return gone != null && list.remove(gone) ? ok(null) : fail(404, 404, "not found");
                default:
                    return fail(405, 405, "method not allowed");
            }
        }
    }

    public static JsonObject find(List<JsonObject> list, String id) {
        for (JsonObject o : list) {
            if (id != null && id.equals(str(o, "id"))) {
                return o;
            }
        }
        return null;
    }

    public static List<JsonObject> filter(List<JsonObject> list, Map<String, String> query) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            boolean match = true;
            for (Map.Entry<String, String> q : query.entrySet()) {
                if (o.has(q.getKey()) && !q.getValue().equals(str(o, q.getKey()))) {
                    match = false;
                }
            }
            if (match) {
                out.add(o);
            }
        }
        return out;
    }

    /** Paging by the X-Page-Num (from 1) / X-Page-Size headers; the total is sent back in X-Total-Count. */
    public JsonArray page(Call call, List<JsonObject> list) {
        int size = parse(call.headers.get("x-page-size"), list.size());
        int num = parse(call.headers.get("x-page-num"), 1);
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
