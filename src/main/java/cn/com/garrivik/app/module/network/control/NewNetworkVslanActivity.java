/*
 * Shows and edits one VSLAN's settings: its wireless networks, subnets, portal authentication
 * switch, chosen portal and client blacklist summary. The VSLAN passed in the extras supplies the
 * title and id. loadNetData fetches it again by id in getVslan, which rebuilds the wlan, subnet,
 * white and black lists, fetches each wlan's details in loadWlanList when any exist, and ends in
 * updateUI, which fills both swipe lists and the portal and blacklist rows. Deleting a row,
 * changing the portal or flipping the switch each sends a request, then patches local lists or
 * reloads. Choices made in other screens come back as events that replace the lists and reload,
 * while enableUpdate holds reloads off during a portal change.
 */
package cn.com.garrivik.app.module.network.control;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.com.garrivik.app.helper.MultiRequestHelper;
import cn.com.garrivik.app.model.api.bean.common.DeleteIdsInput;
import cn.com.garrivik.app.model.api.bean.netcloud.BlackWhiteInput;
import cn.com.garrivik.app.model.api.bean.netcloud.BlackWhiteOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.Lan;
import cn.com.garrivik.app.model.api.bean.netcloud.Portal;
import cn.com.garrivik.app.model.api.bean.netcloud.VslanListInfoOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.VslanListOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.Wlan;
import cn.com.garrivik.app.model.api.bean.netcloud.WlanInfoOutput;
import cn.com.garrivik.app.model.api.bean.portal.PortalConfigListOutput;
import cn.com.garrivik.app.model.api.service.NetCloudService;
import cn.com.garrivik.app.model.api.service.PortalService;
import cn.com.garrivik.app.module.device.helper.OnGetPutListener;
import cn.com.garrivik.app.module.main.control.VsLanPortalActivity;
import cn.com.garrivik.app.module.network.adapter.NetVslanAdapter;
import cn.com.garrivik.app.module.network.bean.SelectedItem;
import cn.com.garrivik.app.module.network.bean.VslanConfigInput;
import cn.com.garrivik.app.module.network.helper.NewNetworkHelper;
import cn.com.garrivik.app.module.network.model.NetVslanModel;
import cn.yw.library.base.recy.SwipeRecyclerView;
import cn.yw.library.config.ActivityLifeCycleEvent;
import cn.yw.library.event.EventBean;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ArrayUtils;
import cn.yw.library.utils.DensityUtils;
import cn.yw.library.utils.StringUtils;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.widget.SwitchButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

/**
 * <p>
 * 网络管理：Vslan详情
 */
public class NewNetworkVslanActivity extends BaseAppActivity implements View.OnClickListener {

    public static final String TAG = "NewNetworkVslanActivity";
    // 当前Vlan信息
    private VslanListInfoOutput currentInfo;

    // 选中的无线网
    private ArrayList<SelectedItem> selectedWlans;
    // 选中的子网
    private ArrayList<SelectedItem> selectedSubnets;
    //无线网
    private SwipeRecyclerView recycler_wlan;
    private LinearLayout ll_select_wlan;
    //子网
    private SwipeRecyclerView recycler_lan;
    private LinearLayout ll_select_lan;

    //portal认证
    private RelativeLayout rl_select_portal;
    private TextView tv_portal;
    private SwitchButton switch_portal;
    private RelativeLayout rl_portal_switch;
    private TextView vslan_port_info;
    private ImageView net_arrow;
    //黑白名单
    private RelativeLayout rl_black;
    private TextView tv_black;
    private TextView tv_black_info;
    private ImageView tv_black_arrow;

    /**
     * Adapter for the wireless list, created on the first setRecyclerWirdless call and reused
     * afterwards, so the click and swipe-menu listeners are attached only once.
     */
    private NetVslanAdapter wirdLessAdapter;
    /**
     * Rows for the wireless list, rebuilt by updateUI from selectedWlans. The item click handler
     * indexes into this list by position, so it must stay in the same order as the adapter's data.
     */
    private ArrayList<NetVslanModel> wirdLessData;
    private NetVslanAdapter wirdAdapter;
    /**
     * Rows for the subnet list, rebuilt by updateUI from selectedSubnets and trimmed in place when
     * a subnet delete succeeds.
     */
    private ArrayList<NetVslanModel> wirdData;

    /**
     * Clickable frame around the portal switch; the switch itself is disabled in findView, so taps
     * reach portalSwitch only through this view.
     */
    private View fl_switch_portal;
    /**
     * While false, loadNetData does nothing. It is set false when a portal id arrives by event and
     * set back to true on every success or failure path of editVsLanPortal and updateVsLanPortal.
     */
    private boolean enableUpdate = true;

