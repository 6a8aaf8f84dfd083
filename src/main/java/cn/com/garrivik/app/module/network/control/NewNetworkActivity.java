/*
 * Shows a pull-to-refresh list of networks built from vslans and their wlans and subnets, and lets
 * the user open a configuration page for a row or switch a wlan on or off. Loading is a chain of
 * requests. getNetData fetches the vslan list, sorted by id descending, and flattens it into
 * allData. getWlans then fetches the referenced wlans to set each row's enabled flag and LAN or
 * WLAN type, and getvslanRefrence queries each vslan's references one at a time to fill AP and
 * client counts, redrawing after every step. The refresh indicator stays on until the chain ends
 * or a step fails.
 */
package cn.com.garrivik.app.module.network.control;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.model.api.bean.netcloud.VslanListInfoOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.VslanListOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.VslanRefrence;
import cn.com.garrivik.app.model.api.bean.netcloud.Wlan;
import cn.com.garrivik.app.model.api.bean.netcloud.WlanListInfoOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.WlanListOutput;
import cn.com.garrivik.app.model.api.service.NetCloudService;
import cn.com.garrivik.app.module.device.helper.OnGetPutListener;
import cn.com.garrivik.app.module.network.adapter.NewNetworkAdapter;
import cn.com.garrivik.app.module.network.config.NetType;
import cn.com.garrivik.app.module.network.helper.NewNetworkHelper;
import cn.com.garrivik.app.module.network.model.NewNetworkModel;
import cn.yw.library.config.ActivityLifeCycleEvent;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ArrayUtils;
import cn.yw.library.utils.StringUtils;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;
import cn.yw.library.widget.dialog.TextDialog;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class NewNetworkActivity extends BaseAppActivity {

    public static final String TAG = "NewNetworkActivity";
    @BindView(R.id.cm_recycler)
    SwipeMenuRecyclerView cmRecycler;
    @BindView(R.id.cm_swipeLayout)
    SwipeRefreshLayout cmSwipeLayout;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * Rows the adapter shows. Each non-empty vslan load replaces this list, and the later steps of
     * the chain change its items in place, so a redraw only needs notifyDataSetChanged.
     */
    private ArrayList<NewNetworkModel> allData;
    private NewNetworkAdapter listAdapter;
    /**
     * Set only when a vslan response has at least one entry. getWlans reads it to build the wlan
     * id query, and goVslanEditPage looks up the full vslan for a row in it.
     */
    private VslanListOutput allVslan;

    @Override
    protected int getContentViewLayoutID() {
        // The layout must contain the recycler, swipe layout and empty-view ids bound above.
        return R.layout.comm_fragment_recycler;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void findView(View view) {

    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.all_network), 1);
        // Starts empty so setRecyclerData and the click handlers never see a null list before the
        // first load finishes.
        allData = new ArrayList<>();
        initSwipeLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched here rather than in init, so it is reloaded each time the screen
        // returns from a configuration page opened from a row.
        getNetData();
    }

    private void initSwipeLayout() {
        cmSwipeLayout.setColorSchemeResources(R.color.swipe_refresh_first_color, R.color.swipe_refresh_second_color,
                R.color.swipe_refresh_third_color, R.color.swipe_refresh_fourth_color);
        cmSwipeLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        cmSwipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // A pull restarts the whole chain from the vslan request.
        cmSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getNetData();
            }
        });
    }

    private void getNetData() {
        // Turned on at the start of the chain; each branch that ends the chain, by success, empty
        // data or failure, turns it off.
        cmSwipeLayout.setRefreshing(true);
        HashMap<String, String> ordersParams = new HashMap<>();
        ordersParams.put("sort", "desc");
        ordersParams.put("orderby", "id");
        NewNetworkHelper.getVslanlist(lifecycleSubject, 1, 1000, ordersParams, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object successBean) {
                VslanListOutput tempList = (VslanListOutput) successBean;
                // Only a non-empty result replaces allVslan and allData and moves on to the wlan
                // step. A null or empty result shows the empty view and ends the chain.
                if (tempList != null && tempList.lists != null && tempList.lists.size() > 0) {
                    allVslan = tempList;
                    allData = NewNetworkHelper.changeVslan(tempList);
                    getWlans();
                } else {
                    setRecyclerData(new ArrayList<NewNetworkModel>());
                    cmSwipeLayout.setRefreshing(false);
                }
            }

            @Override
            public void onGetFailed(String errorMsg) {
                // On failure the rows already shown stay as they were, and no message is shown.
                cmSwipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 获取全部 wlan 信息
     */
    private void getWlans() {
        // This list is emptied one id at a time by getvslanRefrence, so it must be complete before
        // the chain passes it on.
        final ArrayList<String> vslanIds = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();
        // Example: vslans 3 and 4 holding wlans 5 and 7, and 9, give "5,7,9," here and ids "3" and
        // "4".
        for (VslanListInfoOutput vslan : allVslan.lists) {
            for (Wlan wlanObj : vslan.wlan_objs) {
                stringBuilder.append(String.valueOf(wlanObj.id)).append(",");
            }
            vslanIds.add(String.valueOf(vslan.id));
        }
        String wlanIds = stringBuilder.toString();
        if (!StringUtils.isEmpty(wlanIds)) {
            // Drops the trailing comma, giving "5,7,9". If no vslan holds a wlan, the string stays
            // empty and the request is still sent with it.
            wlanIds = wlanIds.substring(0, wlanIds.length() - 1);
        }
        HashMap<String, String> ordersParams = new HashMap<>();
        ordersParams.put("ids", wlanIds);
        NewNetworkHelper.getWlanlist(lifecycleSubject, 1, 1000, ordersParams, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object successBean) {
                WlanListOutput temp = (WlanListOutput) successBean;
                // When either list is empty, the rows keep the state set by changeVslan and the
                // chain still continues.
                if (temp != null && temp.lists != null && temp.lists.size() > 0 && ArrayUtils.isNotEmpty(allData)) {
                    for (WlanListInfoOutput wlanInfo : temp.lists) {
                        for (NewNetworkModel model : allData) {
                            // Every row whose netId equals the wlan id takes the wlan's enabled
                            // state, where an enable value of 1 means enabled.
                            if (wlanInfo.id == model.netId) {
                                // A wlan of type 1 turns a WLAN row into a LAN row. This decides
                                // which page a click opens.
                                if (wlanInfo.type == 1 && model.netType == NetType.WLAN) {
                                    model.netType = NetType.LAN;
                                }
                                model.enable = wlanInfo.enable == 1;
                            }
                        }
                    }
                }
                // Draws before the per-vslan counts arrive, so the rows appear without waiting for
                // those requests.
                setRecyclerData(allData);
                getvslanRefrence(vslanIds);
            }

            @Override
            public void onGetFailed(String errorMsg) {
                // On failure the server message is shown and the reference counts are not fetched.
                showMsg(errorMsg, false);
                cmSwipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Sends one request per vslan, in order. It takes the head of the list, removes it, and
     * recurses on success until the list is empty. Example: with three ids the list shrinks 3, 2,
     * 1, 0 across three calls, and the indicator turns off after the third reply.
     */
    private void getvslanRefrence(final ArrayList<String> vslanIds) {
        if (vslanIds != null && vslanIds.size() > 0) {
            String vslanId = vslanIds.get(0);
            vslanIds.remove(0);
            NewNetworkHelper.getVslanRefrence(lifecycleSubject, vslanId, new OnGetPutListener() {
                @Override
                public void onGetSuccess(Object bean) {
                    VslanRefrence vslanRefrence = (VslanRefrence) bean;
                    // Wlan counts go only to the first WLAN or LAN row with a matching id, because
                    // of the break.
                    if (vslanRefrence.wlan_ref != null) {
                        for (VslanRefrence.WlanRef wlanRef : vslanRefrence.wlan_ref) {
                            for (NewNetworkModel model : allData) {
                                if (wlanRef.id.longValue() == model.netId && (model.netType == NetType.WLAN || model.netType == NetType.LAN)) {
                                    model.apCount = wlanRef.ap_ref_count;
                                    model.clientCount = wlanRef.client_ref_count;
                                    break;
                                }
                            }
                        }
                    }
                    // Subnet counts go to every SUBNET row with a matching id, and ac_ref_count is
                    // stored as the row's AP count.
                    if (vslanRefrence.subnet_ref != null) {
                        for (VslanRefrence.SubnetRef subnetRef : vslanRefrence.subnet_ref) {
                            for (NewNetworkModel model : allData) {
                                if (subnetRef.id.longValue() == model.netId && model.netType == NetType.SUBNET) {
                                    model.apCount = subnetRef.ac_ref_count;
                                    model.clientCount = subnetRef.client_ref_count;
                                }
                            }
                        }
                    }
                    // Redraws after each vslan, so the counts fill in one vslan at a time.
                    setRecyclerData(allData);
                    if (vslanIds.size() > 0) {
                        getvslanRefrence(vslanIds);
                    } else {
                        cmSwipeLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onGetFailed(String errorMsg) {
                    // A failure stops the chain, and the remaining vslans get no counts.
                    showMsg(getString(R.string.get_vslan_refrence_falied), false);
                    cmSwipeLayout.setRefreshing(false);
                }
            });
        } else {
            cmSwipeLayout.setRefreshing(false);
        }
    }

    /**
     * The adapter, its click handlers and the layout manager are set up on the first non-empty
     * call. Later calls only swap in the new data. Null or empty data hides the list and shows the
     * empty view.
     */
    private void setRecyclerData(List<NewNetworkModel> data) {
        if (data != null && data.size() > 0) {
            cmRecycler.setVisibility(View.VISIBLE);
            rlEmpty.setVisibility(View.GONE);
            if (listAdapter == null) {
                listAdapter = new NewNetworkAdapter(NewNetworkActivity.this, data);
                listAdapter.setOnClickListener(new NewNetworkAdapter.OnClickListener() {
                    @Override
                    public void onItemClick(NewNetworkModel model, int position) {
                        // Routing order matters. A NONE_SUBNETS row always edits its vslan, subnet
                        // rows only show a message, LAN rows open the LAN page, and every other
                        // row opens the wlan page with its id and name.
                        if (model.type == NewNetworkModel.TYPE.NONE_SUBNETS) {
                            goVslanEditPage(model);
                        } else if (model.netType == NetType.SUBNET) {
                            showMsg(getString(R.string.subnet_config_unsupported), false);
                        } else if (model.netType == NetType.LAN) {
                            Bundle bun = new Bundle();
                            bun.putInt("net_wlan_id", model.netId);
                            bun.putString("net_wlan_name", model.netTitle);
                            readyGo(LanConfigurationActivity.class, bun);
                        } else {
                            Bundle bun = new Bundle();
                            bun.putInt("net_wlan_id", model.netId);
                            bun.putString("net_wlan_name", model.netTitle);
                            readyGo(NewNetworkWlanActivity.class, bun);
                        }
                    }

                    @Override
                    public void onViewClick(View view, NewNetworkModel model, int position) {
                        int id = view.getId();
                        // The edit label opens the vslan page, and the left area asks whether to
                        // switch the row's wlan on or off.
                        if (id == R.id.tv_vslan_edit) {
                            goVslanEditPage(model);
                        } else if (id == R.id.ll_left) {
                            openOrCloseWlan(position);
                        }
                    }
                });
                cmRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                cmRecycler.setHasFixedSize(true);
                cmRecycler.setAdapter(listAdapter);
            } else {
                // Later loads reuse the adapter and only replace its data.
                listAdapter.setDatas(data);
                listAdapter.notifyDataSetChanged();
            }
        } else {
            cmRecycler.setVisibility(View.GONE);
            rlEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(getString(R.string.all_nothing));
        }

    }

    private void goVslanEditPage(NewNetworkModel model) {
        // Does nothing when no vslan list has loaded yet.
        if (allVslan == null || allVslan.lists == null) {
            return;
        }
        VslanListInfoOutput selectedSvlan = null;
        for (VslanListInfoOutput vslan : allVslan.lists) {
            // Matches by equals against the row's vslanId and takes the first vslan that matches.
            if (vslan.id.equals(model.vslanId)) {
                selectedSvlan = vslan;
                break;
            }
        }

        if (selectedSvlan != null) {
            Bundle bun = new Bundle();
            // The whole vslan object is handed to the edit page, not just its id.
            bun.putSerializable("net_vslan", selectedSvlan);
            readyGo(NewNetworkVslanActivity.class, bun);
        } else {
            showMsg(getString(R.string.no_vslan_selected), false);
        }
    }

    /**
     * 启动或停用指定的 wlan
     */
    private void openOrCloseWlan(final int position) {
        if (listAdapter != null) {
            // The position is the one the adapter reported for the click.
            final NewNetworkModel item = listAdapter.getItem(position);
            if (item != null) {
                String content;
                // The prompt follows the row's current state: an enabled row asks whether to close
                // it, a disabled row asks whether to open it.
                if (item.enable) {
                    content = getString(R.string.has_close) + item.netTitle + "?";
                } else {
                    content = getString(R.string.has_open) + item.netTitle + "?";
                }
                TextDialog.newInstance(content)
                        .onPositive(new DialogSingleButtonCallBack() {
                            @Override
                            public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                                // The request is sent only after the positive button is pressed.
                                changeWlanEnable(item, position);
                            }
                        })
                        .show(getSupportFragmentManager());
            }
        }
    }

    /**
     * First fetches the wlan's current full record by id, so that modifyWlan sends that record
     * back with only its enable field changed.
     */
    private void changeWlanEnable(final NewNetworkModel item, final int position) {
        showLoadingDialog(getString(R.string.req_saving));

        HashMap<String, String> params = new HashMap<>();
        params.put("ids", "" + item.netId);
        Observable<WlanListOutput> observable = RetrofitHelper.tokenCreate(NetCloudService.class)
                .queryCloudWlan(1, 1000, params);

        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<WlanListOutput>() {
            @Override
            protected void onSucceed(WlanListOutput response) {
                // Uses the first record returned for the id.
                if (ArrayUtils.isNotEmpty(response.lists)) {
                    modifyWlan(response.lists.get(0), item, position);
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

    private void modifyWlan(WlanListInfoOutput infoOutput, final NewNetworkModel item, final int position) {
        // Writes the opposite of the row's state: an enabled row sends 0, and a disabled row sends
        // 1.
        if (item.enable) {
            infoOutput.enable = 0;
        } else {
            infoOutput.enable = 1;
        }
        Observable<String> deviceObservable = RetrofitHelper.tokenCreate(NetCloudService.class)
                .modifyCloudWlan("" + item.netId, infoOutput);
        // The request is bound to the DESTROY event, so it is dropped when the activity is
        // destroyed.
        new HttpHelper().observable(deviceObservable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<String>() {
                    @Override
                    public void onSucceed(String response) {
                        // Flips the row and redraws it at once, then getNetData reloads every row
                        // from the server.
                        item.enable = !item.enable;
                        listAdapter.notifyItemChanged(position);
                        getNetData();
                        hideLoadingDialog();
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
    public void loadNetData() {

    }

    @Override
    protected void setListener() {

    }
}
