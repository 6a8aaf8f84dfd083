/*
 * Checks that a maintenance request built on StartOperationActivity reaches the server as one
 * event carrying the chosen box, host, command and contact. Logging in on screen must first store
 * the maintenance token, and only then does the console seed one record of each kind. The pick
 * helper opens each row's picker from the intent the form starts, chooses a record by its shown
 * text and returns with the toolbar save. The test then saves the form and reads the created event
 * back from the server's events collection.
 */
package cn.com.garrivik.app.module.temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.app.config.Constant;
import cn.yw.library.helper.SPHelper;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.cloud.CloudServer;

/**
 * A maintenance request: log in gets the maintenance services' token; the box, host, command and
 * contact pickers list what the service holds with it; Save creates the request and binds its hosts,
 * commands and support contacts, then the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class StartOperationActivityTest extends CloudTest {

    /** Opens the picker of the row, picks the record that shows the text and saves. */
    @SuppressWarnings("unchecked")
    private static void pick(Activity start, int row, String text) throws Exception {
        Steps.click(start, row);
        Intent next = Steps.nextActivity(start);
        // The picker class is known only from the started intent, so it is loaded by name and
        // built with that intent, keeping the extras the form passed.
        Activity picker = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        // The text is the assertion message, so a failure names the record that never appeared.
        assertTrue(text, Steps.until(() -> Steps.texts(picker).contains(text)));
        Steps.clickText(picker, text);
        // On the picker the toolbar's right title is its save.
        Steps.click(picker, R.id.tv_toolbar_right_title);
        // The form shows the picked text only after the picker reports back, so it is awaited.
        assertTrue(Steps.until(() -> Steps.texts(start).contains(text)));
    }

    @Test
    public void requestIsCreatedWithWhatWasPicked() throws Exception {
        Steps.logInOnScreen(server, "ann@example.com");
        // The pickers list what the maintenance service holds, so nothing is seeded or opened
        // until its token is stored.
        assertTrue(Steps.until(() -> SPHelper.getStringData(Constant.APP_UA_001_TOKEN, null) != null));
        server.console("POST", "/iteam/v2/boxes", "{\"id\":\"301\",\"name\":\"Office box\",\"mac\":\"A4:5E:60:0B:00:01\"}");
        server.console("POST", "/iteam/v2/hosts", "{\"id\":\"401\",\"name\":\"Web server\",\"mac\":\"52:54:00:12:34:56\"}");
        // The command id is a number here and stays a number in the event's commands array, while
        // box and host ids are strings.
        server.console("POST", "/iteam/v2/commands", "{\"id\":501,\"name\":\"shutdown\"}");
        server.console("POST", "/iteam/v2/contacts", "{\"contact_user_id\":\"2001\",\"name\":\"Li Lei\"}");

        Activity start = Robolectric.buildActivity(StartOperationActivity.class).setup().get();
        Steps.type(start, R.id.et_name, "Web server down");
        Steps.type(start, R.id.et_desc, "It stopped answering at noon.");
        pick(start, R.id.rl_host, "Web server");
        pick(start, R.id.rl_box, "Office box");
        // The command picker's row text holds the seeded command's name within a longer label, and
        // that full label is what is picked.
        pick(start, R.id.rl_limit, "禁止shutdown指令");
        pick(start, R.id.rl_support, "Li Lei");
        // The same toolbar id is the form's Save.
        Steps.click(start, R.id.tv_toolbar_right_title);

        assertTrue(Steps.until(start::isFinishing));
        // The toast is read right after the screen finishes and must be the app's fixed
        // confirmation text.
        assertEquals("运维已创建", ShadowToast.getTextOfLatestToast());
        JsonObject event = server.collections.get("/iteam/v2/events").get(0);
        assertEquals("301", CloudServer.str(event, "box_id"));
        // Hosts are sent as a list of ids, one per picked host: here ["401"].
        assertEquals("[\"401\"]", event.get("ci_ids").toString());
        // Each picked command goes with its numeric id and is_permit set to 1.
        assertEquals("[{\"id\":501,\"is_permit\":1}]", event.get("commands").toString());
        // The contact's contact_user_id becomes id, with is_join_chat set to 1.
        assertEquals("[{\"id\":\"2001\",\"is_join_chat\":1}]", event.get("users").toString());
    }
}
