/*
 * Runs a three-stage network test: a ping whose average becomes the delay figure, then a download
 * phase, then an upload phase, both driven by SpeedTestHelper. Each speed phase runs the transfer
 * on a background thread while a TimerHelper on the UI thread fills a progress bar; when the timer
 * ends or is stopped, its TimerListenser either moves to the next phase or resets the screen.
 * Speed samples arrive through the SpeedTestHelperProxy as Messages to the handler, which formats
 * them and turns the needle. The volatile stopped flag is shared by the click handler, the worker
 * threads and the timer callbacks, and the start button's label doubles as the run state.
 */
package cn.com.garrivik.tool.module.control.NetSpeed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.garrivik.app.R;
import cn.com.garrivik.tool.common.base.BaseToolActivity;
import cn.com.garrivik.tool.widget.LoadButton;
import cn.com.garrivik.tool.widget.NeedleView;
import cn.com.garrivik.tool.widget.NetPlateView;
import cn.yw.library.helper.PingHelper;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.utils.LogUtil;
import cn.yw.library.utils.NetUtil;

import com.garrivik.SpeedTestHelper;
import com.garrivik.SpeedTestHelperProxy;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * @description: 网速测试测试工具
 */
public class NetSpeedActivity extends BaseToolActivity {

    /**
     * tv* fields show measured values and tx* fields hold their captions;
     * NetSpeedActivity_ViewBinding assigns every view field by its own id.
     */
    @BindView(R.id.cm_swipeLayout)
    TextView tvDelay;
    @BindView(R.id.client_ip)
    TextView tvDownLoadSpeed;
    @BindView(R.id.client_auth_time)
    TextView tvUploadSpeed;
    @BindView(R.id.ap_divider1)
    TextView tvSpeed;
    @BindView(R.id.client_mac)
    TextView txDownLoadSpeed;
    @BindView(R.id.client_onlinetime)
    TextView txUploadSpeed;
    @BindView(R.id.ap_set_delete)
    TextView txDelay;
    /**
     * Its text is both the label and the state: onBtStartClick starts a run only while it reads
     * the start label.
     */
    @BindView(R.id.client_ssid_info)
    LoadButton btStart;
    @BindView(R.id.client_related_ap)
    NeedleView viewNeedle;
    @BindView(R.id.client_related)
    NetPlateView viewNetPlate;
    /**
     * Filled from 0 to 99 by the download timer as tick/2.
     */
    @BindView(R.id.frame_auth)
    ProgressBar progressDownload;
    @BindView(R.id.ap_network)
    ProgressBar progressUpload;
    /**
     * Spinner shown while the ping runs, in place of tvDelay.
     */
    @BindView(R.id.image_vendor)
    AVLoadingIndicatorView indicatorView;

