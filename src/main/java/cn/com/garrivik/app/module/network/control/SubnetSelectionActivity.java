/*
 * Lets the user choose which subnets belong to one VsLan and saves that choice to the server. The
 * caller's selection list and VsLan id arrive as extras. On every resume and on each
 * pull-to-refresh, up to 1000 subnets are fetched. Subnets already chosen are pre-checked, and
 * unchosen ones with a type 1 referencer are left out. Taps edit the shared selectedIds list in
 * place, and Confirm reads the VsLan's current config, writes back only the new lan ids, posts
 * SUBNET_SELECTED with the same list, and finishes.
 */
package cn.com.garrivik.app.module.network.control;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.config.EventCode;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.model.api.bean.netcloud.SubnetBean;
import cn.com.garrivik.app.model.api.bean.netcloud.SubnetOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.VslanListInfoOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.VslanListOutput;
import cn.com.garrivik.app.model.api.service.NetCloudService;
import cn.com.garrivik.app.module.device.helper.OnGetPutListener;
import cn.com.garrivik.app.module.network.adapter.SubnetSeclectionAdapter;
import cn.com.garrivik.app.module.network.bean.SelectedItem;
import cn.com.garrivik.app.module.network.bean.VslanConfigInput;
import cn.com.garrivik.app.module.network.helper.NewNetworkHelper;
import cn.yw.library.config.ActivityLifeCycleEvent;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ArrayUtils;
import cn.yw.library.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class SubnetSelectionActivity extends BaseAppActivity {
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recyclerView)
    SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    /**
     * Used twice: as the "id" filter when reading the VsLan and as the target id of the modify
     * call.
     */
    private String vslanId;
    /**
     * The caller must supply "subnet_ids". reloadData, addSubnetId and removeId iterate this list
     * with no null check. Row taps mutate it in place, and the same instance is later sent and
     * posted.
     */
    private ArrayList<SelectedItem> selectedIds;
    protected SubnetSeclectionAdapter adapter;
    List<SubnetSeclectionAdapter.SubnetSelectionData> subnetSelectionDatas;

    @Override
    protected void getBundleExtras(Bundle extras) {
        selectedIds = extras.getParcelableArrayList("subnet_ids");
        vslanId = extras.getString("net_vslan_id");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_subnet_selection;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View baseView) {

    }

    @Override
    protected void init() {
        // The title is set here. The Confirm button is added later by setRecyclerData, only once
        // there are rows.
        ToolBarUtil.setToolBarAttrs(SubnetSelectionActivity.this, toolbar, getString(R.string.vslan_config_lan), 1);

        // Must run before onResume, because reloadData calls setRefreshing on the layout
        // configured here.
        initSwipeLayout();

    }

    /**
     * 配置VsLan接口
     * 步骤：1.获取该vslanId的VsLan信息  2.重新配置
     *
     */
    private void queryVsLan(final ArrayList<SelectedItem> selectedIds) {
        // One dialog spans both requests (query, then modify). It is hidden on every failure path
        // and after the modify succeeds.
        showLoadingDialog(getString(R.string.save_success));

        HashMap<String, String> options = new HashMap<>();
        // Asks for page 1 with size 1000, filtered by this id; the first returned entry is taken
        // as the VsLan to edit.
        options.put("id", vslanId);
        Observable<VslanListOutput> observable = RetrofitHelper.tokenCreate(NetCloudService.class).queryCloudVslan(1, 1000, options);

        new HttpHelper()
                .observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<VslanListOutput>() {
                    @Override
                    public void onSucceed(VslanListOutput vslanListOutput) {
                        // An empty result means the VsLan could not be found, and it is reported
                        // as a server error without sending any change.
                        if (ArrayUtils.isNotEmpty(vslanListOutput.lists)) {
                            VslanListInfoOutput vslanListInfoOutput = vslanListOutput.lists.get(0);
                            configVsLan(vslanListInfoOutput, selectedIds);
                        } else {
                            showMsg(getString(R.string.connect_server_error), false);
                            hideLoadingDialog();
                        }

                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String msg, Throwable throwable) {
                        super.onFailed(httpCode, retCode, msg, throwable);
                        showMsg(msg, false);
                        hideLoadingDialog();
                    }
                });
    }

    private void configVsLan(VslanListInfoOutput vslanListInfoOutput, ArrayList<SelectedItem> selectedIds) {
        // Starts from the fetched settings, so only the lan ids (and a blank auth mode) differ
        // from what the server already holds.
        VslanConfigInput vslanConfigInput = new VslanConfigInput(vslanListInfoOutput);

        ArrayList<Integer> subnetIds = new ArrayList<>();
        // Ids are kept in selection order. For example, chosen items 7 then 3 send lan_ids [7, 3].
        // An empty selection sends an empty list.
        for (SelectedItem id : selectedIds) {
            subnetIds.add(id.id);
        }
        vslanConfigInput.setLan_ids(subnetIds);
        // A blank auth_service_mode is filled with "1" before sending.
        if (StringUtils.isEmpty(vslanConfigInput.auth_service_mode)) {
            vslanConfigInput.auth_service_mode = "1";
        }

        Observable<String> observable = RetrofitHelper.tokenCreate(NetCloudService.class).modifyCloudVslan(vslanId, vslanConfigInput);

        new HttpHelper()
                .observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<String>() {
                    @Override
                    public void onSucceed(String string) {
                        hideLoadingDialog();
                        // Listeners receive the same list instance that this screen edited, then
                        // the screen closes.
                        EventUtil.post(EventCode.SUBNET_SELECTED, selectedIds);
                        finish();
                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String msg, Throwable throwable) {
                        super.onFailed(httpCode, retCode, msg, throwable);
                        showMsg(msg, false);
                        hideLoadingDialog();
                    }
                });

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void loadNetData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display as well, because onResume follows init, and again whenever the
        // user comes back to this screen.
        reloadData();
    }

    private void initSwipeLayout() {
        swipeLayout.setColorSchemeResources(R.color.swipe_refresh_first_color, R.color.swipe_refresh_second_color,
                R.color.swipe_refresh_third_color, R.color.swipe_refresh_fourth_color);
        swipeLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });
    }

    private void reloadData() {
        // The spinner is switched off on both the success and the failure path.
        swipeLayout.setRefreshing(true);
        HashMap<String, String> options = new HashMap<>();
        // Requests page 1 with size 1000 and no filters, so subnets beyond the first 1000 are not
        // listed.
        NewNetworkHelper.getSUbnets(lifecycleSubject, 1, 1000, options, new OnGetPutListener() {

            @Override
            public void onGetSuccess(Object obj) {
                SubnetOutput subnetOutput = (SubnetOutput) obj;
                // When the result is null or empty, setRecyclerData is not called. The old rows
                // and empty-view state stay as they were, and only the spinner stops.
                if (subnetOutput != null && subnetOutput.lists != null
                        && subnetOutput.lists.size() > 0) {
                    ArrayList<SubnetSeclectionAdapter.SubnetSelectionData> subnetsList = new ArrayList<>();
                    for (SubnetBean subnetBean : subnetOutput.lists) {
                        SubnetSeclectionAdapter.SubnetSelectionData subnetSelectionData = new SubnetSeclectionAdapter.SubnetSelectionData(subnetBean);

                        //添加进来之前先判断是否是手动添加的vslan中的，是的话就选中
                        for (SelectedItem selectedId : selectedIds) {
                            // A match sets both the row flag, which draws the check, and
                            // subnetBean.selected, which the visibility test below reads.
                            if (selectedId.id == subnetBean.id) {
                                subnetSelectionData.setSelected(true);
                                subnetBean.selected = true;
                                break;
                            }
                        }

                        //如果在选中的子网列表中没有找到该子网,那么就要判断其referencers属性，引用类型type==1的那么不显示
                        if (!subnetBean.selected) {
                            boolean vsLanContained = false;
                            if (subnetBean.referencers != null && subnetBean.referencers.size() > 0) {
                                for (SubnetBean.ReferencerOutput referencerOutput : subnetBean.referencers) {
                                    if (referencerOutput.type == 1) {
                                        vsLanContained = true;
                                        break;
                                    }
                                }
                            }

                            if (!vsLanContained) {
                                subnetsList.add(subnetSelectionData);
                            }

                        } else {
                            subnetsList.add(subnetSelectionData);
                        }

                    }
                    // Keeps the filtered list that was just shown.
                    subnetSelectionDatas = subnetsList;
                    setRecyclerData(subnetsList);
                }
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onGetFailed(String msg) {
                showMsg(msg, false);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    protected void setRecyclerData(List<SubnetSeclectionAdapter.SubnetSelectionData> subnetsList) {
        // An empty list shows the empty view and removes Confirm, so saving is offered only when
        // rows exist.
        if (subnetsList.size() == 0) {
            rlEmpty.setVisibility(View.VISIBLE);
            initToolBarRightTitle(false);
        } else {
            rlEmpty.setVisibility(View.GONE);
            initToolBarRightTitle(true);
        }

        // The adapter and its click listener are created once. Later reloads only swap the data.
        if (adapter == null) {
            adapter = new SubnetSeclectionAdapter(subnetsList);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A tap flips the row flag and keeps selectedIds in step (add or remove), then
                    // redraws that one row.
                    SubnetSeclectionAdapter.SubnetSelectionData subnetSelectionData = (SubnetSeclectionAdapter.SubnetSelectionData) adapter.getItem(position);
                    if (subnetSelectionData.isSelected()) {
                        subnetSelectionData.setSelected(false);
                        removeId(subnetSelectionData);
                    } else {
                        subnetSelectionData.setSelected(true);
                        addSubnetId(subnetSelectionData);
                    }
                    adapter.notifyItemChanged(position);

                }
            });

            recyclerView.setLayoutManager(new LinearLayoutManager(getAppContext()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(subnetsList);
            adapter.notifyDataSetChanged();
        }
    }

    private void initToolBarRightTitle(boolean haveBtn) {
        if (haveBtn) {
            ToolBarUtil.setToolBarRightTitle(toolbar, getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at click time, so the current state of every toggle is sent.
                    queryVsLan(selectedIds);
                }
            });
        } else {
            ToolBarUtil.hideToolBarRightTitle(toolbar);
        }
    }

    //搜索添加元素
    public void addSubnetId(SubnetSeclectionAdapter.SubnetSelectionData searchBean) {
        // Guards against duplicates: tapping a subnet whose id is already in the list adds
        // nothing.
        boolean contained = false;
        for (SelectedItem selectedId : selectedIds) {
            if (selectedId.id == searchBean.id) {
                contained = true;
                break;
            }
        }
        if (!contained) {
            // The subnet id is narrowed to int to build the SelectedItem.
            selectedIds.add(new SelectedItem((int) searchBean.id, searchBean.name));
        }
    }

    //搜索删除元素
    public void removeId(SubnetSeclectionAdapter.SubnetSelectionData searchBean) {
        // Only the first matching entry is removed. The break right after remove stops the
        // for-each before its iterator advances on the changed list.
        for (SelectedItem selectedId : selectedIds) {
            if (selectedId.id == searchBean.id) {
                selectedIds.remove(selectedId);
                break;
            }
        }
    }
}
