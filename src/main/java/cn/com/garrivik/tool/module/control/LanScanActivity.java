/*
 * Lists the devices found on the phone's local /24 subnet, with vendor names and round vendor
 * logos. init sets up the list and then loads the MAC-vendor table, and startDiscovering runs only
 * once that table arrives. It computes the address range and runs a DefaultDiscovery task on the
 * thread pool. The task's callbacks append hosts to the shared hosts list, move the progress bar
 * and push the list to ScanHostAdapter in batches. Logos are decoded once per resource id, cached
 * in logoMap for all rows, and recycled in onDestroy after the task is cancelled.
 */
package cn.com.garrivik.tool.module.control;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.garrivik.tool.R;
import cn.com.garrivik.tool.common.base.BaseToolActivity;
import cn.com.garrivik.tool.helper.lanscan.DefaultDiscovery;
import cn.com.garrivik.tool.helper.lanscan.HostBean;
import cn.com.garrivik.tool.helper.lanscan.MacVendorMap;
import cn.com.garrivik.tool.helper.lanscan.NetInfo;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.utils.BitmapUtil;
import cn.yw.library.utils.LogUtil;

import java.util.ArrayList;

public class LanScanActivity extends BaseToolActivity {
    ////////////////////////// View绑定//////////////////////////////
    @BindView(R.id.key_type)
    RecyclerView recycler;
    @BindView(R.id.nickname)
    ProgressBar progress_scan_rate;

    private ScanHostAdapter adapter;
    private ArrayList<HostBean> hosts;

    /**
     * Logo cache keyed by resource id; one bitmap may be shown by many rows, so bitmaps are
     * recycled only in onDestroy.
     */
    private SparseArray<Bitmap> logoMap = new SparseArray<>();

    private DefaultDiscovery mDiscoveryTask;

