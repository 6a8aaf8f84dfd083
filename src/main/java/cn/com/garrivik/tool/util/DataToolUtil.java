/*
 * Formats epoch milliseconds with a SimpleDateFormat pattern, such as either constant. It returns
 * an empty string for a non-positive time, an empty pattern, or a pattern that throws.
 */
package cn.com.garrivik.tool.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;

public class DataToolUtil {
    public static final String FORMAT_ONE = "yyyy/MM/dd HH:mm:ss";
    public static final String FORMAT_TWO = "HH:mm:ss";
    public static String formatDate(long dateTime, String format) {
        String result = "";
        if (dateTime > 0 && !TextUtils.isEmpty(format)) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat(format);
                result = formatter.format(dateTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
