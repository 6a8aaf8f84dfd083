/*
 * Drives the guest-account screens end to end against the CloudServer inherited from CloudTest.
 * Each test starts logged in through logIn, so the screens and the direct API posts of add() share
 * one token. Records are seeded over HTTP with add() and inspected straight from
 * server.collections, while the UI is checked through Steps.texts. Because screens load
 * asynchronously, every UI expectation is polled with Steps.until rather than asserted at once.
 */
package cn.com.garrivik.account.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import cn.com.garrivik.account.R;
import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.yw.library.widget.ClearEditTextNew;

import com.google.gson.JsonObject;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.cloud.CloudServer;

/**
 * Guest accounts as the account screens make, list, edit, top up and delete them, against the
 * stand-in's account handlers (quota objects, status, batches, top-up).
 */
@RunWith(RobolectricTestRunner.class)
public class GuestAccountsTest extends CloudTest {

    /**
     * Login token from logIn; add() sends it with each direct POST so seeded accounts belong to
     * the same user the screens show.
     */
    private String token;

    /**
     * Runs before every test: it registers and logs in a fresh user, then stores the token as the
     * app's current one, so every screen opened afterwards acts as that user.
     */
    @Before
    public void logIn() throws Exception {
        Steps.register(server, "ann@example.com", "secret1");
        token = Steps.login(server, "ann@example.com", "secret1");
        UserDataManager.saveCurrentToken(token);
    }

    /**
     * Sets the text of the EditText inside a ClearEditTextNew directly, with no focus or key
     * events; any other view type under that id throws ClassCastException.
     */
    private static void field(Activity a, int id, String text) {
        ((ClearEditTextNew) a.findViewById(id)).getEditText().setText(text);
    }

    /**
     * The toolbar's right-hand title is the submit action on every form these tests fill.
     */
    private static void done(Activity a) {
        Steps.click(a, R.id.tv_toolbar_right_title);
    }

    /**
     * Reads the account records held in the server's memory, so assertions check what the screens
     * actually sent rather than what they display.
     */
    private List<JsonObject> accounts() {
        return server.collections.get("/caa/v1/accounts");
    }

    /**
     * Creates an account through the API instead of the screens and returns data.id from the
     * reply; a reply without data.id throws, which fails the test.
     */
    private String add(String json) throws Exception {
        return Steps.body(Steps.post(server, "/caa/v1/account", token, null, json)).getAsJsonObject("data").get("id").getAsString();
    }

    /**
     * With an id, the screen gets it as the account_id extra; setup() runs create, start and
     * resume before the activity is returned.
     */
    private static <T extends Activity> T open(Class<T> screen, String accountId) {
        return (accountId == null ? Robolectric.buildActivity(screen)
                : Robolectric.buildActivity(screen, new Intent().putExtra("account_id", accountId))).setup().get();
    }

    @Test
    public void addedAccountIsListedWithItsStatusAndQuotas() {
        AccountAddActivity add = open(AccountAddActivity.class, null);
        field(add, R.id.et_account, "lobby1");
        field(add, R.id.et_psw, "pass1234");
        field(add, R.id.et_confirm_psw, "pass1234");
        // Toggles the flow switch once before submitting, so the saved account carries whatever
        // quota that switch enables.
        Steps.click(add, R.id.switch_flow);
        done(add);
        // The form only finishes once the save has gone through, so this wait is also the success
        // check.
        assertTrue(Steps.until(add::isFinishing));

        AccountListActivity list = open(AccountListActivity.class, null);
        // Expects the name line to be followed directly by the status line within the row's texts.
        assertTrue(Steps.until(() -> Steps.texts(list).contains("lobby1\nActive\n")));
        String texts = Steps.texts(list);
        // The texts are passed as the assertion message, so a failure prints what the list
        // actually showed.
        assertTrue(texts, texts.contains("500.00 MB") && texts.contains("Unlimited"));
    }