    ////////////////////////// 功能实现 //////////////////////////////
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_lan_scan;
    }

    @Override
    protected View getLoadingTargetView() {
        return getContentView();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void findView(View view) {

    }

    @Override
    protected int getContentBgColor() {
        return Color.WHITE;
    }

    @Override
    public void loadNetData() {
    }

    @Override
    protected boolean isEventBindHere() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The task is cancelled, and this destroyed screen's callback is detached from it.
        if (mDiscoveryTask != null) {
            mDiscoveryTask.cancel(true);
            mDiscoveryTask.setCallback(null);
        }
        // 释放内存
        int size = logoMap.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                Bitmap bitmap = logoMap.valueAt(i);
                BitmapUtil.recycleBitmap(bitmap);
            }
        }
    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.find_device_tool), 1);
        hosts = new ArrayList<>();
        adapter = new ScanHostAdapter();
        recycler.setLayoutManager(new LinearLayoutManager(getAppContext()));
        recycler.setHasFixedSize(true);
        recycler.setAdapter(adapter);
        // Discovery is started only from macVendorMapLoaded, so no scan begins until the vendor
        // table has loaded.
        MacVendorMap.loadMacVendorMap(getAppContext(), new MacVendorMap.MacVendorMapCallback() {
            @Override
            public void vendorFounded(MacVendorMap vendorMap) {

            }

            @Override
            public void vendorNotFound() {
                // 无需处理
            }

            @Override
            public void macVendorMapLoaded(ArrayList<MacVendorMap> macVendorMaps) {
                startDiscovering(macVendorMaps);
            }
        });
    }

    @Override
    protected void setListener() {

    }

    private void startDiscovering(ArrayList<MacVendorMap> macVendorMaps) {
        // get network information based on our IP and subnet
        NetInfo net = new NetInfo(getApplicationContext());
        long network_ip = NetInfo.getUnsignedLongFromIp(net.ip);
        long network_start = (network_ip >> 8 << 8) + 1;
        long network_end = network_start | 0xFF;
        network_end = network_end - 1;

        mDiscoveryTask = new DefaultDiscovery(macVendorMaps, new DefaultDiscovery.DiscoveryCallback() {
            // Percentage at which the list is next refreshed; it rises by 10 after each refresh,
            // so the list is rebuilt about once per ten percent of progress.
            private int refreshProgress = 0;

            @Override
            public void willStart() {
                progress_scan_rate.setProgress(0);
            }

            @Override
            public void onProgress(HostBean host, float currentProgress1000) {
                // Scaled by 100 and truncated, so a value of 0.374 becomes 37.
                int currentProgress = (int) (100 * currentProgress1000);
                // Hosts with the all-zero hardware address are left out of the list but still move
                // the progress bar.
                if (host != null && !"00:00:00:00:00:00".equals(host.hardwareAddress)) {
                    host.manufacturerLogo = getManufacturerByName(host.nicVendor);
                    hosts.add(host);
                    // Example: with the threshold at 20, a host at 23 percent refreshes the list
                    // and raises the threshold to 30. Because it rises by only 10 per refresh, a
                    // jump in progress lets several following hosts each trigger a refresh until
                    // the threshold catches up.
                    if (currentProgress >= refreshProgress) {
                        adapter.updateWithHosts(hosts);
                        refreshProgress += 10;
                        LogUtil.i("onLoadOnePage 刷新列表");
                    }
                }
                progress_scan_rate.setProgress(currentProgress);
            }

            @Override
            public void done() {
                // Pushes the whole list once more so hosts added since the last threshold refresh
                // are shown.
                adapter.updateWithHosts(hosts);
                progress_scan_rate.setProgress(100);
            }
        });
        mDiscoveryTask.setNetwork(network_ip, network_start, network_end);
        mDiscoveryTask.setMacVendorMaps(macVendorMaps);
        // Runs on the shared thread pool instead of the serial default executor, so it does not
        // queue behind other AsyncTasks.
        mDiscoveryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private Bitmap getManufacturerByName(String manufacturer) {
        // An id of 0 or less means no matching logo. The launcher icon is decoded instead but
        // still cached under that id, so all unmatched vendors share one bitmap.
        Integer resId = MacVendorMap.vendorLogoResourceIDVendorName(manufacturer);
        Bitmap bitmap = logoMap.get(resId);
        if (bitmap == null) {
            Bitmap bm;
            if (resId > 0) {
                bm = BitmapFactory.decodeResource(getResources(), resId.intValue());
            } else {
                bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo_launcher);
            }
            bitmap = BitmapUtil.toRoundBitmap(bm);
            // The square decode is recycled once the round version exists; only the round version
            // is cached and returned.
            BitmapUtil.recycleBitmap(bm); // 释放
            logoMap.put(resId, bitmap);
        }
        return bitmap;
    }

    /**
     * Row holder for item_lan_scan; its four views are filled in by the binding when it is
     * constructed.
     */
    class LanScanViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fg)
        ImageView iv_front_icon;
        @BindView(cn.com.garrivik.app.R.id.clip_ImageLayout)
        TextView tv_vendor_name;
        @BindView(cn.com.garrivik.app.R.id.fragment_search_suggestion)
        TextView tv_host_mac;
        @BindView(cn.com.garrivik.app.R.id.re_divider)
        TextView tv_host_name;

        LanScanViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class ScanHostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<HostBean> hosts = new ArrayList<>();

        public void updateWithHosts(ArrayList<HostBean> hosts) {
            // Keeps the caller's list itself rather than a copy, then redraws every row.
            this.hosts = hosts;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lan_scan, parent, false);
            return new LanScanViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LanScanViewHolder viewHolder = (LanScanViewHolder) holder;
            // position lies within the range reported by getItemCount for the same list.
            HostBean host = hosts.get(position);
            viewHolder.tv_host_mac.setText(host.hardwareAddress);
            viewHolder.tv_host_name.setText(host.ipAddress);
            viewHolder.tv_vendor_name.setText(host.nicVendor);
            viewHolder.iv_front_icon.setImageBitmap(host.manufacturerLogo);
        }

        @Override
        public int getItemCount() {
            return hosts.size();
        }
    }
}
