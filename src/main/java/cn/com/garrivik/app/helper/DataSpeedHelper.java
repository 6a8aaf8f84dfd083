/*
 * Formats a byte count as a short size string with one decimal place, scaling by powers of 1024.
 */
package cn.com.garrivik.app.helper;

import java.text.DecimalFormat;

public class DataSpeedHelper {
    public static String longToMbps(long size) {

        String str;

        // Anything below 1024 bytes prints as "0MB" rather than as a byte count.
        if (size < 1024)
            str = "0MB";
        else {
            DecimalFormat df = new DecimalFormat("######0.0");
            double dou = 0;

            // The test is strictly greater, so exactly 1048576 bytes stays in the KB branch and
            // prints "1024.0KB", while 2097152 prints "2.0MB".
            if (size > 1024 * 1024) {
                dou = size / (1024 * 1024.0);
                str = df.format(dou) + "MB";
            } else {
                dou = size / 1024.0;
                str = df.format(dou) + "KB";
            }
        }

        return str;

    }

    public static String longToMb(long size) {

        String str;

        DecimalFormat df = new DecimalFormat("######0.0");
        double dou = 0;

        // Counts under 1 KB print without decimals, e.g. 512 gives "512B", while 1536 gives
        // "1.5KB".
        if (size < 1024) {// 小于1KB
            str = size + "B";
        } else if (size >= 1024 && size < 1024 * 1024) {
            dou = size / 1024.0;
            str = df.format(dou) + "KB";
        } else if (size >= 1024 * 1024 && size < 1024 * 1024 * 1024) {
            dou = size / (1024 * 1024.0);
            str = df.format(dou) + "MB";
        } else {
            // Reached from 1073741824 bytes upward. That bound still fits in an int, so the
            // multiplications above do not overflow.
            dou = size / (1024 * 1024 * 1024.0);
            str = df.format(dou) + "GB";
        }

        return str;

    }
}
