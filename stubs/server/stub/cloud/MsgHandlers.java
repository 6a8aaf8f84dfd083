/*
 * Stand-in cloud service: messages and what hangs on them. The IM server's delivery of the custom
 * messages held for an IM account (org invitations, alarms); the push WebSocket's account binding
 * and the push and logout frames a console post makes it send (stub.push.PushServer); maintenance
 * requests (/iteam) bound to stored boxes, hosts, commands and contacts; web sign-in sessions
 * confirmed by a scan in the app. Boxes, hosts, commands, contacts, alarms and the messages
 * themselves are generic collections a console fills.
 */
package stub.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stub.push.PushServer;

class MsgHandlers {

    /**
     * The custom messages held for the users: each one the JSON the app's TIMCustomMsgHelper parses
     * (an "orgauth" invitation or an "alarm"), its "to" the user's id, with an optional "desc"; the
     * IM account "u" + id receives it once ("delivered" is then set). OrgHandlers holds an invitation
     * to a registered account here as itself.
     */
    static final String MESSAGES = "/tim/v1/messages";
    static final String[] DEVICES = {"/assets/v1/aps", "/assets/v1/acs", "/vsm/v1/vsms"};
    /** The app's code for a QR code the service does not accept (IApiExceptionImpl). */
    static final int ERR_QRCODE = 110228;

    private final CloudServer s;
    /** Push client ids bound by the app: account, org. */
    private final Map<String, JsonObject> bindings = new ConcurrentHashMap<>();

    MsgHandlers(CloudServer server) {
        this.s = server;
    }

    void register() {
        // The IM server: what is held for the account and not yet delivered.
        s.route("GET", "/tim/v1/users/{identifier}/messages", true, call -> {
            JsonArray out = new JsonArray();
            List<JsonObject> all = s.collections.computeIfAbsent(MESSAGES, k -> new ArrayList<>());
            synchronized (all) {
                for (JsonObject m : all) {
                    if (!m.has("delivered") && call.args.get(0).equals("u" + CloudServer.str(m, "to"))) {
                        m.addProperty("delivered", true);
                        JsonObject msg = new JsonObject();
                        msg.addProperty("sender", CloudServer.str(m, "from"));
                        msg.addProperty("desc", CloudServer.str(m, "desc"));
                        JsonObject data = m.deepCopy();
                        data.remove("delivered");
                        msg.add("data", data);
                        out.add(msg);
                    }
                }
            }
            return s.ok(out);
        });
        // The push endpoint's client id, bound to the account and org of the call.
        s.route("POST", "/caa/v1/websocket/auth", false, call -> {
            String id = CloudServer.str(call.obj(), "ws_client_id");
            PushServer push = PushServer.get();
            if (id == null || push == null || !push.connected(id)) {
                return s.fail(200, 404, "no such push client");
            }
            JsonObject binding = new JsonObject();
            binding.addProperty("account", s.tokens.get(call.token));
            binding.addProperty("org", call.headers.getOrDefault("x-switch-org-id", call.headers.get("x-login-org-id")));
            bindings.put(id, binding);
            return s.ok(null);
        });
        // Console: a device's event, pushed to the clients bound in the device's org.
        s.route("POST", "/push/v1/pushes", false, call -> {
            JsonObject frame = call.obj().deepCopy();
            String mac = frame.has("msg") ? CloudServer.str(frame.getAsJsonObject("msg"), "mac") : null;
            String org = null;
            for (String path : DEVICES) {
                JsonObject device = CloudServer.find(s.collections.getOrDefault(path, new ArrayList<>()), mac);
                org = org != null || device == null ? org : device.has("org") && device.get("org").isJsonObject()
                        ? CloudServer.str(device.getAsJsonObject("org"), "id") : CloudServer.str(device, "org_id");
            }
            if (org == null) {
                return s.fail(404, 404, "no device " + mac + " in an organisation");
            }
            frame.addProperty("type", "push");
            frame.addProperty("time", System.currentTimeMillis() / 1000);
            int sent = 0;
            for (Map.Entry<String, JsonObject> b : bindings.entrySet()) {
                if (same(org, CloudServer.str(b.getValue(), "org"))) {
                    frame.addProperty("to", CloudServer.str(b.getValue(), "account"));
                    frame.addProperty("ws_client_id", b.getKey());
                    sent += send(b.getKey(), frame) ? 1 : 0;
                }
            }
            return s.ok(count(sent));
        });
        // Console: the account logged in on another device; its bound clients are told to log out.
        s.route("POST", "/push/v1/logouts", false, call -> {
            String account = CloudServer.str(call.obj(), "account");
            int sent = 0;
            for (Map.Entry<String, JsonObject> b : bindings.entrySet()) {
                if (account != null && account.equals(CloudServer.str(b.getValue(), "account"))) {
                    JsonObject frame = new JsonObject();
                    frame.addProperty("type", "logout");
                    frame.addProperty("to", account);
                    frame.addProperty("time", System.currentTimeMillis() / 1000);
                    sent += send(b.getKey(), frame) ? 1 : 0;
                }
            }
            return s.ok(count(sent));
        });
        // A maintenance request on a stored box, then its hosts, commands and support contacts.
        s.route("POST", "/iteam/v2/events", false, call -> {
            if (stored("/iteam/v2/boxes", "id", CloudServer.str(call.obj(), "box_id")) == null) {
                return s.fail(200, 404, "no such box");
            }
            JsonObject event = call.obj().deepCopy();
            event.addProperty("id", s.newId());
            event.addProperty("creator", s.tokens.get(call.token));
            List<JsonObject> events = s.collections.computeIfAbsent("/iteam/v2/events", k -> new ArrayList<>());
            synchronized (events) {
                events.add(event);
            }
            System.out.println("[cloud] maintenance request " + CloudServer.str(event, "id") + " \"" + CloudServer.str(event, "title") + "\" created");
            return s.ok(event);
        });
        s.route("POST", "/iteam/v2/events/{id}/hosts", false, call -> bind(call, "ci_ids", "/iteam/v2/hosts", "id"));
        s.route("POST", "/iteam/v2/events/{id}/commands", false, call -> bind(call, "commands", "/iteam/v2/commands", "id"));
        s.route("POST", "/iteam/v2/events/{id}/supports", false, call -> bind(call, "users", "/iteam/v2/contacts", "contact_user_id"));
        // Web sign-in: a session a console posted ({"qrcode":"L#..."}) is scanned, then confirmed,
        // each once, by the same account.
        s.route("POST", "/caa/v1/qrcodes/scan", false, call -> {
            JsonObject session = session(CloudServer.str(call.obj(), "qrcode"), null);
            if (session == null) {
                return s.fail(200, ERR_QRCODE, "qrcode not usable");
            }
            session.addProperty("status", "scanned");
            session.addProperty("account", s.tokens.get(call.token));
            return s.ok(null);
        });
        s.route("POST", "/caa/v1/qrcodes/login", false, call -> {
            JsonObject session = session(CloudServer.str(call.obj(), "qrcode"), "scanned");
            if (session == null || !CloudServer.str(session, "account").equals(s.tokens.get(call.token))) {
                return s.fail(200, ERR_QRCODE, "qrcode not usable");
            }
            session.addProperty("status", "signed_in");
            System.out.println("[cloud] web session " + CloudServer.str(session, "qrcode") + " signed in as " + CloudServer.str(session, "account"));
            return s.ok(null);
        });
    }

