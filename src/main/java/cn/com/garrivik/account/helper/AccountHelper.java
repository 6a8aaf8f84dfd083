/*
 * Formats account values for display: traffic amounts given in KB, status codes, and remaining
 * time given in minutes. All methods are static; getShowLeftTime reuses one shared builder across
 * calls.
 */
package cn.com.garrivik.account.helper;

import android.content.Context;

import cn.com.garrivik.account.R;

import java.text.DecimalFormat;

public class AccountHelper {

    /**
     * Picks the unit by size: below 1024 it prints whole KB, below 1024 * 1024 it prints MB with
     * two decimals, and otherwise GB. For example, 1536 gives "1.50 MB".
     */
    public static String getShowFlow(int flow) {
        DecimalFormat df = new DecimalFormat("######0.00");
        String s;
        if (flow < 1024) {
            s = flow + " KB";
        } else if (flow >= 1024 && flow < 1024 * 1024) {
            double dou = flow/1024.0;
            s = df.format(dou) + " MB";
        } else {
            double dou = flow/(1024.0 * 1024);
            s = df.format(dou) + " GB";
        }
        return s;
    }

    // 获取账号状态
    public static String getAccountStatus(Context context, String status) {
        if ("normal".equals(status)) {
            status = context.getString(R.string.account_status_normal);
        } else if ("expired".equals(status)) {
            status = context.getString(R.string.account_status_disable);
        } else if ("insufficient".equals(status)) {
            status = context.getString(R.string.account_status_insufficient);
        }
        return status;
    }

    /**
     * Shared by every call to getShowLeftTime and cleared at the start of each call, so the
     * returned string holds only that call's parts.
     */
    private static StringBuilder stringBuilder = new StringBuilder();
    /**
     * Splits minutes into years of 360 days, months of 30 days, days, hours and minutes, appending
     * only the non-zero parts. Every part except the year starts with a space. For example, 1500
     * minutes gives " 1 <day> 1 <hour>", with a leading space, and 0 or any negative value gives
     * an empty string.
     */
    public static String getShowLeftTime(Context context, int time) {
        stringBuilder.setLength(0);
        int year = time / (60 * 24 * 30 * 12);
        if (year > 0) {
            stringBuilder.append(year);
            // The year label is a fixed English word rather than a string resource.
            stringBuilder.append(" year");
        }

        int remaining = time - year * (60 * 24 * 30 * 12);
        int month = remaining / (60 * 24 * 30);
        if (month  > 0) {
            if (month  < 12) {
                stringBuilder.append(" ");
                stringBuilder.append(month);
                stringBuilder.append(" ");
                stringBuilder.append(context.getString(R.string.str_month));
            }else {
                stringBuilder.append(" ");
                stringBuilder.append(month);
                stringBuilder.append(" ");
                stringBuilder.append(context.getString(R.string.str_month));
            }
        }
        int afterMonth = remaining - month * (60 * 24 * 30);

        int day = afterMonth / (60 * 24);
        if (day > 0) {
            stringBuilder.append(" ");
            stringBuilder.append(day);
            stringBuilder.append(" ");
            stringBuilder.append(context.getString(R.string.str_day));
        }
        int afterDay = afterMonth - day * (60 * 24);

        int hour = afterDay / (60);
        if (hour > 0) {
            stringBuilder.append(" ");
            stringBuilder.append(hour);
            stringBuilder.append(" ");
            stringBuilder.append(context.getString(R.string.str_hour));
        }
        int minutes = afterDay - hour * 60;
        if (minutes > 0) {
            stringBuilder.append(" ");
            stringBuilder.append(minutes);
            stringBuilder.append(" ");
            stringBuilder.append(context.getString(R.string.str_minute));
        }
        return stringBuilder.toString();
    }
}
