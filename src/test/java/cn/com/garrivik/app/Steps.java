/*
 * Drives the app under Robolectric the way a user would, and the cloud API the way another phone
 * would. The screen helpers find views by id or by visible text. They tap a view only once no
 * dialog of that activity shows. Every wait goes through until, which advances the main looper in
 * 20 ms steps against a 60 s wall-clock limit. The HTTP helpers call the CloudServer directly with
 * OkHttp, passing the X-Temp-Token header from one answer into the next call. A test can therefore
 * register, log in and create an organisation before opening any screen. The class keeps no state
 * of its own; accounts, codes and tokens live in the server passed in.
 */
package cn.com.garrivik.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.garrivik.app.module.user.control.LoginActivity;
import cn.com.garrivik.app.service.UpdateService;
import cn.yw.library.utils.FileUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipInputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import stub.cloud.CloudServer;

/**
 * What the job tests do on a screen (type, click, wait for the app's background calls, read the
 * screen), and accounts made before a test through the stand-in's HTTP, as another phone would.
 */
public final class Steps {

    /**
     * Only static helpers; never instantiated.
     */
    private Steps() {
    }

    /**
     * Runs the main looper, its clock going on with the real one (frames, delayed posts), while the
     * app's calls come back, until the condition holds (60 s at most, as the launcher's waittext).
     */
    public static boolean until(BooleanSupplier condition) {
        // The limit is wall-clock time, not the looper's clock. Each pass idles the looper 20 ms
        // on its own clock, then sleeps 20 ms of real time so the app's background threads, such
        // as its network calls, can finish.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The condition is checked after each idle, so it sees what the callbacks posted
            // meanwhile have done; it is never checked before the first idle.
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // An interrupt becomes an unchecked exception, so callers need not declare
                // InterruptedException.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Callers decide whether false fails the test; most wrap the call in assertTrue.
        return false;
    }

    /** The next activity the screen started, waiting for it; null when none came. */
    public static Intent nextActivity(Activity a) {
        // getNextStartedActivity takes the intent off the queue, so a second call would answer the
        // one after it or null. The one-element array keeps what the polling lambda took.
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    public static void type(Activity a, int id, String text) {
        // Both type and click first wait for the activity's dialogs to go, and throw if one stays
        // for 60 s.
        uncovered(a);
        EditText et = a.findViewById(id);
        // Focus moves to the field before the text is set, as a user's tap would move it.
        et.requestFocus();
        et.setText(text);
    }

    public static void click(Activity a, int id) {
        uncovered(a);
        tap(a.findViewById(id));
    }

    /**
     * Waits until no dialog of the screen shows (a request's progress, a question): a finger reaches
     * the screen only once the app has closed what it put over it.
     */
    public static void uncovered(Activity a) {
        // Only showing dialogs owned by this activity count, so a dialog that another screen left
        // showing does not block this one.
        BooleanSupplier clear = () -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && owner(d) == a);
        // The condition is checked once without waiting, so an already clear screen costs no
        // looper idle.
        if (!clear.getAsBoolean() && !until(clear)) {
            throw new IllegalStateException("a dialog stays over " + a);
        }
    }

