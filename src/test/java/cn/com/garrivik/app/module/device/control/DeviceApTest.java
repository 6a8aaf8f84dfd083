/*
 * Each test starts from the same records, seeded on the stub cloud server through its console.
 * They are a made and added AP, WLAN 501 "Office", VSLAN 801 holding it, the AP patched to carry
 * 501, and two radios. The first test drives the AP settings screen to the radio picker and saves
 * one radio. It checks the server's AP record, then the status page. It then checks that the
 * settings screen reloads and that the controller-address dialog writes only the address. The
 * second test opens the WLAN and radio edit screens without the AP's record and checks that saving
 * changes nothing on the server.
 */
package cn.com.garrivik.app.module.device.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.cloud.CloudServer;

/**
 * An AP's status page and settings: its Wi-Fi row names the network that holds it; a radio strategy
 * ticked and saved shows on its status page; the controller address saved keeps its name.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceApTest extends CloudTest {

    @Before
    public void logIn() throws Exception {
        DeviceSteps.logIn(server);
        // The AP is made with MAC 00:11:22:33:44:55. The server paths and lookups below use it
        // without colons, as 001122334455.
        DeviceSteps.made(server, "GV01A2B3C4D5", "00:11:22:33:44:55", "001", "GV-AP200", null);
        DeviceSteps.add(true, "00:11:22:33:44:55", "Lobby AP");
        // Id 501 is what the VSLAN's wlan_ids and the AP's patched wlan_ids refer to, which lets
        // the settings row name the VSLAN that holds the AP's WLAN.
        server.console("POST", "/net/v1/wlans", "{\"id\":501,\"name\":\"Office\",\"ssid\":\"Office\",\"type\":0}");
        // the AP carries Office, which the VSLAN Staff holds
        server.console("POST", "/net/v1/vslans", "{\"id\":801,\"name\":\"Staff\",\"wlan_ids\":[501]}");
        server.console("PATCH", "/assets/v1/aps/001122334455", "{\"wlan_ids\":[501]}");
        server.console("POST", "/net/v1/radios", "{\"name\":\"Radio 2.4G\",\"channel\":6,\"txpower\":20}");
        // Only the 5G radio carries sta_edca_data entries. The test picks this radio so that its
        // channel must still show despite them.
        server.console("POST", "/net/v1/radios", "{\"name\":\"Radio 5G\",\"channel\":36,\"txpower\":23,\"sta_edca_data\":[{\"ac\":\"BE\",\"aifs\":3}]}");
    }

    @Test
    public void aRadioStrategySavedShowsOnTheStatusPageAndTheControllerKeepsTheName() throws Exception {
        Intent open = new Intent().putExtra("apMac", "00:11:22:33:44:55");
        // The same Intent, carrying only apMac, later opens the status screen too.
        Activity settings = Robolectric.buildActivity(DeviceApSettingActivity.class, open).setup().get();
        assertTrue(Steps.until(() -> Steps.texts(settings).contains("Delete device")));
        // The expected row puts the WLAN name, its forwarding mode and the VSLAN Staff (holder of
        // WLAN 501) on lines of their own, each ended by a newline.
        assertTrue(Steps.until(() -> Steps.texts(settings).contains("Office\nForwarding: Centralized forwarding\nNetwork: Staff\n")));
        Steps.click(settings, R.id.ll_select_radio);
        Activity radios = DeviceSteps.next(settings);
        assertTrue(Steps.until(() -> Steps.texts(radios).contains("Radio 5G")));
        Steps.clickText(radios, "Radio 5G");
        Steps.click(radios, R.id.tv_toolbar_right_title);
        // the save ends when its screen closes
        assertTrue(Steps.until(radios::isFinishing));
        // Only the presence of radio_ids is checked, not which ids it holds.
        JsonObject ap = CloudServer.find(server.collections.get("/assets/v1/aps"), "001122334455");
        assertTrue(ap.has("radio_ids"));

        Activity status = Robolectric.buildActivity(DeviceApActivity.class, open).setup().get();
        // The status screen is built after the save, so the radio it shows comes from the saved
        // record; the model comes from the made device.
        assertTrue(Steps.until(() -> Steps.texts(status).contains("Radio 5G") && Steps.texts(status).contains("Model  GV-AP200")));

        // the settings load again after the save, their loading view in place of the rows meanwhile
        assertTrue(Steps.until(() -> Steps.shows(settings.getWindow().getDecorView(), "Controlled")));
        // the radio's details, EDCA entries and all, give its channel
        assertTrue(Steps.texts(settings).contains("Radio 5G\nChannel: 36\n"));
        // Tapping the "Controlled" row opens an input dialog. The test waits for both the dialog
        // and its et_dialog_input field before typing into it.
        Steps.clickText(settings, "Controlled");
        assertTrue(Steps.until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_input) != null));
        ((android.widget.EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_input)).setText("10.0.0.2");
        DeviceSteps.dialog("OK");
        assertTrue(Steps.until(() -> "10.0.0.2".equals(CloudServer.str(ap, "vsm_ip1"))));
        // The name given when the AP was added must survive the controller save.
        assertEquals("Lobby AP", CloudServer.str(ap, "name"));
    }

    @Test
    public void theWlanAndRadioScreensOpenedWithoutTheApsRecordSaveNothing() throws Exception {
        // The record is snapshotted as JSON text before either screen opens and compared whole at
        // the end.
        String ap = CloudServer.find(server.collections.get("/assets/v1/aps"), "001122334455").toString();
        // the settings screen leaves apInfo out when it has none
        Activity wlans = Robolectric.buildActivity(WlanEditActivity.class,
                new Intent().putStringArrayListExtra("wlanIdList", new ArrayList<>(Arrays.asList("501")))).setup().get();
        Activity radios = Robolectric.buildActivity(RadioEditActivity.class,
                new Intent().putStringArrayListExtra("radioIdList", new ArrayList<>())).setup().get();
        // Both screens get the same steps: wait for a known row, press the toolbar save, then
        // check the screen is still open.
        for (Activity edit : new Activity[]{wlans, radios}) {
            String row = edit == wlans ? "Office" : "Radio 5G";
            assertTrue(row, Steps.until(() -> Steps.texts(edit).contains(row)));
            Steps.click(edit, R.id.tv_toolbar_right_title);
            assertFalse(edit.isFinishing());
        }
        assertEquals(ap, CloudServer.find(server.collections.get("/assets/v1/aps"), "001122334455").toString());
    }
}
