/*
 * Shows a paged list of accounts, with swipe-to-delete on single rows and a batch-delete mode, on
 * top of a shared list screen. loadObservable builds the request for the current page,
 * getResponseList pulls the rows out of the response, and convert binds each row. The isEdit flag
 * is shared state: while it is true, row clicks toggle a row's checked flag; otherwise they open
 * the edit screen. setEditStatus flips isEdit together with the footer, pull-to-refresh and
 * checkbox visibility. A swipe delete removes its row locally, while a batch delete sends every
 * checked id in one request and then reloads the list.
 */
package cn.com.garrivik.account.control;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.garrivik.account.R;
import cn.com.garrivik.account.helper.AccountHelper;
import cn.com.garrivik.account.model.api.bean.account.AccountDeleteInput;
import cn.com.garrivik.account.model.api.bean.account.AccountListOutput;
import cn.com.garrivik.account.model.api.service.AccountService;
import cn.com.garrivik.account.widget.pop.TitleMenuPop;
import cn.yw.library.base.config.LoadDataType;
import cn.yw.library.base.list.BaseListActivity;
import cn.yw.library.helper.EmptyViewHelper;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.DensityUtils;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.widget.SmoothCheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 账号列表页面
 */

public class AccountListActivity extends BaseListActivity<AccountListOutput, AccountListOutput.AccountInfoOutput> {
    /**
     * Built on the first call to showMenuPop and reused on every later call.
     */
    TitleMenuPop titleMenuPop;
    /**
     * Read by the row click listener and by convert, so after it changes every row must be
     * rebound, which setEditStatus does with notifyDataSetChanged.
     */
    private boolean isEdit;
    /**
     * Assigned only in getFixedFooterView; setEditStatus uses it without a null check, so
     * batch-delete mode can only be toggled after the footer exists.
     */
    private View fixedFooterView;

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected void findView(View rootView) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initBaseListFinish() {
        //返回按钮,更多按钮
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.account_user_title), 1);

        //设置标题栏更多按钮
        ToolBarUtil.setToolBarRightImage(toolbar, R.drawable.ic_white_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuPop();
            }
        });


        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.shape_account_list_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    @Override
    protected void initAdapterFinish(final BaseListSingleAdapter singleAdapter) {
        // 用户点击事件
        singleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row at the clicked position; its checked flag lives on the data object, so
                // it survives rebinding and recycling.
                AccountListOutput.AccountInfoOutput item = (AccountListOutput.AccountInfoOutput) singleAdapter.getItem(position);
                if (isEdit) {
                    // Only in edit mode does a tap toggle the selection; convert redraws the
                    // checkbox from item.checked, so refreshing just this position is enough.
                    item.checked = !item.checked;
                    singleAdapter.notifyItemChanged(position);
                } else {
                    Bundle bundle = new Bundle();
                    // The edit and recharge screens both receive the account id under the same
                    // "account_id" key.
                    bundle.putString("account_id", item.id);
                    readyGo(AccountEditActivity.class, bundle);
                }
            }
        });
        // 充值按钮点击事件
        singleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only fires for child views registered in convert, here the recharge button, so
                // recharge opens even while in edit mode.
                AccountListOutput.AccountInfoOutput item = (AccountListOutput.AccountInfoOutput) singleAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("account_id", item.id);
                readyGo(RechargeActivity.class, bundle);
            }
        });
    }

    @Override
    protected int getAdapterItemResId() {
        return R.layout.activity_account_user_item;
    }

    @Override
    protected View getFixedFooterView() {
        // Inflated hidden; setEditStatus makes it visible only while batch-delete mode is on.
        fixedFooterView = getLayoutInflater().inflate(R.layout.layout_account_delete, null);
        fixedFooterView.setVisibility(View.GONE);
        fixedFooterView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAccount();
            }
        });
        // Cancel leaves edit mode, which also clears every checked flag.
        fixedFooterView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditStatus(false);
            }
        });
        return fixedFooterView;
    }

    @Override
    protected Observable<AccountListOutput> loadObservable(LoadDataType mLoadDataType) {
        //首次加载和刷新时从第一页开始
        if (mLoadDataType == LoadDataType.FIRST) {
            // FIRST and REFRESH both restart at page 1; any other load type keeps the current
            // pageNum.
            pageNum = 1;
        } else if (mLoadDataType == LoadDataType.REFRESH) {
            pageNum = 1;
        }
        return RetrofitHelper.tokenCreate(AccountService.class).accountList(pageNum, pageSize, null);
    }


    @Override
    protected List<AccountListOutput.AccountInfoOutput> getResponseList(AccountListOutput response, LoadDataType mLoadDataType) {
        // A null response yields a null list, not an empty one.
        List<AccountListOutput.AccountInfoOutput> list = response != null ? response.lists : null;
        return list;
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountListOutput.AccountInfoOutput item) {
        helper.setText(R.id.tv_name, item.name);
        TextView tv_status = (TextView) helper.getView(R.id.tv_status);
        // Only the exact status "normal" gets the blue color; any other value, including null,
        // gets the stopped color.
        if ("normal".equals(item.status)) {
            tv_status.setTextColor(getResources().getColor(R.color.common_text_blue));
        } else {
            tv_status.setTextColor(getResources().getColor(R.color.status_stop_color));
        }
        tv_status.setText(AccountHelper.getAccountStatus(getAppContext(), item.status));
        // A positive traffic quota means a limit, so the remaining amount is shown; a quota of 0
        // or less shows "unlimited". Example: quota 1024, remaining 300 shows getShowFlow(300);
        // quota 0 shows "unlimited".
        if (item.quota.traffic.quota > 0) {
            helper.setText(R.id.tv_flow, AccountHelper.getShowFlow(item.quota.traffic.remaining));
        } else {
            helper.setText(R.id.tv_flow, getString(R.string.unlimited));
        }

        if (item.quota.duration.quota > 0) {
            // Remaining time at or below zero is shown as a literal "0" plus the minute unit, so
            // getShowLeftTime never gets a negative value. Example: quota 60, remaining -5 shows
            // "0" and the minute string.
            if (item.quota.duration.remaining <= 0) {
                helper.setText(R.id.tv_left_time, "0" + getString(R.string.str_minute));
            } else {
                helper.setText(R.id.tv_left_time, AccountHelper.getShowLeftTime(getAppContext(), item.quota.duration.remaining));
            }
        } else {
            helper.setText(R.id.tv_left_time, getString(R.string.unlimited));
        }

        SmoothCheckBox checkBox = (SmoothCheckBox) helper.getView(R.id.checkbox);
        // Disabled so taps fall through to the row click, which toggles item.checked; the box only
        // mirrors that flag.
        checkBox.setEnabled(false);
        checkBox.setChecked(item.checked);
        // The checkbox is shown only in edit mode and is gone otherwise.
        helper.setGone(R.id.checkbox, isEdit);
        // Registers the recharge button so the child click listener receives its taps.
        helper.addOnClickListener(R.id.bt_recharge);
    }

    @Override
    protected SwipeMenuCreator getSwipeMenuCreator() {
        return new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                // 创建删除按钮
                int width = DensityUtils.dp2px(getAppContext(), 56.0F);
                // The delete item is 56dp wide, converted to pixels, and as tall as the row.
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                // This is the only item added to the right menu, so its menuPosition is 0, which
                // onSwipeMenuClick checks.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getAppContext())
                        .setText(getString(R.string.action_delete))
                        .setTextColor(Color.WHITE)
                        .setBackground(getResources().getDrawable(R.drawable.item_delete_menu_selector))
                        .setTextSize(15)
                        .setWidth(width)
                        .setHeight(height);
                // 添加到右侧菜单
                swipeRightMenu.addMenuItem(deleteItem);
            }
        };
    }

    @Override
    protected View getEmptyView() {
        return new EmptyViewHelper(getAppContext()).getView();
    }

    @Override
    protected void onSwipeMenuClick(SwipeMenuBridge swipeMenuBridge, int direction, final int adapterPosition, int menuPosition) {
        // The menu is closed before the request, so the row slides back whether or not deletion
        // succeeds.
        swipeMenuBridge.closeMenu();
        // Position 0 is the single delete item built in getSwipeMenuCreator.
        if (menuPosition == 0) {
            AccountListOutput.AccountInfoOutput info = singleAdapter.getItem(adapterPosition);
            Observable<String> observable = RetrofitHelper.tokenCreate(AccountService.class).deleteAccount(info.id);
            sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>(getActivity(), getString(R.string.req_deleting)) {
                @Override
                protected void onSucceed(String result) {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.delete_success));
                    // Removes the row at the position captured when the menu was clicked, without
                    // reloading the list.
                    singleAdapter.remove(adapterPosition);
                    // When the last row is removed, the empty view is shown here directly.
                    if (singleAdapter.getData().size() == 0 && emptyView != null) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                protected void onFailed(int httpCode, int retCode, String msg, Throwable t) {
                    // The base failure handling runs first, then the server message is shown.
                    super.onFailed(httpCode, retCode, msg, t);
                    showMsg(msg, false);
                }
            });
        }
    }


    /**
     * 显示更多布局
     */
    private void showMenuPop() {
        // The menu and its listener are built only once.
        if (titleMenuPop == null) {
            ArrayList<TitleMenuPop.MenuBean> iconBeanList = new ArrayList<>();
            iconBeanList.add(new TitleMenuPop.MenuBean(getString(R.string.menu_add_acount)));
            iconBeanList.add(new TitleMenuPop.MenuBean(getString(R.string.add_accounts_title)));
            iconBeanList.add(new TitleMenuPop.MenuBean(getString(R.string.menu_deletes)));
            titleMenuPop = new TitleMenuPop(this, iconBeanList);
            titleMenuPop.setOnItemClickListener(new cn.yw.library.base.recy.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Positions follow the order in which items were added above: 0 is add one, 1
                    // is batch add, 2 is batch delete.
                    switch (position) {
                        case 0://添加账号
                            readyGo(AccountAddActivity.class);
                            break;
                        case 1://批量添加
                            readyGo(AccountsListActivity.class);
                            break;
                        case 2://批量删除
                            setEditStatus(true);
                            break;
                    }
                    // The menu closes after any choice.
                    titleMenuPop.dismiss();
                }
            });
        }
        titleMenuPop.showAtCustomLocation(getContentView(), getWrapContentView());
    }

    /**
     * 设置编辑状态
     */
    private void setEditStatus(boolean isEdit) {
        // Stored before notifyDataSetChanged so convert and the click listener see the new mode.
        this.isEdit = isEdit;
        if (singleAdapter != null) {
            // Leaving edit mode clears all selections, so they do not come back the next time edit
            // mode is entered.
            if (!isEdit) {
                //退出编辑,清空所有选中状态
                List<AccountListOutput.AccountInfoOutput> data = singleAdapter.getData();
                for (AccountListOutput.AccountInfoOutput accountInfoOutput : data) {
                    accountInfoOutput.checked = false;
                }
            }
            singleAdapter.notifyDataSetChanged();
        }
        if (isEdit) {
            // Pull-to-refresh is off while in edit mode and turned back on when it ends.
            swipeLayout.setEnabled(false);
            fixedFooterView.setVisibility(View.VISIBLE);

        } else {
            swipeLayout.setEnabled(true);
            fixedFooterView.setVisibility(View.GONE);
        }
    }

    /**
     * 删除账号
     */
    private void deleteAccount() {
        if (singleAdapter != null) {
            // Collects the checked rows; if none are checked, no request is sent and edit mode
            // stays on.
            ArrayList<AccountListOutput.AccountInfoOutput> deleteList = new ArrayList<>();
            List<AccountListOutput.AccountInfoOutput> data = singleAdapter.getData();
            for (AccountListOutput.AccountInfoOutput accountInfoOutput : data) {
                if (accountInfoOutput.checked) {
                    deleteList.add(accountInfoOutput);
                }
            }
            if (deleteList.size() > 0) {
                AccountDeleteInput input = new AccountDeleteInput();
                input.ids = new ArrayList<>();
                for (AccountListOutput.AccountInfoOutput accountInfoOutput : deleteList) {
                    input.ids.add(accountInfoOutput.id);
                }
                // One request carries every selected id; three checked rows give an ids list of
                // three.
                Observable<String> observable = RetrofitHelper.tokenCreate(AccountService.class).deleteAccount(input);
                sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>(getActivity(), getString(R.string.req_deleting)) {
                    @Override
                    protected void onSucceed(String result) {
                        ToastUtil.showToast(getApplicationContext(), getString(R.string.delete_success));
                        // On success, edit mode is left and the spinner is shown before reloading,
                        // instead of removing rows locally as the swipe path does.
                        setEditStatus(false);
                        swipeLayout.setRefreshing(true);
                        refreshList();
                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String msg, Throwable t) {
                        // On failure, edit mode and the checked rows stay as they were, so the
                        // same selection can be sent again.
                        super.onFailed(httpCode, retCode, msg, t);
                        showMsg(msg, false);
                    }
                });
            }
        }
    }
}
