/*
 * Gives input checks for forms: digits only, an e-mail pattern, and IPv4 text for IP and DNS
 * fields. The last two delegate to IPUtils, so they follow the same rules.
 */
package cn.yw.library.utils;

import java.util.regex.Pattern;

/**
 * 描述：输入校验
 */
public class ValidUtils {
    /**
     * Needs at least one dot after the "@" and a final label of two or more letters; a domain with
     * no dot fails.
     */
    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");

    /**
     * 只含数字，空串为 false
     */
    public static boolean isNumbers(String str) {
        return str != null && str.matches("[0-9]+");
    }

    /**
     * 邮箱：name@domain.tld
     */
    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * IPv4 地址（也用于子网掩码、网关）
     */
    public static boolean isValidIp(String ip) {
        return IPUtils.isValidIp(ip);
    }

    /**
     * DNS 服务器地址，须为 IPv4 地址
     */
    public static boolean isValidDns(String dns) {
        return IPUtils.isValidIp(dns);
    }
}
