/*
 * Keeps two user choices in SPHelper, an area index and a language code, and each falls back to a
 * value based on the system language. The getters read SPHelper on every call, so a save is seen
 * everywhere at once. save also switches the application's resources and posts an event, while
 * checkLanguageIsRight, run on resume, brings each open screen into line and recreates it at most
 * once per screen and locale.
 */
package cn.com.garrivik.app.en;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import cn.com.garrivik.app.config.EventCode;
import cn.com.garrivik.app.module.main.control.MainEnActivity;
import cn.com.garrivik.app.module.main.control.MainZhActivity;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.SPHelper;

import java.util.Locale;

/**
 * 地区与语言配置. The area (0 China, 1 to 5 the other areas in LanguageActivity's order) picks the
 * cloud, the login way and the main screen; the language ("zh_cn" or "en") picks texts, images and
 * what is sent to the server. Both are kept in SPHelper and default to the system language.
 */
public class LanguageConfig {

    public static final String LANGUAGE_ZH = "zh_cn";
    public static final String LANGUAGE_EN = "en";

    private static final String SP_AREA_INDEX_KEY = "sp_area_index_key";
    private static final String SP_LANGUAGE_KEY = "sp_language_key";

    /**
     * Screen class and language of the last recreate, so a screen whose resources do not take the
     * language is not recreated over and over.
     */
    private static String lastRecreate;

    private LanguageConfig() {
    }

    private static boolean systemIsZh() {
        // Only the language part counts, so any Chinese system locale, simplified or traditional,
        // gives true.
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    public static int getAreaIndex() {
        // With nothing saved, the area is 0 (China) on a Chinese system and 1 otherwise.
        return SPHelper.getIntData(SP_AREA_INDEX_KEY, systemIsZh() ? 0 : 1);
    }

    public static void saveAreaIndex(int index) {
        SPHelper.saveIntData(SP_AREA_INDEX_KEY, index);
    }

    public static boolean areaIsChina() {
        return getAreaIndex() == 0;
    }

    public static String getLanguage() {
        // A saved value other than the two constants makes isZh and isEnglish both false, and the
        // locale falls back to English.
        return SPHelper.getStringData(SP_LANGUAGE_KEY, systemIsZh() ? LANGUAGE_ZH : LANGUAGE_EN);
    }

    public static boolean isZh() {
        return LANGUAGE_ZH.equals(getLanguage());
    }

    public static boolean isEnglish() {
        return LANGUAGE_EN.equals(getLanguage());
    }

    /**
     * Language code the server takes in requests and portal URLs: zh_CN or en_US.
     */
    public static String getCurrentUploadLanguage() {
        // Example: a saved "zh_cn" sends "zh_CN"; "en" or any other value sends "en_US".
        return isZh() ? "zh_CN" : "en_US";
    }

    /**
     * Saves the language, applies it to the application's resources and posts LANGUAGE_SWITCHED;
     * open screens take it when they are next resumed (checkLanguageIsRight).
     */
    public static void save(Context context, String language) {
        // Saved first, because applyLocale reads the language back from SPHelper.
        SPHelper.saveStringData(SP_LANGUAGE_KEY, language);
        applyLocale(context.getApplicationContext().getResources());
        EventUtil.post(EventCode.LANGUAGE_SWITCHED, language);
    }

    /**
     * Called on every resume: a screen still showing another language gets the saved one and is
     * recreated once.
     */
    public static void checkLanguageIsRight(Activity activity) {
        // A screen that is finishing is not recreated.
        if (activity.isFinishing()) {
            return;
        }
        Locale locale = getLocale();
        // Compares only the language, so zh_CN against zh_TW counts as right and nothing happens.
        if (locale.getLanguage().equals(getLocale(activity.getResources().getConfiguration()).getLanguage())) {
            // Cleared on a match, so a later switch back may recreate the same screen again.
            lastRecreate = null;
            return;
        }
        applyLocale(activity.getApplicationContext().getResources());
        // Both the application's and the activity's resources are updated, since each holds its
        // own configuration.
        applyLocale(activity.getResources());
        // For example, MainZhActivity switched to English gives its class name plus "_en", and
        // switched to Chinese gives "_zh_CN".
        String key = activity.getClass().getName() + "_" + locale;
        if (!key.equals(lastRecreate)) {
            lastRecreate = key;
            activity.recreate();
        }
    }

    /**
     * Main screen of the saved area: MainZhActivity for China, MainEnActivity elsewhere. A context
     * that is not an activity gets a new-task intent.
     */
    public static Intent getMainIntent(Context context) {
        Intent intent = new Intent(context, areaIsChina() ? MainZhActivity.class : MainEnActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static Locale getLocale() {
        return isZh() ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH;
    }

    private static Locale getLocale(Configuration config) {
        // From Android N a configuration holds a list of locales, and the first one is the one in
        // use.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? config.getLocales().get(0) : config.locale;
    }

    private static void applyLocale(Resources resources) {
        // A copy, so the resources' current configuration object is not changed in place.
        Configuration config = new Configuration(resources.getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // On API 17 and up, setLocale also sets the layout direction.
            config.setLocale(getLocale());
        } else {
            config.locale = getLocale();
        }
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
