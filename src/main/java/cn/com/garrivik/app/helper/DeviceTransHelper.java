/*
 * Turns numeric codes from device, access point, log and client data into display text, mostly
 * from localized string resources and a few literal labels. Each method is an independent chain of
 * equality tests. Unknown codes yield an empty string, except in the two authentication methods,
 * where unknown values fall back to the "not certified" text. getClientAuthType builds on
 * getClientStatusByAuthType and treats that fallback text as the sign that an authentication code
 * was not recognised.
 */
package cn.com.garrivik.app.helper;

import android.content.Context;
import android.support.annotation.Nullable;

import cn.com.garrivik.app.R;

/**
 * 类描述：各种参数到各种字符串的转换
 */
public class DeviceTransHelper {

    /**
     * 获取功率显示
     *
     * @param power 0-30 对应 dbm 值，255 为自动
     */
    public static String getPowerStr(Context context, int power) {
        // Each level from 0 to 30 maps to a fixed literal pairing the dBm value with a milliwatt
        // figure, and these labels are not localized. Any other value except 255 returns an empty
        // string, e.g. 31 or -1 gives "".
        String result;
        if (power == 0) {
            result = "0dbm(1mw)";
        } else if (power == 1) {
            result = "1dbm(1.3mw)";
        } else if (power == 2) {
            result = "2dbm(1.6mw)";
        } else if (power == 3) {
            result = "3dbm(2mw)";
        } else if (power == 4) {
            result = "4dbm(2.5mw)";
        } else if (power == 5) {
            result = "5dbm(3.2mw)";
        } else if (power == 6) {
            result = "6dbm(4mw)";
        } else if (power == 7) {
            result = "7dbm(5mw)";
        } else if (power == 8) {
            result = "8dbm(6mw)";
        } else if (power == 9) {
            result = "9dbm(8mw)";
        } else if (power == 10) {
            result = "10dbm(10mw)";
        } else if (power == 11) {
            result = "11dbm(13mw)";
        } else if (power == 12) {
            result = "12dbm(16mw)";
        } else if (power == 13) {
            result = "13dbm(20mw)";
        } else if (power == 14) {
            result = "14dbm(25mw)";
        } else if (power == 15) {
            result = "15dbm(32mw)";
        } else if (power == 16) {
            result = "16dbm(40mw)";
        } else if (power == 17) {
            result = "17dbm(50mw)";
        } else if (power == 18) {
            result = "18dbm(64mw)";
        } else if (power == 19) {
            result = "19dbm(80mw)";
        } else if (power == 20) {
            result = "20dbm(100mw)";
        } else if (power == 21) {
            result = "21dbm(128mw)";
        } else if (power == 22) {
            result = "22dbm(160mw)";
        } else if (power == 23) {
            result = "23dbm(200mw)";
        } else if (power == 24) {
            result = "24dbm(250mw)";
        } else if (power == 25) {
            result = "25dbm(320mw)";
        } else if (power == 26) {
            result = "26dbm(400mw)";
        } else if (power == 27) {
            result = "27dbm(500mw)";
        } else if (power == 28) {
            result = "28dbm(640mw)";
        } else if (power == 29) {
            result = "29dbm(800mw)";
        } else if (power == 30) {
            result = "30dbm(1w)";
        } else if (power == 255) {
            // Only 255 uses a string resource here, so the automatic label follows the app
            // language while the numeric labels do not.
            result = context.getString(R.string.auto_string);
        } else {
            result = "";
        }
        return result;
    }

    /**
     * 获取三种转发方式分别的字符串显示
     *
     * @param type 0 聚焦转发 1 本地转发(NAT) 2 本地转发(透传)
     */
    public static String getForwardType(Context context, int type) {
        // Codes 0, 1 and 2 map to the three forwarding modes listed above; any other code yields
        // an empty string.
        String result;
        if (type == 0) {
            result = context.getString(R.string.focus_forwarding);
        } else if (type == 1) {
            result = context.getString(R.string.local_forwarding_NAT);
        } else if (type == 2) {
            result = context.getString(R.string.local_forwarding_transparent);
        } else {
            result = "";
        }
        return result;
    }

    /**
     * AP状态显示
     *
     * @param status 0 未连接 1 配置中 2 升级中 3 运行中 4 重启中 5 重置中
     */
    public static String getApShowStatus(Context context, int status) {
        // Starts empty, so any status outside 0 to 5 returns "" without needing a final else
        // branch.
        String result = "";
        if (status == 0) {
            result = context.getString(R.string.ap_status_no_connect);
        } else if (status == 1) {
            result = context.getString(R.string.ap_status_setting);
        } else if (status == 2) {
            result = context.getString(R.string.ap_status_upgrade);
        } else if (status == 3) {
            result = context.getString(R.string.ap_status_running);
        } else if (status == 4) {
            result = context.getString(R.string.ap_status_restarting);
        } else if (status == 5) {
            result = context.getString(R.string.ap_status_reseting);
        }
        return result;
    }

