/*
 * Shows a paged list of created account batches and offers a toolbar action that opens
 * AccountsAddActivity. The base list class calls loadObservable to fetch one page from
 * AccountService and getResponseList to pull the rows out of it. It then calls convert to bind
 * each row's count and creation time. Page number and size are fields of that base class, and this
 * file only resets the page number.
 */
package cn.com.garrivik.account.control;

import android.os.Bundle;
import android.view.View;

import cn.com.garrivik.account.R;
import cn.com.garrivik.account.model.api.bean.account.AccountsListOutput;
import cn.com.garrivik.account.model.api.service.AccountService;
import cn.yw.library.base.config.LoadDataType;
import cn.yw.library.base.list.BaseListActivity;
import cn.yw.library.helper.EmptyViewHelper;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import rx.Observable;

public class AccountsListActivity extends BaseListActivity<AccountsListOutput, AccountsListOutput.AccountsInfoOutput> {


    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getAdapterItemResId() {
        return R.layout.activity_accounts_list_item;
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountsListOutput.AccountsInfoOutput item) {
        // The count is inserted into a formatted string resource, so the wording comes from the
        // resources.
        helper.setText(R.id.tv_name, String.format(getString(R.string.create_accounts_show_num), item.size));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
        // created_time is widened to long before multiplying, treating it as seconds. For example,
        // 1700000000 becomes 1700000000000 ms without int overflow, and is then formatted as
        // "yyyy.MM.dd HH:mm" in the default locale.
        helper.setText(R.id.tv_time, TimeUtils.millis2String(((long)item.created_time)*1000, simpleDateFormat));
    }

    @Override
    protected View getEmptyView() {
        return new EmptyViewHelper(getAppContext()).getView();
    }

    @Override
    protected SwipeMenuCreator getSwipeMenuCreator() {
        // Returning null means rows are built without a swipe menu, so onSwipeMenuClick has
        // nothing to handle.
        return null;
    }

    @Override
    protected void onSwipeMenuClick(SwipeMenuBridge menuBridge, int direction, int adapterPosition, int menuPosition) {

    }

    @Override
    protected void findView(View view) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initBaseListFinish() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.add_accounts_title), 1);
        ToolBarUtil.setToolBarRightTitle(toolbar, getString(R.string.menu_add_acounts), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens the add screen. That screen calls finish() after a successful create,
                // which returns here.
                readyGo(AccountsAddActivity.class);
            }
        });
    }

    @Override
    protected void initAdapterFinish(final BaseListSingleAdapter singleAdapter) {
        singleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    @Override
    protected Observable<AccountsListOutput> loadObservable(LoadDataType dataType) {
        // Both a first load and a refresh restart from page 1. For any other load type, the
        // current pageNum is passed through unchanged.
        if(dataType==LoadDataType.FIRST){
            pageNum = 1;
        }else if(dataType==LoadDataType.REFRESH){
            pageNum = 1;
        }
        return RetrofitHelper.tokenCreate(AccountService.class).accountsList(pageNum, pageSize);
    }

    @Override
    protected List<AccountsListOutput.AccountsInfoOutput> getResponseList(AccountsListOutput response, LoadDataType dataType) {
        // A null response is passed on as a null list rather than an empty one.
        return response!=null?response.lists:null;
    }
}
