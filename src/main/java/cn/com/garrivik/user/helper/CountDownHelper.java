/*
 * Counts down the resend wait for a verification code, ticking once a second on a Handler and
 * reporting each value to ICountDownHelper. count starts at countMax; startTimer reports it, each
 * tick lowers it, and reaching 0 resets it and calls onCountDownFinish. Because count equals
 * countMax whenever no countdown is under way, timerIsRunning reads the state from it.
 * saveAuthCodeTime stores the send time and flag through SPHelper, and a new instance calls
 * checkCountDown to resume from the seconds left if the stored flag matches. onDestroy removes any
 * pending tick.
 */
package cn.com.garrivik.user.helper;

import android.os.Handler;
import android.text.TextUtils;

import cn.yw.library.helper.SPHelper;

/**
 * 验证码倒计时Helper
 */

public class CountDownHelper {


    private int countMax;
    /**
     * A Handler built with no arguments uses the constructing thread's Looper, so the ticks run on
     * that thread.
     */
    Handler handler = new Handler();
    private int count;
    private Runnable runnable;
    private ICountDownHelper iCountDownHelper;
    private static final String AUTH_START_TIME = "auth_start_time";
    private static final String AUTH_CLASS_NAME = "auth_class_name";
    /**
     * Compared with the stored class name, and only a match may resume a saved countdown.
     */
    private String flag;

    public void setICountDownHelper(ICountDownHelper iCountDownHelper) {
        this.iCountDownHelper = iCountDownHelper;
    }

    public CountDownHelper(String flag, int countMax) {
        this.flag = flag;
        this.countMax = countMax;
        this.count = countMax;
    }

    public void checkCountDown() {
        int differSeconds = getTimeDiffValue(flag);
        // Resumes only with 1 to 60 seconds left. A code sent 15s ago gives 45 and restarts from
        // there without saving a new time. The window is 60 whatever countMax is.
        if (differSeconds <= 60 && differSeconds > 0) {
            count = differSeconds;
            startTimer(false);
        }
    }

    public void setCountMax(int countMax) {
        this.countMax = countMax;
        this.count = countMax;
    }

    public interface ICountDownHelper {
        void onCountDown(int count);

        void onCountDownFinish();
    }


    /**
     * Reports the current count at once, then ticks every second and stops with a finish callback
     * when it reaches 0. Each call first removes any earlier runnable still posted before
     * replacing it.
     */
    public void startTimer(boolean needSaveTime) {
        handler.removeCallbacks(runnable);
        runnable = new Runnable() {
            @Override
            public void run() {
                // With count 3: 3 is reported at the start, 2 after one second and 1 after two. At
                // three seconds count reaches 0, and stopTimer ends the countdown with
                // onCountDownFinish rather than reporting 0.
                count--;
                if (count == 0) {
                    stopTimer();
                } else {
                    if (iCountDownHelper != null) {
                        iCountDownHelper.onCountDown(count);
                    }
                    handler.postDelayed(this, 1000);
                }
            }
        };

        // checkCountDown passes false so that the original send time stays.
        if (needSaveTime) {
            saveAuthCodeTime(flag);
        }

        if (iCountDownHelper != null) {
            iCountDownHelper.onCountDown(count);
        }
        handler.postDelayed(runnable, 1000);
    }

    private void stopTimer() {
        stopTimer(true);
    }

    public void stopTimer(boolean needCallBack) {
        // Reset before the callback, so timerIsRunning already returns false inside
        // onCountDownFinish.
        count = countMax;
        if (iCountDownHelper != null && needCallBack) {
            iCountDownHelper.onCountDownFinish();
        }
        handler.removeCallbacks(runnable);

    }

    public boolean timerIsRunning() {
        return count != countMax;
    }

    public void onDestroy() {
        handler.removeCallbacks(runnable);
    }

    //保存验证码发送的时间和class的名称
    public static void saveAuthCodeTime(String className) {
        // A single stored slot: a later save under another name replaces this one.
        SPHelper.saveLongData(AUTH_START_TIME, System.currentTimeMillis());
        SPHelper.saveStringData(AUTH_CLASS_NAME, className);
    }

    //获取发送验证码的时间差
    public static int getTimeDiffValue(String className) {
        int diffValue = 0;
        //判断上次保存验证码时间的类名是否和当前类名一致
        boolean lastIsCurrentClassSave = lastIsCurrentClassSave(className);
        if (lastIsCurrentClassSave) {
            long curentTime = System.currentTimeMillis();
            long startTime = SPHelper.getLongData(AUTH_START_TIME, 0l);
            // 60 minus the whole seconds elapsed: 12.7s gives 60 - 12 = 48, and 60s or more gives
            // 0 or less.
            diffValue = 60 - (int) ((curentTime - startTime) / 1000f);
        }
        return diffValue;
    }

    //上次保存验证码时间的类名是否和当前类名一致
    private static boolean lastIsCurrentClassSave(String className){
        boolean isSame = true;
        // An empty or null name never matches, so nothing resumes.
        if (TextUtils.isEmpty(className)){
            isSame = false;
        }else {
            String data = SPHelper.getStringData(AUTH_CLASS_NAME, "");
            isSame = className.equals(data);
        }
        return isSame;
    }
}
