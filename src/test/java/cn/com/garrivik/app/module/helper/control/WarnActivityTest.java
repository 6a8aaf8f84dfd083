/*
 * Logs in without the UI and seeds two alarm records, one for the account's organisation and one
 * for organisation 999. It then stops CloudServer so the alerts screen's first load fails and
 * shows the retry text. The server is restarted on the same port and the error view's parent is
 * clicked to retry. The screen must then list the organisation's MAC with "Offline" and must not
 * list the other MAC.
 */
package cn.com.garrivik.app.module.helper.control;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.app.model.manager.UserDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Alerts: the organisation's device alarms as the service records them, asked for with the login
 * token; while the service cannot be reached the screen offers a retry, which lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class WarnActivityTest extends CloudTest {

    @Test
    public void alertsOfTheOrganisationListAfterARetry() throws Exception {
        Steps.register(server, "ann@example.com", "secret1");
        String token = Steps.login(server, "ann@example.com", "secret1");
        String org = Steps.createOrg(server, token, "Ann Net");
        UserDataManager.saveCurrentToken(token);
        UserDataManager.saveLoginOrg(org);
        // org is spliced in without quotes, so it goes in as createOrg returned it.
        server.console("POST", "/assets/v1/verbs", "{\"orgId\":" + org + ",\"mac\":\"A4:5E:60:01:02:03\",\"time\":1700000000,\"msg\":{\"ip\":\"192.168.1.20\",\"status\":5}}");
        server.console("POST", "/assets/v1/verbs", "{\"orgId\":999,\"mac\":\"A4:5E:60:09:09:09\",\"time\":1700000000,\"msg\":{\"status\":5}}");
        // The port is kept so the server comes back at the address the app's client already uses.
        int port = server.port();
        server.stop();

        Activity warn = Robolectric.buildActivity(WarnActivity.class).setup().get();
        // With the server down the load fails and the screen shows the base_error_retry string.
        assertTrue(Steps.until(() -> Steps.texts(warn).contains(warn.getString(R.string.base_error_retry))));
        server.start(port);
        ((View) warn.findViewById(R.id.tv_error).getParent()).performClick();
        assertTrue(Steps.until(() -> Steps.texts(warn).contains("MAC: A4:5E:60:01:02:03")));
        // The seeded status 5 is expected to show as "Offline".
        assertTrue(Steps.texts(warn).contains("Offline"));
        assertFalse(Steps.texts(warn).contains("A4:5E:60:09:09:09"));
    }
}
