/*
 * Shows a paged list of the user's hosts from BoxService in browse or select mode, chosen by the
 * "is_select_status" extra. In select mode each tap toggles one row, so several hosts may be
 * chosen. The toolbar "保存" action then posts all selected hosts under event code 301 and closes
 * the screen. While browsing, a right swipe action opens StartOperationActivity with just that
 * host. Hosts passed in "select_host_list" are marked selected as their page arrives, and the
 * isSelect flag on the adapter's items is the state that convert and the save action read.
 */
package cn.com.garrivik.app.module.temp;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.model.api.bean.box.HostListOutput;
import cn.com.garrivik.app.model.api.service.BoxService;
import cn.yw.library.base.config.LoadDataType;
import cn.yw.library.base.list.BaseListActivity;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ArrayUtils;
import cn.yw.library.utils.DensityUtils;
import cn.yw.library.widget.SmoothCheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 我的主机
 */
public class MineHostActivity extends BaseListActivity<HostListOutput, HostListOutput.HostOutput> {
    /**
     * 列表是否可选择
     */
    private boolean isSelectStatus;

    /**
     * 已经选择的列表
     */
    private ArrayList<HostListOutput.HostOutput> selectHostList;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Absent keys give browse mode and a null selectHostList.
        isSelectStatus = extras.getBoolean("is_select_status");
        selectHostList = extras.getParcelableArrayList("select_host_list");
    }

    @Override
    protected void findView(View rootView) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initBaseListFinish() {
        String title = "我的主机";
        if (isSelectStatus) {
            title = "选择主机";
            // Gathers from the adapter's current data, so only hosts on loaded pages can be saved;
            // with no adapter yet the tap does nothing and the screen stays open.
            ToolBarUtil.setToolBarRightTitle(toolbar, "保存", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (singleAdapter != null) {
                        List<HostListOutput.HostOutput> boxList = singleAdapter.getData();
                        ArrayList<HostListOutput.HostOutput> selectList = new ArrayList<>();
                        for (HostListOutput.HostOutput hostOutput : boxList) {
                            if (hostOutput.isSelect) {
                                selectList.add(hostOutput);
                            }
                        }
                        EventUtil.post(301, selectList);
                        finish();
                    }
                }
            });
        }
        ToolBarUtil.setToolBarAttrs(this, toolbar, title, 1);
    }

    @Override
    protected void initAdapterFinish(final BaseListSingleAdapter singleAdapter) {
        singleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HostListOutput.HostOutput item = singleAdapter.getItem(position);
                // Each tap flips only this host, unlike the single-choice box list, so redrawing
                // the tapped row is enough.
                item.isSelect = !item.isSelect;
                singleAdapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    protected Observable<HostListOutput> loadObservable(LoadDataType type) {
        Observable<HostListOutput> observable = null;
        // The token is read on every load rather than held in a field.
        String authToken = SPHelper.getStringData("app_ua_001_token", null);
        // FIRST and REFRESH restart from page 1. MORE requests pageNum unchanged, and an unhandled
        // type returns null.
        if (type == LoadDataType.FIRST) {
            this.pageNum = 1;
            observable = RetrofitHelper.create(BoxService.class).getHostList(pageNum, pageSize, "app.android.001", authToken, null, null, null);
        } else if (type == LoadDataType.REFRESH) {
            this.pageNum = 1;
            observable = RetrofitHelper.create(BoxService.class).getHostList(1, pageSize, "app.android.001", authToken, null, null, null);
        } else if (type == LoadDataType.MORE) {
            observable = RetrofitHelper.create(BoxService.class).getHostList(pageNum, pageSize, "app.android.001", authToken, null, null, null);
        }
        return observable;
    }

    @Override
    protected List<HostListOutput.HostOutput> getResponseList(HostListOutput response, LoadDataType type) {
        ArrayList<HostListOutput.HostOutput> responseList = null;
        if (response != null && response.lists != null) {
            // Matching is by id per page. With preselected ids h1 and h7 and a page holding h1 and
            // h2, only h1 is marked, and h7 is marked when its own page loads.
            if (ArrayUtils.isNotEmpty(selectHostList)) {
                for (HostListOutput.HostOutput hostOutput : response.lists) {
                    for (HostListOutput.HostOutput hostOutput1 : selectHostList) {
                        if (hostOutput.id.equals(hostOutput1.id)) {
                            hostOutput.isSelect = true;
                            break;
                        }
                    }
                }
            }
            responseList = response.lists;
        }
        // Null when the response or its list is missing.
        return responseList;
    }

    @Override
    protected int getAdapterItemResId() {
        return R.layout.activity_mine_host_item;
    }

    @Override
    protected void convert(BaseViewHolder helper, HostListOutput.HostOutput item) {
        SmoothCheckBox checkBox = helper.getView(R.id.checkbox);
        // Outside select mode the checkbox is hidden, so flags set by the swipe action never show.
        if (isSelectStatus) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(item.isSelect, false);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_title, item.name);
        String mac = item.mac;
        // TextUtils.isEmpty covers both null and "", so either case shows "MAC:N/A".
        if (TextUtils.isEmpty(item.mac)) {
            mac = "N/A";
        }
        helper.setText(R.id.tv_content, "MAC:" + mac);
    }

    @Override
    protected SwipeMenuCreator getSwipeMenuCreator() {
        // The swipe action is offered only while browsing; select mode gets no menu.
        return isSelectStatus ? null : swipeMenuCreator;
    }

    @Override
    protected void onSwipeMenuClick(SwipeMenuBridge menuBridge, int direction, int adapterPosition, int menuPosition) {
        HostListOutput.HostOutput item = singleAdapter.getItem(adapterPosition);
        // 先关闭菜单
        menuBridge.closeMenu();
        // Position 0 is the only item the creator adds, "发起请求".
        int position = menuBridge.getPosition();
        if (position == 0) {
            Bundle bundle = new Bundle();
            ArrayList<HostListOutput.HostOutput> list = new ArrayList<>();
            // The flag is set on the adapter's own item, then the host is sent alone under
            // "select_host_list", the key this screen itself reads.
            item.isSelect = true;
            list.add(item);
            bundle.putParcelableArrayList("select_host_list", list);
            readyGo(StartOperationActivity.class, bundle);
        }
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // getAppContext runs when a menu is created. Each item is 70dp wide, converted to
            // pixels, and as tall as the row.
            int width = DensityUtils.dp2px(getAppContext(), 70F);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            SwipeMenuItem firstItem = new SwipeMenuItem(getAppContext())
                    .setBackground(R.drawable.item_first_menu_selector)
                    .setText("发起请求")
                    .setTextColor(Color.WHITE)
                    .setTextSize(15)
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(firstItem);
        }
    };

}
