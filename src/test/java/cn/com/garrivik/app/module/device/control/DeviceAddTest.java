/*
 * Each test logs in through DeviceSteps, and the server is told of two made devices: an AP and a
 * gateway, each with a serial, MAC, third value and model. Scans go through AppLauncher.scan on a
 * DeviceAddActivity once AppLauncher.camera() has run. A recognised code shows a naming dialog,
 * whose confirm adds the device; the preview then needs over a second to restart before the next
 * scan. Adding by hand goes through DeviceAddInputActivity, whose refusals show as text on that
 * screen.
 */
package cn.com.garrivik.app.module.device.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import cn.com.garrivik.app.AppLauncher;
import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stub.cloud.CloudServer;

/**
 * Adding devices: by the QR code the camera sees (a serial looked up, or the full code) and by
 * hand, where an unknown device, one already added and one registered elsewhere are refused with
 * the app's own messages.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddTest extends CloudTest {

    @Before
    public void logIn() throws Exception {
        DeviceSteps.logIn(server);
        DeviceSteps.made(server, "GV01A2B3C4D5", "00:11:22:33:44:55", "001", "GV-AP200", null);
        DeviceSteps.made(server, "GV02B3C4D5E6", "00:11:22:33:44:66", "002", "GV-GW500", null);
    }

    private static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog is looked at, and only while it is showing and shows the text in
        // a visible view.
        return d != null && d.isShowing() && Steps.shows(d.getWindow().getDecorView(), text);
    }

    private void scanAndAdd(Activity add, String code, String shown, String name) throws Exception {
        AppLauncher.scan(add, code);
        // The message names the text expected, so a failing scan says which code went
        // unrecognised.
        assertTrue(shown, Steps.until(() -> dialogShows(shown)));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.info_name)).setText(name);
        d.findViewById(R.id.tv_dialog_confirm).performClick();
        // The dialog closing marks the add as done.
        assertTrue(Steps.until(() -> !d.isShowing()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)); // the preview restarts after 1 s
    }

    @Test
    public void scannedApAndGatewayCodesAreAddedAndListed() throws Exception {
        AppLauncher.camera();
        Activity add = Robolectric.buildActivity(DeviceAddActivity.class).setup().get();
        // A bare serial is looked up by the app. The gateway's full code carries the same model,
        // MAC, serial and third value given to made, separated by |.
        scanAndAdd(add, "GV01A2B3C4D5", "GV01A2B3C4D5", "Lobby AP");
        scanAndAdd(add, "GV-GW500|x|00:11:22:33:44:66|GV02B3C4D5E6|002", "GV02B3C4D5E6", "Core gateway");

        Activity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        assertTrue(Steps.until(() -> Steps.texts(list).contains("Lobby AP") && Steps.texts(list).contains("Core gateway")));
        // The AP's record is found by its MAC without separators; its hw_ver must be the model
        // given to made.
        assertEquals("GV-AP200", CloudServer.str(CloudServer.find(server.collections.get("/assets/v1/aps"), "001122334455"), "hw_ver"));
    }

    @Test
    public void aCodeIsReadAgainAfterItsDialogIsClosedByBack() throws Exception {
        AppLauncher.camera();
        Activity add = Robolectric.buildActivity(DeviceAddActivity.class).setup().get();
        AppLauncher.scan(add, "GV01A2B3C4D5");
        assertTrue(Steps.until(() -> dialogShows("GV01A2B3C4D5")));
        // back (or a tap outside) cancels the dialog instead of its Cancel button
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)); // the preview restarts after 1 s
        AppLauncher.scan(add, "GV02B3C4D5E6");
        // Fails if the cancelled dialog left the scanner unable to read another code.
        assertTrue("the second code is read", Steps.until(() -> dialogShows("GV02B3C4D5E6")));
    }

    @Test
    public void unknownAddedAndElsewhereRegisteredDevicesAreRefusedByHand() throws Exception {
        // A second account first adds the gateway's MAC through the API, so that device is
        // registered to another account.
        Steps.register(server, "bob@example.com", "secret1");
        Steps.post(server, "/assets/v1/acs", Steps.login(server, "bob@example.com", "secret1"), null,
                "{\"mac\":\"00:11:22:33:44:66\",\"name\":\"Bob gateway\"}");
        // The AP is added before the screen opens, so its serial typed below counts as already
        // registered.
        DeviceSteps.add(true, "00:11:22:33:44:55", "Lobby AP");
        Activity input = Robolectric.buildActivity(DeviceAddInputActivity.class).setup().get();
        Steps.type(input, R.id.input_tx_name, "Stairs AP");
        // Each row pairs what is typed into the MAC field with the message expected: a dashed MAC
        // that the server does not know, the AP's serial, and the gateway's MAC.
        String[][] refused = {{"00-11-22-33-44-99", "The device does not exist"},
                {"GV01A2B3C4D5", "This device is already registered"},
                {"00:11:22:33:44:66", "This device is registered to another account"}};
        for (String[] r : refused) {
            Steps.type(input, R.id.input_tx_mac, r[0]);
            Steps.click(input, R.id.bt_add);
            // The failure message includes the screen's texts, showing what appeared instead.
            assertTrue(r[1] + Steps.texts(input), Steps.until(() -> Steps.texts(input).contains(r[1])));
        }
        // No refusal added a record; only the AP added before the screen opened remains.
        assertEquals(1, server.collections.get("/assets/v1/aps").size());
    }
}
