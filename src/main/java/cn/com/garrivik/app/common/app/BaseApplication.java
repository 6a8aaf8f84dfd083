/*
 * Sets up process-wide services when the Android application starts, and keeps every created
 * activity in a shared, synchronized list. onCreate stores the singleton first, then wires image
 * loading, preferences, device info, the network layer and the user screens' operation objects
 * before opening both databases. A lifecycle callback adds each created activity to the list and
 * removes it on destroy, so the last entry is the newest live activity. When an activity other
 * than the launch or push page starts while the foreground flag is false and the network is up, an
 * update check runs, and its result is shown on that newest activity.
 */
package cn.com.garrivik.app.common.app;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.com.garrivik.app.common.http.IApiExceptionImpl;
import cn.com.garrivik.app.common.http.IRetrofitHelperImpl;
import cn.com.garrivik.app.common.http.ISubscriberImpl;
import cn.com.garrivik.app.common.http.convert.IConverterFactoryImpl;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.com.garrivik.app.helper.AppUpdateHelper;
import cn.com.garrivik.app.helper.TbsHelper;
import cn.com.garrivik.app.model.db.manager.DbManager;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.model.old.bean.AppUpdateOutput;
import cn.com.garrivik.app.module.launch.control.LaunchActivity;
import cn.com.garrivik.app.module.user.control.LoginActivity;
import cn.com.garrivik.app.module.user.control.ModifyPswActivity;
import cn.com.garrivik.app.module.user.operate.ForgetPswOperateImpl;
import cn.com.garrivik.app.module.user.operate.LoginOperateImpl;
import cn.com.garrivik.app.module.user.operate.ModifyPswOperateImpl;
import cn.com.garrivik.app.module.user.operate.RegisterNextOperateImpl;
import cn.com.garrivik.app.module.user.operate.RegisterOperateImpl;
import cn.com.garrivik.app.push.UmengPushActivity;
import cn.com.garrivik.tool.model.db.manager.DbToolManager;
import cn.com.garrivik.user.module.control.ForgetPswActivity;
import cn.com.garrivik.user.module.control.RegisterNextActivity;
import cn.com.garrivik.user.module.control.register.RegisterActivity;
import cn.yw.library.helper.DeviceUtil;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.http.ApiException;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.image.IImageHelper;
import cn.yw.library.image.ImageHelper;
import cn.yw.library.utils.AppUtils;
import cn.yw.library.utils.NetUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BaseApplication extends MultiDexApplication {

    public final static String TAG = "BaseApplication";
    /**
     * Assigned at the start of onCreate; before that, getInstance returns null and getContext
     * throws a NullPointerException.
     */
    private static BaseApplication instance;
    /**
     * Activities in creation order, newest last; static so appExit can reach it without an
     * instance, and wrapped so each single add, remove or get is synchronized.
     */
    private static List<Activity> activityList = Collections.synchronizedList(new LinkedList<Activity>());

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance and getContext already work while the init calls below run.
        instance = this;
        initApp();
        DbManager.init(getApplicationContext());
        DbToolManager.init(getApplicationContext());
        registerActivityListener();
        TbsHelper.initInApplication(getApplicationContext());
    }

    private void initApp() {
        initImageLoader();
        SPHelper.init(this);
        DeviceUtil.init(this);
        initNetwork();
        initUserOperate();
    }

    // 图片加载请求附带当前登录token
    private void initImageLoader() {
        ImageHelper.initInApplication(getApplicationContext(), new IImageHelper() {
            @Override
            public Map<String, String> getImageLoadRequestProperty() {
                // The token is read again on every image request, so a later login or logout takes
                // effect at once; with no token the method returns null rather than an empty map,
                // and no extra header is sent.
                Map<String, String> requestHeaders = null;
                String currentToken = UserDataManager.getCurrentToken();
                if (!TextUtils.isEmpty(currentToken)) {
                    requestHeaders = new HashMap<String, String>();
                    requestHeaders.put("X-Auth-Token", currentToken);
                }
                return requestHeaders;
            }
        });
    }

    private void initNetwork() {
        // Installs the app's exception, subscriber and Retrofit implementations into the library's
        // static hooks; the converter factory is built first because the Retrofit helper takes it
        // in its constructor.
        ApiException.init(new IApiExceptionImpl());
        ProgressSubscriber.init(new ISubscriberImpl());
        IConverterFactoryImpl iConverterFactory = new IConverterFactoryImpl();
        IRetrofitHelperImpl iRetrofitHelper = new IRetrofitHelperImpl(iConverterFactory);
        RetrofitHelper.init(iRetrofitHelper);
    }

    private void initUserOperate() {
        // Each user screen gets its operation object through a static setter; LoginActivity gets
        // two, and RegisterActivity gets its own separate RegisterOperateImpl instance.
        LoginActivity.initOperate(new LoginOperateImpl());
        LoginActivity.initRegisterOperate(new RegisterOperateImpl());
        ModifyPswActivity.initOperate(new ModifyPswOperateImpl());
        RegisterActivity.initOperate(new RegisterOperateImpl());
        RegisterNextActivity.initOperate(new RegisterNextOperateImpl());
        ForgetPswActivity.initOperate(new ForgetPswOperateImpl());
    }

    public List<Activity> getActivityList() {
        return activityList;
    }


    private void registerActivityListener() {
        // Lifecycle callbacks exist only from API 14; below that no activity is tracked,
        // getCurrentActivity stays null and no update check runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

                // Starts false, so the first qualifying start checks for updates; it turns true
                // only once a check is actually launched.
                private boolean runningForeground;

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    pushActivity(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {

                    if (!(activity instanceof LaunchActivity) && !(activity instanceof UmengPushActivity)) { // 启动页和推送消息页不做此操作
                        // Without network the flag stays false, so the next qualifying activity
                        // start tries the check again.
                        if (!runningForeground && NetUtil.checkNet(activity)) {
                            runningForeground = true;
                            AppUpdateHelper.checkUpdate(getApplicationContext(), new AppUpdateHelper.UpdateCallBack() {

                                @Override
                                public void onSuccess(AppUpdateOutput updateOutput) {
                                    handleUpdate(updateOutput);
                                }

                                @Override
                                public void onError(int code, String message) {
                                    // 检测更新出错
                                }
                            });
                        }
                    }

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    LanguageConfig.checkLanguageIsRight(activity);
                }

                @Override public void onActivityPaused(Activity activity) {}

                @Override
                public void onActivityStopped(Activity activity) {
                    // Re-read on every stop; when this returns false, the next qualifying start
                    // launches a new update check.
                    runningForeground = AppUtils.isRunningForeground(getApplicationContext());
                }

                @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Drops the destroyed activity so getCurrentActivity never returns one that
                    // has already been destroyed.
                    if (activityList != null && !activityList.isEmpty() && activityList.contains(activity)) popActivity(activity);
                }
            });
        }
    }


    /**
     * Shows the update result on the newest tracked activity; if the list is empty, the result is
     * dropped.
     */
    private void handleUpdate(AppUpdateOutput updateOutput) {
        Activity activity = getCurrentActivity();

        if (activity != null) {
            AppUpdateHelper.handleUpdate(activity, updateOutput, new AppUpdateHelper.DismissNotForceCallBack() {
                @Override
                public void onDismissNotForce() {
                    // 消除不强制更新所做的事
                }
            });
        }
    }

    public Activity getCurrentActivity() {
        // For the list [Launch, Main, Detail] this returns Detail at index size - 1 = 2; an empty
        // list gives null.
        return activityList.size() > 0 ? activityList.get(activityList.size() - 1) : null;
    }

    public void pushActivity(Activity activity) {
        activityList.add(activity);
    }

    public void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 退出app，结束所有已记录的Activity
     */
    public static void appExit() {
        // finish only schedules destruction, so the destroy callbacks that follow find the list
        // already cleared; if any finish throws, the exception is printed and the list is left
        // uncleared.
        try {
            if (activityList != null) {
                for (Activity activity : activityList) {
                    activity.finish();
                }
                activityList.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
