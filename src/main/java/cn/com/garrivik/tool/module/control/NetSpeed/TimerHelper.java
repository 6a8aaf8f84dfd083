/*
 * Counts repeating ticks on an android Handler. startTimer reports tick 0 at once, then every
 * everyDelayedTime ms it increments count and reports it through TimerCallBack.onTimer until count
 * reaches countMax, when it stops and calls onTimerFinish. stopTimer can end it early, with or
 * without that finish call. The Handler binds to the constructing thread's looper, so callbacks
 * run there.
 */
package cn.com.garrivik.tool.module.control.NetSpeed;

import android.os.Handler;

public class TimerHelper {

    private Handler handler = new Handler();
    private Runnable runnable;
    private int count;
    private boolean running;
    private int countMax;
    /**
     * Tick interval in ms. It defaults to 1000, and the no-argument constructor uses 60 ticks.
     */
    private int everyDelayedTime = 1000;
    private TimerCallBack timerCallBack;

    public TimerHelper() {
        this.countMax = 60;
        this.count = 0;
    }

    public TimerHelper(int countMax) {
        this.countMax = countMax;
        this.count = 0;
    }


    public int getCountMax() {
        return countMax;
    }

    /**
     * 设置调用次数
     *
     * @param countMax
     */
    public void setCountMax(int countMax) {
        if (countMax <= 0)
            throw new RuntimeException("everyDelayedTime must > 0");
        this.countMax = countMax;
    }

    public int getEveryDelayedTime() {
        return everyDelayedTime;
    }

    /**
     * 设置调用间隔,单位：毫秒
     *
     * @param everyDelayedTime
     */
    public void setEveryDelayedTime(int everyDelayedTime) {
        if (everyDelayedTime <= 0)
            throw new RuntimeException("everyDelayedTime must > 0");
        this.everyDelayedTime = everyDelayedTime;
    }

    public void setTimerCallBack(TimerCallBack timerCallBack) {
        this.timerCallBack = timerCallBack;
    }

    public void startTimer() {
        running = true;
        runnable = new Runnable() {
            @Override
            public void run() {
                count++;
                // The tick that reaches countMax is not reported. With countMax 300, onTimer sees
                // 0 through 299, and then finish runs.
                if (count >= countMax) {
                    stopTimer(true);
                } else {
                    if (timerCallBack != null) {
                        timerCallBack.onTimer(count);
                    }
                    handler.postDelayed(this, everyDelayedTime);
                }
            }
        };
        if (timerCallBack != null) {
            timerCallBack.onTimer(count);
        }
        handler.postDelayed(runnable, everyDelayedTime);
    }

    public void stopTimer(boolean needCallBack) {
        // Count is reset so that a later start begins again at 0.
        count = 0;
        running = false;
        // onTimerFinish fires at most once per registered callback, because the callback is
        // cleared after it runs. Passing false skips it and keeps the callback.
        if (timerCallBack != null && needCallBack) {
            timerCallBack.onTimerFinish();
            timerCallBack = null;
        }
        handler.removeCallbacks(runnable);
    }

    public boolean timerIsRunning() {
        return running;
    }

    public void onDestroy() {
        handler.removeCallbacks(runnable);
    }

    public interface TimerCallBack {
        void onTimer(int time);

        void onTimerFinish();
    }
}
