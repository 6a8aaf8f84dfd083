/*
 * Lets the user pick an organization from the login organization's family tree and hands the pick
 * back by event. loadOrgInfo fetches the root and its direct subsidiaries, then queryChildList
 * fetches deeper levels one round at a time, with one request per organization that reports
 * subsidiaries, until a round finds none. All descendants are kept in one flat list under the
 * root, each placed straight after its parent with a level number, so the list reads in tree
 * order. initOrgView then puts the root at the front of that list and binds it to the recycler,
 * where a tap posts the chosen OrgBean with code 312 and closes the screen.
 */
package cn.com.garrivik.app.module.org.control;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.helper.MultiRequestHelper;
import cn.com.garrivik.app.model.api.bean.user.OrgFamilyOutput;
import cn.com.garrivik.app.model.api.bean.user.OrgInfoList;
import cn.com.garrivik.app.model.api.service.UserService;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.org.adapter.MemberBelongOrgAdapter;
import cn.com.garrivik.app.module.org.bean.OrgBean;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ArrayUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import rx.Observable;

public class MemberBelongOrgActivity extends BaseAppActivity {


    /**
     * Holds only the root bean while loading; initOrgView repoints it to the root's flat child
     * list, with the root inserted at index 0.
     */
    private ArrayList<OrgBean> orgList = new ArrayList<>();
    private MemberBelongOrgAdapter orgAdapter;
    private RecyclerView recycler_org;
    private String orgId;

    @Override
    protected void getBundleExtras(Bundle bundle) {
        orgId = bundle.getString("orgId");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_member_belong_org;
    }

    @Override
    protected View getLoadingTargetView() {
        return getContentView();
    }

