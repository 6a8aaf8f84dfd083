/*
 * Converts a string to a long, returning 0 when StringUtils.isNumber rejects it or Long.parseLong
 * throws, e.g. outside long range.
 */
package cn.com.garrivik.app.util;

import cn.yw.library.utils.StringUtils;

public class IntUtils {

    public static long stringToLong(String oldStr) {
        long retInt = 0;
        if (StringUtils.isNumber(oldStr)) {
            try {
                retInt = Long.parseLong(oldStr);
            } catch (Exception e) {
            } catch (Throwable e) {
            }
        }
        return retInt;
    }
}
