/*
 * Fragment base with the same paged-list flow as the activity version: a posted first load,
 * pull-to-refresh that replaces the rows, and load-more that appends them. Its layout is fixed,
 * the list always uses a LinearLayoutManager, and the adapter is built once and then only given
 * new rows. Unlike the activity, it records the page number at the first load and resets pageNum
 * from it on a successful refresh, and getResponseList is not told which kind of load produced the
 * response. enableLoadMore, pageNum and singleAdapter are shared by the three load paths.
 */
package cn.yw.library.base.list;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;

import cn.yw.library.base.BaseFragment;
import cn.yw.library.base.adapter.BaseSingleAdapter;
import cn.yw.library.base.config.LoadDataType;
import cn.yw.library.base.recy.SwipeRecyclerView;
import cn.yw.library.http.ProgressSubscriber;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yw.library.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * O is the response type and T the row type, as passed to getResponseList and convert.
 */
public abstract class BaseListFragment<O, T> extends BaseFragment {
    private FrameLayout frameListContent;
    protected SwipeRefreshLayout swipeLayout;
    protected SwipeRecyclerView recyclerView;
    /**
     * Null until the first successful load creates it in setSingleRecyclerData.
     */
    protected BaseListSingleAdapter singleAdapter;
    //上拉加载更多是否可用
    protected boolean enableLoadMore;
    private View emptyView;

    /**
     * A page with fewer rows than this ends load-more.
     */
    protected int pageSize = 10; // 每页请求多少条数据
    /**
     * Incremented after first load and load-more; a refresh sets it back to the page after the first.
     */
    protected int pageNum = 1; // 当前是第几页数据
    // 初次加载时的页码
    private int firstPageNum = pageNum;

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * A value set before the first load becomes firstPageNum, which a later refresh resets from.
     */
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * Fragment arguments are ignored here; subclasses may override to read them.
     */
    @Override
    protected void getBundleExtras(Bundle bundle) {
    }

    /**
     * Final and fixed, so the layout always supplies frame_list_content, swipeLayout and
     * recyclerView for init to cast.
     */
    @Override
    protected final int getContentViewLayoutID() {
        // 这里相当于是写死的
        return R.layout.fragment_base_list;
    }

    @Override
    protected View getLoadingTargetView() {
        return frameListContent;
    }

    /**
     * Not final and with no fixed footer, unlike the activity version; subclasses continue in
     * initBaseListFinish after the swipe layout is configured.
     */
    @Override
    protected void init() {
        frameListContent = (FrameLayout) rootView.findViewById(R.id.frame_list_content);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        recyclerView = (SwipeRecyclerView) rootView.findViewById(R.id.recyclerView);
        SwipeMenuCreator swipeMenuCreator = getSwipeMenuCreator();
        // The swipe menu and its listener are installed only when a subclass supplies a creator.
        if (swipeMenuCreator != null) {
            recyclerView.setSwipeMenuCreator(swipeMenuCreator);
            recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener); // 菜单点击监听。
        }
        // The empty view sits over the list inside the frame and stays hidden until an empty list
        // arrives.
        emptyView = getEmptyView();
        if (emptyView != null) {
            // -1 is MATCH_PARENT for both width and height.
            FrameLayout.LayoutParams flLayoutParams = new FrameLayout.LayoutParams(-1, -1);
            frameListContent.addView(emptyView, flLayoutParams);
            emptyView.setVisibility(View.GONE);
        }

