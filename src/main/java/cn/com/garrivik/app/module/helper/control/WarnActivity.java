/*
 * Lists warning records in one of two modes, chosen by the is_show_local extra. In local mode,
 * initBaseListFinish reads unread records from the database and marks them read. It then saves
 * them back in one batch, sorts them, and hands them straight to the list, while loadObservable
 * returns null. Otherwise loadObservable requests pages from the server and getResponseList turns
 * each page into view beans. Both paths flag each bean as today or history and mark the first bean
 * of each group, so convert draws a section header above it.
 */
package cn.com.garrivik.app.module.helper.control;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.helper.DeviceTransHelper;
import cn.com.garrivik.app.model.api.bean.devicecloud.VerbInfoOutput;
import cn.com.garrivik.app.model.api.service.DeviceCloudService;
import cn.com.garrivik.app.model.db.entity.VerbInfoEntity;
import cn.com.garrivik.app.model.db.helper.DbVerbInfoHelper;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.main.bean.VerbViewBean;
import cn.com.garrivik.app.util.DateUtil;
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
import java.util.Collections;
import java.util.List;

import rx.Observable;

/**
 * 警告信息界面
 */
public class WarnActivity extends BaseListActivity<VerbInfoOutput, VerbViewBean> {
    /**
     * False when the extra is absent, which selects server paging.
     */
    private boolean isShowLocal;



    @Override
    protected void getBundleExtras(Bundle extras) {
        isShowLocal = extras.getBoolean("is_show_local");
    }

    @Override
    protected void findView(View view) {

    }

    @Override
    protected View getEmptyView() {
        return new EmptyViewHelper(getAppContext()).getView();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initBaseListFinish() {

        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.home_verb_title), 1);