    /**
     * 设备状态显示
     *
     * @param status 1-12 对应的设备状态码
     */
    public static String getDeviceStatus(Context context, long status) {
        // Takes a long, so callers can pass status codes without narrowing them. Unrecognised
        // codes, including 0, return an empty string.
        String result;
        if (status == 1L) {
            result = context.getString(R.string.upgrade_success);
        } else if (status == 2L) {
            result = context.getString(R.string.upgrade_failed);
        } else if (status == 3L) {
            result = context.getString(R.string.device_warn_online);
        } else if (status == 4L) {
            result = context.getString(R.string.device_connect_failed);
        } else if (status == 5L) {
            // Codes 5 and 6 produce the same offline text, so the displayed string alone cannot
            // tell them apart.
            result = context.getString(R.string.device_offline);
        } else if (status == 6L) {
            result = context.getString(R.string.device_offline);
        } else if (status == 7L) {
            result = context.getString(R.string.license_past);
        } else if (status == 8L) {
            result = context.getString(R.string.disk_overrun);
        } else if (status == 9L) {
            result = context.getString(R.string.memory_overrun);
        } else if (status == 10L) {
            result = context.getString(R.string.cpu_overrun);
        } else if ((status == 11L) || (status == 12L)) {
            // Codes 11 and 12 both show the restart text.
            result = context.getString(R.string.device_restart);
        } else {
            result = "";
        }
        return result;
    }

    /**
     * 初始添加设备时，设备类型显示
     *
     * @param type 1 VSM  2 CSP  3 CAM  4 AP
     */
    public static String getDeviceType(String type) {
        // Compares with the literal on the left, so a null type is accepted and returns an empty
        // string like any other unknown value. These labels are literals and are not localized.
        String result = "";
        if ("1".equals(type)) {
            result = "VSM";
        } else if ("2".equals(type)) {
            result = "CSP";
        } else if ("3".equals(type)) {
            result = "CAM";
        } else if ("4".equals(type)) {
            result = "AP";
        }
        return result;
    }

    /**
     * 获取日志事件的描述
     *
     * @param event 0-13 的事件类型
     */
    public static String getLogEventStr(Context context, int event) {
        // Each event 0 to 13 has its own resource, log_event_0 through log_event_13; any other
        // value gives an empty string.
        String result;
        if (event == 0) {
            result = context.getString(R.string.log_event_0);
        } else if (event == 1) {
            result = context.getString(R.string.log_event_1);
        } else if (event == 2) {
            result = context.getString(R.string.log_event_2);
        } else if (event == 3) {
            result = context.getString(R.string.log_event_3);
        } else if (event == 4) {
            result = context.getString(R.string.log_event_4);
        } else if (event == 5) {
            result = context.getString(R.string.log_event_5);
        } else if (event == 6) {
            result = context.getString(R.string.log_event_6);
        } else if (event == 7) {
            result = context.getString(R.string.log_event_7);
        } else if (event == 8) {
            result = context.getString(R.string.log_event_8);
        } else if (event == 9) {
            result = context.getString(R.string.log_event_9);
        } else if (event == 10) {
            result = context.getString(R.string.log_event_10);
        } else if (event == 11) {
            result = context.getString(R.string.log_event_11);
        } else if (event == 12) {
            result = context.getString(R.string.log_event_12);
        } else if (event == 13) {
            result = context.getString(R.string.log_event_13);
        } else {
            result = "";
        }
        return result;
    }

    /**
     * 获取终端状态
     */
    public static String getClientStatus(Context context, int type) {
        // Codes 0 to 18 map one to one onto client_status_0 through client_status_18; anything
        // else returns an empty string.
        String result;
        if (type == 0) {
            result = context.getString(R.string.client_status_0);
        } else if (type == 1) {
            result = context.getString(R.string.client_status_1);
        } else if (type == 2) {
            result = context.getString(R.string.client_status_2);
        } else if (type == 3) {
            result = context.getString(R.string.client_status_3);
        } else if (type == 4) {
            result = context.getString(R.string.client_status_4);
        } else if (type == 5) {
            result = context.getString(R.string.client_status_5);
        } else if (type == 6) {
            result = context.getString(R.string.client_status_6);
        } else if (type == 7) {
            result = context.getString(R.string.client_status_7);
        } else if (type == 8) {
            result = context.getString(R.string.client_status_8);
        } else if (type == 9) {
            result = context.getString(R.string.client_status_9);
        } else if (type == 10) {
            result = context.getString(R.string.client_status_10);
        } else if (type == 11) {
            result = context.getString(R.string.client_status_11);
        } else if (type == 12) {
            result = context.getString(R.string.client_status_12);
        } else if (type == 13) {
            result = context.getString(R.string.client_status_13);
        } else if (type == 14) {
            result = context.getString(R.string.client_status_14);
        } else if (type == 15) {
            result = context.getString(R.string.client_status_15);
        } else if (type == 16) {
            result = context.getString(R.string.client_status_16);
        } else if (type == 17) {
            result = context.getString(R.string.client_status_17);
        } else if (type == 18) {
            result = context.getString(R.string.client_status_18);
        } else {
            result = "";
        }
        return result;
    }

