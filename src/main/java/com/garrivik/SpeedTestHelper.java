/*
 * Wraps a native speed-test library behind a lazily created singleton. Native methods fetch a
 * server list and start or stop download and upload tests, while static callbacks pass progress
 * and trace text to one registered proxy. Server lists are cached as JSON in shared preferences.
 * getServiceList reads that cache and falls back to a built-in list when the cache is empty or
 * cannot be parsed. pullDownServiceListEveryDay refreshes the cache on a background thread, at
 * most once per day-of-year value.
 */
package com.garrivik;

import android.content.Context;
import android.text.TextUtils;

import cn.yw.library.helper.SPHelper;
import cn.yw.library.utils.GsonUtil;
import cn.yw.library.utils.NetUtil;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;

public class SpeedTestHelper {

    /**
     * Built on the first getInstance call, with a double check under the class lock.
     */
    private static SpeedTestHelper instance = null;

    private static final String LAST_SAVE_DAY_KEY = "last_save_day_key";
    private static final String SERVICE_LIST_KEY = "service_list_key";

    private SpeedTestHelper() {
    }

    public static SpeedTestHelper getInstance() {
        if (instance == null) {
            synchronized (SpeedTestHelper.class) {
                if (instance == null) {
                    instance = new SpeedTestHelper();
                }
            }
        }
        return instance;
    }

    static {
        // Loads the native library when the class is initialised, before any native method can
        // run.
        System.loadLibrary("speedtest-libs");
    }

    public native ArrayList<String> feachServiceList(String url, int timeout);

    public native boolean startDownloadWithServiceList(ArrayList<String> list);

    public native boolean startUploadWithServiceList(ArrayList<String> list);

    public native boolean stop();

    public native boolean stopDownload();

    public native boolean stopUpload();

    public ArrayList<String> feachServiceList_J() {
        long tag = System.currentTimeMillis();
        // The list page is a setting ("speed_service_list_url_key") with the code's page as its default.
        String param = SPHelper.getStringData("speed_service_list_url_key", "http://speedtest.net/speedtest-servers.php") + "?x=";
        // Makes the query depend on the current time, e.g. tag 1700000000000 gives
        // "?x=1700000000000.01", so requests in different milliseconds use different URLs.
        param += String.valueOf(tag) + ".01";
        return feachServiceList(param, 10);
    }

    /**
     * One listener shared by every caller; setProxy replaces it, and null silences all callbacks.
     */
    private static SpeedTestHelperProxy proxy;

    public static void setProxy(SpeedTestHelperProxy proxy) {
        SpeedTestHelper.proxy = proxy;
    }

    /**
     * Each static forwarder does nothing while no proxy is set.
     */
    public static void upProgress(double uptotal, double upspeed, double avgupspeed) {
        if (proxy != null) {
            proxy.upProgress(uptotal, upspeed, avgupspeed);
        }
    }

    public static void downProgress(double downtotal, double downspeed, double avgdownspeed) {
        if (proxy != null) {
            proxy.downProgress(downtotal, downspeed, avgdownspeed);
        }
    }

    public static void trace(String text) {
        if (proxy != null) {
            proxy.trace(text);
        }
    }

    @SuppressWarnings("unchecked")
    public ArrayList<String> getServiceList() {
        String json = SPHelper.getStringData(SERVICE_LIST_KEY, null);
        if (TextUtils.isEmpty(json)) {
            return getDefaultServiceList();
        } else {
            ArrayList<String> serviceList = null;
            try {
                // A parse failure is printed and leaves serviceList null, which the check below
                // turns into the default list.
                serviceList = (ArrayList<String>) GsonUtil.fromJson(json, new TypeToken<ArrayList<String>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The caller never gets null or an empty list from this method.
            if (serviceList == null || serviceList.size() == 0) {
                return getDefaultServiceList();
            } else {
                return serviceList;
            }
        }
    }

    /**
     * Builds a new list on each call, so changes by a caller do not reach later calls.
     */
    private ArrayList<String> getDefaultServiceList() {
        ArrayList<String> list = new ArrayList<>();
        list.add("http://speedtest1.online.tj.cn/speedtest/");
        list.add("http://sp.sx.chinamobile.com/speedtest/");
        list.add("http://speedtest02.js165.com/speedtest/");
        list.add("http://speedtest01.js165.com/speedtest/");
        list.add("http://4gnanjing1.speedtest.jsinfo.net/speedtest/");
        return list;
    }

    /**
     * Non-null while a refresh runs, which keeps a second refresh from starting.
     */
    private Thread thread;

    public void pullDownServiceListEveryDay(final Context context) {
        if (NetUtil.checkNet(context)) {
            // 网络连接正常之后才继续
            final Calendar c = Calendar.getInstance();
            final int dayOfYear = c.get(Calendar.DAY_OF_YEAR);
            // Defaults to -1 when nothing has been saved, which never equals a day of year (1 to
            // 366), so the first call always fetches.
            int lastDayOfYear = SPHelper.getIntData(LAST_SAVE_DAY_KEY, -1);
            if (dayOfYear != lastDayOfYear && thread == null) {
                // 每天更新一次
                thread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        ArrayList<String> serviceList = feachServiceList_J();
                        if (serviceList != null && serviceList.size() > 0) {
                            SPHelper.saveStringData(SERVICE_LIST_KEY, GsonUtil.toJson(serviceList));
                            // The day is stored only after a non-empty fetch, so a failed fetch is
                            // tried again on a later call the same day.
                            SPHelper.saveIntData(LAST_SAVE_DAY_KEY, dayOfYear);
                        }
                        // Cleared whether the fetch succeeded or not, so a later call can start a
                        // new refresh.
                        thread = null;
                    }
                };
                thread.start();
            }
        }
    }

}
