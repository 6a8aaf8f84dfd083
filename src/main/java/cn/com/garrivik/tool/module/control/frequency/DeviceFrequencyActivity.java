/*
 * Shows nearby Wi-Fi signals on a scrollable frequency chart and two proportion views, either live
 * from repeated scans or replayed from a saved history record. In live mode, a broadcast receiver
 * hands each batch of scan results to getWifiList. That method turns the batch into SignalEntity
 * rows, appends them to saveList for a later save, redraws, and arms a two-second one-shot timer
 * that starts the next scan, so the scans chain one after another. In history mode, the stored
 * rows between the record's start and end times are loaded, and a one-second interval steps
 * through that range and redraws the rows of each second. Both modes share signalEntityList as the
 * current data, configHashMap as the per-BSSID display settings, and type as the band filter.
 * Drawing waits for the chart's first layout and is skipped while the activity is paused.
 */
package cn.com.garrivik.tool.module.control.frequency;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.garrivik.app.R;
import cn.com.garrivik.tool.common.base.BaseToolActivity;
import cn.com.garrivik.tool.helper.TransmitHelper;
import cn.com.garrivik.tool.manager.MyWifiManager;
import cn.com.garrivik.tool.model.db.dao.SignalConfigEntityDao;
import cn.com.garrivik.tool.model.db.dao.SignalEntityDao;
import cn.com.garrivik.tool.model.db.dao.SignalHistoryEntityDao;
import cn.com.garrivik.tool.model.db.entity.SignalConfigEntity;
import cn.com.garrivik.tool.model.db.entity.SignalEntity;
import cn.com.garrivik.tool.model.db.entity.SignalHistoryEntity;
import cn.com.garrivik.tool.model.db.manager.DbToolManager;
import cn.com.garrivik.tool.module.helper.DeviceFrequencyHelper;
import cn.com.garrivik.tool.module.helper.FrequencyColorHelper;
import cn.com.garrivik.tool.module.widget.FrequencyChartContent;
import cn.com.garrivik.tool.module.widget.FrequencyChartLeft;
import cn.com.garrivik.tool.module.widget.ProportionView;
import cn.com.garrivik.tool.widget.SegmentControl;
import cn.yw.library.event.EventBean;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.utils.AppUtils;
import cn.yw.library.utils.LogUtil;
import cn.yw.library.utils.StartSystemActivityUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 手机wifi频谱扫描图
 * **/
public class DeviceFrequencyActivity extends BaseToolActivity {

    /**
     * This request code is checked in onRequestPermissionsResult to pick out the location request.
     */
    private static final int REQUEST_PERMISSION_LOCATION_CODE = 1;  //定位权限

    /**
     * Band selector passed to every filter and draw call: 0 is labelled 2.4G and 1 is labelled 5G
     * in switchFrequency, and segment index 0 or 1 maps directly onto it.
     */
    private int type = 0;

    @BindView(R.id.main_list)
    Button btSetting;  //设置

    @BindView(R.id.top_online)
    Button btSignalList;  //信号列表

    @BindView(R.id.bt_retry)
    Button btType;  //信号类型

    @BindView(R.id.ap_control_free)
    TextView channelHoldRate; //信道占用率

    @BindView(R.id.ap_control_icon)
    TextView channelRate; //信道利用率

    @BindView(R.id.ll_select_wlan)
    FrequencyChartContent frequencyChart;

    @BindView(R.id.tv_error_info)
    FrequencyChartLeft frequencyChartLeft;

    @BindView(R.id.ll_select_radio)
    LinearLayout llDivider;

    @BindView(R.id.ll_error_info)
    View viewDividerRight;

    @BindView(R.id.tv_online_time)
    ProgressBar progressBar;

    @BindView(R.id.ap_org_title)
    ProportionView proportionViewChannel;

    @BindView(R.id.ap_control)
    ProportionView proportionViewSignal;

    @BindView(R.id.bt_reboot)
    SegmentControl segmentControl;

    @BindView(R.id.recycler_radio)
    TextView txChannel;

