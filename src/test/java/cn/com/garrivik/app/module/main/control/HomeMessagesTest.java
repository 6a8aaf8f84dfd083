package cn.com.garrivik.app.module.main.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.com.garrivik.app.AppLauncher;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.network.control.NewNetworkWlanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.cloud.CloudServer;

/**
 * Home messages: a custom message the IM service holds for the logged-in user reaches the home tab
 * through the IM SDK (TIMManager's listener, TIMCustomMsgHelper); an alarm of a device on a default
 * WLAN with the factory key hints at it, Edit opens that WLAN, and "All messages" lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMessagesTest {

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
    public void alarmHeldForTheUserShowsOnTheHomeTabWithItsWlanHint() throws Exception {
        LanguageConfig.saveAreaIndex(1);
        Intent next = Steps.logInOnScreen(server, "ann@example.com");
        Activity main = Robolectric.buildActivity(MainEnActivity.class, next).setup().get();
        server.console("POST", "/assets/v1/aps", "{\"mac\":\"A4:5E:60:01:02:06\",\"status\":3,\"org_id\":" + UserDataManager.getLoginOrg() + "}");
        server.console("POST", "/net/v1/securities", "{\"id\":501,\"encrypt_key\":\"123456789\"}");
        server.console("POST", "/net/v1/wlans", "{\"id\":601,\"name\":\"Default WLAN\",\"ssid\":\"Garrivik-Staff\",\"type\":0,\"default\":1,\"security_id\":501}");
        server.console("POST", "/tim/v1/messages", "{\"to\":\"" + UserDataManager.getCurrentUserId() + "\",\"event\":\"alarm\",\"time\":1700000000,"
                + "\"msg\":{\"type\":0,\"mac\":\"A4:5E:60:01:02:06\",\"status\":3}}");

        assertTrue(Steps.until(() -> Steps.texts(main).contains("Garrivik-Staff(2G)")));
        Steps.click(main, R.id.bt_modify);
        Intent edit = Steps.nextActivity(main);
        assertEquals(NewNetworkWlanActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(601, edit.getIntExtra("net_wlan_id", 0));

        Steps.click(main, R.id.warn_title);
        Activity all = Robolectric.buildActivity(MsgActivity.class, Steps.nextActivity(main)).setup().get();
        assertTrue(Steps.texts(all).contains("A4:5E:60:01:02:06"));
    }
}
