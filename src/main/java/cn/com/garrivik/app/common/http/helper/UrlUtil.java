/*
 * Builds request URLs for the cloud API and for the access point's local web interface. The cloud
 * base address comes from ThirdAccountHelper's default, and outside online mode a value saved in
 * SharedPreferences by saveIp can override it. The API paths are appended to that base, while AP
 * URLs are plain http to a given gateway on port 9000.
 */
package cn.com.garrivik.app.common.http.helper;

import cn.com.garrivik.app.helper.ThirdAccountHelper;
import cn.yw.library.helper.SPHelper;

/**
 * 说明：生成请求url
 */
public class UrlUtil {

    private static final String SP_BASE_URL_ONLINE_KEY = "base_url_online_key";
    private static final String SP_BASE_URL_TEST_KEY = "base_url_test_key";

    private static final String PROTOCOL_TYPE_HTTPS = "https://";
    private static final String PROTOCOL_TYPE_HTTP = "http://";

    public static String getBaseUrl(){
        return getIp();
    }

    public static String getIp() {
        String defaultAddress = ThirdAccountHelper.getDefaultAddress();

        // In test mode the stored test address wins, falling back to the default when none is
        // saved.
        if (!ThirdAccountHelper.isOnline()) {
            // 测试用
            defaultAddress = SPHelper.getStringData(SP_BASE_URL_TEST_KEY, defaultAddress);
        }

        return defaultAddress;
    }

    public static String getOnlyIp(){
        String ip = getIp();

        if(ip.contains("//")){
            ip = ip.substring(ip.indexOf("//") + "//".length(), ip.length());
        }

        // 去掉端口号
        if(ip.contains(":")){
            ip = ip.substring(0, ip.indexOf(":"));
        }

        return ip;
    }


    /**
     * Saves under the key for the current mode. getIp reads back only the test key.
     */
    public static void saveIp(String ip) {
        boolean online = ThirdAccountHelper.isOnline();
        if (online)
            SPHelper.saveStringData(SP_BASE_URL_ONLINE_KEY, ip);
        else
            SPHelper.saveStringData(SP_BASE_URL_TEST_KEY, ip);
    }

    public static String getAppUpdateUrl() {
        String url = getBaseUrl() + "/maintain/v1/app/versions";
        return url;
    }

    /**
     * 获取短信验证码url
     */
    public static String getSMSUrl() {
        String url = getBaseUrl() + "/sms/v1/checkcodes";
        return url;
    }


    /**
     * 获取ap注册请求url
     */
    public static String getApRegisterUrl() {
        // Same path as getApListUrl.
        String url = getBaseUrl() + "/assets/v1/aps";
        return url;
    }

    /**
     * 获取ap列表请求url
     */
    public static String getApListUrl() {
        String url = getBaseUrl() + "/assets/v1/aps";
        return url;
    }


    /**
     * 获取ap状态请求url
     */
    public static String getApStatusUrl() {
        String url = getBaseUrl() + "/assets/v1/aps/status";
        return url;
    }


    public static String getApDeviceListUrl() {
        String url = getBaseUrl() + "/assets/v1/devices";
        return url;
    }


    public static String getApLoginUrl(String gateway){
        String url = PROTOCOL_TYPE_HTTP + gateway + ":9000" + "/login.cgi";
        return url;
    }

    public static String getApBasicInfoUrl(String gateway){
        String url = PROTOCOL_TYPE_HTTP + gateway + ":9000" + "/sysinfo.cgi";
        return url;
    }

    public static String getApWANInfoUrl(String gateway){
        String url = PROTOCOL_TYPE_HTTP + gateway + ":9000" + "/wan.cgi";
        return url;
    }

    public static String getApCSPIpUrl(String gateway){
        String url = PROTOCOL_TYPE_HTTP + gateway + ":9000" + "/cloud.cgi";
        return url;
    }

}
