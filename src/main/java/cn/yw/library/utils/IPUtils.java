/*
 * Checks IPv4 text against one precompiled pattern. Because matches needs the whole string to fit,
 * surrounding spaces, a fifth part or "256" in any part fail.
 */
package cn.yw.library.utils;

import java.util.regex.Pattern;

/**
 * 描述：IPv4 地址
 */
public class IPUtils {
    /**
     * 四段 0-255 的十进制数，用 "." 分隔，不允许前导 0（如 "01"）
     */
    private static final Pattern IPV4 = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    /**
     * True for a dotted-decimal IPv4 address such as "192.168.1.1"; null gives false.
     */
    public static boolean isValidIp(String ip) {
        return ip != null && IPV4.matcher(ip).matches();
    }
}
