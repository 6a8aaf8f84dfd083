/*
 * Static accessors store app-wide switches through SPHelper, each under its own constant key, and
 * start the update-check request. When nothing has been saved, each getter falls back to its own
 * default: mobile data and push read as on, and fingerprint reads as off. Nothing is cached here,
 * so every read goes back to SPHelper. The private constructor keeps the class from being
 * instantiated.
 */
package cn.com.garrivik.app.model.manager;

import cn.com.garrivik.app.model.api.service.AppService;
import cn.com.garrivik.app.model.old.bean.AppUpdateOutput;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.http.RetrofitHelper;

import rx.Observable;

/**
 * App 相关数据功能类。
 */
public class AppDataManager {

    private static final String PUSH_SETTING_KEY = "push_setting";

    private static final String FINGERPRINT_KEY = "fingerprint_key";

    private static final String MOBILE_DATA_SETTING_KEY = "mobile_data_setting";

    private AppDataManager() {
    }

    /**
     * 设置流量使用开关
     *
     * @param setting 值
     */
    public static void saveMobileDataSetting(boolean setting) {
        SPHelper.saveBooleanData(MOBILE_DATA_SETTING_KEY, setting);
    }

    /**
     * 获取流量使用开关值
     * @return 流量使用开关值
     */
    public static boolean getMobileDataSetting() {
        return SPHelper.getBooleanData(MOBILE_DATA_SETTING_KEY, true);
    }

    /**
     * 获取推送设置值。
     *
     * @return 值
     */
    public static boolean getPushSetting() {
        return SPHelper.getBooleanData(PUSH_SETTING_KEY, true);
    }

    public static void saveFingerprintSetting(boolean setting) {
        SPHelper.saveBooleanData(FINGERPRINT_KEY, setting);
    }

    public static boolean getFingerprintSetting() {
        // Unlike the other two switches, this one defaults to false, so fingerprint use stays off
        // until saveFingerprintSetting(true) has run.
        return SPHelper.getBooleanData(FINGERPRINT_KEY, false);
    }

    /**
     * 设置推送开关
     *
     * @param setting 值
     */
    public static void savePushSetting(boolean setting) {
        SPHelper.saveBooleanData(PUSH_SETTING_KEY, setting);
    }


    /**
     * 获取App更新信息。
     *
     * @return Observable<AppUpdateOutput>
     */
    public static Observable<AppUpdateOutput> loadAppUpdate() {

        // The service is built with RetrofitHelper.create rather than tokenCreate, so this request
        // is not tied to the user's session helpers.
        return RetrofitHelper.create(AppService.class).appUpdate();
    }

}
