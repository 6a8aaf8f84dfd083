/*
 * Lists the users that belong to one role, which arrives as the "role_item" extra, on top of a
 * paged list base class. The base class asks loadObservable for each page, turns the reply into
 * rows through getResponseList, and draws each row with convert. Users are requested without a
 * role id and are kept only if one of their identity entries carries the role's id. Tapping a row
 * opens the add screen in edit mode, the toolbar's add button opens it without a user, and a right
 * swipe menu deletes a user. The list reloads on every resume, so changes made on the add screen
 * show on return.
 */
package cn.com.garrivik.app.module.role.control;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.model.api.bean.rolecloud.IndentityObj;
import cn.com.garrivik.app.model.api.bean.rolecloud.RoleUserCloudInfoOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RoleUserCloudListOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RoleUserDeleteInput;
import cn.com.garrivik.app.model.api.service.RoleCloudService;
import cn.com.garrivik.app.module.device.helper.OnGetPutListener;
import cn.com.garrivik.app.module.role.helper.RoleDataListHelper;
import cn.com.garrivik.app.module.role.model.RoleMainModel;
import cn.yw.library.base.config.LoadDataType;
import cn.yw.library.base.list.BaseListActivity;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.DensityUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

/**
 * 用户列表
 */

public class RoleListActivity extends BaseListActivity<RoleUserCloudListOutput, RoleUserCloudInfoOutput> {
    public static final String TAG = "RoleListActivity";

    @BindView(R.id.cm_recycler)
    SwipeMenuRecyclerView cmRecycler;
    @BindView(R.id.cm_swipeLayout)
    SwipeRefreshLayout cmSwipeLayout;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    private RoleMainModel mModel;

    @Override
    protected void onResume() {
        super.onResume();
        swipeLayout.setRefreshing(true);
        refreshList();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // mModel must be present, because both the toolbar title and the user filter read it.
        mModel = (RoleMainModel) extras.getSerializable("role_item");
    }

