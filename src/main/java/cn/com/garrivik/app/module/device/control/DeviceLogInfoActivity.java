/*
 * Shows a list of name and value pairs handed over in the intent, with no network loading:
 * loadObservable and getResponseList return null, and the rows are set directly once the base list
 * is initialised.
 */
package cn.com.garrivik.app.module.device.control;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.module.device.bean.DeviceLogInfoBean;
import cn.yw.library.base.config.LoadDataType;
import cn.yw.library.base.list.BaseListActivity;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.utils.ArrayUtils;
import cn.yw.library.utils.DensityUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class DeviceLogInfoActivity extends BaseListActivity<Void, DeviceLogInfoBean> {

    private ArrayList<DeviceLogInfoBean> list;
    private String title;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Both values come from the launching intent; the title is optional.
        list = extras.getParcelableArrayList("device_log_info");
        title = extras.getString("title");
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
        if (title == null) {
            // Used as the toolbar title when the intent gives none.
            title = "日志详情";
        }
        ToolBarUtil.setToolBarAttrs(this, toolbar, title, 1);

        // Adds 10dp of top padding above the list and asks for a new layout pass so it takes
        // effect.
        swipeLayout.setPadding(0, DensityUtils.dp2px(getAppContext(), 10), 0, 0);
        swipeLayout.requestLayout();

        // A null or empty list leaves the adapter with no rows.
        if (ArrayUtils.isNotEmpty(list)) {
            setSingleRecyclerData(list);
        }
    }

    @Override
    protected void initAdapterFinish(BaseListSingleAdapter singleAdapter) {
        //adapter初始化完成的动作
    }

    @Override
    protected Observable<Void> loadObservable(LoadDataType loadDataType) {
        //加载网络数据
        return null;
    }

    @Override
    protected List<DeviceLogInfoBean> getResponseList(Void respones, LoadDataType loadDataType) {
        //数据 加工。简单的数据转换
        return null;
    }

    @Override
    protected int getAdapterItemResId() {
        //item布局id
        return R.layout.activity_device_logo_info_item;
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceLogInfoBean item) {
        //item绑定数据
        TextView tv = (TextView) helper.itemView;
        tv.setText(item.name + ":  " + item.value);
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
