/*
 * Turns a count of seconds into a string of day, hour, minute and second parts built from
 * localized unit strings.
 */
package cn.com.garrivik.app.helper;

import android.content.Context;

import cn.com.garrivik.app.R;

/**
 * 时长格式化
 */
public class TimeHelper {

    private TimeHelper() {
    }

    /**
     * Formats a span of seconds with its non-zero units, e.g. 90061 gives "1d 1h 1min 1s"; a span
     * of 0 or less gives "0s".
     */
    public static String stampToTime(Context context, long seconds) {
        if (seconds <= 0) {
            return "0" + context.getString(R.string.second);
        }
        // Example: 3605 gives {0, 1, 0, 5}, so only the hour and second parts appear; values and
        // units must stay in the same order.
        long[] values = {seconds / 86400, seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60};
        int[] units = {R.string.day, R.string.hour, R.string.minute, R.string.second};
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (values[i] > 0) {
                // A space goes only between parts, never before the first one.
                if (result.length() > 0) {
                    result.append(' ');
                }
                result.append(values[i]).append(context.getString(units[i]));
            }
        }
        return result.toString();
    }
}
