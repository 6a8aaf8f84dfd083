/*
 * Checks the member list on OrgEditActivity, opened in edit mode for Ann's organisation after Bob
 * has joined it with its register code. The owner's row must come before Bob's, and each row shows
 * the organisation and role. Swiping Bob's row and deleting it must mark him as left and remove
 * the organisation from his own account.
 */
package cn.com.garrivik.app.module.org.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.com.garrivik.app.AppLauncher;
import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.cloud.CloudServer;

/**
 * An organisation's members on its edit screen (OrgEditActivity): the one who made it first, each
 * with the role the app names, and a member removed through the row's swipe menu.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgMembersTest extends CloudTest {

    @Test
    public void membersShowTheOwnerFirstAndOneIsRemoved() throws Exception {
        Steps.register(server, "bob@example.com", "secret2");
        Steps.register(server, "ann@example.com", "secret1");
        String org = Steps.createOrg(server, Steps.login(server, "ann@example.com", "secret1"), "Ann Net");
        // The register code is read from the organisation record on the server so that Bob can
        // join with the "code" method.
        JsonObject record = CloudServer.find(server.collections.get("/caa/v1/orgs"), org);
        Steps.post(server, "/caa/v1/orgs/join", Steps.login(server, "bob@example.com", "secret2"), null,
                "{\"method\":\"code\",\"code\":\"" + CloudServer.str(record, "register_code") + "\"}");
        Steps.logIn("ann@example.com", "secret1");

        Intent intent = new Intent().putExtra("orgId", org).putExtra("orgName", "Ann Net").putExtra("is_edit", true);
        Activity edit = Robolectric.buildActivity(OrgEditActivity.class, intent).setup().get();
        // Waits for Bob's row, which shows the organisation and his role.
        assertTrue(Steps.until(() -> Steps.texts(edit).contains("Ann Net -> Member")));
        String texts = Steps.texts(edit);
        // Ann's row, ending in Administrator, must appear earlier in the screen text than Bob's;
        // the whole text is the failure message.
        assertTrue(texts, texts.indexOf("ann@example.com\nJoined\nAnn Net -> Administrator") < texts.indexOf("bob@example.com\nJoined"));

        // Opens the swipe menu of row 1, which is Bob's since the owner is first, and taps its
        // delete action.
        AppLauncher.swipe(edit.findViewById(R.id.recycler_member), 1, edit.getString(R.string.all_delete));
        assertTrue(Steps.until(() -> Steps.texts(edit).contains("Left")));
        // Bob created no organisation, so removing him from Ann's leaves his own list empty.
        assertEquals(0, Steps.body(Steps.call(server, "GET", "/caa/v1/users/me", Steps.login(server, "bob@example.com", "secret2"), null, null))
                .getAsJsonObject("data").getAsJsonObject("user").getAsJsonArray("org").size());
    }
}
