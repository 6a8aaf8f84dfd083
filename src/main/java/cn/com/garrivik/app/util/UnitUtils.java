/*
 * Turns a byte count into a short GB, MB or KB string with at most one decimal place.
 */
package cn.com.garrivik.app.util;

import java.text.DecimalFormat;

public class UnitUtils {

    public static String bytes2Str(long bytes, String emptyStr) {
        String result = emptyStr;
        // Zero or negative counts return emptyStr, and so do counts from 1 to 1023, because there
        // is no bytes branch.
        if (bytes > 0) {
            long gb = bytes / (1024 * 1024 * 1024);
            long mb = bytes / (1024 * 1024);
            long kb = bytes / (1024);

            // "#.#" drops a trailing zero: 1536 gives "1.5KB" and 2048 gives "2KB".
            DecimalFormat df = new DecimalFormat("#.#");
            if (gb > 0) {
                result = df.format(bytes / (1024d * 1024 * 1024)) + "GB";
            } else if (mb > 0) {
                result = df.format(bytes / (1024d * 1024)) + "MB";
            } else if (kb > 0) {
                result = df.format(bytes / (1024d)) + "KB";
            }

        }
        return result;
    }
}