    private static Context owner(Dialog d) {
        Context c = d.getContext();
        // A dialog's context may wrap the activity, for example in a theme wrapper. Unwrapping
        // stops at the first Activity. It also stops at a context that is not a wrapper, such as
        // the Application, which then never equals the activity.
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    /** A finger on the view: a disabled one takes no click, which a test does not mean to give. */
    private static void tap(View v) {
        // Throwing here fails the test at the tap itself, rather than later when the expected
        // screen never comes.
        if (!v.isEnabled()) {
            throw new IllegalStateException("disabled: " + v);
        }
        v.performClick();
    }

    /** Clicks the view that shows the text, or the clickable view it sits in (a list row). */
    public static void clickText(Activity a, String text) {
        uncovered(a);
        clickText(a.getWindow().getDecorView(), text);
    }

    /** Clicks the visible view under root that shows the text (or its clickable parent). */
    public static void clickText(View root, String text) {
        View v = byText(root, text);
        // From the view that shows the text, the loop climbs to the first clickable ancestor. It
        // also stops at the root, whose parent is not a View, so a text inside no clickable view
        // taps the topmost view reached.
        while (v != null && !v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        // Null only when byText found nothing.
        if (v == null) {
            throw new IllegalArgumentException("no view shows " + text);
        }
        tap(v);
    }

    /** Whether a visible view under root shows the text. */
    public static boolean shows(View root, String text) {
        return byText(root, text) != null;
    }

    private static View byText(View v, String text) {
        // The match is on the whole text, exactly; contentEquals also accepts styled text. An
        // invisible view is skipped together with its whole subtree, because the loop below tests
        // visibility before descending.
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // The search is depth first in child order, so when two views show the same text, the
        // first one in layout order wins.
        for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The dialog shown last, once it shows; null if none shows. */
    public static MaterialDialog shownDialog() {
        // The wait ends when a MaterialDialog shows or after 60 s; the latest dialog is then
        // answered either way.
        until(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Answers the dialog shown last with its positive button, once it shows. */
    public static void answerDialog() {
        // performClick on the button runs the dialog's positive action directly, with no wait for
        // the dialog to close.
        shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
    }

    /**
     * Runs the service the app started last until it stops itself (60 s at most), its clock
     * running fast, and answers it.
     */
    public static <T extends Service> T runStartedService(Class<T> cls) throws InterruptedException {
        // Takes the intent off the application's started-service queue. So this must be called
        // after the app started the service, and only once per start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // startCommand(0, 1) passes flags 0 and start id 1, as for a service's first start.
        ServiceController<T> service = Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 60000;
        // Each pass advances the looper 500 ms but sleeps only 10 ms of real time. The service's
        // own timers therefore run fast while its background threads still get time. After 60 s
        // the service is answered whether it stopped or not.
        while (!shadowOf(service.get()).isStoppedBySelf() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(10);
        }
        return service.get();
    }

    /**
     * Runs the UpdateService the app started and answers what it handed to the installer: the record
     * in the package it downloaded (the stand-in's zip of the version), or "" when no installer got one.
     */
    public static String installedPackage() throws Exception {
        runStartedService(UpdateService.class);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only an intent typed as an Android package archive counts; any other intent, or none,
        // gives an empty string.
        if (install == null || !"application/vnd.android.package-archive".equals(install.getType())) {
            return "";
        }
        // The download lands as app.apk in the FileUtils cache directory. The server sends a zip,
        // and only a first entry named version.json has its text read.
        File apk = new File(FileUtils.getFILECacheDir(RuntimeEnvironment.getApplication()), "app.apk");
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(apk))) {
            // The \A delimiter makes Scanner return the rest of the stream as a single token,
            // which is the whole entry.
            return "version.json".equals(zip.getNextEntry().getName()) ? new Scanner(zip, "UTF-8").useDelimiter("\\A").next() : "";
        }
    }

    /** Logs in on the app's login screen, as a user does, and answers the screen it opens next. */
    public static Intent logIn(String account, String psw) {
        // setup() runs create, start, resume and visible, so the views exist before typing.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, account);
        type(login, R.id.et_psw, psw);
        click(login, R.id.bt_login);
        // Null when the login opened no screen within 60 s.
        return nextActivity(login);
    }

    /** The visible texts of the activity's window, messages included, one a line. */
    public static String texts(Activity a) {
        StringBuilder out = new StringBuilder();
        texts(a.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** The visible texts of a view (a list's row), one a line. */
    public static String texts(View v) {
        StringBuilder out = new StringBuilder();
        texts(v, out);
        return out.toString();
    }

    private static void texts(View v, StringBuilder out) {
        // A view that is not visible adds nothing, and neither do its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            // Buttons and edit texts count too, since they extend TextView. A text that holds line
            // breaks spans several output lines.
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Registers an account (a mail address or a phone number) with the code the server sent to it. */
    public static void register(CloudServer server, String account, String psw) throws IOException {
        // An @ makes the account a mail address; anything else is sent as a phone number with
        // country code +86.
        boolean mail = account.contains("@");
        String to = mail ? "{\"email\":\"" + account + "\",\"type\":1,\"length\":6}"
                : "{\"country_code\":\"+86\",\"number\":\"" + account + "\",\"type\":1,\"length\":6}";
        // Three calls are chained by X-Temp-Token. Asking for a code answers a temp token.
        // Verifying the code under that token answers a second one, and registering needs that
        // second token.
        String temp = post(server, "/caa/v1/checkcodes", null, null,
                "{\"checkcode\":{\"method\":\"" + (mail ? "mail" : "phone") + "\",\"" + (mail ? "mail" : "phone") + "\":" + to + "}}").header("X-Temp-Token");
        // The code is read straight from the server's codes map, keyed by the account string,
        // instead of from a mailbox or a text message.
        String code = server.codes.get(account);
        String checked = post(server, "/caa/v1/checkcodes/verify", null, temp, "{\"checkcode\":\"" + code + "\"}").header("X-Temp-Token");
        // method 2 goes with a mail address and 1 with a phone number, as chosen above.
        post(server, "/caa/v1/users/register", null, checked,
                "{\"user\":{\"name\":\"" + account + "\",\"password\":\"" + psw + "\",\"method\":" + (mail ? 2 : 1) + ",\"checkcode\":\"" + code + "\"}}");
    }

    /** Logs in as the app does (text checkcode, then the password) and answers the X-Auth-Token. */
    public static String login(CloudServer server, String account, String psw) throws IOException {
        // A text checkcode comes back in the response body itself. The X-Temp-Token header of that
        // same response authorises the login call.
        Response temp = post(server, "/caa/v1/checkcodes", null, null, "{\"checkcode\":{\"method\":\"text\"}}");
        String code = body(temp).getAsJsonObject("data").get("checkcode").getAsString();
        // The X-Auth-Token header answered here is what later calls pass as their token.
        return post(server, "/caa/v1/users/login", null, temp.header("X-Temp-Token"),
                "{\"auth\":{\"identity\":{\"checkcode\":\"" + code + "\",\"methods\":[\"password\"],\"password\":{\"user\":{\"name\":\""
                        + account + "\",\"password\":\"" + psw + "\"}}}}}").header("X-Auth-Token");
    }

    /**
     * A registered account with an organisation, logged in on the login screen as a user does (so
     * the app starts what it starts after log in); answers the screen the log in opens.
     */
    public static Intent logInOnScreen(CloudServer server, String account) throws IOException {
        // The password is fixed, so the screen login below types the same one.
        register(server, account, "secret1");
        // The organisation is created through a separate API login first, so the account the
        // screen logs into already has one.
        createOrg(server, login(server, account, "secret1"), "Net One");
        // The same screen steps as logIn.
        Activity login = org.robolectric.Robolectric.buildActivity(cn.com.garrivik.app.module.user.control.LoginActivity.class).setup().get();
        type(login, R.id.et_phone, account);
        type(login, R.id.et_psw, "secret1");
        click(login, R.id.bt_login);
        return nextActivity(login);
    }

    /** Creates an organisation as the logged-in user and answers its id. */
    public static String createOrg(CloudServer server, String token, String name) throws IOException {
        // The id is read from data.organization_id in the response envelope.
        return body(post(server, "/caa/v1/orgs", token, null, "{\"name\":\"" + name + "\",\"license\":{\"expire\":0}}"))
                .getAsJsonObject("data").get("organization_id").getAsString();
    }

    /** The id of a logged-in account, as its own GET /caa/v1/users/me answers it; null when not logged in. */
    public static String userId(CloudServer server, String account) throws IOException {
        // The tokens map is keyed by token, with the account as its value. The first matching
        // token the map yields is used.
        for (java.util.Map.Entry<String, String> t : server.tokens.entrySet()) {
            if (account.equals(t.getValue())) {
                Request me = new Request.Builder().url(server.baseUrl() + "/caa/v1/users/me").header("X-Auth-Token", t.getKey()).build();
                try (Response response = new OkHttpClient().newCall(me).execute()) {
                    // The id is read from data.user.id; this response's ret_code is not checked.
                    return JsonParser.parseString(response.body().string()).getAsJsonObject()
                            .getAsJsonObject("data").getAsJsonObject("user").get("id").getAsString();
                }
            }
        }
        return null;
    }

    public static Response post(CloudServer server, String path, String token, String tempToken, String json) throws IOException {
        return call(server, "POST", path, token, tempToken, json);
    }

    /** Sends JSON to the stand-in and answers the response, its body read into memory; a refusal throws. */
    public static Response call(CloudServer server, String method, String path, String token, String tempToken, String json) throws IOException {
        // A null json sends no body. OkHttp accepts that only for methods without one, such as
        // GET; POST requires a body.
        Request.Builder request = new Request.Builder().url(server.baseUrl() + path)
                .method(method, json == null ? null : RequestBody.create(MediaType.parse("application/json"), json));
        // Either token is optional; a null leaves its header out.
        if (token != null) {
            request.header("X-Auth-Token", token);
        }
        if (tempToken != null) {
            request.header("X-Temp-Token", tempToken);
        }
        // The response is closed on leaving this block; its body is read once, into a string.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            String body = response.body().string();
            JsonObject env = JsonParser.parseString(body).getAsJsonObject();
            // Every answer is a JSON envelope. A ret_code other than CloudServer.OK becomes an
            // IOException that carries the path and the whole body.
            if (env.get("ret_code").getAsInt() != CloudServer.OK) {
                throw new IOException(path + ": " + body);
            }
            // A copy holding the body in memory is returned, so callers can read its headers and
            // body after the original is closed.
            return response.newBuilder().body(okhttp3.ResponseBody.create(MediaType.parse("application/json"), body)).build();
        }
    }

    public static JsonObject body(Response response) throws IOException {
        // peekBody reads up to 1 MiB (1 << 20 bytes) without consuming it, so body can be called
        // more than once on the same response.
        return JsonParser.parseString(response.peekBody(1 << 20).string()).getAsJsonObject();
    }
}
