/*
 * Formats and parses dates with SimpleDateFormat, and builds a localized duration string such as "
 * 1day 2hour" from two instants. Timestamps can come in as epoch milliseconds, seconds or numeric
 * strings, and every path ends in the long-millisecond formatDate. Failures print the stack trace
 * and give back an empty string, or null for the Date overloads. SimpleDateFormat is created per
 * call with the default locale and time zone.
 */
package cn.com.garrivik.app.util;

import android.content.Context;
import android.net.ParseException;
import android.text.TextUtils;

import cn.com.garrivik.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    // 统一时间格式
    public static final String FORMAT_ONE = "yyyy/MM/dd HH:mm:ss";
    public static final String FORMAT_TWO = "HH:mm:ss";
    public static final String FORMAT_THREE = "yyyy/MM/dd HH:mm";
    public static final String FORMAT_MSG = "MM月dd日 HH:mm";

    /**
     * 时间戳转日期
     * @param time 时间戳
     * @param pattern 时间格式
     * @return
     */
    public static String formatDate(long time, String pattern) {
        String newDate = "";
        // A zero or negative time, or an empty pattern, returns "". An invalid pattern throws
        // IllegalArgumentException inside the try, which also yields "".
        if (time > 0 && !TextUtils.isEmpty(pattern)) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(pattern);
                newDate = sdf.format(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return newDate;
    }

    /**
     * 时间戳（秒值）转日期
     * @param seconds 时间戳
     * @param pattern 时间格式
     * @return
     */
    public static String formatSecondsDate(long seconds, String pattern) {
        // Seconds become milliseconds, e.g. 90 → 90000, before the millisecond overload applies
        // its own checks.
        return formatDate(seconds*1000l, pattern);
    }


    /**
     * 时间戳转日期
     * @param time 时间戳
     * @param pattern 时间格式
     * @return
     */
    public static String formatDate(String time, String pattern) {
        String newDate = "";
        if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(pattern)) {
            try {
               // A non-numeric string throws NumberFormatException, which is caught, so the result
               // is "".
               long timeLong=Long.parseLong(time);
                newDate = formatDate(timeLong, pattern);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return newDate;
    }

    /**
     * 时间转差：00天0小时00分
     *
     * @param beginDate 开始时间
     * @param endDate   结束时间
     * @param maxNum    最多显示的单位个数（天、小时、分依次计数），小于0时按10处理
     * @return
     */
    public static String timeDiff(Context context, Date beginDate, Date endDate, int maxNum) {
        if (beginDate != null && endDate != null) {
            // The end date is passed as the later (from) value. A null date here returns null,
            // while the long overload returns "" for bad input.
            long from = endDate.getTime();
            long to = beginDate.getTime();
            return timeDiff(context, from, to, maxNum);
        }

        return null;
    }

    /**
     * 时间转差：00天0小时00分
     *
     * @param froMilliSec 较晚时间的毫秒数
     * @param toMilliSec  较早时间的毫秒数
     * @param maxNum      最多显示的单位个数（天、小时、分依次计数），小于0时按10处理
     * @return
     */
    public static String timeDiff(Context context, long froMilliSec, long toMilliSec, int maxNum) {
        try {
            // Non-positive inputs, and below a non-positive difference, give "" rather than a
            // negative duration.
            if (froMilliSec <= 0 || toMilliSec <= 0) {
                return "";
            }
            Date fromDate = new Date(froMilliSec);
            Date toDate = new Date(toMilliSec);
            long from = fromDate.getTime();
            long to = toDate.getTime();

            long minus = (from - to);
            //时间差不为正时返回空串
            if (minus <= 0) {
                return "";
            }

            // The difference is split into days, hours, minutes and seconds by successive
            // remainders. Example: 90061000 ms = 86400000 + 3600000 + 60000 + 1000 gives 1 day, 1
            // hour, 1 minute and 1 second.
            long days = minus / (1000 * 60 * 60 * 24);
            long hours = (minus % (1000 * 60 * 60 * 24) / (1000 * 60 * 60));
            long minutes = (minus % (1000 * 60 * 60 * 24) % (1000 * 60 * 60) / (1000 * 60));
            long seconds = (minus % (1000 * 60 * 60 * 24) % (1000 * 60 * 60) % (1000 * 60) / 1000);
            if (maxNum < 0) {
                maxNum = 10;
            }
            // num counts only the units actually appended, because zero units are skipped. For
            // 90061000 ms with maxNum 2, the result is " 1day 1hour"; the minute and second are
            // dropped.
            int num = 0;
            StringBuilder result = new StringBuilder();
            if (days > 0) {
                num++;
                // Each unit is prefixed with a space, so a non-empty result always starts with "
                // ".
                result.append(" " + days + context.getString(R.string.day));
            }
            if (num == maxNum) {
                return result.toString();
            }
            if (hours > 0) {
                num++;
                result.append(" " + hours + context.getString(R.string.hour));
            }

            if (num == maxNum) {
                return result.toString();
            }
            if (minutes > 0) {
                num++;
                result.append(" " + minutes + context.getString(R.string.minute));
            }


            if (num == maxNum) {
                return result.toString();
            }
            // Seconds are the last unit, so no count or limit check follows them.
            if (seconds > 0) {
                result.append(" " + seconds + context.getString(R.string.second));
            }

            if (result.length() == 0) {
                // A difference under one second, e.g. 500 ms, leaves every unit at zero and yields
                // " 0" with no unit text.
                result.append(" " + 0);
            }
            return result.toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static Date string2Date(String time, String pattern) {
        SimpleDateFormat simpleDate = null;
        Date date=null;
        if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(pattern)) {
            try {
                // Parsing uses the given pattern.
                simpleDate = new SimpleDateFormat(pattern);
                // A string that cannot be parsed leaves date as null. Parsing starts at the
                // beginning of the string and need not consume all of it.
                date= simpleDate.parse(time);
            } catch (java.text.ParseException e) {
                e.printStackTrace();
            }
        }
return  date;
    }


}
