/*
 * Exercises the permissions screens against the server's role collections after a fresh
 * organisation is logged into. The first test runs the role set-up service so Employee, Guest and
 * VIP exist, then walks from the list to the info screen and the edit screen, checking both the
 * screens and the stored control right. The second fills exactly one page of controls without that
 * service. The third alters a stored SSH rule before opening Employee and saving. Every test
 * starts from logInToANewOrganisation, and the ones that need the default roles must run the
 * started service before opening any screen.
 */
package cn.com.garrivik.app.module.permission.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.app.module.role.helper.RoleHelper;
import cn.com.garrivik.app.module.role.service.CreateService;
import cn.yw.library.widget.SwitchButton;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.cloud.CloudServer;

/**
 * Permissions (PermissionActivity) after the log in's role set-up: the service's "Authenticated"
 * control shown as the white list, then Employee, Guest and VIP; Employee's bandwidth limit
 * switched on, edited on PermissionInfoEditActivity, saved and shown again. A full first page of
 * controls, and an SSH drop rule of another protocol rewritten before remote access is saved off.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest extends CloudTest {

    @Test
    public void permissionsListTheControlsAndABandwidthEditShowsAgain() throws Exception {
        logInToANewOrganisation();
        // Runs the service the log in started. Without it only the Authenticated control exists,
        // and the list would hold no Employee, Guest or VIP.
        Steps.runStartedService(CreateService.class);

        Activity list = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertTrue(Steps.until(() -> Steps.texts(list).contains("VIP")));
        // Runs of newlines are folded into one, so blank text views do not affect the comparison.
        // The white list comes first, before the three roles.
        assertEquals("Permissions\nWhitelist\nEmployee\nGuest\nVIP\n", Steps.texts(list).replaceAll("\n+", "\n"));

        Steps.clickText(list, "Employee");
        Activity info = Robolectric.buildActivity(PermissionInfoActivity.class, Steps.nextActivity(list)).setup().get();
        // 0Kbps is the limit shown before any bandwidth is set. Waiting for it means the right has
        // loaded before the switch is tapped.
        assertTrue(Steps.until(() -> Steps.texts(info).contains("0Kbps")));
        // The speed switch is turned on before the up/down row is opened to edit the two limits.
        Steps.click(info, R.id.permiss_speed_switch);
        Steps.click(info, R.id.permiss_up_down_lay);
        Activity edit = Robolectric.buildActivity(PermissionInfoEditActivity.class, Steps.nextActivity(info)).setup().get();
        Steps.type(edit, R.id.permiss_up_et_info, "512");
        Steps.type(edit, R.id.permiss_down_et_info, "2048");
        Steps.clickText(edit, edit.getString(R.string.save));
        assertTrue(Steps.until(edit::isFinishing));
        assertTrue(Steps.until(() -> Steps.texts(info).contains("512Kbps") && Steps.texts(info).contains("2048Kbps")));

        // Finds the Employee right by its stored name, keeping the last match. The down limit
        // typed on the edit screen must reach the server as the string 2048.
        JsonObject employee = null;
        for (JsonObject right : server.collections.get("/role/v1/control_rights")) {
            employee = "ab_app_employee".equals(CloudServer.str(right, "name")) ? right : employee;
        }
        assertEquals("2048", CloudServer.str(employee, "client_down_bandwidth"));
    }

    @Test
    public void exactlyOneFullPageOfControlsStillShowsTheList() throws Exception {
        logInToANewOrganisation();
        // the organisation's "Authenticated" control and 99 more: 100, the list's page size
        for (int i = 1; i < 100; i++) {
            // Posts Other 1 to Other 99 through the console, which together with the control the
            // organisation already has makes exactly 100.
            server.console("POST", "/role/v1/controls", "{\"name\":\"Other " + i + "\",\"description\":\"Other\"}");
        }

        Activity list = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertTrue(Steps.until(() -> Steps.texts(list).contains("Whitelist")));
        // With the page full and no role set-up run, only the header and the white list show. A
        // full page must neither stop the list nor add extra rows.
        assertEquals("Permissions\nWhitelist\n", Steps.texts(list).replaceAll("\n+", "\n"));
    }

    @Test
    public void sshRuleOfAnotherProtocolIsRewrittenAndRemoteAccessSavesOff() throws Exception {
        logInToANewOrganisation();
        Steps.runStartedService(CreateService.class);
        JsonObject ssh = null;
        for (JsonObject rule : server.collections.get("/role/v1/rules")) {
            // The rule named by rightsRuleName(1) is the one the test treats as SSH; the loop
            // keeps the last rule of that name.
            ssh = RoleHelper.rightsRuleName(1).equals(CloudServer.str(rule, "name")) ? rule : ssh;
        }
        // Switching the stored rule to udp sets up the state that the info screen must rewrite
        // back to tcp when it saves.
        server.console("PATCH", "/role/v1/rules/" + CloudServer.str(ssh, "id"), "{\"protocol\":\"udp\"}");

        Activity list = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertTrue(Steps.until(() -> Steps.texts(list).contains("Employee")));
        Steps.clickText(list, "Employee");
        Activity info = Robolectric.buildActivity(PermissionInfoActivity.class, Steps.nextActivity(list)).setup().get();
        // once the right and its rules are loaded, remote access is turned off (it shows on while SSH
        // goes by udp) and saved
        Steps.uncovered(info);
        // The switch is tapped only when it is checked, so the test ends with it off whichever
        // state the screen loads with.
        if (((SwitchButton) info.findViewById(R.id.permiss_far_switch)).isChecked()) {
            Steps.click(info, R.id.permiss_far_switch);
        }
        Steps.clickText(info, info.getString(R.string.save));

        assertTrue(Steps.until(() -> info.getString(R.string.update_success).equals(ShadowToast.getTextOfLatestToast())));
        // The same JsonObject fetched before the screen opened is read again. The check therefore
        // relies on the server updating the stored record in place.
        assertEquals("tcp", CloudServer.str(ssh, "protocol"));
    }

    private void logInToANewOrganisation() throws Exception {
        Steps.register(server, "ann@example.com", "secret1");
        Steps.createOrg(server, Steps.login(server, "ann@example.com", "secret1"), "Ann Net");
        Steps.logIn("ann@example.com", "secret1");
    }
}
