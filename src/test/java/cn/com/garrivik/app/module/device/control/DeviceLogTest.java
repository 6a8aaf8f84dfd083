/*
 * Writes two log entries with the same type and time but different MACs, status and IPs, then
 * opens the log screen for the first MAC with device_type 0. The test checks that only that MAC's
 * IP line shows, under the "History" heading.
 */
package cn.com.garrivik.app.module.device.control;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.Steps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A device's log lists that device's entries (read from "list") under their day heading. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLogTest extends CloudTest {

    @Before
    public void logIn() throws Exception {
        DeviceSteps.logIn(server);
    }

    @Test
    public void anApsLogListsItsOwnEntries() {
        server.console("POST", "/vsm/v1/logs", "{\"mac\":\"00:11:22:33:44:55\",\"type\":2,\"time\":1767225600,\"msg\":{\"status\":3,\"ip\":\"192.168.1.20\"}}");
        server.console("POST", "/vsm/v1/logs", "{\"mac\":\"00:11:22:33:44:66\",\"type\":2,\"time\":1767225600,\"msg\":{\"status\":4,\"ip\":\"192.168.1.30\"}}");
        // The MAC extra selects whose entries are read; the second MAC's IP must not appear.
        Intent open = new Intent().putExtra("mac", "00:11:22:33:44:55").putExtra("device_type", 0);
        Activity log = Robolectric.buildActivity(DeviceLogActivity.class, open).setup().get();
        // The log loads asynchronously, so the test waits for the first entry; the two checks
        // after it read the settled screen.
        assertTrue(Steps.until(() -> Steps.texts(log).contains("IP: 192.168.1.20")));
        assertTrue(Steps.texts(log).contains("History"));
        assertFalse(Steps.texts(log).contains("192.168.1.30"));
    }
}
