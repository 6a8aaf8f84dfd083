/*
 * Builds the list of access-control permissions and opens the detail screen for the one tapped.
 * init sets the toolbar and calls getListData, which empties allData and starts paging at page 1
 * with 100 entries per page. Each successful page adds its matching entries to allData. If the
 * page was full, the next page is requested. Only when a shorter page arrives is the collected
 * list handed to the adapter and the loading dialog hidden. The adapter and the click handler both
 * read allData, so its order is both the order shown and the order used to pick the tapped item.
 */
package cn.com.garrivik.app.module.permission.control;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.model.api.bean.rolecloud.AccessObj;
import cn.com.garrivik.app.model.api.bean.rolecloud.ControlCloudInfoOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.ControlCloudListOutput;
import cn.com.garrivik.app.module.device.helper.OnGetPutListener;
import cn.com.garrivik.app.module.permission.adapter.PermissionMainAdapter;
import cn.com.garrivik.app.module.permission.helper.PermissionDataListHelper;
import cn.com.garrivik.app.module.permission.model.PermissionMainModel;
import cn.com.garrivik.app.module.role.helper.RoleHelper;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.utils.LogUtil;
import cn.yw.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 权限列表
 */

public class PermissionActivity extends BaseAppActivity {


    public static final String TAG = PermissionActivity.class.getSimpleName();

    @BindView(R.id.recyclerView)
    RecyclerView cmRecycler;
    /**
     * Created on the first setRecyclerData call and reused afterwards.
     */
    private PermissionMainAdapter mainListAdapter;
    /**
     * Accumulates entries across all pages of one load; cleared at the start of each load and read
     * by position when an item is tapped.
     */
    private List<PermissionMainModel> allData;
    private final static String IGNORRE = RoleHelper.getName(1);


    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.all_fragment_recycler_empty;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {
    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.all_permission), 1);
        getListData();
    }


    @Override
    protected void setListener() {
    }

    @Override
    public void loadNetData() {
    }

    private void getListData(){
        if (allData == null) {
            allData = new ArrayList<>();
        }
        // Clearing here keeps a reload from appending the same entries a second time.
        allData.clear();
        getRoles(1, 100);
    }

    private void getRoles(int pageNum, int pageSize) {
        HashMap<String, String> options = new HashMap<>();
        // The request asks for the given pageNum and pageSize; those two also decide below
        // whether another round is made.
        PermissionDataListHelper.getControlList(lifecycleSubject, options, pageNum, pageSize, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object successBean) {
                ControlCloudListOutput tempList = (ControlCloudListOutput) successBean;
                // The outer loop walks indexes 0 to 3. For each index, the inner loop finds the
                // first entry in this page whose name matches RoleHelper.accesscontrolName(i),
                // ignoring case, and has at least one access object. The break moves on to the
                // next index, so one page adds at most four items, in index order.
                for (int i = 0; i < 4; i++) {
                    for (ControlCloudInfoOutput data : tempList.lists) {
                        if (StringUtils.equalsIgnoreCase(data.name, RoleHelper.accesscontrolName(i)) &&
                                data.access_obj != null && data.access_obj.size() > 0) {
                            AccessObj accessObj = data.access_obj.get(0);
                            String name = RoleHelper.getTitleByName(accessObj.name,getAppContext());
                            // The title found by name is replaced with RoleHelper.getTitle(1) when
                            // the access object's name equals Authenticated Rights, ignoring case.
                            if (accessObj.name.equalsIgnoreCase("Authenticated Rights")) {
                                name = RoleHelper.getTitle(1,getAppContext());
                            }
                            allData.add(new PermissionMainModel(accessObj.id,name, accessObj.name));
                            break;
                        }
                    }
                }
                // A full page means more may follow. With pageSize 100, a page of 100 leads to a
                // request for page 2, while a page of 37 ends the load. When the total is an exact
                // multiple of 100, one more request returns a short, possibly empty, page before
                // the list is shown.
                if (tempList.lists.size() == pageSize) {
                    getRoles(pageNum + 1, pageSize);
                } else {
                    setRecyclerData(allData);
                    hideLoadingDialog();
                }
            }

            @Override
            public void onGetFailed(String errorMsg) {
                // On failure the items gathered from earlier pages are not shown.
                showMsg(errorMsg,false);
                hideLoadingDialog();
            }
        });


    }


    private void setRecyclerData(List<PermissionMainModel> data) {
        // Only the first call sets up the layout manager, adapter and click listener; later calls
        // swap the data and redraw.
        if (mainListAdapter == null) {
            mainListAdapter = new PermissionMainAdapter(data);
            mainListAdapter.setOnClickListener(new PermissionMainAdapter.OnClickListener() {
                @Override
                public void onItemClick(int position) {
                    LogUtil.i("PermissionActivityitem position:" + position);
                    // The position is looked up in allData, the list that was handed to the
                    // adapter.
                    PermissionMainModel tempItem = allData.get(position);
                    // PermissionInfoActivity reads permiss_id and permiss_title from these extras.
                    Bundle bun = new Bundle();
                    bun.putString("permiss_title",tempItem.title);
                    bun.putString("permiss_name",tempItem.name);
                    bun.putInt("permiss_id",tempItem.id);
                    readyGo(PermissionInfoActivity.class,bun);
                }
            });
            cmRecycler.setLayoutManager(new LinearLayoutManager(this));
            cmRecycler.setHasFixedSize(true);
            cmRecycler.setAdapter(mainListAdapter);
        } else {
            mainListAdapter.setDatas(data);
            mainListAdapter.notifyDataSetChanged();
        }

    }
}
