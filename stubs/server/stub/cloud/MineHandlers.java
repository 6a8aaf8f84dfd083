/*
 * Stand-in cloud service: the organisation lock of the Me tab. The service's web console locks an
 * organisation (POST /caa/v1/orgs/{id}/lock, a steps file's "post"): the record reads as locked (locked 1,
 * status "locked") and its detail is refused with 110224, as the service refuses a locked organisation.
 * The console also sets an account's password (POST /caa/v1/users/{name}/password {"password":...}),
 * which ends the account's sessions, so a phone that logs in again with the old one is refused.
 */
package stub.cloud;

import com.google.gson.JsonObject;

import java.util.ArrayList;

class MineHandlers {

    static final int ERR_ORG_LOCKED = 110224;

    private final CloudServer s;

    private final UserHandlers users;

    MineHandlers(CloudServer server, UserHandlers users) {
        this.s = server;
        this.users = users;
    }

    void register() {
        s.route("POST", "/caa/v1/users/{name}/password", false, call -> {
            JsonObject user = users.accounts().get(call.args.get(0));
            if (user == null) {
                return s.fail(200, UserHandlers.ERR_NO_ACCOUNT, "no such account");
            }
            user.addProperty("password", CloudServer.str(call.obj(), "password"));
            s.tokens.values().removeIf(call.args.get(0)::equals);
            return s.ok(null);
        });
        s.route("POST", UserHandlers.ORGS + "/{id}/lock", false, call -> {
            JsonObject org = CloudServer.find(s.collections.getOrDefault(UserHandlers.ORGS, new ArrayList<>()), call.args.get(0));
            if (org == null) {
                return s.fail(404, 404, "not found");
            }
            org.addProperty("locked", 1);
            org.addProperty("status", "locked");
            return s.ok(org);
        });
        s.route("GET", UserHandlers.ORGS + "/(\\d+)", false, call -> {
            JsonObject org = CloudServer.find(s.collections.getOrDefault(UserHandlers.ORGS, new ArrayList<>()), call.args.get(0));
            if (org == null) {
                return s.fail(404, 404, "not found");
            }
            if (org.has("locked") && org.get("locked").getAsInt() != 0) {
                return s.fail(200, ERR_ORG_LOCKED, "organization locked");
            }
            return s.ok(s.withObjs(UserHandlers.ORGS, org));
        });
    }
}
