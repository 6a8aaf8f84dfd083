package cn.com.garrivik.app.module.device.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.com.garrivik.app.AppLauncher;
import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.cloud.CloudServer;
import stub.ssh.SshHost;

/**
 * A gateway brought online over its console by DHCP: the app sets the VSM up, points it at the
 * control server and reboots it; the VSM tells the cloud it is online and answers the app's ping. A
 * static address typed in is the one it takes.
 */
@RunWith(RobolectricTestRunner.class)
public class VsmOnlineTest extends CloudTest {

    private SshHost vsm;

    @Before
    public void logIn() throws Exception {
        DeviceSteps.logIn(server);
        DeviceSteps.made(server, "GV02B3C4D5E6", "00:11:22:33:44:66", "002", "VSM800", null);
        DeviceSteps.add(false, "00:11:22:33:44:66", "Core gateway");
        vsm = AppLauncher.startVsm(server, "{\"mac\":\"00:11:22:33:44:66\",\"sn\":\"GV02B3C4D5E6\","
                + "\"line\":{\"mode\":\"dhcp\",\"ip\":\"10.20.0.8\",\"netmask\":\"255.255.255.0\"}}");
    }

    @After
    public void stopServers() throws Exception {
        vsm.stop();
    }

    @Test
    public void aGatewaySetUpByDhcpAndRebootedIsOnline() throws Exception {
        Activity second = Robolectric.buildActivity(VsmOnlineSecondActivity.class, new Intent().putExtra("vsm_mac", "00:11:22:33:44:66")).setup().get();
        Activity setting = settings(second, "DHCP (automatic)");
        Steps.click(setting, R.id.bt_finish);

        online(second);
        assertEquals("3", CloudServer.str(CloudServer.find(server.collections.get("/assets/v1/acs"), "00:11:22:33:44:66"), "status"));
    }

    @Test
    public void aGatewaySetUpWithAStaticAddressTakesTheTypedOne() throws Exception {
        vsm.stop();
        vsm = AppLauncher.startVsm(server, "{\"mac\":\"00:11:22:33:44:66\",\"sn\":\"GV02B3C4D5E6\","
                + "\"line\":{\"mode\":\"static\",\"gateway\":\"10.30.0.1\"}}");
        Activity second = Robolectric.buildActivity(VsmOnlineSecondActivity.class, new Intent().putExtra("vsm_mac", "00:11:22:33:44:66")).setup().get();
        Activity setting = settings(second, "Static IP");
        Steps.type(setting, R.id.et_static_name, "10.30.0.9");
        Steps.type(setting, R.id.et_static_psw, "10.30.0.1");
        Steps.click(setting, R.id.bt_finish);

        online(second);
        assertEquals("10.30.0.9", CloudServer.str(CloudServer.find(server.collections.get("/assets/v1/acs"), "00:11:22:33:44:66"), "priv_ip"));
    }

    /** The settings screen, once the app is on the VSM's console, with the way to the line picked. */
    private static Activity settings(Activity second, String line) throws Exception {
        Steps.click(second, R.id.bt_nextStep);
        assertTrue(Steps.until(() -> ShadowDialog.getLatestDialog() != null));
        DeviceSteps.dialog("OK");
        Activity setting = DeviceSteps.next(second);
        Steps.clickText(setting, line);
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        return setting;
    }

    /** Waits until the VSM, set up and rebooted, answers the app's ping. */
    private static void online(Activity second) {
        assertTrue(Steps.until(() -> Steps.texts(second).contains("正在重启设备..")));
        // the app gives the VSM 11 s to go down before it pings it: the clock runs faster here
        assertTrue(Steps.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return Steps.texts(second).contains("设备已上线");
        }));
    }
}
