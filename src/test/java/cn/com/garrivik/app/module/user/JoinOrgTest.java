/*
 * Follows a user who belongs to no organisation from the login screen into another user's
 * organisation. The owner is registered and logs in through the server to create the organisation,
 * whose server record supplies the invitation code. The second account then logs in on screen and
 * is sent to SelectOrgActivity. There a wrong code is refused, and the right one leads to the main
 * screen with that organisation stored as the login one.
 */
package cn.com.garrivik.app.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.main.control.MainEnActivity;
import cn.com.garrivik.app.module.user.control.LoginActivity;
import cn.com.garrivik.app.module.user.control.SelectOrgActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.cloud.CloudServer;

/**
 * The no-organisation branch of log in (-1000): SelectOrgActivity joins by the invitation code of
 * another user's organisation, then logs in to it.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinOrgTest extends CloudTest {

    @Test
    public void userWithoutOrganisationJoinsByCodeAndReachesTheMainScreen() throws Exception {
        Steps.register(server, "owner@example.com", "secret1");
        // The owner logs in through the server, not the app, only to get a token for creating the
        // organisation.
        String orgId = Steps.createOrg(server, Steps.login(server, "owner@example.com", "secret1"), "Owner Net");
        // The organisation is read from the server's collection so the test uses whatever
        // register_code the server generated.
        JsonObject org = CloudServer.find(server.collections.get("/caa/v1/orgs"), orgId);
        Steps.register(server, "cat@example.com", "secret1");

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Steps.type(login, R.id.et_phone, "cat@example.com");
        Steps.type(login, R.id.et_psw, "secret1");
        Steps.click(login, R.id.bt_login);
        Intent next = Steps.nextActivity(login);
        assertEquals(SelectOrgActivity.class.getName(), next.getComponent().getClassName());

        Activity select = Robolectric.buildActivity(SelectOrgActivity.class, next).setup().get();
        // The wrong code is whichever of two fixed values differs from the real one, so it can
        // never match by chance: if the real code is 000000, 111111 is typed.
        Steps.type(select, R.id.et_phone, "000000".equals(CloudServer.str(org, "register_code")) ? "111111" : "000000");
        Steps.click(select, R.id.bt_confirm);
        assertTrue(Steps.until(() -> Steps.texts(select).contains("Invitation code is not available")));

        // The real code goes into the same field and is confirmed on the same screen after the
        // refusal.
        Steps.type(select, R.id.et_phone, CloudServer.str(org, "register_code"));
        Steps.click(select, R.id.bt_confirm);
        assertEquals(MainEnActivity.class.getName(), Steps.nextActivity(select).getComponent().getClassName());
        // Joining also logs in to the organisation, so its id and name are stored with no further
        // login screen.
        assertEquals(orgId, UserDataManager.getLoginOrg());
        assertEquals("Owner Net", UserDataManager.getLoginOrgName());
    }
}