    private WiFiScanReceiver mWifiReceiver;                 //WIFI广播接收器

    /**
     * Set only by showPermissionDialog, so that onStart retries the scan result when the user
     * comes back from the system settings screen.
     */
    private boolean noLocationPermission;

    /**
     * Holds only the most recent one-shot scan timer, because startScanTimer overwrites it on each
     * call; stopTimerScan cancels that one.
     */
    private Subscription subscription;

    /**
     * The one-second replay interval used in history mode.
     */
    private Subscription historySubscription;

    /**
     * True between onPause and onResume; while set, refreshData draws nothing, but live scans
     * still add rows to saveList.
     */
    private boolean forbidRefreshData;


    @BindView(R.id.recycler_wlan)
    HorizontalScrollView scrollview;

    @Override
    public void onStart() {
        super.onStart();
        // The retry applies only in live mode and only after the permission dialog has been shown.
        if (noLocationPermission && !isHistoryState) {
            initHandlerWifiResult();
        }
    }

    /**
     * All rows collected since recordStartTime, across every band; the save button writes them,
     * and a successful save clears the list.
     */
    private List<SignalEntity> saveList = new ArrayList<>();

    /**
     * Zero means that no batch has been recorded since the last save. The first non-empty batch
     * converted after that sets it to the batch time.
     */
    private long recordStartTime = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws here because refreshData ignored any data that arrived while the activity was
        // paused.
        forbidRefreshData = false;
        if (signalEntityList != null && signalEntityList.size() > 0) {
            refreshData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        forbidRefreshData = true;
    }

    @Override
    public void onEventMainThread(EventBean event) {
        // Event code 900 carries an edited SignalConfigEntity. Its alias, highlight and hide flags
        // are copied onto the cached object for the same BSSID, and the next refresh draws with
        // them because the DrawBeans read the cached object. A BSSID that is not in the map is
        // ignored.
        if (event.eventCode == 900) {
            if (event.obj instanceof SignalConfigEntity) {
                SignalConfigEntity entity = (SignalConfigEntity) event.obj;
                SignalConfigEntity configEntity = configHashMap.get(entity.getBssid());
                if (configEntity != null) {
                    configEntity.setAlias(entity.getAlias());
                    configEntity.setHighlighted(entity.getHighlighted());
                    configEntity.setHide(entity.getHide());
                }
            }
        }
    }

    /**
     * While true, getWifiList and the receiver drop scan results; switchFrequency sets it for the
     * length of a band switch.
     */
    boolean stop;  //停止工作

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver and the scan timer exist only in live mode, so only the history timer is
        // stopped in history mode.
        if (isHistoryState) {
            stopHistoryTimer();
        } else {
            saveList.clear();
            stopTimerScan();
            unRegisterWifiReceiver();
        }
        frequencyChart.stopAndClear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Read from the launch extras before init, and chooses between live scanning and history
     * replay for the whole life of the activity.
     */
    private boolean isHistoryState;

    private SignalHistoryEntity signalHistoryEntity;

