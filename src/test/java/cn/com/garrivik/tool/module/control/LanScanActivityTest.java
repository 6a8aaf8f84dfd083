package cn.com.garrivik.tool.module.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.widget.ProgressBar;

import cn.com.garrivik.app.Steps;
import cn.com.garrivik.tool.R;
import cn.com.garrivik.tool.helper.lanscan.HardwareAddress;
import cn.yw.library.helper.SPHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * LAN scan of the Wi-Fi network 127.0.0.0/24 (the phone's DHCP lease 127.0.0.2) with the stand-in
 * ARP table: the hosts with a complete entry are listed with the vendor of their MAC prefix.
 */
@RunWith(RobolectricTestRunner.class)
public class LanScanActivityTest {

    @Test
    public void scanListsTheArpTablesHostsWithTheirVendors() {
        DhcpInfo lease = new DhcpInfo();
        lease.ipAddress = 127 | 2 << 24;
        lease.netmask = 0x00FFFFFF;
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setDhcpInfo(lease);
        SPHelper.saveStringData(HardwareAddress.ARP_TABLE_KEY, new File("stubs/server/stub/lan/arp").getAbsolutePath());

        Activity a = Robolectric.buildActivity(LanScanActivity.class).setup().get();
        ProgressBar progress = a.findViewById(R.id.progress_scan_rate);
        assertTrue(Steps.until(() -> progress.getProgress() == 100 && Steps.texts(a).contains("127.0.0.30")));
        String texts = Steps.texts(a);
        assertTrue(texts, texts.contains("127.0.0.1\n00:e0:fc:12:34:56\nHUAWEI TECHNOLOGIES CO.,LTD\n"));
        assertTrue(texts, texts.contains("127.0.0.5\n00:03:93:0a:0b:0c\nApple, Inc.\n"));
        assertTrue(texts, texts.contains("127.0.0.9\nb8:27:eb:01:02:03\nRaspberry Pi Foundation\n"));
        assertTrue(texts, texts.contains("127.0.0.30\nf4:ec:38:44:55:66\nTP-LINK TECHNOLOGIES CO.,LTD.\n"));
        // a prefix that oui.txt does not list
        assertTrue(texts, texts.contains("127.0.0.40\n02:42:ac:11:00:02\nNA\n"));
        // the incomplete entry and the hosts without an entry are not listed
        assertFalse(texts, texts.contains("127.0.0.20"));
        assertEquals(texts, 5, texts.split("\n127\\.0\\.0\\.").length - 1);
    }
}
