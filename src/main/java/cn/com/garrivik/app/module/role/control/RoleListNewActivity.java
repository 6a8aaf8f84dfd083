/*
 * Shows the black or white list of device MACs for the role type passed in the extras, and below
 * it the client devices not yet on that list, which can be tapped to add them. getNetData starts a
 * chain: it loads subnets, then pages through the list entries, tags each entry with the matching
 * subnet names, and then pages through the clients, skipping any MAC already listed. The loading
 * dialog stays up until the last client page arrives or any step fails. A swipe-delete or a tapped
 * add that succeeds reruns the whole chain. The switch only shows or hides the client section.
 */
package cn.com.garrivik.app.module.role.control;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.model.api.bean.common.ClientCloudInfoOutput;
import cn.com.garrivik.app.model.api.bean.common.ClientCloudListOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.BlackWhiteOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.VslanListInfoOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.VslanListOutput;
import cn.com.garrivik.app.model.api.service.NetCloudService;
import cn.com.garrivik.app.module.device.helper.OnGetPutListener;
import cn.com.garrivik.app.module.network.helper.NewNetworkHelper;
import cn.com.garrivik.app.module.role.adapter.BlackWhiteListAdapter;
import cn.com.garrivik.app.module.role.adapter.ClientListAdapter;
import cn.com.garrivik.app.module.role.helper.RoleDataListHelper;
import cn.com.garrivik.app.module.role.model.RoleMainModel;
import cn.com.garrivik.app.module.role.model.RoleMainModel.RoleDefauleType;
import cn.com.garrivik.app.util.MacUtil;
import cn.yw.library.event.EventBean;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ArrayUtils;
import cn.yw.library.utils.DensityUtils;
import cn.yw.library.utils.LogUtil;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.widget.SwitchButton;

import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

/**
 * 黑名单、白名单的界面
 */

public class RoleListNewActivity extends BaseAppActivity {

    public static final String TAG = "RoleListNewActivity";
    @BindView(R.id.cm_recycler)
    SwipeMenuRecyclerView cmRecycler;  //  黑白名单列表
    /**
     * Entries of the current list type gathered across all pages; the same list object is handed
     * to the list adapter and then refilled in place on every reload.
     */
    private ArrayList<BlackWhiteOutput.BlackWhite> blackWhites;
    @BindView(R.id.role_more_switch)
    SwitchButton roleMoreSwitch;// 是否显示更多设备的开关
    @BindView(R.id.ap_radio_view1)
    RecyclerView clientRecycler;// 客户端设备列表
    private ClientListAdapter clientListAdapter;// 客户端列表适配器
    @BindView(R.id.role_more_layout)
    LinearLayout roleMoreLayout;// 「查找更多设备」布局
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;// 空布局
    @BindView(R.id.tvTitle)
    TextView tvTitle;// 设备列表标题
    @BindView(R.id.tv_add_user)
    TextView tv_add_user;
    private BlackWhiteListAdapter listAdapter;
    private Context mContext;
    private RoleMainModel mModel;
    /**
     * Clients not already in blackWhites; the same list object backs the client adapter, so click
     * positions index it directly.
     */
    private ArrayList<ClientCloudInfoOutput> clients;// 设备列表
    private boolean getList = false;
    private boolean deleteList = false;
    /**
     * Subnets from the first request; used only to build each entry's subnet label and left
     * unchanged if that request returns null.
     */
    private List<VslanListInfoOutput> vsLanList;
    @Override
    protected boolean isEventBindHere() {
        return true;
    }

    @Override
    protected void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        switch (eventBean.eventCode) {
            case 253:

                break;
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // mModel must be set here before init runs, because init and every request branch on
        // mModel.type.
        mModel = (RoleMainModel) extras.getSerializable("role_item");
    }

