/*
 * Derives the build mode from Constant.DEBUG and picks the default cloud address from the saved
 * area on every call, so an area change takes effect at the next call without a restart.
 */
package cn.com.garrivik.app.helper;

import cn.com.garrivik.app.config.Constant;
import cn.com.garrivik.app.en.LanguageConfig;

/**
 * Which cloud this build talks to. An online (release) build always uses the cloud of the saved
 * area; a debug build lets the tester set the server address (UrlUtil keeps it).
 */
public class ThirdAccountHelper {

    private static final String ADDRESS_CHINA = "https://cloud.vendorsite-cn.example";
    private static final String ADDRESS_GLOBAL = "https://cloud.vendorsite.example";

    private ThirdAccountHelper() {
    }

    public static boolean isOnline() {
        // Debug builds report false.
        return !Constant.DEBUG;
    }

    /**
     * 默认服务器地址：中国区与海外各用各的云
     */
    public static String getDefaultAddress() {
        return LanguageConfig.areaIsChina() ? ADDRESS_CHINA : ADDRESS_GLOBAL;
    }
}
