/*
 * Supplies data for the main screen. getMainFrontData builds a fixed, ordered list of menu
 * entries, each pairing an icon resource with a localized title read from the given Context.
 * getStats takes a lifecycle subject, an organization id and a listener and writes a debug log
 * entry.
 */
package cn.com.garrivik.app.module.main.helper;

import android.content.Context;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.model.MenuBean;
import cn.com.garrivik.app.module.device.helper.OnGetPutListener;
import cn.yw.library.config.ActivityLifeCycleEvent;
import cn.yw.library.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.subjects.PublishSubject;

public class MainDataHelper {
    public static final String TAG = "MainDataHelper";

    public static void getStats(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, String orgId, OnGetPutListener onGetPutListener) {
        LogUtil.d(TAG + "getStats");
    }

    /**
     * 首页 前台 新的 布局
     */
    public static List<MenuBean> getMainFrontData(Context mContext) {
        // The order of the adds is the order of the returned list, and each call builds a new
        // list.
        List<MenuBean> datas=new ArrayList<>();
        datas.add(new MenuBean(R.mipmap.ic_main_scan,mContext.getString(R.string.add_device)));
        datas.add(new MenuBean(R.mipmap.ic_main_device_online,mContext.getString(R.string.device_online_title)));
        datas.add(new MenuBean(R.mipmap.ic_main_device_buy,mContext.getString(R.string.shopped_device)));
        // The portal entry is built separately because it is the only one whose enable field is
        // set explicitly. The other seven keep whatever MenuBean gives them by default.
        MenuBean temp=new MenuBean(R.mipmap.ic_main_market,mContext.getString(R.string.main_front_portal));
        temp.enable=true;
        datas.add(temp);
        datas.add(new MenuBean(R.mipmap.ic_main_role,mContext.getString(R.string.all_role)));
        datas.add(new MenuBean(R.mipmap.ic_main_acount,mContext.getString(R.string.account_user_title)));
        datas.add(new MenuBean(R.mipmap.ic_main_permisson,mContext.getString(R.string.all_permission)));
        datas.add(new MenuBean(R.mipmap.ic_main_message,mContext.getString(R.string.home_verb_title)));
        return datas;
    }
}