    @Test
    public void aNameTakenInTheOrganisationIsRefusedAndTheFormStays() throws Exception {
        // Seeds the same name over the API first, so the form's submit collides with it.
        add("{\"name\":\"lobby1\",\"password\":\"x\"}");
        AccountAddActivity add = open(AccountAddActivity.class, null);
        field(add, R.id.et_account, "lobby1");
        field(add, R.id.et_psw, "pass1234");
        field(add, R.id.et_confirm_psw, "pass1234");
        done(add);
        assertTrue(Steps.until(() -> Steps.texts(add).contains("Name already exists")));
        assertFalse(add.isFinishing());
        // Exactly one record means the refused form created nothing extra.
        assertEquals(1, accounts().size());
    }

    @Test
    public void batchMakesTheAccountsItAsksForAndIsListedWithItsCount() {
        AccountsAddActivity add = open(AccountsAddActivity.class, null);
        // In the batch form, et_account holds the number of accounts to create, not a name.
        field(add, R.id.et_account, "3");
        field(add, R.id.et_accounts_prefix, "hall");
        done(add);
        assertTrue(Steps.until(add::isFinishing));
        assertEquals(3, accounts().size());
        for (JsonObject o : accounts()) {
            // Each generated name is the prefix followed by five digits, for example hall00421,
            // and each password is six digits.
            assertTrue(CloudServer.str(o, "name"), CloudServer.str(o, "name").matches("hall[0-9]{5}"));
            assertTrue(CloudServer.str(o, "password").matches("[0-9]{6}"));
        }

        AccountsListActivity batches = open(AccountsListActivity.class, null);
        // The batch list is expected to show the count line followed by today's date in
        // yyyy.MM.dd, formatted here in the default locale.
        String day = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date());
        assertTrue(Steps.until(() -> Steps.texts(batches).contains("3 accounts\n" + day)));
        AccountListActivity list = open(AccountListActivity.class, null);
        // The three batch accounts must also appear as rows in the main account list.
        assertTrue(Steps.until(() -> rows(list) == 3));
    }

    @Test
    public void editSavesPasswordAndLoginsAndKeepsTheQuota() throws Exception {
        // The quota is sent as plain numbers; the checks below show the server keeps traffic as an
        // object whose remaining value is 512000 and duration as an object whose quota is 1440.
        String id = add("{\"name\":\"desk1\",\"password\":\"pass1234\",\"binding\":{\"macs\":[]},\"quota\":{\"traffic\":512000,\"duration\":1440,\"connection\":0}}");
        AccountEditActivity edit = open(AccountEditActivity.class, id);
        assertTrue(Steps.until(() -> Steps.texts(edit).contains("desk1")));
        field(edit, R.id.et_psw, "other99");
        field(edit, R.id.et_confirm_psw, "other99");
        Steps.type(edit, R.id.et_login_number, "3");
        done(edit);
        assertTrue(Steps.until(edit::isFinishing));

        JsonObject saved = CloudServer.find(accounts(), id);
        assertEquals("other99", CloudServer.str(saved, "password"));
        JsonObject quota = saved.getAsJsonObject("quota");
        // Connection goes from 0 to 3 through the login-number field, while traffic and duration
        // must come through the edit unchanged.
        assertEquals(3, quota.get("connection").getAsInt());
        assertEquals(512000, quota.getAsJsonObject("traffic").get("remaining").getAsInt());
        assertEquals(1440, quota.getAsJsonObject("duration").get("quota").getAsInt());
    }

    /** An account whose traffic was used up (the service counts it): a top-up makes it active again. */
    @Test
    public void topUpAddsToAUsedUpQuotaAndTheAccountIsActiveAgain() throws Exception {
        // The seeded traffic is fully used: used 1024 equals quota 1024, so remaining is 0.
        String id = add("{\"name\":\"desk2\",\"password\":\"pass1234\",\"quota\":{\"traffic\":{\"quota\":1024,\"used\":1024,\"remaining\":0}}}");
        RechargeActivity recharge = open(RechargeActivity.class, id);
        assertTrue(Steps.until(() -> Steps.texts(recharge).contains("Quota used up")));
        // The top-up is entered in MB: 100 becomes 100 × 1024 = 102400 added to the quota, as the
        // assertion below expects.
        Steps.type(recharge, R.id.et_flow_quota, "100");
        done(recharge);
        assertTrue(Steps.until(recharge::isFinishing));

        JsonObject traffic = CloudServer.find(accounts(), id).getAsJsonObject("quota").getAsJsonObject("traffic");
        // The new quota is 1024 + 102400 = 103424 while used stays 1024, leaving 102400 remaining,
        // which the list renders as 100.00 MB.
        assertEquals(1024 + 102400, traffic.get("quota").getAsInt());
        assertEquals(1024, traffic.get("used").getAsInt());
        AccountListActivity list = open(AccountListActivity.class, null);
        assertTrue(Steps.until(() -> Steps.texts(list).contains("desk2\nActive\n") && Steps.texts(list).contains("100.00 MB")));
    }

    @Test
    public void deleteOneBySwipeMenuThenSeveralAtOnce() throws Exception {
        // Seeds four accounts in order, so row 0 of the list is room1, as the later check that
        // room1 is gone confirms.
        for (String name : new String[]{"room1", "room2", "room3", "room4"}) {
            add("{\"name\":\"" + name + "\",\"password\":\"pass1234\"}");
        }
        AccountListActivity list = open(AccountListActivity.class, null);
        assertTrue(Steps.until(() -> rows(list) == 4));

        // The swipe menu of the first row, opened over a few frames, then its Delete
        SwipeMenuRecyclerView rows = list.findViewById(R.id.recyclerView);
        // The menu opens with an animation, so the row has to be drawn several times before its
        // Delete item is laid out.
        rows.smoothOpenRightMenu(0);
        Bitmap frame = Bitmap.createBitmap(rows.getWidth(), rows.getHeight(), Bitmap.Config.ARGB_8888);
        // The counter is a one-element array because the lambda below may only capture effectively
        // final locals.
        int[] frames = {0};
        Steps.until(() -> {
            rows.draw(new Canvas(frame));
            // Returns true on the 26th call, so until stops after 26 draws of the list.
            return ++frames[0] > 25;
        });
        Steps.clickText(rows.findViewHolderForAdapterPosition(0).itemView, "Delete");
        assertTrue(Steps.until(() -> accounts().size() == 3 && rows(list) == 3));
        assertFalse(Steps.texts(list).contains("room1"));

        // Delete several: the toolbar menu's third item, two rows checked by a tap, Delete
        Steps.click(list, R.id.iv_toolbar_right_title);
        // The pop-up menu is built lazily, so the test waits until its deletes entry is visible
        // before clicking it.
        assertTrue(Steps.until(() -> Steps.shows(list.titleMenuPop.getContentView(), list.getString(R.string.menu_deletes))));
        Steps.clickText(list.titleMenuPop.getContentView(), list.getString(R.string.menu_deletes));
        // In multi-select mode, clicking a row's name checks that row instead of opening it.
        Steps.clickText(rows, "room2");
        Steps.clickText(rows, "room4");
        Steps.click(list, R.id.tv_delete);
        assertTrue(Steps.until(() -> rows(list) == 1));
        // Only room3 is left, because room1 went by swipe and room2 and room4 in the batch delete.
        assertEquals("room3", CloudServer.str(accounts().get(0), "name"));
        assertTrue(Steps.texts(list).contains("room3"));
    }

    /** The account rows the list shows (each has its Top up button). */
    private static int rows(Activity list) {
        // Counts occurrences of the account_recharge text followed by a newline: text containing
        // it twice splits into 3 pieces, giving 2 rows. The limit of -1 keeps a trailing empty
        // piece, so an occurrence at the very end still counts.
        return Steps.texts(list).split(list.getString(R.string.account_recharge) + "\n", -1).length - 1;
    }

    /** Clicks the view that shows the text, or the clickable view that holds it. */
}
