/*
 * Drives LoginActivity against the test cloud server, with the ann account registered before each
 * test. Each test first builds the server state it needs directly, creating organisations with a
 * server-side token. It then logs in through the form with the logIn helper and checks where the
 * app goes next. One organisation leads to the main screen with token, account, organisation and a
 * started CreateService. A wrong password leaves no screen and no token, and two organisations
 * open the picker. The last test drives the server-address dialog and checks that UrlUtil's stored
 * address changes only for a URL.
 */
package cn.com.garrivik.app.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.com.garrivik.app.model.api.bean.user.LoginOutput;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.main.control.MainEnActivity;
import cn.com.garrivik.app.module.org.control.OrgJoinedActivity;
import cn.com.garrivik.app.module.role.service.CreateService;
import cn.com.garrivik.app.module.user.control.LoginActivity;
import cn.yw.library.widget.dialog.InputDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The log-in job on LoginActivity (area International, so accounts are mail addresses), and its
 * server-address dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends CloudTest {

    @Before
    public void registerAnn() throws Exception {
        Steps.register(server, "ann@example.com", "secret1");
    }

    /**
     * Builds a fresh login screen for each call and returns right after the click, so callers
     * decide whether to wait for a next screen or a message.
     */
    private static Activity logIn(String account, String psw) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Steps.type(login, R.id.et_phone, account);
        Steps.type(login, R.id.et_psw, psw);
        Steps.click(login, R.id.bt_login);
        return login;
    }

    @Test
    public void rightPasswordOpensTheMainScreenWithTokenAndUserSaved() throws Exception {
        // With exactly one organisation the app goes straight to the main screen.
        Steps.createOrg(server, Steps.login(server, "ann@example.com", "secret1"), "Ann Net");
        Activity login = logIn("ann@example.com", "secret1");

        Intent next = Steps.nextActivity(login);
        assertEquals(MainEnActivity.class.getName(), next.getComponent().getClassName());
        // The login screen finishes itself once the main screen is started.
        assertTrue(login.isFinishing());
        // The stored token must be one the server issued, not merely non-null.
        assertTrue(server.tokens.containsKey(UserDataManager.getCurrentToken()));
        assertEquals("ann@example.com", UserDataManager.getCurrentAccount());
        assertEquals("Ann Net", UserDataManager.getLoginOrgName());
        // The first service started after login must be CreateService.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CreateService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheAppsMessage() throws Exception {
        Steps.createOrg(server, Steps.login(server, "ann@example.com", "secret1"), "Ann Net");
        Activity login = logIn("ann@example.com", "secret2");

        assertTrue(Steps.until(() -> Steps.texts(login).contains("Incorrect username / password")));
        // Neither a next screen nor a stored token: the refusal leaves the app logged out.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(UserDataManager.getCurrentToken());
    }

    @Test
    public void severalOrganisationsOpenTheOrganisationPicker() throws Exception {
        // One server token creates both organisations, so the account belongs to two.
        String token = Steps.login(server, "ann@example.com", "secret1");
        Steps.createOrg(server, token, "Ann Net");
        Steps.createOrg(server, token, "Ann Lab");
        Activity login = logIn("ann@example.com", "secret1");

        Intent next = Steps.nextActivity(login);
        assertEquals(OrgJoinedActivity.class.getName(), next.getComponent().getClassName());
        // The login result travels to the picker as a parcelable extra under loginOutput and holds
        // both organisations.
        LoginOutput output = next.getExtras().getParcelable("loginOutput");
        assertEquals(2, output.orgauths.size());

        Activity picker = Robolectric.buildActivity(OrgJoinedActivity.class, next).setup().get();
        // the list is there once the screen's loading view has given way to it
        assertTrue(Steps.until(() -> picker.findViewById(R.id.recycler_org) != null
                && ((RecyclerView) picker.findViewById(R.id.recycler_org)).getChildCount() == 2));
        RecyclerView list = picker.findViewById(R.id.recycler_org);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The row is chosen by its shown name rather than its position, so the test does not
            // depend on list order.
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_org_name)).getText().toString().startsWith("Ann Lab")) {
                list.getChildAt(i).performClick();
            }
        }
        assertEquals(MainEnActivity.class.getName(), Steps.nextActivity(picker).getComponent().getClassName());
        // The picked organisation, not just any of the two, becomes the login organisation.
        assertEquals("Ann Lab", UserDataManager.getLoginOrgName());
    }

    @Test
    public void serverAddressIsSavedOnlyWhenItIsAUrl() {
        AppCompatActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The address before any input is kept to prove that the refused input changes nothing.
        String before = UrlUtil.getIp();
        Steps.click(login, R.id.frame_setting);
        InputDialog[] dialog = new InputDialog[1];
        // The dialog is a fragment that appears after the click, so the fragments are scanned
        // until an InputDialog exists and its Dialog is created; the one-element array lets the
        // lambda hand out the one it found.
        assertTrue(Steps.until(() -> {
            for (Fragment f : login.getSupportFragmentManager().getFragments()) {
                dialog[0] = f instanceof InputDialog ? (InputDialog) f : dialog[0];
            }
            return dialog[0] != null && dialog[0].getDialog() != null;
        }));
        EditText input = dialog[0].getDialog().findViewById(R.id.et_dialog_input);

        // A text that is not a URL shows the server error toast and leaves the stored address as
        // it was.
        input.setText("not a server");
        dialog[0].getDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals(login.getString(R.string.setting_server_error), ShadowToast.getTextOfLatestToast());
        assertEquals(before, UrlUtil.getIp());

        // The same dialog stays open and usable after a refusal, and a URL is stored exactly as
        // typed.
        input.setText("http://localhost:8090");
        dialog[0].getDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals("http://localhost:8090", UrlUtil.getIp());
    }
}