        if (isShowLocal) {
            //从本地获取未读数据展示，并把未读数据设置为已读
            List<VerbInfoEntity> list = DbVerbInfoHelper.getInstance().queryUnReadList();
            // Stays empty when there are no unread records, and an empty list is still passed to
            // setSingleRecyclerData.
            ArrayList<VerbViewBean> viewBeans = new ArrayList<VerbViewBean>();
            if (ArrayUtils.isNotEmpty(list)) {
                for (VerbInfoEntity entity : list) {
                    VerbViewBean bean = new VerbViewBean();
                    bean.time = entity.time;
                    bean.ip = entity.msgIp;
                    bean.info = entity.msgInfo;
                    bean.mac = entity.msgMac;
                    bean.status = entity.msgStatus;
                    // Local entities store a raw type that is translated here; the server path
                    // uses the numeric type as a string instead.
                    bean.type = DeviceTransHelper.getDeviceType(entity.type);
                    // The read flag is changed only in memory here and saved for all entities at
                    // once after the loop.
                    entity.isRead = true;
                    viewBeans.add(bean);
                }
                DbVerbInfoHelper.getInstance().updateInTx(list);
            }

            // Uses VerbViewBean's own ordering. The header marking below gives the first today
            // bean and the first history bean in that order a header.
            Collections.sort(viewBeans);
            boolean toDayFirst = false;
            boolean historyFirst = false;
            for (VerbViewBean viewBean : viewBeans) {
                // Times are in seconds; the long literal keeps the millisecond product in long
                // arithmetic. Example: for beans today A, today B, older C, A and C get isFirst.
                if (DateUtils.isToday(viewBean.time * 1000L)) {
                    viewBean.isToday = true;
                    if (!toDayFirst) {
                        toDayFirst = true;
                        viewBean.isFirst = true;
                    }
                } else {
                    viewBean.isToday = false;
                    if (!historyFirst) {
                        historyFirst = true;
                        viewBean.isFirst = true;
                    }
                }
            }
            setSingleRecyclerData(viewBeans);
        }
    }

    @Override
    protected void initAdapterFinish(BaseListSingleAdapter singleAdapter) {
    }

    @Override
    protected Observable<VerbInfoOutput> loadObservable(final LoadDataType dataType) {
        Observable<VerbInfoOutput> observable = null;
        if (!isShowLocal) {
            // FIRST and REFRESH restart at page 1; MORE leaves pageNum as it is.
            if (dataType == LoadDataType.FIRST) {
                pageNum = 1;
            } else if (dataType == LoadDataType.REFRESH) {
                pageNum = 1;
            }
            // Page number and size are sent as strings, the three filters as null, and the current
            // organization id is passed.
            observable = RetrofitHelper.tokenCreate(DeviceCloudService.class).queryVerbInfo("" + pageNum, "" + pageSize, null, null, null, UserDataManager.getCurrentOrgId());
        }

        return observable;
    }

    @Override
    protected List<VerbViewBean> getResponseList(VerbInfoOutput response, final LoadDataType loadDataType) {

        // Stays null in local mode, for a null response, or for an empty page.
        List<VerbViewBean> list = null;
        if (!isShowLocal) {
            if (response != null) {
                boolean toDayFirst = false;
                boolean historyFirst = false;
                // When appending a page, this scans the rows already in the adapter for existing
                // headers so the new page does not add a second today or history header. Example:
                // if page 1 already has a today header, today items on page 2 get none, but the
                // first history item on page 2 gets one if no history header exists yet.
                if (loadDataType == LoadDataType.MORE) {
                    if (singleAdapter != null) {
                        List<VerbViewBean> verbViewBeans = singleAdapter.getData();
                        for (VerbViewBean info : verbViewBeans) {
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
                if (ArrayUtils.isNotEmpty(response.list)) {
                    list = new ArrayList<VerbViewBean>();
                    for (VerbInfoOutput.ListOutput listOutput : response.list) {
                        VerbViewBean bean = new VerbViewBean();
                        bean.time = listOutput.time;
                        bean.mac = listOutput.mac;
                        // Without msg, ip stays null, type null and status 0, so the row shows the
                        // bare ip label and red status.
                        if (listOutput.msg != null) {
                            bean.ip = listOutput.msg.ip;
                            bean.type = listOutput.msg.type + "";
                            bean.status = listOutput.msg.status;
                        }

                        if (DateUtils.isToday(bean.time * 1000L)) {
                            bean.isToday = true;
                            if (!toDayFirst) {
                                toDayFirst = true;
                                bean.isFirst = true;
                            }
                        } else {
                            bean.isToday = false;
                            if (!historyFirst) {
                                historyFirst = true;
                                bean.isFirst = true;
                            }

                        }

                        list.add(bean);
                    }
                }
            }
        }
        return list;
    }


    @Override
    protected int getAdapterItemResId() {
        return R.layout.activiti_verb_list;
    }

    @Override
    protected void convert(BaseViewHolder helper, VerbViewBean item) {
        // BaseViewHolder.setGone shows the view for true and hides it for false. Both branches are
        // needed because recycled rows keep their previous visibility.
        if (item.isFirst) {
            helper.setGone(R.id.ll_top, true);
            if (item.isToday)
                helper.setText(R.id.tv_title, getString(R.string.str_today));
            else
                helper.setText(R.id.tv_title, getString(R.string.str_history));
        } else {
            helper.setGone(R.id.ll_top, false);
        }
        // item.time holds seconds, the same unit used for the today check.
        helper.setText(R.id.tv_time, getString(R.string.warn_time) + DateUtil.formatSecondsDate(item.time, "yyyy/MM/dd HH:mm:ss"));
        helper.setText(R.id.tv_mac, getString(R.string.warn_mac) + item.mac);
        // An empty or null ip shows the label alone rather than appending "null".
        if (TextUtils.isEmpty(item.ip))
            helper.setText(R.id.tv_ip, getString(R.string.warn_ip));
        else
            helper.setText(R.id.tv_ip, getString(R.string.warn_ip) + item.ip);
        helper.setText(R.id.tv_status, DeviceTransHelper.getDeviceStatus(getAppContext(), item.status));

        // Every status other than 1 or 3, including the default 0, is colored red.
        if (item.status == 1 || item.status == 3)//在线
            helper.setTextColor(R.id.tv_status, getResources().getColor(R.color.device_status_green_color));
        else
            helper.setTextColor(R.id.tv_status, getResources().getColor(R.color.device_status_red_color));
    }

    @Override
    protected SwipeMenuCreator getSwipeMenuCreator() {
        // Returning null gives the list no swipe menu.
        return null;
    }

    @Override
    protected void onSwipeMenuClick(SwipeMenuBridge menuBridge, int direction, int adapterPosition, int menuPosition) {

    }
}
