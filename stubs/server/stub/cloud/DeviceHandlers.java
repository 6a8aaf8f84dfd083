/*
 * Stand-in cloud service: devices. What the factory holds (serial, MAC, type, model of each device
 * made) is posted to /assets/v1/devices by a steps file or a test; the type lookup answers from it,
 * and registering an AP (/assets/v1/aps) or a gateway (/assets/v1/acs) makes a record of it in the
 * organisation the app works in, which the home counters count; the record takes what else the factory
 * knows of the device (a gateway's hardware, ports and interfaces). A gateway's subnets and port
 * settings are kept on its record. Commands a device receives (reboot) are printed on System.out and
 * kept on its record; an AP or a gateway reports itself online. Clients (what APs report, posted) are
 * listed with the role of the role user bound to their MAC; a kicked client leaves the online list.
 */
package stub.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

class DeviceHandlers {

    static final String FACTORY = "/assets/v1/devices", APS = "/assets/v1/aps", ACS = "/assets/v1/acs", SUBNETS = "/vsm/v1/subnets",
            CLIENTS = "/assets/v1/clients", USERS = "/role/v1/users", ROLES = "/role/v1/roles";
    /** The codes the app handles when adding (DeviceAddActivity, DeviceAddInputActivity). */
    static final int ERR_NO_DEVICE = 120216, ERR_OTHER_ORG = 120242, ERR_REGISTERED = 120309, ERR_NAME = 100018,
            ERR_OFFLINE = 120202, ERR_EXISTS = 100014, ERR_NO_PORT = 120204;

    private final CloudServer s;

    DeviceHandlers(CloudServer server) {
        this.s = server;
    }

