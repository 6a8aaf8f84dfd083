package cn.com.garrivik.app.module.scan.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.com.garrivik.app.AppLauncher;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.yw.library.event.EventUtil;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.cloud.CloudServer;

/**
 * QR web login: the web page's sign-in code, decoded by the scanner, is accepted by the service and
 * confirmed on the next screen, which signs the web session in once; an unknown code, or one used
 * already, is refused with the app's message.
 */
@RunWith(RobolectricTestRunner.class)
public class QrLoginActivityTest {

    private CloudServer server;

    @Before
    public void startServer() throws Exception {
        server = AppLauncher.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void scannedCodeSignsTheWebSessionInOnce() throws Exception {
        Steps.register(server, "ann@example.com", "secret1");
        UserDataManager.saveCurrentToken(Steps.login(server, "ann@example.com", "secret1"));
        server.console("POST", "/caa/v1/qrcodes", "{\"qrcode\":\"L#7f3a9c\"}");
        Activity scan = Robolectric.buildActivity(QrScanActivity.class).setup().get();

        EventUtil.post(304, new Result("L#000000", null, null, BarcodeFormat.QR_CODE));
        assertTrue(Steps.until(() -> Steps.texts(scan).contains("QR code is illegal")));
        EventUtil.post(304, new Result("L#7f3a9c", null, null, BarcodeFormat.QR_CODE));
        Intent confirm = Steps.nextActivity(scan);
        assertEquals("L#7f3a9c", confirm.getStringExtra(QrLoginActivity.EXTRA_QRCODE));

        Activity login = Robolectric.buildActivity(QrLoginActivity.class, confirm).setup().get();
        Steps.click(login, R.id.bt_login);
        assertTrue(Steps.until(login::isFinishing));
        assertEquals("signed_in", CloudServer.str(server.collections.get("/caa/v1/qrcodes").get(0), "status"));

        Activity again = Robolectric.buildActivity(QrLoginActivity.class, confirm).setup().get();
        Steps.click(again, R.id.bt_login);
        assertTrue(Steps.until(() -> Steps.texts(again).contains("QR code is illegal")));
        assertFalse(again.isFinishing());
    }
}
