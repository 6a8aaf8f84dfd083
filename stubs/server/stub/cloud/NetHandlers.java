/*
 * Stand-in cloud service: the networks (/net). A VSLAN lists the black and white list entries that
 * name it (their vslan_id is its vslan_obj) as its black_white_objs; the rest of /net is the generic
 * collection of CloudServer.
 */
package stub.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class NetHandlers {

    static final String VSLANS = "/net/v1/vslans", BLACK_WHITES = "/net/v1/blackwhites";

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
    }
}
