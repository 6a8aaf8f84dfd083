/*
 * Stand-in cloud service: the networks (/net). A VSLAN lists the black and white list entries that
 * name it (their vslan_id is its vslan_obj) as its black_white_objs, and its references are counted
 * from the records; a WLAN lists the VSLANs that hold it as its referencers; the rest of /net is the
 * generic collection of CloudServer.
 */
package stub.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

class NetHandlers {

    static final String VSLANS = "/net/v1/vslans", BLACK_WHITES = "/net/v1/blackwhites", WLANS = "/net/v1/wlans";

    private final CloudServer s;

    NetHandlers(CloudServer server) {
        this.s = server;
    }

    void register() {
        s.route("GET", VSLANS, false, call -> {
            CloudServer.Reply reply = s.collection(call);
            if (reply.data == null || !reply.data.isJsonObject()) {
                return reply;
            }
            List<JsonObject> entries = s.collections.getOrDefault(BLACK_WHITES, new ArrayList<>());
            for (JsonElement e : reply.data.getAsJsonObject().getAsJsonArray("lists")) {
                JsonObject vslan = e.getAsJsonObject();
                JsonArray objs = new JsonArray();
                synchronized (entries) {
                    for (JsonObject entry : entries) {
                        if (vslan.has("vslan_obj") && String.valueOf(CloudServer.str(vslan, "vslan_obj")).equals(CloudServer.str(entry, "vslan_id"))
                                && (!entry.has("org_id") || String.valueOf(CloudServer.str(vslan, "org_id")).equals(CloudServer.str(entry, "org_id")))) {
                            objs.add(entry.deepCopy());
                        }
                    }
                }
                vslan.add("black_white_objs", objs);
            }
            return reply;
        });
        // A WLAN lists the VSLANs that hold it (their wlan_ids) as its referencers of type 1.
        s.route("GET", WLANS, false, call -> {
            CloudServer.Reply reply = s.collection(call);
            if (reply.data == null || !reply.data.isJsonObject()) {
                return reply;
            }
            List<JsonObject> vslans = s.records(VSLANS);
            for (JsonElement e : reply.data.getAsJsonObject().getAsJsonArray("lists")) {
                JsonArray referencers = new JsonArray();
                for (JsonObject vslan : vslans) {
                    if (CloudServer.same(vslan.get("wlan_ids"), CloudServer.str(e.getAsJsonObject(), "id"))) {
                        JsonObject referencer = new JsonObject();
                        referencer.add("id", vslan.get("id"));
                        referencer.addProperty("type", 1);
                        referencers.add(referencer);
                    }
                }
                e.getAsJsonObject().add("referencers", referencers);
            }
            return reply;
        });
        // What a VSLAN is used by: each of its WLANs (LANs too) with the APs that carry it and the
        // clients on those APs under its SSID (wired ones for a LAN), each of its subnets with the
        // gateways that apply it and their clients, and the distinct ones of all.
        s.route("GET", VSLANS + "/{id}/references", false, call -> {
            JsonObject vslan = CloudServer.find(s.records(VSLANS), call.args.get(0));
            if (vslan == null) {
                return s.fail(404, 404, "not found");
            }
            List<JsonObject> wlans = s.records(WLANS), aps = s.records(DeviceHandlers.APS), gateways = s.records(DeviceHandlers.ACS),
                    clients = s.records(DeviceHandlers.CLIENTS);
            Set<String> apMacs = new HashSet<>(), acMacs = new HashSet<>(), onAll = new HashSet<>();
            JsonArray wlanRef = new JsonArray(), subnetRef = new JsonArray();
            for (JsonElement id : list(vslan, "wlan_ids")) {
                JsonObject wlan = CloudServer.find(wlans, id.getAsString());
                String ssid = wlan == null ? null : CloudServer.str(wlan, "ssid");
                Set<String> macs = new HashSet<>(), on = new HashSet<>();
                for (JsonObject ap : aps) {
                    if (CloudServer.same(ap.get("wlan_ids"), id.getAsString())) {
                        macs.add(mac(ap, "mac"));
                    }
                }
                for (JsonObject c : clients) {
                    if (macs.contains(mac(c, "ap_mac")) && Objects.equals(ssid, CloudServer.str(c, "essid"))) {
                        on.add(mac(c, "mac"));
                    }
                }
                wlanRef.add(ref(id, "ap_ref_count", macs, on));
                apMacs.addAll(macs);
                onAll.addAll(on);
            }
            for (JsonElement id : list(vslan, "lan_ids")) {
                Set<String> macs = new HashSet<>(), on = new HashSet<>();
                for (JsonObject ac : gateways) {
                    for (JsonElement use : list(ac, "subnet_obj")) {
                        if (id.getAsString().equals(CloudServer.str(use.getAsJsonObject(), "subnet_id"))) {
                            macs.add(mac(ac, "mac"));
                        }
                    }
                }
                for (JsonObject c : clients) {
                    if (macs.contains(mac(c, "vsm_mac"))) {
                        on.add(mac(c, "mac"));
                    }
                }
                subnetRef.add(ref(id, "ac_ref_count", macs, on));
                acMacs.addAll(macs);
                onAll.addAll(on);
            }
            JsonObject refs = ref(vslan.get("id"), "ap_ref_count", apMacs, onAll);
            refs.addProperty("ac_ref_count", acMacs.size());
            refs.add("wlan_ref", wlanRef);
            refs.add("subnet_ref", subnetRef);
            return s.ok(refs);
        });
    }

    private static JsonArray list(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** A MAC in one form (lower case hex digits), to count each device once. */
    private static String mac(JsonObject o, String key) {
        return String.valueOf(CloudServer.str(o, key)).replaceAll("[^0-9A-Fa-f]", "").toLowerCase();
    }

    private static JsonObject ref(JsonElement id, String devices, Set<String> macs, Set<String> clients) {
        JsonObject ref = new JsonObject();
        ref.add("id", id);
        ref.addProperty(devices, macs.size());
        ref.addProperty("client_ref_count", clients.size());
        return ref;
    }
}
