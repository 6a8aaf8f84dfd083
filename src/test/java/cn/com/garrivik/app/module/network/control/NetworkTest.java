/*
 * Each test registers and logs in a user, saving the token through UserDataManager. It then seeds
 * through the console: WLANs 501 and 502 of type 0, 503 of type 1 with extra fields, an auth 701,
 * and VSLAN 801 holding 501 and 503. The tests drive one screen or a short chain of screens,
 * building each next activity from the Intent the previous one started. They check the server's
 * stored records through record(), and several checks read fields back after the screen's own
 * save. Tests that add records seed them inside the test, so other tests start from the shared
 * base only.
 */
package cn.com.garrivik.app.module.network.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.app.model.api.bean.netcloud.VslanListInfoOutput;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.main.control.BlackAddActivity;
import cn.com.garrivik.app.module.main.control.VsLanPortalActivity;

import com.google.gson.JsonObject;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.cloud.CloudServer;

/**
 * The network jobs on records the service's console holds: the network list, the VSLAN page and its
 * pickers, a WLAN edit, a WLAN applied to an AP, a LAN edit and a VSLAN's black list.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest extends CloudTest {

    @Before
    public void logIn() throws Exception {
        Steps.register(server, "ann@example.com", "secret1");
        UserDataManager.saveCurrentToken(Steps.login(server, "ann@example.com", "secret1"));
        // The WLAN, VSLAN and auth ids are fixed here because later intents and record lookups use
        // them directly.
        server.console("POST", "/net/v1/wlans", "{\"id\":501,\"name\":\"Office WiFi\",\"type\":0,\"enable\":1,\"vlan_id\":10}");
        server.console("POST", "/net/v1/wlans", "{\"id\":502,\"name\":\"Guest WiFi\",\"type\":0,\"enable\":1,\"vlan_id\":20}");
        // The three extra fields on 503 are never shown on the LAN screen.
        // lanEditSendsTheTypedVlan checks they keep these values after a save.
        server.console("POST", "/net/v1/wlans", "{\"id\":503,\"name\":\"Office LAN\",\"type\":1,\"enable\":1,\"vlan_id\":30,"
                + "\"ssid_hidden_enable\":1,\"radio_type\":2,\"bandwidth_upload_limit\":512}");
        server.console("POST", "/net/v1/auths", "{\"id\":701,\"name\":\"Default auth\"}");
        // vslan_obj 11 is distinct from the VSLAN id 801. The black-list test checks which of the
        // two the new entry carries.
        server.console("POST", "/net/v1/vslans", "{\"id\":801,\"name\":\"Staff\",\"vslan_obj\":11,\"auth_id\":701,\"wlan_ids\":[501,503],\"lan_ids\":[]}");
    }

    /**
     * Finds a record in one of the server's collections by the given key. Callers pass an id or,
     * for APs, a MAC.
     */
    private JsonObject record(String path, String id) {
        return CloudServer.find(server.collections.get(path), id);
    }

    @Test
    public void wlanIsDisabledFromTheNetworkList() {
        Activity list = Robolectric.buildActivity(NewNetworkActivity.class).setup().get();
        assertTrue(Steps.until(() -> Steps.texts(list).contains("Office LAN")));
        // The all_nothing text must be absent, so the list is not showing its empty state.
        assertFalse(Steps.texts(list).contains(list.getString(R.string.all_nothing)));

        Steps.clickText(list, list.getString(R.string.close_wifi));
        assertTrue(Steps.shownDialog() != null);
        // Answering the confirm dialog must set enable to 0 on WLAN 501, and the row's action must
        // then flip to open_wifi.
        Steps.answerDialog();
        assertTrue(Steps.until(() -> record("/net/v1/wlans", "501").get("enable").getAsInt() == 0));
        assertTrue(Steps.until(() -> Steps.texts(list).contains(list.getString(R.string.open_wifi))));
    }

    @Test
    public void pickedWlanShowsOnTheVslanPageAndALaterSaveKeepsIt() {
        // Only id and name are set on the VSLAN passed in; the page loads the rest, such as its
        // WLANs, from the server.
        VslanListInfoOutput staff = new VslanListInfoOutput();
        staff.id = "801";
        staff.name = "Staff";
        Activity page = Robolectric.buildActivity(NewNetworkVslanActivity.class,
                new Intent().putExtra("net_vslan", (java.io.Serializable) staff)).setup().get();
        assertTrue(Steps.until(() -> Steps.texts(page).contains("Office WiFi")));

        Steps.click(page, R.id.ll_select_wlan);
        Activity picker = Robolectric.buildActivity(WlanSelectionActivity.class, Steps.nextActivity(page)).setup().get();
        assertTrue(Steps.until(() -> Steps.texts(picker).contains("Guest WiFi")));
        Steps.clickText(picker, "Guest WiFi");
        Steps.click(picker, R.id.tv_toolbar_right_title);
        assertTrue(Steps.until(picker::isFinishing));
        assertTrue(Steps.until(() -> Steps.texts(page).contains("Guest WiFi")));

        // A portal chosen afterwards on the portal screen (the one another VSLAN shows) is saved
        // with the picked WLAN still in.
        server.console("POST", "/portal/v1/templates", "{\"name\":\"Classic\",\"tpl_dir_name\":\"classic\",\"type\":1,\"pages\":[]}");
        server.console("POST", "/portal/v1/portals", "{\"id\":401,\"name\":\"Staff portal\",\"template_id\":\"classic\"}");
        // The config 451 points at portal 401, which uses the classic template. VSLAN 800 is
        // another VSLAN that already uses config 451.
        server.console("POST", "/portal/v1/configs", "{\"id\":451,\"name\":\"Staff sign-in\",\"portal_id\":401}");
        server.console("POST", "/net/v1/vslans", "{\"id\":800,\"name\":\"Visitors\",\"vslan_obj\":12,\"portal_id\":451,\"wlan_ids\":[],\"lan_ids\":[]}");
        Steps.click(page, R.id.rl_select_portal);
        Activity portals = Robolectric.buildActivity(VsLanPortalActivity.class, Steps.nextActivity(page)).setup().get();
        assertTrue(Steps.until(() -> Steps.texts(portals).contains("Staff sign-in")));
        Steps.clickText(portals, "Staff sign-in");
        // Picking a portal closes the screen at once, so there is no wait here. The save is
        // checked on the server next.
        assertTrue(portals.isFinishing());
        assertTrue(Steps.until(() -> record("/net/v1/vslans", "801").get("portal_id").getAsInt() == 451));
        // The seeded ids keep their order and the picked one is appended: [501,503] plus 502 gives
        // [501,503,502].
        assertEquals("[501,503,502]", record("/net/v1/vslans", "801").get("wlan_ids").toString());
    }

    @Test
    public void wlanIsAppliedToAnApFoundByMac() {
        // Lobby AP already carries 501, which gives the count "Used by 1 APs" below; Hall AP
        // carries nothing and is the one picked.
        server.console("POST", "/assets/v1/aps", "{\"id\":901,\"mac\":\"A0:B1:C2:00:00:01\",\"name\":\"Lobby AP\",\"wlan_ids\":[501]}");
        server.console("POST", "/assets/v1/aps", "{\"id\":902,\"mac\":\"A0:B1:C2:00:00:02\",\"name\":\"Hall AP\",\"wlan_ids\":[]}");
        Activity apply = Robolectric.buildActivity(NewNetworkWlanFinishActivity.class,
                new Intent().putExtra("net_wlan", 501)).setup().get();
        assertTrue(Steps.until(() -> Steps.texts(apply).contains("Used by 1 APs")));

        Steps.click(apply, R.id.switch_more_aps);
        assertTrue(Steps.until(() -> Steps.texts(apply).contains("Hall AP")));
        Steps.clickText(apply, "Hall AP");
        Steps.click(apply, R.id.tv_toolbar_right_title);
        assertTrue(Steps.until(apply::isFinishing));
        // The AP is found by its MAC. After the apply, its wlan_ids holds the id as a string.
        assertEquals("[\"501\"]", record("/assets/v1/aps", "A0:B1:C2:00:00:02").get("wlan_ids").toString());

        // the network list counts the APs that carry it now
        Activity list = Robolectric.buildActivity(NewNetworkActivity.class).setup().get();
        // The count is now 2: Lobby AP from the seed plus Hall AP from the apply.
        assertTrue(Steps.until(() -> Steps.texts(list).contains(list.getString(R.string.useage_aps, 2))));
    }

    @Test
    public void lanEditSendsTheTypedVlan() {
        Activity lan = Robolectric.buildActivity(LanConfigurationActivity.class,
                new Intent().putExtra("net_wlan_id", 503).putExtra("net_wlan_name", "Office LAN")).setup().get();
        // 30 is the seeded vlan_id of 503, showing the screen loaded the record before the edit.
        assertTrue(Steps.until(() -> Steps.texts(lan).contains("30")));

        Steps.type(lan, R.id.wlan_vlan_info, "25");
        Steps.click(lan, R.id.tv_toolbar_right_title);
        assertTrue(Steps.until(() -> record("/net/v1/wlans", "503").get("vlan_id").getAsInt() == 25));
        assertEquals(1, record("/net/v1/wlans", "503").get("enable").getAsInt());
        // what the screen does not edit stays as it was
        JsonObject saved = record("/net/v1/wlans", "503");
        // The three JsonElements print as 1, 2 and 512, the values seeded on 503.
        assertEquals("1 2 512", saved.get("ssid_hidden_enable") + " " + saved.get("radio_type") + " " + saved.get("bandwidth_upload_limit"));
        // After saving, the LAN screen moves on to the WLAN apply screen.
        assertEquals(NewNetworkWlanFinishActivity.class.getName(), Steps.nextActivity(lan).getComponent().getClassName());
    }

    @Test
    public void wlanWithoutItsSecurityObjectIsSavedWithANewOne() {
        // a WLAN the service no longer has: the screen shows the load error, and save does nothing
        Activity gone = Robolectric.buildActivity(NewNetworkWlanActivity.class,
                new Intent().putExtra("net_wlan_id", 599).putExtra("net_wlan_name", "Old WiFi")).setup().get();
        // WLAN 599 was never seeded, so loading it fails and the screen shows req_loading_error.
        assertTrue(Steps.until(() -> Steps.texts(gone).contains(gone.getString(R.string.req_loading_error))));
        Steps.click(gone, R.id.tv_toolbar_right_title);
        assertFalse(gone.isFinishing());

        // a WLAN whose security_id names no security object gets its own "app_" one on save
        server.console("POST", "/net/v1/wlans", "{\"id\":504,\"name\":\"Lab WiFi\",\"ssid\":\"lab-net\",\"type\":0,\"enable\":1,\"vlan_id\":40,\"security_id\":909}");
        Activity wlan = Robolectric.buildActivity(NewNetworkWlanActivity.class,
                new Intent().putExtra("net_wlan_id", 504).putExtra("net_wlan_name", "Lab WiFi")).setup().get();
        assertTrue(Steps.until(() -> Steps.texts(wlan).contains("lab-net")));
        Steps.click(wlan, R.id.tv_toolbar_right_title);
        // The securities collection appears only once the save has posted a security object.
        assertTrue(Steps.until(() -> server.collections.containsKey("/net/v1/securities")));
        assertEquals(NewNetworkWlanFinishActivity.class.getName(), Steps.nextActivity(wlan).getComponent().getClassName());
        JsonObject security = server.collections.get("/net/v1/securities").get(0);
        // The new object is named app_ plus the WLAN id: 504 gives app_504.
        assertEquals("app_504", security.get("name").getAsString());
        // The WLAN's security_id is replaced by the new object's id, in place of 909.
        assertEquals(security.get("id").getAsString(), record("/net/v1/wlans", "504").get("security_id").getAsString());
    }

    @Test
    public void lanSaveOfALanTheServiceLacksShowsTheLoadFailure() {
        Activity lan = Robolectric.buildActivity(LanConfigurationActivity.class,
                new Intent().putExtra("net_wlan_id", 599).putExtra("net_wlan_name", "Old LAN")).setup().get();
        // Save is pressed without waiting for the load, which fails for the unseeded 599.
        Steps.click(lan, R.id.tv_toolbar_right_title);
        assertTrue(Steps.until(() -> Steps.texts(lan).contains(lan.getString(R.string.load_wlan_info_failed))));
        assertFalse(lan.isFinishing());
    }

    @Test
    public void blackListEntryIsAddedShownAndDeleted() {
        // A client of type 2 is seeded so the add screen has a MAC to offer.
        server.console("POST", "/assets/v1/clients", "{\"mac\":\"3c:22:fb:10:20:31\",\"type\":2}");
        ActivityController<VsLanBlackListActivity> controller = Robolectric.buildActivity(VsLanBlackListActivity.class,
                new Intent().putExtra("vslan_id", "801").putExtra("vslan_obj_id", 11)).setup();
        VsLanBlackListActivity list = controller.get();
        // all_empty_data shows while VSLAN 801 has no entries.
        assertTrue(Steps.until(() -> Steps.texts(list).contains(list.getString(R.string.all_empty_data))));

        Steps.click(list, R.id.tv_toolbar_right_title);
        Activity add = Robolectric.buildActivity(BlackAddActivity.class, Steps.nextActivity(list)).setup().get();
        assertTrue(Steps.until(() -> Steps.texts(add).contains("3c:22:fb:10:20:31")));
        Steps.clickText(add, "3c:22:fb:10:20:31");
        Steps.click(add, R.id.tv_toolbar_right_title);
        assertTrue(Steps.until(add::isFinishing));
        List<JsonObject> entries = server.collections.get("/net/v1/blackwhites");
        // The entry's vslan_id is 11, the vslan_obj_id passed in, not the VSLAN id 801.
        assertEquals(11, entries.get(0).get("vslan_id").getAsInt());

        // The activity is cycled back to resumed so the list reloads and shows the new entry. The
        // controller is kept for this step.
        controller.pause().stop().restart().resume();
        assertTrue(Steps.until(() -> Steps.texts(list).contains("3c:22:fb:10:20:31")));
        SwipeMenuRecyclerView rows = list.findViewById(R.id.recyclerView);
        // Opening the right swipe menu on row 0 and calling computeScroll settles the menu. The
        // first child of swipe_right is then clicked to delete the entry.
        rows.smoothOpenRightMenu(0, 0);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        row.computeScroll();
        ((ViewGroup) row.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_right)).getChildAt(0).performClick();
        // The check reads the list object obtained from the server's collections before the
        // delete.
        assertTrue(Steps.until(entries::isEmpty));
    }
}
