/*
 * Lists log entries for one device or user, fetched page by page from VsmService by MAC and a type
 * code derived from the launching intent. getBundleExtras normalises the MAC and maps device_type
 * to type, which then picks the toolbar title, the request parameter and the row layout used by
 * convert. getResponseList marks the first entry dated today and the first older entry of the
 * whole list so that convert can draw a today or history header above them. When a further page
 * arrives, it checks the rows already shown so that neither header is drawn twice.
 */
package cn.com.garrivik.app.module.device.control;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.helper.DeviceTransHelper;
import cn.com.garrivik.app.model.api.bean.vsm.DeviceLogOutput;
import cn.com.garrivik.app.model.api.service.VsmService;
import cn.com.garrivik.app.util.DateUtil;
import cn.com.garrivik.app.util.MacUtil;
import cn.yw.library.base.config.LoadDataType;
import cn.yw.library.base.list.BaseListActivity;
import cn.yw.library.helper.EmptyViewHelper;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ArrayUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * fileName：DeviceLogActivity
 * Description: 设备日志列表
 */
public class DeviceLogActivity extends BaseListActivity<DeviceLogOutput, DeviceLogOutput.LogInfo> {

    /**
     * MAC sent as the log filter, lowercased and passed through MacUtil.insertColon when present.
     */
    private String mac;
    private int type; //设备类型

    @Override
    protected void getBundleExtras(Bundle extras) {
        //intent数据获取
        mac = extras.getString("mac", null);
        // A null or empty MAC is left unchanged and sent as it is.
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.toLowerCase();
            mac = MacUtil.insertColon(mac);
        }

