/*
 * Tests two role screens against the server's collections after a login saves a token. One test
 * stores two users on vslan 0, one tied to role 5 and one with no role. It checks that the
 * default-config entry opens a form filled with the user that has no role. The other test seeds a
 * white list entry and an online client, then adds the client from the more-devices list and
 * checks the stored type and the list. Finally it removes the client by swipe and checks that the
 * server and the list both lose it while the client is offered again.
 */
package cn.com.garrivik.app.module.role.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.com.garrivik.app.AppLauncher;
import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.role.model.RoleMainModel;

import com.google.gson.JsonObject;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.cloud.CloudServer;

/**
 * Roles' Default settings (RoleActivity's entry opens RoleListAddActivity in its default-config
 * mode: the console's default user, vslan 0 and no role, in the form), and a role's white list
 * (RoleListNewActivity): a client added by its MAC, an entry removed.
 */
@RunWith(RobolectricTestRunner.class)
public class RoleSettingsTest extends CloudTest {

    @Before
    public void logIn() throws Exception {
        Steps.register(server, "ann@example.com", "secret1");
        UserDataManager.saveCurrentToken(Steps.login(server, "ann@example.com", "secret1"));
    }

    @Test
    public void defaultSettingsShowTheConsolesDefaultUser() {
        // a user of a role comes first: it is not the default one
        server.console("POST", "/role/v1/roles", "{\"id\":5,\"name\":\"ab_app_employee\"}");
        // carol has an identity id, so she must be skipped even though she is stored first.
        server.console("POST", "/role/v1/users", "{\"name\":\"carol\",\"password\":\"carol123\",\"vslan_id\":0,\"indentity_ids\":[5]}");
        server.console("POST", "/role/v1/users", "{\"name\":\"portal\",\"password\":\"portal123\",\"vslan_id\":0}");
        Activity roles = Robolectric.buildActivity(RoleActivity.class).setup().get();
        String entry = roles.getString(R.string.role_default_config);
        // Searches the window's decor view, so the entry is found wherever it is laid out.
        assertTrue(Steps.until(() -> Steps.shows(roles.getWindow().getDecorView(), entry)));

        Steps.clickText(roles, entry);
        Activity config = Robolectric.buildActivity(RoleListAddActivity.class, Steps.nextActivity(roles)).setup().get();
        // text returns null until the form exists, so the wait covers both the loading view and
        // the filling of the form.
        assertTrue(Steps.until(() -> "portal".equals(text(config, R.id.online_account_edtx))));
        assertEquals("portal123", text(config, R.id.online_pw_edtx));
        // The form screen shows the entry's text as well, which marks its default-config mode.
        assertTrue(Steps.texts(config).contains(entry));
    }

    @Test
    public void whiteListTakesAClientByMacAndLosesItWhenRemoved() {
        server.console("POST", "/net/v1/blackwhites", "{\"name\":\"ab_wl_001122334455\",\"mac\":\"00:11:22:33:44:55\",\"mac_type\":1,\"type\":1}");
        server.console("POST", "/assets/v1/clients", "{\"mac\":\"66:77:88:99:AA:BB\",\"hostname\":\"laptop\",\"status\":1}");
        // The role item passed in selects the white list type of the screen.
        Intent open = new Intent().putExtra("role_item", new RoleMainModel("Whitelist", "Whitelist", RoleMainModel.RoleDefauleType.WhiteList));
        Activity list = Robolectric.buildActivity(RoleListNewActivity.class, open).setup().get();
        SwipeMenuRecyclerView entries = list.findViewById(R.id.cm_recycler);
        assertTrue(Steps.until(() -> Steps.texts(entries).contains("00:11:22:33:44:55")));

        // more devices: the client not on the list yet, added by its MAC
        Steps.click(list, R.id.role_more_switch);
        assertTrue(Steps.until(() -> Steps.texts(list).contains("laptop")));
        Steps.clickText(list, "laptop");
        // A count of 2 is the seeded entry plus the new one. laptop leaves the more-devices list
        // once it is on the white list.
        assertTrue(Steps.until(() -> entries.getAdapter().getItemCount() == 2 && !Steps.texts(list).contains("laptop")));
        // The new entry is looked up by its MAC, and its type must be 1, the same as the seeded
        // entry's.
        JsonObject added = CloudServer.find(server.collections.get("/net/v1/blackwhites"), "66:77:88:99:AA:BB");
        assertEquals("1", CloudServer.str(added, "type"));
        // Scrolls to position 1 so the new row is bound and its text can be read.
        entries.scrollToPosition(1);
        assertTrue(Steps.until(() -> Steps.texts(entries).contains("66:77:88:99:AA:BB")));

        // removed again: gone from the service and the list, the client offered again
        AppLauncher.swipe(entries, 1, list.getString(R.string.delete));
        assertTrue(Steps.until(() -> CloudServer.find(server.collections.get("/net/v1/blackwhites"), "66:77:88:99:AA:BB") == null));
        assertTrue(Steps.until(() -> Steps.texts(list).contains("laptop")));
        assertTrue(Steps.texts(list).contains(list.getString(R.string.delete_role_user_completed)));
        assertFalse(Steps.texts(entries).contains("66:77:88:99:AA:BB"));
        // Only the seeded entry remains on the server.
        assertEquals(1, server.collections.get("/net/v1/blackwhites").size());
    }

    /** The field's text; null while the screen's loading view stands in place of the form. */
    private static String text(Activity a, int id) {
        // findViewById gives null while the form is not inflated, and the null check turns that
        // into a null text.
        EditText field = a.findViewById(id);
        return field == null ? null : field.getText().toString();
    }
}
