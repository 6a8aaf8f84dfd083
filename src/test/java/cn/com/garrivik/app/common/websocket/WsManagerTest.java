/*
 * Logs in on the screen while a PushServer runs, then drives pushes through the cloud server's
 * console. An AP record is created under the logged-in organisation. A push frame about that AP is
 * sent until it reaches one receiver, and its alert must then show in the local alerts list. A
 * logout frame for the account must then send the main screen back to the login screen with the
 * kick-out extra set.
 */
package cn.com.garrivik.app.common.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.helper.control.WarnActivity;
import cn.com.garrivik.app.module.main.control.MainEnActivity;
import cn.com.garrivik.app.module.user.control.LoginActivity;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.push.PushServer;

/**
 * The push WebSocket the log in starts (on the server's host, port 12121): the app binds its client
 * id to the account and answers pings; a device's push is stored and listed in the local alerts, and
 * a logout frame takes the user to the login screen, which says the account logged in elsewhere.
 */
@RunWith(RobolectricTestRunner.class)
public class WsManagerTest extends CloudTest {

    /**
     * Asks the console to send the JSON and answers data.sent from its reply, the number of
     * receivers the frame went out to.
     */
    private int sent(String path, String json) {
        return JsonParser.parseString(server.console("POST", path, json)).getAsJsonObject()
                .getAsJsonObject("data").get("sent").getAsInt();
    }

    @Test
    public void pushIsStoredAndLogoutEndsTheSession() throws Exception {
        PushServer push = PushServer.start();
        LanguageConfig.saveAreaIndex(1);
        Intent next = Steps.logInOnScreen(server, "ann@example.com");
        Activity main = Robolectric.buildActivity(MainEnActivity.class, next).setup().get();
        server.console("POST", "/assets/v1/aps", "{\"mac\":\"A4:5E:60:01:02:05\",\"org_id\":" + UserDataManager.getLoginOrg() + "}");

        String frame = "{\"obj\":\"ap\",\"msg\":{\"mac\":\"A4:5E:60:01:02:05\",\"ip\":\"192.168.1.30\",\"type\":0,\"status\":5}}";
        // Sent again and again until it reaches exactly one receiver, the app's socket, which
        // opens some time after the login.
        assertTrue(Steps.until(() -> sent("/push/v1/pushes", frame) == 1));
        // By then the app must also have answered the server's ping with a pong frame.
        assertTrue(push.received.toString().contains("{\"type\":\"pong\"}"));
        // The local alerts list is a WarnActivity opened with is_show_local.
        Activity local = Robolectric.buildActivity(WarnActivity.class, new Intent().putExtra("is_show_local", true)).setup().get();
        assertTrue(Steps.until(() -> Steps.texts(local).contains("MAC: A4:5E:60:01:02:05")));

        // The logout frame must reach that one socket too, after which the main activity starts
        // the login screen.
        assertEquals(1, sent("/push/v1/logouts", "{\"account\":\"ann@example.com\"}"));
        Intent login = Steps.nextActivity(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra(LoginActivity.EXTRA_SERVER_KIC_OUT, false));
    }
}
