/*
 * Exercises FindApActivity against Robolectric's WifiManager shadow. Each test loads scan results
 * into the shadow, builds the screen, and polls its visible text with Steps.until until the
 * asynchronous scan, grouping and vendor lookup have rendered. setUp clears three singletons by
 * reflection so every test starts on its own application and tool database, then keeps the radio
 * shadow that tests refill between scans. Each test ends by destroying the screen, because its
 * periodic scans would otherwise keep running and writing to the database during later tests.
 */
package cn.com.garrivik.tool.module.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import cn.com.garrivik.app.Steps;
import cn.com.garrivik.tool.manager.MyWifiManager;
import cn.com.garrivik.tool.model.db.helper.DbMacVendorHelper;
import cn.com.garrivik.tool.model.db.manager.DbToolManager;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * Find AP on what the phone's radio reports: strongest first, one row per SSID or a group that
 * opens to its access points, each with the vendor of its BSSID; the next scan shows new levels.
 */
@RunWith(RobolectricTestRunner.class)
public class FindApActivityTest {

    /**
     * Shadow of the application's WifiManager; calling setScanResults on it changes what the
     * screen's next scan reads.
     */
    private ShadowWifiManager radio;

    @Before
    public void setUp() throws Exception {
        // A fresh start of the app: MyWifiManager and the tool database (whose vendor table fills a
        // second after it is made) keep what the first application of this JVM gave them.
        for (Class<?> c : new Class<?>[]{MyWifiManager.class, DbToolManager.class, DbMacVendorHelper.class}) {
            // Each of the three classes must declare a static field named exactly instance;
            // otherwise getDeclaredField throws and setUp fails.
            java.lang.reflect.Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Re-initialised after the reset so the database is made on this test's application; its
        // vendor table fills asynchronously, which is why the tests wait for a vendor name.
        DbToolManager.init(RuntimeEnvironment.getApplication());
        // Taken after the reset, from the same system service the screen's scans read.
        radio = shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE));
    }

    private static ScanResult ap(String ssid, String bssid, int frequency, int level) {
        // Every access point shares one capabilities string; ShadowScanResult.newInstance takes
        // level before frequency, the reverse of this helper's parameter order.
        return ShadowScanResult.newInstance(ssid, bssid, "[WPA2-PSK-CCMP][ESS]", level, frequency);
    }

    @Test
    public void accessPointsAreGroupedBySsidStrongestFirstWithVendors() {
        // Office has two BSSIDs, at -45 on 2412 MHz and at -60 on 5180 MHz. The group row shows
        // its strongest member, and rows sort by level: Office -45, Cafe -70, Printer -85.
        radio.setScanResults(Arrays.asList(ap("Cafe", "28:cf:e9:aa:bb:cc", 2437, -70),
                ap("Office", "00:e0:fc:11:22:44", 5180, -60), ap("Office", "00:e0:fc:11:22:33", 2412, -45),
                ap("Printer", "02:42:ac:11:00:02", 2412, -85)));
        org.robolectric.android.controller.ActivityController<FindApActivity> screen = Robolectric.buildActivity(FindApActivity.class).setup();
        Activity a = screen.get();
        // Waiting for the Cafe vendor ensures the asynchronously filled vendor table has been read
        // before the whole text is compared.
        assertTrue(Steps.until(() -> Steps.texts(a).contains("Apple, Inc.")));
        // Channels follow from frequency: 2412 MHz is CH.1 and 2437 MHz is CH.6. The Printer row's
        // vendor line is empty, and every "5G" line is stripped so the comparison ignores the band
        // label.
        assertEquals("Find AP\n"
                + "Office\nHUAWEI TECHNOLOGIES CO.,LTD\n00:e0:fc:11:22:33\n-45 dbm\nCH.1\n"
                + "Cafe\nApple, Inc.\n28:cf:e9:aa:bb:cc\n-70 dbm\nCH.6\n"
                + "Printer\n\n02:42:ac:11:00:02\n-85 dbm\nCH.1\n", Steps.texts(a).replace("5G\n", ""));

        // a tap on the Office group opens it
        ((android.view.View) a.findViewById(cn.com.garrivik.tool.R.id.tv_name).getParent().getParent()).performClick();
        // The opened group lists its second access point, where 5180 MHz shows as CH.36.
        assertTrue(Steps.until(() -> Steps.texts(a).contains("00:e0:fc:11:22:44\n-60 dbm\nCH.36\n")));

        // Cafe comes closer: the next scan (5 s after the last) lists it first
        radio.setScanResults(Arrays.asList(ap("Cafe", "28:cf:e9:aa:bb:cc", 2437, -40),
                ap("Office", "00:e0:fc:11:22:44", 5180, -60), ap("Office", "00:e0:fc:11:22:33", 2412, -45)));
        // Only Cafe's level changes, to -40, which beats Office's -45 and moves Cafe to the top;
        // until() must last longer than the wait for the next scan.
        assertTrue(Steps.until(() -> Steps.texts(a).startsWith("Find AP\nCafe\nApple, Inc.\n28:cf:e9:aa:bb:cc\n-40 dbm\n")));
        // leaving the screen stops its scans, which would go on saving into the tool database
        screen.pause().stop().destroy();
    }

    @Test
    public void hiddenNetworksBesideANamedGroupStillRefresh() {
        // the Office group and two access points that hide their SSID (the radio reports none)
        radio.setScanResults(Arrays.asList(ap("Office", "00:e0:fc:11:22:33", 2412, -45),
                ap("Office", "00:e0:fc:11:22:44", 5180, -60), ap(null, "02:42:ac:11:00:02", 2437, -70),
                ap(null, "02:42:ac:11:00:03", 2462, -80)));
        org.robolectric.android.controller.ActivityController<FindApActivity> screen = Robolectric.buildActivity(FindApActivity.class).setup();
        Activity a = screen.get();
        // Both access points report no SSID, and their rows show N/A in place of a name.
        assertTrue(Steps.until(() -> Steps.texts(a).contains("N/A\n")));

        // the hidden network comes closer: the next scan shows its new level
        radio.setScanResults(Arrays.asList(ap("Office", "00:e0:fc:11:22:33", 2412, -45),
                ap("Office", "00:e0:fc:11:22:44", 5180, -60), ap(null, "02:42:ac:11:00:02", 2437, -50),
                ap(null, "02:42:ac:11:00:03", 2462, -80)));
        // The first hidden network going from -70 to -50 proves the hidden rows are refreshed from
        // the new scan rather than kept, even with a named group beside them.
        assertTrue(Steps.until(() -> Steps.texts(a).contains("02:42:ac:11:00:02\n-50 dbm\n")));
        screen.pause().stop().destroy();
    }

    @Test
    public void scansGoOnWhenTheUserComesBackToTheScreen() {
        radio.setScanResults(Arrays.asList(ap("Cafe", "28:cf:e9:aa:bb:cc", 2437, -70)));
        org.robolectric.android.controller.ActivityController<FindApActivity> screen = Robolectric.buildActivity(FindApActivity.class).setup();
        Activity a = screen.get();
        assertTrue(Steps.until(() -> Steps.texts(a).contains("-70 dbm\n")));

        // the user presses home and comes back: the scans go on and show Cafe's new level
        screen.pause().stop().restart().start().resume();
        radio.setScanResults(Arrays.asList(ap("Cafe", "28:cf:e9:aa:bb:cc", 2437, -40)));
        // A level seen only after the return shows that the scans run again once the screen comes
        // back.
        assertTrue(Steps.until(() -> Steps.texts(a).contains("-40 dbm\n")));
        screen.pause().stop().destroy();
    }
}
