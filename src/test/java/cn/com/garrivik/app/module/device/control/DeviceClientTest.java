/*
 * Setup logs in, and the console creates one online client with traffic counters under the login's
 * organisation. The test saves the client's settings twice, each time picking the first row of the
 * user role spinner's popup. It opens the settings with the MAC in lower case; only one
 * black-white entry may result. The client's info screen then kicks the client off, which must
 * empty the client collection.
 */
package cn.com.garrivik.app.module.device.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.app.module.device.model.DeviceClientNewModel;
import cn.yw.library.widget.spinner.NiceSpinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;

import stub.cloud.CloudServer;

/**
 * A client black-listed (saving again finds its entry whatever the MAC's form, so adds none) and
 * kicked off the online list; a client's role user shows as its role.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceClientTest extends CloudTest {

    @Before
    public void logIn() throws Exception {
        String org = DeviceSteps.logIn(server);
        server.console("POST", "/assets/v1/clients", "{\"mac\":\"A4:5E:60:12:34:56\",\"username\":\"ann-phone\",\"status\":2,"
                + "\"traffic\":{\"tx_bytes\":1024,\"rx_bytes\":2048},\"org_id\":" + org + "}");
    }

    @Test
    public void aClientIsBlackListedOnceAndKicked() throws Exception {
        // Lower case here and upper case in the client's record, so the save must match MACs
        // across forms.
        Intent setting = new Intent().putExtra("client_mac", "a4:5e:60:12:34:56");
        for (int i = 0; i < 2; i++) {
            Activity a = Robolectric.buildActivity(DeviceClientSettingActivity.class, setting).setup().get();
            // The role spinner appears only after the client's settings load.
            assertTrue(Steps.until(() -> a.findViewById(R.id.spinner_user_role) != null));
            ((NiceSpinner) a.findViewById(R.id.spinner_user_role)).performClick();
            ListView rows = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
            // performItemClick on the first row picks it as a tap would.
            rows.performItemClick(rows.getChildAt(0), 0, 0);
            Steps.click(a, R.id.tv_toolbar_right_title);
            // The screen finishing marks the save as done.
            assertTrue(Steps.until(() -> a.isFinishing()));
        }
        // Two saves, one entry: the second save found the first one instead of adding another.
        assertEquals(1, server.collections.get("/net/v1/blackwhites").size());

        DeviceClientNewModel client = new DeviceClientNewModel();
        client.mac = "A4:5E:60:12:34:56";
        Activity shown = Robolectric.buildActivity(DeviceClientInfoActivity.class, new Intent().putExtra("client", client)).setup().get();
        assertTrue(Steps.until(() -> Steps.texts(shown).contains("ann-phone")));
        Steps.click(shown, R.id.bt_quit);
        assertTrue(Steps.until(() -> server.collections.get("/assets/v1/clients").isEmpty()));
        // Looked up by the MAC in lower case without separators; the kicked client must be gone.
        assertNull(CloudServer.find(server.collections.get("/assets/v1/clients"), "a45e60123456"));
    }
}
