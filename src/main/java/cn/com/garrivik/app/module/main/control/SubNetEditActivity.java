/*
 * Lets the user pick which subnet groups and single subnets are attached to the device named by
 * the vsm_mac extra, then saves only what changed. getBundleExtras keeps the launch-time selection
 * as a baseline and splits it by isGroup. loadNetData fetches the group list, then loadSubNet
 * fetches the subnet list and builds one row list with groups first, pre-checking rows that match
 * the baseline. Row clicks flip the checked flag in place. The toolbar save action runs
 * editSubnet, which compares each row with the baseline and sends add and delete requests through
 * MultiRequestHelper.
 */
package cn.com.garrivik.app.module.main.control;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.helper.MultiRequestHelper;
import cn.com.garrivik.app.model.api.bean.vsm.SubNetDeleteInput;
import cn.com.garrivik.app.model.api.bean.vsm.SubNetEditInput;
import cn.com.garrivik.app.model.api.bean.vsm.SubNetGroupListOutput;
import cn.com.garrivik.app.model.api.bean.vsm.SubNetListOutput;
import cn.com.garrivik.app.model.api.service.VsmService;
import cn.com.garrivik.app.module.main.adapter.SubNetEditAdapter;
import cn.com.garrivik.app.module.main.bean.SubNetBean;
import cn.yw.library.base.recy.SwipeRecyclerView;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ArrayUtils;
import cn.yw.library.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;

public class SubNetEditActivity extends BaseAppActivity {
    /**
     * Stays null until the first list load succeeds; editSubnet treats null as nothing loaded yet.
     */
    protected SubNetEditAdapter subNetEditAdapter;
    private SwipeRecyclerView recyclerView;
    private String vsmMac;
    //全部的数据列表
    private SubNetGroupListOutput groupListOutput;
    /**
     * Selection passed in at launch, used by itemIsChecked as the baseline for the save diff;
     * never null once getBundleExtras has run.
     */
    private ArrayList<SubNetBean> subnetBeans;
    /**
     * Group and single-subnet entries split from subnetBeans by isGroup, so loadSubNet can look
     * each row up in the matching list.
     */
    private ArrayList<SubNetBean> selectGroupIds = new ArrayList<>();
    private ArrayList<SubNetBean> selectSubNetIds = new ArrayList<>();

