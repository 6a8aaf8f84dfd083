/*
 * Checks VsLanPortalActivity against records seeded straight into the server's collections through
 * console calls, while the app reaches the same server with the token saved before each test. One
 * test covers an account with no VSLAN. The other seeds templates, a portal, a portal config and a
 * VSLAN that points at the config, then walks from the config row through the change dialog to
 * PortalTemplateActivity. Finally it reads the collections back to confirm that a new portal
 * replaced the old one.
 */
package cn.com.garrivik.app.module.main.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.portal.control.PortalTemplateActivity;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.cloud.CloudServer;

/**
 * The VSLAN portals: with no VSLAN the empty view; a template chosen for a card makes a new portal
 * that the VSLAN's portal config then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class VsLanPortalActivityTest extends CloudTest {

    @Before
    public void logIn() throws Exception {
        Steps.register(server, "ann@example.com", "secret1");
        // The saved token is what the activities send with their requests, so it must be in place
        // before any activity is built.
        UserDataManager.saveCurrentToken(Steps.login(server, "ann@example.com", "secret1"));
    }

    @Test
    public void noVslanShowsTheEmptyView() {
        Activity portals = Robolectric.buildActivity(VsLanPortalActivity.class).setup().get();
        assertTrue(Steps.until(() -> Steps.texts(portals).contains(portals.getString(R.string.all_empty_data))));
    }

    @Test
    public void chosenTemplateBecomesTheVslansPortal() {
        // Classic has no preview images and Modern has one, so in the click loop below only
        // Modern's card gets a page to tap.
        server.console("POST", "/portal/v1/templates", "{\"name\":\"Classic\",\"tpl_dir_name\":\"classic\",\"type\":1,\"pages\":[]}");
        server.console("POST", "/portal/v1/templates", "{\"name\":\"Modern\",\"tpl_dir_name\":\"modern\",\"type\":2,"
                + "\"pages\":[{\"page_id\":\"login\",\"page_name\":\"Sign-in page\"}],\"preview\":[{\"img_url\":\"/modern.png\"}]}");
        // Chain of references: VSLAN 801 points to config 451, which points to portal 401, which
        // uses the "classic" template.
        server.console("POST", "/portal/v1/portals", "{\"id\":401,\"name\":\"Staff portal\",\"template_id\":\"classic\"}");
        server.console("POST", "/portal/v1/configs", "{\"id\":451,\"name\":\"Staff sign-in\",\"portal_id\":401}");
        server.console("POST", "/net/v1/vslans", "{\"id\":801,\"name\":\"Staff\",\"portal_id\":451}");
        Activity portals = Robolectric.buildActivity(VsLanPortalActivity.class).setup().get();
        assertTrue(Steps.until(() -> Steps.texts(portals).contains("Staff sign-in")));

        Steps.clickText(portals, "Staff sign-in");
        // The change button opens a confirmation dialog; accepting it is what starts the template
        // screen read by nextActivity.
        Steps.click(portals, R.id.lv_change);
        assertTrue(Steps.shownDialog() != null);
        Steps.answerDialog();
        Activity templates = Robolectric.buildActivity(PortalTemplateActivity.class, Steps.nextActivity(portals)).setup().get();
        assertTrue(Steps.until(() -> Steps.texts(templates).contains("Modern")));
        RecyclerView cards = templates.findViewById(R.id.recyclerView);
        // Taps the first preview page of every card whose pager has pages. Cards with an empty
        // pager are skipped, which leaves only the Modern template chosen.
        for (int i = 0; i < cards.getChildCount(); i++) {
            ViewPager previews = cards.getChildAt(i).findViewById(R.id.viewPager);
            if (previews.getChildCount() > 0) {
                previews.getChildAt(0).performClick();
            }
        }

        // Waits until the config stops pointing at 401, then looks up the new portal by whatever
        // id it now holds.
        assertTrue(Steps.until(() -> !"401".equals(CloudServer.str(config(), "portal_id"))));
        JsonObject portal = CloudServer.find(server.collections.get("/portal/v1/portals"), CloudServer.str(config(), "portal_id"));
        assertEquals("modern", CloudServer.str(portal, "template_id"));
        // The config's url must be copied from the new portal's portal_url.
        assertEquals(CloudServer.str(portal, "portal_url"), CloudServer.str(config(), "url"));
        // Polled separately because the old portal 401 may be deleted after the config is updated.
        assertTrue(Steps.until(() -> CloudServer.find(server.collections.get("/portal/v1/portals"), "401") == null));
    }

    /**
     * Reads config 451 again from the server's collection on each call, so polls see updates the
     * app makes.
     */
    private JsonObject config() {
        return CloudServer.find(server.collections.get("/portal/v1/configs"), "451");
    }
}
