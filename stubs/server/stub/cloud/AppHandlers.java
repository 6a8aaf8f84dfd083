/*
 * Stand-in cloud service: the handlers that compute something (app versions, tokens, codes, log in,
 * counters, organisation trees). The rest is the generic collection of CloudServer.
 */
package stub.cloud;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class AppHandlers {

    private final CloudServer s;
    /** Published app versions, newest last. */
    private final List<JsonObject> versions = new ArrayList<>();

    AppHandlers(CloudServer server) {
        this.s = server;
    }

    void register() {
        // A release publishes {"app":{...},"isForce":0}; the app asks for the newest one.
        s.route("POST", "/maintain/v1/app/versions", true, call -> {
            synchronized (versions) {
                versions.add(call.obj());
            }
            return s.ok(call.obj());
        });
        s.route("GET", "/maintain/v1/app/versions", true, call -> {
            synchronized (versions) {
                return versions.isEmpty() ? s.fail(200, 404, "no version published") : s.ok(versions.get(versions.size() - 1));
            }
        });
    }
}
