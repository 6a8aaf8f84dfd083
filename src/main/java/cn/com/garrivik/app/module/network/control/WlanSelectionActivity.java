/*
 * Lets the user choose which WLANs belong to one VSLAN and saves that choice to the cloud service.
 * On each resume or pull-to-refresh, reloadData runs two list requests in order. getVslans first
 * gathers the ids of WLANs bound to any other VSLAN. The WLAN list is then fetched, those WLANs
 * are dropped, and the rest are shown with the ones in selectedIds checked. Taps change
 * selectedIds, the state shared by display, editing and saving. Confirm re-reads the VSLAN, writes
 * the new WLAN ids back, posts the selection as an event and closes the screen.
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
import cn.com.garrivik.app.model.api.bean.netcloud.VslanListInfoOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.VslanListOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.Wlan;
import cn.com.garrivik.app.model.api.bean.netcloud.WlanListInfoOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.WlanListOutput;
import cn.com.garrivik.app.model.api.service.NetCloudService;
import cn.com.garrivik.app.module.device.helper.OnGetPutListener;
import cn.com.garrivik.app.module.network.adapter.WlanSelectionAdapter;
import cn.com.garrivik.app.module.network.adapter.WlanSelectionAdapter.WlanSelectionData;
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

/**
 * Expects extras to carry the selection under "wlan_ids" and the VSLAN id under "net_vslan_id".
 * The "wlan_ids" list is iterated without a null check in reloadData, configVsLan and the tap
 * handlers, so it must be present.
 */
public class WlanSelectionActivity extends BaseAppActivity {

    /**
     * 下拉刷新控件
     */
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * SwipeMenuRecyclerView
     */
    @BindView(R.id.recyclerView)
    SwipeMenuRecyclerView recyclerView;

    /**
     * Shown when the list handed to setRecyclerData is empty, hidden otherwise.
     */
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;

    protected WlanSelectionAdapter adapter;

    List<WlanSelectionData> wlanSelectionData;

    /**
     * Live selection that starts from the extras and is changed in place by addSubnetId and
     * removeId; confirm sends this same list to the server and in the WLAN_SELECTED event.
     */
    private ArrayList<SelectedItem> selectedIds;
    /**
     * Id of the VSLAN being edited: the query filter, the target of the modify call, and the VSLAN
     * whose own WLANs stay selectable.
     */
    private String vslanId;

