/*
 * Runs the invitation flow across two accounts on one server, switching the app's signed-in user
 * with Steps.logIn between the inviter's steps and the invitee's steps. Both accounts register and
 * create organisations. The inviter's organisation id and name go to MemberInviteActivity in
 * extras, a role is chosen on OrgRoleListActivity, and the invitation record is then read from the
 * server's collections. The first test follows the invitation to the invitee's message list and
 * checks the role he ends up with. The second feeds a scanned QR payload through DeviceAddActivity
 * and checks whom the invitation targets.
 */
package cn.com.garrivik.app.module.org.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cn.com.garrivik.app.AppLauncher;
import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.app.module.device.control.DeviceAddActivity;
import cn.com.garrivik.app.module.main.control.MsgActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.cloud.CloudServer;

/**
 * Inviting a registered account (MemberInviteActivity, its role picked on OrgRoleListActivity)
 * makes an invitation; it reaches the invitee's app as the IM custom message, he joins from the
 * message list with the "admin" method and holds the role he was invited with. A member's own QR
 * code, scanned from the invite screen, invites his account by its id.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberInviteTest extends CloudTest {

    @Test
    public void registeredAccountIsInvitedAndJoinsFromTheMessage() throws Exception {
        Steps.register(server, "bob@example.com", "secret2");
        Steps.register(server, "ann@example.com", "secret1");
        // Bob owns an organisation too, so joining Ann's gives him a second one; the role loop
        // below picks Ann's by its id.
        Steps.createOrg(server, Steps.login(server, "bob@example.com", "secret2"), "Bob Net");
        String org = Steps.createOrg(server, Steps.login(server, "ann@example.com", "secret1"), "Ann Net");
        // Steps.login only fetches a token, while Steps.logIn signs the app itself in, and the
        // invite screen needs that session.
        Steps.logIn("ann@example.com", "secret1");

        Activity invite = Robolectric.buildActivity(MemberInviteActivity.class,
                new Intent().putExtra("orgId", org).putExtra("orgName", "Ann Net")).setup().get();
        Steps.type(invite, R.id.et_org_name, "bob@example.com");
        Steps.click(invite, R.id.rl_permission);
        Activity roles = Robolectric.buildActivity(OrgRoleListActivity.class, Steps.nextActivity(invite)).setup().get();
        assertTrue(Steps.until(() -> Steps.texts(roles).contains("Member")));
        Steps.clickText(roles, "Member");
        // Choosing a role returns to the invite screen, which must then show it before the invite
        // is sent.
        assertTrue(Steps.until(() -> Steps.texts(invite).contains("Member")));
        Steps.clickText(invite, invite.getString(R.string.invite));
        assertTrue(Steps.until(invite::isFinishing));
        assertEquals(invite.getString(R.string.invite_member_success), ShadowToast.getTextOfLatestToast());

        JsonObject sent = server.collections.get("/caa/v1/invitations").get(0);
        // The invitation starts as "inviting"; accepting it comes later from Bob's side.
        assertEquals("inviting", CloudServer.str(sent, "status"));
        // The app session switches to Bob before his message list is opened.
        Steps.logIn("bob@example.com", "secret2");
        Activity msgs = Robolectric.buildActivity(MsgActivity.class).setup().get();
        RecyclerView list = msgs.findViewById(R.id.recycler_msg);
        // Waits for the first row to be bound; its join button accepts the invitation with the
        // method the app uses for it.
        assertTrue(Steps.until(() -> list.findViewHolderForAdapterPosition(0) != null));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_join).performClick();
        assertTrue(Steps.until(() -> msgs.getString(R.string.join_org_success_hint).equals(ShadowToast.getTextOfLatestToast())));

        // Starts as null, so the assertion fails if Bob's organisations lack Ann's. Non-matching
        // entries leave role as it is, and a match sets it to that entry's role_id.
        String role = null;
        for (JsonElement o : Steps.body(Steps.call(server, "GET", "/caa/v1/users/me", Steps.login(server, "bob@example.com", "secret2"), null, null))
                .getAsJsonObject("data").getAsJsonObject("user").getAsJsonArray("org")) {
            role = org.equals(CloudServer.str(o.getAsJsonObject(), "id")) ? CloudServer.str(o.getAsJsonObject(), "role_id") : role;
        }
        // Bob's role in Ann's organisation must equal the role_id the invitation carried.
        assertEquals(CloudServer.str(sent, "role_id"), role);
    }

    @Test
    public void scannedMemberQrCodeInvitesHisAccountByItsId() throws Exception {
        Steps.register(server, "bob@example.com", "secret2");
        Steps.register(server, "ann@example.com", "secret1");
        Steps.createOrg(server, Steps.login(server, "bob@example.com", "secret2"), "Bob Net");
        // Bob's server id is what the scanned code carries and what the invitation must target.
        String bob = Steps.userId(server, "bob@example.com");
        String org = Steps.createOrg(server, Steps.login(server, "ann@example.com", "secret1"), "Ann Net");
        Steps.logIn("ann@example.com", "secret1");
        // The camera permission and AppLauncher.camera() are set up before the scan screen is
        // built, so it can open its scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppLauncher.camera();

        Activity invite = Robolectric.buildActivity(MemberInviteActivity.class,
                new Intent().putExtra("orgId", org).putExtra("orgName", "Ann Net")).setup().get();
        Steps.click(invite, R.id.rl_scan);
        Activity scan = Robolectric.buildActivity(DeviceAddActivity.class, Steps.nextActivity(invite)).setup().get();
        // Bob's "My QR code" (UserQrCodeActivity): his id and nickname, which is no account typed by hand
        AppLauncher.scan(scan, "{\"id\":\"" + bob + "\",\"name\":\"Bob\",\"type\":\"org\"}");
        // The scan screen finishes once it has handed the payload back to the invite screen.
        assertTrue(Steps.until(scan::isFinishing));
        // Not polled, because the name is already shown by the time the scanner has finished.
        assertTrue(Steps.texts(invite).contains("Bob"));
        Steps.click(invite, R.id.rl_permission);
        Activity roles = Robolectric.buildActivity(OrgRoleListActivity.class, Steps.nextActivity(invite)).setup().get();
        assertTrue(Steps.until(() -> Steps.texts(roles).contains("Member")));
        Steps.clickText(roles, "Member");
        Steps.clickText(invite, invite.getString(R.string.invite));
        assertTrue(Steps.until(invite::isFinishing));
        // The invitation's "to" field holds Bob's id from the code, with no account typed.
        assertEquals(bob, CloudServer.str(server.collections.get("/caa/v1/invitations").get(0), "to"));
    }
}