    /**
     * 终端列表用--auth_type 是认证类型，存储为整型字符串
     *
     * @param client_status 1 白名单  5 已认证，其余为未认证
     * @param auth_type     已认证时用于显示具体的认证方式
     */
    public static String getClientAuthType(Context context, int client_status, String auth_type) {
        // The order of resolution matters. An authenticated client (status 5) first tries the
        // specific authentication name, and only when that lookup returns the not-certified
        // fallback does it drop to the generic branches below.
        String result;
        if (client_status == 5) {
            result = getClientStatusByAuthType(context, auth_type);
            // Compares against the localized not-certified text, because getClientStatusByAuthType
            // signals an unknown code only through that string. For example, status 5 with auth
            // "1" returns the username/password text here, while status 5 with auth "99" falls
            // through and shows the generic verified text.
            if (!context.getString(R.string.auth_type_not_certified).equals(result))
                return result;
        }

        // Status 1 shows the white list text whatever auth_type holds, and every status other than
        // 1 and 5 shows not certified.
        if (client_status == 1) {
            result = context.getString(R.string.white_list);
        } else if (client_status == 5) {
            result = context.getString(R.string.auth_type_verified);
        } else {
            result = context.getString(R.string.auth_type_not_certified);
        }

        return result;
    }

    /**
     * 认证方式转换为显示文字，未知类型显示为未认证
     */
    @Nullable
    public static String getClientStatusByAuthType(Context context, String auth_type) {
        // Codes are matched as exact strings, so "01" or " 1" count as unknown, and a null
        // auth_type reaches the fallback without error.
        String result;
        if ("0".equals(auth_type)) {
            result = context.getString(R.string.auth_type_general_certification);
        } else if ("1".equals(auth_type)) {
            result = context.getString(R.string.auth_type_username_password);
        } else if ("2".equals(auth_type)) {
            result = context.getString(R.string.auth_type_MAC_authentication);
        } else if ("4".equals(auth_type)) {
            result = context.getString(R.string.auth_type_SMS);
        } else if ("5".equals(auth_type)) {
            // A few labels are literals and stay the same in every language: "APP" here, and "QQ",
            // "Google" and "Facebook" below.
            result = "APP";
        } else if ("7".equals(auth_type)) {
            result = context.getString(R.string.auth_type_name_verified);
        } else if ("8".equals(auth_type)) {
            result = context.getString(R.string.auth_type_room_number);
        } else if ("12".equals(auth_type)) {
            result = context.getString(R.string.auth_type_WeChat);
        } else if ("13".equals(auth_type)) {
            result = context.getString(R.string.auth_type_auth_code);
        } else if ("14".equals(auth_type)) {
            result = context.getString(R.string.auth_type_QR_code);
        } else if ("15".equals(auth_type)) {
            result = context.getString(R.string.auth_type_alipay_certification);
        } else if ("16".equals(auth_type)) {
            // Code "16" shows the same general certification text as code "0".
            result = context.getString(R.string.auth_type_general_certification);
        } else if ("17".equals(auth_type)) {
            result = context.getString(R.string.auth_type_free_auth);
        } else if ("4001".equals(auth_type)) {
            result = context.getString(R.string.auth_type_billing_account);
        } else if ("5000".equals(auth_type)) {
            result = "QQ";
        } else if ("5001".equals(auth_type)) {
            result = context.getString(R.string.auth_type_QQ_maihiro);
        } else if ("5002".equals(auth_type)) {
            result = context.getString(R.string.auth_type_sina_weibo);
        } else if ("5003".equals(auth_type)) {
            result = "Google";
        } else if ("5004".equals(auth_type)) {
            result = "Facebook";
        } else if ("5005".equals(auth_type)) {
            result = context.getString(R.string.auth_type_member);
        } else if ("9999".equals(auth_type)) {
            result = context.getString(R.string.auth_type_temp_auth);
        } else {
            // Unknown codes return the not-certified text rather than an empty string.
            // getClientAuthType depends on this exact string to detect an unrecognised code.
            result = context.getString(R.string.auth_type_not_certified);
        }
        return result;
    }

}
