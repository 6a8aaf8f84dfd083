/*
 * Starts LaunchActivity through the launcher intent. The first launch shows the guide, and its
 * skip button starts LoginActivity and finishes the launcher; a second launch in the same test
 * goes straight to login. The update tests publish a version to CloudServer with a plain OkHttp
 * POST and start the login screen. They wait until the HTTP log shows the versions check answered
 * and idle the main looper. A newer code must bring up an UpdateDialog, while an equal one must
 * not.
 */
package cn.com.garrivik.app.module.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.app.module.launch.control.LaunchActivity;
import cn.com.garrivik.app.module.user.control.LoginActivity;
import cn.com.garrivik.app.widget.UpdateDialog;

import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start job: launcher icon, guide pages, login screen; and the update check of the first screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends CloudTest {

    private static Activity launch() {
        // Uses the intent the package manager resolves for the package, as a tap on the launcher
        // icon would deliver it.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
    }

    @Test
    public void firstStartShowsGuideThenLoginAndSecondStartGoesStraightToLogin() {
        Activity first = launch();
        assertEquals(View.VISIBLE, first.findViewById(R.id.frame_guide).getVisibility());
        // Nothing is started while the guide shows; only skip moves on.
        assertNull(shadowOf(first).getNextStartedActivity());

        first.findViewById(R.id.tv_guide_skip).performClick();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());

        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_phone).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_psw).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.bt_login).getVisibility());

        // The second launch runs after the first has gone through the guide, and it forwards to
        // login without showing it.
        Activity second = launch();
        assertEquals(LoginActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    /**
     * Publishes outside the app's client; versionName is "1." plus the code, e.g. 2 gives "1.2",
     * and isForce is 0.
     */
    private void publish(int versionCode) throws Exception {
        JsonObject app = new JsonObject();
        app.addProperty("versionCode", versionCode);
        app.addProperty("versionName", "1." + versionCode);
        app.addProperty("description", "fixes");
        app.addProperty("url", server.baseUrl() + "/app.apk");
        JsonObject body = new JsonObject();
        body.add("app", app);
        body.addProperty("isForce", 0);
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/maintain/v1/app/versions")
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build()).execute().close();
    }

    /** Starts the login screen, the app's first checked screen, and waits until its update check is answered. */
    private void startLoginAndWaitForTheCheck() {
        Robolectric.buildActivity(LoginActivity.class).setup();
        // An answer is a log line starting "<-- 200 OK" and the versions URL followed by a space,
        // which rules out longer paths under it.
        String answered = "<-- 200 OK " + server.baseUrl() + "/maintain/v1/app/versions ";
        assertTrue(Steps.until(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith(answered))));
        // Runs what the answer posted to the main thread, so any dialog is already shown before
        // the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newerVersionOnServerBringsUpUpdateDialog() throws Exception {
        // A published code of 2 is expected to count as newer than the running app, while 1 in the
        // next test counts as the same.
        publish(2);
        startLoginAndWaitForTheCheck();
        assertTrue(Steps.until(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void sameVersionBringsNoDialog() throws Exception {
        publish(1);
        startLoginAndWaitForTheCheck();
        // No wait is needed: the check was answered and the looper idled, so a dialog would
        // already be the latest.
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }
}
