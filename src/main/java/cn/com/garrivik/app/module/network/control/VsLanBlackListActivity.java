/*
 * Shows a paged black list or white list and lets the user add and delete entries.
 * BaseListActivity drives the flow: it asks loadObservable for data, passes each response through
 * getResponseList, and draws rows with convert. Extras choose white (type 1) or black (type 2)
 * mode, and a non-empty vslan_id limits the black list to one VsLan and shows a count in the
 * title. A first load or refresh fetches every VsLan before the list. The kept result labels each
 * entry with the names of the VsLans that hold it. Returning from the add screen refreshes the
 * list, and a delete removes the row locally and lowers the title count in VsLan mode.
 */
package cn.com.garrivik.app.module.network.control;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.model.api.bean.common.DeleteIdsInput;
import cn.com.garrivik.app.model.api.bean.netcloud.BlackWhiteOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.VslanListInfoOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.VslanListOutput;
import cn.com.garrivik.app.model.api.service.NetCloudService;
import cn.com.garrivik.app.module.main.control.BlackAddActivity;
import cn.yw.library.base.config.LoadDataType;
import cn.yw.library.base.list.BaseListActivity;
import cn.yw.library.config.ActivityLifeCycleEvent;
import cn.yw.library.helper.EmptyViewHelper;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ArrayUtils;
import cn.yw.library.utils.DensityUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class VsLanBlackListActivity extends BaseListActivity<BlackWhiteOutput, BlackWhiteOutput.BlackWhite> {
    /**
     * Chooses the query type (1 for white, 2 for black) and the toolbar title, and is passed on to
     * the add screen.
     */
    private boolean is_white_list = false;
    /**
     * Only its emptiness matters here (VsLan mode). It is also forwarded unchanged to the add
     * screen.
     */
    private String vslan_id;
    /**
     * The numeric id sent as the "vslan_id" query filter in VsLan black-list mode.
     */
    private int vslan_obj_id;

    /**
     * Set once from extras and lowered only by deletes made in VsLan mode. A reload does not
     * recount it.
     */
    private int blackSize;
    private boolean isVsLanEnter;
    //拥有该黑名单的vsLan
    StringBuilder stringBuilder = new StringBuilder();
    /**
     * Set only on first load or refresh. "More" pages reuse it to label their entries.
     */
    private VslanListOutput vslanList;

    @Override
    protected void getBundleExtras(Bundle extras) {
        vslan_id = extras.getString("vslan_id");
        vslan_obj_id = extras.getInt("vslan_obj_id");
        blackSize = extras.getInt("blackListSize");
        is_white_list = extras.getBoolean("is_white_list", false);
        // An empty or missing vslan_id means the screen shows every entry, not one VsLan's list.
        isVsLanEnter = !TextUtils.isEmpty(vslan_id);
    }

    @Override
    protected void findView(View baseView) {
    }

    @Override
    protected void initBaseListFinish() {
        updateTitle();
    }

    private void updateTitle(){
        if (is_white_list) {
            ToolBarUtil.setToolBarAttrs(VsLanBlackListActivity.this, toolbar, getString(R.string.white_list), 1);
        } else {

            // A zero count gives the plain title. A count of 3 gives the title plus "(3)".
            // White-list mode never shows a count.
            if (blackSize == 0) {
                ToolBarUtil.setToolBarAttrs(VsLanBlackListActivity.this, toolbar, getString(R.string.black_list), 1);
            } else {
                ToolBarUtil.setToolBarAttrs(VsLanBlackListActivity.this, toolbar, getString(R.string.black_list) + "(" + blackSize + ")", 1);
            }
        }

        // The Add button is set again on every title update. Its bundle carries the current mode
        // and ids.
        ToolBarUtil.setToolBarRightTitle(toolbar, getString(R.string.add), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("vslan_id", vslan_id);
                bundle.putInt("vslan_obj_id", vslan_obj_id);
                bundle.putBoolean("is_white_list", is_white_list);
                readyGo(BlackAddActivity.class, bundle);
            }
        });
    }

    @Override
    protected void setListener() {

    }

    /**
     * Back from the add screen: the list is loaded again so the added entries show.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        refreshList();
    }

    @Override
    protected View getEmptyView() {
        return new EmptyViewHelper(getAppContext()).getView();
    }

    @Override
    protected void initAdapterFinish(BaseListSingleAdapter singleAdapter) {
         // The delete icon only opens the row's right swipe menu. The real delete runs from
         // onSwipeMenuClick.
         singleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
             @Override
             public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                 switch (view.getId()) {
                     case R.id.iv_delete:
                         recyclerView.smoothOpenRightMenu(position);
                         break;
                     default:
                         break;
                 }

             }
         });
    }

    /**
     * 删除黑白名单接口
     **/
    private void deleteBlackList(final BlackWhiteOutput.BlackWhite item, final int pos) {
        if (item == null) {
            return;
        }

        // Sends a one-element id list, so each call deletes exactly one entry.
        DeleteIdsInput delectIds = new DeleteIdsInput();
        delectIds.ids = new ArrayList<>();
        delectIds.ids.add(item.id);

        Observable<String> deviceObservable = RetrofitHelper.tokenCreate(NetCloudService.class)
                .deleteCloudBlackwhite(delectIds);

        new HttpHelper()
                .observable(deviceObservable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<String>(getActivity(), getString(R.string.deleting)) {
                    @Override
                    public void onSucceed(String string) {
                        // On success, the row is removed locally at pos instead of reloading, so
                        // pos must still be that item's index when the response arrives.
                        List<BlackWhiteOutput.BlackWhite> lists = singleAdapter.getData();
                        lists.remove(pos);
                        setSingleRecyclerData(lists);

                        // The count drops only in VsLan mode, where the title shows it. For
                        // example, 3 becomes 2 and the title reads "(2)".
                        if (isVsLanEnter) {
                            blackSize -- ;
                            updateTitle();
                        }
                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String msg, Throwable throwable) {
                        super.onFailed(httpCode, retCode, msg, throwable);
                        showMsg(msg, false);
                    }
                });
    }

    @Override
    protected Observable<BlackWhiteOutput> loadObservable(LoadDataType loadDataType) {
        Observable<BlackWhiteOutput> observable = null;
        final HashMap<String, String> options = new HashMap<>();
        // Only black-list mode is limited to the VsLan; white-list mode always lists every entry.
        if (is_white_list) {
            options.put("type", "1");
        } else {
            options.put("type", "2");
            if (isVsLanEnter) {
                options.put("vslan_id", "" + vslan_obj_id);
            }
        }
        // A first load or refresh restarts at page 1. The VsLan query runs first, and flatMap
        // stores its result before the list request starts, so vslanList is set before
        // getResponseList labels this page.
        if (loadDataType == LoadDataType.FIRST || loadDataType == LoadDataType.REFRESH) {
            pageNum = 1;


            observable = RetrofitHelper.tokenCreate(NetCloudService.class)
                    .queryVsLanByAttrs(null, null, null, null, null, null, null)
                    .flatMap(new Func1<VslanListOutput, Observable<BlackWhiteOutput>>() {
                        @Override
                        public Observable<BlackWhiteOutput> call(VslanListOutput vslanListOutput) {
                            vslanList = vslanListOutput;
                            return RetrofitHelper.tokenCreate(NetCloudService.class)
                                    .queryBlackWhiteList(pageNum, pageSize, options);
                        }
                    });


        } else if (loadDataType == LoadDataType.MORE) {
            // A "more" load skips the VsLan query and relies on the vslanList kept from the last
            // first load or refresh.
            observable = RetrofitHelper.tokenCreate(NetCloudService.class)
                    .queryBlackWhiteList(pageNum, pageSize, options);
        }
        // Any other load type returns null.
        return observable;
    }

    @Override
    protected List<BlackWhiteOutput.BlackWhite> getResponseList(BlackWhiteOutput response, LoadDataType loadDataType) {
        if (response != null && response.lists != null) {

            if (ArrayUtils.isNotEmpty(response.lists)) {

                // Each entry is checked against every VsLan's black_white_objs. The inner break
                // adds a VsLan name at most once. Example: entry 9 held by VsLans A and C gets
                // "A,C".
                if (vslanList != null && ArrayUtils.isNotEmpty(vslanList.lists)) {
                    for (BlackWhiteOutput.BlackWhite black_white : response.lists) {
                        stringBuilder.setLength(0);
                        for (VslanListInfoOutput vslanListInfoOutput : vslanList.lists) {
                            if (ArrayUtils.isNotEmpty(vslanListInfoOutput.black_white_objs)) {

                                for (BlackWhiteOutput.BlackWhite blackWhite : vslanListInfoOutput.black_white_objs) {
                                    if (black_white.id == blackWhite.id) {
                                        if (stringBuilder.length() == 0) {
                                            stringBuilder.append(vslanListInfoOutput.name);
                                        } else {
                                            stringBuilder.append(",");
                                            stringBuilder.append(vslanListInfoOutput.name);
                                        }
                                        break;
                                    }
                                }

                            }
                        }
                        // Entries held by no VsLan keep showVsLanStr unset, and convert then hides
                        // the VsLan line.
                        if (stringBuilder.length() > 0) {
                            black_white.showVsLanStr = stringBuilder.toString();
                        }
                    }
                }

            }

        }
        // The labels are set on the list objects themselves, so the list returned here already
        // carries them.
        return response == null ? null : response.lists;
    }

    @Override
    protected int getAdapterItemResId() {
        return R.layout.activity_vslan_black_list;
    }

    @Override
    protected void convert(BaseViewHolder helper, BlackWhiteOutput.BlackWhite blackWhite) {

        TextView tv_name = helper.getView(R.id.tv_name);

        // mac_type 2 shows a range "mac-mac_end". Type 3 shows the any-address text. Every other
        // type shows the single mac.
        if (blackWhite.mac_type == 2) {
            tv_name.setText(blackWhite.mac + "-" + blackWhite.mac_end);
        } else if (blackWhite.mac_type == 3) {
            tv_name.setText(getString(R.string.any_address));
        } else {
            tv_name.setText(blackWhite.mac);
        }

        TextView tv_vslan_name = helper.getView(R.id.tv_vslan_name);
        if (!TextUtils.isEmpty(blackWhite.showVsLanStr)) {
            tv_vslan_name.setVisibility(View.VISIBLE);
            tv_vslan_name.setText(getString(R.string.role_net) + blackWhite.showVsLanStr);
        } else {
            tv_vslan_name.setVisibility(View.GONE);
        }

        View view = helper.getView(R.id.iv_delete);
        // The view holder is stored as the icon's tag, and the icon is registered so the
        // child-click listener above receives it.
        view.setTag(helper);
        helper.addOnClickListener(R.id.iv_delete);
    }

    @Override
    protected SwipeMenuCreator getSwipeMenuCreator() {
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // The menu width is 56dp converted to pixels for this device.
                int width = DensityUtils.dp2px(getAppContext(), 56);

                // 创建菜单：
                SwipeMenuItem deleteItem = new SwipeMenuItem(getAppContext())
                        .setText(getString(R.string.all_delete))
                        .setTextColor(Color.WHITE)
                        .setBackground(getResources().getDrawable(R.drawable.item_delete_menu_selector))
                        .setTextSize(15)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);
            }
        };
        return mSwipeMenuCreator;
    }

    @Override
    protected void onSwipeMenuClick(SwipeMenuBridge menuBridge, int leftAndRight, int position, int itemPosition) {
        // The menu is closed before the delete starts, so it does not stay open over a row that is
        // about to be removed.
        menuBridge.closeMenu();

        int menuPosition = menuBridge.getPosition();

        // The right menu holds only the delete item, at index 0. position is the adapter index
        // that deleteBlackList later removes.
        switch (menuPosition) {
            case 0: {
                if (singleAdapter != null) {
                    BlackWhiteOutput.BlackWhite item = singleAdapter.getItem(position);
                    deleteBlackList(item, position);
                }
            }
            break;
            default:
                break;
        }
    }
}
