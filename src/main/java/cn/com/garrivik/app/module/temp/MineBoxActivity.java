/*
 * Shows a paged list of the user's boxes from BoxService in one of two modes, chosen by the
 * "is_select_status" extra. In select mode each row shows a checkbox and tapping a row makes it
 * the only selected box. The toolbar "保存" action then posts the selected items under event code
 * 300 and closes the screen. While browsing, each row instead has a right swipe action that opens
 * StartOperationActivity with that single box. Boxes passed in "select_box_list" are marked
 * selected as each page arrives, and the isSelect flag on the adapter's items is the state that
 * convert and the save action read.
 */
package cn.com.garrivik.app.module.temp;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.model.api.bean.box.BoxListOutput;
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
 * 我的盒子
 */
public class MineBoxActivity extends BaseListActivity<BoxListOutput, BoxListOutput.BoxOutput> {

    /**
     * 列表是否可选择
     */
    private boolean isSelectStatus;

    /**
     * 已经选择的列表
     */
    private ArrayList<BoxListOutput.BoxOutput> selectBoxList;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing key reads as false, so the screen defaults to browse mode; a missing list key
        // leaves selectBoxList null.
        isSelectStatus = extras.getBoolean("is_select_status");
        selectBoxList = extras.getParcelableArrayList("select_box_list");
    }

    @Override
    protected void findView(View rootView) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initBaseListFinish() {
        String title = "我的盒子";
        if (isSelectStatus) {
            title = "选择盒子";
            // The save action exists only in select mode. It gathers from the adapter's current
            // data, so only boxes on pages already loaded can be returned, and with no adapter yet
            // the tap does nothing and the screen stays open.
            ToolBarUtil.setToolBarRightTitle(toolbar, "保存", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (singleAdapter != null) {
                        List<BoxListOutput.BoxOutput> boxList = singleAdapter.getData();
                        ArrayList<BoxListOutput.BoxOutput> selectList = new ArrayList<>();
                        for (BoxListOutput.BoxOutput boxOutput : boxList) {
                            if (boxOutput.isSelect) {
                                selectList.add(boxOutput);
                            }
                        }
                        EventUtil.post(300, selectList);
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
                BoxListOutput.BoxOutput item = singleAdapter.getItem(position);
                // Selection here is single-choice: tapping the selected box clears it and leaves
                // none selected, while tapping another box sets it and clears every other row.
                if (item.isSelect) {
                    item.isSelect = !item.isSelect;
                    singleAdapter.notifyItemChanged(position);
                } else {
                    List<BoxListOutput.BoxOutput> data = singleAdapter.getData();
                    for (BoxListOutput.BoxOutput datum : data) {
                        // Rows are matched by id rather than by object; with rows A (selected) and
                        // B, tapping B leaves A false and B true.
                        if (item.id.equals(datum.id)) {
                            datum.isSelect = true;
                        } else {
                            datum.isSelect = false;
                        }
                    }
                    // A full refresh is needed because any row may have lost its selection, not
                    // just the tapped one.
                    singleAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected Observable<BoxListOutput> loadObservable(LoadDataType type) {
        Observable<BoxListOutput> observable = null;
        // The token is read on every load rather than held in a field.
        String authToken = SPHelper.getStringData("app_ua_001_token", null);
        // FIRST and REFRESH both restart at page 1. MORE requests pageNum as it stands without
        // changing it here, and any other type returns null.
        if (type == LoadDataType.FIRST) {
            this.pageNum = 1;
            observable = RetrofitHelper.create(BoxService.class).getBoxList(pageNum, pageSize, "app.android.001", authToken, null, null, null, null);
        } else if (type == LoadDataType.REFRESH) {
            this.pageNum = 1;
            observable = RetrofitHelper.create(BoxService.class).getBoxList(1, pageSize, "app.android.001", authToken, null, null, null, null);
        } else if (type == LoadDataType.MORE) {
            observable = RetrofitHelper.create(BoxService.class).getBoxList(pageNum, pageSize, "app.android.001", authToken, null, null, null, null);
        }
        return observable;
    }

    @Override
    protected List<BoxListOutput.BoxOutput> getResponseList(BoxListOutput response, LoadDataType type) {
        ArrayList<BoxListOutput.BoxOutput> responseList = null;
        if (response != null && response.lists != null) {
            // Preselected boxes are matched by id against each page as it arrives, so a
            // preselected box on page 3 is marked only once page 3 loads. The inner break stops at
            // the first match.
            if (ArrayUtils.isNotEmpty(selectBoxList)) {
                for (BoxListOutput.BoxOutput boxOutput : response.lists) {
                    for (BoxListOutput.BoxOutput boxOutput1 : selectBoxList) {
                        if (boxOutput.id.equals(boxOutput1.id)) {
                            boxOutput.isSelect = true;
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
        return R.layout.activity_mine_box_item;
    }

    @Override
    protected void convert(BaseViewHolder helper, BoxListOutput.BoxOutput item) {
        SmoothCheckBox checkBox = helper.getView(R.id.checkbox);
        // The checkbox is hidden outside select mode, so isSelect flags set elsewhere, such as by
        // the swipe action, never show.
        if (isSelectStatus) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(item.isSelect, false);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_title, item.name);
        helper.setText(R.id.tv_content, "MAC:" + item.mac);
    }

    @Override
    protected SwipeMenuCreator getSwipeMenuCreator() {
        // No swipe menu is supplied in select mode, so "发起请求" is offered only while browsing.
        return isSelectStatus ? null : swipeMenuCreator;
    }

    @Override
    protected void onSwipeMenuClick(SwipeMenuBridge menuBridge, int direction, int adapterPosition, int menuPosition) {
        BoxListOutput.BoxOutput item = singleAdapter.getItem(adapterPosition);
        // 先关闭菜单
        menuBridge.closeMenu();
        // Position 0 is the single "发起请求" item that swipeMenuCreator adds.
        int position = menuBridge.getPosition();
        if (position == 0) {
            Bundle bundle = new Bundle();
            ArrayList<BoxListOutput.BoxOutput> list = new ArrayList<>();
            // The flag is set on the adapter's own item before it is sent alone under
            // "select_box_list", the same key this screen reads, to StartOperationActivity.
            item.isSelect = true;
            list.add(item);
            bundle.putParcelableArrayList("select_box_list", list);
            readyGo(StartOperationActivity.class, bundle);
        }
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // getAppContext runs when a menu is built, not when the field is initialized. The 70dp
            // width is converted to pixels for the device, and the item fills the row's height.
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