    /**
     * 过滤 黑白名单
     */
    //Portal 黑名单
    private ArrayList<BlackWhiteOutput.BlackWhite> blackList = new ArrayList<>();
    //Portal白名单
    private ArrayList<BlackWhiteOutput.BlackWhite> whiteList = new ArrayList<>();
    //当前所选的Portal
    private Portal mPortal;

    /**
     * Returning true opts this screen into receiving events through onEventMainThread.
     */
    @Override
    protected boolean isEventBindHere() {
        return true;
    }

    /**
     * 事件结果
     *
     * @param event
     */
    @Override
    protected void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Code 271 must carry a String portal id; reloads are suspended first so the portal lookup
        // and save in editVsLanPortal run before the screen refreshes.
        if (event.eventCode == 271) {
            if (event.obj != null && event.obj instanceof String) {
                enableUpdate = false;
                editVsLanPortal((String) event.obj);
            }
        } else if (event.eventCode == 370) {
            // Codes 370 and 371 carry a replacement list of SelectedItem for subnets and wlans
            // respectively. The existing list is cleared and refilled rather than swapped, then
            // the VSLAN is reloaded; this assumes getVslan has already created the lists.
            selectedSubnets.clear();
            selectedSubnets.addAll((ArrayList) event.obj);
            loadNetData();
        } else if (event.eventCode == 371) {
            selectedWlans.clear();
            selectedWlans.addAll((ArrayList) event.obj);
            loadNetData();
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The serialized VSLAN from the caller gives the title and id used for the first load;
        // getVslan later replaces it with the server copy.
        currentInfo = (VslanListInfoOutput) extras.getSerializable("net_vslan");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_network_vslan;
    }

    @Override
    protected View getLoadingTargetView() {
        return getContentView();
    }

    @Override
    protected void findView(View view) {
        recycler_wlan = (SwipeRecyclerView) findViewById(R.id.recycler_wlan);
        ll_select_wlan = (LinearLayout) findViewById(R.id.ll_select_wlan);
        recycler_lan = (SwipeRecyclerView) findViewById(R.id.recycler_lan);
        ll_select_lan = (LinearLayout) findViewById(R.id.ll_select_lan);

        tv_portal = (TextView) findViewById(R.id.tv_portal);
        switch_portal = (SwitchButton) findViewById(R.id.switch_portal);
        rl_portal_switch = (RelativeLayout) findViewById(R.id.rl_portal_switch);
        vslan_port_info = (TextView) findViewById(R.id.vslan_port_info);
        net_arrow = (ImageView) findViewById(R.id.net_arrow);
        rl_select_portal = (RelativeLayout) findViewById(R.id.rl_select_portal);

        tv_black = (TextView) findViewById(R.id.tv_black);
        tv_black_info = (TextView) findViewById(R.id.tv_black_info);
        tv_black_arrow = (ImageView) findViewById(R.id.tv_black_arrow);
        rl_black = (RelativeLayout) findViewById(R.id.rl_black);

        // Disabling the switch keeps it from toggling itself on touch; its state is only set from
        // data in updateUI, and taps go to fl_switch_portal instead.
        switch_portal.setEnabled(false);
        fl_switch_portal = findViewById(R.id.fl_switch_portal);
        fl_switch_portal.setOnClickListener(this);
        ll_select_wlan.setOnClickListener(this);
        ll_select_lan.setOnClickListener(this);
        rl_select_portal.setOnClickListener(this);
        rl_black.setOnClickListener(this);
    }

