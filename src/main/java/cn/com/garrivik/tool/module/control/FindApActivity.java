/*
 * Lists nearby Wi-Fi access points, grouped by SSID, each tagged with a vendor name looked up from
 * its BSSID prefix and a rounded vendor logo. On start it reads the current scan results. If there
 * are none, it offers a jump to the app settings and checks again when the user returns. Otherwise
 * it registers a broadcast receiver, builds the list on an io thread and schedules a scan five
 * seconds later. Each scan-results broadcast rebuilds the list and schedules the next scan, so
 * scanning runs as a chain of one-shot timers that onPause breaks and onResume restarts. Vendor
 * names and logo bitmaps are cached in fields across rebuilds, and the bitmaps are recycled in
 * onDestroy.
 */
package cn.com.garrivik.tool.module.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import butterknife.BindView;

import cn.com.garrivik.tool.R;
import cn.com.garrivik.tool.common.base.BaseToolActivity;
import cn.com.garrivik.tool.helper.lanscan.MacVendorMap;
import cn.com.garrivik.tool.manager.MyWifiManager;
import cn.com.garrivik.tool.model.db.entity.MacVendorEntity;
import cn.com.garrivik.tool.model.db.helper.DbMacVendorHelper;
import cn.com.garrivik.tool.module.adapter.FindApAdapter;
import cn.com.garrivik.tool.module.bean.FindApGroupViewBean;
import cn.com.garrivik.tool.module.bean.FindApViewBean;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.utils.BitmapUtil;
import cn.yw.library.utils.StartSystemActivityUtil;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;
import cn.yw.library.widget.dialog.TextDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FindApActivity extends BaseToolActivity {
    @BindView(R.id.spinners)
    RecyclerView recyclerView;

    /**
     * Stays null until the first list is built; findGroupBySsid reads its current data to carry
     * the expanded state into the next rebuild.
     */
    private FindApAdapter findApAdapter;

    private WiFiScanReceiver mWifiReceiver;
    /**
     * Holds only the most recent pending timer, because each startScanTimer call overwrites it.
     */
    private Subscription subscription;

    /**
     * Rounded logos keyed by the resource id that MacVendorMap returns, so each logo is decoded
     * once per activity; all of them are recycled in onDestroy.
     */
    private SparseArray<Bitmap> logoMap = new SparseArray<>();
    /**
     * Maps BSSID to vendor name; only successful lookups are stored, so a BSSID with no vendor is
     * queried again on every rebuild.
     */
    private Map<String, String> manufacturerList = new HashMap<>();

    /**
     * Set when the user leaves for the app details screen from the permission dialog; onResume
     * clears it and reruns initScanData.
     */
    private boolean userStartSystemSetting;

    /**
     * Records whether the receiver was registered at pause time, so onResume restarts scanning
     * only if it had actually been running.
     */
    private boolean scanPausedWhileActive;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_find_ap;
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
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.find_ap_tool), 1);
        initScanData();
    }

    /**
     * Any null or empty result list leads to the permission dialog, and in that case no receiver
     * or timer is started.
     */
    private void initScanData() {
        List<ScanResult> scanResults = getScanResults();
        if (scanResults != null && scanResults.size() > 0) {
            registerWifiReceiver();//每次获取完扫描结果后再去发起下次扫描
            initRecyclerData(scanResults);
            // Only the first scan request comes from here; every later one is scheduled by the
            // receiver after the results arrive.
            startScanTimer();
        } else {
            String permissionHint = getString(R.string.find_ap_permission);
            showPermissionHintDialog(permissionHint);
        }
    }

    private void showPermissionHintDialog(String permissionHint) {
        TextDialog.newInstance(getString(R.string.tips), permissionHint, getString(R.string.sure), getString(R.string.cancel), true)
                .onPositive(new DialogSingleButtonCallBack() {
                    @Override
                    public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                        userStartSystemSetting = true;
                        StartSystemActivityUtil.startAppDetailActivity(getActivity());
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * Orders by signal level, strongest first. For example, compare(level -40, level -70) returns
     * -70 - (-40) = -30, so the -40 network comes first.
     */
    private Comparator<ScanResult> wifiLeverComparator = new Comparator<ScanResult>() {
        @Override
        public int compare(ScanResult first, ScanResult second) {
            return second.level - first.level;
        }
    };

    /**
     * Runs the conversion on the io scheduler, where the vendor database lookups and bitmap
     * decoding happen, and hands the finished rows to the adapter on the main thread.
     */
    private void initRecyclerData(List<ScanResult> scanResults) {
        if (scanResults != null) {
            Observable.just(scanResults)
                    .map(new Func1<List<ScanResult>, List<MultiItemEntity>>() {
                        @Override
                        public List<MultiItemEntity> call(List<ScanResult> scanResults) {
                            return scanResultConvertViewBean(scanResults);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<MultiItemEntity>>() {
                        @Override
                        public void call(List<MultiItemEntity> multiItemEntities) {
                            setRecyclerData(multiItemEntities);
                        }
                    });
        }
    }

    @NonNull
    private ArrayList<MultiItemEntity> scanResultConvertViewBean(List<ScanResult> scanResults) {
        // Sorts the caller's list in place. Because grouping comes after sorting and LinkedHashMap
        // keeps insertion order, groups appear in the order of their strongest member, and each
        // group lists its strongest AP first.
        Collections.sort(scanResults, wifiLeverComparator);

        LinkedHashMap<String, ArrayList<ScanResult>> map = new LinkedHashMap<>();
        for (ScanResult scanResult : scanResults) {
            String key;
            // Null and empty SSIDs share one key, so all hidden networks fall into a single group.
            if (TextUtils.isEmpty(scanResult.SSID)) {
                key = "";
            } else {
                key = scanResult.SSID;
            }

            ArrayList<ScanResult> resultArrayList = map.get(key);
            if (resultArrayList == null) {
                resultArrayList = new ArrayList<>();
                map.put(key, resultArrayList);
            }
            resultArrayList.add(scanResult);
        }

        ArrayList<MultiItemEntity> list = new ArrayList<>();
        for (Map.Entry<String, ArrayList<ScanResult>> next : map.entrySet()) {
            // An SSID seen from one BSSID becomes a plain row of type 1. Otherwise it becomes a
            // header followed by child rows of type 2.
            if (next.getValue().size() == 1) {
                FindApViewBean findApViewBean = new FindApViewBean();
                findApViewBean.itemType = 1;
                findApViewBean.scanResult = next.getValue().get(0);
                findApViewBean.manufacturer = getManufacturerByBssId(findApViewBean.scanResult.BSSID);
                findApViewBean.manufacturerLogo = getManufacturerByName(findApViewBean.manufacturer);
                list.add(findApViewBean);
            } else {
                FindApGroupViewBean findApGroupViewBean = new FindApGroupViewBean();
                // Because of the sort, the header shows the strongest AP of the group.
                findApGroupViewBean.scanResult = next.getValue().get(0);
                findApGroupViewBean.manufacturer = getManufacturerByBssId(findApGroupViewBean.scanResult.BSSID);
                findApGroupViewBean.manufacturerLogo = getManufacturerByName(findApGroupViewBean.manufacturer);

                // Copies the expanded flag from the header with the same SSID in the current
                // adapter data, so a refresh does not collapse a group the user has opened. An
                // SSID that was a single row last time has no header to match and gets no copied
                // state.
                FindApGroupViewBean oldGroupBean = findGroupBySsid(findApGroupViewBean.scanResult.SSID);
                if (oldGroupBean != null) {
                    findApGroupViewBean.setExpanded(oldGroupBean.isExpanded());
                }
                list.add(findApGroupViewBean);

                for (ScanResult scanResult : next.getValue()) {
                    FindApViewBean findApViewBean = new FindApViewBean();
                    findApViewBean.itemType = 2;
                    findApViewBean.scanResult = scanResult;
                    findApViewBean.manufacturer = getManufacturerByBssId(findApViewBean.scanResult.BSSID);
                    findApViewBean.manufacturerLogo = getManufacturerByName(findApViewBean.manufacturer);

                    // Every child is stored in the header's sub-items, but it goes into the flat
                    // list only when the group is expanded. For a collapsed group the children
                    // live only inside the header until it is expanded.
                    findApGroupViewBean.addSubItem(findApViewBean);

                    if (findApGroupViewBean.isExpanded()) {
                        list.add(findApViewBean);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Looks up the logo resource id for the vendor name, decodes it, or the app logo when the id
     * is not positive, then makes a rounded copy and recycles the decoded original. The copy is
     * cached under that id, so two APs from the same vendor decode the resource only once.
     */
    private Bitmap getManufacturerByName(String manufacturer) {
        Integer resourceId = MacVendorMap.vendorLogoResourceIDVendorName(manufacturer);
        Bitmap bitmap = logoMap.get(resourceId);
        if (bitmap == null) {
            Bitmap oldBitmap;
            if (resourceId > 0) {
                oldBitmap = BitmapFactory.decodeResource(getResources(), resourceId);
            } else {
                oldBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo_garrivik);
            }
            bitmap = BitmapUtil.toRoundBitmap(oldBitmap);
            BitmapUtil.recycleBitmap(oldBitmap);

            logoMap.put(resourceId, bitmap);
        }
        return bitmap;
    }

    /**
     * Returns null before the first adapter exists or when no group header matches; plain rows are
     * never matched, only group headers.
     */
    private FindApGroupViewBean findGroupBySsid(String ssid) {
        if (findApAdapter != null) {
            List<MultiItemEntity> data = findApAdapter.getData();
            for (MultiItemEntity multiItemEntity : data) {
                if (multiItemEntity instanceof FindApGroupViewBean) {
                    FindApGroupViewBean bean = (FindApGroupViewBean) multiItemEntity;

                    // Both SSIDs empty count as the same hidden-network group; ssid may be null,
                    // so the comparison below is null-safe.
                    if (TextUtils.isEmpty(ssid) && TextUtils.isEmpty(bean.scanResult.SSID)) {
                        return bean;
                    }

                    if (TextUtils.equals(ssid, bean.scanResult.SSID)) {
                        return bean;
                    }
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Derives the vendor from the first six characters of the BSSID after removing colons. For
     * example, "aa:bb:cc:11:22:33" becomes "aabbcc112233" and then the prefix "aabbcc", which is
     * looked up in the vendor database. It returns null for an empty BSSID, a BSSID shorter than
     * six characters after stripping, or a prefix with no database row.
     */
    private String getManufacturerByBssId(String bssid) {
        String manufacturer = manufacturerList.get(bssid);

        if (manufacturer == null) {
            if (TextUtils.isEmpty(bssid)) {
                manufacturer = null;
            } else {
                String macStr = bssid.replace(":", "");
                if (macStr.length() < 6) {
                    manufacturer = null;
                } else {
                    String macPrefix = macStr.substring(0, 6);
                    MacVendorEntity entity = DbMacVendorHelper.getInstance().queryOneByMacPrefix(macPrefix);
                    if (entity != null) {
                        manufacturerList.put(bssid, entity.vendorName);
                        manufacturer = entity.vendorName;
                    } else {
                        manufacturer = null;
                    }
                }
            }
        }

        return manufacturer;
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void loadNetData() {

    }

    /**
     * The null check prevents a second registration. A non-null mWifiReceiver also serves as the
     * "scanning is active" signal that onPause reads.
     */
    private void registerWifiReceiver() {
        if (mWifiReceiver == null) {
            mWifiReceiver = new WiFiScanReceiver();
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            mFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            registerReceiver(mWifiReceiver, mFilter);
        }
    }

    /**
     * Clearing the field lets registerWifiReceiver register a new receiver on the next resume.
     */
    private void unRegisterWifiReceiver() {
        if (mWifiReceiver != null) {
            unregisterReceiver(mWifiReceiver);
            mWifiReceiver = null;
        }
    }

    /**
     * Shown from the receiver when Wi-Fi is reported as disabled. The positive button tries to
     * switch Wi-Fi on and reports success or failure through showMsg.
     */
    private void showWifiHintDialog() {
        new MaterialDialog.Builder(FindApActivity.this)
                .title(getString(R.string.tips))
                .content(getString(R.string.sure_openwifi))
                .positiveText(getString(R.string.sure))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        boolean openState = MyWifiManager.getInstance(appContext).openWifi();
                        if (openState) {
                            showMsg(getString(R.string.openwifi_success), true);
                        } else {
                            showMsg(getString(R.string.openwifi_fail), false);
                        }

                        dialog.dismiss();
                    }
                })
                .negativeText(getString(R.string.cancel))
                .show();
    }

    /**
     * May return null or an empty list, and both callers handle that case.
     */
    private List<ScanResult> getScanResults() {
        List<ScanResult> scanResults = MyWifiManager.getInstance(this).getScanResults();
        return scanResults;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds after a trip to the settings screen, so the permission can be checked
        // again; otherwise restarts a scan loop that was stopped in onPause.
        if (userStartSystemSetting) {
            userStartSystemSetting = false;
            initScanData();//获取是否有权限
        } else if (scanPausedWhileActive) {
            registerWifiReceiver();
            startScanTimer();
        }
        // Reset in every branch so the flag only reflects the most recent pause.
        scanPausedWhileActive = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Scanning and the receiver stop while the screen is hidden. They are restarted in
        // onResume.
        scanPausedWhileActive = mWifiReceiver != null;
        stopTimerScan();
        unRegisterWifiReceiver();
    }

    /**
     * The first call creates the adapter and sets up the RecyclerView; later calls only swap the
     * data. This keeps the same adapter instance that findGroupBySsid reads from.
     */
    private void setRecyclerData(List<MultiItemEntity> multiItemEntities) {
        if (findApAdapter == null) {
            findApAdapter = new FindApAdapter(this, multiItemEntities);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(findApAdapter);
        } else {
            findApAdapter.setNewData(multiItemEntities);
            findApAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A one-shot five-second timer rather than a repeating interval. The scan it starts leads to a
     * SCAN_RESULTS_AVAILABLE broadcast, and the receiver calls this method again, which keeps the
     * loop going.
     */
    private void startScanTimer() {
        subscription = Observable.timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        MyWifiManager.getInstance(appContext).startScan();
                    }
                });
    }

    /**
     * Cancels only the latest timer. The field is not cleared, so calling this twice has no
     * further effect.
     */
    private void stopTimerScan() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles every cached logo; after this, none of the bitmaps in the list rows can be
        // drawn.
        int size = logoMap.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                Bitmap bitmap = logoMap.valueAt(i);
                BitmapUtil.recycleBitmap(bitmap);
            }
        }
    }

    private class WiFiScanReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // Defaults to 0 when the extra is missing; only the disabled state triggers the
                // dialog.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        showWifiHintDialog();
                        break;
                    default:
                        break;
                }
            }
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                //更新ui
                initRecyclerData(getScanResults());
                startScanTimer();
            }
        }
    }
}