        initSwipeLayout();
        initBaseListFinish();
    }

    protected abstract void initAdapterFinish(BaseListSingleAdapter singleAdapter);

    protected abstract void initBaseListFinish();

    protected abstract void convert(BaseViewHolder helper, T t);

    protected abstract List<T> getResponseList(O o);

    protected abstract int getAdapterItemResId();

    protected abstract Observable<O> loadObservable(LoadDataType loadDataType);

    protected abstract SwipeMenuCreator getSwipeMenuCreator();

    protected abstract void onSwipeMenuClick(SwipeMenuBridge menuBridge,
                                             int direction,
                                             int adapterPosition,
                                             int menuPosition);

    @Override
    public void loadNetData() {
        // Does nothing when the FIRST observable is null, leaving pull-to-refresh disabled.
        final Observable<O> observable = loadObservable(LoadDataType.FIRST);
        if (observable != null) {
            swipeLayout.setEnabled(true);
            // Posting defers the first load to the main thread's queue; the observable built above
            // is the one subscribed.
            rootView.post(new Runnable() {

                @Override
                public void run() {
                    firstLoadList(observable);
                }
            });
        }
    }

    // 初次加载列表数据，自动显示刷新动画
    protected void firstLoadList(Observable<O> observable) {
        // Captured before pageNum is advanced, at each first load. Example: pageNum 1 gives
        // firstPageNum 1, pageNum becomes 2 on success, and two load-mores bring it to 4.
        firstPageNum = pageNum;
        restoreLayout();
        swipeLayout.setRefreshing(true);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<O>() {

            @Override
            protected void onSucceed(O o) {
                List<T> list = getResponseList(o);
                // A null row list is treated as an empty page, so the adapter is still created and
                // the empty view is shown.
                if (list == null) {
                    list = new ArrayList<>();
                }

                setSingleRecyclerData(list);
                // Example with pageSize 10: 7 rows hide the load-more footer and clear
                // enableLoadMore, while 10 rows turn load-more on.
                if (list != null && list.size() < pageSize) {
                    singleAdapter.loadMoreEnd(true);
                    enableLoadMore = false;
                } else {
                    singleAdapter.setEnableLoadMore(true);
                    enableLoadMore = true;
                }
                pageNum++;
                swipeLayout.setRefreshing(false);
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                // Only a failed first load calls replace2ErrorLayout, and pageNum stays as it was.
                super.onFailed(httpCode, retCode, errorMsg, e);
                swipeLayout.setRefreshing(false);
                replace2ErrorLayout(errorMsg);
            }

        });
    }

    protected void initSwipeLayout() {
        swipeLayout.setColorSchemeResources(R.color.swipe_refresh_default_first_color, R.color.swipe_refresh_default_second_color, R.color.swipe_refresh_default_third_color, R.color.swipe_refresh_default_fourth_color);
        swipeLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // Pull-to-refresh starts disabled; loadNetData enables it once a FIRST request exists.
        swipeLayout.setEnabled(false);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refreshList();
            }

        });
    }

    // 点击刷新动画刷新列表数据
    protected void refreshList() {
        // Nothing is sent when the subclass returns no REFRESH request.
        Observable<O> observable = loadObservable(LoadDataType.REFRESH);
        if (observable != null) {
            // 禁用上拉加载更多
            if (enableLoadMore && singleAdapter != null) {
                // Load-more is switched off during the refresh so no page can be appended while
                // the rows are replaced.
                singleAdapter.setEnableLoadMore(false);
            }
            sendHttpRequestAutoCancel(observable, new ProgressSubscriber<O>() {

                @Override
                protected void onSucceed(O o) {
                    List<T> list = getResponseList(o);
                    if (list != null) {
                        // A null list keeps the current rows; otherwise pageNum restarts after the
                        // first page and load-more is ended for a short page.
                        setSingleRecyclerData(list);
                        // Continuing the example with firstPageNum 1 and pageNum 4, a successful
                        // refresh sets pageNum back to 2.
                        pageNum = firstPageNum + 1;
                        // Unlike the activity version, refresh here rewrites enableLoadMore from
                        // the new page: with pageSize 10, 6 rows clear it and 10 rows set it.
                        if (list.size() < pageSize) {
                            singleAdapter.loadMoreEnd(true);
                            enableLoadMore = false;
                        } else {
                            singleAdapter.setEnableLoadMore(true);
                            enableLoadMore = true;
                        }
                    }
                    // Covers the null-list case, where load-more was switched off before the
                    // request and enableLoadMore is still set.
                    if (enableLoadMore && singleAdapter != null) {
                        singleAdapter.setEnableLoadMore(true);
                    }
                    swipeLayout.setRefreshing(false);
                }

                @Override
                protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                    // On failure the rows stay as they were and load-more is restored.
                    swipeLayout.setRefreshing(false);
                    if (enableLoadMore && singleAdapter != null) {
                        singleAdapter.setEnableLoadMore(true);
                    }
                }

            });
        }
    }

    /**
     * Shared by the first load and refresh; the empty view is toggled only when the list is
     * non-null and an empty view exists.
     */
    protected void setSingleRecyclerData(List<T> list) {
        if (list != null && emptyView != null) {
            if (list.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
        // The adapter is built once; later calls only hand it the new rows, since this class has
        // no caching switch.
        if (singleAdapter == null) {
            singleAdapter = new BaseListSingleAdapter(list);
            View headerView = getHeaderView();
            View footerView = getFooterView();
            if (headerView != null) {
                singleAdapter.addHeaderView(headerView);
            }
            if (footerView != null) {
                singleAdapter.addFooterView(footerView);
            }

            // initAdapterFinish runs before the load-more listener is set and before the adapter
            // is attached to the RecyclerView.
            initAdapterFinish(singleAdapter);

            // The MORE observable is built here only to test for null and is not subscribed;
            // loadMoreData builds a fresh one for each request.
            Observable<O> observable = loadObservable(LoadDataType.MORE);

            if (observable != null) {
                singleAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

                    @Override
                    public void onLoadMoreRequested() {
                        loadMoreData();
                    }

                }, recyclerView);
            }
            // The fragment always uses a vertical LinearLayoutManager and offers no hook to change
            // it.
            recyclerView.setLayoutManager(new LinearLayoutManager(getAppContext()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(singleAdapter);
        } else {
            singleAdapter.setNewData(list);
        }
    }

    /**
     * Called by the adapter's load-more listener when the list is scrolled to its footer.
     */
    protected void loadMoreData() {
        Observable<O> observable = loadObservable(LoadDataType.MORE);
        if (observable != null) {
            // Pull-to-refresh is disabled while a page loads and re-enabled on both success and
            // failure, so a refresh cannot overlap a load-more.
            swipeLayout.setEnabled(false);
            sendHttpRequestAutoCancel(observable, new ProgressSubscriber<O>() {

                @Override
                protected void onSucceed(O o) {
                    // A null response adds nothing and leaves pageNum unchanged.
                    if (o != null) {
                        if (singleAdapter != null) {
                            List<T> list = getResponseList(o);
                            if (list != null) {
                                singleAdapter.addData(list);
                            }
                            // Example with pageSize 10: 10 or more rows let the footer trigger
                            // again; 4 rows, 0 rows or a null list end load-more and clear
                            // enableLoadMore.
                            if (list != null && list.size() >= pageSize && list.size() != 0) {
                                singleAdapter.loadMoreComplete();
                            } else {
                                enableLoadMore = false;
                                singleAdapter.loadMoreEnd(true);
                            }
                            pageNum++;
                        }
                    }
                    swipeLayout.setEnabled(true);
                }

                @Override
                protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                    // The footer goes into its failed state, and pageNum is not advanced.
                    if (singleAdapter != null) {
                        singleAdapter.loadMoreFail();
                    }
                    swipeLayout.setEnabled(true);
                }
            });
        }
    }

    /**
     * Subclasses must implement these; returning null means that view is not added.
     */
    protected abstract View getEmptyView();

    protected abstract View getHeaderView();

    protected abstract View getFooterView();

    /**
     * Created along with the instance, so it already exists when init registers it; it unpacks the
     * menu bridge and forwards the values to onSwipeMenuClick.
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            onSwipeMenuClick(menuBridge, direction, adapterPosition, menuPosition);
        }
    };

    /**
     * An inner class so it can reach the fragment's item layout and convert; one instance is held
     * in singleAdapter.
     */
    public class BaseListSingleAdapter extends BaseSingleAdapter<T, BaseViewHolder> {

        /**
         * getAdapterItemResId is called while the adapter is constructed, so the subclass must
         * already return a valid layout when the first load succeeds.
         */
        public BaseListSingleAdapter(@Nullable List<T> data) {
            super(getAdapterItemResId(), data);
        }

        @Override
        protected void convert(BaseViewHolder helper, T item) {
            BaseListFragment.this.convert(helper, item);
        }

        /**
         * Replaces a null list with an empty one, so mData is never null after this call.
         */
        @Override
        public void setData(List<T> list) {
            mData = list == null ? new ArrayList<T>() : list;
        }

    }

}