    /**
     * Builds the display rows and the portal and blacklist rows from the current lists. It expects
     * selectedWlans, selectedSubnets and currentInfo to be set by getVslan, and runs only after
     * loading ends (directly or after loadWlanList).
     */
    private void updateUI() {
        //更新UI
        wirdLessData = new ArrayList<>();
        wirdData = new ArrayList<>();
        NetVslanModel vslanModel;
        // Wireless rows also keep wlanInfo, which loadWlanList filled from the per-wlan requests;
        // subnet rows below carry only id and name.
        for (SelectedItem item : selectedWlans) {
            vslanModel = new NetVslanModel();
            vslanModel.type = NetVslanModel.VSLAN_TYPE.WIRDLESS;
            vslanModel.info = item.name;
            vslanModel.id = item.id;
            vslanModel.wlanInfo = item.wlanInfo;
            wirdLessData.add(vslanModel);
        }

        for (SelectedItem item : selectedSubnets) {
            vslanModel = new NetVslanModel();
            vslanModel.type = NetVslanModel.VSLAN_TYPE.WIRD;
            vslanModel.info = item.name;
            vslanModel.id = item.id;
            wirdData.add(vslanModel);
        }
        setRecyclerWirdless(wirdLessData);
        setRecyclerWird(wirdData);

        // The portal counts as on unless the whitelist holds an entry named "app_white_" plus this
        // VSLAN's id; for id "15" that name is "app_white_15". portalSwitch adds and removes
        // exactly this entry to turn the portal off and on.
        boolean portalIsOpen = true;
        if (ArrayUtils.isNotEmpty(whiteList)) {
            for (BlackWhiteOutput.BlackWhite blackWhite : whiteList) {
                if (("app_white_" + currentInfo.id).equals(blackWhite.name)) {
                    portalIsOpen = false;
                }
            }
        }
        // When the portal is off, the portal picker row is hidden so a portal cannot be chosen for
        // a VSLAN that does not use one.
        switch_portal.setChecked(portalIsOpen);
        if (portalIsOpen) {
            rl_select_portal.setVisibility(View.VISIBLE);
        } else {
            //Portal未开启则隐藏门户选择
            rl_select_portal.setVisibility(View.GONE);
        }

        // Shows the portal name only when the VSLAN has a portal object with a non-empty name;
        // otherwise the text is cleared to an empty string.
        String portal_info = "";
        if (currentInfo.portal_obj != null && !TextUtils.isEmpty(currentInfo.portal_obj.name)) {
            portal_info = currentInfo.portal_obj.name;
        }
        vslan_port_info.setText(portal_info);

        //黑白名单提示
        if (ArrayUtils.isEmpty(blackList)) {
            tv_black_info.setText(getString(R.string.client_not_selected));
        } else {
            // The count is built in code instead of from a string resource, choosing English or
            // Chinese wording; with three blacklist entries the English text is "3 clients have
            // been selected".
            if (LanguageConfig.isEnglish()) {
                tv_black_info.setText(blackList.size() + " clients have been selected");
            } else {
                tv_black_info.setText("已选" + blackList.size() + "个客户端");
            }
        }
    }

    @Override
    protected void init() {
        // Uses the name from the extras as the toolbar title; it is not updated after getVslan
        // replaces currentInfo.
        ToolBarUtil.setToolBarAttrs(this, toolbar, currentInfo.name, 1);
    }

    @Override
    public void loadNetData() {
        // Skipped while a portal change is in flight so a reload cannot overwrite state before
        // updateVsLanPortal finishes and calls this method itself.
        if (enableUpdate) {
            replace2LoadLayout(getString(R.string.req_loading));
            getVslan(currentInfo.id);
        }
    }

    @Override
    protected void setListener() {

    }

