/*
 * Both tests seed a VSM800 gateway whose physicals list eth0 as WAN and eth1 as LAN, plus two
 * subnets, Office LAN and Lab LAN. The first test waits for the detail's tracking switch to show
 * the loaded state, then ticks one subnet on the edit screen. It checks that the detail lists only
 * that subnet and that eth1 on the server gained no by_ip. The second test fills the subnet list's
 * add dialog and checks that the new row appears as name, newline, address/mask.
 */
package cn.com.garrivik.app.module.device.control;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;
import cn.yw.library.widget.SwitchButton;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.cloud.CloudServer;

/**
 * A gateway's VSM detail: a subnet ticked on the subnet screen is applied and the detail shows it,
 * and not the subnets of others; the port switch shows the loaded state without saving it. A subnet
 * made and applied on the subnet list joins that list.
 */
@RunWith(RobolectricTestRunner.class)
public class VsmInfoTest extends CloudTest {

    @Before
    public void logIn() throws Exception {
        DeviceSteps.logIn(server);
        // Tracking is 1 on eth0 and 2 on eth1. The switch check and the eth1 lookup below rest on
        // this list's order and values.
        DeviceSteps.made(server, "GV02B3C4D5E6", "00:11:22:33:44:66", "002", "VSM800",
                "\"physicals\":{\"lists\":[{\"ifname\":\"eth0\",\"is_wan\":1,\"tracking\":1},{\"ifname\":\"eth1\",\"is_wan\":0,\"tracking\":2}]}");
        DeviceSteps.add(false, "00:11:22:33:44:66", "Core gateway");
        // Two subnets are seeded so that the detail can be shown to list the ticked one and not
        // the other.
        server.console("POST", "/vsm/v1/subnets", "{\"name\":\"Office LAN\",\"ip\":{\"addr\":\"192.168.10.1\",\"netmask\":24}}");
        server.console("POST", "/vsm/v1/subnets", "{\"name\":\"Lab LAN\",\"ip\":{\"addr\":\"192.168.20.1\",\"netmask\":24}}");
    }

    @Test
    public void aSubnetTickedIsAppliedAndShownAndTheLoadedSwitchSavesNothing() throws Exception {
        Activity vsm = Robolectric.buildActivity(VsmInfoActivity.class, new Intent().putExtra("mac", "00:11:22:33:44:66")).setup().get();
        // The switch is never clicked. Its checked state comes only from the loaded physicals, so
        // any save of ports here would come from code setting it.
        assertTrue(Steps.until(() -> vsm.findViewById(R.id.switch_tracking) != null
                && ((SwitchButton) vsm.findViewById(R.id.switch_tracking)).isChecked()));
        Steps.click(vsm, R.id.tv_edit_subnet);
        Activity edit = DeviceSteps.next(vsm);
        assertTrue(Steps.until(() -> Steps.texts(edit).contains("Lab LAN")));
        Steps.clickText(edit, "Office LAN");
        Steps.click(edit, R.id.tv_toolbar_right_title);

        assertTrue(Steps.until(() -> Steps.texts(vsm).contains("Office LAN")));
        assertFalse(Steps.texts(vsm).contains("Lab LAN"));
        // Index 1 of lists is eth1, per the seeded physicals, and the record is found by the
        // colon-free MAC.
        JsonObject eth1 = CloudServer.find(server.collections.get("/assets/v1/acs"), "001122334466")
                .getAsJsonObject("physicals").getAsJsonArray("lists").get(1).getAsJsonObject();
        assertFalse("a switch set from code saved the ports", eth1.has("by_ip"));
    }

    @Test
    public void aSubnetMadeAndAppliedFromTheSubnetListJoinsTheList() {
        Activity list = Robolectric.buildActivity(SubNetListActivity.class, new Intent().putExtra("vsm_mac", "00:11:22:33:44:66")).setup().get();
        Steps.click(list, R.id.tv_toolbar_right_title);
        assertTrue(Steps.until(() -> ShadowDialog.getLatestDialog() != null));
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_name)).setText("Guest LAN");
        ((EditText) add.findViewById(R.id.et_ip)).setText("192.168.30.1");
        ((EditText) add.findViewById(R.id.et_mask)).setText("24");
        add.findViewById(R.id.tv_dialog_confirm).performClick();
        assertTrue(Steps.until(() -> Steps.texts(list).contains("Guest LAN\n192.168.30.1/24")));
    }
}
