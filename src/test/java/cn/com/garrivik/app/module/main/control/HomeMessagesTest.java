/*
 * Checks the home tab's messages against CloudServer. The first test logs in on screen, seeds an
 * AP of the login organisation, a default WLAN with its security and an alarm message for the
 * current user. It then expects the hint with the SSID, an Edit button opening that WLAN, and the
 * list of all messages. The second test has one account own an organisation and invite a second
 * account twice through a plain HTTP call. The invitations are declined and then joined from the
 * home tab, and each result is checked on screen and in the server's records.
 */
package cn.com.garrivik.app.module.main.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.network.control.NewNetworkWlanActivity;

import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.cloud.CloudServer;

/**
 * Home messages: a custom message the IM service holds for the logged-in user reaches the home tab
 * through the IM SDK (TIMManager's listener, TIMCustomMsgHelper); an alarm of a device on a default
 * WLAN with the factory key hints at it, Edit opens that WLAN, and "All messages" lists it. An
 * organisation's invitation shows with Join and Decline.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMessagesTest extends CloudTest {

    @Test
    public void alarmHeldForTheUserShowsOnTheHomeTabWithItsWlanHint() throws Exception {
        LanguageConfig.saveAreaIndex(1);
        Intent next = Steps.logInOnScreen(server, "ann@example.com");
        Activity main = Robolectric.buildActivity(MainEnActivity.class, next).setup().get();
        // The AP belongs to the organisation the on-screen login saved, read back from
        // UserDataManager.
        server.console("POST", "/assets/v1/aps", "{\"mac\":\"A4:5E:60:01:02:06\",\"status\":3,\"org_id\":" + UserDataManager.getLoginOrg() + "}");
        server.console("POST", "/net/v1/securities", "{\"id\":501,\"encrypt_key\":\"123456789\"}");
        // WLAN 601 is marked default and points at security 501 through security_id.
        server.console("POST", "/net/v1/wlans", "{\"id\":601,\"name\":\"Default WLAN\",\"ssid\":\"Garrivik-Staff\",\"type\":0,\"default\":1,\"security_id\":501}");
        // Addressed to the current user id; the message repeats the AP's MAC and status.
        server.console("POST", "/tim/v1/messages", "{\"to\":\"" + UserDataManager.getCurrentUserId() + "\",\"event\":\"alarm\",\"time\":1700000000,"
                + "\"msg\":{\"type\":0,\"mac\":\"A4:5E:60:01:02:06\",\"status\":3}}");

        // The hint names the default WLAN's SSID with "(2G)" after it.
        assertTrue(Steps.until(() -> Steps.texts(main).contains("Garrivik-Staff(2G)")));
        Steps.click(main, R.id.bt_modify);
        Intent edit = Steps.nextActivity(main);
        assertEquals(NewNetworkWlanActivity.class.getName(), edit.getComponent().getClassName());
        // Edit passes the WLAN's id 601 as net_wlan_id.
        assertEquals(601, edit.getIntExtra("net_wlan_id", 0));

        Steps.click(main, R.id.warn_title);
        Activity all = Robolectric.buildActivity(MsgActivity.class, Steps.nextActivity(main)).setup().get();
        assertTrue(Steps.texts(all).contains("A4:5E:60:01:02:06"));
    }

    /** Another phone's owner of the organisation invites the account as her invite screen does. */
    private void invite(String token, String org, String account) throws IOException {
        // Keeps the id of the last role matching both the organisation and the name; if none
        // matches, role stays null and the body carries "role_id":null.
        String role = null;
        for (JsonObject r : server.collections.get("/caa/v1/roles")) {
            role = org.equals(CloudServer.str(r, "org_id")) && "只读管理员".equals(CloudServer.str(r, "name")) ? CloudServer.str(r, "id") : role;
        }
        // Sent with the owner's token and the organisation as the switch header, as the owner's
        // own screen would send it.
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/caa/v1/admins").header("X-Auth-Token", token)
                .header("X-Switch-Org-ID", org).post(RequestBody.create(MediaType.parse("application/json"),
                        "{\"email\":\"" + account + "\",\"authorization\":[{\"org_id\":" + org + ",\"role_id\":" + role + "}]}")).build()).execute().close();
    }

    @Test
    public void invitationMessageDeclinedThenJoinedFromTheHomeTab() throws Exception {
        Steps.register(server, "ann@example.com", "secret1");
        String ann = Steps.login(server, "ann@example.com", "secret1");
        String org = Steps.createOrg(server, ann, "Ann Net");
        LanguageConfig.saveAreaIndex(1);
        // Only the invited account uses the UI; the owner acts purely over HTTP.
        Activity main = Robolectric.buildActivity(MainEnActivity.class, Steps.logInOnScreen(server, "bob@example.com")).setup().get();
        JsonObject sent;

        invite(ann, org, "bob@example.com");
        assertTrue(Steps.until(() -> Steps.texts(main).contains("ann@example.com invites you to join Ann Net")));
        Steps.clickText(main, main.getString(R.string.msg_reject));
        assertTrue(Steps.until(() -> Steps.texts(main).contains(main.getString(R.string.already_reject))));
        // The same object is read again after joining, so the second invite is expected to update
        // this first record rather than add a new one.
        sent = server.collections.get("/caa/v1/invitations").get(0);
        assertEquals("rejected", CloudServer.str(sent, "status"));
        // Logs the invited account in again over HTTP and reads its profile; the declined
        // organisation must not be in it.
        assertFalse(Steps.body(Steps.call(server, "GET", "/caa/v1/users/me", Steps.login(server, "bob@example.com", "secret1"), null, null)).toString().contains("Ann Net"));

        invite(ann, org, "bob@example.com");
        assertTrue(Steps.until(() -> Steps.texts(main).contains(main.getString(R.string.msg_join))));
        Steps.clickText(main, main.getString(R.string.msg_join));
        assertTrue(Steps.until(() -> Steps.texts(main).contains(main.getString(R.string.already_accept))));
        // Joining also shows the join_org_success_hint toast.
        assertEquals(main.getString(R.string.join_org_success_hint), ShadowToast.getTextOfLatestToast());
        assertEquals("joined", CloudServer.str(sent, "status"));
    }
}
