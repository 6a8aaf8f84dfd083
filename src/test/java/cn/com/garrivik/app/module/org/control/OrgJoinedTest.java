/*
 * Checks which screen the login opens for an account with two organisations, before and after a
 * server-side logout. Logging into one organisation on the server marks it as the last one used,
 * so the first UI login goes straight to MainEnActivity. After the logout, the same UI login opens
 * OrgJoinedActivity.
 */
package cn.com.garrivik.app.module.org.control;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.com.garrivik.app.module.main.control.MainEnActivity;
import cn.com.garrivik.app.module.user.control.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Several organisations at log in: the organisation last logged in to is entered again while the
 * session lasts; after logging out, the log in lets the user pick (OrgJoinedActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class OrgJoinedTest extends CloudTest {

    @Before
    public void areaInternational() throws Exception {
        // The international area makes a direct entry land on MainEnActivity, the class the first
        // assertion expects.
        LanguageConfig.saveAreaIndex(1);
    }

    /**
     * Builds a fresh LoginActivity on each call, logs in as amy and returns only the class name of
     * the activity the login started.
     */
    private static String nextScreen() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Steps.type(login, R.id.et_phone, "amy@example.com");
        Steps.type(login, R.id.et_psw, "secret1");
        Steps.click(login, R.id.bt_login);
        return Steps.nextActivity(login).getComponent().getClassName();
    }

    @Test
    public void twoOrganisationsAfterLoggingOutOpenThePicker() throws Exception {
        Steps.register(server, "amy@example.com", "secret1");
        String token = Steps.login(server, "amy@example.com", "secret1");
        Steps.createOrg(server, token, "Amy Net");
        String lab = Steps.createOrg(server, token, "Amy Lab");
        // Logging into Amy Lab on the server records it as the organisation last logged in to.
        Steps.post(server, "/caa/v1/orgs/" + lab + "/login", token, null, "{}");

        assertEquals(MainEnActivity.class.getName(), nextScreen());
        // Logging out with the same token ends the session, so the next login no longer re-enters
        // an organisation and shows the picker.
        Steps.post(server, "/caa/v1/users/logout", token, null, "{}");
        assertEquals(OrgJoinedActivity.class.getName(), nextScreen());
    }
}
