/*
 * Activity base that shows one paged list fetched through Rx observables, with pull-to-refresh and
 * a load-more footer. init wires the views and the refresh listener; loadNetData then posts the
 * first load, and its rows go through setSingleRecyclerData, which builds the adapter and
 * registers load-more. Refresh replaces the rows and load-more appends them; successful loads
 * advance pageNum, and a short page (fewer than pageSize rows) ends load-more. Subclasses supply
 * the request for each LoadDataType, pull the rows out of the response and bind each row in
 * convert. enableLoadMore, pageNum and singleAdapter are shared by all three load paths.
 */
package cn.yw.library.base.list;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.yw.library.base.BaseActivity;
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
 * O is the raw response type handed to getResponseList, and T is the row type the adapter shows.
 */
public abstract class BaseListActivity<O, T> extends BaseActivity {
    private RelativeLayout rl_content;
    protected SwipeRefreshLayout swipeLayout;
    protected SwipeRecyclerView recyclerView;
    private View fixedFooterView;
    public View emptyView;
    /**
     * Null until the first successful load creates it in setSingleRecyclerData, which is why the
     * refresh and load-more paths check it.
     */
    protected BaseListSingleAdapter singleAdapter;
    /**
     * Records whether the last first load or load-more left load-more on; refreshList uses it to
     * switch load-more off during a refresh and back on afterwards.
     */
    protected boolean enableLoadMore;

    /**
     * Threshold for a full page: a response with fewer rows than this ends load-more.
     */
    protected int pageSize = 10; // 每页请求多少条数据
    /**
     * This class only advances it; reading it, for instance while building a request, is left to
     * subclasses.
     */
    protected int pageNum = 1; // 当前是第几页数据

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * Returning -1 keeps the default activity_base_list layout. A custom layout must still contain
     * rl_content, swipeLayout and recyclerView, because init casts them without null checks, plus
     * frame_bottom when a fixed footer is used.
     */
    public int getCustomContentViewLayoutID() {
        return -1;
    }

    /**
     * Final so that subclasses change the layout only through getCustomContentViewLayoutID.
     */
    @Override
    protected final int getContentViewLayoutID() {
        int layoutId = getCustomContentViewLayoutID();
        if (layoutId == -1) {
            layoutId = R.layout.activity_base_list;
        }
        return layoutId;
    }

    @Override
    protected final View getLoadingTargetView() {
        return getContentView();
    }

