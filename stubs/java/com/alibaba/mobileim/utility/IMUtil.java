// Small stand-in, written from the app's calls, for the Alibaba mobile IM SDK (YWAPI / OpenIM, not served here).
package com.alibaba.mobileim.utility;

/**
 * Text helpers of the IM SDK.
 */
public class IMUtil {

    /**
     * True for a Latin letter a-z or A-Z.
     */
    public static boolean isEnglishOnly(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }
}
