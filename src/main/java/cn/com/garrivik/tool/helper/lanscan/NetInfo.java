/*
 * Reads a snapshot of the device's IPv4 settings when constructed. It uses the Wi-Fi DHCP values
 * when the lease has an address. Otherwise only ip is taken from the network interfaces, and
 * netmask and gateway stay at NOIP. The static helpers convert between dotted text and the
 * unsigned 32-bit number used for address arithmetic.
 */
package cn.com.garrivik.tool.helper.lanscan;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 当前网络信息: the device's IPv4 address, netmask and gateway, read from the Wi-Fi DHCP lease;
 * without Wi-Fi the address of the first up, non-loopback interface is used.
 */
public class NetInfo {

    /**
     * The value of every field that could not be read.
     */
    public static final String NOIP = "0.0.0.0";

    public String ip = NOIP;
    public String netmask = NOIP;
    public String gatewayIp = NOIP;

    public NetInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifiManager == null ? null : wifiManager.getDhcpInfo();
        // ipAddress 0 means there is no usable lease, so the interface list is used instead.
        if (dhcp != null && dhcp.ipAddress != 0) {
            ip = getIpFromIntSigned(dhcp.ipAddress);
            netmask = getIpFromIntSigned(dhcp.netmask);
            gatewayIp = getIpFromIntSigned(dhcp.gateway);
        } else {
            readInterfaceIp();
        }
    }

    private void readInterfaceIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Down and loopback interfaces are skipped. The first IPv4 address wins, in
                // whatever order the system lists the interfaces.
                if (!ni.isUp() || ni.isLoopback()) continue;
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        // Returning here leaves netmask and gateway at NOIP.
                        ip = address.getHostAddress();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // 保持 0.0.0.0
        }
    }

    /**
     * Android keeps DHCP addresses as ints in network byte order read little-endian, so the lowest
     * byte is the first part: 0x0501A8C0 gives "192.168.1.5".
     */
    private static String getIpFromIntSigned(int ipInt) {
        // Every part is masked with 0xFF, so a negative int, where the first byte is 128 or more,
        // still gives parts in 0..255.
        return (ipInt & 0xFF) + "." + ((ipInt >> 8) & 0xFF) + "." + ((ipInt >> 16) & 0xFF) + "." + ((ipInt >>> 24) & 0xFF);
    }

    /**
     * "a.b.c.d" to the unsigned value a*2^24 + b*2^16 + c*2^8 + d; 0 for text that is not an IPv4.
     */
    public static long getUnsignedLongFromIp(String ipAddress) {
        if (ipAddress == null) return 0;
        String[] parts = ipAddress.trim().split("\\.");
        if (parts.length != 4) return 0;
        long value = 0;
        try {
            for (String part : parts) {
                int b = Integer.parseInt(part);
                // Any part outside 0..255, or one that is not a number, makes the result 0, the
                // same as for 0.0.0.0.
                if (b < 0 || b > 255) return 0;
                value = (value << 8) | b;
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return value;
    }

    /**
     * The inverse of getUnsignedLongFromIp: 3232235777 gives "192.168.1.1".
     */
    public static String getIpFromLongUnsigned(long ipLong) {
        // Only the low 32 bits are used; anything higher is masked away.
        return ((ipLong >> 24) & 0xFF) + "." + ((ipLong >> 16) & 0xFF) + "." + ((ipLong >> 8) & 0xFF) + "." + (ipLong & 0xFF);
    }
}