    void register() {
        s.route("GET", FACTORY + "/{sid}/type", false, call -> {
            JsonObject made = made(call.args.get(0));
            if (made == null) {
                return s.fail(200, ERR_NO_DEVICE, "The device does not exist");
            }
            JsonObject out = new JsonObject();
            for (String key : new String[]{"type", "pn_code", "sn", "name", "mac"}) {
                out.add(key, made.get(key));
            }
            return s.ok(out);
        });
        s.route("POST", APS, false, call -> add(call, APS));
        s.route("POST", ACS, false, call -> add(call, ACS));
        // An AP's configuration (name, address, controllers, WLANs and radios) is kept on its record.
        s.route("PATCH", APS + "/{mac}/config", false, call -> {
            JsonObject ap = CloudServer.find(s.collections.getOrDefault(APS, new ArrayList<>()), call.args.get(0));
            if (ap == null) {
                return s.fail(200, ERR_NO_DEVICE, "The device does not exist");
            }
            CloudServer.merge(ap, call.obj());
            return s.ok(null);
        });
        // An AP set up on its local web API (a gateway, from its console) tells the cloud it is online;
        // the public address is the one the cloud sees it come from. Only a registered device with its
        // factory serial is taken.
        for (String kind : new String[]{APS, ACS}) {
            s.route("POST", kind + "/{mac}/report", true, call -> {
                JsonObject device = CloudServer.find(s.collections.getOrDefault(kind, new ArrayList<>()), call.args.get(0));
                JsonObject made = made(call.args.get(0));
                if (device == null || made == null || !String.valueOf(CloudServer.str(made, "sn")).equals(CloudServer.str(call.obj(), "sn"))) {
                    return s.fail(200, ERR_NO_DEVICE, "The device does not exist");
                }
                long now = System.currentTimeMillis() / 1000;
                device.addProperty("status", 3);
                device.addProperty("public_ip", call.remote);
                device.add("priv_ip", call.obj().get("priv_ip"));
                device.addProperty("connect_timestamp", now);
                device.addProperty("boot_timestamp", now);
                device.addProperty("current_timestamp", now);
                System.out.println("[cloud] " + (kind.equals(APS) ? "AP " : "gateway ") + CloudServer.str(device, "mac") + " online from " + call.remote);
                return s.ok(null);
            });
        }
        // A gateway's subnets and subnet groups (subnet_obj, apply_to_interface kept as the text of
        // its list) and its ports (physicals.lists, by ifname).
        s.route("POST", ACS + "/{mac}/subnets", false, call -> {
            JsonObject vsm = CloudServer.find(s.collections.getOrDefault(ACS, new ArrayList<>()), call.args.get(0));
            if (vsm == null) {
                return s.fail(200, ERR_NO_DEVICE, "The device does not exist");
            }
            JsonArray used = vsm.has("subnet_obj") ? vsm.getAsJsonArray("subnet_obj") : new JsonArray();
            for (JsonElement e : used) {
                if (sameSubnet(e.getAsJsonObject(), CloudServer.str(call.obj(), "subnet_id"), CloudServer.str(call.obj(), "type"))) {
                    return s.fail(200, ERR_EXISTS, "Resource already exists");
                }
            }
            JsonObject use = call.obj().deepCopy();
            use.addProperty("id", s.newId());
            use.addProperty("subnet_id", CloudServer.str(call.obj(), "subnet_id"));
            use.addProperty("apply_to_interface", call.obj().has("apply_to_interface") ? call.obj().get("apply_to_interface").toString() : "[]");
            used.add(use);
            vsm.add("subnet_obj", used);
            return s.ok(null);
        });
        s.route("DELETE", ACS + "/{mac}/subnets/{id}", false, call -> {
            JsonObject vsm = CloudServer.find(s.collections.getOrDefault(ACS, new ArrayList<>()), call.args.get(0));
            JsonArray used = vsm == null || !vsm.has("subnet_obj") ? new JsonArray() : vsm.getAsJsonArray("subnet_obj");
            for (JsonElement e : used) {
                if (sameSubnet(e.getAsJsonObject(), call.args.get(1), CloudServer.str(call.obj(), "type"))) {
                    used.remove(e);
                    return s.ok(null);
                }
            }
            return s.fail(404, 404, "not found");
        });
        s.route("PATCH", ACS + "/{mac}/physicals/{ifname}", false, call -> {
            JsonObject vsm = CloudServer.find(s.collections.getOrDefault(ACS, new ArrayList<>()), call.args.get(0));
            JsonObject physicals = vsm == null || !vsm.has("physicals") ? new JsonObject() : vsm.getAsJsonObject("physicals");
            for (JsonElement e : physicals.has("lists") ? physicals.getAsJsonArray("lists") : new JsonArray()) {
                if (call.args.get(1).equals(CloudServer.str(e.getAsJsonObject(), "ifname"))) {
                    CloudServer.merge(e.getAsJsonObject(), call.obj());
                    return s.ok(null);
                }
            }
            return s.fail(200, ERR_NO_PORT, "Physical mouth does not exist");
        });
        // A new subnet answers its id, which the app applies to a gateway next.
        s.route("POST", SUBNETS, false, call -> {
            if (call.console) {
                return s.collection(call);
            }
            JsonObject subnet = call.obj().deepCopy();
            subnet.addProperty("id", Long.parseLong(s.newId()));
            if (org(call) != null) {
                subnet.addProperty("org_id", Long.parseLong(org(call)));
            }
            List<JsonObject> list = s.collections.computeIfAbsent(SUBNETS, k -> new ArrayList<>());
            synchronized (list) {
                list.add(subnet);
            }
            return s.ok(new JsonPrimitive(CloudServer.str(subnet, "id")));
        });
        for (String path : new String[]{CLIENTS, CLIENTS + "/{mac}"}) {
            s.route("GET", path, false, call -> {
                CloudServer.Reply reply = s.collection(call);
                JsonElement rows = reply.data == null || !reply.data.isJsonObject() ? null
                        : reply.data.getAsJsonObject().has("lists") ? reply.data.getAsJsonObject().get("lists") : reply.data;
                for (JsonElement row : rows == null ? new JsonArray() : rows.isJsonArray() ? rows.getAsJsonArray() : single(rows)) {
                    withRole(row.getAsJsonObject());
                }
                return reply;
            });
        }
        s.route("POST", CLIENTS + "/{mac}/logout", false, call -> {
            List<JsonObject> clients = s.collections.getOrDefault(CLIENTS, new ArrayList<>());
            synchronized (clients) {
                JsonObject client = CloudServer.find(clients, call.args.get(0));
                if (client == null) {
                    return s.fail(200, ERR_NO_DEVICE, "The device does not exist");
                }
                clients.remove(client);
                System.out.println("[cloud] client " + CloudServer.str(client, "mac") + " kicked off its AP " + CloudServer.str(client, "ap_mac"));
                return s.ok(new JsonPrimitive(CloudServer.str(client, "mac")));
            }
        });
        for (String kind : new String[]{APS, ACS}) {
            s.route("POST", kind + "/{mac}/reboot", false, call -> {
                JsonObject device = CloudServer.find(s.collections.getOrDefault(kind, new ArrayList<>()), call.args.get(0));
                if (device == null) {
                    return s.fail(200, ERR_NO_DEVICE, "The device does not exist");
                }
                if (!"3".equals(CloudServer.str(device, "status"))) {
                    return s.fail(200, ERR_OFFLINE, "Device is offline");
                }
                device.addProperty("reboot_timestamp", System.currentTimeMillis() / 1000);
                System.out.println("[cloud] reboot " + CloudServer.str(device, "mac") + " (" + CloudServer.str(device, "name") + ")");
                return s.ok(null);
            });
        }
    }

