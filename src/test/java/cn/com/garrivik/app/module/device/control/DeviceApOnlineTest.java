package cn.com.garrivik.app.module.device.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.com.garrivik.app.AppLauncher;
import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.app.module.device.bean.OnlineDeviceBean;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.ap.ApServer;
import stub.cloud.CloudServer;

/**
 * Putting an AP online by PPPoE from the phone on its Wi-Fi: the AP (its local web API on the
 * phone's gateway) refuses a wrong broadband password; with the right one it is set up, tells the
 * cloud and the poll ends online.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceApOnlineTest extends CloudTest {

    @Before
    public void logIn() throws Exception {
        DeviceSteps.logIn(server);
        DeviceSteps.made(server, "GV01A2B3C4D5", "00:11:22:33:44:55", "001", "GV-AP200", null);
        DeviceSteps.add(true, "00:11:22:33:44:55", "Lobby AP");
        ApServer ap = AppLauncher.startApServer(server);
        ap.console("{\"mac\":\"00:11:22:33:44:55\",\"sn\":\"GV01A2B3C4D5\",\"user\":\"admin\",\"password\":\"admin\","
                + "\"line\":{\"mode\":\"pppoe\",\"name\":\"ann-bb\",\"password\":\"line-pw\"}}");
        AppLauncher.dhcp("127.0.0.2");
    }

    /**
     * Returns the screen the save opened, where the AP's answer shows. The mode screen stays open
     * and is used again for the second try.
     */
    private Activity goOnline(Activity mode, String password) throws Exception {
        Steps.type(mode, R.id.et_pppoe_psw, password);
        Steps.click(mode, R.id.tv_toolbar_right_title);
        Activity online = DeviceSteps.next(mode);
        Steps.click(online, R.id.bt_nextStep);
        return online;
    }

    @Test
    public void anApGoesOnlineByPppoeOnceTheBroadbandPasswordIsRight() throws Exception {
        OnlineDeviceBean bean = new OnlineDeviceBean();
        bean.mac = "00:11:22:33:44:55";
        bean.name = "Lobby AP";
        Activity mode = Robolectric.buildActivity(DeviceOnlineModeActivity.class, new Intent().putExtra("onlineBean", bean)).setup().get();
        Steps.click(mode, R.id.radio_pppoe);
        Steps.type(mode, R.id.et_pppoe_account, "ann-bb");

        Activity refused = goOnline(mode, "wrong-pw");
        // The AP refuses the wrong password, and its reason shows on the screen that opened.
        assertTrue(Steps.until(() -> Steps.texts(refused).contains("The AP refused: PPPoE authentication failed")));

        // Two waits of up to 60 s each follow, giving the poll up to two minutes to see the AP
        // online.
        Activity online = goOnline(mode, "line-pw");
        // the cloud is polled every 5 s
        assertTrue(Steps.until(() -> Steps.texts(online).contains("The AP is online."))
                || Steps.until(() -> Steps.texts(online).contains("The AP is online.")));
        // The record is found by the MAC as typed, with colons; its status must read 3 afterwards.
        JsonObject ap = CloudServer.find(server.collections.get("/assets/v1/aps"), "00:11:22:33:44:55");
        assertEquals("3", CloudServer.str(ap, "status"));
    }
}
