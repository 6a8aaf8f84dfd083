/*
 * Stand-in cloud service: the handlers that compute something (app versions, tokens, codes, log in,
 * counters, organisation trees). The rest is the generic collection of CloudServer.
 */
package stub.cloud;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
        // None published: an answer without "app", which the app reads as no update. A package url
        // on this server (a path) is answered as its full address.
        s.route("GET", "/maintain/v1/app/versions", true, call -> {
            synchronized (versions) {
                if (versions.isEmpty()) {
                    return s.ok(new JsonObject());
                }
                JsonObject newest = versions.get(versions.size() - 1).deepCopy();
                String url = CloudServer.str(app(newest), "url");
                if (url != null && url.startsWith("/")) {
                    app(newest).addProperty("url", s.baseUrl() + url);
                }
                return s.ok(newest);
            }
        });
        // The package a published version names by its path here: a zip of that version's record.
        s.route("GET", "/download/{file}", true, call -> {
            synchronized (versions) {
                for (JsonObject v : versions) {
                    if (call.path.equals(CloudServer.str(app(v), "url"))) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                            zip.putNextEntry(new ZipEntry("version.json"));
                            zip.write(v.toString().getBytes(StandardCharsets.UTF_8));
                        }
                        return s.file(bytes.toByteArray(), "application/vnd.android.package-archive");
                    }
                }
            }
            return s.fail(404, 404, "not found");
        });
    }

    private static JsonObject app(JsonObject version) {
        return version.has("app") && version.get("app").isJsonObject() ? version.getAsJsonObject("app") : new JsonObject();
    }
}