    /**
     * Each phase timer is created when its phase starts and set back to null when stopped, so null
     * means that phase has no timer.
     */
    private TimerHelper timerDownLoadHelper;
    private TimerHelper timerUpLoadHelper;
    /**
     * Set when the user stops a run, the upload phase ends or the activity is destroyed. Later
     * phases and needle moves check it.
     */
    private volatile boolean stopped;
    private RotateAnimation rotateAnimation;
    /**
     * Angle where the previous needle animation ended, so each new rotation starts from there
     * instead of jumping back to 0.
     */
    private float last_degree = 0;
    /**
     * Message.what codes the handler switches on.
     */
    public static final int MESSAGE_WHAT_UPDATE_UPLOAD = 1;
    public static final int MESSAGE_WHAT_UPDATE_DOWNLOAD = 2;
    public static final int MESSAGE_WHAT_FINISH = 3;
    /**
     * Whole-millisecond ping average as text. It is cleared when each ping starts, so stopping
     * before a result shows "--".
     */
    String delayed;
    PingHelper pingHelper;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_WHAT_UPDATE_DOWNLOAD) {
                // The proxy boxes byteSpeed as a Double, so the cast unboxes it. Dividing by 8
                // gives the MB/s figure.
                double speed = (double) msg.obj;
                double speedMB = speed / 8;
                String speedText;
                // Below 1 MB/s the value is shown in KB/s. For example, speed 4 gives 0.5, shown
                // as "512KB/s", while speed 16 gives "2MB/s".
                if (speedMB < 1) {
                    String format = new DecimalFormat("0.##").format(speedMB * 1024);
                    speedText = format + "KB/s";
                } else {
                    String format = new DecimalFormat("0.##").format(speedMB);
                    speedText = format + "MB/s";
                }

                // Both the phase label and the large centre label get the same text. The needle
                // gets speed*1024/8, so 16 becomes 2048, which getDegree maps to 134 degrees.
                tvDownLoadSpeed.setText(speedText);
                tvSpeed.setText(speedText);
                // 传入kb/s
                startAnimation(speed * 1024 / 8);
            } else if (msg.what == MESSAGE_WHAT_UPDATE_UPLOAD) {
                // Same conversion as the download branch, written to tvUploadSpeed instead.
                double speed = (double) msg.obj;
                double speedMB = speed / 8;
                String speedText;
                if (speedMB < 1) {
                    String format = new DecimalFormat("0.##").format(speedMB * 1024);
                    speedText = format + "KB/s";
                } else {
                    String format = new DecimalFormat("0.##").format(speedMB);
                    speedText = format + "MB/s";
                }
                tvUploadSpeed.setText(speedText);
                tvSpeed.setText(speedText);
                // 传入kb/s
                startAnimation(speed * 1024 / 8);
            } else if (msg.what == MESSAGE_WHAT_FINISH) {
                stopTestSpeedSetView();
            }
        }
    };

    /**
     * The start label set here is the exact text onBtStartClick compares against.
     */
    private void initTextView() {
        txDelay.setText(getString(cn.com.garrivik.tool.R.string.network_delay));
        txDownLoadSpeed.setText(getString(cn.com.garrivik.tool.R.string.download_speed));
        txUploadSpeed.setText(getString(cn.com.garrivik.tool.R.string.upload_speed));
        btStart.setText(getString(cn.com.garrivik.tool.R.string.start_test_speed));
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return cn.com.garrivik.tool.R.layout.main_activity_net_speed;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {

    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(cn.com.garrivik.tool.R.string.speed_test), 1);
        initTextView();

        // Latency probe: 3 pings of 64 bytes. A successful result starts the download phase.
        // The host is a setting ("speed_ping_host_key") with the code's host as its default.
        pingHelper = new PingHelper.Builder()
                .host(SPHelper.getStringData("speed_ping_host_key", "www.baidu.com"))
                .size(64)
                .count(3)
                .build();
    }

    @Override
    protected void setListener() {
        // Needs the pingHelper built in init.
        pingHelper.setOnPingListener(new PingHelper.OnPingListener() {
            @Override
            public void onStart() {
                LogUtil.i("onStart");
                // Shows "--" for both speeds, switches the button to its stop label and swaps the
                // delay text for the spinner.
                startPingSetView();
                delayed = "";
            }

            @Override
            public void onSucceed(String succeedStr) {
                LogUtil.i("onSucceed: " + succeedStr);
                // Reads the delay out of the ping summary. It keeps the text between the first "/"
                // at or after index 20 and the next ".". In a line like "rtt min/avg/max/mdev =
                // 12.3/15.6/20.1/2.0 ms", that yields "15".
                if (!TextUtils.isEmpty(succeedStr) && succeedStr.contains("avg")) {
                    int i = succeedStr.indexOf("/", 20);
                    int j = succeedStr.indexOf(".", i);
                    delayed = succeedStr.substring(i + 1, j);
                    // The ping is stopped once a value is parsed, then the delay is shown and the
                    // download phase begins. A result without "avg" changes nothing here.
                    pingHelper.stopPing();
                    stopPingSetView(delayed);
                    startDownloadTest();
                }
            }

            @Override
            public void onError(String errorStr) {
                LogUtil.i("onError: " + errorStr);
                // Tells a missing connection apart from a failed ping, then restores the start
                // label so the next click begins a new run.
                if (!NetUtil.checkNet(getAppContext())) {
                    showMsg(getString(cn.com.garrivik.tool.R.string.net_error_hint), false);
                } else {
                    showMsg(getString(cn.com.garrivik.tool.R.string.ping_fail), false);
                }
                btStart.setText(getString(cn.com.garrivik.tool.R.string.start_test_speed));
                tvDelay.setText("--");
                indicatorView.hide();
            }

            @Override
            public void onStop() {

            }
        });

        SpeedTestHelper.getInstance().setProxy(new SpeedTestHelperProxy() {
            @Override
            public void upProgress(double total, double progress, double byteSpeed) {
                // Both progress callbacks only post byteSpeed to the handler, so the views are
                // never touched from the helper's calling thread.
                Message.obtain(handler, MESSAGE_WHAT_UPDATE_UPLOAD, byteSpeed).sendToTarget();
            }

            @Override
            public void downProgress(double total, double progress, double byteSpeed) {
                Message.obtain(handler, MESSAGE_WHAT_UPDATE_DOWNLOAD, byteSpeed).sendToTarget();
            }

            @Override
            public void trace(String message) {
                LogUtil.i(message);
            }
        });
    }

    @Override
    public void loadNetData() {

    }

    /**
     * 开始网速测试
     */
    @OnClick(R.id.bt_start)
    public void onBtStartClick() {
        // The button label decides the action, compared case-insensitively: the start label begins
        // a run, and any other label stops the current one.
        String text = btStart.getText().toString();
        if (getString(cn.com.garrivik.tool.R.string.start_test_speed).equalsIgnoreCase(text)) {
            if (NetUtil.checkNet(getAppContext())) {
                // Cleared before the ping so that the later phases and needle moves are allowed.
                stopped = false;
                pingHelper.startPing();
            } else {
                showMsg(getString(cn.com.garrivik.tool.R.string.net_error_hint), false);
            }
        } else {
            // Set first so that the phase code and the timer listener see the stop.
            stopped = true;
            pingHelper.stopPing();
            stopPingSetView(delayed);
            // Ends the active phase timer with its callback. Its listener stops the transfer and,
            // since stopped is true, resets the view instead of going on.
            stopTimer();
            btStart.setText(getString(cn.com.garrivik.tool.R.string.start_test_speed));
        }
    }

    /**
     * @description：设置界面
     */
    private void stopTestSpeedSetView() {
        // Resets the speed display. The needle returns to 0 even while stopped, because
        // startAnimation always lets a zero speed through. Restoring the start label lets the next
        // click start a run.
        tvSpeed.setText("");
        progressDownload.setProgress(0);
        progressUpload.setProgress(0);
        startAnimation(0);
        btStart.setText(getString(cn.com.garrivik.tool.R.string.start_test_speed));
    }

    /**
     * @description：设置界面
     */
    private void startPingSetView() {
        tvDownLoadSpeed.setText("--");
        tvUploadSpeed.setText("--");
        btStart.setText(getString(cn.com.garrivik.tool.R.string.stop_ping));
        tvDelay.setVisibility(View.INVISIBLE);
        indicatorView.setVisibility(View.VISIBLE);
        indicatorView.show();
    }

    /**
     * @description：设置界面
     */
    private void stopPingSetView(String delayed) {
        // An empty delay, for example when stopped before the ping result, shows "--".
        if (TextUtils.isEmpty(delayed)) {
            tvDelay.setText("--");
        } else {
            tvDelay.setText(delayed + "ms");
        }
        tvDelay.setVisibility(View.VISIBLE);
        indicatorView.hide();
    }

    /**
     * 开始网速圆盘动画
     */
    private void startAnimation(double cur_speed) {
        // Once stopped, late samples cannot move the needle, but a zero speed still can, so a
        // reset always brings it back.
        if (!stopped || cur_speed == 0) {
            float cur_degree = getDegree(cur_speed);
            // Rotates about the needle's centre from the last angle. fillAfter keeps it at the new
            // angle after the 300 ms run.
            rotateAnimation = new RotateAnimation(last_degree, cur_degree,
                    Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setDuration(300);
            // Recorded before starting, so the next sample animates from this target even if this
            // animation is cut short.
            last_degree = cur_degree;
            viewNeedle.startAnimation(rotateAnimation);
        }
    }


    /**
     * 依赖于网速得到转盘角度
     */
    private float getDegree(double cur_speed) {
        // Maps KB/s onto the dial through eight piecewise-linear bands, each starting at the
        // previous band's end angle. A speed of 0 or less gives 0.
        float per_isp = 0f;
        if (cur_speed > 0 && cur_speed <= 128) {
            // For example, 64 KB/s gives 26.5 degrees, and 128 KB/s gives 53 degrees.
            per_isp = (float) (53.0 * (cur_speed / 128.0));
        } else if (cur_speed > 128 && cur_speed <= 512) {
            // For example, 300 KB/s gives 43*(172/384)+53, about 72.3 degrees.
            per_isp = (float) (43.0 * ((cur_speed - 128.0) / 384.0) + 53);
        } else if (cur_speed > 512 && cur_speed <= 2048) {
            per_isp = (float) (38.0 * ((cur_speed - 512.0) / 1536.0) + 96);
        } else if (cur_speed > 2048 && cur_speed <= 5120) {
            per_isp = (float) (35.0 * ((cur_speed - 2048.0) / 3072.0) + 134);
        } else if (cur_speed > 5120 && cur_speed <= 10240) {
            per_isp = (float) (30.0 * ((cur_speed - 5120.0) / 5120.0) + 169);
        } else if (cur_speed > 10240 && cur_speed <= 20480) {
            per_isp = (float) (27.0 * ((cur_speed - 10240.0) / 10240) + 199);
        } else if (cur_speed > 20480 && cur_speed <= 51200) {
            per_isp = (float) (23.0 * ((cur_speed - 20480.0) / 30720.0) + 226);
        } else if (cur_speed > 51200 && cur_speed <= 102400) {
            per_isp = (float) (20.0 * ((cur_speed - 51200.0) / 51200.0) + 249);
        }
        return per_isp;
    }

    /**
     * 开始下载测速
     */
    private void startDownloadTest() {
        // The run may have been stopped while the ping was finishing.
        if (stopped) {
            stopTestSpeedSetView();
        } else {
            // The server list and the download run off the UI thread; only the timer setup is
            // posted back to it.
            Thread threadDownload = new Thread() {
                @Override
                public void run() {
                    super.run();
                    ArrayList<String> serviceList = SpeedTestHelper.getInstance().getServiceList();
                    NetSpeedActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the UI thread, because a stop may have come while
                            // the list was being fetched.
                            if (stopped) {
                                SpeedTestHelper.getInstance().stopDownload();
                                stopTestSpeedSetView();
                                return;
                            }
                            // When the download timer ends, the download is stopped and the upload
                            // phase starts, unless the user stopped the run.
                            startDownLoadTimer(progressDownload, new TimerListenser() {
                                @Override
                                public void onStop() {
                                    SpeedTestHelper.getInstance().stopDownload();
                                    if (stopped) {
                                        stopTestSpeedSetView();
                                    } else {
                                        startUploadTest();
                                    }
                                }
                            });
                        }
                    });
                    try {
                        // Starts the download on this worker thread, after the timer task has been
                        // posted. The timer's listener stops it.
                        if (!stopped) {
                            SpeedTestHelper.getInstance().startDownloadWithServiceList(serviceList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            threadDownload.start();
        }
    }

    /**
     * 开始上传测速
     */
    private void startUploadTest() {
        // Mirrors startDownloadTest, with the upload helpers and the upload bar.
        if (stopped) {
            stopTestSpeedSetView();
        } else {
            Thread threadUpload = new Thread() {
                @Override
                public void run() {
                    super.run();
                    ArrayList<String> serviceList = SpeedTestHelper.getInstance().getServiceList();
                    NetSpeedActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (stopped) {
                                SpeedTestHelper.getInstance().stopUpload();
                                stopTestSpeedSetView();
                                return;
                            }
                            startUpLoadTimer(progressUpload, new TimerListenser() {
                                @Override
                                public void onStop() {
                                    // The end of the upload phase ends the whole run. Setting
                                    // stopped also keeps late upload samples from moving the
                                    // needle.
                                    stopped = true;
                                    SpeedTestHelper.getInstance().stopUpload();
                                    stopTestSpeedSetView();
                                }
                            });
                        }
                    });
                    try {
                        if (!stopped) {
                            SpeedTestHelper.getInstance().startUploadWithServiceList(serviceList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            threadUpload.start();
        }

    }

    /**
     * Uses a 300-tick TimerHelper at 200 ms. onTimer stops it itself at tick 200, about 40 s in,
     * so the bar runs from 0 to 99 as time/2.
     */
    public void startDownLoadTimer(final ProgressBar progressBar, final TimerListenser listenser) {
        timerDownLoadHelper = new TimerHelper(300);
        timerDownLoadHelper.setEveryDelayedTime(200);
        timerDownLoadHelper.setTimerCallBack(new TimerHelper.TimerCallBack() {

            @Override
            public void onTimer(int time) {
                if (time >= 200) {
                    // Stops with callback, so onTimerFinish hands control to the listener.
                    stopTimer();
                } else {
                    progressBar.setProgress(time / 2);
                }
            }

            @Override
            public void onTimerFinish() {
                listenser.onStop();
            }
        });
        timerDownLoadHelper.startTimer();
    }

    /**
     * Same timing as the download timer, but it feeds the upload bar and timerUpLoadHelper.
     */
    public void startUpLoadTimer(final ProgressBar progressBar, final TimerListenser listenser) {
        timerUpLoadHelper = new TimerHelper(300);
        timerUpLoadHelper.setEveryDelayedTime(200);
        timerUpLoadHelper.setTimerCallBack(new TimerHelper.TimerCallBack() {

            @Override
            public void onTimer(int time) {
                if (time >= 200) {
                    stopTimer();
                } else {
                    progressBar.setProgress(time / 2);
                }
            }

            @Override
            public void onTimerFinish() {
                listenser.onStop();
            }
        });
        timerUpLoadHelper.startTimer();
    }

    /**
     * Stops both phase timers with their finish callbacks, so each listener still runs. During a
     * download, its listener may start the upload phase, but that phase creates its timer from a
     * posted UI task, so this same call does not stop it.
     */
    public void stopTimer() {
        if (timerDownLoadHelper != null) {
            timerDownLoadHelper.stopTimer(true);
            timerDownLoadHelper = null;
        }
        if (timerUpLoadHelper != null) {
            timerUpLoadHelper.stopTimer(true);
            timerUpLoadHelper = null;
        }
    }

    /**
     * Called once a phase timer finishes or is stopped. The implementation decides whether the
     * next phase starts.
     */
    public interface TimerListenser {
        void onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set first, so any phase thread or UI task still pending does nothing further.
        stopped = true;
        SpeedTestHelper.getInstance().stop();
        // Clearing the proxy stops further speed messages from being posted to this activity's
        // handler.
        SpeedTestHelper.getInstance().setProxy(null);
        pingHelper.stopPing();
        if (timerDownLoadHelper != null) {
            // Passing false skips onTimerFinish, so no listener starts another phase or touches
            // views after destroy.
            timerDownLoadHelper.stopTimer(false);
            timerDownLoadHelper = null;
        }
        if (timerUpLoadHelper != null) {
            timerUpLoadHelper.stopTimer(false);
            timerUpLoadHelper = null;
        }
    }
}
