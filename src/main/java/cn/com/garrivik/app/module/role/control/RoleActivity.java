/*
 * Builds the role menu from three fixed entries (default config, black list, white list) followed
 * by server roles whose names match a set of known names. It fetches those roles page by page and
 * shows the result in a RoleMainAdapter. getRoles recurses through the pages while appending to
 * the shared allData list. setRecyclerData then hands that same list to the adapter, so
 * allData.get(position) in the click listener indexes the rows on screen. A tap either returns the
 * entry to a caller that opened this screen for selection, or opens the screen that handles that
 * entry's type.
 */
package cn.com.garrivik.app.module.role.control;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.model.api.bean.rolecloud.RoleCloudInfoOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RoleCloudListOutput;
import cn.com.garrivik.app.module.device.helper.OnGetPutListener;
import cn.com.garrivik.app.module.network.control.VsLanBlackListActivity;
import cn.com.garrivik.app.module.role.adapter.RoleMainAdapter;
import cn.com.garrivik.app.module.role.helper.RoleDataListHelper;
import cn.com.garrivik.app.module.role.helper.RoleHelper;
import cn.com.garrivik.app.module.role.model.RoleMainModel;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoleActivity extends BaseAppActivity {
    public static final String TAG = "RoleActivity";


    @BindView(R.id.recyclerView)
    RecyclerView cmRecycler;
    /**
     * Set from the "role_select" extra; when true, tapping a row sends the entry back by event and
     * closes the screen instead of opening another one.
     */
    private boolean isSelected=false;
    private List<RoleMainModel> allData;
    private RoleMainAdapter mainListAdapter;

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.all_role), 1);
    }

    @Override
    public void loadNetData() {
        updateData();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        isSelected = extras.getBoolean("role_select");
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.all_fragment_recycler_empty;
    }

    @Override
    protected View getLoadingTargetView() {
        return getContentView();
    }

    @Override
    protected void findView(View view) {
    }

    @Override
    protected void setListener() {
    }

    /**
     * 更新列表
     */
    private void updateData() {
        // A new list is created on each call, so a repeated load starts from the three fixed
        // entries instead of appending to the previous result.
        allData=new ArrayList<>();

        String defaultTitle=getString(R.string.role_default_config);
        allData.add(new RoleMainModel(defaultTitle,defaultTitle, RoleMainModel.RoleDefauleType.DefaultConfig));
        String name= RoleHelper.getTitle(0,getAppContext());
        allData.add(new RoleMainModel(name,name, RoleMainModel.RoleDefauleType.BlackList));
        name= RoleHelper.getTitle(1,getAppContext());
        allData.add(new RoleMainModel(name,name,  RoleMainModel.RoleDefauleType.WhiteList));

        replace2LoadLayout(getString(R.string.loading));
        // Starts at page 1 with 100 roles per page; the loading layout stays up until the last
        // page arrives or a request fails.
        getRoles(1,100);
    }

    /**
     * 查询所有角色
     */
    private void getRoles(final int pageNum, final int pageSize) {
        HashMap<String,String> options= new HashMap<>();
        RoleDataListHelper.getRolelist(lifecycleSubject, pageNum, pageSize, options, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object successBean) {
                RoleCloudListOutput tempList= (RoleCloudListOutput) successBean;
                // The outer loop over name indexes 2 to 4 groups matches by index. Within one
                // page, every role matching RoleHelper.getName(2) is added before those matching
                // getName(3), then getName(4). Roles matching none of these names are skipped.
                for(int i=2;i<5;i++){
                    for (RoleCloudInfoOutput data : tempList .lists) {
                        if(StringUtils.equalsIgnoreCase(data.name,RoleHelper.getName(i))){
                            RoleMainModel model=new RoleMainModel(data,getAppContext());
                            allData.add(model);
                        }
                    }
                }
                // A full page (exactly pageSize entries) means more may follow, so the next page
                // is fetched. For example, 100 entries on page 1 leads to page 2, and 37 entries
                // there ends the fetch. The list is shown only once, after the last page.
                if(tempList.lists.size()==pageSize){
                    getRoles(pageNum+1,pageSize);
                }else{
                    setRecyclerData(allData);
                    restoreLayout();
                }
            }

            @Override
            public void onGetFailed(String errorMsg) {
                // A failure on any page replaces the screen with the error layout, and matches
                // gathered from earlier pages are not shown.
                replace2ErrorLayout(errorMsg);
            }
        });
    }


    private void setRecyclerData(List<RoleMainModel> data) {
        // The first call creates the adapter and sets up the RecyclerView; later calls reuse the
        // adapter, swap in the new list and redraw.
        if (mainListAdapter == null) {
            mainListAdapter = new RoleMainAdapter(data);

            //RecyclerView的Item的点击事件
            mainListAdapter.setOnClickListener(new RoleMainAdapter.OnClickListener() {
                @Override
                public void onItemClick(int position) {
                    RoleMainModel tempItem=allData.get(position);
                    if(isSelected){
                        // In selection mode the entry is posted with event code 260 for whoever
                        // opened this screen.
                        EventUtil.post(260,tempItem);
                        finish();
                    }else{
                    Bundle bun=new Bundle();
                    bun.putSerializable("role_item",tempItem);

                    // White and black list entries share one screen and are told apart by the
                    // is_white_list flag. The default config entry opens the add screen, and any
                    // fetched role opens its user list.
                    if(tempItem.type== RoleMainModel.RoleDefauleType.WhiteList||tempItem.type== RoleMainModel.RoleDefauleType.BlackList){
                        if(tempItem.type== RoleMainModel.RoleDefauleType.WhiteList){
                            bun.putBoolean("is_white_list",true);
                        }else{
                            bun.putBoolean("is_white_list",false);
                        }
                        readyGo(VsLanBlackListActivity.class,bun);
                    }else if(tempItem.type== RoleMainModel.RoleDefauleType.DefaultConfig){
                        Bundle args = new Bundle();
                        args.putSerializable("role_item",tempItem);
                        readyGo(RoleListAddActivity.class,bun);
                    }else {
                        readyGo(RoleListActivity.class,bun);
                    }

                    }
                }
            });

            //使用RecyclerView
            cmRecycler.setLayoutManager(new LinearLayoutManager(this));
            cmRecycler.setHasFixedSize(true);
            cmRecycler.setAdapter(mainListAdapter);

        } else {
            mainListAdapter.setDatas(data);
            mainListAdapter.notifyDataSetChanged();
        }

    }
}