    @Override
    protected void getBundleExtras(Bundle extras) {
        selectedIds = extras.getParcelableArrayList("wlan_ids");
        vslanId = extras.getString("net_vslan_id");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_wlan_selection;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so returning to the screen refetches both
        // lists.
        reloadData();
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
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.vslan_config_wlan), 1);
        ToolBarUtil.setToolBarRightTitle(toolbar, getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current, possibly edited, selection into a two-step read-then-modify
                // save.
                queryVsLan(selectedIds);
            }
        });
        initSwipeLayout();
    }

    /**
     * Fetches the VSLAN matching vslanId (page 1, up to 1000 rows, filtered by id) and passes its
     * first row to configVsLan. The loading dialog opened here is closed by whichever step ends
     * the chain: the empty-result branch, either failure handler, or configVsLan's success.
     */
    private void queryVsLan(ArrayList<SelectedItem> selectedIds) {
        showLoadingDialog(getString(R.string.req_saving));
        HashMap<String, String> options = new HashMap<>();
        options.put("id", vslanId);
        Observable<VslanListOutput> observable =
                RetrofitHelper.tokenCreate(NetCloudService.class).queryCloudVslan(1, 1000, options);
        new HttpHelper()
                .observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<VslanListOutput>() {
                    @Override
                    public void onSucceed(VslanListOutput response) {
                        // An empty or missing lists field means no matching VSLAN came back, so
                        // the save stops with a server-error message.
                        if (ArrayUtils.isNotEmpty(response.lists)) {
                            VslanListInfoOutput vslanInfo = response.lists.get(0);
                            configVsLan(vslanInfo, selectedIds);
                        } else {
                            showMsg(getString(R.string.connect_server_error), false);
                            hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        showMsg(errorMsg, false);
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Builds the update from the fetched VSLAN, then overwrites its WLAN ids with those of
     * selectedIds in list order. For example, a selection of [(5,a),(2,b)] sends [5,2].
     */
    private void configVsLan(VslanListInfoOutput vslanInfo, ArrayList<SelectedItem> selectedIds) {
        VslanConfigInput input = new VslanConfigInput(vslanInfo);
        ArrayList<Integer> wlanIds = new ArrayList<>();
        for (SelectedItem item : selectedIds) {
            wlanIds.add(item.id);
        }
        input.setWlan_ids(wlanIds);
        // A missing or empty auth_service_mode is filled with "1" before sending; a non-empty
        // value from the server is kept.
        if (StringUtils.isEmpty(input.auth_service_mode)) {
            input.auth_service_mode = "1";
        }

        Observable<String> observable =
                RetrofitHelper.tokenCreate(NetCloudService.class).modifyCloudVslan(vslanId, input);
        new HttpHelper()
                .observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<String>() {
                    @Override
                    public void onSucceed(String response) {
                        // The dialog is hidden before finish(), and the event carries the same
                        // selectedIds list, so the receiver gets the final choice.
                        hideLoadingDialog();
                        EventUtil.post(EventCode.WLAN_SELECTED, selectedIds);
                        finish();
                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        showMsg(errorMsg, false);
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

    private void initSwipeLayout() {
        //设置刷新动画颜色
        swipeLayout.setColorSchemeResources(
                R.color.swipe_refresh_first_color,
                R.color.swipe_refresh_second_color,
                R.color.swipe_refresh_third_color,
                R.color.swipe_refresh_fourth_color);
        //设置背景色
        swipeLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        //设置刷新动画的大小
        swipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });
    }

    /**
     * Loads all VSLANs (page 1, up to 1000 rows, sorted by id descending) and collects the WLAN
     * ids of every VSLAN whose id differs from vslanId, ignoring case. Example: if the current
     * VSLAN "7" holds WLANs 1 and 2 and VSLAN "8" holds 2 and 3, the result is [2,3]. A WLAN in
     * several other VSLANs is added more than once. A null or empty response still calls success
     * with an empty list.
     */
    private void getVslans(final GetVslanCallback callback) {
        swipeLayout.setRefreshing(true);
        HashMap<String, String> official = new HashMap<>();
        official.put("sort", "desc");//排序 desc降序
        official.put("orderby", "id");//排序字段

        NewNetworkHelper.getVslanlist(lifecycleSubject, 1, 1000, official, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object successBean) {
                ArrayList<Long> alreadyReferencedIds = new ArrayList<>();
                VslanListOutput tempList = (VslanListOutput) successBean;
                if (tempList != null && tempList.lists != null && tempList.lists.size() > 0) {
                    for (VslanListInfoOutput vslan : tempList.lists) {
                        if (vslan.wlan_objs != null && !vslan.id.equalsIgnoreCase(vslanId)) {
                            for (Wlan wlan : vslan.wlan_objs) {
                                alreadyReferencedIds.add(new Long(wlan.id));
                            }
                        }
                    }
                }
                callback.success(alreadyReferencedIds);
            }

            @Override
            public void onGetFailed(String errorMsg) {
                callback.failed(errorMsg);
            }
        });
    }

    /**
     * The requests run in sequence because the WLAN filter needs the getVslans result. Each WLAN
     * in alreadyReferencedIds is hidden, and each remaining one is checked when its id is in
     * selectedIds. Continuing the getVslans example with WLANs 1 to 4 and selectedIds [1], rows 1
     * (checked) and 4 are shown. Every branch ends by stopping the refresh spinner.
     */
    private void reloadData() {
        swipeLayout.setRefreshing(true);
        getVslans(new GetVslanCallback() {
            @Override
            public void success(final ArrayList<Long> alreadyReferencedIds) {
                HashMap<String, String> options = new HashMap<>();
                NewNetworkHelper.getWlanlist(lifecycleSubject, 1, 1000, options, new OnGetPutListener() {
                    @Override
                    public void onGetSuccess(Object successBean) {
                        WlanListOutput temp = (WlanListOutput) successBean;
                        // When the WLAN list is null or empty, setRecyclerData is not called, so
                        // the previous rows and empty-view state stay on screen.
                        if (temp != null && temp.lists != null && temp.lists.size() > 0) {
                            ArrayList<WlanSelectionData> wlans = new ArrayList<>();
                            for (WlanListInfoOutput bean : temp.lists) {
                                boolean wlanalreadyReferenced = false;
                                for (Long referencedId : alreadyReferencedIds) {
                                    if (referencedId.longValue() == bean.id) {
                                        wlanalreadyReferenced = true;
                                        break;
                                    }
                                }

                                if (!wlanalreadyReferenced) {
                                    WlanSelectionData data = new WlanSelectionData(bean);
                                    for (SelectedItem item : selectedIds) {
                                        if (item.id == bean.id) {
                                            data.setSelected(true);
                                            break;
                                        }
                                    }
                                    wlans.add(data);
                                }
                            }
                            setRecyclerData(wlans);
                        }
                        swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onGetFailed(String errorMsg) {
                        showMsg(errorMsg, false);
                        swipeLayout.setRefreshing(false);
                    }
                });
            }

            @Override
            public void failed(String errorMsg) {
                showMsg(errorMsg, false);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Sets the empty view by size. The first call builds the adapter, its tap handler and the
     * RecyclerView setup; later calls only swap in the new rows.
     */
    protected void setRecyclerData(ArrayList<WlanSelectionData> data) {
        if (data.size() == 0) {
            rlEmpty.setVisibility(View.VISIBLE);
        } else {
            rlEmpty.setVisibility(View.GONE);
        }

        if (adapter == null) {
            adapter = new WlanSelectionAdapter(data);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    WlanSelectionData item = (WlanSelectionData) adapter.getItem(position);

                    // Flips the row's flag and mirrors the change into selectedIds, so the saved
                    // selection matches the checkmarks; notifyItemChanged redraws only this row.
                    if (item.isSelected()) {
                        item.setSelected(false);
                        removeId(item);
                    } else {
                        item.setSelected(true);
                        addSubnetId(item);
                    }

                    adapter.notifyItemChanged(position);
                }
            });

            recyclerView.setLayoutManager(new LinearLayoutManager(getAppContext()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(data);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends the WLAN unless an item with the same id is already present, so selectedIds holds no
     * duplicate ids.
     */
    public void addSubnetId(WlanSelectionData data) {
        boolean founded = false;
        for (SelectedItem item : selectedIds) {
            if (item.id == data.id) {
                founded = true;
                break;
            }
        }

        if (!founded) {
            selectedIds.add(new SelectedItem(data.id, data.name));
        }
    }

    /**
     * Removes the first item with a matching id. The break right after remove also ends the
     * for-each before it steps on the changed list, which would throw
     * ConcurrentModificationException.
     */
    public void removeId(WlanSelectionData data) {
        for (SelectedItem item : selectedIds) {
            if (item.id == data.id) {
                selectedIds.remove(item);
                break;
            }
        }
    }

    /**
     * success receives the ids of WLANs bound to other VSLANs; failed receives error text, which
     * reloadData shows before stopping the spinner.
     */
    private interface GetVslanCallback {

        void success(ArrayList<Long> alreadyReferencedIds);

        void failed(String errorMsg);
    }
}
