/*
 * Static checks of Build.MANUFACTURER against fixed brand strings, one method per brand.
 */
package cn.yw.library.utils;

public class RoomUtil {

    /**
     * 判断是否是华为手机
     */
    public static boolean isHuaWei() {
        // equals is exact and case-sensitive, so a device reporting "HUAWEI" would not match
        // "Huawei". The other checks compare the same way.
        if ("Huawei".equals(android.os.Build.MANUFACTURER)) {
            return true;
        }
            return false;
    }
    /**
     * 判断是否是小米手机
     */
    public static boolean isXiaoMi(){
        if ("Xiaomi".equals(android.os.Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }
    /**
     * 判断是否是魅族
     */
    public static boolean isMeiZu(){
        if ("Meizu".equals(android.os.Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }
    /**
     * 判断是否是乐视手机
     */
    public static boolean isLetv(){
        if ("Letv".equals(android.os.Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }
    /**
     * 判断是否是索尼手机
     */
    public static boolean isSony(){
        if ("Sony".equals(android.os.Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }
    /**
     * 判断是否是OPPO手机
     */
    public static boolean isOPPO(){
        // Returns true only when the string is exactly "OPPO" in capitals.
        if ("OPPO".equals(android.os.Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }
 /**
     * 判断是否是LG手机
     */
    public static boolean isLG(){
        if ("LG".equals(android.os.Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }
}
