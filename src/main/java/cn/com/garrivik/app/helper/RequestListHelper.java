/*
 * Drives a paged list shown in a RecyclerView with optional pull-to-refresh and load-more, leaving
 * row layout and binding to subclasses. Callers wrap each refresh request in loadStart, then
 * loadSuccess or loadError. Each next-page request is wrapped in loadMoreStart, then
 * loadMoreSuccess or loadMoreFail. These calls toggle the refresh spinner, the adapter's load-more
 * state and pageNum. The adapter is created on the first successful page, which is when
 * singleAdapterInit runs.
 */
package cn.com.garrivik.app.helper;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.com.garrivik.app.R;
import cn.yw.library.base.adapter.BaseSingleAdapter;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class RequestListHelper<T> {

    public static final int defaultPageNum = 1;
    //一页条数
    public int pageSize = 20;
    // 若要更改页数请于页面请求前修改pageNum，因为加载下一页是基于改变的pageNum，故可实现在页面变更时的请求要求
    //第一页是1
    public int pageNum = defaultPageNum;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Tracks whether more pages may exist; a short page turns it off and a full page turns it back
     * on.
     */
    private boolean enableLoadMore = true;
    private Context context;
    private RecyclerView recyclerView;

    protected RequestListHelper<T>.SingleListAdapter singleAdapter;

    public RequestListHelper(Context context, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout) {
        this.recyclerView = recyclerView;
        this.context = context;
        this.swipeRefreshLayout = swipeRefreshLayout;
        if (swipeRefreshLayout != null) {
            initSwipeLayout();
        }
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
    }

    private void initSwipeLayout() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_default_first_color, R.color.swipe_refresh_default_second_color,
                    R.color.swipe_refresh_default_third_color, R.color.swipe_refresh_default_fourth_color);
            swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
            swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        }
    }

    //请求数据开始
    public void loadStart() {
        if (enableLoadMore && singleAdapter != null) {
            singleAdapter.setEnableLoadMore(false);//防止同时存在上拉加载并下拉刷新的情况
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    //请求数据成功
    public void loadSuccess(List<T> data) {
        // data must be non-null because its size is read right after this call. This call also
        // creates the adapter on the first page, which is why the adapter calls below need no null
        // check.
        setSingleRecyclerData(data);
        //如果返回的数据条数小于pageSize，表明没有更多数据了
        if (data.size() < pageSize) {
            // With pageSize 20, a page of 15 items ends loading more. A page of exactly 20 keeps
            // it enabled, so one more request may come back empty.
            singleAdapter.loadMoreEnd(true);//setNewData会清除其状态
            enableLoadMore = false;
        } else {
            singleAdapter.setEnableLoadMore(true);//setNewData会清除其状态，所以在此还原
            enableLoadMore = true;
        }
        if (enableLoadMore && singleAdapter != null) {
            singleAdapter.setEnableLoadMore(true);//防止同时存在上拉加载并下拉刷新的情况
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        //更新数据后，pageNum+1
        pageNum++;
    }

    //加载数据失败
    public void loadError() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Re-enables load-more only if the last page suggested more data, undoing the disable done
        // in loadStart.
        if (enableLoadMore && singleAdapter != null) {
            singleAdapter.setEnableLoadMore(true);//防止同时存在上拉加载并下拉刷新的情况
        }
    }

    public void loadMoreStart() {
        if (swipeRefreshLayout != null) {
            // Stops a refresh from starting while a page is still loading; both the success and
            // failure paths re-enable it.
            swipeRefreshLayout.setEnabled(false);//在加载更多时禁用下拉刷新，防止上拉加载和下拉刷新同时存在
        }
    }

    public void loadMoreSuccess(List<T> newList) {
        if (newList != null) {
            // Assumes the adapter already exists, meaning loadSuccess has run for the first page.
            singleAdapter.addData(newList);
        }
        // A null list, an empty list or one shorter than pageSize all end paging. For example, 7
        // items with pageSize 20 shows the no-more-data footer.
        if (newList == null || newList.size() < pageSize || newList.size() == 0) {//判断加载更多的数据是否为0，为0时直接显示没有更多数据，防止"没有更多数据"和"正在加载"同时存在
            enableLoadMore = false;
            singleAdapter.loadMoreEnd(true);//显示没有更多数据
        } else {
            singleAdapter.loadMoreComplete();//关闭正在加载
        }

        //更新页数
        pageNum++;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(true);//加载更多请求成功后应该恢复使用下拉刷新
        }
    }

    public void loadMoreFail() {
        // pageNum is left unchanged here, so a retry asks for the same page.
        if (singleAdapter != null) {
            singleAdapter.loadMoreFail();//加载失败
        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(true);//请求加载失败后应该恢复使用下拉刷新
        }
    }

    //rv显示结构
    protected void setSingleRecyclerData(List<T> data) {
        // The first call builds the adapter, lets the subclass configure it before it is attached,
        // and sets a vertical linear layout; later calls only replace the data.
        if (singleAdapter == null) {
            //通用的recycle适配
            singleAdapter = new SingleListAdapter(data);
            singleAdapterInit(singleAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(singleAdapter);
        } else {
            //更换数据
            singleAdapter.setNewData(data);
        }

    }

    public abstract int getAdapterItemResId();

    //子类实现的适配器item特定实现
    public abstract void singleAdapterInit(SingleListAdapter singleListAdapter);

    public abstract void convert(BaseViewHolder helper, T item);

    public class SingleListAdapter extends BaseSingleAdapter<T, BaseViewHolder> {

        public SingleListAdapter(@Nullable List<T> data) {
            // The subclass supplies the row layout id through getAdapterItemResId while the
            // adapter is being constructed.
            super(getAdapterItemResId(), data);
        }

        @Override
        protected void convert(BaseViewHolder helper, T item) {
            RequestListHelper.this.convert(helper, item);
        }
    }

}