    @Override
    protected void findView(View view) {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initBaseListFinish() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, mModel.title, 1);
        ToolBarUtil.setToolBarRightTitle(toolbar, getString(R.string.all_add), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bun = new Bundle();
                bun.putSerializable("role_item", mModel);
                readyGo(RoleListAddActivity.class, bun);
            }
        });
        pageNum = 1;
    }

    @Override
    protected void initAdapterFinish(final BaseListSingleAdapter singleAdapter) {
        singleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens RoleListAddActivity in edit mode with is_edit set to true and the tapped
                // user passed as edit_user, along with the same role.
                RoleUserCloudInfoOutput tempModel = singleAdapter.getItem(position);
                Bundle bun=new Bundle();
                bun.putSerializable("role_item",mModel);
                bun.putBoolean("is_edit",true);
                bun.putParcelable("edit_user",tempModel);
                readyGo(RoleListAddActivity.class, bun);
            }
        });
    }

    /**
     * 加载用户数据监听器
     */
    @Override
    protected Observable<RoleUserCloudListOutput> loadObservable(LoadDataType dataType) {
        // FIRST and REFRESH both restart at page 1 with 20 users per page; MORE leaves pageNum and
        // pageSize as they are.
        if (dataType == LoadDataType.FIRST) {
            pageNum = 1;
            pageSize = 20;
        } else if (dataType == LoadDataType.REFRESH) {
            pageNum = 1;
            pageSize = 20;
        } else if (dataType == LoadDataType.MORE) {
        }

        // The request carries only the page, the size and an empty options map, with no role id;
        // narrowing the results to this role happens in getResponseList.
        return RetrofitHelper.tokenCreate(RoleCloudService.class).queryCloudRoleUser(pageNum, pageSize,new HashMap<>());
    }

    /**
     * 通过服务器返回数据获取bean的list集合
     */
    @Override
    protected List<RoleUserCloudInfoOutput> getResponseList(RoleUserCloudListOutput response, LoadDataType loadDataType) {
        // A null response yields a null list rather than an empty one.
        List<RoleUserCloudInfoOutput>  list = null;
        if (response != null) {
            list = new ArrayList<>();
            for (RoleUserCloudInfoOutput user : response.lists) {
                if (user.indentity_objs != null && user.indentity_objs.size() > 0) {
                    for (IndentityObj indentity : user.indentity_objs) {
                        // The first identity matching the role's id adds the user and stops the
                        // scan, so a user who lists the same role twice is added only once.
                        // Because filtering happens after paging, a page of 20 users may yield
                        // fewer rows, or none.
                        if(indentity.id == mModel.id) {
                            list.add(user);
                            break;
                        }
                    }
                }
             }
        }
        return list;
    }

    @Override
    protected int getAdapterItemResId() {
        return R.layout.all_item_role_list;
    }

    @Override
    protected void convert(BaseViewHolder helper, RoleUserCloudInfoOutput item) {
        // The bound MAC is appended only when binding is on (is_mac_bind == 1) and a MAC is
        // present. For example, name "tablet" with bind_mac "AA:BB:CC:DD:EE:FF" shows
        // "tablet(AA:BB:CC:DD:EE:FF)", while is_mac_bind 0 shows just "tablet".
        if(item.is_mac_bind==1&&!TextUtils.isEmpty(item.bind_mac)) {
            helper.setText(R.id.iv_itemTitle, item.name+"("+item.bind_mac+")");
        }else{
            helper.setText(R.id.iv_itemTitle, item.name);
        }
    }


    /********************************** 侧滑菜单 ******************************************************************************/

    /**
     * 获取侧滑菜单创建者
     */
    @Override
    protected SwipeMenuCreator getSwipeMenuCreator() {
        return new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                // Creates one delete item on the right menu, 56 dp wide and as tall as the row.
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                SwipeMenuItem deleteItem = new SwipeMenuItem(getAppContext())
                        .setText(getString(R.string.all_delete))
                        .setTextColor(Color.WHITE)
                        .setBackground(getResources().getDrawable(R.drawable.item_delete_menu_selector))
                        .setTextSize(15)
                        .setWidth(DensityUtils.dp2px(getAppContext(), 56))
                        .setHeight(height);
                swipeRightMenu.addMenuItem(deleteItem);
            }
        };
    }

    /**
     * 侧滑事件监听
     */
    @Override
    protected void onSwipeMenuClick(SwipeMenuBridge menuBridge,
                                    int direction,
                                    final int adapterPosition,
                                    int menuPosition) {
        // The menu is closed first, so it disappears whatever the outcome of the request.
        menuBridge.closeMenu();

        // 任意位置Item的侧滑菜单点击都会执行此方法。
        int position = menuBridge.getPosition(); // 点击的菜单项位置
        final RoleUserCloudInfoOutput tempModel = singleAdapter.getItem(adapterPosition);

        // The delete item is the only menu item, at index 0, so any other position does nothing.
        switch (position) {
            case 0: {
                RoleUserDeleteInput input= new RoleUserDeleteInput();
                input.ids=new ArrayList<>();
                input.ids.add(tempModel.id);
                showLoadingDialog(getString(R.string.delete_role_user));
                RoleDataListHelper.deleteRoleUserItem(lifecycleSubject, input, new OnGetPutListener() {
                    @Override
                    public void onGetSuccess(Object loginSuccessBean) {
                        showMsg(getString(R.string.delete_role_user_completed), true);
                        // The row is removed only after the server confirms, using the adapter
                        // position captured when the menu was tapped.
                        singleAdapter.remove(adapterPosition);
                        hideLoadingDialog();
                    }

                    @Override
                    public void onGetFailed(String errorMsg) {
                        showMsg(errorMsg, false);
                        // On failure the row stays in place, and the loading dialog is hidden just
                        // as it is on success.
                        hideLoadingDialog();
                    }
                });

                break;
            }

        }
    }
}