    @Override
    public void loadNetData() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_role_new;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View v) {

    }

    @Override
    protected void init() {
        mContext = this;
        ToolBarUtil.setToolBarAttrs(this, toolbar, mModel.title, 1);
        // Only WhiteList and BlackList are served; any other type shows an error and closes the
        // screen.
        if (mModel.type == RoleDefauleType.WhiteList) {
            tvTitle.setText(getString(R.string.white_list_user));
            tv_add_user.setText(getString(R.string.add_user_to_white_list));
        } else if (mModel.type == RoleDefauleType.BlackList) {
            tvTitle.setText(getString(R.string.black_list_user));
            tv_add_user.setText(getString(R.string.add_user_to_black_list));
        } else {
            ToastUtil.showToast(this, "Logic error");
            finish();
        }
        // The load runs even after finish() for an unknown type.
        getNetData();
    }

    private void getNetData() {
        if (blackWhites == null) {
            blackWhites = new ArrayList<>();
        }
        // Both lists are cleared, not replaced, so adapters that already hold them see the reload.
        blackWhites.clear();
        if (clients == null) {
            clients = new ArrayList<>();
        }
        clients.clear();
        //mis子网配置
        showLoadingDialog(getString(R.string.loading));
        // All seven filter arguments are null, so no attribute filter is passed for the subnet
        // query.
        Observable<VslanListOutput> observable = RetrofitHelper.tokenCreate(NetCloudService.class).queryVsLanByAttrs(
                null, null, null, null, null, null, null
        );
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<VslanListOutput>() {
            @Override
            protected void onSucceed(VslanListOutput response) {
                if (response != null) {
                    vsLanList = response.lists;
                }
                // The list fetch starts from page 1 with 100 per page, whether or not the subnet
                // response was null.
                getBlackWhiteList(1, 100);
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
     * 获取名单列表
     *
     * @param pageNum
     * @param pageSize
     */
    private void getBlackWhiteList(final int pageNum, final int pageSize) {

        // The server type code is "2" for BlackList and "1" otherwise, the same codes the add
        // request uses.
        HashMap<String, String> options = new HashMap<>();
        if (mModel.type == RoleDefauleType.BlackList) {
            options.put("type", "2");
        } else {
            options.put("type", "1");
        }
        NewNetworkHelper.queryBlackWhiteList(lifecycleSubject, pageNum, pageSize, options, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object loginSuccessBean) {
                BlackWhiteOutput output = (BlackWhiteOutput) loginSuccessBean;
                RoleListNewActivity.this.blackWhites.addAll(output.lists);
                // A full page means there may be more: with 237 entries, pages 1 and 2 return 100
                // each and page 3 returns 37, which ends the paging after three requests.
                if (output.lists.size() == pageSize) {
                    getBlackWhiteList(pageNum + 1, pageSize);
                } else {
                    if (blackWhites.size() == 0) {
                        rlEmpty.setVisibility(View.VISIBLE);
                    } else {
                        rlEmpty.setVisibility(View.GONE);
                    }
                    // The client fetch starts only after the last list page, because its filter
                    // needs every listed MAC in blackWhites.
                    setRecyclerData(blackWhites);
                    getClientNetData(1, 100);
                }
            }

            @Override
            public void onGetFailed(String errorMsg) {
                hideLoadingDialog();
                showMsg(errorMsg, false);
            }
        });
    }

    /**
     * Shows the list section only when there are entries; an empty or null list just hides it,
     * leaving the adapter as it was.
     */
    private void setRecyclerData(List<BlackWhiteOutput.BlackWhite> datas) {
        LogUtil.d(TAG + "setRecyclerData" + (datas == null));
        if (datas != null && datas.size() > 0) {
            cmRecycler.setVisibility(View.VISIBLE);
            //转换子网
            if (ArrayUtils.isNotEmpty(datas) && ArrayUtils.isNotEmpty(vsLanList)) {
                // Maps the role to the numeric type stored on each subnet's entries (1 white, 2
                // black) so that only entries of this list type match.
                int type = 0;
                if (mModel.type == RoleDefauleType.WhiteList) {
                    type = 1;
                } else if (mModel.type == RoleDefauleType.BlackList) {
                    type = 2;
                }
                StringBuilder stringBuilder = new StringBuilder();
                for (BlackWhiteOutput.BlackWhite blackWhite : datas) {
                    // One builder is reused and reset for each entry, so labels don't carry over
                    // between entries.
                    stringBuilder.setLength(0);
                    for (VslanListInfoOutput infoOutput : vsLanList) {
                        //先判断黑白名单
                        if (ArrayUtils.isNotEmpty(infoOutput.black_white_objs)) {
                            //遍历黑白名单
                            for (BlackWhiteOutput.BlackWhite blackWhiteObj : infoOutput.black_white_objs) {
                                if (blackWhiteObj.type != type) {//判断黑白名单类型
                                    continue;
                                }
                                // An entry matches a subnet by id; the break stops after the first
                                // match, so each subnet is named at most once. For example, id 5
                                // matching in subnets A and B gives "A,B".
                                if (blackWhite.id == blackWhiteObj.id) {//符合显示
                                    if (stringBuilder.length() == 0) {
                                        stringBuilder.append(infoOutput.name);
                                    } else {
                                        stringBuilder.append(",");
                                        stringBuilder.append(infoOutput.name);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    // With no matching subnet the entry's showVsLanStr is left as it came from the
                    // server.
                    if (stringBuilder.length() > 0) {
                        blackWhite.showVsLanStr = stringBuilder.toString();
                    }
                }

            }
            // The adapter, swipe menu, click listener and layout manager are set up once; later
            // loads only swap the data and refresh.
            if (listAdapter == null) {
                listAdapter = new BlackWhiteListAdapter(getAppContext(), datas);
                listAdapter.setOnClickListener(new BlackWhiteListAdapter.OnClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        LogUtil.d("position:" + position);
                    }
                });
                cmRecycler.setSwipeMenuCreator(swipeMenuCreator);
                cmRecycler.setSwipeMenuItemClickListener(menuItemClickListener);
                cmRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                cmRecycler.setHasFixedSize(true);
                cmRecycler.setAdapter(listAdapter);
            } else {
                listAdapter.setDatas(datas);
                listAdapter.notifyDataSetChanged();
            }

        } else {
            cmRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * 创建删除按钮
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Each list row gets one right-side Delete button, 60dp wide and as tall as the row.
            int width = DensityUtils.dp2px(mContext, 60.0F);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext).setText(getString(R.string.delete))
                    .setTextColor(Color.WHITE).setBackground(R.drawable.item_delete_menu_selector)
                    .setTextSize(15).setWidth(width).setHeight(height);
            swipeRightMenu.addMenuItem(deleteItem);

        }
    };

    /**
     * button 点击事件，删除菜单
     */
    private SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The item is looked up before the menu closes, using the adapter position of the
            // swiped row.
            BlackWhiteOutput.BlackWhite tempModel = listAdapter.getItem(menuBridge.getAdapterPosition());
            menuBridge.closeMenu();
            deleteDataItem(tempModel);
        }
    };

    /**
     * 删除菜单项
     *
     * @param blackWhite
     */
    private void deleteDataItem(BlackWhiteOutput.BlackWhite blackWhite) {
        // The list entry is removed by its MAC, through the black-list or white-list helper
        // according to the role type.
        showLoadingDialog(getString(R.string.delete_ing));
        //执行删除操作
        if (mModel.type == RoleDefauleType.BlackList) {
            RoleDataListHelper.removeUserFromBlackList(lifecycleSubject, blackWhite.mac, RoleListNewActivity.this, new RoleDataListHelper.RemoveUserFromBlackWhiteListCallback() {
                @Override
                public void success() {
                    showMsg(getString(R.string.delete_role_user_completed), true);
                    // A successful removal reloads subnets, list and clients, so the removed
                    // device shows up again among the clients.
                    getNetData();
                    hideLoadingDialog();
                }

                @Override
                public void failed(String errorMsg) {
                    showMsg(errorMsg, false);
                    hideLoadingDialog();
                }

            });
        } else {
            RoleDataListHelper.removeUserFromWhiteList(lifecycleSubject, blackWhite.mac, RoleListNewActivity.this, new RoleDataListHelper.RemoveUserFromBlackWhiteListCallback() {
                @Override
                public void success() {
                    showMsg(getString(R.string.delete_role_user_completed), true);
                    getNetData();
                    hideLoadingDialog();
                }

                @Override
                public void failed(String errorMsg) {
                    showMsg(errorMsg, false);
                    hideLoadingDialog();
                }

            });
        }
    }

    @Override
    protected void setListener() {
        // The switch only shows or hides the client section; it starts no requests.
        roleMoreSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    roleMoreLayout.setVisibility(View.VISIBLE);
                } else {
                    roleMoreLayout.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * 获取客户端设备列表
     *
     * @param pageNum  页码
     * @param pageSize 每一页数量
     */
    private void getClientNetData(final int pageNum, final int pageSize) {
        // Clients are requested with an orglevel option of "2", 100 per page, paged the same way
        // as the list.
        HashMap<String, String> options = new HashMap<>();
        options.put("orglevel", "2");
        RoleDataListHelper.getClientUserlist(lifecycleSubject, pageNum, pageSize, options, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object successBean) {
                ClientCloudListOutput temp = (ClientCloudListOutput) successBean;
                // Each page is filtered against the complete blackWhites, comparing MACs without
                // regard to case, so an entry stored in upper case still hides a client reported
                // in lower case.
                for (ClientCloudInfoOutput client : temp.lists) {
                    boolean userInBlaclWhiteList = false;
                    for (BlackWhiteOutput.BlackWhite blackWhite : blackWhites) {
                        if (blackWhite.mac.equalsIgnoreCase(client.mac)) {
                            userInBlaclWhiteList = true;
                            break;
                        }
                    }
                    // 判断是否已经被添加到黑白名单
                    if (!userInBlaclWhiteList) {
                        clients.add(client);
                    }
                }
                // A full page of 100 asks for the next page; a shorter page ends the chain, fills
                // the client view and closes the loading dialog.
                if (temp.lists.size() == pageSize) {
                    getClientNetData(pageNum + 1, pageSize);
                } else {
                    setClientRecycler(clients);
                    hideLoadingDialog();
                }
            }

            @Override
            public void onGetFailed(String errorMsg) {
                showMsg(errorMsg, false);
                hideLoadingDialog();
            }
        });
    }

    /**
     * 显示客户端设备列表
     *
     * @param datas
     */
    private void setClientRecycler(List<ClientCloudInfoOutput> datas) {

        LogUtil.d(TAG + "setRecyclerData2" + (datas == null));
        // An empty or null client list hides the section instead of showing an empty list.
        if (datas != null && datas.size() > 0) {
            clientRecycler.setVisibility(View.VISIBLE);

            if (clientListAdapter == null) {
                clientListAdapter = new ClientListAdapter(datas);
                clientListAdapter.setOnClickListener(new ClientListAdapter.OnClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        LogUtil.d("position:" + position);
                        // Positions are checked against clients, the same list the adapter shows,
                        // so a stale position after a reload is ignored.
                        if (position < 0 || position >= clients.size()) {
                            return;
                        }
                        ClientCloudInfoOutput tempObj = clients.get(position);
                        addWhiteAndBlack(tempObj);
                    }
                });
                clientRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                clientRecycler.setHasFixedSize(true);
                clientRecycler.setAdapter(clientListAdapter);
            } else {
                clientListAdapter.setDatas(datas);
                clientListAdapter.notifyDataSetChanged();
            }

        } else {
            clientRecycler.setVisibility(View.GONE);
        }
    }

    private void addWhiteAndBlack(ClientCloudInfoOutput client) {
        showLoadingDialog(getString(R.string.updating));
        // A client whose MAC fails the format check is rejected before any request, and the dialog
        // shown just above is closed again.
        if (!MacUtil.isValidMac(client.mac)) {
            showMsg(getString(R.string.invalid_mac), false);
            hideLoadingDialog();
        } else {
            String name;
            if (mModel.type == RoleDefauleType.BlackList) {
                // The entry name is derived from the MAC by the helper that matches the list type.
                name = RoleDataListHelper.blackListName(client.mac);
            } else {
                name = RoleDataListHelper.whiteListName(client.mac);
            }
            // The last argument is the type code, 2 for black and 1 for white; on success the
            // whole chain reloads, so the added client moves from the client list to the list
            // above.
            RoleDataListHelper.addUserToBlackWhiteList(
                    lifecycleSubject,
                    client,
                    this,
                    new RoleDataListHelper.AddUserToBlackWhiteListCallback() {
                        @Override
                        public void success() {
                            if (mModel.type == RoleDefauleType.BlackList) {
                                showMsg(getString(R.string.add_black_list_success), true);
                            } else {
                                showMsg(getString(R.string.add_white_list_success), true);
                            }
                            getNetData();
                            hideLoadingDialog();
                        }

                        @Override
                        public void failed(String errorMessage) {
                            showMsg(errorMessage, false);
                            hideLoadingDialog();
                        }
                    },
                    name, mModel.type == RoleDefauleType.BlackList ? 2 : 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The annotated view fields are filled here by ButterKnife after the base activity's
        // onCreate.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
