/*
 * Checks the portal customiser screen against one stored template and one portal built from it.
 * Setup registers a user and saves the token, posts a Classic template with a sign-in page, a
 * welcome page, a title text property and sign-in settings, and then posts portal 401 on that
 * template. Each test changes the portal through the console before opening the screen with
 * portal_id 401. The tests cover loading an edited title, a menu reset back to the template, a
 * portal with an empty social list, and one with ums cleared that gets a prompt on opening.
 */
package cn.com.garrivik.app.module.portal.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.app.model.manager.UserDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.cloud.CloudServer;

/**
 * The portal customiser on a stored portal: its sign-in settings, pages and their properties, and
 * its reset from the menu; one without sign-in settings is reset to its template first.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalAddActivityTest extends CloudTest {

    @Before
    public void logIn() throws Exception {
        Steps.register(server, "ann@example.com", "secret1");
        UserDataManager.saveCurrentToken(Steps.login(server, "ann@example.com", "secret1"));
        // The template carries the values a reset must restore: the title text Welcome and the
        // auth block with its ums, passphrase and social entries.
        server.console("POST", "/portal/v1/templates", "{\"name\":\"Classic\",\"tpl_dir_name\":\"classic\","
                + "\"pages\":[{\"page_id\":\"login\",\"page_name\":\"Sign-in page\"},{\"page_id\":\"welcome\",\"page_name\":\"Welcome page\"}],"
                + "\"properties\":{\"login\":[{\"object\":\"title\",\"obj_prop\":{\"infotype\":\"text\",\"desc\":\"Page title\",\"txt_value\":\"Welcome\"}}]},"
                + "\"auth\":{\"ums\":{\"appid\":\"garrivik\"},\"passphrase\":[{\"type\":\"sms\",\"enable\":\"1\"}],\"social\":[{\"type\":\"wechat\"}]}}");
        server.console("POST", "/portal/v1/portals", "{\"id\":401,\"name\":\"Staff portal\",\"template_id\":\"classic\"}");
    }

    @Test
    public void loadsAStoredPortalsSettings() {
        // Edits the stored title to Hi, so the later reset has something to undo.
        server.console("PATCH", "/portal/v1/portals/401/properties/text", "{\"module\":\"login\",\"object\":\"title\",\"obj_prop\":{\"txt_value\":\"Hi\"}}");
        Activity add = Robolectric.buildActivity(PortalAddActivity.class, new Intent().putExtra("portal_id", "401")).setup().get();
        assertTrue(Steps.until(() -> Steps.texts(add).contains("Welcome page")));
        Steps.clickText(add, "Sign-in page");
        // Label and value sit in consecutive text views, so the joined text shows them separated
        // by a newline.
        assertTrue(Steps.until(() -> Steps.texts(add).contains("Page title\nHi")));

        // reset from the menu: the template's settings, each page once
        Steps.click(add, R.id.iv_toolbar_right_title);
        // The menu opens in a popup window rather than in the activity, so its view is taken from
        // the application's latest popup.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(Steps.until(() -> Steps.shows(menu, add.getString(R.string.portal_reset))));
        Steps.clickText(menu, add.getString(R.string.portal_reset));
        Steps.answerDialog();
        // The page properties are closed after the reset, so the title label stays hidden until
        // the sign-in page is opened again.
        assertTrue(Steps.until(() -> Steps.texts(add).contains("Sign-in page") && !Steps.texts(add).contains("Page title")));
        // Splitting with limit -1 keeps trailing empty parts, so parts minus one counts
        // occurrences. For example, "xSign-in pagey" gives 2 parts, which is 1 occurrence, and
        // means the reset did not list the pages twice.
        assertEquals(1, Steps.texts(add).split("Sign-in page", -1).length - 1);
        Steps.clickText(add, "Sign-in page");
        assertTrue(Steps.until(() -> Steps.texts(add).contains("Page title\nWelcome")));
    }

    @Test
    public void signInSettingsShowForAPortalWithoutSocialSignIn() {
        server.console("PATCH", "/portal/v1/portals/401/auth", "{\"social\":[]}");
        Activity add = Robolectric.buildActivity(PortalAddActivity.class, new Intent().putExtra("portal_id", "401")).setup().get();
        assertTrue(Steps.until(() -> Steps.texts(add).contains("Welcome page")));
        // An empty social list must still show the user authentication section.
        assertTrue(Steps.texts(add).contains(add.getString(R.string.portal_user_auth)));
    }

    @Test
    public void portalWithoutSignInSettingsIsResetToItsTemplate() {
        // With ums set to null, opening the screen shows a dialog before the pages load.
        server.console("PATCH", "/portal/v1/portals/401/auth", "{\"ums\":null}");
        Activity add = Robolectric.buildActivity(PortalAddActivity.class, new Intent().putExtra("portal_id", "401")).setup().get();
        assertTrue(Steps.shownDialog() != null);
        Steps.answerDialog();
        assertTrue(Steps.until(() -> Steps.texts(add).contains("Welcome page")));
        // Confirming the dialog resets the portal on the server, so its auth object holds ums
        // again.
        assertTrue(CloudServer.find(server.collections.get("/portal/v1/portals"), "401").getAsJsonObject("auth").has("ums"));
    }
}
