/*
 * Stand-in cloud service: captive portals (/portal). A portal is made from a template the console
 * holds (its tpl_dir_name is the portal's template_id) and takes the template's pages, properties,
 * sign-in settings ("auth") and previews; the stand-in gives it its addresses. A portal config points
 * at a portal by its address. What is listed, kept and deleted as it is stays with the generic
 * collection of CloudServer (the portal's auth is its "auth" field there).
 */
package stub.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

class PortalHandlers {

    static final String TEMPLATES = "/portal/v1/templates", PORTALS = "/portal/v1/portals", CONFIGS = "/portal/v1/configs";
    /** What a portal takes from its template when it is made or reset, and when it is upgraded. */
    private static final String[] FROM_TEMPLATE = {"pages", "properties", "auth", "preview", "version"},
            ON_UPGRADE = {"pages", "preview", "version"};

    private final CloudServer s;

    PortalHandlers(CloudServer server) {
        this.s = server;
    }

    void register() {
        // A portal from a template, answered in the shape PortalAddOutput reads.
        s.route("POST", PORTALS, false, call -> {
            JsonObject in = call.obj();
            JsonObject template = template(call, CloudServer.str(in, "template_id"));
            if (template == null) {
                return s.fail(404, 404, "no such template");
            }
            JsonObject portal = in.deepCopy();
            copy(template, portal, FROM_TEMPLATE);
            portal.addProperty("tplname", CloudServer.str(template, "name"));
            portal.addProperty("dirname", CloudServer.str(template, "tpl_dir_name"));
            if (!portal.has("status")) {
                portal.addProperty("status", 1);
            }
            call.body = portal;
            CloudServer.Reply reply = s.collection(call);
            JsonObject added = find(PORTALS, CloudServer.str(reply.data.getAsJsonObject(), "id"));
            String page = s.baseUrl() + "/portal/pages/" + CloudServer.str(added, "id") + "/";
            added.addProperty("portal_url", page);
            added.addProperty("valid_url", s.baseUrl() + "/portal/editor/" + CloudServer.str(added, "id") + "/");
            added.addProperty("audit_url", s.baseUrl() + "/portal/editor/" + CloudServer.str(added, "id") + "/audit/");
            return s.ok(lists(added));
        });
        s.route("GET", PORTALS + "/{id}/modules", false, call -> {
            JsonObject portal = find(PORTALS, call.args.get(0));
            return portal == null ? s.fail(404, 404, "not found") : s.ok(lists(portal.get("pages")));
        });
        s.route("GET", PORTALS + "/{id}/modules/{module}/properties", false, call -> {
            JsonObject portal = find(PORTALS, call.args.get(0));
            if (portal == null) {
                return s.fail(404, 404, "not found");
            }
            JsonObject properties = portal.has("properties") ? portal.getAsJsonObject("properties") : new JsonObject();
            return s.ok(lists(properties.get(call.args.get(1))));
        });
        for (String kind : new String[]{"choice", "text"}) {
            s.route("PATCH", PORTALS + "/{id}/properties/" + kind, false, call -> {
                JsonObject portal = find(PORTALS, call.args.get(0));
                JsonObject property = portal == null ? null : property(portal, CloudServer.str(call.obj(), "module"), CloudServer.str(call.obj(), "object"));
                if (property == null) {
                    return s.fail(404, 404, "no such property");
                }
                JsonObject prop = call.obj().has("obj_prop") ? call.obj().getAsJsonObject("obj_prop") : new JsonObject();
                CloudServer.merge(property.getAsJsonObject("obj_prop"), prop);
                return s.ok(null);
            });
        }
        s.route("POST", PORTALS + "/{id}/reset", false, call -> fromTemplate(call, FROM_TEMPLATE));
        s.route("POST", PORTALS + "/{id}/upgrade", false, call -> fromTemplate(call, ON_UPGRADE));
        // One config, in the shape PortalConfigOutput reads.
        s.route("GET", CONFIGS + "/{id}", false, call -> {
            CloudServer.Reply reply = s.collection(call);
            return reply.data == null ? reply : s.ok(lists(reply.data));
        });
        // A config names the portal it shows by the portal's address, or the address by the portal.
        s.route("POST", CONFIGS, false, call -> {
            JsonObject portal = find(PORTALS, CloudServer.str(call.obj(), "portal_id"));
            if (portal != null && !call.obj().has("url")) {
                call.obj().addProperty("url", CloudServer.str(portal, "portal_url"));
            }
            return s.collection(call);
        });
        s.route("PATCH", CONFIGS + "/{id}", false, call -> {
            String url = CloudServer.str(call.obj(), "url");
            for (JsonObject portal : s.records(PORTALS)) {
                if (url != null && url.equals(CloudServer.str(portal, "portal_url"))) {
                    call.obj().addProperty("portal_id", CloudServer.str(portal, "id"));
                }
            }
            return s.collection(call);
        });
    }

    /** Sets the portal's fields again from its template (reset: all it took; upgrade: its pages and version). */
    private CloudServer.Reply fromTemplate(CloudServer.Call call, String[] fields) {
        JsonObject portal = find(PORTALS, call.args.get(0));
        JsonObject template = portal == null ? null : template(call, CloudServer.str(portal, "template_id"));
        if (template == null) {
            return s.fail(404, 404, portal == null ? "not found" : "no such template");
        }
        copy(template, portal, fields);
        return s.ok(null);
    }

    /** The template a portal names, among those the organisation the app works in sees. */
    private JsonObject template(CloudServer.Call call, String dirName) {
        String org = call.headers.getOrDefault("x-switch-org-id", call.headers.get("x-login-org-id"));
        for (JsonObject t : s.records(TEMPLATES)) {
            if (dirName != null && dirName.equals(CloudServer.str(t, "tpl_dir_name"))
                    && (org == null || !t.has("org_id") || org.equals(CloudServer.str(t, "org_id")))) {
                return t;
            }
        }
        return null;
    }

    private static JsonObject property(JsonObject portal, String module, String object) {
        JsonElement list = portal.has("properties") ? portal.getAsJsonObject("properties").get(String.valueOf(module)) : null;
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                if (e.isJsonObject() && String.valueOf(object).equals(CloudServer.str(e.getAsJsonObject(), "object"))) {
                    if (!e.getAsJsonObject().has("obj_prop")) {
                        e.getAsJsonObject().add("obj_prop", new JsonObject());
                    }
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static void copy(JsonObject from, JsonObject into, String[] fields) {
        for (String f : fields) {
            if (from.has(f)) {
                into.add(f, from.get(f).deepCopy());
            }
        }
    }

    /** {"lists":[...]}: the list given, or the one record. */
    private static JsonObject lists(JsonElement e) {
        JsonArray rows = new JsonArray();
        if (e != null && e.isJsonArray()) {
            rows = e.getAsJsonArray().deepCopy();
        } else if (e != null && e.isJsonObject()) {
            rows.add(e.deepCopy());
        }
        JsonObject out = new JsonObject();
        out.add("lists", rows);
        return out;
    }

    private JsonObject find(String path, String key) {
        return key == null ? null : CloudServer.find(s.records(path), key);
    }
}
