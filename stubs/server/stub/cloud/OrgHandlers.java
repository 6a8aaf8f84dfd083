/*
 * Stand-in cloud service: the organisation tree, its members and their invitations (/caa), and the
 * share of a new organisation that the service itself makes (its administrator roles and the
 * "Authenticated" access control). Organisations are records of the generic collection
 * UserHandlers.ORGS (parent_id, level), memberships are on the accounts (orgs {orgId: roleId}).
 * An account reaches an organisation it is a member of and every organisation under it; inviting
 * and removing members takes a super administrator there.
 *
 * Invitations are records of INVITES, one an organisation and account, in the form of the custom
 * message the invitee's app reads (event "orgauth", type "invite"):
 * {id, org_id, role_id, account, status: inviting|joined|rejected|quit, to: invitee id (null while
 * the account is not registered), from: inviter id, event, type, level, msg_id, timestamp,
 * data: {org_id, org_name, from_user_name, to_user_name, title, content}}.
 * An invitation to a registered account is also held, as that same record, among the custom messages
 * the IM server delivers (MsgHandlers.MESSAGES); one to an account that is not registered is sent by
 * SMS or mail, printed on System.out.
 */
package stub.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class OrgHandlers {

    static final String ROLES = "/caa/v1/roles", INVITES = "/caa/v1/invitations", ADMINS = "/caa/v1/admins";
    /** The administrator roles the app knows by name (OrgHelper). */
    static final String SUPER = "超级管理员", READ_ONLY = "只读管理员";
    /** The codes the app handles (IApiExceptionImpl). */
    static final int ERR_REPEAT = 110200, ERR_SELF = 110202, ERR_ONLY_SUPER = 110205, ERR_PARENT = 110213,
            ERR_STATE = 110230, ERR_KEEP_SUPER = 110302, ERR_PARAM = 100120;

    private final CloudServer s;
    private final UserHandlers users;

    OrgHandlers(CloudServer server, UserHandlers users) {
        this.s = server;
        this.users = users;
    }

    void register() {
        // The organisation with the path from the top down to itself and its direct children.
        s.route("GET", UserHandlers.ORGS + "/{id}/family", false, call -> {
            JsonObject org = org(s, call.args.get(0));
            if (org == null || !reaches(s, me(call), call.args.get(0))) {
                return s.fail(200, UserHandlers.ERR_NO_RIGHT, "no right on this organisation");
            }
            JsonObject one = org.deepCopy();
            one.addProperty("locked", false);
            JsonArray path = new JsonArray();
            for (JsonObject up = org; up != null; up = org(s, CloudServer.str(up, "parent_id"))) {
                JsonObject p = new JsonObject();
                p.add("id", up.get("id"));
                p.add("name", up.get("name"));
                p.add("pid", up.get("parent_id"));
                path.add(p);
            }
            one.add("parent", reversed(path));
            JsonArray subsidiaries = children(CloudServer.str(org, "id"));
            one.addProperty("subsidiary_num", subsidiaries.size());
            one.add("subsidiaries", subsidiaries);
            JsonArray lists = new JsonArray();
            lists.add(one);
            JsonObject out = new JsonObject();
            out.add("lists", lists);
            return s.ok(out);
        });
        s.route("GET", UserHandlers.ORGS + "/{id}/children", false, call -> {
            if (org(s, call.args.get(0)) == null || !reaches(s, me(call), call.args.get(0))) {
                return s.fail(200, UserHandlers.ERR_NO_RIGHT, "no right on this organisation");
            }
            JsonObject out = new JsonObject();
            out.add("lists", children(call.args.get(0)));
            return s.ok(out);
        });
        // Quit an organisation, or reject its invitation.
        s.route("PATCH", UserHandlers.ORGS + "/{id}/membership", false, call -> {
            JsonObject me = me(call);
            String orgId = call.args.get(0), method = CloudServer.str(call.obj(), "method");
            if ("reject".equals(method)) {
                JsonObject invite = invitation(s, CloudServer.str(me, "id"), orgId);
                if (invite == null) {
                    return notInvited(s, CloudServer.str(me, "id"), orgId);
                }
                invite.addProperty("status", "rejected");
                return s.ok(null);
            }
            if (!"quit".equals(method)) {
                return s.fail(200, ERR_PARAM, "method missing");
            }
            CloudServer.Reply refused = leave(me, orgId);
            return refused != null ? refused : s.ok(null);
        });
        // The members of the organisation the app works in, the one who made it first, then the
        // invitations not (or no longer) joined.
        s.route("GET", ADMINS, false, call -> {
            String orgId = orgOf(call);
            JsonObject org = org(s, orgId);
            if (org == null || !reaches(s, me(call), orgId)) {
                return s.fail(200, UserHandlers.ERR_NO_RIGHT, "no right on this organisation");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject account : members(orgId)) {
                JsonObject row = admin(account, org, CloudServer.str(account.getAsJsonObject("orgs"), orgId), "joined");
                rows.add(CloudServer.str(account, "id").equals(CloudServer.str(org, "administrator_id")) ? 0 : rows.size(), row);
            }
            for (JsonObject invite : invitations(orgId)) {
                JsonObject account = byId(CloudServer.str(invite, "to"));
                if (!"joined".equals(CloudServer.str(invite, "status")) && (account == null || !isMember(account, orgId))) {
                    JsonObject row = admin(account, org, CloudServer.str(invite, "role_id"), CloudServer.str(invite, "status"));
                    row.add("name", invite.get("account"));
                    rows.add(row);
                }
            }
            JsonObject out = new JsonObject();
            out.add("lists", s.page(call, rows));
            return s.ok(out);
        });
        // Invite an account into the organisation of its authorization, with a role.
        s.route("POST", ADMINS, false, call -> {
            JsonObject me = me(call), in = call.obj();
            JsonElement auths = in.get("authorization");
            JsonObject auth = auths != null && auths.isJsonArray() && auths.getAsJsonArray().size() > 0
                    ? auths.getAsJsonArray().get(0).getAsJsonObject() : new JsonObject();
            String orgId = CloudServer.str(auth, "org_id");
            JsonObject org = org(s, orgId), role = CloudServer.find(list(ROLES), String.valueOf(CloudServer.str(auth, "role_id")));
            if (org == null || role == null) {
                return s.fail(200, ERR_PARAM, "organisation or role missing");
            }
            if (!superAdmin(me, orgOf(call)) || !superAdmin(me, orgId)) {
                return s.fail(200, ERR_ONLY_SUPER, "only a super administrator invites");
            }
            String name = in.has("email") ? CloudServer.str(in, "email") : CloudServer.str(in, "phone");
            JsonObject account = in.has("administrator_id") ? byId(CloudServer.str(in, "administrator_id")) : users.accounts().get(String.valueOf(name));
            if (account == me) {
                return s.fail(200, ERR_SELF, "not on yourself");
            }
            if (account != null && isMember(account, orgId)) {
                return s.fail(200, ERR_REPEAT, "already a member");
            }
            name = account != null ? CloudServer.str(account, "name") : name;
            if (name == null) {
                return s.fail(200, ERR_PARAM, "account missing");
            }
            JsonObject invite = null;
            for (JsonObject one : invitations(orgId)) {
                invite = name.equals(CloudServer.str(one, "account")) ? one : invite;
            }
            if (invite == null) {
                invite = new JsonObject();
                invite.addProperty("id", Long.parseLong(s.newId()));
                list(INVITES).add(invite);
            }
            invite.add("org_id", org.get("id"));
            invite.add("role_id", role.get("id"));
            invite.addProperty("account", name);
            invite.addProperty("status", "inviting");
            invite.addProperty("to", account == null ? null : CloudServer.str(account, "id"));
            invite.addProperty("from", CloudServer.str(me, "id"));
            invite.addProperty("event", "orgauth");
            invite.addProperty("type", "invite");
            invite.addProperty("level", "info");
            invite.addProperty("msg_id", "invite-" + CloudServer.str(invite, "id"));
            invite.addProperty("timestamp", System.currentTimeMillis() / 1000);
            JsonObject data = new JsonObject();
            data.addProperty("org_id", CloudServer.str(org, "id"));
            data.addProperty("org_name", CloudServer.str(org, "name"));
            data.addProperty("from_user_name", CloudServer.str(me, "name"));
            data.addProperty("to_user_name", name);
            data.addProperty("title", "Invitation");
            data.addProperty("content", CloudServer.str(me, "name") + " invites you to join " + CloudServer.str(org, "name"));
            invite.add("data", data);
            JsonObject out = new JsonObject();
            if (account != null) {
                // The invitation itself is the custom message the IM server delivers to the invitee.
                List<JsonObject> messages = list(MsgHandlers.MESSAGES);
                synchronized (messages) {
                    invite.remove("delivered");
                    messages.remove(invite);
                    messages.add(invite);
                }
                out.addProperty("result", "notification");
            } else {
                System.out.println("[cloud] " + (name.contains("@") ? "mail to " : "SMS to ") + name + ": "
                        + CloudServer.str(data, "content") + "; register with this account to accept");
                out.addProperty("result", "sms");
            }
            return s.ok(out);
        });
        // Remove members (account ids) from the organisation the app works in.
        s.route("DELETE", ADMINS, false, call -> {
            JsonObject me = me(call);
            String orgId = orgOf(call);
            if (org(s, orgId) == null || !superAdmin(me, orgId)) {
                return s.fail(200, ERR_ONLY_SUPER, "only a super administrator removes members");
            }
            List<JsonObject> gone = new ArrayList<>();
            JsonElement ids = call.obj().get("ids");
            for (JsonElement id : ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : new JsonArray()) {
                JsonObject account = byId(id.getAsString());
                if (account == me) {
                    return s.fail(200, ERR_SELF, "not on yourself");
                }
                if (account == null || !isMember(account, orgId)) {
                    return s.fail(404, 404, "not found");
                }
                gone.add(account);
            }
            for (JsonObject account : gone) {
                CloudServer.Reply refused = leave(account, orgId);
                if (refused != null) {
                    return refused;
                }
            }
            return s.ok(null);
        });
    }

    /**
     * The service's share of a new organisation: its administrator roles and the "Authenticated"
     * access control with its rights and their rule (the rest the app's role set-up adds).
     * Answers the id of its super administrator role.
     */
    static long share(CloudServer s, JsonObject org) {
        JsonObject admin = add(s, ROLES, org, "{\"name\":\"" + SUPER + "\",\"description\":\"super administrator\",\"enable\":1}");
        add(s, ROLES, org, "{\"name\":\"" + READ_ONLY + "\",\"description\":\"read-only administrator\",\"enable\":1}");
        JsonObject rule = add(s, "/role/v1/rules", org, "{\"name\":\"Authenticated Rules\",\"description\":\"Authenticated Rules\","
                + "\"protocol\":\"ip\",\"dst_addr_type\":0,\"dst_addr\":\"ANY\",\"dst_port\":\"ANY\",\"action\":\"allow\"}");
        JsonObject right = add(s, UserHandlers.RIGHTS, org, "{\"name\":\"Authenticated Rights\",\"description\":\"Authenticated Rights\","
                + "\"vlan_id\":0,\"client_up_bandwidth\":0,\"client_down_bandwidth\":0,\"client_timeout\":0,\"portal_popup_interval\":0,"
                + "\"accessrule_ids\":[" + CloudServer.str(rule, "id") + "],\"accessrule_objs\":[{\"id\":" + CloudServer.str(rule, "id")
                + ",\"name\":\"Authenticated Rules\"}]}");
        add(s, "/role/v1/controls", org, "{\"name\":\"Authenticated\",\"description\":\"Authenticated\",\"access_id\":"
                + CloudServer.str(right, "id") + "}");
        return admin.get("id").getAsLong();
    }

    private static JsonObject add(CloudServer s, String path, JsonObject org, String json) {
        JsonObject record = com.google.gson.JsonParser.parseString(json).getAsJsonObject();
        record.addProperty("id", Long.parseLong(s.newId()));
        record.add("org_id", org.get("id"));
        List<JsonObject> list = s.collections.computeIfAbsent(path, k -> new ArrayList<>());
        synchronized (list) {
            list.add(record);
        }
        return record;
    }

    /** The id of the organisation's administrator role of that name, 0 when it has none. */
    static long roleId(CloudServer s, String orgId, String name) {
        for (JsonObject role : s.collections.getOrDefault(ROLES, new ArrayList<>())) {
            if (String.valueOf(orgId).equals(CloudServer.str(role, "org_id")) && name.equals(CloudServer.str(role, "name"))) {
                return role.get("id").getAsLong();
            }
        }
        return 0;
    }

    /** The account's pending invitation into the organisation, or null. */
    static JsonObject invitation(CloudServer s, String accountId, String orgId) {
        for (JsonObject invite : s.collections.getOrDefault(INVITES, new ArrayList<>())) {
            if (String.valueOf(orgId).equals(CloudServer.str(invite, "org_id")) && accountId != null
                    && accountId.equals(CloudServer.str(invite, "to")) && "inviting".equals(CloudServer.str(invite, "status"))) {
                return invite;
            }
        }
        return null;
    }

    /**
     * The refusal of an answer to an invitation that is not pending: its data holds the member
     * status the account has in the organisation now, which the app shows.
     */
    static CloudServer.Reply notInvited(CloudServer s, String accountId, String orgId) {
        JsonObject data = null;
        for (JsonObject invite : s.collections.getOrDefault(INVITES, new ArrayList<>())) {
            if (String.valueOf(orgId).equals(CloudServer.str(invite, "org_id")) && accountId != null
                    && accountId.equals(CloudServer.str(invite, "to"))) {
                data = new JsonObject();
                data.add("status", invite.get("status"));
            }
        }
        return new CloudServer.Reply(200, ERR_STATE, "no pending invitation", data);
    }

    /** Whether the account is a member of the organisation or of one above it. */
    static boolean reaches(CloudServer s, JsonObject account, String orgId) {
        for (JsonObject org = org(s, orgId); org != null; org = org(s, CloudServer.str(org, "parent_id"))) {
            if (account.getAsJsonObject("orgs").has(CloudServer.str(org, "id"))) {
                return true;
            }
        }
        return false;
    }

    /** Whether the account is a super administrator of the organisation or of one above it. */
    private boolean superAdmin(JsonObject account, String orgId) {
        for (JsonObject org = org(s, orgId); org != null; org = org(s, CloudServer.str(org, "parent_id"))) {
            String role = CloudServer.str(account.getAsJsonObject("orgs"), CloudServer.str(org, "id"));
            JsonObject found = role == null ? null : CloudServer.find(list(ROLES), role);
            if (found != null && SUPER.equals(CloudServer.str(found, "name"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ends the account's membership (its invitation, if any, then shows "quit"); refused when it
     * would leave the organisation without a super administrator.
     */
    private CloudServer.Reply leave(JsonObject account, String orgId) {
        if (!isMember(account, orgId)) {
            return s.fail(200, ERR_STATE, "not a member");
        }
        int supers = 0;
        for (JsonObject member : members(orgId)) {
            JsonObject role = CloudServer.find(list(ROLES), CloudServer.str(member.getAsJsonObject("orgs"), orgId));
            supers += role != null && SUPER.equals(CloudServer.str(role, "name")) && member != account ? 1 : 0;
        }
        JsonObject role = CloudServer.find(list(ROLES), CloudServer.str(account.getAsJsonObject("orgs"), orgId));
        if (supers == 0 && role != null && SUPER.equals(CloudServer.str(role, "name"))) {
            return s.fail(200, ERR_KEEP_SUPER, "keep at least one super administrator");
        }
        JsonObject record = null;
        for (JsonObject invite : invitations(orgId)) {
            record = CloudServer.str(account, "name").equals(CloudServer.str(invite, "account")) ? invite : record;
        }
        if (record == null) {
            record = new JsonObject();
            record.addProperty("id", Long.parseLong(s.newId()));
            record.addProperty("org_id", Long.parseLong(orgId));
            record.addProperty("account", CloudServer.str(account, "name"));
            record.addProperty("to", CloudServer.str(account, "id"));
            list(INVITES).add(record);
        }
        record.addProperty("role_id", CloudServer.str(account.getAsJsonObject("orgs"), orgId));
        record.addProperty("status", "quit");
        account.getAsJsonObject("orgs").remove(orgId);
        return null;
    }

    /** A row of the member list (OrgAdminOutput.ListsOutput). */
    private JsonObject admin(JsonObject account, JsonObject org, String roleId, String status) {
        JsonObject row = new JsonObject();
        if (account != null) {
            for (String key : new String[]{"id", "name", "email", "phone", "create_time"}) {
                if (account.has(key)) {
                    row.add(key, account.get(key));
                }
            }
        }
        row.addProperty("status", status);
        row.add("organization_id", org.get("id"));
        JsonObject auth = new JsonObject();
        JsonObject o = new JsonObject();
        o.add("id", org.get("id"));
        o.add("name", org.get("name"));
        auth.add("org", o);
        JsonObject found = roleId == null ? null : CloudServer.find(list(ROLES), roleId);
        if (found != null) {
            JsonObject role = new JsonObject();
            role.add("id", found.get("id"));
            role.add("name", found.get("name"));
            auth.add("role", role);
        }
        JsonArray auths = new JsonArray();
        auths.add(auth);
        row.add("authorization", auths);
        return row;
    }

    /** The direct children of an organisation (OrgInfoList.OrgInfo), each with its number of children. */
    private JsonArray children(String orgId) {
        JsonArray out = new JsonArray();
        for (JsonObject org : list(UserHandlers.ORGS)) {
            if (orgId.equals(CloudServer.str(org, "parent_id"))) {
                JsonObject child = org.deepCopy();
                child.addProperty("locked", 0);
                child.addProperty("expire_enable", 0);
                int n = 0;
                for (JsonObject other : list(UserHandlers.ORGS)) {
                    n += CloudServer.str(org, "id").equals(CloudServer.str(other, "parent_id")) ? 1 : 0;
                }
                child.addProperty("subsidiary_num", n);
                out.add(child);
            }
        }
        return out;
    }

    private List<JsonObject> members(String orgId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject account : users.accounts().values()) {
            if (isMember(account, orgId)) {
                out.add(account);
            }
        }
        out.sort((a, b) -> Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong()));
        return out;
    }

    private List<JsonObject> invitations(String orgId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject invite : list(INVITES)) {
            if (String.valueOf(orgId).equals(CloudServer.str(invite, "org_id"))) {
                out.add(invite);
            }
        }
        return out;
    }

    private static boolean isMember(JsonObject account, String orgId) {
        return account.getAsJsonObject("orgs").has(String.valueOf(orgId));
    }

    private JsonObject byId(String id) {
        for (JsonObject account : users.accounts().values()) {
            if (id != null && id.equals(CloudServer.str(account, "id"))) {
                return account;
            }
        }
        return null;
    }

    private JsonObject me(CloudServer.Call call) {
        return users.accounts().get(s.tokens.get(call.token));
    }

    /** The organisation the call works in: X-Switch-Org-ID, else X-Login-Org-ID. */
    private static String orgOf(CloudServer.Call call) {
        return call.headers.getOrDefault("x-switch-org-id", call.headers.get("x-login-org-id"));
    }

    private static JsonObject org(CloudServer s, String id) {
        return id == null ? null : CloudServer.find(s.collections.getOrDefault(UserHandlers.ORGS, new ArrayList<>()), id);
    }

    private List<JsonObject> list(String path) {
        return s.collections.computeIfAbsent(path, k -> new ArrayList<>());
    }

    private static JsonArray reversed(JsonArray a) {
        JsonArray out = new JsonArray();
        for (int i = a.size() - 1; i >= 0; i--) {
            out.add(a.get(i));
        }
        return out;
    }
}