        int deviceType = extras.getInt("device_type");
        // device_type 5 maps to 3, 0 maps to 2 and any other value to 1; a missing key reads as 0
        // and so gives 2.
        if (deviceType == 5) {
            type = 3;
        } else if (deviceType == 0) {
            type = 2;
        } else {
            type = 1;
        }
    }
    @Override
    protected void findView(View convertVeiw) {
        //控件操作

    }
    @Override
    protected void setListener() {
        //事件监听

    }
    @Override
    protected void initBaseListFinish() {


        //baseList的初始化
        if (type == 3) {
            //设置标题
            ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.user_log), 1);
        } else {
            ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.title_device_log), 1);
        }
        pageNum = 1;
    }
    @Override
    protected void initAdapterFinish(BaseListSingleAdapter singleAdapter) {
        //adapter初始化完成的动作


    }

    @Override
    protected Observable<DeviceLogOutput> loadObservable(LoadDataType loadDataType) {
        //加载网络数据
        if (loadDataType == LoadDataType.FIRST) {
            pageNum = 1;
        } else if (loadDataType == LoadDataType.REFRESH) {
            pageNum = 1;
        }
        return RetrofitHelper.tokenCreate(VsmService.class).deviceLog(pageNum, pageSize,
                null, null, mac, type);
    }
    @Override
    protected List<DeviceLogOutput.LogInfo> getResponseList(DeviceLogOutput respones, LoadDataType loadDataType) {
        //数据 加工。简单的数据转换

        if (respones != null) {
            boolean toDayFirst = false;
            boolean historyFirst = false;
            // On load-more, rows already in the adapter are scanned so that headers already drawn
            // are not repeated, e.g. if the first page had both headers, none of the new rows is
            // marked first.
            if (loadDataType == LoadDataType.MORE) {
                if (singleAdapter != null) {
                    List<DeviceLogOutput.LogInfo> data = singleAdapter.getData();
                    for (DeviceLogOutput.LogInfo info : data) {
                        if (info.isToday) {
                            if (info.isFirst) {
                                toDayFirst = true;
                            }
                        } else {
                            if (info.isFirst) {
                                historyFirst = true;
                            }
                        }
                    }
                }
            }

            if (ArrayUtils.isNotEmpty(respones.logInfo)) {
                for (DeviceLogOutput.LogInfo logInfo : respones.logInfo) {
                    // Log times are in seconds and DateUtils.isToday expects milliseconds, hence
                    // the factor 1000.
                    if (DateUtils.isToday(logInfo.time * 1000L)) {
                        logInfo.isToday = true;
                        // Only the first today row and the first older row across the list get
                        // isFirst, so the headers fall where the server's order places those rows.
                        if (!toDayFirst) {
                            toDayFirst = true;
                            logInfo.isFirst = true;
                        }
                    } else {
                        logInfo.isToday = false;
                        if (!historyFirst) {
                            historyFirst = true;
                            logInfo.isFirst = true;
                        }
                    }
                }
            }

            // May be null or empty when the server returns no entries.
            return respones.logInfo;
        }
        return null;
    }

    @Override
    protected int getAdapterItemResId() {
        //item布局id
        return R.layout.activity_device_log_vsm;
    }
    @Override
    protected void convert(BaseViewHolder helper, DeviceLogOutput.LogInfo item) {
        //item绑定数据
        if (item.isFirst) {
            helper.setGone(R.id.ll_top, true);
            if (item.isToday) {
                helper.setText(R.id.tv_title, getString(R.string.str_today));
            } else {
                helper.setText(R.id.tv_title, getString(R.string.str_history));
            }
        } else {
            helper.setGone(R.id.ll_top, false);
        }
        TextView tv_info = (TextView) helper.getView(R.id.tv_info);
        // Type 3 rows show the event, user IP and auth type; events 2 and 8 are coloured red, all
        // others green.
        if(type == 3){
            helper.setText(R.id.tv_time, getString(R.string.device_log_time) + DateUtil.formatSecondsDate(item.time, "yyyy/MM/dd HH:mm:ss"));
            helper.setText(R.id.tv_status, DeviceTransHelper.getLogEventStr(getAppContext(), item.event));
            helper.setText(R.id.tv_ip, getString(R.string.device_user_ip) + item.msg.ip);

            if(item.event == 2 || item.event == 8){
                helper.setTextColor(R.id.tv_status, getResources().getColor(R.color.device_status_red_color));
            }else{
                helper.setTextColor(R.id.tv_status, getResources().getColor(R.color.device_status_green_color));
            }
            tv_info.setVisibility(View.VISIBLE);
            tv_info.setText(getString(R.string.user_auth_type) + DeviceTransHelper.getClientStatusByAuthType(getAppContext(), item.authtype + ""));
        } else{
            helper.setText(R.id.tv_time, getString(R.string.device_log_time) + DateUtil.formatSecondsDate(item.time, "yyyy/MM/dd HH:mm:ss"));
            helper.setText(R.id.tv_status, DeviceTransHelper.getDeviceStatus(getAppContext(), item.msg.status));
            // Other rows replace the IP with the no-version text for status 1 or 2, colour status
            // 1 or 3 green and every other status red, and hide the info line.
            if(item.msg.status == 1 || item.msg.status == 2) {
                helper.setText(R.id.tv_ip, getString(R.string.device_log_no_vertion));
            }else{
                helper.setText(R.id.tv_ip, getString(R.string.device_log_ip) + item.msg.ip);
            }
            tv_info.setVisibility(View.GONE);

            if(item.msg.status == 1 || item.msg.status == 3){
                helper.setTextColor(R.id.tv_status, getResources().getColor(R.color.device_status_green_color));
            }else{
                helper.setTextColor(R.id.tv_status, getResources().getColor(R.color.device_status_red_color));
            }
        }
    }

    @Override
    protected View getEmptyView() {
        return new EmptyViewHelper(getAppContext()).getView();
    }
    @Override
    protected SwipeMenuCreator getSwipeMenuCreator() {
        //返回item侧滑效果
        return null;
    }
    @Override
    protected void onSwipeMenuClick(SwipeMenuBridge menuBridge, int direction, int adapterPosition, int menuPosition) {
        // 侧滑item点击事件
    }

}