    /**
     * Registers a device the factory made into the organisation the call works in; the web console
     * adds a record as it is given.
     */
    private CloudServer.Reply add(CloudServer.Call call, String kind) {
        if (call.console) {
            return s.collection(call);
        }
        JsonObject in = call.obj();
        JsonObject made = made(CloudServer.str(in, "mac"));
        String org = org(call);
        if (made == null) {
            return s.fail(200, ERR_NO_DEVICE, "The device does not exist");
        }
        for (String path : new String[]{APS, ACS}) {
            for (JsonObject o : s.collections.getOrDefault(path, new ArrayList<>())) {
                if (mac(CloudServer.str(o, "mac")).equals(mac(CloudServer.str(made, "mac")))) {
                    return org != null && org.equals(CloudServer.str(o, "org_id"))
                            ? s.fail(200, ERR_REGISTERED, "Device already registered")
                            : s.fail(200, ERR_OTHER_ORG, "MAC address repeat, please re-fill");
                }
                if (org != null && org.equals(CloudServer.str(o, "org_id")) && String.valueOf(CloudServer.str(in, "name")).equals(CloudServer.str(o, "name"))) {
                    return s.fail(200, ERR_NAME, "Name already exists");
                }
            }
        }
        JsonObject device = in.deepCopy();
        device.addProperty("id", Long.parseLong(s.newId()));
        for (String key : made.keySet()) {
            if (!device.has(key) && !key.equals("id") && !key.equals("name")) {
                device.add(key, made.get(key).deepCopy());
            }
        }
        device.add("hw_ver", made.get("name"));
        if (!device.has("hardware")) {
            JsonObject hardware = new JsonObject();
            hardware.add("name", made.get("name"));
            device.add("hardware", hardware);
        }
        device.addProperty("status", 0);
        long now = System.currentTimeMillis() / 1000;
        device.addProperty("offline_timestamp", now);
        device.addProperty("current_timestamp", now);
        if (org != null) {
            device.addProperty("org_id", Long.parseLong(org));
            JsonObject orgObj = new JsonObject();
            orgObj.addProperty("id", Long.parseLong(org));
            JsonObject found = CloudServer.find(s.collections.getOrDefault(UserHandlers.ORGS, new ArrayList<>()), org);
            orgObj.addProperty("name", found == null ? null : CloudServer.str(found, "name"));
            device.add("org", orgObj);
        }
        List<JsonObject> list = s.collections.computeIfAbsent(kind, k -> new ArrayList<>());
        synchronized (list) {
            list.add(device);
        }
        return s.ok(device);
    }

    /** The device the factory made with this serial or MAC (MAC in any case and with any separators). */
    JsonObject made(String sid) {
        for (JsonObject o : s.collections.getOrDefault(FACTORY, new ArrayList<>())) {
            if (sid != null && (sid.equalsIgnoreCase(CloudServer.str(o, "sn")) || mac(sid).length() == 12 && mac(sid).equals(mac(CloudServer.str(o, "mac"))))) {
                return o;
            }
        }
        return null;
    }

    /** The role of the role user bound to the client's MAC, as the client's role_obj. */
    private void withRole(JsonObject client) {
        for (JsonObject user : s.collections.getOrDefault(USERS, new ArrayList<>())) {
            if ("1".equals(CloudServer.str(user, "is_mac_bind")) && mac(CloudServer.str(user, "bind_mac")).equals(mac(CloudServer.str(client, "mac")))
                    && user.has("indentity_ids") && user.getAsJsonArray("indentity_ids").size() > 0) {
                JsonObject role = CloudServer.find(s.collections.getOrDefault(ROLES, new ArrayList<>()), user.getAsJsonArray("indentity_ids").get(0).getAsString());
                if (role != null) {
                    JsonObject obj = new JsonObject();
                    obj.add("id", role.get("id"));
                    obj.add("name", role.get("name"));
                    client.add("role_obj", obj);
                }
            }
        }
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static boolean sameSubnet(JsonObject use, String id, String type) {
        return String.valueOf(id).equals(CloudServer.str(use, "subnet_id")) && String.valueOf(type).equals(CloudServer.str(use, "type"));
    }

    /** A MAC as twelve lower-case hex digits. */
    static String mac(String mac) {
        return mac == null ? "" : mac.replaceAll("[^0-9A-Fa-f]", "").toLowerCase();
    }

    static String org(CloudServer.Call call) {
        return call.headers.getOrDefault("x-switch-org-id", call.headers.get("x-login-org-id"));
    }
}
