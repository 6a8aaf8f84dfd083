/*
 * Covers the portal preview and editor screens and the portal instance picker. They run against a
 * stored template at version 2 with one sign-in page, and portal 401 on that template. The login
 * token is kept in a field because the X5 editor's address must carry it. The helpers read portal
 * 401 and its title fresh from the server's collections on each call. The menu and reset helpers
 * drive the editor's popup menu, which the first two tests share. The third test listens on the
 * default EventBus with a Chosen subscriber, registered before the screen opens and unregistered
 * in finally so later tests receive nothing.
 */
package cn.com.garrivik.app.module.portal.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.app.model.api.bean.netcloud.Portal;
import cn.com.garrivik.app.model.api.bean.portal.PortalInfoOutput;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.main.control.VsLanPortalActivity;
import cn.com.garrivik.app.module.user.control.WebViewNormalActivity;
import cn.yw.library.event.EventBean;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.cloud.CloudServer;

/**
 * A portal's preview and its X5 editor (Home > Portal > a card's View / Edit, TbsWebViewActivity):
 * the addresses they load, the editor's menu preview, update and reset; the plain editor
 * (PortalEditActivity): its address, preview and reset; the portal instances
 * (PortalInstanceActivity): the portals listed, a card's preview tapped passes that portal on.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalScreensTest extends CloudTest {

    /**
     * Set by logIn before each test and checked as part of the X5 editor's address.
     */
    private String token;

    @Before
    public void logIn() throws Exception {
        Steps.register(server, "uma@example.com", "secret1");
        token = Steps.login(server, "uma@example.com", "secret1");
        UserDataManager.saveCurrentToken(token);
        server.console("POST", "/portal/v1/templates", "{\"name\":\"Classic\",\"tpl_dir_name\":\"classic\",\"version\":2,"
                + "\"pages\":[{\"page_id\":\"login\",\"page_name\":\"Sign-in page\"}],\"preview\":[{\"img_url\":\"/classic.png\"}],"
                + "\"properties\":{\"login\":[{\"object\":\"title\",\"obj_prop\":{\"infotype\":\"text\",\"txt_value\":\"Welcome\"}}]}}");
        server.console("POST", "/portal/v1/portals", "{\"id\":401,\"name\":\"Staff portal\",\"template_id\":\"classic\"}");
    }

    @Test
    public void previewAndEditorLoadThePortalAndTheEditorUpdatesAndResetsIt() {
        // Config 451 on portal 401, and vslan 801 on that config, are what make Staff sign-in
        // appear on the vslan portal screen.
        server.console("POST", "/portal/v1/configs", "{\"id\":451,\"name\":\"Staff sign-in\",\"portal_id\":401}");
        server.console("POST", "/net/v1/vslans", "{\"id\":801,\"name\":\"Staff\",\"portal_id\":451}");
        // the portal is behind its template's version, and a text of it was edited
        server.console("PATCH", "/portal/v1/portals/401", "{\"version\":1}");
        server.console("PATCH", "/portal/v1/portals/401/properties/text", "{\"module\":\"login\",\"object\":\"title\",\"obj_prop\":{\"txt_value\":\"Hi\"}}");
        // The preview address is read after the PATCHes, from the server's record.
        String page = CloudServer.str(portal(), "portal_url");
        Activity portals = Robolectric.buildActivity(VsLanPortalActivity.class).setup().get();
        assertTrue(Steps.until(() -> Steps.texts(portals).contains("Staff sign-in")));

        Steps.clickText(portals, "Staff sign-in");
        Steps.click(portals, R.id.lv_look);
        Activity preview = Robolectric.buildActivity(WebViewNormalActivity.class, Steps.nextActivity(portals)).setup().get();
        // The preview appends editLevel=0 and then the language to the stored portal_url.
        assertEquals(page + "?editLevel=0&language=en_US", shadowOf((WebView) preview.findViewById(R.id.webView)).getLastLoadedUrl());

        Steps.click(portals, R.id.lv_edit);
        Activity editor = Robolectric.buildActivity(TbsWebViewActivity.class, Steps.nextActivity(portals)).setup().get();
        // The X5 view sits inside the tbs_webview container, so the loaded address is read from
        // its first child.
        WebView web = (WebView) ((ViewGroup) editor.findViewById(R.id.tbs_webview)).getChildAt(0);
        String edit = shadowOf(web).getLastLoadedUrl();
        // Only the start is compared, so anything may follow editLevel=3. If the check fails, the
        // message shows the actual address.
        assertTrue(edit, edit.startsWith(CloudServer.str(portal(), "valid_url") + "?language=en_US&portalId=401&token=" + token + "&editLevel=3"));

        menu(editor, R.string.portal_preview);
        assertEquals(page + "?editLevel=0&language=en_US", Steps.nextActivity(editor).getStringExtra("web_view_url"));
        menu(editor, R.string.portal_upgrade);
        Steps.answerDialog();
        // Confirming the upgrade must raise the stored version from 1 to the template's 2.
        assertTrue(Steps.until(() -> "2".equals(CloudServer.str(portal(), "version"))));
        assertTrue(Steps.until(() -> Steps.texts(editor).contains(editor.getString(R.string.upgrade_success))));
        // The edited title Hi survives the upgrade; only the reset brings back Welcome.
        assertEquals("Hi", title());

        reset(editor);
    }

    /** The plain editor, which nothing in the app opens: opened as the host does, with the portal it edits. */
    @Test
    public void plainEditorLoadsItsAddressAndResetsThePortal() {
        server.console("PATCH", "/portal/v1/portals/401/properties/text", "{\"module\":\"login\",\"object\":\"title\",\"obj_prop\":{\"txt_value\":\"Hi\"}}");
        // The portal record is mapped to the bean that the editor takes in its portalInfo extra,
        // and its valid_url becomes the address to load.
        PortalInfoOutput info = server.gson.fromJson(portal(), PortalInfoOutput.class);
        String address = info.valid_url;
        Activity editor = Robolectric.buildActivity(PortalEditActivity.class, new Intent()
                .putExtra("web_view_url", address).putExtra("title", "Editor").putExtra("portalInfo", info)).setup().get();
        assertEquals(address, shadowOf((WebView) editor.findViewById(R.id.webView)).getLastLoadedUrl());

        menu(editor, R.string.portal_preview);
        // Unlike the X5 editor, the plain editor's preview adds only editLevel=0, with no
        // language.
        assertEquals(info.portal_url + "?editLevel=0", Steps.nextActivity(editor).getStringExtra("web_view_url"));
        reset(editor);
    }

    @Test
    public void aTappedPortalInstanceIsPassedOnAndTheScreenCloses() {
        server.console("POST", "/portal/v1/portals", "{\"id\":402,\"name\":\"Guest portal\",\"template_id\":\"classic\"}");
        Chosen chosen = new Chosen();
        EventBus.getDefault().register(chosen);
        try {
            // With portal_select set to true, the screen acts as a picker, in which a tapped card
            // posts its portal and the screen finishes.
            Activity instances = Robolectric.buildActivity(PortalInstanceActivity.class, new Intent().putExtra("portal_select", true)).setup().get();
            assertTrue(Steps.until(() -> Steps.texts(instances).contains("Staff portal") && Steps.texts(instances).contains("Guest portal")));

            RecyclerView cards = instances.findViewById(R.id.recyclerView);
            View card = null;
            // Looks for the Guest portal card among the laid-out children, keeping the last match.
            // If that card is not laid out, card stays null and the click below fails.
            for (int i = 0; i < cards.getChildCount(); i++) {
                if (Steps.texts(cards.getChildAt(i)).contains("Guest portal")) {
                    card = cards.getChildAt(i);
                }
            }
            ((ViewPager) card.findViewById(R.id.viewPager)).getChildAt(0).performClick();

            // The finish and the event are checked at once without waiting, so the click must act
            // synchronously.
            assertTrue(instances.isFinishing());
            assertEquals(1, chosen.portals.size());
            assertEquals("402", chosen.portals.get(0).id);
            assertEquals("Guest portal", chosen.portals.get(0).name);
            // The chosen portal's url must equal the stored portal_url of portal 402.
            assertEquals(CloudServer.str(CloudServer.find(server.collections.get("/portal/v1/portals"), "402"), "portal_url"), chosen.portals.get(0).url);
        } finally {
            EventBus.getDefault().unregister(chosen);
        }
    }

    /** Opens the editor's menu and taps its item. */
    private static void menu(Activity editor, int item) {
        Steps.click(editor, R.id.iv_toolbar_right_title);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Waits until the item's text shows in the popup before tapping it.
        assertTrue(Steps.until(() -> Steps.shows(menu, editor.getString(item))));
        Steps.clickText(menu, editor.getString(item));
    }

    /** Resets the portal from the editor's menu: the template's title again, and the editor says so. */
    private void reset(Activity editor) {
        menu(editor, R.string.portal_reset);
        Steps.answerDialog();
        // The reset is confirmed on the server: the title returns to the template's Welcome.
        assertTrue(Steps.until(() -> "Welcome".equals(title())));
        assertTrue(Steps.until(() -> Steps.texts(editor).contains(editor.getString(R.string.reset_success))));
    }

    private JsonObject portal() {
        // Looked up afresh on each call, so every check sees the latest stored state.
        return CloudServer.find(server.collections.get("/portal/v1/portals"), "401");
    }

    private String title() {
        // Takes the first login property, which is the title that setup gave the template.
        JsonObject title = portal().getAsJsonObject("properties").getAsJsonArray("login").get(0).getAsJsonObject();
        return CloudServer.str(title.getAsJsonObject("obj_prop"), "txt_value");
    }

    /** What a screen that chose a portal instance would take: the choice posted (event 220). */
    public static class Chosen {
        /**
         * Filled by the event callback and read after the click.
         */
        final List<Portal> portals = new ArrayList<>();

        @Subscribe
        public void on(EventBean event) {
            // Other event codes are ignored, so only the posted choice is collected.
            if (event.eventCode == 220) {
                portals.add((Portal) event.obj);
            }
        }
    }
}
