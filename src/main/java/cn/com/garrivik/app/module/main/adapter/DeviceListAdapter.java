/*
 * Fills one device-list row per DeviceListBean, showing an AC or an AP entry depending on which
 * bean the item carries. For each row, convert sets the icon and a title that falls back to the
 * MAC when no name is set. It also sets an online or offline label with elapsed time, a matching
 * background, and two counters whose meaning differs by device kind. setData swaps the backing
 * list without refreshing, so the caller must trigger the redraw.
 */
package cn.com.garrivik.app.module.main.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.module.main.bean.DeviceListBean;
import cn.com.garrivik.app.util.DateUtil;
import cn.com.garrivik.app.util.MacUtil;
import cn.com.garrivik.app.widget.ImageTextView;
import cn.yw.library.base.adapter.BaseMultiAdapter;
import cn.yw.library.utils.ArrayUtils;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

//        设备列表adapter
public class DeviceListAdapter extends BaseMultiAdapter<DeviceListBean, BaseViewHolder> {

    /**
     * Used for string lookups; the elapsed-time calls use the base adapter's mContext instead.
     */
    private Context context;

    public DeviceListAdapter(Context context, @Nullable List<DeviceListBean> data) {
        super(data);
        this.context = context;
        // Item types 1 and 0 inflate the same layout, so the view type does not change how a row
        // looks.
        addItemType(1, R.layout.device_list);
        addItemType(0, R.layout.device_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceListBean item) {
        ImageTextView re_front_icon = (ImageTextView) helper.getView(R.id.re_front_icon);
        String time = "";
        View re_first_layout = helper.getView(R.id.re_first_layout);
        // acBean is checked first, so an item carrying both beans is shown as an AC; an item with
        // neither only gets an empty content line.
        if (item.acBean != null) {
            re_front_icon.setIcon(R.string.device_vsm);
            if (!TextUtils.isEmpty(item.acBean.name)) {
                helper.setText(R.id.re_title, item.acBean.name);
            } else {
                // An unnamed device is titled with its MAC passed through MacUtil.replaceColon.
                helper.setText(R.id.re_title, MacUtil.replaceColon(item.acBean.mac));
            }
            // Status 3 is the only value treated as online; every other status gets the offline
            // label and background.
            if (item.acBean.status == 3) {
                // For an AC, elapsed time runs from connect_timestamp when online and from
                // offline_timestamp otherwise, both against current_timestamp.
                time = DateUtil.timeDiff(mContext, item.acBean.current_timestamp, item.acBean.connect_timestamp, 2);
                time = context.getString(R.string.device_list_online) + time;
                // The background is set in both branches, so a recycled row does not keep the
                // previous device's state.
                re_first_layout.setBackgroundResource(R.drawable.device_icon_rect_on);
            } else {
                time = DateUtil.timeDiff(mContext, item.acBean.current_timestamp, item.acBean.offline_timestamp, 2);
                time = context.getString(R.string.device_list_offline) + time;
                re_first_layout.setBackgroundResource(R.drawable.device_icon_rect_off);
            }
            helper.setText(R.id.tv_right_top_title, context.getString(R.string.device_list_title_user));
            // An AC row shows connected clients on top and managed APs below.
            helper.setText(R.id.tv_right_top, String.valueOf(item.acBean.total_client_nums));
            helper.setText(R.id.tv_right_bottom_title, context.getString(R.string.device_list_title_manager_ap));
            helper.setText(R.id.tv_right_bottom, String.valueOf(item.acBean.total_ap_nums));
            helper.setText(R.id.tv_mac, item.acBean.mac);
        } else if (item.apBean != null) {
            re_front_icon.setIcon(R.string.device_ap);
            if (!TextUtils.isEmpty(item.apBean.name)) {
                helper.setText(R.id.re_title, item.apBean.name);
            } else {
                helper.setText(R.id.re_title, MacUtil.replaceColon(item.apBean.mac));
            }
            if (item.apBean.status == 3) {
                // For an AP, elapsed time is measured from connect_timestamp in both the online
                // and the offline branch.
                time = DateUtil.timeDiff(mContext, item.apBean.current_timestamp, item.apBean.connect_timestamp, 2);
                time = context.getString(R.string.device_list_online) + time;
                re_first_layout.setBackgroundResource(R.drawable.device_icon_rect_on);
            } else {
                time = DateUtil.timeDiff(mContext, item.apBean.current_timestamp, item.apBean.connect_timestamp, 2);
                time = context.getString(R.string.device_list_offline) + time;
                re_first_layout.setBackgroundResource(R.drawable.device_icon_rect_off);
            }
            int ssid_num = 0;
            // A null or empty ess_ids list counts as zero SSIDs.
            if (ArrayUtils.isNotEmpty(item.apBean.ess_ids)) {
                ssid_num = item.apBean.ess_ids.size();
            }
            // An AP row shows its SSID count on top and its client count below.
            helper.setText(R.id.tv_right_top_title, "SSID");
            helper.setText(R.id.tv_right_top, String.valueOf(ssid_num));
            helper.setText(R.id.tv_right_bottom_title, context.getString(R.string.device_list_title_user));
            helper.setText(R.id.tv_right_bottom, String.valueOf(item.apBean.client_nums));
            helper.setText(R.id.tv_mac, item.apBean.mac);
        }
        helper.setText(R.id.re_content, time);
    }

    public void setData(List<DeviceListBean> data) {
        // Only replaces the list reference; no notify call follows, so the caller must refresh the
        // adapter.
        this.mData = data;
    }

}
