/*
 * Stand-in cloud service: the handlers that compute something (app versions, tokens, codes, log in,
 * counters, organisation trees). The rest is the generic collection of CloudServer.
 */
package stub.cloud;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class AppHandlers {

    private final CloudServer s;
    /** Published versions, newest last: the app's own, and the maintenance app's. */
    private final List<JsonObject> versions = new ArrayList<>(), maintainVersions = new ArrayList<>();

    AppHandlers(CloudServer server) {
        this.s = server;
    }

    void register() {
        // None published: an answer without "app", which the app reads as no update.
        publish("/maintain/v1/app/versions", versions, s.ok(new JsonObject()));
        publish("/maintain/v1/app/versions/ibolo", maintainVersions, s.fail(200, 404, "no version published"));
        // The package a published version names by its path here: a zip of that version's record.
        s.route("GET", "/download/{file}", true, call -> {
            for (List<JsonObject> published : Arrays.asList(versions, maintainVersions)) {
                synchronized (published) {
                    for (JsonObject v : published) {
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
            }
            return s.fail(404, 404, "not found");
        });
    }

    /**
     * A release publishes {"app":{...},"isForce":0} to the path; the app asks it for the newest one.
     * A package url on this server (a path) is answered as its full address.
     */
    private void publish(String path, List<JsonObject> published, CloudServer.Reply none) {
        s.route("POST", path, true, call -> {
            synchronized (published) {
                published.add(call.obj());
            }
            return s.ok(call.obj());
        });
        s.route("GET", path, true, call -> {
            synchronized (published) {
                if (published.isEmpty()) {
                    return none;
                }
                JsonObject newest = published.get(published.size() - 1).deepCopy();
                String url = CloudServer.str(app(newest), "url");
                if (url != null && url.startsWith("/")) {
                    app(newest).addProperty("url", s.baseUrl() + url);
                }
                return s.ok(newest);
            }
        });
    }

    private static JsonObject app(JsonObject version) {
        return version.has("app") && version.get("app").isJsonObject() ? version.getAsJsonObject("app") : new JsonObject();
    }
}
