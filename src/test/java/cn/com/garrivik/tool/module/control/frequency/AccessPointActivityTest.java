/*
 * Reaches AccessPointActivity through DeviceFrequencyActivity's signal-list button, with scan
 * results loaded into the WifiManager shadow. MyWifiManager's singleton is reset first so that it
 * reads this test's application. The live channel scan is built, its button click is captured as
 * the next started intent, and that intent builds the list. The list text is polled until vendors
 * appear, compared whole, and then the Office group is opened; the channel scan's controller is
 * destroyed at the end.
 */
package cn.com.garrivik.tool.module.control.frequency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.tool.manager.MyWifiManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowScanResult;

/**
 * The channel scan's access-point list on what the phone's radio reports: strongest first, one row
 * per SSID or a group that opens to its access points, each with the vendor of its BSSID.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessPointActivityTest {

    private static ScanResult ap(String ssid, String bssid, int frequency, int level) {
        return ShadowScanResult.newInstance(ssid, bssid, "[ESS]", level, frequency);
    }

    @Test
    public void accessPointsAreGroupedBySsidWithTheirVendors() throws Exception {
        // MyWifiManager keeps the WifiManager of the first application it met
        java.lang.reflect.Field instance = MyWifiManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The singleton is cleared before any screen is built, so it is created again on this
        // test's application.
        instance.set(null, null);
        // The results are given out of level order, so the expected text below shows the list's
        // own sorting: Office -45, Cafe -70, Printer -85.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                ap("Cafe", "28:cf:e9:aa:bb:cc", 2437, -70), ap("Office", "00:e0:fc:11:22:44", 5180, -60),
                ap("Printer", "02:42:ac:11:00:02", 2412, -85), ap("Office", "00:e0:fc:11:22:33", 2412, -45)));

        // Passing false for device_frequency_is_history selects the live scan rather than a saved
        // record.
        ActivityController<DeviceFrequencyActivity> live = Robolectric.buildActivity(DeviceFrequencyActivity.class,
                new Intent().putExtra("device_frequency_is_history", false)).setup();
        Activity scan = live.get();
        Steps.click(scan, R.id.bt_signal_list);
        // The list is built from the intent the channel scan started, so everything that intent
        // carries reaches it.
        Activity list = Robolectric.buildActivity(AccessPointActivity.class, Steps.nextActivity(scan)).setup().get();
        // the vendor table fills a second after the tool database is made; the channel scan's
        // rounds go on under the list, which shows each
        assertTrue(Steps.texts(list), Steps.until(() -> Steps.texts(list).contains("Apple, Inc.")));
        // The group row shows its strongest member; 2412 MHz shows as CH.1 and 2437 MHz as CH.6,
        // and Printer's vendor line is empty.
        assertEquals("Access points\n"
                + "Office\nHUAWEI TECHNOLOGIES CO.,LTD\n00:e0:fc:11:22:33\n-45 dbm\nCH.1\n"
                + "Cafe\nApple, Inc.\n28:cf:e9:aa:bb:cc\n-70 dbm\nCH.6\n"
                + "Printer\n\n02:42:ac:11:00:02\n-85 dbm\nCH.1\n", Steps.texts(list));

        // the Office group opens to its two access points
        Steps.clickText(list, "Office");
        // Once opened, the group row is followed by both members strongest first, with 5180 MHz as
        // CH.36, and Cafe comes after the group.
        assertTrue(Steps.texts(list), Steps.until(() -> Steps.texts(list).contains(
                "Office\nHUAWEI TECHNOLOGIES CO.,LTD\n00:e0:fc:11:22:33\n-45 dbm\nCH.1\n"
                + "HUAWEI TECHNOLOGIES CO.,LTD\n00:e0:fc:11:22:33\n-45 dbm\nCH.1\n"
                + "HUAWEI TECHNOLOGIES CO.,LTD\n00:e0:fc:11:22:44\n-60 dbm\nCH.36\n"
                + "Cafe\n")));
        // leaving the channel scan stops its timer, whose scans would reach the next test's radio
        live.pause().stop().destroy();
    }
}
