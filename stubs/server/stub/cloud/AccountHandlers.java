/*
 * Stand-in cloud service: the guest accounts of an organisation (/caa/v1/account, AccountService).
 * What computes something: an account's quota objects {quota, used, remaining} and its status and
 * created_time from what the app sends, a batch that creates the accounts its request asks for and
 * records their number as "success", and a top-up that adds to the quota. Listing, editing and
 * deleting are the generic collection of CloudServer.
 */
package stub.cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

class AccountHandlers {

    static final String ACCOUNTS = "/caa/v1/accounts", BATCHES = "/caa/v1/batch/accounts";
    /** "Name already exists" (IApiExceptionImpl). */
    static final int ERR_NAME_EXISTS = 100018;
    /** The characters of the rules 1 to 7 (AccountsAddActivity's list, account_type1..7). */
    private static final String DIGITS = "0123456789", LOWER = "abcdefghijklmnopqrstuvwxyz", UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String[] RULES = {DIGITS, LOWER, UPPER, DIGITS + LOWER, DIGITS + UPPER, LOWER + UPPER, DIGITS + LOWER + UPPER};

    private final CloudServer s;
    private final SecureRandom random = new SecureRandom();

    AccountHandlers(CloudServer server) {
        this.s = server;
    }

    void register() {
        // One account: {name, password, expired_time, never_enable, binding, quota{traffic, duration, connection}}.
        s.route("POST", "/caa/v1/accounts?", false, call -> {
            String org = org(call);
            List<JsonObject> list = s.collections.computeIfAbsent(ACCOUNTS, k -> new ArrayList<>());
            synchronized (list) {
                if (taken(list, org, CloudServer.str(call.obj(), "name"))) {
                    return s.fail(200, ERR_NAME_EXISTS, "name already exists");
                }
                JsonObject account = account(call.obj(), org);
                list.add(account);
                return s.ok(account);
            }
        });
        // A batch: size accounts named prefix + name_length characters of name_rule, with passwords of
        // password_length characters of password_rule; the batch records how many were made.
        s.route("POST", BATCHES, false, call -> {
            JsonObject in = call.obj();
            String org = org(call);
            int size = Math.max(0, num(in, "size"));
            String prefix = in.has("prefix") ? CloudServer.str(in, "prefix") : "";
            List<JsonObject> list = s.collections.computeIfAbsent(ACCOUNTS, k -> new ArrayList<>());
            JsonObject batch = new JsonObject();
            batch.addProperty("id", Long.parseLong(s.newId()));
            synchronized (list) {
                List<String> names = new ArrayList<>();
                for (int tries = 0; names.size() < size && tries < 100 * size; tries++) {
                    String name = prefix + chars(num(in, "name_rule"), num(in, "name_length"));
                    if (!taken(list, org, name) && !names.contains(name)) {
                        names.add(name);
                    }
                }
                if (names.size() < size) {
                    return s.fail(200, ERR_NAME_EXISTS, "name already exists");
                }
                for (String name : names) {
                    JsonObject one = new JsonObject();
                    one.addProperty("name", name);
                    one.addProperty("password", chars(num(in, "password_rule"), num(in, "password_length")));
                    one.addProperty("expired_time", 0);
                    one.addProperty("never_enable", 1);
                    if (in.has("binding")) {
                        one.add("binding", in.get("binding").deepCopy());
                    }
                    if (in.has("quota")) {
                        one.add("quota", in.get("quota").deepCopy());
                    }
                    one.addProperty("batch_id", batch.get("id").getAsLong());
                    list.add(account(one, org));
                }
            }
            batch.addProperty("success", size);
            batch.addProperty("created_time", System.currentTimeMillis() / 1000);
            if (org != null) {
                batch.addProperty("org_id", Long.parseLong(org));
            }
            List<JsonObject> batches = s.collections.computeIfAbsent(BATCHES, k -> new ArrayList<>());
            synchronized (batches) {
                batches.add(batch);
            }
            return s.ok(batch);
        });
        // A top-up {traffic, duration}: added to the quota and to what remains of it.
        s.route("PATCH", "/caa/v1/accounts?/{id}/quota", false, call -> {
            List<JsonObject> list = s.collections.getOrDefault(ACCOUNTS, new ArrayList<>());
            synchronized (list) {
                JsonObject account = CloudServer.find(list, call.args.get(0));
                if (account == null) {
                    return s.fail(404, 404, "not found");
                }
                JsonObject quota = account.getAsJsonObject("quota");
                for (String kind : new String[]{"traffic", "duration"}) {
                    JsonObject q = quota.getAsJsonObject(kind);
                    int add = num(call.obj(), kind);
                    q.addProperty("quota", num(q, "quota") + add);
                    q.addProperty("remaining", num(q, "remaining") + add);
                }
                account.addProperty("status", status(account));
                return s.ok(account);
            }
        });
    }

    /** The account as the service keeps it: each quota asked as a number becomes {quota, used, remaining}. */
    private JsonObject account(JsonObject in, String org) {
        JsonObject account = in.deepCopy();
        account.addProperty("id", Long.parseLong(s.newId()));
        if (org != null) {
            account.addProperty("org_id", Long.parseLong(org));
        }
        JsonObject asked = in.has("quota") && in.get("quota").isJsonObject() ? in.getAsJsonObject("quota") : new JsonObject();
        JsonObject quota = new JsonObject();
        for (String kind : new String[]{"traffic", "duration"}) {
            JsonObject q = new JsonObject();
            if (asked.has(kind) && asked.get(kind).isJsonObject()) {
                // given as the service keeps it, with what is used already (the web console)
                quota.add(kind, asked.get(kind).deepCopy());
                continue;
            }
            q.addProperty("quota", num(asked, kind));
            q.addProperty("used", 0);
            q.addProperty("remaining", num(asked, kind));
            quota.add(kind, q);
        }
        quota.addProperty("connection", num(asked, "connection"));
        account.add("quota", quota);
        account.addProperty("created_time", System.currentTimeMillis() / 1000);
        account.addProperty("status", status(account));
        return account;
    }

    /**
     * "expired" past an expiry that is in force, "insufficient" when a limited quota has nothing
     * left, else "normal" (a quota of 0 is unlimited).
     */
    static String status(JsonObject account) {
        long expired = account.has("expired_time") ? account.get("expired_time").getAsLong() : 0;
        if (num(account, "never_enable") == 0 && expired > 0 && expired < System.currentTimeMillis() / 1000) {
            return "expired";
        }
        JsonObject quota = account.getAsJsonObject("quota");
        for (String kind : new String[]{"traffic", "duration"}) {
            JsonObject q = quota.getAsJsonObject(kind);
            if (num(q, "quota") > 0 && num(q, "remaining") <= 0) {
                return "insufficient";
            }
        }
        return "normal";
    }

    private boolean taken(List<JsonObject> list, String org, String name) {
        for (JsonObject o : list) {
            if (name != null && name.equals(CloudServer.str(o, "name")) && Objects.equals(org, CloudServer.str(o, "org_id"))) {
                return true;
            }
        }
        return false;
    }

    private String chars(int rule, int length) {
        String from = RULES[Math.max(1, Math.min(RULES.length, rule)) - 1];
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < length; i++) {
            out.append(from.charAt(random.nextInt(from.length())));
        }
        return out.toString();
    }

    /** The organisation the app works in, as the generic collection reads it. */
    private static String org(CloudServer.Call call) {
        return call.headers.getOrDefault("x-switch-org-id", call.headers.get("x-login-org-id"));
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? 0 : e.getAsInt();
    }
}
