/*
 * Runs the QR web-login flow end to end against the test's cloud server. A user is registered and
 * its token saved before any screen opens. The console then seeds one sign-in code, and the
 * scanner is opened with the login-mode extra. A bad scan must show the error and leave the
 * scanner usable. The good scan's code travels to QrLoginActivity in the intent, where confirming
 * marks the server record signed in; a second confirm screen built from the same intent must be
 * refused and stay open.
 */
package cn.com.garrivik.app.module.scan.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.com.garrivik.app.AppLauncher;
import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.device.control.DeviceAddActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.cloud.CloudServer;

/**
 * QR web login: the web page's sign-in code, seen by the camera of the home scan icon's scanner
 * (DeviceAddActivity in login mode) and read by its decoder, is accepted by the service and
 * confirmed on the next screen, which signs the web session in once; an unknown code, or one used
 * already, is refused with the app's message.
 */
@RunWith(RobolectricTestRunner.class)
public class QrLoginActivityTest extends CloudTest {

    @Test
    public void scannedCodeSignsTheWebSessionInOnce() throws Exception {
        Steps.register(server, "ann@example.com", "secret1");
        UserDataManager.saveCurrentToken(Steps.login(server, "ann@example.com", "secret1"));
        // The console seeds the single qrcodes record that the status check at the end reads at
        // index 0.
        server.console("POST", "/caa/v1/qrcodes", "{\"qrcode\":\"L#5d2c8e0f4b7a41c3\"}");
        // The camera is prepared before the scanner is built, so it is in place when setup() runs.
        AppLauncher.camera();
        Activity scan = Robolectric.buildActivity(DeviceAddActivity.class,
                new Intent().putExtra("is_login_status", true)).setup().get();

        // A code the server does not hold is scanned first; its refusal appears on this same
        // scanner, which then takes the good code.
        AppLauncher.scan(scan, "L#000000");
        assertTrue(Steps.until(() -> Steps.texts(scan).contains(scan.getString(R.string.login_qrcode_illegal))));
        AppLauncher.scan(scan, "L#5d2c8e0f4b7a41c3");
        Intent confirm = Steps.nextActivity(scan);
        // The confirm intent carries the scanned text unchanged, prefix included.
        assertEquals("L#5d2c8e0f4b7a41c3", confirm.getStringExtra(QrLoginActivity.EXTRA_QRCODE));

        Activity login = Robolectric.buildActivity(QrLoginActivity.class, confirm).setup().get();
        Steps.click(login, R.id.bt_login);
        // The confirm screen closes only after the server accepts, so its finishing is what the
        // test waits for.
        assertTrue(Steps.until(login::isFinishing));
        assertEquals("signed_in", CloudServer.str(server.collections.get("/caa/v1/qrcodes").get(0), "status"));

        // Reusing the same intent replays the identical code, which the server now holds as signed
        // in.
        Activity again = Robolectric.buildActivity(QrLoginActivity.class, confirm).setup().get();
        Steps.click(again, R.id.bt_login);
        // This refusal shows the server's own message, not the resource string used for the
        // unknown scan.
        assertTrue(Steps.until(() -> Steps.texts(again).contains("QR code is illegal")));
        // A refused confirm leaves the screen open with its message.
        assertFalse(again.isFinishing());
    }
}
