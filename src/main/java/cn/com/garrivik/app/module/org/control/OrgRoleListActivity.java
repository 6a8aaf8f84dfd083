/*
 * Lists the organization roles returned by the server and hands the tapped one back through an
 * event. The base list activity drives the flow: loadObservable supplies the request,
 * getResponseList extracts the rows, convert fills each row with a display name from OrgHelper,
 * and initAdapterFinish attaches the tap handler that posts the item as event 308 and closes the
 * screen.
 */
package cn.com.garrivik.app.module.org.control;

import android.os.Bundle;
import android.view.View;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.model.api.bean.user.OrgRoleOutput;
import cn.com.garrivik.app.model.api.service.UserService;
import cn.com.garrivik.app.module.org.helper.OrgHelper;
import cn.yw.library.base.config.LoadDataType;
import cn.yw.library.base.list.BaseListActivity;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.RetrofitHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class OrgRoleListActivity extends BaseListActivity<OrgRoleOutput, OrgRoleOutput.ListsOutput> {

    @Override
    protected void initBaseListFinish() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.user_permission), 1);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected Observable<OrgRoleOutput> loadObservable(LoadDataType loadDataType) {
        // Only the first load and a refresh build a request, each with an empty parameter map; any
        // other load type gets null.
        Observable<OrgRoleOutput> observable = null;
        if(loadDataType == LoadDataType.FIRST ||loadDataType == LoadDataType.REFRESH){
            Map<String, Object> params = new HashMap<>();
            observable = RetrofitHelper.tokenCreate(UserService.class).queryOrgRoleList(params);
        }
        return observable;
    }

    @Override
    protected List<OrgRoleOutput.ListsOutput> getResponseList(OrgRoleOutput response, LoadDataType loadDataType) {
        // A null response yields a null list rather than an empty one.
        return response != null?response.lists:null;
    }

    /**
     * No header, footer, empty view or swipe menu is supplied; each of these hooks returns null.
     */
    @Override
    protected View getHeaderView() {
        return null;
    }

    @Override
    protected View getFooterView() {
        return null;
    }

    @Override
    protected View getEmptyView() {
        return null;
    }

    @Override
    protected SwipeMenuCreator getSwipeMenuCreator() {
        return null;
    }

    @Override
    protected void onSwipeMenuClick(SwipeMenuBridge menuBridge, int direction, int adapterPosition, int menuPosition) {

    }

    @Override
    protected int getAdapterItemResId() {
        return R.layout.item_org_role_list;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrgRoleOutput.ListsOutput item) {
        // Known role names are replaced by localized strings; any other name is shown exactly as
        // the server sent it.
        String roleName = OrgHelper.getOrgRoleName(getApplicationContext(), item.name);
        helper.setText(R.id.tv_role_name, roleName);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initAdapterFinish(BaseListSingleAdapter singleAdapter) {
        singleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The selected item is posted under event 308 before finish, so subscribers
                // receive it as this screen closes.
                OrgRoleOutput.ListsOutput item = singleAdapter.getItem(position);
                EventUtil.post(308, item);
                finish();
            }
        });
    }

    @Override
    protected void findView(View rootView) {

    }
}
