/*
 * Shows portal templates in a two-column grid, where each cell is a pager of preview images with
 * the template name over it; tapping a picture posts that template through EventUtil and closes
 * the screen. The first load, pull-to-refresh and load-more each chain two requests to
 * PortalService.getPortalList, type "1" and then type "2", using the same pageNum and pageSize,
 * and join the two results. A first load or refresh replaces the list through setRecyclerData, and
 * load-more appends to it. pageNum is state shared by all three paths: loadObservable resets it to
 * 1 for FIRST and REFRESH before the requests are built, and each successful pair of requests
 * increments it.
 */
package cn.com.garrivik.app.module.portal.control;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppListActivity;
import cn.com.garrivik.app.model.api.bean.portal.PortalListOutput;
import cn.com.garrivik.app.model.api.service.PortalService;
import cn.com.garrivik.app.module.main.control.VsLanPortalActivity;
import cn.com.garrivik.app.module.portal.adapter.ImagePagerAdapter;
import cn.yw.library.base.config.LoadDataType;
import cn.yw.library.base.list.BaseListActivity;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.image.ImageHelper;
import cn.yw.library.utils.ArrayUtils;
import cn.yw.library.utils.DensityUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class PortalTemplateActivity extends BaseAppListActivity<PortalListOutput, PortalListOutput.ItemOutput> {

    /**
     * Parcelable read from the bundle extras under the key "connectBean" and kept for the life of
     * the activity.
     */
    private VsLanPortalActivity.VsLanPortalConnectBean connectBean;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Read without a null check on extras, so a missing bundle would throw here.
        connectBean = extras.getParcelable("connectBean");
    }

    @Override
    protected void initBaseListFinish() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.select_portal_template),
                1);

        // Paging starts at page 1 with 20 items per request, so one page of the joined list can
        // hold up to 40 items.
        pageNum = 1;
        pageSize = 20;

        // A 10dp gap converted to pixels, used both as padding around the grid and as the spacing
        // between cells.
        int space = DensityUtils.dp2px(getAppContext(), 10);
        recyclerView.setPadding(space, space, space, space);
        // With clipping off, cells still draw inside the padding while scrolling, so the padding
        // shows only as a margin at the list ends.
        recyclerView.setClipToPadding(false);

        // A transparent divider whose width and height equal the gap, so cells are set apart
        // without any visible line.
        recyclerView.addItemDecoration(new DefaultItemDecoration(Color.TRANSPARENT, space, space));

    }

    @Override
    protected int getContentBgColor() {
        return Color.WHITE;
    }

    @Override
    protected void findView(View view) {

    }

    @Override
    protected void initAdapterFinish(BaseListSingleAdapter singleAdapter) {

    }

    @Override
    protected void setListener() {
    }

    @Override
    protected boolean isRecyclerCache() {
        // Returning false makes setRecyclerData build a new adapter on every first load and
        // refresh, instead of reusing the old one.
        return false;
    }

    /**
     * Loads the public ("1") templates first, then the private ("2") ones, and shows both together.
     */
    @Override
    public void loadNetData() {

        // The returned observable is only tested for null; for FIRST the call also resets pageNum
        // to 1, which the requests built below depend on.
        Observable<PortalListOutput> listObservable = loadObservable(
                LoadDataType.FIRST);
        if (listObservable == null) {
            return;
        }
        swipeLayout.setEnabled(true);
        // Posted to the content view so the layout restore and the refresh spinner run on the UI
        // thread after the pending work in its queue.
        getWrapContentView().post(new Runnable() {
            @Override
            public void run() {
                restoreLayout();
                swipeLayout.setRefreshing(true);
                sendHttpRequestAutoCancel(
                        RetrofitHelper.tokenCreate(PortalService.class)
                                .getPortalList(pageNum, pageSize, "1"),
                        new ProgressSubscriber<PortalListOutput>() {


                            @Override
                            protected void onSucceed(PortalListOutput response) {

                                final List<PortalListOutput.ItemOutput> publicList = getResponseList(response,
                                        LoadDataType.FIRST);

                                // The private request is sent only after the public one succeeds,
                                // so a failure in either stops the load and shows the error
                                // layout.
                                sendHttpRequestAutoCancel(
                                        RetrofitHelper.tokenCreate(PortalService.class)
                                                .getPortalList(pageNum, pageSize, "2"),
                                        new ProgressSubscriber<PortalListOutput>() {


                                            @Override
                                            protected void onSucceed(PortalListOutput response) {

                                                List<PortalListOutput.ItemOutput> privateList = getResponseList(response,
                                                        LoadDataType.FIRST);

                                                List<PortalListOutput.ItemOutput> list = new ArrayList<>();

                                                if (publicList != null) {
                                                    list.addAll(publicList);
                                                }

                                                if (privateList != null) {
                                                    list.addAll(privateList);
                                                }

                                                setRecyclerData(list);

                                                // The check uses the joined size. For example, 12
                                                // public plus 5 private gives 17, which is below 20
                                                // and ends paging; 20 public plus 0 private gives
                                                // 20, which leaves load-more on.
                                                if (list.size() < pageSize) {

                                                    singleAdapter.loadMoreEnd(true);
                                                    enableLoadMore = false;

                                                } else {

                                                    singleAdapter.setEnableLoadMore(true);
                                                    enableLoadMore = true;
                                                }

                                                // Incremented only after both requests succeed, so
                                                // the next load-more asks both types for the
                                                // following page.
                                                pageNum++;
                                                swipeLayout.setRefreshing(false);

                                            }

                                            @Override
                                            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                                                super.onFailed(httpCode, retCode, errorMsg, e);
                                                swipeLayout.setRefreshing(false);
                                                replace2ErrorLayout(errorMsg);
                                            }
                                        });


                            }

                            @Override
                            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                                super.onFailed(httpCode, retCode, errorMsg, e);
                                swipeLayout.setRefreshing(false);
                                replace2ErrorLayout(errorMsg);


                            }
                        });
            }
        });

    }

    @Override
    protected Observable<PortalListOutput> loadObservable(
            LoadDataType loadDataType) {
        Observable<PortalListOutput> observable = null;
        // FIRST and REFRESH reset pageNum to 1, while MORE keeps the current pageNum. Any other
        // value returns null, and callers then stop early.
        if (loadDataType == LoadDataType.FIRST) {

            pageNum = 1;
            observable = RetrofitHelper.tokenCreate(PortalService.class)
                    .getPortalList(pageNum, pageSize, "1");
        } else if (loadDataType == LoadDataType.REFRESH) {
            // For a refresh, the page size matches how many items are already shown, so one
            // request can reload all of them; an empty adapter falls back to pageSize.
            int currPageSize = 0;
            if (singleAdapter != null) {
                currPageSize = singleAdapter.getData().size();
            }
            if (currPageSize == 0) {
                currPageSize = pageSize;
            }

            pageNum = 1;
            observable = RetrofitHelper.tokenCreate(PortalService.class)
                    .getPortalList(pageNum, currPageSize, "1");
        } else if (loadDataType == LoadDataType.MORE) {
            observable = RetrofitHelper.tokenCreate(PortalService.class)
                    .getPortalList(pageNum, pageSize, "1");
        }
        return observable;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Two columns. setRecyclerData uses a linear list only when this returns null, which never
        // happens here.
        return new GridLayoutManager(getAppContext(), 2);
    }

    @Override
    protected SwipeMenuCreator getSwipeMenuCreator() {
        // No swipe menus are created for template cells, so onSwipeMenuClick below never has
        // anything to handle.
        return null;
    }

    @Override
    protected void onSwipeMenuClick(SwipeMenuBridge menuBridge,
                                    int direction, int adapterPosition, int menuPosition) {

    }

    @Override
    protected List<PortalListOutput.ItemOutput> getResponseList(
            PortalListOutput response, LoadDataType loadDataType) {
        // A null response yields null, which the callers skip when they join the public and
        // private lists.
        return response != null ? response.list : null;
    }

    @Override
    protected int getAdapterItemResId() {
        return R.layout.activity_protal_instance_item;
    }

    @Override
    protected void convert(final BaseViewHolder helper, PortalListOutput.ItemOutput item) {
        // Each bind builds a new set of ImageViews and a new pager adapter from item.preview, so a
        // recycled cell never shows the previous item's images.
        ViewPager viewPager = helper.getView(R.id.viewPager);


        ArrayList<ImageView> imageViews = new ArrayList<>();

        // An item with no previews gets an empty pager, and only its name is shown.
        if (ArrayUtils.isNotEmpty(item.preview)) {
            for (PortalListOutput.ItemOutput.PreviewOutput output : item.preview) {

                ImageView view = new ImageView(getAppContext());
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageHelper.showImage(view, output.img_url);
                imageViews.add(view);


            }
        }

        // The position is read from the holder when the click happens, not at bind time, so it
        // stays correct after rows move.
        ImagePagerAdapter adapter = new ImagePagerAdapter(getAppContext(), imageViews, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = helper.getAdapterPosition();
                PortalTemplateActivity.this.onItemClicked(adapterPosition);
            }
        });
        viewPager.setAdapter(adapter);
        // Drawable alpha runs from 0 to 255, so 180 makes the name strip about 70% opaque over the
        // previews.
        helper.getView(R.id.ll_bottom).getBackground().setAlpha(180);
        helper.setText(R.id.tv_name, item.name);


    }

    private void onItemClicked(int adapterPosition) {
        // The adapter position is passed straight to getItem, so a header view in front of the
        // items would shift which template is picked.
        PortalListOutput.ItemOutput item = singleAdapter.getItem(adapterPosition);

        // The chosen template is sent as the event payload under code 270, and the screen closes
        // right after.
        EventUtil.post(270, item);
        finish();

    }

    @Override
    protected void loadMoreData() {

        Observable<PortalListOutput> observable = loadObservable(
                LoadDataType.MORE);
        if (observable == null) {
            return;
        }
        // Pull-to-refresh is turned off while a page is being appended, so a refresh cannot reset
        // pageNum during that load.
        swipeLayout.setEnabled(false);
        sendHttpRequestAutoCancel(
                RetrofitHelper.tokenCreate(PortalService.class)
                        .getPortalList(pageNum, pageSize, "1"),
                new ProgressSubscriber<PortalListOutput>() {


                    @Override
                    protected void onSucceed(PortalListOutput response) {

                        // Without a response or an adapter, no private request is sent, and only
                        // the swipe layout is re-enabled.
                        if (response != null && singleAdapter != null) {
                            final List<PortalListOutput.ItemOutput> publicList = getResponseList(response,
                                    LoadDataType.MORE);

                            sendHttpRequestAutoCancel(
                                    RetrofitHelper.tokenCreate(PortalService.class)
                                            .getPortalList(pageNum, pageSize, "2"),
                                    new ProgressSubscriber<PortalListOutput>() {


                                        @Override
                                        protected void onSucceed(PortalListOutput response) {

                                            List<PortalListOutput.ItemOutput> privateList = getResponseList(response,
                                                    LoadDataType.MORE);

                                            List<PortalListOutput.ItemOutput> list = new ArrayList<>();

                                            if (publicList != null) {
                                                list.addAll(publicList);
                                            }

                                            if (privateList != null) {
                                                list.addAll(privateList);
                                            }

                                            if (list != null) {
                                                // Appends to the adapter that already exists, unlike
                                                // the first load and refresh, which replace it
                                                // through setRecyclerData.
                                                singleAdapter.addData(list);
                                            }

                                            // Paging ends when the two types together return fewer
                                            // items than pageSize; otherwise the adapter is told
                                            // this page is done and may ask for another.
                                            if (list == null || list.size() < pageSize || list.size() == 0) {
                                                enableLoadMore = false;
                                                singleAdapter.loadMoreEnd(true);
                                            } else {
                                                singleAdapter.loadMoreComplete();
                                            }
                                            // Incremented only on success. After a failure,
                                            // loadMoreFail lets the adapter retry the same
                                            // pageNum.
                                            pageNum++;

                                        }

                                        @Override
                                        protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {

                                            if (singleAdapter != null) {
                                                singleAdapter.loadMoreFail();
                                            }
                                            swipeLayout.setEnabled(true);
                                        }
                                    });

                        }
                        // Runs as soon as the private request has been sent, not when it finishes.
                        swipeLayout.setEnabled(true);


                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {

                        if (singleAdapter != null) {
                            singleAdapter.loadMoreFail();
                        }
                        swipeLayout.setEnabled(true);

                    }
                });

    }

    @Override
    public void refreshList() {

        Observable<PortalListOutput> listObservable = loadObservable(
                LoadDataType.REFRESH);
        if (listObservable == null) {
            return;
        }
        // Load-more is paused while refreshing, so an append cannot interleave with the list being
        // replaced.
        if (enableLoadMore && singleAdapter != null) {
            singleAdapter.setEnableLoadMore(false);
        }
        sendHttpRequestAutoCancel(
                RetrofitHelper.tokenCreate(PortalService.class)
                        .getPortalList(pageNum, pageSize, "1"),
                new ProgressSubscriber<PortalListOutput>() {


                    @Override
                    protected void onSucceed(PortalListOutput response) {


                        final List<PortalListOutput.ItemOutput> publiList = getResponseList(response,
                                LoadDataType.REFRESH);

                        // Both requests use pageSize, not the current item count that
                        // loadObservable computes for REFRESH, so a refresh reloads only the first
                        // page of each type.
                        sendHttpRequestAutoCancel(
                                RetrofitHelper.tokenCreate(PortalService.class)
                                        .getPortalList(pageNum, pageSize, "2"),
                                new ProgressSubscriber<PortalListOutput>() {


                                    @Override
                                    protected void onSucceed(PortalListOutput response) {

                                        List<PortalListOutput.ItemOutput> privateList = getResponseList(response,
                                                LoadDataType.REFRESH);

                                        List<PortalListOutput.ItemOutput> list = new ArrayList<>();

                                        if (publiList != null) {
                                            list.addAll(publiList);
                                        }
                                        if (privateList != null) {
                                            list.addAll(privateList);
                                        }

                                        // setRecyclerData installs a new adapter here, so the
                                        // load-more state set below applies to that new adapter.
                                        setRecyclerData(list);

                                        pageNum++;

                                        if (enableLoadMore && singleAdapter != null) {
                                            singleAdapter.setEnableLoadMore(true);
                                        }

                                        // As with the first load, a joined result smaller than
                                        // pageSize marks the end of paging.
                                        if (list == null || list.size() < pageSize || list.size() == 0) {

                                            singleAdapter.loadMoreEnd(true);
                                        }

                                        swipeLayout.setRefreshing(false);

                                    }

                                    @Override
                                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                                        swipeLayout.setRefreshing(false);
                                        // On failure, the old list stays in place and load-more is
                                        // turned back on only if it was on before the refresh.
                                        if (enableLoadMore && singleAdapter != null) {

                                            singleAdapter.setEnableLoadMore(true);

                                        }

                                    }
                                });

                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        swipeLayout.setRefreshing(false);
                        if (enableLoadMore && singleAdapter != null) {

                            singleAdapter.setEnableLoadMore(true);

                        }

                    }
                });

    }

    private void setRecyclerData(List<PortalListOutput.ItemOutput> data) {

        // The empty view changes only for a non-null list: it shows for zero items and hides
        // otherwise.
        if (data != null) {
            if (emptyView != null) {
                if (data.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }

        // isRecyclerCache is false in this class, so the else branch runs every time and replaces
        // the adapter, its header and footer, and its load-more listener.
        if (isRecyclerCache() && singleAdapter != null) {
            singleAdapter.setNewData(data);
            singleAdapter.notifyDataSetChanged();
        } else {
            singleAdapter = new BaseListSingleAdapter(data);
            View headerView = getHeaderView();
            View footerView = getFooterView();
            if (headerView != null) {
                singleAdapter.addHeaderView(headerView);
            }
            if (footerView != null) {
                singleAdapter.addFooterView(footerView);
            }
            initAdapterFinish(singleAdapter);
            // A MORE observable is built only to decide whether load-more is supported; it is
            // non-null here, so loadMoreData is always wired to the adapter.
            Observable<PortalListOutput> loadMoreObservable = loadObservable(
                    LoadDataType.MORE);
            if (loadMoreObservable != null) {
                singleAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        loadMoreData();
                    }
                }, recyclerView);
            }

            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            if (layoutManager == null) {
                layoutManager = new LinearLayoutManager(getAppContext());
            }
            recyclerView.setLayoutManager(layoutManager);
            // Fixed size tells RecyclerView that content changes do not change its own size, so it
            // can skip a full relayout on item updates.
            recyclerView.setHasFixedSize(true);

            recyclerView.setAdapter(singleAdapter);
        }
        // Base-class hook, called after either branch once the adapter holds the new data.
        onListViewUpdate();
    }

}
