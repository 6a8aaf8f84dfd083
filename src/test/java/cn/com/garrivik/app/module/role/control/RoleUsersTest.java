/*
 * Walks a role user through add, edit and delete. The server first gets an organisation and an
 * ab_app_employee role, and then the app logs in. The roles screen shows that role as Employee,
 * and tapping it opens the role's user list. The list's controller is kept so it can be paused and
 * resumed after the add. The add and edit screens are each built from the intent the previous
 * screen started.
 */
package cn.com.garrivik.app.module.role.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.com.garrivik.app.AppLauncher;
import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.cloud.CloudServer;

/**
 * The users of a role (Roles > Employee, RoleListActivity): one added on RoleListAddActivity shows
 * in the role's list, its password is edited there, and it is deleted with the row's swipe menu.
 */
@RunWith(RobolectricTestRunner.class)
public class RoleUsersTest extends CloudTest {

    @Test
    public void roleUserIsAddedEditedAndDeleted() throws Exception {
        Steps.register(server, "ann@example.com", "secret1");
        String token = Steps.login(server, "ann@example.com", "secret1");
        Steps.createOrg(server, token, "Ann Net");
        // The role is stored under its internal name, and the roles screen is expected to show it
        // as Employee.
        Steps.post(server, "/role/v1/roles", token, null, "{\"name\":\"ab_app_employee\"}");
        Steps.logIn("ann@example.com", "secret1");

        Activity roles = Robolectric.buildActivity(RoleActivity.class).setup().get();
        assertTrue(Steps.until(() -> Steps.texts(roles).contains("Employee")));
        Steps.clickText(roles, "Employee");
        ActivityController<RoleListActivity> users = Robolectric.buildActivity(RoleListActivity.class, Steps.nextActivity(roles)).setup();
        Steps.clickText(users.get(), users.get().getString(R.string.all_add));
        Activity add = Robolectric.buildActivity(RoleListAddActivity.class, Steps.nextActivity(users.get())).setup().get();
        // the screen looks its role's id up first, for the new user
        assertTrue(Steps.until(() -> ReflectionHelpers.<Integer>getField(ReflectionHelpers.getField(add, "currentRole"), "id") != 0));
        Steps.type(add, R.id.online_account_edtx, "carol");
        Steps.type(add, R.id.online_pw_edtx, "carol123");
        Steps.click(add, R.id.bt_add);
        assertTrue(Steps.until(add::isFinishing));

        // Pausing and resuming the kept list brings it back to the foreground, so it can show the
        // user that the add screen stored.
        users.pause().resume();
        assertTrue(Steps.until(() -> Steps.texts(users.get()).contains("carol")));
        Steps.clickText(users.get(), "carol");
        Activity edit = Robolectric.buildActivity(RoleListAddActivity.class, Steps.nextActivity(users.get())).setup().get();
        Steps.type(edit, R.id.online_pw_edtx, "carol456");
        Steps.click(edit, R.id.bt_add);
        assertTrue(Steps.until(edit::isFinishing));
        assertEquals(edit.getString(R.string.dialog_title_save_success), ShadowToast.getTextOfLatestToast());
        // Index 0 is carol, the only stored user.
        JsonObject carol = server.collections.get("/role/v1/users").get(0);
        assertEquals("carol456", CloudServer.str(carol, "password"));

        // Swipes row 0 and taps the delete item of its swipe menu.
        AppLauncher.swipe(users.get().findViewById(R.id.recyclerView), 0, users.get().getString(R.string.all_delete));
        // The server's user collection must empty first, then the row must leave the list.
        assertTrue(Steps.until(() -> server.collections.get("/role/v1/users").isEmpty()));
        assertTrue(Steps.until(() -> !Steps.texts(users.get()).contains("carol")));
    }
}
