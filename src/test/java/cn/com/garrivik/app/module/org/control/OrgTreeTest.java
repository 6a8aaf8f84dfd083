/*
 * Drives the organisation tree screen end to end against the server's collections. Two accounts
 * are registered; Ann joins Bob's organisation by its register code, creates her own and logs into
 * it, so the tree opens with Ann Net as hers and Bob Net as another. The test then adds a child
 * organisation through the edit screen and reopens the tree to switch to it. Last, it quits Bob
 * Net from the other-organisations list, checking the toasts, the stored switch choice and the
 * server's view of the user.
 */
package cn.com.garrivik.app.module.org.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.app.model.manager.UserDataManager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.cloud.CloudServer;

/**
 * The organisation tree (OrgNewActivity): a sub-organisation added under the organisation the app
 * works in shows under it and is switched to; another organisation of the account is quit.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgTreeTest extends CloudTest {

    /**
     * Scans every stored organisation and keeps the id of the last one whose name matches. A name
     * that is absent gives null, a duplicated name gives the later entry's id, and the loop never
     * stops early.
     */
    private String orgId(String name) {
        String id = null;
        for (JsonObject o : server.collections.get("/caa/v1/orgs")) {
            id = name.equals(CloudServer.str(o, "name")) ? CloudServer.str(o, "id") : id;
        }
        return id;
    }

    @Test
    public void subOrganisationIsAddedAndSwitchedToAndAnotherOrganisationQuit() throws Exception {
        Steps.register(server, "bob@example.com", "secret2");
        Steps.register(server, "ann@example.com", "secret1");
        Steps.createOrg(server, Steps.login(server, "bob@example.com", "secret2"), "Bob Net");
        String ann = Steps.login(server, "ann@example.com", "secret1");
        // Joining by code reads Bob Net's register_code straight from the server's stored record,
        // so Ann becomes a member without any invitation step.
        Steps.post(server, "/caa/v1/orgs/join", ann, null, "{\"method\":\"code\",\"code\":\""
                + CloudServer.str(CloudServer.find(server.collections.get("/caa/v1/orgs"), orgId("Bob Net")), "register_code") + "\"}");
        String annNet = Steps.createOrg(server, ann, "Ann Net");
        // Logging into Ann Net on the server makes it the organisation the app works in once Ann
        // logs in below. That is what puts Ann Net at the tree's top and Bob Net among the others.
        Steps.post(server, "/caa/v1/orgs/" + annNet + "/login", ann, null, "{}");
        Steps.logIn("ann@example.com", "secret1");

        Activity tree = Robolectric.buildActivity(OrgNewActivity.class).setup().get();
        assertTrue(Steps.until(() -> Steps.texts(tree).contains("Ann Net") && Steps.texts(tree).contains("Bob Net")));
        Steps.clickText(tree, tree.getString(R.string.add_org));
        Activity add = Robolectric.buildActivity(OrgEditActivity.class, Steps.nextActivity(tree)).setup().get();
        Steps.type(add, R.id.et_org_name, "Ann Lab");
        Steps.clickText(add, add.getString(R.string.save));
        assertTrue(Steps.until(add::isFinishing));

        // A fresh tree is built rather than reusing the first one, so the new child is loaded from
        // the server.
        Activity again = Robolectric.buildActivity(OrgNewActivity.class).setup().get();
        assertTrue(Steps.until(() -> Steps.texts(again).contains("Ann Lab")));
        Steps.click(again, R.id.iv_child_switch_org);
        // The switch is checked through the choice stored for the current user, compared with the
        // id the server gave Ann Lab.
        assertEquals(orgId("Ann Lab"), UserDataManager.getSwitchOrg(UserDataManager.getCurrentUserId()));
        assertEquals(again.getString(R.string.org_switch_success) + "Ann Lab", ShadowToast.getTextOfLatestToast());

        RecyclerView others = again.findViewById(R.id.recycler_other_org);
        // Bob Net is the only other organisation Ann belongs to, so adapter position 0 holds it
        // and its quit icon is the one tapped.
        others.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_quit_org).performClick();
        Steps.answerDialog();
        assertTrue(Steps.until(() -> !Steps.texts(again).contains("Bob Net")));
        assertEquals(again.getString(R.string.quit_org_success), ShadowToast.getTextOfLatestToast());
        // The final check reads the server's user endpoint with Ann's token, so it proves the
        // membership is gone, not only the row.
        assertFalse(Steps.body(Steps.call(server, "GET", "/caa/v1/users/me", ann, null, null)).toString().contains("Bob Net"));
    }
}
