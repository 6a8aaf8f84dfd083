/*
 * Sets up a swipe-to-refresh list of MineTeamOutput.TeamOutput items through RequestListHelper and
 * starts it from init. The helper takes the recycler and refresh layout found in findView. The
 * overrides here return item layout id 0, bind nothing in convert and register an empty load-more
 * listener.
 */
package cn.com.garrivik.app.module.org.control;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppFragment;
import cn.com.garrivik.app.helper.RequestListHelper;
import cn.com.garrivik.app.model.api.bean.team.MineTeamOutput;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MineOrgFragment extends BaseAppFragment {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private RequestListHelper requestListHelper;

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.common_recycler_swipelayout;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View contentView) {
        swipeRefreshLayout = contentView.findViewById(R.id.swipeLayout);
        recyclerView = contentView.findViewById(R.id.recyclerView);
    }

    @Override
    protected void init() {
        // Both views are passed in at construction, so findView must already have run when init
        // builds the helper.
        requestListHelper = new RequestListHelper<MineTeamOutput.TeamOutput>(getAppContext(),recyclerView,swipeRefreshLayout) {
            @Override
            public int getAdapterItemResId() {
                return 0;
            }

            @Override
            public void convert(BaseViewHolder helper, MineTeamOutput.TeamOutput teamOutput) {

            }

            @Override
            public void singleAdapterInit(SingleListAdapter singleAdapter) {
                // The listener is registered on the helper's adapter together with recyclerView.
                // Its callback is empty, so reaching the end of the list requests nothing further.
                singleAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {

                    }
                },recyclerView);
            }


        };
        // Loading starts right after the helper exists. loadNetData is empty, so this call is the
        // only place this fragment starts loading.
        requestListHelper.loadStart();
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void loadNetData() {

    }
}
