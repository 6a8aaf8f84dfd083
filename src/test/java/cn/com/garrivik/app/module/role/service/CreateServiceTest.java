/*
 * Checks the role set-up service that a login starts by counting what it writes into the server's
 * role collections. The first test logs in through the login screen and confirms that the next
 * started service is CreateService. It then runs the service to completion and counts roles,
 * rules, rights, whens, wheres, conns and controls. The second test deletes every access control
 * first and checks that the three default controls are then created. Both tests rely on
 * runStartedService returning the service, so its self-stop can be checked.
 */
package cn.com.garrivik.app.module.role.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.app.module.role.helper.RoleHelper;
import cn.com.garrivik.app.module.user.control.LoginActivity;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.cloud.CloudServer;

/**
 * The service a log in starts: it sets up the organisation's default roles, rules, rights and access
 * controls through the stand-in's collections (the controls once the service's "Authenticated" one
 * is there, or with none at all), then stops itself.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateServiceTest extends CloudTest {

    /**
     * Collects the name of each record under a path. A path that was never written gives an empty
     * list rather than a failure.
     */
    private List<String> names(String path) {
        List<String> out = new ArrayList<>();
        for (JsonObject o : server.collections.getOrDefault(path, new ArrayList<>())) {
            out.add(CloudServer.str(o, "name"));
        }
        return out;
    }

    @Test
    public void loginStartsTheRoleSetUpWhichCreatesTheDefaults() throws Exception {
        Steps.register(server, "ann@example.com", "secret1");
        Steps.createOrg(server, Steps.login(server, "ann@example.com", "secret1"), "Ann Net");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Steps.type(login, R.id.et_phone, "ann@example.com");
        Steps.type(login, R.id.et_psw, "secret1");
        Steps.click(login, R.id.bt_login);
        // The login screen must start its next activity before the started service is looked at.
        Steps.nextActivity(login);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        // peekNextStartedService leaves the intent queued, so the run below can still take it.
        assertEquals(CreateService.class.getName(), intent.getComponent().getClassName());

        // The service waits 2 s between two creations: its clock runs fast here.
        assertTrue(shadowOf(Steps.runStartedService(CreateService.class)).isStoppedBySelf());
        List<String> roles = names("/role/v1/roles");
        // Three roles, named by RoleHelper.getName for 2, 3 and 4.
        assertEquals(3, roles.size());
        for (int i = 2; i < 5; i++) {
            assertTrue(roles.contains(RoleHelper.getName(i)));
        }
        // Besides the service's own: the "Authenticated" control, its rights and their rule.
        assertEquals(3, names("/role/v1/rules").size());
        assertEquals(5, names("/role/v1/control_rights").size());
        assertEquals(4, names("/role/v1/whens").size());
        assertEquals(4, names("/role/v1/wheres").size());
        assertEquals(4, names("/role/v1/conns").size());
        List<String> controls = names("/role/v1/controls");
        // Four controls: the existing Authenticated one and the three given by accesscontrolName 1
        // to 3.
        assertEquals(4, controls.size());
        for (int i = 1; i < 4; i++) {
            assertTrue(controls.contains(RoleHelper.accesscontrolName(i)));
        }
    }

    @Test
    public void withNoAccessControlYetTheThreeDefaultsAreCreated() throws Exception {
        Steps.register(server, "ann@example.com", "secret1");
        Steps.createOrg(server, Steps.login(server, "ann@example.com", "secret1"), "Ann Net");
        // Iterates a copy, since each DELETE removes an item from the collection being walked.
        for (JsonObject control : new ArrayList<>(server.collections.get("/role/v1/controls"))) {
            server.console("DELETE", "/role/v1/controls/" + CloudServer.str(control, "id"), null);
        }
        Steps.logIn("ann@example.com", "secret1");

        assertTrue(shadowOf(Steps.runStartedService(CreateService.class)).isStoppedBySelf());
        List<String> controls = names("/role/v1/controls");
        // With no controls before, only the three defaults exist afterwards.
        assertEquals(3, controls.size());
        for (int i = 1; i < 4; i++) {
            assertTrue(controls.contains(RoleHelper.accesscontrolName(i)));
        }
    }
}