    /**
     * 刷新无线或者更新无线网
     */
    private void setRecyclerWirdless(List<NetVslanModel> data) {
        // First call sets up the adapter, listeners, swipe menu and layout manager; later calls
        // only hand the new list to the adapter and redraw it.
        if (wirdLessAdapter == null) {
            wirdLessAdapter = new NetVslanAdapter(getAppContext(), data);
            wirdLessAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Reads from wirdLessData rather than the adapter, relying on both holding the
                    // same rows in the same order.
                    NetVslanModel model = wirdLessData.get(position);
                    gotoWlanConfig(model.id, model.info);
                }
            });

            wirdLessAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Tapping the row's delete view opens the swipe menu for that row instead of
                    // deleting at once, so deletion still goes through the menu item.
                    if (view.getId() == R.id.vslan_item_delete) {
                        recycler_wlan.smoothOpenRightMenu(position);
                    }
                }
            });

            recycler_wlan.setSwipeMenuCreator(new SwipeMenuCreator() {
                @Override
                public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                    // Each row gets a single right-side delete button 56 dp wide (converted to
                    // pixels) that fills the row height.
                    int dp56 = DensityUtils.dp2px(getAppContext(), 56);
                    int height = ViewGroup.LayoutParams.MATCH_PARENT;

                    SwipeMenuItem deleteItem = new SwipeMenuItem(getAppContext())
                            .setText(getString(R.string.all_delete))
                            .setTextColor(Color.WHITE)
                            .setBackground(getResources().getDrawable(R.drawable.item_delete_menu_selector))
                            .setTextSize(15)
                            .setWidth(dp56)
                            .setHeight(height);
                    swipeRightMenu.addMenuItem(deleteItem);// Add a button to the right menu.
                }
            });

            recycler_wlan.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
                @Override
                public void onItemClick(SwipeMenuBridge menuBridge) {
                    // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
                    menuBridge.closeMenu();
                    // Only one item is added to the right menu, so menu position 0 is the delete
                    // button. The row is taken from the adapter by adapter position and is ignored
                    // if the adapter returns null.
                    int position = menuBridge.getPosition();
                    //点击删除
                    if (position == 0) {
                        //通过Adapter提供的方法，去拿Item的实体类
                        NetVslanModel clickItem = wirdLessAdapter.getItem(menuBridge.getAdapterPosition());
                        if (clickItem != null) {
                            deleteItem(clickItem);
                        }
                    }
                }
            });

            // Fixed size is set because the list's own size is not driven by its item contents.
            recycler_wlan.setLayoutManager(new LinearLayoutManager(getActivity()));
            recycler_wlan.setHasFixedSize(true);
            recycler_wlan.setAdapter(wirdLessAdapter);
        } else {
            // Replaces the adapter's data with the given list and redraws every row.
            wirdLessAdapter.setData(data);
            wirdLessAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the wlan detail screen with the wlan's numeric id and its display name.
     */
    private void gotoWlanConfig(int wlanId, String title) {
        Bundle bun = new Bundle();
        bun.putInt("net_wlan_id", wlanId);
        bun.putString("net_wlan_name", title);
        readyGo(NewNetworkWlanActivity.class, bun);
    }

    /**
     * 刷新或者更新子网
     */
    private void setRecyclerWird(List<NetVslanModel> data) {
        // Same setup as the wireless list except that subnet rows have no item click handler; only
        // the delete swipe menu is offered.
        if (wirdAdapter == null) {
            wirdAdapter = new NetVslanAdapter(getAppContext(), data);
            wirdAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.vslan_item_delete) {
                        recycler_lan.smoothOpenRightMenu(position);
                    }
                }
            });

            recycler_lan.setSwipeMenuCreator(new SwipeMenuCreator() {
                @Override
                public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                    int dp56 = DensityUtils.dp2px(getAppContext(), 56);
                    int height = ViewGroup.LayoutParams.MATCH_PARENT;

                    SwipeMenuItem deleteItem = new SwipeMenuItem(getAppContext())
                            .setText(getString(R.string.all_delete))
                            .setTextColor(Color.WHITE)
                            .setBackground(getResources().getDrawable(R.drawable.item_delete_menu_selector))
                            .setTextSize(15)
                            .setWidth(dp56)
                            .setHeight(height);
                    swipeRightMenu.addMenuItem(deleteItem);// Add a button to the right menu.
                }
            });

            recycler_lan.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
                @Override
                public void onItemClick(SwipeMenuBridge menuBridge) {
                    // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
                    menuBridge.closeMenu();
                    int position = menuBridge.getPosition();
                    //点击删除
                    if (position == 0) {
                        //通过Adapter提供的方法，去拿Item的实体类
                        NetVslanModel clickItem = wirdAdapter.getItem(menuBridge.getAdapterPosition());
                        if (clickItem != null) {
                            deleteItem(clickItem);
                        }
                    }
                }
            });

            recycler_lan.setLayoutManager(new LinearLayoutManager(getActivity()));
            recycler_lan.setHasFixedSize(true);
            recycler_lan.setAdapter(wirdAdapter);
        } else {
            wirdAdapter.setData(data);
            wirdAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Passes the current selection and VSLAN id to the wlan picker; the picker's result comes back
     * through event code 371.
     */
    private void gotoWLanSelection() {
        //跳转到选中无线网
        Bundle bundle = new Bundle();
        bundle.putSerializable("wlan_ids", selectedWlans);
        bundle.putSerializable("net_vslan_id", currentInfo.id);
        readyGo(WlanSelectionActivity.class, bundle);
    }

    /**
     * Passes the current subnet selection and VSLAN id to the subnet picker; its result comes back
     * through event code 370.
     */
    private void gotoSubnetSelection() {
        Bundle bundle = new Bundle();
        //跳转到选中子网
        bundle.putSerializable("subnet_ids", selectedSubnets);
        bundle.putSerializable("net_vslan_id", currentInfo.id);
        readyGo(SubnetSelectionActivity.class, bundle);
    }

    /**
     * 点击删除按钮
     */
    private void deleteItem(NetVslanModel clickItem) {
        // Routes the row to the matching delete request by its type; rows of any other type are
        // ignored.
        if (clickItem.type == NetVslanModel.VSLAN_TYPE.WIRDLESS
                || clickItem.type == NetVslanModel.VSLAN_TYPE.WIRD) {
            if (clickItem.type == NetVslanModel.VSLAN_TYPE.WIRDLESS) {
                deleteWlan(currentInfo, selectedWlans, clickItem);
            } else {
                deleteSubnet(currentInfo, selectedSubnets, clickItem);
            }
        }
    }

    /**
     * 子网
     *
     * @param currentInfo   虚拟子网对象
     * @param selectedIds   被选中子网
     * @param clickItem     被选中子网（中的一个）
     */
    private void deleteSubnet(VslanListInfoOutput currentInfo, ArrayList<SelectedItem> selectedIds,
                              final NetVslanModel clickItem) {
        // Sends the VSLAN back with the full subnet list minus the clicked one. With selected ids
        // [4, 7, 9] and a click on 7, the request carries lan ids [4, 9]; ids are compared as
        // ints, so every entry equal to 7 is dropped.
        VslanConfigInput input = new VslanConfigInput(currentInfo);
        ArrayList<Integer> subnetIds = new ArrayList<>();
        for (SelectedItem item : selectedIds) {
            //剔除要删除的
            if (item.id != (clickItem.id)) {
                subnetIds.add(item.id);
            }
        }
        input.setLan_ids(subnetIds);
        // A VSLAN with no auth service mode is sent with "1" so the request always has a value for
        // that field.
        if (StringUtils.isEmpty(input.auth_service_mode)) {
            input.auth_service_mode = "1";
        }
        //封装好请求数据结构
        Observable<String> observable = RetrofitHelper.tokenCreate(NetCloudService.class)
                .modifyCloudVslan(currentInfo.id, input);
        // The request is tied to the activity's DESTROY event. Local lists change only after the
        // server accepts it, so a failed delete leaves the row on screen and shows the error.
        new HttpHelper().observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<String>(getActivity(), getString(R.string.delete_ing)) {
                    @Override
                    public void onSucceed(String response) {
                        // Removes only the first SelectedItem with the deleted id, then breaks out
                        // right after the removal so the for-each loop does not continue over the
                        // changed list.
                        for (SelectedItem item : selectedSubnets) {
                            if (item.id == clickItem.id) {
                                selectedSubnets.remove(item);
                                break;
                            }
                        }
                        // Removes the same row object that was clicked from the display list and
                        // redraws, without reloading from the server.
                        wirdData.remove(clickItem);
                        setRecyclerWird(wirdData);
                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        showMsg(errorMsg, false);
                    }
                });
    }

    /**
     * 无线
     *
     * @param vslanInfo     虚拟子网对象
     * @param selectedIds   被选中无线
     * @param clickItem     被选中无线（中的一个）
     */
    private void deleteWlan(VslanListInfoOutput vslanInfo, ArrayList<SelectedItem> selectedIds,
                            final NetVslanModel clickItem) {
        // Mirror of deleteSubnet for wireless networks: the request carries every selected wlan id
        // except the clicked one. The target id in the call below comes from currentInfo, while
        // the other fields come from vslanInfo.
        VslanConfigInput input = new VslanConfigInput(vslanInfo);
        ArrayList<Integer> wlanIds = new ArrayList<>();
        for (SelectedItem item : selectedIds) {
            //剔除要删除的
            if (item.id != (clickItem.id)) {
                wlanIds.add(item.id);
            }
        }
        input.setWlan_ids(wlanIds);
        if (StringUtils.isEmpty(input.auth_service_mode)) {
            input.auth_service_mode = "1";
        }
        //封装好请求数据结构
        Observable<String> observable = RetrofitHelper.tokenCreate(NetCloudService.class)
                .modifyCloudVslan(currentInfo.id, input);
        // On success the wlan selection and the display list lose the deleted row; on failure the
        // error is shown and nothing local changes.
        new HttpHelper().observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<String>(getActivity(), getString(R.string.delete_ing)) {
                    @Override
                    public void onSucceed(String response) {
                        //修改成功
                        for (SelectedItem item : selectedWlans) {
                            if (item.id == clickItem.id) {
                                selectedWlans.remove(item);
                                break;
                            }
                        }
                        wirdLessData.remove(clickItem);
                        setRecyclerWirdless(wirdLessData);
                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        showMsg(errorMsg, false);
                    }
                });
    }

    /**
     * 获取Vslan配置信息
     *
     * @param vslanId
     */
    private void getVslan(String vslanId) {
        // Filters the list request by this VSLAN's id and asks for page 1 with 10 rows; only the
        // first returned item is used.
        HashMap<String, String> official = new HashMap<>();
        official.put("id", vslanId);

        // If the list comes back null or empty, nothing further happens in the success callback:
        // the lists are not rebuilt and updateUI and restoreLayout are not called.
        NewNetworkHelper.getVslanlist(lifecycleSubject, 1, 10,
                official, new OnGetPutListener() {
                    @Override
                    public void onGetSuccess(Object successBean) {
                        VslanListOutput tempList = (VslanListOutput) successBean;
                        if (tempList != null && tempList.lists != null && tempList.lists.size() > 0) {
                            //临时数据
                            currentInfo = tempList.lists.get(0);
                            //清空操作
                            selectedSubnets = new ArrayList<>();
                            // Fresh list objects are created here on every load, so lists held by
                            // earlier code paths no longer match the fields.
                            selectedWlans = new ArrayList<>();
                            if (currentInfo.wlan_objs != null) {
                                for (Wlan wlan : currentInfo.wlan_objs) {
                                    selectedWlans.add(new SelectedItem(wlan.id, wlan.name));
                                }
                            }

                            if (currentInfo.lan_objs != null) {
                                for (Lan lan : currentInfo.lan_objs) {
                                    selectedSubnets.add(new SelectedItem(lan.id, lan.name));
                                }
                            }
                            //填充Init Portal
                            mPortal = currentInfo.portal_obj;
                            // Both lists are emptied before refilling so a reload does not keep
                            // entries removed on the server.
                            blackList.clear();
                            whiteList.clear();

                            // Entries of type 1 go to the whitelist and type 2 to the blacklist;
                            // entries of any other type are dropped.
                            if (ArrayUtils.isNotEmpty(currentInfo.black_white_objs)) {
                                for (BlackWhiteOutput.BlackWhite black_white_obj : currentInfo.black_white_objs) {
                                    //白名单
                                    if (black_white_obj.type == 1) {
                                        whiteList.add(black_white_obj);
                                    } else if (black_white_obj.type == 2) {
                                        //黑名单
                                        blackList.add(black_white_obj);
                                    }
                                }
                            }

                            //加载完Vslan后刷新无线
                            if (ArrayUtils.isNotEmpty(selectedWlans)) {
                                // With at least one wlan, the screen is drawn only after each
                                // wlan's details arrive; with none, it is drawn right away.
                                loadWlanList(selectedWlans);
                            } else {
                                updateUI();
                                restoreLayout();
                            }
                        }
                    }

                    @Override
                    public void onGetFailed(String errorMsg) {
                        // A failed VSLAN load replaces the screen with the error layout carrying
                        // the message.
                        replace2ErrorLayout(errorMsg);
                    }
                });

    }

    /**
     * 获取无线配置信息
     */
    private void loadWlanList(final ArrayList<SelectedItem> selectedWlans) {
        // One request per selected wlan, passing the numeric id as a string; the requests are
        // merged and the callback runs once with all results.
        ArrayList<Observable> reqList = new ArrayList<>();
        //第一步、设置请求列表
        for (SelectedItem selectedWlan : selectedWlans) {
            reqList.add(RetrofitHelper.tokenCreate(NetCloudService.class)
                    .queryWLanById("" + selectedWlan.id));
        }

        MultiRequestHelper multiRequestHelper = new MultiRequestHelper();
        //第二步、设置多个合并请求
        multiRequestHelper.setObservables(reqList);
        //第三步、开始合并请求
        multiRequestHelper.startRequest(lifecycleSubject, new MultiRequestHelper.MultiRequestCallBack() {
            @Override
            public void onSuccess(ArrayList<Object> objects, MultiRequestHelper helper) {
                //请求成功回调
                if (ArrayUtils.isNotEmpty(objects)) {
                    // Results that are not WlanInfoOutput are skipped. Each result is matched to
                    // the wlan with the same id by comparing its string id with the int id as
                    // text, so "12" matches id 12.
                    for (Object object : objects) {
                        if (object instanceof WlanInfoOutput) {
                            WlanInfoOutput wlanInfoOutput = (WlanInfoOutput) object;
                            for (SelectedItem selectedWlan : selectedWlans) {
                                // Matching is by id, not by result order, so the attached details
                                // stay correct however the merged results are ordered.
                                if (wlanInfoOutput.id.equals(String.valueOf(selectedWlan.id))) {
                                    selectedWlan.wlanInfo = wlanInfoOutput;
                                    break;
                                }
                            }
                        }
                    }
                }
                // updateUI runs even when the result list is empty; wlans without a match keep a
                // null wlanInfo.
                updateUI();
                restoreLayout();
            }

            // Any failure in the merged requests replaces the whole screen with the helper's error
            // message.
            @Override
            public void onError(MultiRequestHelper helper) {
                //请求失败回调
                replace2ErrorLayout(helper.getErrorMsg());
            }
        });
    }

    private void editVsLanPortal(String id) {
        // The dialog opened here is hidden on every exit: the empty and failed paths below, or
        // either outcome of updateVsLanPortal.
        showLoadingDialog(getString(R.string.req_modify_portal));
        Observable<PortalConfigListOutput> deviceObservable = RetrofitHelper.tokenCreate(PortalService.class)
                .getPortalConfigList(id);
        new HttpHelper().observable(deviceObservable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<PortalConfigListOutput>() {
                    @Override
                    public void onSucceed(PortalConfigListOutput response) {
                        // Only the first portal config returned is used. An empty list re-enables
                        // reloads, shows a failure message and hides the dialog.
                        if (response.lists != null && response.lists.size() > 0) {
                            PortalConfigListOutput.ListsOutput portal = response.lists.get(0);
                            updateVsLanPortal(portal);
                        } else {
                            enableUpdate = true;
                            showMsg(getString(R.string.get_portal_failed), false);
                            hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        enableUpdate = true;
                        showMsg(errorMsg, false);
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * 编辑VsLan的Portal
     *
     * @param portal
     */
    private void updateVsLanPortal(PortalConfigListOutput.ListsOutput portal) {
        // Copies the VSLAN and sets only the portal id on the copy before sending it.
        VslanConfigInput input = new VslanConfigInput(currentInfo);
        try {
            // portal.id is a string; if it is not a number the stack trace is printed and the
            // request still goes out with the portal id the input was built with.
            input.setPortal_id(Long.parseLong(portal.id));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmpty(input.auth_service_mode)) {
            input.auth_service_mode = "1";
        }
        //封装好请求数据结构
        Observable<String> observable = RetrofitHelper.tokenCreate(NetCloudService.class)
                .modifyCloudVslan(currentInfo.id, input);
        new HttpHelper().observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<String>() {
                    @Override
                    public void onSucceed(String response) {
                        //修改成功
                        enableUpdate = true;
                        ToastUtil.showToast(getApplication(), getString(R.string.save_success));
                        // enableUpdate is set true before this call so the reload actually runs
                        // and shows the new portal.
                        loadNetData();
                        hideLoadingDialog();
                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        // Reloads are re-enabled even on failure so later refreshes are not
                        // blocked for good.
                        enableUpdate = true;
                        // On failure the loading dialog opened in editVsLanPortal is hidden
                        // here.
                        showMsg(errorMsg, false);
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Builds the full VSLAN config from the current selections and saves it. The portal comes from
     * mPortal when it has a name, else from the VSLAN's own portal object, and the save runs only
     * when vslanId matches the VSLAN's id, ignoring case.
     */
    private void configVSLan(VslanListInfoOutput vslan, String vslanId, int authId) {
        // -1 marks that no usable portal was found. If neither mPortal nor vslan.portal_obj has a
        // non-null name, the value stays -1 and the illegal-portal message is shown.
        int portalId = -1;
        // A non-numeric id stops here; for example a portal id of "abc" fails the parse, shows the
        // message, hides the dialog and returns without a request.
        if (mPortal != null && mPortal.name != null) {
            try {
                portalId = Integer.parseInt(mPortal.id);
            } catch (Exception e) {
                showMsg(getString(R.string.illegal_portal_id), false);
                hideLoadingDialog();
                return;
            }
        } else if (vslan.portal_obj != null && vslan.portal_obj.name != null) {
            try {
                portalId = Integer.parseInt(vslan.portal_obj.id);
            } catch (Exception e) {
                showMsg(getString(R.string.illegal_portal_id), false);
                hideLoadingDialog();
                return;
            }
        }
        if (portalId == -1) {
            showMsg(getString(R.string.illegal_portal_id), false);
            hideLoadingDialog();
        } else {
            // All selected subnet and wlan ids are sent, not just the ones changed since the last
            // load.
            ArrayList<Integer> subnetIds = new ArrayList<>();
            ArrayList<Integer> wlanIds = new ArrayList<>();
            for (SelectedItem item : selectedSubnets) {
                subnetIds.add(item.id);
            }

            for (SelectedItem item : selectedWlans) {
                wlanIds.add(item.id);
            }


            if (vslan.id.equalsIgnoreCase(vslanId)) {//ID相等;
                configSubnets(vslan, subnetIds, wlanIds, authId, portalId);
            } else {
                showMsg(getString(R.string.vslan_not_found), false);
                hideLoadingDialog();
            }
        }
    }

    /**
     * Writes the subnet ids, wlan ids, portal id and auth id onto a copy of the VSLAN, fills a
     * blank auth service mode with "1", and saves through NewNetworkHelper.
     */
    private void configSubnets(VslanListInfoOutput vslan, ArrayList<Integer> selectedSubnets, ArrayList<Integer> selectedWlans, int authId, int portalId) {
        VslanConfigInput input = new VslanConfigInput(vslan);
        input.setLan_ids(selectedSubnets);
        input.setWlan_ids(selectedWlans);
        input.setPortal_id(portalId);
        input.setAuth_id(authId);
        if (StringUtils.isEmpty(input.auth_service_mode)) {
            input.auth_service_mode = "1";
        }

        NewNetworkHelper.modifyVslan(lifecycleSubject, vslan.id, input, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object successBean) {
                hideLoadingDialog();
                ToastUtil.showToast(getAppContext(), getString(R.string.subnet_edit_success));
                // On success the dialog is hidden, a toast is shown and the screen closes instead
                // of reloading.
                finish();
            }

            @Override
            public void onGetFailed(String errorMsg) {
                showMsg(errorMsg, false);
                hideLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tappable row maps to one action; views with other ids are ignored.
        switch (v.getId()) {
            case R.id.ll_select_wlan:
                //无线网
                gotoWLanSelection();
                break;
            case R.id.ll_select_lan:
                //子网
                gotoSubnetSelection();
                break;
            case R.id.fl_switch_portal:
                //Portal认证开关
                portalSwitch();
                break;
            case R.id.rl_select_portal:
                //选择门户地址
                selectPortal();
                break;
            case R.id.rl_black:
                //黑白名单注意
                goConfigBlackClient();
                break;
        }
    }

    /**
     * Passes the VSLAN's string id and its numeric vslan_obj to the blacklist screen. The
     * blacklist size is added only when the list has entries, so an empty list sends no count at
     * all.
     */
    private void goConfigBlackClient() {
        Bundle bundle = new Bundle();
        bundle.putString("vslan_id", currentInfo.id);
        bundle.putInt("vslan_obj_id", currentInfo.vslan_obj);
        if (ArrayUtils.isNotEmpty(blackList)) {
            bundle.putInt("blackListSize", blackList.size());
        }
        readyGo(VsLanBlackListActivity.class, bundle);
    }

    /**
     * Opens the portal list in select mode; the chosen portal's id comes back through event code
     * 271.
     */
    private void selectPortal() {
        Bundle bun = new Bundle();
        bun.putBoolean("isSelect", true);
        readyGo(VsLanPortalActivity.class, bun);
    }

    //Portal认证开关
    private void portalSwitch() {
        // The switch reflects the last loaded state, so unchecked means the portal is off now and
        // this tap turns it on.
        boolean checked = switch_portal.isChecked();
        if (!checked) {
            //打开
            DeleteIdsInput input = new DeleteIdsInput();
            input.ids = new ArrayList<>();
            // Collects the id of the first whitelist entry named "app_white_" plus this VSLAN's
            // id. If none exists the delete request is still sent with an empty id list.
            for (BlackWhiteOutput.BlackWhite blackWhite : whiteList) {
                if (("app_white_" + currentInfo.id).equals(blackWhite.name)) {
                    // Integer.valueOf on the entry id throws NumberFormatException if it is not
                    // numeric.
                    input.ids.add(Integer.valueOf(blackWhite.id));
                    break;
                }
            }
            // On success a toast is shown and the VSLAN is reloaded, so the switch and portal row
            // update from the server state rather than locally.
            Observable<String> deviceObservable = RetrofitHelper.tokenCreate(NetCloudService.class)
                    .deleteCloudBlackwhite(input);
            new HttpHelper().observable(deviceObservable)
                    .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                    .subscriber(new ProgressSubscriber<String>(getActivity(), getString(R.string.opening_portal)) {
                        @Override
                        public void onSucceed(String response) {
                            ToastUtil.showToast(getApplication(), getString(R.string.opening_portal_success));
                            loadNetData();
                        }

                        @Override
                        protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                            super.onFailed(httpCode, retCode, errorMsg, e);
                            showMsg(errorMsg, false);
                        }
                    });

        } else {
            //关闭
            //添加白名单
            BlackWhiteInput input = new BlackWhiteInput();
            input.name = "app_white_" + currentInfo.id;
            input.mac = "";
            input.mac_end = "";
            input.mac_type = 3;
            input.apply_to = 1;
            input.vslan_id = currentInfo.vslan_obj;
            input.ip_begin = "0.0.0.0";
            input.ip_end = "255.255.255.255";
            // Type 1 matches the whitelist type sorted in getVslan, so after reload the entry
            // lands in whiteList and the switch shows off.
            input.type = 1;
            input.enable = 1;

            Observable<String> observable = RetrofitHelper.tokenCreate(NetCloudService.class)
                    .addBlackWhite(input);
            new HttpHelper().observable(observable)
                    .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                    .subscriber(new ProgressSubscriber<String>(getActivity(), getString(R.string.closing_portal)) {
                        @Override
                        public void onSucceed(String response) {
                            //修改成功
                            ToastUtil.showToast(getApplication(), getString(R.string.closing_portal_success));
                            // The reload after adding the entry is what flips the switch and hides
                            // the portal picker row.
                            loadNetData();
                        }

                        @Override
                        protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                            super.onFailed(httpCode, retCode, errorMsg, e);
                            showMsg(errorMsg, false);
                        }
                    });
        }
    }
}