    @Override
    protected void getBundleExtras(Bundle extras) {
        vsmMac = extras.getString("vsm_mac");
        subnetBeans = extras.getParcelableArrayList("subnetBeans");
        if (ArrayUtils.isNotEmpty(subnetBeans)) {
            for (SubNetBean subnetBean : subnetBeans) {
                if (subnetBean.isGroup) {
                    selectGroupIds.add(subnetBean);
                } else {
                    selectSubNetIds.add(subnetBean);
                }
            }
        } else {
            // An empty baseline lets itemIsChecked loop without null checks; every row then starts
            // unchecked and any row the user checks becomes an add.
            subnetBeans = new ArrayList<>();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_subnet_edit;
    }

    @Override
    protected View getLoadingTargetView() {
        return getContentView();
    }

    @Override
    protected void findView(View view) {
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(
                this,
                toolbar,
                getString(R.string.subnet_edit_title),
                1);
        // The save action is the only path that sends changes; leaving the screen any other way
        // discards the toggles.
        ToolBarUtil.setToolBarRightTitle(toolbar, getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editSubnet();
            }
        });
    }

    private void editSubnet() {
        // 列表尚未加载完成时无可保存的数据
        if (subNetEditAdapter == null) {
            return;
        }
        // Example: baseline holds subnets A and B, and the user unchecks B and checks C; the loop
        // yields addList [C] and deleteList [B].
        ArrayList<SubNetBean> deleteList = new ArrayList<>();
        ArrayList<SubNetBean> addList = new ArrayList<>();

        List<SubNetBean> data = subNetEditAdapter.getData();
        for (SubNetBean datum : data) {
            // Looked up before reading checked, so it reflects the baseline, not the click state.
            boolean itemIsChecked = itemIsChecked(datum);
            if (datum.checked) {
                //选中状态 判断之前是否已经选中
                //之前未选择但是本次选择要添加
                if (!itemIsChecked) {
                    addList.add(datum);
                }
            } else {//未选中 判断之前是否选中
                //之前选中，本次取消需要删除
                if (itemIsChecked) {
                    deleteList.add(datum);
                }
            }
        }

        // With no differences nothing is sent and the screen stays open.
        if (ArrayUtils.isEmpty(addList) && ArrayUtils.isEmpty(deleteList)) {
            return;
        }

        MultiRequestHelper multiRequestHelper = new MultiRequestHelper();
        ArrayList<Observable> observables = new ArrayList<>();
        // Add requests go into the list first, then deletes; the helper receives them in that
        // order.
        for (SubNetBean subNetBean : addList) {
            observables.add(addSubNetObservable(subNetBean));
        }
        for (SubNetBean subNetBean : deleteList) {
            observables.add(deleteSubNetObservable(subNetBean));
        }
        multiRequestHelper.setObservables(observables);
        showLoadingDialog(getString(R.string.dialog_title_editing));
        multiRequestHelper.startRequest(lifecycleSubject, new MultiRequestHelper.MultiRequestCallBack() {
            @Override
            public void onSuccess(ArrayList<Object> objects, MultiRequestHelper helper) {
                // Posts event code 261 with no payload before the toast and finish.
                EventUtil.post(261, null);
                ToastUtil.showToast(getAppContext(), getString(R.string.dialog_title_edit_success));
                hideLoadingDialog();
                finish();
            }

            @Override
            public void onError(MultiRequestHelper helper) {
                // On failure the screen stays open with the user's toggles intact, so saving can
                // be tried again.
                showMsg(helper.getErrorMsg(), false);
                hideLoadingDialog();
            }
        });
    }

    /**
     * Matches by id within the same kind only: a group row is compared only with baseline group
     * entries and a single row only with baseline subnet entries, so a group and a subnet sharing
     * an id string never match.
     */
    private boolean itemIsChecked(SubNetBean netBean) {
        boolean isChecked = false;
        if (netBean != null) {
            if (netBean.isGroup) {//组加入
                for (SubNetBean subnetBean : subnetBeans) {
                    if (subnetBean.isGroup && subnetBean.group.id.equals(netBean.group.id)) {
                        isChecked = true;
                        break;
                    }
                }
            } else {//单个子网加入
                for (SubNetBean subnetBean : subnetBeans) {
                    if (!subnetBean.isGroup && subnetBean.subNet.id.equals(netBean.subNet.id)) {
                        isChecked = true;
                        break;
                    }
                }
            }
        }
        return isChecked;
    }

    private void startConfig(ArrayList<SubNetBean> selectIds) {
    }

    private void loadSubNet() {
        // Runs only after the group list request has succeeded, because the rows built here need
        // groupListOutput.
        Observable<SubNetListOutput> observable = RetrofitHelper.tokenCreate(VsmService.class).getSubNetList(null);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<SubNetListOutput>() {
            @Override
            protected void onSucceed(SubNetListOutput response) {
                // Group rows come first, then single subnets; if the group response was null or
                // empty only subnet rows are built, and if both are empty the adapter gets an
                // empty list.
                ArrayList<SubNetBean> list = new ArrayList<>();
                //匹配已经设置的网络--选中
                if (groupListOutput != null && ArrayUtils.isNotEmpty(groupListOutput.lists)) {
                    for (SubNetGroupListOutput.ListsOutput listsOutput : groupListOutput.lists) {
                        SubNetBean subNetBean = new SubNetBean(listsOutput);
                        // A match copies the existing apply_to_interface and central_forwarding
                        // onto the row, so it carries the device's current settings rather than
                        // the server defaults.
                        SubNetBean subNetById = findSubNetGroup(listsOutput.id);
                        if (subNetById != null) {
                            subNetBean.checked = true;
                            subNetBean.apply_to_interface=subNetById.apply_to_interface;
                            subNetBean.central_forwarding = subNetById.central_forwarding;
                        }
                        list.add(subNetBean);
                    }
                }

                if (response != null && ArrayUtils.isNotEmpty(response.lists)) {
                    for (SubNetListOutput.ListsOutput listsOutput : response.lists) {
                        SubNetBean subNetBean = new SubNetBean(listsOutput);
                        SubNetBean subNetById = findSubNetById(listsOutput.id);
                        if (subNetById != null) {
                            subNetBean.checked = true;
                            subNetBean.apply_to_interface=subNetById.apply_to_interface;
                            subNetBean.central_forwarding = subNetById.central_forwarding;
                        }
                        list.add(subNetBean);
                    }
                }
                // The data is bound before restoreLayout swaps the loading view back to the
                // content.
                setRecyclerData(list);
                restoreLayout();
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String msg, Throwable e) {
                super.onFailed(httpCode, retCode, msg, e);
                // The error layout replaces the list; no adapter is created, so the save action
                // stays a no-op.
                replace2ErrorLayout(msg);
            }
        });
    }

    /**
     * Linear scan that returns the first entry with an equal subnet id, or null when there is none
     * or the list is empty.
     */
    private SubNetBean findSubNetById(String id) {
        if (ArrayUtils.isNotEmpty(selectSubNetIds)) {
            for (SubNetBean subNetBean : selectSubNetIds) {
                if (id.equals(subNetBean.subNet.id)) {
                    return subNetBean;
                }
            }
        }
        return null;
    }

    /**
     * Same scan as findSubNetById, but compares group ids in the group list.
     */
    private SubNetBean findSubNetGroup(String id) {
        if (ArrayUtils.isNotEmpty(selectGroupIds)) {
            for (SubNetBean selectGroupId : selectGroupIds) {
                if (id.equals(selectGroupId.group.id)) {
                    return selectGroupId;
                }
            }
        }
        return null;
    }

    /**
     * The first call creates the adapter and configures the list; later calls only swap the data,
     * so the click listener is attached once.
     */
    protected void setRecyclerData(List<SubNetBean> data) {
        if (subNetEditAdapter == null) {
            subNetEditAdapter = new SubNetEditAdapter(getAppContext(), data);
            subNetEditAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Toggling mutates the row object itself; editSubnet later reads these same
                    // objects through getData.
                    SubNetBean item = subNetEditAdapter.getItem(position);
                    item.checked = !item.checked;
                    subNetEditAdapter.notifyItemChanged(position);
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(getAppContext()));
            // Declares that item changes do not resize the RecyclerView, letting it skip layout
            // passes on notifyItemChanged.
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(subNetEditAdapter);
        } else {
            subNetEditAdapter.setNewData(data);
            subNetEditAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadNetData() {
        // Loading layout covers the screen for both chained requests; either request's failure
        // replaces it with the error layout.
        replace2LoadLayout(getString(R.string.loading));
        //首先调用网络接口
        Observable<SubNetGroupListOutput> observable = RetrofitHelper.tokenCreate(VsmService.class).subNetGroupList(null);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<SubNetGroupListOutput>() {
            @Override
            protected void onSucceed(SubNetGroupListOutput response) {
                // Stored for loadSubNet, which reads it when building the group rows.
                groupListOutput = response;
                loadSubNet();
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String msg, Throwable e) {
                super.onFailed(httpCode, retCode, msg, e);
                replace2ErrorLayout(msg);
            }
        });

    }

    // type: 1 单个子网, 2 组子网
    private Observable addSubNetObservable(SubNetBean item) {
        // Builds one add request for a newly checked row; the row kind picks which id is sent and
        // the type code.
        SubNetEditInput input = new SubNetEditInput();
        if (item.isGroup) {
            input.subnet_id = item.group.id;
            input.type = 2;
        } else {
            input.subnet_id = item.subNet.id;
            input.type = 1;
        }
        // Sends whatever central_forwarding the row carries; for newly checked rows these come
        // from the SubNetBean constructor, since only pre-checked rows copy the device settings.
        input.central_forwarding = item.central_forwarding;
        if (ArrayUtils.isNotEmpty(item.apply_to_interface)) {
            input.apply_to_interface = item.apply_to_interface;
        } else {
            // A null or empty interface list is replaced by an empty list, so the request always
            // carries a list.
            input.apply_to_interface = new ArrayList<>();
        }
        // Only builds the Observable here; MultiRequestHelper starts it later.
        return RetrofitHelper.tokenCreate(VsmService.class).vsmSubNetAdd(vsmMac, input);
    }

    /**
     * Builds one delete request for a row that was in the baseline but is now unchecked, using the
     * group id or subnet id according to the row kind.
     */
    private Observable deleteSubNetObservable(SubNetBean item) {
        SubNetDeleteInput input = new SubNetDeleteInput();
        if (item.isGroup) {
            input.id = item.group.id;
            input.type = 2;
        } else {
            input.id = item.subNet.id;
            input.type = 1;
        }
        // The id goes both as its own argument and inside the body, alongside the device MAC.
        return RetrofitHelper.tokenCreate(VsmService.class).vsmConfigDelete(vsmMac,input.id, input);
    }

}