    private String title;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing flag defaults to live mode; only history mode reads the parcelable record.
        isHistoryState = extras.getBoolean("device_frequency_is_history", false);
        if (isHistoryState) {
            signalHistoryEntity = extras.getParcelable("signal_history_entity");
        }
        title = extras.getString("title");  //标题
    }

    @Override
    protected int getContentViewLayoutID() {
        return cn.com.garrivik.tool.R.layout.main_activity_frequency;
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
        EventBus.getDefault().register(this);
        initTitle();

        // Only history mode shows the progress bar that tracks the replay, and only live mode
        // offers the access point list.
        if (isHistoryState) {
            btSignalList.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            btSignalList.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        // Style 0 is the signal view and style 1 the channel view, matching the last argument that
        // setProportionViewDate passes for each.
        proportionViewSignal.setStyle(0);
        proportionViewChannel.setStyle(1);

        // Loads the configs before any scan or replay, so that convert2SignalEntity and the
        // drawing code find existing BSSIDs.
        loadConfig();

        this.frequencyChart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs after the first layout pass, when the scroll view has a real width and
                // height for the chart to size itself from. The listener removes itself, so this
                // sizing and the first data load happen only once.
                frequencyChart.initDis(scrollview.getWidth(), scrollview.getHeight());
                frequencyChart.requestLayout();
                frequencyChart.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                if (isHistoryState) {
                    loadHistoryDate();
                } else {
                    initHandlerWifiResult();
                }
            }
        });

        // In live mode the receiver and the first scan timer start at once, without waiting for
        // layout.
        if (!isHistoryState) {
            registerWifiReceiver();
            startScanTimer();
        }
    }

    private void initTitle() {
        if (isHistoryState) {
            ToolBarUtil.setToolBarAttrs(this, toolbar,getString(cn.com.garrivik.tool.R.string.history_record),1);
        } else {
            ToolBarUtil.setToolBarAttrs(this, toolbar,getString(cn.com.garrivik.tool.R.string.frequ_scan),1);
        }

        // The save and history buttons, and the labels in initTextView, are set up only in live
        // mode.
        if (!isHistoryState) {
            ToolBarUtil.setToolBarRightTitle(toolbar, getString(cn.com.garrivik.tool.R.string.save), new View.OnClickListener() {
                // Belongs to this listener instance and blocks a second save while an async insert
                // is still running; the completion callback resets it whether the insert succeeds
                // or fails.
                boolean saveState;
                @Override
                public void onClick(View v) {
                    if (!saveState) {
                        if (saveList.size() == 0) {
                            showMsg(getString(cn.com.garrivik.tool.R.string.nodata_save), false);
                        } else {
                            saveState = true;
                            SignalHistoryEntityDao historyEntityDao = DbToolManager.getInstance().getDaoSession().getSignalHistoryEntityDao();
                            SignalHistoryEntity entity = new SignalHistoryEntity();
                            // The history record covers the span from the first unsaved batch to
                            // the moment of the click, and loadHistoryDate later selects rows by
                            // exactly this time range.
                            entity.startTime = recordStartTime;
                            entity.endTime = System.currentTimeMillis();
                            // The record itself is inserted synchronously, before the rows are
                            // queued.
                            historyEntityDao.insert(entity);

                            AsyncSession async = DbToolManager.getInstance().getDaoSession().startAsyncSession();

                            async.setListenerMainThread(new AsyncOperationListener() {

                                @Override
                                public void onAsyncOperationCompleted(AsyncOperation operation) {
                                    if (operation.isCompletedSucessfully()) {
                                        showMsg(getString(cn.com.garrivik.tool.R.string.data_hadsave), true);
                                        // On success the next recording window starts empty, so
                                        // the following batch sets a new start time.
                                        recordStartTime = 0;
                                        saveList.clear();
                                    } else {
                                        showMsg(getString(cn.com.garrivik.tool.R.string.data_failsave), false);
                                    }
                                    saveState = false;
                                }
                            });

                            // insertInTx writes all collected rows in a single transaction, and
                            // the main-thread listener above reports the outcome. It writes a copy:
                            // scans go on adding to saveList while the insert runs.
                            async.insertInTx(SignalEntity.class, new ArrayList<>(saveList));
                        }
                    }
                }
            });

            // The history icon opens the list of saved records.
            ToolBarUtil.setToolBarRightImage(toolbar, cn.com.garrivik.tool.R.mipmap.signal_history_icon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    readyGo(SignalHistoryActivity.class);
                }
            });

            initTextView();
        }
    }

    private void initTextView() {
        btSignalList.setText(getString(cn.com.garrivik.tool.R.string.access_point));
        btSetting.setText(getString(cn.com.garrivik.tool.R.string.str_setting));
        txChannel.setText(getString(cn.com.garrivik.tool.R.string.info_channel));
        channelRate.setText(getString(cn.com.garrivik.tool.R.string.info_rate));
        channelHoldRate.setText(getString(cn.com.garrivik.tool.R.string.info_hold_rate));
    }

    List<SignalEntity> historyEntities;

    /**
     * Selects the stored rows whose millisecond time lies in the record's inclusive range, then
     * changes each time to whole seconds in memory, so that a row can be compared with the replay
     * clock. For example, a row at 12,900 ms becomes 12. Nothing is written back to the database
     * here.
     */
    private void loadHistoryDate() {
        DbToolManager.getInstance().clearCache();
        SignalEntityDao signalEntityDao = DbToolManager.getInstance().getDaoSession().getSignalEntityDao();
        QueryBuilder<SignalEntity> builder = signalEntityDao.queryBuilder();

        WhereCondition condition1 = SignalEntityDao.Properties.Time.ge(signalHistoryEntity.startTime);
        WhereCondition condition2 =  SignalEntityDao.Properties.Time.le(signalHistoryEntity.endTime);
        historyEntities = builder.where(condition1, condition2).list();
        for (SignalEntity historyEntity : historyEntities) {
            historyEntity.time /= 1000;
        }

        // The bounds are cut to seconds in the same way, so a record from 10,500 ms to 14,200 ms
        // replays seconds 10 to 14.
        startTimeSecond = signalHistoryEntity.startTime / 1000;
        endTimeSecond = signalHistoryEntity.endTime / 1000;


        moveTimeSecond = startTimeSecond;

        // Inclusive count of seconds; 10 to 14 gives a maximum of 5.
        int max = (int) (endTimeSecond - startTimeSecond + 1);
        progressBar.setMax(max);
        progressBar.setProgress(0);
        // Draws the first second at once, because the interval's first tick comes only after one
        // second.
        prepareHistoryDataAndRefresh(moveTimeSecond);
        startHistoryTimer();
    }


    /**
     * A buffer reused on every tick, so that no new list is created each second.
     */
    private ArrayList<SignalEntity> prepareArray;

    /**
     * Collects the rows whose second equals time exactly and redraws with them. If no row falls in
     * that second, the chart keeps the previous second's data.
     */
    private void prepareHistoryDataAndRefresh(long time) {
        if (prepareArray == null) {
            prepareArray = new ArrayList<>();
        } else {
            prepareArray.clear();
        }

        for (SignalEntity historyEntity : historyEntities) {
            if (time == historyEntity.time) {
                prepareArray.add(historyEntity);
            }
        }

        if (prepareArray.size() > 0) {
            signalEntityList.clear();
            signalEntityList.addAll(prepareArray);
            refreshData();
        }
    }

    /**
     * Replay bounds in seconds, and the second currently shown; moveTimeSecond only moves forward,
     * from start to end.
     */
    private long startTimeSecond;
    private long endTimeSecond;
    private long moveTimeSecond;

    private void startHistoryTimer() {
        historySubscription = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Tracing start 10 and end 14: ticks one to four move to 11, 12, 13 and 14
                        // with progress 1 to 4. On the fifth tick moveTimeSecond equals end, so
                        // progress is set to the maximum of 5, second 14 is drawn again and the
                        // interval stops.
                        if (moveTimeSecond == endTimeSecond) {
                            progressBar.setProgress(progressBar.getMax());
                            prepareHistoryDataAndRefresh(moveTimeSecond);
                            stopHistoryTimer();
                        } else {
                            moveTimeSecond ++;
                            int progress = (int) (moveTimeSecond - startTimeSecond);
                            progressBar.setProgress(progress);
                            prepareHistoryDataAndRefresh(moveTimeSecond);
                        }
                    }
                });
    }

    private void stopHistoryTimer() {
        if (historySubscription != null) {
            historySubscription.unsubscribe();
        }
    }

    /**
     * Display settings keyed by BSSID, shared by conversion, drawing, the settings screen and the
     * event handler. An entry is added the first time a BSSID is seen and is never removed here.
     */
    private HashMap<String, SignalConfigEntity> configHashMap = new HashMap<>();

    private void loadConfig() {
        SignalConfigEntityDao signalConfigEntityDao = DbToolManager.getInstance().getDaoSession().getSignalConfigEntityDao();
        List<SignalConfigEntity> signalConfigEntities = signalConfigEntityDao.loadAll();

        for (SignalConfigEntity signalConfigEntity : signalConfigEntities) {
            configHashMap.put(signalConfigEntity.getBssid(), signalConfigEntity);
        }
    }

    /**
     * Non-empty scan results show that location access works, so the preference flag is recorded
     * and the list is loaded. With empty results, Android 6.0 and later check the runtime
     * permission. Older systems show the permission dialog until results have been seen once;
     * after that they just retry the scan.
     */
    private void initHandlerWifiResult() {
        List<ScanResult> scanResults = MyWifiManager.getInstance(appContext).getScanResults();
        if (scanResults != null && scanResults.size() != 0) {
            boolean booleanData = SPHelper.getBooleanData("sp_location_permission_key", false);
            if (!booleanData) {
                SPHelper.saveBooleanData("sp_location_permission_key", true);
            }
            getWifiList();
        } else {
            if(AppUtils.isMarshmallow()){
                checkPermission();
            } else {
                boolean booleanData = SPHelper.getBooleanData("sp_location_permission_key", false);
                if (!booleanData) {
                    showPermissionDialog();
                } else {
                    showMsg(getString(cn.com.garrivik.tool.R.string.scanwifi_again), false);
                    // Arms the timer and also scans at once, so the retry does not wait two
                    // seconds.
                    startScanTimer();
                    MyWifiManager.getInstance(appContext).startScan();
                }
            }
        }

    }

    /**
     * 检查权限
     * 仅针对6.0以上系统
     */
    private void checkPermission() {
        int checkSelfPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
            // The explanation is only a message, and the permission is still requested straight
            // after it.
            boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
            if (shouldShowRequestPermissionRationale) {
                //解释用户为什么需要开启定位权限
                showMsg(getString(cn.com.garrivik.tool.R.string.frequ_need_location), true);
            }
            ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, REQUEST_PERMISSION_LOCATION_CODE);
        } else {
            // With the permission already granted, the results, even empty ones, are drawn, and
            // getWifiList arms the next scan.
            getWifiList();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_PERMISSION_LOCATION_CODE) {
            // A denial leads to the dialog that sends the user to the system settings, because the
            // system request cannot be repeated from here.
            boolean permissionSuccess = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (permissionSuccess) {
                getWifiList();
            } else {
                showPermissionDialog();
            }
        }
    }

    @Override
    protected void setListener() {
        segmentControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {

                // A click on the segment that is already selected does nothing; any other click
                // toggles the band.
                if (index == 0 && type == 0) {
                    return;
                }

                if (index == 1 && type == 1) {
                    return;
                }

                switchFrequency();
            }
        });
    }

    /**
     * Blocks incoming results, stops scanning in live mode, flips type, clears the chart and
     * redraws the current signalEntityList filtered by the new band, then starts scanning again.
     * In history mode only the band and the drawing change, and the replay timer keeps running.
     */
    private void switchFrequency() {
        stop = true;
        if (!isHistoryState) {
            stopTimerScan();
            unRegisterWifiReceiver();
        }

        // The labels follow the new type: 1 shows 5G and 0 shows 2.4G.
        if (type == 0) {
            type = 1;
            btType.setText("5G");
        } else if (type == 1) {
            type = 0;
            btType.setText("2.4G");
        }

        frequencyChart.stopAndClear();
        refreshData();

        if (!isHistoryState) {
            registerWifiReceiver();
            startScanTimer();
        }

        stop = false;
    }

    @Override
    public void loadNetData() {

    }

    /**
     * A new receiver object is made on each call, so the field always holds the one that
     * unRegisterWifiReceiver must remove.
     */
    private void registerWifiReceiver(){
        mWifiReceiver = new WiFiScanReceiver();
        IntentFilter filter=new IntentFilter();
        // Wi-Fi state changes are listened for so that the open-Wi-Fi prompt can be shown;
        // scan-result broadcasts drive each refresh in live mode.
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        //注册接收广播
        registerReceiver(mWifiReceiver, filter);
    }


    private void unRegisterWifiReceiver(){
        //解除绑定接收广播
        unregisterReceiver(mWifiReceiver);
    }

    /**
     * 打开wifi提示框
     *
     */
    private void showWifiHintDialog(){
        // Offers to switch Wi-Fi on and reports in a message whether openWifi returned true.
        new MaterialDialog.Builder(this)
                .title(getString(cn.com.garrivik.tool.R.string.tips))
                .content(getString(cn.com.garrivik.tool.R.string.sure_openwifi))
                .positiveText(getString(cn.com.garrivik.tool.R.string.sure))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        boolean openState = MyWifiManager.getInstance(appContext).openWifi();
                        if(openState){
                            showMsg(getString(cn.com.garrivik.tool.R.string.openwifi_success),true);
                        }else{
                            showMsg(getString(cn.com.garrivik.tool.R.string.openwifi_fail),false);
                        }
                        dialog.dismiss();

                    }
                })
                .negativeText(getString(cn.com.garrivik.tool.R.string.cancel))
                .show();
    }

    @OnClick(R.id.bt_retry)
    public void onBtTypeClick() {

    }

    @OnClick(R.id.top_online)
    public void onBtSignalListClicked() {
        readyGo(AccessPointActivity.class);
    }

    @OnClick(R.id.main_list)
    public void onBtSettingClicked() {
        // Sends on the configs of only the signals in the selected band, through a static field of
        // TransmitHelper instead of the intent. A signal without a cached config is left out.
        ArrayList<SignalEntity> signalArrayList = DeviceFrequencyHelper.getResultListWithType(signalEntityList, type);
        ArrayList<SignalConfigEntity> signalConfigList = new ArrayList<>();
        for (SignalEntity signalEntity : signalArrayList) {
            SignalConfigEntity entity = configHashMap.get(signalEntity.bssid);
            if (entity != null) {
                signalConfigList.add(entity);
            }
        }
        TransmitHelper.signalConfigList = signalConfigList;
        readyGo(SignalConfigActivity.class);
    }

    /**
     * 通过WIFI管理器获取扫描结果
     */
    private void getWifiList(){
        // Turns the latest system scan results into rows, keeps them for saving, redraws, and arms
        // the next scan; this chaining is what keeps live scanning going. Null or empty results
        // give an empty list, so the chart is drawn with no signals.
        if (!stop) {
            List<ScanResult> scanResults = MyWifiManager.getInstance(this).getScanResults();
            signalEntityList = convert2SignalEntity(scanResults);
            saveList.addAll(signalEntityList);

            refreshData();
            startScanTimer();
        }
    }

    private void refreshData() {
        if (!forbidRefreshData) {
            // Both the chart and the proportion views filter the full list by the current type.
            setFrequencyChartDate(type);
            setProportionViewDate(type);
        }
    }

    private List<SignalEntity> signalEntityList = new ArrayList<>();

    /**
     * Every row of one batch gets the same millisecond time, so a batch replays as a single
     * second. A BSSID seen for the first time gets a config that is stored at once, both in the
     * database and in the cache.
     */
    private List<SignalEntity> convert2SignalEntity(List<ScanResult> scanResults) {

        List<SignalEntity> list = new ArrayList<>();

        if (scanResults == null || scanResults.size() == 0) {
            return list;
        }

        long time = System.currentTimeMillis();

        if (recordStartTime == 0) {
            recordStartTime = time;
        }

        int index = 0;
        for (ScanResult scanResult : scanResults) {
            SignalEntity signalEntity = new SignalEntity();
            signalEntity.time = time;
            signalEntity.ssid = scanResult.SSID;
            signalEntity.bssid = scanResult.BSSID;
            signalEntity.frequency = scanResult.frequency;
            signalEntity.level = scanResult.level;

            //本地是否有配置
            SignalConfigEntity signalConfigEntity = configHashMap.get(signalEntity.bssid);
            if (signalConfigEntity == null) {
                signalConfigEntity = new SignalConfigEntity();
                signalConfigEntity.setBssid(signalEntity.bssid);
                signalConfigEntity.setSsid(signalEntity.ssid);

                // The color index counts only the new BSSIDs of this batch and starts at 0 in each
                // call. In a batch of A (known), B (new) and C (new), B gets color 0 and C gets
                // color 1.
                signalConfigEntity.setColor(FrequencyColorHelper.getColorWithIndex(index));

                SignalConfigEntityDao signalConfigEntityDao = DbToolManager.getInstance().getDaoSession().getSignalConfigEntityDao();
                signalConfigEntityDao.insert(signalConfigEntity);

                configHashMap.put(signalEntity.bssid, signalConfigEntity);

                index ++;
            }
            list.add(signalEntity);
        }
        return list;
    }

    /**
     * 设置频率图的数据
     */
    private void setFrequencyChartDate(int type) {
        if(signalEntityList != null){

            // Each DrawBean pairs a row with its cached config; the chart draws from that config,
            // so edits received through the event show up on the next redraw.
            ArrayList<SignalEntity> signalEntityArrayList = DeviceFrequencyHelper.getResultListWithType(signalEntityList, type);

            ArrayList<FrequencyChartContent.DrawBean> drawBeenList = new ArrayList<>();

            for (SignalEntity signalEntity : signalEntityArrayList) {
                FrequencyChartContent.DrawBean drawBean = new FrequencyChartContent.DrawBean();
                drawBean.signalEntity = signalEntity;
                drawBean.configEntity = configHashMap.get(signalEntity.getBssid());
                drawBeenList.add(drawBean);
            }

            frequencyChart.setScanResultList(drawBeenList, type);
        }
    }



    /**
     * 设置百分比的数据
     */
    private void setProportionViewDate(int type){
        if(signalEntityList != null){
            // The same list is turned into draw data twice: mode 0 for the signal view and mode 1
            // for the channel view.
            ArrayList<ProportionView.DrawBean> drawList = DeviceFrequencyHelper.transResultList2DrawList(getAppContext(), signalEntityList, type, 0);
            proportionViewSignal.setDrawData(drawList);

            drawList = DeviceFrequencyHelper.transResultList2DrawList(getAppContext(), signalEntityList, type, 1);
            proportionViewChannel.setDrawData(drawList);
        }
    }

    /**
     * 开始定时扫描
     */
    private void startScanTimer(){
        // A one-shot delay, not a repeating timer; the next scan happens only after getWifiList
        // has armed it again.
        final long timeDelay = 2;  //2秒

        // Overwrites the previous subscription without cancelling it.
        subscription = Observable.timer(timeDelay, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        MyWifiManager.getInstance(appContext).startScan();
                        LogUtil.i("start scan..");
                    }
                });
    }

    /**
     * 停止扫描
     */
    private void stopTimerScan(){
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    //需要用户在系统设置权限界面手动授权
    private void showPermissionDialog() {
        // The flag is set before the dialog is shown, so that any later onStart tries the scan
        // result again.
        noLocationPermission = true;
        //缺少权限
        new MaterialDialog.Builder(getActivity())
                .title(getString(cn.com.garrivik.tool.R.string.tips))
                .content(getString(cn.com.garrivik.tool.R.string.frequ_need_location_set))
                .positiveText(getString(cn.com.garrivik.tool.R.string.sure))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        enterAppDetailSettingIntent();
                    }
                })
                .negativeText(getString(cn.com.garrivik.tool.R.string.cancel))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Cancelling closes the whole activity, because it cannot scan without
                        // location access.
                        finish();
                        dialog.dismiss();
                    }
                }).show();
    }

    private void enterAppDetailSettingIntent() {
        StartSystemActivityUtil.startAppDetailActivity(getActivity());
    }

    /**
     * wifi信号接收器
     */
    private class WiFiScanReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing state extra defaults to 0, which is WIFI_STATE_DISABLING and is not
            // handled; only WIFI_STATE_DISABLED prompts the user to switch Wi-Fi on.
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        showWifiHintDialog();
                        break;
                }
            }

            //获取扫描结果
            if(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())){
                // Results that arrive during a band switch are dropped, and the switch starts a
                // fresh timer afterwards.
                if (!stop) {
                    getWifiList();
                }
            }
        }
    }

}