    /**
     * Final so the view setup order stays fixed; subclasses continue in initBaseListFinish, which
     * runs after the swipe layout is configured.
     */
    @Override
    protected final void init() {
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerView);
        // The swipe menu and its click listener are installed only when a subclass supplies a
        // creator.
        SwipeMenuCreator swipeMenuCreator = getSwipeMenuCreator();
        if (swipeMenuCreator != null) {
            recyclerView.setSwipeMenuCreator(swipeMenuCreator);
            recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener); // 菜单点击监听。
        }
        fixedFooterView = getFixedFooterView();
        if (fixedFooterView != null) {
            FrameLayout frame_bottom = (FrameLayout) findViewById(R.id.frame_bottom);
            frame_bottom.setVisibility(View.VISIBLE);
            // -1 is MATCH_PARENT for both width and height, so the footer fills frame_bottom.
            RelativeLayout.LayoutParams flLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
            frame_bottom.addView(fixedFooterView, flLayoutParams);
        }
        // The empty view is layered into rl_content and stays hidden until setSingleRecyclerData
        // receives an empty list.
        emptyView = getEmptyView();
        if (emptyView != null) {
            RelativeLayout.LayoutParams flLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
            rl_content.addView(emptyView, flLayoutParams);
            emptyView.setVisibility(View.GONE);
        }
        initSwipeLayout();
        initBaseListFinish();
    }

    protected abstract void initAdapterFinish(BaseListSingleAdapter singleAdapter);

    protected abstract void initBaseListFinish();

    protected abstract void convert(BaseViewHolder helper, T t);

    protected abstract List<T> getResponseList(O o, LoadDataType loadDataType);

    protected abstract int getAdapterItemResId();

    protected abstract Observable<O> loadObservable(LoadDataType loadDataType);

    protected abstract SwipeMenuCreator getSwipeMenuCreator();

    protected abstract void onSwipeMenuClick(SwipeMenuBridge menuBridge,
                                             int direction,
                                             int adapterPosition,
                                             int menuPosition);

    /**
     * Does nothing when the FIRST observable is null, which leaves pull-to-refresh disabled, as
     * initSwipeLayout set it.
     */
    @Override
    public void loadNetData() {
        final Observable<O> observable = loadObservable(LoadDataType.FIRST);
        if (observable != null) {
            swipeLayout.setEnabled(true);
            // Posting defers the first load to the main thread's message queue instead of running
            // it inside this call; the observable built above is the one that gets subscribed.
            getWrapContentView().post(new Runnable() {
                @Override
                public void run() {
                    firstLoadList(observable);
                }
            });
        }
    }

    // 初次加载列表数据，自动显示刷新动画
    protected void firstLoadList(Observable<O> observable) {
        restoreLayout();
        swipeLayout.setRefreshing(true);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<O>() {

            @Override
            protected void onSucceed(O o) {
                // A null row list is treated as an empty page, so the adapter is still created and
                // the empty view is shown.
                List<T> list = getResponseList(o, LoadDataType.FIRST);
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
                // pageNum moves on only after a success; a failed first load leaves it unchanged.
                pageNum++;
                swipeLayout.setRefreshing(false);
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                // Only a failed first load calls replace2ErrorLayout; refresh and load-more
                // failures keep the current rows and only reset the spinner or the footer.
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
                // Load-more is switched off during the refresh so that no page can be appended
                // while the list is being replaced.
                singleAdapter.setEnableLoadMore(false);
            }
            sendHttpRequestAutoCancel(observable, new ProgressSubscriber<O>() {

                @Override
                protected void onSucceed(O o) {
                    // A null list leaves the current rows in place, but pageNum still advances
                    // below.
                    List<T> list = getResponseList(o, LoadDataType.REFRESH);
                    if (list != null) {
                        setSingleRecyclerData(list);
                    }
                    pageNum++;
                    // Load-more comes back on only if the last load had left it enabled.
                    if (enableLoadMore && singleAdapter != null) {
                        singleAdapter.setEnableLoadMore(true);
                    }
                    // Example with pageSize 10: a null list, or 0 to 9 rows, hides the load-more
                    // footer; enableLoadMore itself is not changed here.
                    if (singleAdapter != null && (list == null || list.size() < pageSize || list.size() == 0)) {
                        singleAdapter.loadMoreEnd(true);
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
        // With caching on (the default) an existing adapter just receives the new rows; otherwise,
        // or on the first call, a new adapter is built and attached.
        if (isRecyclerCache() && singleAdapter != null) {
            singleAdapter.setNewData(list);
        } else {
            // Header and footer views come from the subclass hooks and are added once for each
            // adapter built.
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

            // getLayoutManager defaults to a vertical LinearLayoutManager, and a null return falls
            // back to the same.
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            if (layoutManager == null) {
                layoutManager = new LinearLayoutManager(getAppContext());
            }
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(singleAdapter);
        }
        // Runs after every data set, whether the adapter was reused or rebuilt.
        onListViewUpdate();
    }

    protected void onListViewUpdate() {
    }

    /**
     * 重新设置数据时是否复用已有的适配器，true：复用并替换其中的数据，false：重新创建适配器
     * 默认为true
     */
    protected boolean isRecyclerCache() {
        return true;
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getAppContext());
    }

    /**
     * Expects getEmptyView to have returned a view; emptyView is null otherwise.
     */
    protected void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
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
                            List<T> list = getResponseList(o, LoadDataType.MORE);
                            if (list != null) {
                                singleAdapter.addData(list);
                            }
                            // Example with pageSize 10: 10 or more rows mark the load complete so
                            // the footer can trigger again; 4 rows, 0 rows or a null list end
                            // load-more and clear enableLoadMore.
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
     * adapterPosition is used as an index into the data list; getData returns the adapter's own
     * list, so the removal changes what the adapter shows before the full redraw.
     */
    protected void removeDateAtIndex(int adapterPosition) {
        List<T> datas = singleAdapter.getData();
        datas.remove(adapterPosition);
        singleAdapter.notifyDataSetChanged();
    }

    /**
     * Optional hooks for empty, header, footer and fixed footer views; returning null means that
     * view is not added.
     */
    protected View getEmptyView() {
        return null;
    }

    protected View getHeaderView() {
        return null;
    }

    protected View getFooterView() {
        return null;
    }

    protected View getFixedHeaderView() {
        return null;
    }

    protected View getFixedFooterView() {
        return null;
    }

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
     * An inner class so it can reach the activity's item layout and convert; one instance at a
     * time is held in singleAdapter.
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
            BaseListActivity.this.convert(helper, item);
        }

        /**
         * Replaces a null list with an empty one, so mData is never null after this call.
         */
        @Override
        public void setData(List<T> list) {
            mData = list == null ? new ArrayList<T>() : list;
        }

        /**
         * Returns the backing list itself, which removeDateAtIndex changes in place.
         */
        @Override
        public List<T> getData() {
            return mData;
        }

    }

}
