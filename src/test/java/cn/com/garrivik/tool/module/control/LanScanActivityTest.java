/*
 * Runs LanScanActivity over a Wi-Fi lease set on the WifiManager shadow and an ARP table read from
 * a file under stubs. It waits until the progress bar reaches 100 and the adapter holds five
 * hosts. It then binds every row itself and collects the texts in a sorted set, so the result does
 * not depend on the order in which hosts were added.
 */
package cn.com.garrivik.tool.module.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;

import cn.com.garrivik.app.Steps;
import cn.com.garrivik.tool.R;
import cn.com.garrivik.tool.helper.lanscan.HardwareAddress;
import cn.yw.library.helper.SPHelper;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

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
        // DhcpInfo stores addresses as little-endian ints. Because << binds tighter than |, this
        // is 0x0200007F, whose bytes read 127, 0, 0, 2.
        lease.ipAddress = 127 | 2 << 24;
        // Also little-endian: the bytes are 255, 255, 255, 0, a /24 mask.
        lease.netmask = 0x00FFFFFF;
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setDhcpInfo(lease);
        // The path is made absolute from the working directory, so the test must run where
        // stubs/server/stub/lan/arp resolves; it is saved under ARP_TABLE_KEY for the scan to pick
        // up.
        SPHelper.saveStringData(HardwareAddress.ARP_TABLE_KEY, new File("stubs/server/stub/lan/arp").getAbsolutePath());

        Activity a = Robolectric.buildActivity(LanScanActivity.class).setup().get();
        ProgressBar progress = a.findViewById(R.id.progress_scan_rate);
        RecyclerView list = a.findViewById(R.id.recycler_host);
        // The wait ends only when the scan reports full progress and the adapter holds the five
        // hosts checked below.
        assertTrue(Steps.until(() -> progress.getProgress() == 100 && list.getAdapter().getItemCount() == 5));
        // the rows as the list binds them (address, MAC, vendor): the hosts with a complete ARP
        // entry, not the incomplete 127.0.0.20 nor the others that answered
        Set<String> rows = new TreeSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A new holder per row, bound by hand, gives each row's text whether or not the
            // RecyclerView has laid that row out.
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            rows.add(Steps.texts(row.itemView).replace('\n', ' ').trim());
        }
        assertEquals("[127.0.0.1 00:e0:fc:12:34:56 HUAWEI TECHNOLOGIES CO.,LTD, "
                + "127.0.0.30 f4:ec:38:44:55:66 TP-LINK TECHNOLOGIES CO.,LTD., "
                // a prefix that oui.txt does not list
                + "127.0.0.40 02:42:ac:11:00:02 NA, "
                + "127.0.0.5 00:03:93:0a:0b:0c Apple, Inc., "
                + "127.0.0.9 b8:27:eb:01:02:03 Raspberry Pi Foundation]", rows.toString());
    }
}
