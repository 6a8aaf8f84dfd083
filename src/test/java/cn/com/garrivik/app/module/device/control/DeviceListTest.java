/*
 * Drives the device list screen against CloudServer through one AP and one gateway. Setup logs in,
 * writes a factory record for each device and registers each through the app's own services. The
 * test renames and deletes the AP on the first tab, then switches to the gateway tab and repeats.
 * renameThenDelete waits for the row, uses the swipe menu of row 0, fills and confirms the rename
 * dialog, and waits for the server record to carry the new name. It then deletes through a second
 * dialog and waits for the collection to empty.
 */
package cn.com.garrivik.app.module.device.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import cn.com.garrivik.app.AppLauncher;
import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.cloud.CloudServer;

/**
 * The device list's swipe menus: an AP and a gateway renamed and deleted, each on the record of its
 * own kind (gateways by {"macs":[...]}).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest extends CloudTest {

    @Before
    public void logIn() throws Exception {
        DeviceSteps.logIn(server);
        // Factory records are written first and registration follows; the AP ends up in the aps
        // collection and the gateway in acs, as the kinds passed below show.
        DeviceSteps.made(server, "GV01A2B3C4D5", "00:11:22:33:44:55", "001", "GV-AP200", null);
        DeviceSteps.made(server, "GV02B3C4D5E6", "00:11:22:33:44:66", "002", "GV-GW500", null);
        // true registers through the AP service and false through the gateway service, as
        // DeviceSteps.add branches.
        DeviceSteps.add(true, "00:11:22:33:44:55", "Lobby AP");
        DeviceSteps.add(false, "00:11:22:33:44:66", "Core gateway");
    }

    /** The list of the page on screen. */
    private static SwipeMenuRecyclerView shownList(Activity a) {
        // Climbs from every touchable view to its enclosing SwipeMenuRecyclerView and returns the
        // first one with a visible rect, so a list on a hidden tab is passed over.
        for (View v : a.getWindow().getDecorView().getTouchables()) {
            while (v != null && !(v instanceof SwipeMenuRecyclerView)) {
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
            if (v != null && v.getGlobalVisibleRect(new Rect())) {
                return (SwipeMenuRecyclerView) v;
            }
        }
        // Reached when no touchable view sits inside a visible list, for example while the list
        // has no rows yet.
        throw new IllegalStateException("no list on screen");
    }

    private void renameThenDelete(Activity a, String name, String rename, String kind) {
        // The row must be on screen before the swipe, because the swipe acts on position 0 of the
        // shown list.
        assertTrue(name, Steps.until(() -> Steps.texts(a).contains(name)));
        AppLauncher.swipe(shownList(a), 0, "Rename");
        assertTrue(Steps.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_dialog_input)).setText(rename);
        d.findViewById(R.id.tv_dialog_confirm).performClick();
        // Reads the first record of the kind's collection, so each collection must hold only the
        // device seeded in logIn.
        assertTrue(rename, Steps.until(() -> rename.equals(CloudServer.str(server.collections.get(kind).get(0), "name"))));
        // the rename ends when the app closes its dialog: the list under it takes no swipe before
        Steps.uncovered(a);

        // The same row 0 is swiped again; it is the renamed device.
        AppLauncher.swipe(shownList(a), 0, "Delete");
        // d is the rename dialog, so a different dialog that is showing must be the delete
        // confirmation.
        assertTrue(Steps.until(() -> ShadowDialog.getLatestDialog() != d && ShadowDialog.getLatestDialog().isShowing()));
        DeviceSteps.dialog("OK");
        // The list is fetched once and polled with isEmpty until the delete has emptied it.
        List<?> left = server.collections.get(kind);
        assertTrue(Steps.until(left::isEmpty));
    }

    @Test
    public void anApAndAGatewayAreRenamedAndDeletedFromTheirSwipeMenus() {
        Activity a = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        renameThenDelete(a, "Lobby AP", "Hall AP", "/assets/v1/aps");
        // The gateway tab's list becomes the visible one, so shownList picks it.
        Steps.click(a, R.id.tv_gateway);
        renameThenDelete(a, "Core gateway", "Edge gateway", "/assets/v1/acs");
        // Deleting the gateway never creates a VSM collection on the server.
        assertNull(server.collections.get("/vsm/v1/vsms"));
        assertEquals(0, server.collections.get("/assets/v1/acs").size());
    }
}
