/*
 * Lists the DNS server addresses of the current network. On API 23 and above it reads them from
 * the active network's LinkProperties. If that yields none, it tries the net.dns1 to net.dns4
 * system properties through reflection.
 */
package cn.yw.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：读取当前网络的 DNS 服务器
 */
public class DNSUtils {

    /**
     * DNS servers of the active network (IPv4 and IPv6), never null; empty if none are known.
     */
    public static String[] readDnsServers(Context context) {
        List<String> servers = new ArrayList<>();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetwork exists only from API 23, so older systems skip straight to the
        // fallback.
        if (cm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = cm.getActiveNetwork();
            // With no active network, or no link properties for it, the list stays empty.
            LinkProperties properties = network == null ? null : cm.getLinkProperties(network);
            if (properties != null) {
                for (InetAddress address : properties.getDnsServers()) {
                    servers.add(address.getHostAddress());
                }
            }
        }
        // The fallback also runs on new systems whenever the first step found nothing.
        if (servers.isEmpty()) {
            // 旧系统从系统属性 net.dns1 ~ net.dns4 读取
            try {
                // SystemProperties is not public API, so it is reached through reflection. Any
                // failure is swallowed and leaves whatever was collected so far.
                Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
                for (int i = 1; i <= 4; i++) {
                    // A null receiver is used because get is a static method.
                    String value = (String) get.invoke(null, "net.dns" + i);
                    if (!TextUtils.isEmpty(value)) {
                        servers.add(value);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        // An empty list gives an empty array, not null.
        return servers.toArray(new String[0]);
    }
}
