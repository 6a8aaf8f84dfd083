/*
 * Lists access points page by page from ApCloudService, drops those with status 3, and shows each
 * one as a card with name, time text, SSID count, client count and MAC. Tapping a card wraps its
 * IP, MAC and name in an OnlineDeviceBean, posts it as event 267 and closes the screen. That event
 * is how DeviceOnlineModeActivity receives its device. BaseListActivity supplies paging, loading
 * and the adapter, while this class supplies the request, the filter and the row binding.
 */
package cn.com.garrivik.app.module.device.control;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.model.api.bean.apcloud.ApCloudOutput;
import cn.com.garrivik.app.model.api.bean.apcloud.ApListCloudOutput;
import cn.com.garrivik.app.model.api.service.ApCloudService;
import cn.com.garrivik.app.module.device.bean.OnlineDeviceBean;
import cn.com.garrivik.app.util.DateUtil;
import cn.com.garrivik.app.widget.ImageTextView;
import cn.yw.library.base.config.LoadDataType;
import cn.yw.library.base.list.BaseListActivity;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ArrayUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.Observable;

/**
 * 上网模式选择设备
 */

public class DeviceSelectActivity extends BaseListActivity<ApListCloudOutput, ApCloudOutput> {

    /**
     * Extra query map for queryApList. Nothing here adds entries, so requests carry only the page
     * number and the page size.
     */
    private HashMap<String, String> hashMap = new HashMap<>();

    @Override
    protected void initBaseListFinish() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.title_choice_ap), 1);
    }

    @Override
    protected void initAdapterFinish(final BaseListSingleAdapter singleAdapter) {
        singleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // If getItem returns null, nothing is posted and the screen stays open.
                ApCloudOutput item = (ApCloudOutput) singleAdapter.getItem(position);
                OnlineDeviceBean onlineDeviceBean = new OnlineDeviceBean();
                if (item != null) {
                    onlineDeviceBean.ip = item.priv_ip;
                    onlineDeviceBean.mac = item.mac;
                    onlineDeviceBean.name = item.name;

                    EventUtil.post(267, onlineDeviceBean);
                    finish();
                }
            }
        });
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void findView(View view) {

    }

    @Override
    protected Observable<ApListCloudOutput> loadObservable(LoadDataType dataType) {
        // The first load and a refresh restart at page 1; other load types leave pageNum as it is
        // here. Both values are sent as strings, e.g. pageNum 1 becomes "1".
        if (dataType == LoadDataType.FIRST || dataType == LoadDataType.REFRESH) {
            pageNum = 1;
        }
        return RetrofitHelper.tokenCreate(ApCloudService.class).queryApList(pageNum + "", pageSize + "", hashMap);
    }

    @Override
    protected List<ApCloudOutput> getResponseList(ApListCloudOutput response, LoadDataType loadDataType) {

        if (response != null) {
            // drop devices that are already online
            Iterator<ApCloudOutput> iter = response.lists.iterator();
            // Removal goes through the iterator so that the list can shrink while it is being
            // walked. Removing through the list itself inside this loop would throw
            // ConcurrentModificationException.
            while (iter.hasNext()) {
                ApCloudOutput output = iter.next();
                if (output.status == 3) {
                    iter.remove();
                }
            }
        }

        // After filtering, the returned list may be shorter than pageSize. It is empty when a page
        // held only status-3 devices.
        return response == null ? null : response.lists;
    }

    @Override
    protected int getAdapterItemResId() {
        return R.layout.device_list;
    }

    @Override
    protected void convert(BaseViewHolder helper, ApCloudOutput item) {
        ImageTextView re_front_icon = helper.getView(R.id.re_front_icon);
        View re_first_layout = helper.getView(R.id.re_first_layout);

        re_front_icon.setIcon(R.string.device_ap);
        // The title falls back to the MAC when the device has no name.
        if (!TextUtils.isEmpty(item.name)) {
            helper.setText(R.id.re_title, item.name);
        } else {
            helper.setText(R.id.re_title, item.mac);
        }

        // Both branches build the same timeDiff text from the current and connect timestamps. Only
        // the label string and the icon background depend on status.
        String time;
        if (item.status == 3) {
            String timeDiff = DateUtil.timeDiff(getAppContext(), item.current_timestamp, item.connect_timestamp, 2);
            time = getString(R.string.device_list_online) + timeDiff;
            re_first_layout.setBackgroundResource(R.drawable.device_icon_rect_on);
        } else {
            String timeDiff = DateUtil.timeDiff(getAppContext(), item.current_timestamp, item.connect_timestamp, 2);
            time = getString(R.string.device_list_offline) + timeDiff;
            re_first_layout.setBackgroundResource(R.drawable.device_icon_rect_off);
        }

        helper.setText(R.id.re_content, time);

        // The SSID count is the size of ess_ids, or 0 when ArrayUtils does not report the list as
        // non-empty.
        int wlanNum = 0;
        if (ArrayUtils.isNotEmpty(item.ess_ids)) {
            wlanNum = item.ess_ids.size();
        }

        helper.setText(R.id.tv_right_top_title, "SSID");
        helper.setText(R.id.tv_right_top, String.valueOf(wlanNum));

        helper.setText(R.id.tv_right_bottom_title, getString(R.string.user));
        helper.setText(R.id.tv_right_bottom, String.valueOf(item.client_nums));

        helper.setText(R.id.tv_mac, item.mac);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected SwipeMenuCreator getSwipeMenuCreator() {
        return null;
    }

    @Override
    protected void onSwipeMenuClick(SwipeMenuBridge menuBridge, int direction, int adapterPosition, int menuPosition) {

    }
}
