/*
 * Walks the gateway online flow against CloudServer and an SshHost started by AppLauncher.startVsm
 * with the gateway's MAC, serial and a DHCP line. The second screen's Next brings up a dialog to
 * confirm, then the settings screen takes the DHCP choice and Finish. The test waits for the
 * reboot text and then the online text while advancing the main looper's clock. It ends by
 * requiring the gateway's acs record to show status "3". The SSH host is started before each test
 * and stopped after it.
 */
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
 * control server and reboots it; the VSM tells the cloud it is online and answers the app's ping.
 */
@RunWith(RobolectricTestRunner.class)
public class VsmOnlineTest extends CloudTest {

    private SshHost vsm;

    @Before
    public void logIn() throws Exception {
        DeviceSteps.logIn(server);
        DeviceSteps.made(server, "GV02B3C4D5E6", "00:11:22:33:44:66", "002", "VSM800", null);
        DeviceSteps.add(false, "00:11:22:33:44:66", "Core gateway");
        // The MAC and serial match the factory record and registration above; the line section
        // tells the host it runs DHCP.
        vsm = AppLauncher.startVsm(server, "{\"mac\":\"00:11:22:33:44:66\",\"sn\":\"GV02B3C4D5E6\","
                + "\"line\":{\"mode\":\"dhcp\",\"ip\":\"10.20.0.8\",\"netmask\":\"255.255.255.0\"}}");
    }

    @After
    public void stopServers() throws Exception {
        // Stops the host started in logIn, so each test starts its own.
        vsm.stop();
    }

    @Test
    public void aGatewaySetUpByDhcpAndRebootedIsOnline() throws Exception {
        Activity second = Robolectric.buildActivity(VsmOnlineSecondActivity.class, new Intent().putExtra("vsm_mac", "00:11:22:33:44:66")).setup().get();
        Steps.click(second, R.id.bt_nextStep);
        // Next first raises a dialog, which must be confirmed before the settings screen starts.
        assertTrue(Steps.until(() -> ShadowDialog.getLatestDialog() != null));
        DeviceSteps.dialog("OK");
        Activity setting = DeviceSteps.next(second);
        Steps.clickText(setting, "DHCP (automatic)");
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        Steps.click(setting, R.id.bt_finish);

        assertTrue(Steps.until(() -> Steps.texts(second).contains("正在重启设备..")));
        // the app gives the VSM 11 s to go down before it pings it: the clock runs faster here
        assertTrue(Steps.until(() -> {
            // Each poll moves the main looper's clock 500 ms, so the 11 s delay before the ping is
            // covered after about 22 polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return Steps.texts(second).contains("设备已上线");
        }));
        // The acs record is found here by the MAC with colons; its status must read "3" once the
        // VSM has reported online.
        assertEquals("3", CloudServer.str(CloudServer.find(server.collections.get("/assets/v1/acs"), "00:11:22:33:44:66"), "status"));
    }
}
