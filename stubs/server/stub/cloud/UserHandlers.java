/*
 * Stand-in cloud service: accounts and organisations (/caa), the country catalogue, the SDK keys, the
 * home counters and the rights of the role set-up a log in starts. Codes a person would receive by SMS
 * or mail are printed on System.out and kept in CloudServer.codes.
 */
package stub.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class UserHandlers {

    static final String ORGS = "/caa/v1/orgs", RIGHTS = "/role/v1/control_rights";
    /** The codes the app handles (IApiExceptionImpl). */
    static final int ERR_CHECKCODE = 110215, ERR_INVITE_CODE = 110231, ERR_PHONE_EXISTS = 210003,
            ERR_MAIL_EXISTS = 210004, ERR_NO_ACCOUNT = 210007, ERR_OLD_PSW = 210008, ERR_PSW_EMPTY = 210009,
            ERR_PSW_WRONG = 210011, ERR_NO_RIGHT = 210016;

    private final CloudServer s;
    private final SecureRandom random = new SecureRandom();
    /** Accounts by name: id, name, password, phone or email, nickname, lang, orgs {orgId: roleId}, last_login_org. */
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** Temporary tokens: the code they were issued with, the account it went to, whether it was checked. */
    private final Map<String, JsonObject> temps = new ConcurrentHashMap<>();
    /** The SDK keys (GET /maintain/v1/app/services), set by POST. */
    private JsonObject services = new JsonObject();

    UserHandlers(CloudServer server) {
        this.s = server;
    }

    void register() {
        // A checkcode: "text" answers the code (the login captcha), "phone" / "mail" send it.
        s.route("POST", "/caa/v1/checkcodes", true, call -> {
            JsonObject in = obj(call.obj(), "checkcode");
            String method = CloudServer.str(in, "method");
            JsonObject temp = new JsonObject();
            JsonObject out = new JsonObject();
            if ("phone".equals(method) || "mail".equals(method)) {
                JsonObject to = obj(in, method);
                String account = CloudServer.str(to, "phone".equals(method) ? "number" : "email");
                if (account == null || account.isEmpty()) {
                    return s.fail(200, 100101, "account missing");
                }
                String code = digits(to.has("length") ? to.get("length").getAsInt() : 6);
                temp.addProperty("account", account);
                temp.addProperty("code", code);
                s.codes.put(account, code);
                System.out.println("[cloud] " + ("phone".equals(method) ? "SMS to " + CloudServer.str(to, "country_code") + " " : "mail to ")
                        + account + ": verification code " + code);
            } else {
                String code = digits(4);
                temp.addProperty("code", code);
                out.addProperty("checkcode", code);
            }
            String token = UUID.randomUUID().toString();
            temps.put(token, temp);
            call.header("X-Temp-Token", token);
            return s.ok(out);
        });
        s.route("POST", "/caa/v1/checkcodes/verify", true, call -> {
            JsonObject temp = temps.get(String.valueOf(call.headers.get("x-temp-token")));
            if (temp == null || !CloudServer.str(temp, "code").equals(CloudServer.str(call.obj(), "checkcode"))) {
                return s.fail(200, ERR_CHECKCODE, "checkcode error");
            }
            temps.remove(String.valueOf(call.headers.get("x-temp-token")));
            JsonObject checked = temp.deepCopy();
            checked.addProperty("checked", true);
            String token = UUID.randomUUID().toString();
            temps.put(token, checked);
            call.header("X-Temp-Token", token);
            return s.ok(new JsonObject());
        });
        s.route("GET", "/caa/v1/users/exist", true, call -> {
            JsonObject out = new JsonObject();
            out.addProperty("isReg", users.containsKey(String.valueOf(call.query.get("phone"))) ? 1 : 0);
            return s.ok(out);
        });
        s.route("POST", "/caa/v1/users/register", true, call -> {
            JsonObject in = obj(call.obj(), "user");
            String name = CloudServer.str(in, "name");
            CloudServer.Reply refused = checkedFor(call, name, in);
            if (refused != null) {
                return refused;
            }
            if (users.containsKey(name)) {
                return s.fail(200, name.contains("@") ? ERR_MAIL_EXISTS : ERR_PHONE_EXISTS, "account exists");
            }
            JsonObject user = new JsonObject();
            user.addProperty("id", s.newId());
            user.addProperty("name", name);
            user.addProperty(name.contains("@") ? "email" : "phone", name);
            user.addProperty("password", CloudServer.str(in, "password"));
            user.addProperty("im_password", UUID.randomUUID().toString().substring(0, 8));
            user.add("orgs", new JsonObject());
            users.put(name, user);
            temps.remove(String.valueOf(call.headers.get("x-temp-token")));
            return s.ok(view(user));
        });
        s.route("PATCH", "/caa/v1/users/password/reset", true, call -> {
            JsonObject in = obj(call.obj(), "user");
            String name = CloudServer.str(in, "name");
            CloudServer.Reply refused = checkedFor(call, name, in);
            if (refused != null) {
                return refused;
            }
            JsonObject user = users.get(name);
            if (user == null) {
                return s.fail(200, ERR_NO_ACCOUNT, "no such account");
            }
            user.addProperty("password", CloudServer.str(in, "password"));
            temps.remove(String.valueOf(call.headers.get("x-temp-token")));
            return s.ok(null);
        });
        // Log in: the captcha of the temporary token, then the stored password.
        s.route("POST", "/caa/v1/users/login", true, call -> {
            JsonObject identity = obj(obj(call.obj(), "auth"), "identity");
            JsonObject in = obj(obj(identity, "password"), "user");
            JsonObject temp = temps.remove(String.valueOf(call.headers.get("x-temp-token")));
            if (temp == null || !CloudServer.str(temp, "code").equals(CloudServer.str(identity, "checkcode"))) {
                return s.fail(200, ERR_CHECKCODE, "checkcode error");
            }
            JsonObject user = users.get(String.valueOf(CloudServer.str(in, "name")));
            if (user == null) {
                return s.fail(200, ERR_NO_ACCOUNT, "no such account");
            }
            if (!CloudServer.str(user, "password").equals(CloudServer.str(in, "password"))) {
                return s.fail(200, ERR_PSW_WRONG, "wrong password");
            }
            String token = UUID.randomUUID().toString();
            s.tokens.put(token, CloudServer.str(user, "name"));
            call.header("X-Auth-Token", token);
            JsonObject out = new JsonObject();
            out.addProperty("last_login_org", lastOrg(user));
            JsonObject admin = new JsonObject();
            admin.addProperty("id", CloudServer.str(user, "id"));
            admin.addProperty("name", CloudServer.str(user, "name"));
            out.add("admin", admin);
            JsonArray orgauths = new JsonArray();
            for (Map.Entry<String, JsonElement> m : obj(user, "orgs").entrySet()) {
                JsonObject org = org(m.getKey());
                JsonObject auth = new JsonObject();
                auth.add("org", org == null ? new JsonObject() : org);
                auth.add("role", role(m.getValue().getAsInt()));
                orgauths.add(auth);
            }
            out.add("orgauths", orgauths);
            JsonObject im = new JsonObject();
            im.addProperty("userid", "u" + CloudServer.str(user, "id"));
            im.addProperty("password", CloudServer.str(user, "im_password"));
            out.add("im_userinfo", im);
            out.add("tim_userinfo", im);
            return s.ok(out);
        });
        s.route("POST", "/caa/v1/users/logout", false, call -> {
            // Logging out ends the session in its organisation: the next log in picks again.
            me(call).remove("last_login_org");
            s.tokens.remove(call.token);
            return s.ok(null);
        });
        s.route("GET", "/caa/v1/users/me", false, call -> {
            JsonObject user = me(call);
            JsonObject v = view(user);
            v.addProperty("last_login_org", lastOrg(user));
            JsonObject im = new JsonObject();
            im.addProperty("userid", "u" + CloudServer.str(user, "id"));
            im.addProperty("password", CloudServer.str(user, "im_password"));
            v.add("im_userinfo", im);
            JsonArray orgs = new JsonArray();
            for (Map.Entry<String, JsonElement> m : obj(user, "orgs").entrySet()) {
                JsonObject org = org(m.getKey());
                if (org != null) {
                    JsonObject o = org.deepCopy();
                    o.addProperty("role_id", m.getValue().getAsString());
                    orgs.add(o);
                }
            }
            v.add("org", orgs);
            JsonObject out = new JsonObject();
            out.add("user", v);
            return s.ok(out);
        });
        s.route("PATCH", "/caa/v1/users/me", false, call -> {
            JsonObject user = me(call);
            JsonObject in = call.obj().has("user") ? obj(call.obj(), "user") : call.obj();
            in.entrySet().forEach(e -> {
                if (!"password".equals(e.getKey()) && !"id".equals(e.getKey()) && !"name".equals(e.getKey())) {
                    user.add(e.getKey(), e.getValue());
                }
            });
            return s.ok(null);
        });
        // The photo uploaded as the "avatar" (base64) of PATCH users/me, served as its image.
        s.route("GET", "/open/v1/user/avatar/{id}.png", true, call -> {
            for (JsonObject user : users.values()) {
                if (call.args.get(0).equals(CloudServer.str(user, "id")) && user.has("avatar")) {
                    return s.file(Base64.getDecoder().decode(CloudServer.str(user, "avatar")), "image/jpeg");
                }
            }
            return s.fail(404, 404, "no avatar");
        });
        s.route("PATCH", "/caa/v1/users/password", false, call -> {
            JsonObject user = me(call);
            JsonObject in = obj(call.obj(), "user");
            if (!CloudServer.str(user, "password").equals(CloudServer.str(in, "original_password"))) {
                return s.fail(200, ERR_OLD_PSW, "old password wrong");
            }
            String psw = CloudServer.str(in, "password");
            if (psw == null || psw.isEmpty()) {
                return s.fail(200, ERR_PSW_EMPTY, "password empty");
            }
            user.addProperty("password", psw);
            return s.ok(null);
        });
        s.route("PATCH", "/caa/v1/users/me/language", false, call -> {
            me(call).addProperty("lang", CloudServer.str(call.obj(), "lang"));
            return s.ok(null);
        });
        s.route("POST", "/caa/v1/users/me/device_token", false, call -> {
            me(call).add("device_token", call.obj());
            return s.ok(null);
        });
        // Organisations: kept in the generic collection ORGS (so detail and edit are generic), with
        // the members on the accounts.
        // One made while the app works in an organisation is a sub-organisation of it, which its
        // creator manages from above; the service's share of a new organisation: OrgHandlers.share.
        s.route("POST", ORGS, false, call -> {
            JsonObject user = me(call);
            String parentId = call.headers.getOrDefault("x-switch-org-id", call.headers.get("x-login-org-id"));
            JsonObject parent = parentId == null ? null : org(parentId);
            if (parentId != null && (parent == null || !OrgHandlers.reaches(s, user, parentId))) {
                return s.fail(200, OrgHandlers.ERR_PARENT, "parent organisation not found");
            }
            JsonObject org = call.obj().deepCopy();
            String id = s.newId();
            org.addProperty("id", Long.parseLong(id));
            org.addProperty("organization_id", Long.parseLong(id));
            org.addProperty("parent_id", parent == null ? 0 : parent.get("id").getAsLong());
            org.addProperty("pid", parent == null ? 0 : parent.get("id").getAsLong());
            org.addProperty("level", parent == null ? 1 : parent.get("level").getAsInt() + 1);
            org.addProperty("administrator_id", CloudServer.str(user, "id"));
            org.addProperty("hash", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            org.addProperty("register_code", digits(6));
            org.addProperty("status", "normal");
            org.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
            List<JsonObject> orgs = s.collections.computeIfAbsent(ORGS, k -> new ArrayList<>());
            synchronized (orgs) {
                orgs.add(org);
            }
            long admin = OrgHandlers.share(s, org);
            if (parent == null) {
                obj(user, "orgs").addProperty(id, admin);
            }
            s.codes.put(CloudServer.str(org, "name"), CloudServer.str(org, "register_code"));
            System.out.println("[cloud] organisation " + CloudServer.str(org, "name") + ": invitation code " + CloudServer.str(org, "register_code"));
            JsonObject out = new JsonObject();
            out.addProperty("organization_id", id);
            out.addProperty("administrator_id", CloudServer.str(user, "id"));
            return s.ok(out);
        });
        s.route("POST", ORGS + "/join", false, call -> {
            JsonObject user = me(call);
            String code = CloudServer.str(call.obj(), "code");
            JsonObject invite = "admin".equals(CloudServer.str(call.obj(), "method"))
                    ? OrgHandlers.invitation(s, CloudServer.str(user, "id"), CloudServer.str(call.obj(), "org_id")) : null;
            JsonObject found = null;
            for (JsonObject org : s.collections.getOrDefault(ORGS, new ArrayList<>())) {
                if ("code".equals(CloudServer.str(call.obj(), "method")) && code != null && code.equals(CloudServer.str(org, "register_code"))
                        || invite != null && CloudServer.str(org, "id").equals(CloudServer.str(invite, "org_id"))) {
                    found = org;
                }
            }
            if (found == null) {
                return "admin".equals(CloudServer.str(call.obj(), "method"))
                        ? OrgHandlers.notInvited(s, CloudServer.str(user, "id"), CloudServer.str(call.obj(), "org_id"))
                        : s.fail(200, ERR_INVITE_CODE, "invitation code not usable");
            }
            obj(user, "orgs").addProperty(CloudServer.str(found, "id"), invite != null ? invite.get("role_id").getAsLong()
                    : OrgHandlers.roleId(s, CloudServer.str(found, "id"), OrgHandlers.READ_ONLY));
            if (invite != null) {
                invite.addProperty("status", "joined");
            }
            JsonObject out = new JsonObject();
            out.addProperty("name", CloudServer.str(found, "name"));
            out.addProperty("organization_id", CloudServer.str(found, "id"));
            return s.ok(out);
        });
        s.route("POST", ORGS + "/{id}/login", false, call -> {
            JsonObject user = me(call);
            String id = call.args.get(0);
            if (!obj(user, "orgs").has(id)) {
                return s.fail(200, ERR_NO_RIGHT, "not a member");
            }
            user.addProperty("last_login_org", Integer.parseInt(id));
            JsonObject out = new JsonObject();
            out.add("org", org(id));
            out.add("role", role(obj(user, "orgs").get(id).getAsInt()));
            return s.ok(out);
        });
        s.route("GET", ORGS + "/{id}/auths", false, call -> {
            JsonObject user = me(call);
            String id = call.args.get(0);
            if (!obj(user, "orgs").has(id)) {
                return s.fail(200, ERR_NO_RIGHT, "not a member");
            }
            JsonObject auth = new JsonObject();
            auth.addProperty("org_id", Long.parseLong(id));
            auth.addProperty("role_id", obj(user, "orgs").get(id).getAsInt());
            auth.addProperty("name", CloudServer.str(role(obj(user, "orgs").get(id).getAsInt()), "name"));
            auth.addProperty("alias", CloudServer.str(org(id), "name"));
            JsonArray auths = new JsonArray();
            auths.add(auth);
            JsonObject one = new JsonObject();
            one.addProperty("org_id", Long.parseLong(id));
            one.add("authorizations", auths);
            JsonArray out = new JsonArray();
            out.add(one);
            return s.ok(out);
        });
        // The country catalogue ({name, code, letter}; an entry without a code heads a letter group),
        // as an operator posts it, in the order posted.
        s.route("POST", "/caa/v1/countries", true, call -> {
            List<JsonObject> countries = s.collections.computeIfAbsent("/caa/v1/countries", k -> new ArrayList<>());
            synchronized (countries) {
                countries.add(call.obj());
            }
            return s.ok(call.obj());
        });
        s.route("GET", "/caa/v1/countries", true, call -> {
            JsonArray out = new JsonArray();
            s.collections.getOrDefault("/caa/v1/countries", new ArrayList<>()).forEach(out::add);
            return s.ok(out);
        });
        // Rights, as the role set-up a log in starts (CreateService) makes them: added under
        // /role/v1/rights, listed and edited as RIGHTS, their rules (accessrule_ids) answered as
        // accessrule_objs. Roles, rules, whens, wheres and the rest are generic collections.
        s.route("POST", "/role/v1/rights", false, call -> {
            JsonObject right = call.obj().deepCopy();
            right.addProperty("id", s.newId());
            String org = call.headers.getOrDefault("x-switch-org-id", call.headers.get("x-login-org-id"));
            if (org != null) {
                right.addProperty("org_id", Long.parseLong(org));
            }
            List<JsonObject> rights = s.collections.computeIfAbsent(RIGHTS, k -> new ArrayList<>());
            synchronized (rights) {
                rights.add(withRules(right));
            }
            return s.ok(right);
        });
        s.route("PATCH", RIGHTS + "/{id}", false, call -> {
            JsonObject right = CloudServer.find(s.collections.getOrDefault(RIGHTS, new ArrayList<>()), call.args.get(0));
            if (right == null) {
                return s.fail(404, 404, "not found");
            }
            call.obj().entrySet().forEach(e -> right.add(e.getKey(), e.getValue()));
            return s.ok(withRules(right));
        });
        // The SDK keys the app fetches after log in; set by an operator with POST.
        s.route("POST", "/maintain/v1/app/services", true, call -> {
            services = call.obj();
            return s.ok(services);
        });
        s.route("GET", "/maintain/v1/app/services", false, call -> s.ok(services));
        // Home counters of an org, counted over the devices and clients sent before.
        s.route("GET", "/assets/v1/stats/home", false, call -> {
            String org = call.query.get("org_id");
            JsonObject out = new JsonObject();
            out.addProperty("org_id", org);
            out.add("ap", onlineOffline(org, "/assets/v1/aps"));
            out.add("device", onlineOffline(org, "/assets/v1/acs"));
            out.add("vsm", onlineOffline(org, "/vsm/v1/vsms"));
            int online = 0, authorized = 0;
            for (JsonObject c : inOrg(org, "/assets/v1/clients")) {
                online++;
                authorized += c.has("auth_timestamp") && c.get("auth_timestamp").getAsLong() > 0 ? 1 : 0;
            }
            JsonObject client = new JsonObject();
            client.addProperty("online", online);
            client.addProperty("authorized", authorized);
            out.add("client", client);
            out.addProperty("date", System.currentTimeMillis() / 1000);
            return s.ok(out);
        });
    }

    private JsonObject withRules(JsonObject right) {
        JsonArray objs = new JsonArray();
        if (right.has("accessrule_ids") && right.get("accessrule_ids").isJsonArray()) {
            for (JsonElement id : right.getAsJsonArray("accessrule_ids")) {
                JsonObject rule = CloudServer.find(s.collections.getOrDefault("/role/v1/rules", new ArrayList<>()), id.getAsString());
                if (rule != null) {
                    JsonObject obj = new JsonObject();
                    obj.add("id", rule.get("id"));
                    obj.add("name", rule.get("name"));
                    objs.add(obj);
                }
            }
        }
        right.add("accessrule_objs", objs);
        return right;
    }

    /** The account of the call's token (the route is checked, so it has one). */
    private JsonObject me(CloudServer.Call call) {
        return users.get(s.tokens.get(call.token));
    }

    /** Refuses a register or reset whose temporary token was not checked for this account and code. */
    private CloudServer.Reply checkedFor(CloudServer.Call call, String name, JsonObject in) {
        JsonObject temp = temps.get(String.valueOf(call.headers.get("x-temp-token")));
        if (temp == null || !temp.has("checked") || !String.valueOf(name).equals(CloudServer.str(temp, "account"))
                || !CloudServer.str(temp, "code").equals(CloudServer.str(in, "checkcode"))) {
            return s.fail(200, ERR_CHECKCODE, "checkcode error");
        }
        String psw = CloudServer.str(in, "password");
        return psw == null || psw.isEmpty() ? s.fail(200, ERR_PSW_EMPTY, "password empty") : null;
    }

    /** The org last logged in to, else the only one, else 0 (the app then lets the user pick or join). */
    private int lastOrg(JsonObject user) {
        JsonObject orgs = obj(user, "orgs");
        String last = CloudServer.str(user, "last_login_org");
        if (last != null && orgs.has(last)) {
            return Integer.parseInt(last);
        }
        return orgs.size() == 1 ? Integer.parseInt(orgs.keySet().iterator().next()) : 0;
    }

    private JsonObject org(String id) {
        return CloudServer.find(s.collections.getOrDefault(ORGS, new ArrayList<>()), id);
    }

    /** An administrator role of an organisation (OrgHandlers.ROLES), as {id, name}. */
    private JsonObject role(int id) {
        JsonObject found = CloudServer.find(s.collections.getOrDefault(OrgHandlers.ROLES, new ArrayList<>()), String.valueOf(id));
        JsonObject role = new JsonObject();
        role.addProperty("id", id);
        role.addProperty("name", found == null ? null : CloudServer.str(found, "name"));
        return role;
    }

    /** The accounts by name, for the organisation handlers. */
    Map<String, JsonObject> accounts() {
        return users;
    }

    private static JsonObject view(JsonObject user) {
        JsonObject v = user.deepCopy();
        v.remove("password");
        v.remove("im_password");
        v.remove("orgs");
        if (v.has("avatar")) {
            v.addProperty("avatar", "open/v1/user/avatar/" + CloudServer.str(v, "id") + ".png");
        }
        return v;
    }

    private List<JsonObject> inOrg(String org, String path) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : s.collections.getOrDefault(path, new ArrayList<>())) {
            String id = o.has("org") && o.get("org").isJsonObject() ? CloudServer.str(o.getAsJsonObject("org"), "id") : CloudServer.str(o, "org_id");
            if (org != null && id != null && Double.parseDouble(org) == Double.parseDouble(id)) {
                out.add(o);
            }
        }
        return out;
    }

    /** Devices with status 3 are online. */
    private JsonObject onlineOffline(String org, String path) {
        int online = 0, offline = 0;
        for (JsonObject o : inOrg(org, path)) {
            if ("3".equals(CloudServer.str(o, "status"))) {
                online++;
            } else {
                offline++;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("online", online);
        out.addProperty("offline", offline);
        return out;
    }

    private static JsonObject obj(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonObject()) {
            o.add(key, new JsonObject());
        }
        return o.getAsJsonObject(key);
    }

    private String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(random.nextInt(10));
        }
        return b.toString();
    }
}