    /** The web sign-in session of the code in the given status (null: not scanned yet). */
    private JsonObject session(String code, String status) {
        JsonObject session = stored("/caa/v1/qrcodes", "qrcode", code);
        return session != null && String.valueOf(status).equals(String.valueOf(CloudServer.str(session, "status"))) ? session : null;
    }

    /** Sets the event's field to the body's list, each of whose ids must be a stored record. */
    private CloudServer.Reply bind(CloudServer.Call call, String field, String path, String key) {
        JsonObject event = stored("/iteam/v2/events", "id", call.args.get(0));
        if (event == null) {
            return s.fail(404, 404, "no such event");
        }
        JsonElement list = call.obj().get(field);
        for (JsonElement e : list == null || !list.isJsonArray() ? new JsonArray() : list.getAsJsonArray()) {
            String id = e.isJsonObject() ? CloudServer.str(e.getAsJsonObject(), "id") : e.getAsString();
            if (stored(path, key, id) == null) {
                return s.fail(200, 404, "no such record " + id + " in " + path);
            }
        }
        event.add(field, list);
        return s.ok(null);
    }

    /** The record of the collection whose key field has the value, or null. */
    private JsonObject stored(String path, String key, String value) {
        List<JsonObject> list = s.collections.getOrDefault(path, new ArrayList<>());
        synchronized (list) {
            for (JsonObject o : list) {
                if (value != null && value.equals(CloudServer.str(o, key))) {
                    return o;
                }
            }
        }
        return null;
    }

    private static boolean send(String clientId, JsonObject frame) {
        PushServer push = PushServer.get();
        return push != null && push.send(clientId, frame.toString());
    }

    private static boolean same(String a, String b) {
        try {
            return a != null && b != null && Double.parseDouble(a) == Double.parseDouble(b);
        } catch (NumberFormatException e) {
            return a.equals(b);
        }
    }

    private static JsonObject count(int sent) {
        JsonObject out = new JsonObject();
        out.addProperty("sent", sent);
        return out;
    }
}
