/*
 * Lists nearby Wi-Fi access points, grouped by network name, and tags each one with a vendor name
 * and a round logo looked up from its hardware address. init loads the results the Wi-Fi manager
 * already holds and then registers a receiver, so every later scan-results broadcast runs
 * getWifiList again. Each run converts the results on an io thread and passes the finished rows to
 * setRecyclerData on the main thread. The vendor-name map and the logo array persist across runs
 * as lookups, and onDestroy recycles every stored logo and unregisters the receiver.
 */
package cn.com.garrivik.tool.module.control.frequency;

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
import cn.com.garrivik.tool.module.adapter.AccessPointAdapter;
import cn.com.garrivik.tool.module.bean.AccessPointBean;
import cn.com.garrivik.tool.module.bean.AccessPointGroupBean;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.utils.BitmapUtil;
import cn.yw.library.utils.LogUtil;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AccessPointActivity extends BaseToolActivity {

    @BindView(R.id.spinners)
    RecyclerView recyclerView;

    /**
     * Stays null until the first result list arrives; findGroupBySsid reads its current rows to
     * keep each group's expansion across refreshes.
     */
    private AccessPointAdapter findApAdapter;

    /**
     * Maps a full BSSID to its vendor name; only successful lookups are stored, so an unknown
     * address is queried in the database again on every refresh.
     */
    private Map<String, String> manufacturerList = new HashMap<>();

    private WiFiScanReceiver mWifiReceiver;

    /**
     * Round logos keyed by drawable resource id, so all access points whose vendors map to one id
     * share one bitmap; every entry is recycled in onDestroy.
     */
    private SparseArray<Bitmap> logoMap = new SparseArray<>();

    @Override
    public void loadNetData() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_access_point;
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
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.access_point), 1);
        // Shows the results already held before the first scan broadcast arrives; the receiver
        // below handles every later update.
        getWifiList();
        registerWifiReceiver();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Beans built in scanResultConvertViewBean hold references to these same bitmaps, so they
        // can no longer be drawn once this loop has run.
        int size = logoMap.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                Bitmap bitmap = logoMap.valueAt(i);
                BitmapUtil.recycleBitmap(bitmap);
            }
        }
        // Pairs with registerWifiReceiver in init; unregistering a receiver that was never
        // registered throws, so this relies on init having run.
        unRegisterWifiReceiver();
    }

    private void registerWifiReceiver() {
        mWifiReceiver = new WiFiScanReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        registerReceiver(mWifiReceiver, intentFilter);
    }

    private void unRegisterWifiReceiver() {
        unregisterReceiver(mWifiReceiver);
    }

    private void getWifiList() {
        List<ScanResult> scanResults = MyWifiManager.getInstance(this).getScanResults();
        LogUtil.i("scanResults:" + scanResults);
        // A null list skips the update and leaves any rows already shown.
        if (scanResults != null) {
            // The grouping and the database lookups run on an io thread; only setRecyclerData runs
            // on the main thread, where view changes belong.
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

    /**
     * Orders the strongest signal first: with b1 at -40 and b2 at -70, b2 - b1 is -30, so -40
     * comes before -70.
     */
    private Comparator<ScanResult> wifiLeverComparator = new Comparator<ScanResult>() {
        @Override
        public int compare(ScanResult b1, ScanResult b2) {
            return b2.level - b1.level;
        }
    };

    /**
     * Groups scan results by SSID: a single result becomes a plain item, several results
     * become a group whose sub items are listed only while the group is expanded.
     */
    @NonNull
    private ArrayList<MultiItemEntity> scanResultConvertViewBean(List<ScanResult> scanResults) {
        // Sorting first makes the first result of every SSID its strongest, which the group row
        // uses, and the LinkedHashMap then orders networks by their strongest access point; the
        // caller's list is sorted in place.
        Collections.sort(scanResults, wifiLeverComparator);
        LinkedHashMap<String, ArrayList<ScanResult>> map = new LinkedHashMap<>();
        for (ScanResult scanResult : scanResults) {
            String key;
            // Results with a null or empty SSID all share the empty key, so they end up in one
            // group.
            if (TextUtils.isEmpty(scanResult.SSID)) {
                key = "";
            } else {
                key = scanResult.SSID;
            }
            ArrayList<ScanResult> scanResultArrayList = map.get(key);
            if (scanResultArrayList == null) {
                scanResultArrayList = new ArrayList<>();
                map.put(key, scanResultArrayList);
            }
            scanResultArrayList.add(scanResult);
        }
        ArrayList<MultiItemEntity> list = new ArrayList<>();
        Set<Map.Entry<String, ArrayList<ScanResult>>> entries = map.entrySet();
        Iterator<Map.Entry<String, ArrayList<ScanResult>>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<ScanResult>> item = iterator.next();
            // A network seen through one access point gets a plain row of itemType 1; otherwise a
            // group row is followed by one itemType 2 row per access point.
            if (item.getValue().size() == 1) {
                AccessPointBean accessPointBean = new AccessPointBean();
                accessPointBean.itemType = 1;
                accessPointBean.scanResult = item.getValue().get(0);
                accessPointBean.manufacturer = getManufacturerByBssId(accessPointBean.scanResult.BSSID);
                accessPointBean.manufacturerLogo = getManufacturerByName(accessPointBean.manufacturer);
                list.add(accessPointBean);
            } else {
                AccessPointGroupBean accessPointGroupBean = new AccessPointGroupBean();
                accessPointGroupBean.scanResult = item.getValue().get(0);
                accessPointGroupBean.manufacturer = getManufacturerByBssId(accessPointGroupBean.scanResult.BSSID);
                accessPointGroupBean.manufacturerLogo = getManufacturerByName(accessPointGroupBean.manufacturer);
                // The new group copies the expanded flag of the matching group currently shown, so
                // a refresh does not collapse a network that was opened.
                AccessPointGroupBean groupBySsid = findGroupBySsid(accessPointGroupBean.scanResult.SSID);
                if (groupBySsid != null) {
                    accessPointGroupBean.setExpanded(groupBySsid.isExpanded());
                }
                list.add(accessPointGroupBean);
                for (ScanResult scanResult : item.getValue()) {
                    AccessPointBean accessPointBean = new AccessPointBean();
                    accessPointBean.itemType = 2;
                    accessPointBean.scanResult = scanResult;
                    accessPointBean.manufacturer = getManufacturerByBssId(accessPointBean.scanResult.BSSID);
                    accessPointBean.manufacturerLogo = getManufacturerByName(accessPointBean.manufacturer);
                    // Every sub item is attached to the group, but only an expanded group's sub
                    // items also go into the flat list.
                    accessPointGroupBean.addSubItem(accessPointBean);
                    if (accessPointGroupBean.isExpanded()) {
                        list.add(accessPointBean);
                    }
                }
            }

        }
        return list;
    }

    private String getManufacturerByBssId(String bssid) {
        // Lookup order: the stored name, then null for an empty BSSID, then the first six hex
        // digits of the address with colons removed (aa:bb:cc:dd:ee:ff gives aabbcc), queried in
        // the vendor table.
        String manufacture = manufacturerList.get(bssid);
        if (manufacture == null) {
            if (TextUtils.isEmpty(bssid)) {
                manufacture = null;
            } else {
                String mac = bssid.replace(":", "");
                // Fewer than six digits cannot form a prefix, so no query is made and null is
                // returned.
                if (mac.length() < 6) {
                    manufacture = null;
                } else {
                    String macPrefix = mac.substring(0, 6);
                    MacVendorEntity macVendorEntity = DbMacVendorHelper.getInstance().queryOneByMacPrefix(macPrefix);
                    if (macVendorEntity != null) {
                        manufacturerList.put(bssid, macVendorEntity.vendorName);
                        manufacture = macVendorEntity.vendorName;
                    } else {
                        manufacture = null;
                    }
                }
            }
        }
        return manufacture;
    }

    private Bitmap getManufacturerByName(String manufacturer) {
        Integer logoResource = MacVendorMap.vendorLogoResourceIDVendorName(manufacturer);
        // Logos are stored under the resource id; an id of zero or below still gets its own entry
        // but is decoded from the default logo.
        Bitmap bitmap = logoMap.get(logoResource);
        if (bitmap == null) {
            Bitmap bm;
            if (logoResource > 0) {
                bm = BitmapFactory.decodeResource(getResources(), logoResource);
            } else {
                bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo_garrivik);
            }
            // Only the rounded copy is kept, so the decoded source is recycled right away.
            bitmap = BitmapUtil.toRoundBitmap(bm);
            BitmapUtil.recycleBitmap(bm);
            logoMap.put(logoResource, bitmap);
        }
        return bitmap;
    }

    private AccessPointGroupBean findGroupBySsid(String ssid) {
        // Before the first adapter exists this returns null, so on the first load each group keeps
        // its default expanded state.
        if (findApAdapter != null) {
            List<MultiItemEntity> data = findApAdapter.getData();
            for (MultiItemEntity bean : data) {
                if (bean instanceof AccessPointGroupBean) {
                    AccessPointGroupBean groupBean = (AccessPointGroupBean) bean;
                    // Two empty SSIDs match each other; otherwise the names must be equal.
                    if ((TextUtils.isEmpty(ssid) && TextUtils.isEmpty(groupBean.scanResult.SSID))
                            || ssid.equals(groupBean.scanResult.SSID)) {
                        return groupBean;
                    }
                }
            }
            return null;
        }
        return null;
    }

    private void setRecyclerData(List<MultiItemEntity> list) {
        // The first call sets up the adapter and layout manager; later calls only swap the data
        // and redraw every row.
        if (findApAdapter == null) {
            findApAdapter = new AccessPointAdapter(this, list);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(findApAdapter);
        } else {
            findApAdapter.setNewData(list);
            findApAdapter.notifyDataSetChanged();
        }
    }

    private class WiFiScanReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Mirrors the single action added to the filter in registerWifiReceiver.
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                getWifiList();
            }
        }
    }
}
