/*
 * Formats a millisecond timestamp with the caller's DateFormat, whose pattern and time zone decide
 * the text.
 */
package cn.yw.library.utils;

import java.text.DateFormat;
import java.util.Date;

/**
 * 描述：时间格式化
 */
public class TimeUtils {

    /**
     * 毫秒时间戳按 format 格式化
     */
    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }
}
