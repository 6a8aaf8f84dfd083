/*
 * Normalizes, compares and validates MAC address strings. Colons are added or removed so that
 * colon-separated and bare forms can be compared. Validation accepts either six hex pairs joined
 * by separators or twelve bare hex digits.
 */
package cn.com.garrivik.app.util;

import android.text.TextUtils;

import cn.yw.library.utils.StringUtils;

public class MacUtil {
    /**
     * MAC地址规则 , : -
     */
    private static final String MAC_ADDRESS_RULE="([A-Fa-f0-9]{2}[-,:]){5}[A-Fa-f0-9]{2}";

    /**
     * 符合6个16进制数 并且不包含分隔规则是否包含符号都可以
     */
    private static final String MAC_ADDRESS_RULE_NO_SEPARATOR="([A-Fa-f0-9]{2}){6}";
    /**
     * 格式化macAddress： 不含 “ : ” 时每两位插入一个 “ : ”
     */
    public static String insertColon(String macAddress) {

        if (!TextUtils.isEmpty(macAddress)&&!macAddress.contains(":")) {
            macAddress = StringUtils.insertString(macAddress, ":", 2);
        }
        return macAddress;
    }

    /**
     * 格式化macAddress： 移除了所有的 “ : ”
     */
    public static String replaceColon(String macAddress) {
        if (!TextUtils.isEmpty(macAddress)&&macAddress.contains(":")) {
            // Only colons are removed. Hyphens or commas stay, so "AA-BB-CC-DD-EE-FF" does not
            // equal "AABBCCDDEEFF" in equalsMac.
            macAddress = macAddress.replace(":","");
        }
        return macAddress;
    }

    /**
     * 判断mac是否相同 忽略： 和大小写  和是 AA:BB 还是 AABB 格式的都没问题
     */
    public static boolean equalsMac(String mac1,String mac2) {
        // If either value is empty or null the result is false, even when both are empty.
        if(!TextUtils.isEmpty(mac1)&&!TextUtils.isEmpty(mac2)) {
            mac1= MacUtil.replaceColon(mac1);
            mac2= MacUtil.replaceColon(mac2);
            return mac1.equalsIgnoreCase(mac2);
        }
        return false;
    }

    /**
     *  判断是否合法Mac地址
     */
    public static boolean isValidMac(String macAddress) {
        boolean isMac = false;
        if (!StringUtils.isEmpty(macAddress)) {
            // The separators may be '-', ',' or ':' and may be mixed, so "AA:BB-CC,DD:EE:FF"
            // passes as valid.
            if (macAddress.matches(MAC_ADDRESS_RULE)&&macAddress.length()==17) {//是xx:  xx格式
                isMac = true;
            } else if (macAddress.matches(MAC_ADDRESS_RULE_NO_SEPARATOR)&&macAddress.length()==12){ //是xx格式
                isMac = true;
            } else {
                isMac = false;
            }
        }
        return isMac;
    }
}