    @Override
    protected void findView(View contentView) {
        recycler_org = findViewById(R.id.recycler_org);
    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.org_belong_title), 1);
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void loadNetData() {
        loadOrgInfo();
    }

    /**
     * 请求组织列表
     */
    private void loadOrgInfo() {
        // Loading is keyed to the logged-in organization, not the orgId extra. With no login
        // organization, nothing is requested and the layout is left as it is.
        String loginOrgId = UserDataManager.getLoginOrg();
        if (TextUtils.isEmpty(loginOrgId))
            return;
        // Cleared so a repeated load does not keep an older root at index 0, which later code
        // reads as the root.
        orgList.clear();

        Observable<OrgFamilyOutput> queryOrgObservable = RetrofitHelper.tokenCreate(UserService.class).queryOrgFamily(loginOrgId);
        sendHttpRequestAutoCancel(queryOrgObservable, new ProgressSubscriber<OrgFamilyOutput>() {
            @Override
            protected void onSucceed(OrgFamilyOutput orgFamilyOutput) {
                ArrayList<OrgBean> queryList = new ArrayList<>();
                if (orgFamilyOutput != null && ArrayUtils.isNotEmpty(orgFamilyOutput.lists)) {
                    // Only the first entry of lists is used as the root; any further entries are
                    // ignored.
                    OrgFamilyOutput.ListsOutput listsOutput = orgFamilyOutput.lists.get(0);

                    OrgBean orgBean = new OrgBean();
                    orgBean.id = listsOutput.id;
                    orgBean.name = listsOutput.name;
                    orgBean.level = 0;
                    orgList.add(orgBean);

                    if (ArrayUtils.isNotEmpty(listsOutput.subsidiaries)) {
                        // childList is created only when subsidiaries exist. It becomes the one
                        // flat list that every deeper level is inserted into.
                        orgBean.childList = new ArrayList<>();
                        for (OrgFamilyOutput.ListsOutput.SubsidiariesOutput subsidiariesOutput : listsOutput.subsidiaries) {

                            OrgBean bean = new OrgBean();
                            bean.id = subsidiariesOutput.id;
                            bean.name = subsidiariesOutput.name;
                            bean.level = 1;
                            orgBean.childList.add(bean);

                            //查询子org
                            if (subsidiariesOutput.subsidiary_num > 0)
                                queryList.add(bean);
                        }
                    }
                }
                // queryList holds only level-1 organizations whose subsidiary_num is above zero.
                // When there are none, or the response had no lists, the view is built at once.
                if (queryList.size() > 0)
                    queryChildList(queryList, 1);
                else
                    initOrgView();
            }

            @Override
            protected void onFailed(int code, int statusCode, String message, Throwable throwable) {
                super.onFailed(code, statusCode, message, throwable);
                // On failure the error layout is shown and no list is built.
                replace2ErrorLayout(message);
            }

        });
    }

    /**
     * 获取子级列表
     *
     * @param queryList
     */
    private void queryChildList(ArrayList<OrgBean> queryList, final int level) {

        // One request per organization in queryList. Responses are matched to parents by
        // parent_id, not by their position here.
        ArrayList<Observable> observables = new ArrayList<>();
        OrgBean orgBean;
        for (int position = 0; position < queryList.size(); position++) {
            orgBean = queryList.get(position);
            Observable<OrgInfoList> queryOrgObservable = RetrofitHelper.tokenCreate(UserService.class).queryChildOrg(orgBean.id + "");
            observables.add(queryOrgObservable);
        }
        MultiRequestHelper requestHelper = new MultiRequestHelper();
        requestHelper.setObservables(observables);
        // The requests are tied to lifecycleSubject. onSuccess receives every result at once,
        // while a failure goes to onError instead.
        requestHelper.startRequest(lifecycleSubject, new MultiRequestHelper.MultiRequestCallBack() {
            @Override
            public void onSuccess(ArrayList<Object> objects, MultiRequestHelper oHelper) {

                // Children found in this round sit one level below the organizations that were
                // queried.
                final int orgLevel = level + 1;
                // Every level goes into the root's childList, so depth is carried only by the
                // level field and by position in this one list.
                ArrayList<OrgBean> parentList = orgList.get(0).childList;
                ArrayList<OrgBean> list = new ArrayList<>();
                for (Object object : objects) {
                    OrgInfoList orgInfoList = (OrgInfoList) object;
                    if (ArrayUtils.isNotEmpty(orgInfoList.lists)) {

                        // The parent is looked up from the first child's parent_id alone and used
                        // for every child in this response. If no bean matches, the whole response
                        // is dropped.
                        int parentIndexOf = parentIndexOf(parentList, orgInfoList.lists.get(0));

                        if (parentIndexOf >= 0) {
                            // Children go directly after their parent, in response order. Example:
                            // with [A, B] and A's children A1, A2, the list becomes [A, A1, A2,
                            // B]. If A1 is queried next round, its children land between A1 and
                            // A2.
                            int nextLevelIndex = parentIndexOf + 1;
                            for (OrgInfoList.OrgInfo orgInfo : orgInfoList.lists) {
                                OrgBean orgBean = new OrgBean();
                                orgBean.id = orgInfo.id;
                                orgBean.name = orgInfo.name;
                                orgBean.level = orgLevel;
                                parentList.add(nextLevelIndex, orgBean);
                                nextLevelIndex++;

                                if (orgInfo.subsidiary_num > 0)
                                    list.add(orgBean);
                            }
                        }
                    }
                }

                // Recursion continues with each new organization that reports subsidiaries. The
                // view is built only when a round yields none.
                if (list.size() > 0)
                    queryChildList(list, orgLevel);
                else
                    initOrgView();
            }

            @Override
            public void onError(MultiRequestHelper oHelper) {
                // A failed round shows the helper's error message and no further rounds run.
                replace2ErrorLayout(oHelper.getErrorMsg());
            }
        });
    }

    /**
     * 查找索引
     *
     * @param parentList
     * @param orgInfo
     * @return
     */
    private int parentIndexOf(ArrayList<OrgBean> parentList, OrgInfoList.OrgInfo orgInfo) {
        OrgBean orgBean;
        int i, size = parentList.size();
        // Linear scan by id over the flat list. Returns the first match, or -1 when parent_id
        // matches no bean.
        for (i = 0; i < size; i++) {
            orgBean = parentList.get(i);
            if (orgBean.id == orgInfo.parent_id)
                return i;
        }
        return -1;
    }

    private void initOrgView() {

        if (ArrayUtils.isNotEmpty(orgList)) {
            OrgBean orgBean = orgList.get(0);
            // The root's flat childList becomes the displayed list with the root put at its head,
            // so row 0 is the level-0 root.
            orgList = orgBean.childList;

            // Null when the root had no subsidiaries; a new list then holds the root alone.
            if (orgList == null)
                orgList = new ArrayList<>();
            orgList.add(0, orgBean);
        }

        // When orgList is empty, as when the response had no lists, an empty list is bound.
        setRecyclerData(orgList);
        restoreLayout();
    }

    private void setRecyclerData(final ArrayList<OrgBean> orgList) {
        orgAdapter = new MemberBelongOrgAdapter(this, orgList);
        orgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OrgBean item = orgAdapter.getItem(position);
                // Code 312 carries the chosen OrgBean. The invite screen handles this code to set
                // the organization the invitation is for.
                EventUtil.post(312, item);
                finish();
            }
        });
        recycler_org.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recycler_org.setHasFixedSize(true);
        recycler_org.setAdapter(orgAdapter);
    }


}
