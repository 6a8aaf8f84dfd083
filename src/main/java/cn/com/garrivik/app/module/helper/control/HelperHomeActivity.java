/*
 * Builds the help centre menu: two clickable rows in a vertical RecyclerView, each leading to a
 * help screen. init titles the toolbar and calls initRecyclerData, which builds the rows and hands
 * them to setRecyclerData. Tapping a row opens the screen chosen by the row's line type and passes
 * the row title along as "title".
 */
package cn.com.garrivik.app.module.helper.control;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.common.adapter.mainlist.MainListAdapter;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.common.model.ITypeBean;
import cn.com.garrivik.app.common.model.MainListBottomLineStyle;
import cn.com.garrivik.app.common.model.MainListNormalBean;
import cn.yw.library.helper.ToolBarUtil;

import java.util.ArrayList;
import java.util.List;

public class HelperHomeActivity extends BaseAppActivity {
    private RecyclerView recyclerView;
    private MainListAdapter mainListAdapter;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_helper_home;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.helper_center_title), 1);
        initRecyclerData();
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void loadNetData() {

    }

    private void initRecyclerData() {
        List<ITypeBean> data = new ArrayList<>();
        // 0-了解设备
        MainListNormalBean normalBean = new MainListNormalBean();
        normalBean.title = getString(R.string.help_know_device);
        normalBean.showArrow = true;
        normalBean.enable = true;
        // Line type 0 is the key the click handler maps to HelperKnowDeviceActivity; change both
        // together.
        normalBean.setLineType(0);
        normalBean.bottomLineStyle = MainListBottomLineStyle.DEFAULT_MARGIN;
        data.add(normalBean);

        // 1-认识设备操作栏
        MainListNormalBean normalBean1 = new MainListNormalBean();
        normalBean1.title = getString(R.string.help_know_op);
        normalBean1.showArrow = true;
        normalBean1.enable = true;
        normalBean1.setLineType(1);
        // The last row hides its bottom line, while the first keeps the DEFAULT_MARGIN line style.
        normalBean1.bottomLineStyle = MainListBottomLineStyle.INVISIBLE;
        data.add(normalBean1);
        setRecyclerData(data);
    }

    private void setRecyclerData(List<ITypeBean> data) {
        // The first call creates the adapter, its click handler and the RecyclerView wiring. Later
        // calls only swap the data and redraw, so the listener and layout manager are set once.
        if (mainListAdapter == null) {
            mainListAdapter = new MainListAdapter(this, data);
            mainListAdapter.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ITypeBean item = mainListAdapter.getItem(position);
                    // Only MainListNormalBean rows navigate; other item types are ignored, and so
                    // are line types other than 0 and 1.
                    if (item instanceof MainListNormalBean) {
                        MainListNormalBean normalBean = (MainListNormalBean) item;
                        Bundle bundle = new Bundle();
                        // The target screens read this key in getBundleExtras to title their
                        // toolbar.
                        bundle.putString("title", normalBean.title);
                        switch (item.getLineType()) {
                            case 0:
                                readyGo(HelperKnowDeviceActivity.class, bundle);
                                break;
                            case 1:
                                // 认识设备操作栏
                                readyGo(HelperDeviceOperationActivity.class, bundle);
                                break;
                        }
                    }
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Declares that the RecyclerView's own size does not depend on adapter content, so
            // data changes need no re-layout of the list itself.
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(mainListAdapter);
        } else {
            mainListAdapter.setNewDatas(data);
            mainListAdapter.notifyDataSetChanged();
        }
    }
}
