/*
 * Stand-in for an access point's local web API: the HTTP server of its firmware on port 9000 of the
 * address the phone reaches it at (the AP, or the phone's Wi-Fi gateway when it is on the AP's Wi-Fi),
 * here 127.0.0.1. It answers in the cloud's envelope {"ret_code":10000,"ret_msg":"...","data":...}.
 *   POST /console      what AP is on the bench and what its WAN port is plugged into (a steps file's
 *                      "post http://127.0.0.1:9000/console {...}" or a test): {"mac","sn","user",
 *                      "password","line":{"mode":"dhcp"} or {"mode":"pppoe","name","password"}}
 *   POST /login.cgi    username, password (form): the admin account; sets the session cookie
 *   GET  /sysinfo.cgi  the AP's MAC, serial and WAN settings
 *   POST /wan.cgi      type (0 DHCP, 1 PPPoE with name / psw, 2 static with ip / netmastk / gateway /
 *                      dns): refused when the line does not answer that mode, the PPPoE account is not
 *                      the line's, or the static address is not in its gateway's subnet
 *   POST /cloud.cgi    ip: the cloud's address; the AP then tells the cloud, on the cloud port it was
 *                      made with, that it is online (POST /assets/v1/aps/{mac}/report)
 */
package stub.ap;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ApServer {

    public static final int PORT = 9000;
    private static final int OK = 10000, ERR_LOGIN = 100207, ERR_SESSION = 100006, ERR_WAN = 100202, ERR_IP = 100121;

    private final Gson gson = new Gson();
    private HttpServer http;
    /** The cloud's port, as the AP's firmware knows it. */
    public volatile int cloudPort;
    /** The AP on the bench (its console record) and what was set on it. */
    private JsonObject bench = new JsonObject();
    private final Map<String, String> wan = new HashMap<>();
    private String session, cloud;

    public ApServer start(int cloudPort) throws IOException {
        this.cloudPort = cloudPort;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** A new AP on the bench: nothing set on it yet. */
    public synchronized void console(String json) {
        bench = JsonParser.parseString(json).getAsJsonObject();
        wan.clear();
        session = null;
        cloud = null;
    }

    private synchronized Object[] answer(String method, String path, Map<String, String> form, String cookie) throws IOException {
        if (path.equals("/console") && method.equals("POST")) {
            console(form.get(""));
            return reply(OK, "success", null);
        }
        if (path.equals("/login.cgi")) {
            if (!String.valueOf(form.get("username")).equals(str(bench, "user")) || !String.valueOf(form.get("password")).equals(str(bench, "password"))) {
                return reply(ERR_LOGIN, "Wrong user name or password", null);
            }
            session = UUID.randomUUID().toString();
            return new Object[]{reply(OK, "success", null)[0], "session=" + session};
        }
        if (session == null || cookie == null || !cookie.contains("session=" + session)) {
            return reply(ERR_SESSION, "Not logged in", null);
        }
        JsonObject line = bench.has("line") ? bench.getAsJsonObject("line") : new JsonObject();
        switch (path) {
            case "/sysinfo.cgi":
                JsonObject info = new JsonObject();
                info.addProperty("mac", str(bench, "mac"));
                info.addProperty("sn", str(bench, "sn"));
                info.add("wan", gson.toJsonTree(wan));
                info.addProperty("cloud", cloud);
                return reply(OK, "success", info);
            case "/wan.cgi":
                String type = String.valueOf(form.get("type"));
                String mode = "1".equals(type) ? "pppoe" : "2".equals(type) ? "static" : "dhcp";
                if (!mode.equals("static") && !mode.equals(str(line, "mode"))) {
                    return reply(ERR_WAN, "No " + mode.toUpperCase() + " server answers on the WAN port", null);
                }
                if (mode.equals("pppoe") && (!String.valueOf(form.get("name")).equals(str(line, "name"))
                        || !String.valueOf(form.get("psw")).equals(str(line, "password")))) {
                    return reply(ERR_WAN, "PPPoE authentication failed", null);
                }
                if (mode.equals("static") && !sameSubnet(form.get("ip"), form.get("netmastk"), form.get("gateway"))) {
                    return reply(ERR_IP, "The gateway is not in the subnet of the IP address", null);
                }
                wan.clear();
                wan.putAll(form);
                return reply(OK, "success", null);
            case "/cloud.cgi":
                if (wan.isEmpty()) {
                    return reply(ERR_WAN, "The WAN is not set", null);
                }
                cloud = form.get("ip");
                report();
                return reply(OK, "success", null);
            default:
                return reply(404, "not found", null);
        }
    }

    /** Tells the cloud the AP is online, from a thread of its own as the firmware does once it is set. */
    private void report() {
        final String to = "http://" + cloud + ":" + cloudPort + "/assets/v1/aps/" + str(bench, "mac") + "/report";
        final JsonObject body = new JsonObject();
        body.addProperty("sn", str(bench, "sn"));
        body.addProperty("priv_ip", "127.0.0.1");
        body.addProperty("wan_type", wan.get("type"));
        new Thread(() -> {
            try {
                System.out.println("[ap] " + str(bench, "mac") + " reports to " + to + ": " + post(to, body));
            } catch (IOException e) {
                System.out.println("[ap] " + str(bench, "mac") + " cannot reach the cloud at " + to + ": " + e);
            }
        }, "ap-stand-in-report").start();
    }

    /** Both addresses valid IPv4 in the mask's subnet, and not the same address. */
    private static boolean sameSubnet(String ip, String mask, String gateway) {
        long a = ipv4(ip), m = ipv4(mask), g = ipv4(gateway);
        return a >= 0 && m > 0 && g >= 0 && a != g && (a & m) == (g & m);
    }

    private static long ipv4(String s) {
        String[] p = s == null ? new String[0] : s.trim().split("\\.");
        long v = 0;
        for (int i = 0; i < 4; i++) {
            try {
                int n = p.length == 4 ? Integer.parseInt(p[i]) : -1;
                if (n < 0 || n > 255) {
                    return -1;
                }
                v = v << 8 | n;
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return v;
    }

    private Object[] reply(int code, String msg, Object data) {
        JsonObject env = new JsonObject();
        env.addProperty("ret_code", code);
        env.addProperty("ret_msg", msg);
        if (data != null) {
            env.add("data", gson.toJsonTree(data));
        }
        return new Object[]{env.toString(), null};
    }

    private void serve(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = read(ex.getRequestBody());
        String path = ex.getRequestURI().getPath();
        if (path.equals("/console")) {
            form.put("", body);
        } else {
            for (String pair : body.isEmpty() ? new String[0] : body.split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        Object[] out;
        try {
            out = answer(ex.getRequestMethod(), path, form, ex.getRequestHeaders().getFirst("Cookie"));
        } catch (RuntimeException e) {
            out = reply(500, String.valueOf(e), null);
        }
        Map<String, String> shown = new HashMap<>(form);
        shown.replaceAll((k, v) -> k.startsWith("p") ? "***" : v);
        System.out.println("[ap] " + ex.getRequestMethod() + " " + path + " " + (path.equals("/console") ? "" : shown) + " -> " + out[0]);
        byte[] bytes = ((String) out[0]).getBytes(StandardCharsets.UTF_8);
        if (out[1] != null) {
            ex.getResponseHeaders().add("Set-Cookie", (String) out[1]);
        }
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** A device's report to the cloud: the JSON posted, the answer's body. */
    public static String post(String to, JsonObject body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(to).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return read(c.getInputStream());
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
