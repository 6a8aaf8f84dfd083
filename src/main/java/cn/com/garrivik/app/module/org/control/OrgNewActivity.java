/*
 * Builds the organization-switching screen: the tree of the organization the user is logged into,
 * and a second list of the other organizations the user belongs to, with actions to switch, quit,
 * edit or add an organization. Loading is a strict chain in which each step starts only from the
 * previous step's success callback: loadNetData, loadUserInfo, loadOrgPermission, loadOrgInfo,
 * queryChild, then queryChildList once per depth level, and finally initOrgView; any failure along
 * the way swaps in the error layout. initOrgView computes permissions on a computation thread,
 * then binds both lists on the main thread and starts queryOrgMember to fill admin and member
 * names. The steps share orgList, orgAuthList, otherOrgList, userInfo and the orgQueryedList
 * cache. Switching to another organization logs into it, stores the ids in UserDataManager, and
 * then reruns the whole chain.
 */
package cn.com.garrivik.app.module.org.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.helper.MultiRequestHelper;
import cn.com.garrivik.app.model.api.bean.user.LoginOrgOutput;
import cn.com.garrivik.app.model.api.bean.user.OrgAdminOutput;
import cn.com.garrivik.app.model.api.bean.user.OrgAuthOutput;
import cn.com.garrivik.app.model.api.bean.user.OrgFamilyOutput;
import cn.com.garrivik.app.model.api.bean.user.OrgInfoList;
import cn.com.garrivik.app.model.api.bean.user.OrgRejectInput;
import cn.com.garrivik.app.model.api.bean.user.UserInfoOutput;
import cn.com.garrivik.app.model.api.service.UserService;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.main.helper.UserHelper;
import cn.com.garrivik.app.module.org.adapter.OrgAdapter;
import cn.com.garrivik.app.module.org.adapter.OtherOrgAdapter;
import cn.com.garrivik.app.module.org.bean.OrgBean;
import cn.com.garrivik.app.module.org.helper.OrgHelper;
import cn.com.garrivik.app.module.role.service.CreateService;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ArrayUtils;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;
import cn.yw.library.widget.dialog.TextDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class OrgNewActivity extends BaseAppActivity {

    /**
     * Shows orgList. Its adapter is rebuilt by every setRecyclerData call.
     */
    private RecyclerView recycler_org;

    /**
     * Shows otherOrgList. Its adapter, layout manager and click handlers are set up only once.
     */
    private RecyclerView recycler_other_org;
    /**
     * Stays null until the first load reaches initOrgView. The add-organization button ignores
     * clicks until then.
     */
    protected OrgAdapter orgAdapter;

    /**
     * Created on the first setOtherOrgRecyclerData call. Later calls only swap its data.
     */
    protected OtherOrgAdapter otherOrgAdapter;

    /**
     * Authorizations the user holds in the login organization. It is replaced only when the
     * response is non-empty, so an empty response keeps the previous list.
     */
    private List<OrgAuthOutput> orgAuthList = new ArrayList<>();

    /**
     * Holds at most one element, the root at index 0. The root's childList is a flattened list of
     * every loaded descendant, with each child placed after its parent and level giving its depth.
     */
    private ArrayList<OrgBean> orgList = new ArrayList<>();

    /**
     * Gets the root's id when the family response marks the root as locked. It is cleared at the
     * start of every loadOrgInfo.
     */
    private ArrayList<Long> orgLockedList = new ArrayList<>();

    /**
     * Other organizations from the user-info response. initOrgView removes the login organization
     * from it before it is displayed.
     */
    private List<UserInfoOutput.UserOutput.OrgOutput> otherOrgList = new ArrayList<>();

    /**
     * The last user-info response. queryOrgAuth uses it to look up the name of the organization
     * the user will end up switched to.
     */
    private UserInfoOutput userInfo;

    /**
     * Memo from organization id to the result of an authorization lookup, used by
     * queryHasPermission. initOrgView clears it before each organization's check, so results never
     * carry over from one organization to the next.
     */
    private HashMap<Long, Boolean> orgQueryedList = new HashMap<>();

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_org_new;
    }

    /**
     * The loading, error and restore calls used by the chain overlay the whole content view.
     */
    @Override
    protected View getLoadingTargetView() {
        return getContentView();
    }

    @Override
    protected void findView(View view) {
        recycler_org = (RecyclerView) findViewById(R.id.recycler_org);

        recycler_other_org = (RecyclerView) findViewById(R.id.recycler_other_org);
    }

    /**
     * Sets the toolbar title and the right-hand add-organization action.
     */
    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.switch_org), 1);
        ToolBarUtil.setToolBarRightTitle(toolbar, getString(R.string.add_org), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first load finishes there is no data to search, so the click does
                // nothing.
                if(orgAdapter == null) {
                    return;
                }
                List<OrgBean> list = orgAdapter.getData();
                // The parent for the new organization is this user's saved switch organization.
                // When none is saved, the login organization is used instead.
                String userId = UserDataManager.getCurrentUserId();
                String parentOrgId = UserDataManager.getSwitchOrg(userId);
                if(TextUtils.isEmpty(parentOrgId)) {
                    parentOrgId = UserDataManager.getLoginOrg();
                }
                OrgBean parentOrg = null;
                // The adapter's data is orgList, so the outer loop sees only the root. The root's
                // flattened childList covers every loaded descendant at any depth.
                for (OrgBean orgBean : list) {
                    if(String.valueOf(orgBean.id).equals(parentOrgId)) {
                        parentOrg = orgBean;
                        break;
                    } else if (ArrayUtils.isNotEmpty(orgBean.childList)) {
                        for (OrgBean org : orgBean.childList) {
                            if(String.valueOf(org.id).equals(parentOrgId)) {
                                parentOrg = org;
                                break;
                            }
                        }
                    }
                }
                // If the id is not in the loaded tree, for example because that organization is
                // locked and was filtered out, nothing opens.
                if(parentOrg != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("parentOrg", parentOrg);
                    readyGo(OrgEditActivity.class, bundle);
                }
            }
        });
    }

    @Override
    protected void setListener() {

    }

    /**
     * Start of the load chain. switch2Org calls it again after a successful switch.
     */
    @Override
    public void loadNetData() {
        //加载用户信息
        loadUserInfo();
    }

    /**
     * Fetches the login organization's family. The first entry becomes the root, and queryChild
     * then continues the chain. An empty response goes straight to initOrgView, which shows only
     * the other organizations. If no login organization is stored, nothing is requested and the
     * loading layout stays on screen.
     */
    private void loadOrgInfo() {
        String loginOrg = UserDataManager.getLoginOrg();
        if (!TextUtils.isEmpty(loginOrg)) {
            // Cleared before the request so that a reload after switching does not append a second
            // root.
            orgList.clear();
            orgLockedList.clear();
            Observable<OrgFamilyOutput> observable = RetrofitHelper.tokenCreate(UserService.class)
                    .queryOrgFamily(loginOrg);
            sendHttpRequestAutoCancel(observable, new ProgressSubscriber<OrgFamilyOutput>() {
                @Override
                protected void onSucceed(OrgFamilyOutput response) {
                    if (response != null && ArrayUtils.isNotEmpty(response.lists)) {
                        OrgFamilyOutput.ListsOutput listsOutput = response.lists.get(0);
                        OrgBean orgBean = new OrgBean();
                        orgBean.id = listsOutput.id;
                        orgBean.name = listsOutput.name;
                        orgBean.level = 0;
                        // Ancestor ids are kept as bare OrgBeans. queryHasPermission uses them to
                        // let the root inherit an authorization granted on an ancestor.
                        if (listsOutput.parent != null) {
                            orgBean.parentList = new ArrayList<>();
                            for (OrgFamilyOutput.ListsOutput.ParentOutput outputParent : listsOutput.parent) {
                                orgBean.parentList.add(new OrgBean(outputParent.id));
                            }
                        }
                        // The root is forced to not-expired, so initOrgView always runs its
                        // permission check.
                        orgBean.expire_enable = 0;
                        orgBean.locked = listsOutput.locked;
                        if(orgBean.locked && !orgLockedList.contains(orgBean.id)) {
                            orgLockedList.add(orgBean.id);
                        }
                        orgList.add(orgBean);
                        queryChild(orgBean);
                    } else {
                        initOrgView();
                    }

                }

                @Override
                protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                    super.onFailed(httpCode, retCode, errorMsg, e);
                    replace2ErrorLayout(errorMsg);
                }
            });
        }
    }

    /**
     * Fetches the root's direct children at level 1. Locked children are dropped, so their
     * subtrees are never queried either. Unlocked children with subsidiary_num > 0 go into the
     * next round.
     */
    private void queryChild(final OrgBean orgBean) {
        Observable<OrgInfoList> observable = RetrofitHelper.tokenCreate(UserService.class).queryChildOrg(orgBean.id + "");
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<OrgInfoList>() {
            @Override
            protected void onSucceed(OrgInfoList response) {
                ArrayList<OrgBean> queryList = new ArrayList<>();
                if (response != null && response.lists != null) {
                    // Replacing childList rebuilds the tree from scratch on every load. If the
                    // response or its list is null, childList keeps what it held before.
                    orgBean.childList = new ArrayList<>();
                    OrgBean childBean;
                    for (OrgInfoList.OrgInfo orgInfo : response.lists) {
                        childBean = new OrgBean();
                        childBean.id = orgInfo.id;
                        childBean.name = orgInfo.name;
                        childBean.level = 1;
                        childBean.parentList = new ArrayList<>();
                        childBean.parentList.add(new OrgBean(orgBean.id));
                        childBean.expire_enable = orgInfo.expire_enable;
                        // The child response gives locked as a number, while the family response
                        // gives a boolean. Any nonzero value counts as locked.
                        childBean.locked = orgInfo.locked != 0;
                        if(!childBean.locked) {
                            orgBean.childList.add(childBean);
                            if (orgInfo.subsidiary_num > 0) {
                                queryList.add(childBean);
                            }
                        }
                    }
                }
                // If no child has sub-organizations, the tree is complete and the view can be
                // built.
                if (queryList.size() > 0) {
                    queryChildList(queryList, 1);
                } else {
                    initOrgView();
                }
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                replace2ErrorLayout(errorMsg);
            }
        });
    }

    /**
     * Shows the loading layout, then fetches the user's profile and the organizations the user
     * belongs to.
     */
    private void loadUserInfo() {
        replace2LoadLayout(getString(R.string.loading));
        Observable<UserInfoOutput> observable = RetrofitHelper.tokenCreate(UserService.class).getUserInfo();
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<UserInfoOutput>() {
            @Override
            protected void onSucceed(UserInfoOutput response) {
                otherOrgList.clear();
                if (response != null && response.user != null && ArrayUtils.isNotEmpty(response.user.org)) {
                    // otherOrgList now refers to the response's own list, so the removal in
                    // initOrgView also removes the login organization from userInfo.user.org.
                    otherOrgList = response.user.org;
                }
                userInfo = response;
                loadOrgPermission();
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                replace2ErrorLayout(errorMsg);
            }
        });
    }

    /**
     * Requests the user's authorizations inside the login organization, passing the same id for
     * both arguments. Only a success continues to loadOrgInfo.
     */
    private void loadOrgPermission() {
        final String loginOrg = UserDataManager.getLoginOrg();
        Observable<List<OrgAuthOutput>> observable = RetrofitHelper.tokenCreate(UserService.class).getOrgAuth(loginOrg, loginOrg);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<List<OrgAuthOutput>>() {
            @Override
            protected void onSucceed(List<OrgAuthOutput> response) {
                if (ArrayUtils.isNotEmpty(response)) {
                    orgAuthList = response;
                }
                loadOrgInfo();
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                replace2ErrorLayout(errorMsg);
                // For return code 110224, the organization-locked dialog is shown on top of the
                // error layout.
                if(retCode == 110224) {
                    OrgHelper.showOrgLockedDialog(OrgNewActivity.this, UserDataManager.getLoginOrgName());
                }
            }
        });
    }

    /**
     * Expands the tree one depth level per call. It sends one child query for each organization in
     * queryList, runs them together through MultiRequestHelper, and inserts each batch of children
     * into the root's childList right after their parent. It recurses with the new parents until a
     * round finds no sub-organizations, then calls initOrgView.
     */
    private void queryChildList(final ArrayList<OrgBean> queryList, final int level) {
        ArrayList<Observable> observables = new ArrayList<>();
        OrgBean orgBean;
        Observable<OrgInfoList> observable;
        for (int i = 0; i < queryList.size(); i++) {
            orgBean = queryList.get(i);
            observable = RetrofitHelper.tokenCreate(UserService.class).queryChildOrg(orgBean.id + "");
            observables.add(observable);
        }
        MultiRequestHelper requestHelper = new MultiRequestHelper();
        requestHelper.setObservables(observables);
        requestHelper.startRequest(lifecycleSubject, new MultiRequestHelper.MultiRequestCallBack() {
            @Override
            public void onSuccess(ArrayList<Object> objects, MultiRequestHelper helper) {
                OrgInfoList orgInfoList;
                int parentInsertPos;
                OrgBean orgBean;
                int parentIndex; //父级index
                // level is the depth of the parents being queried, so their children get level +
                // 1. For example, parents at level 1 give children at level 2.
                int flag = level + 1;
                ArrayList<OrgBean> parentList = orgList.get(0).childList;
                ArrayList<OrgBean> newQueryList = new ArrayList<>();
                for (Object object : objects) {
                    orgInfoList = ((OrgInfoList) object);
                    if (ArrayUtils.isNotEmpty(orgInfoList.lists)) {
                        // A batch's parent is found through the first child's parent_id. Every
                        // child in one response comes from a single parent's query, so they share
                        // that parent. Empty responses are skipped.
                        parentIndex = parentIndexOf(parentList, orgInfoList.lists.get(0));
                        // If the parent is not in the list, that batch is dropped.
                        if (parentIndex >= 0) {
                            parentInsertPos = parentIndex + 1;
                            for (OrgInfoList.OrgInfo orgInfo : orgInfoList.lists) {
                                orgBean = new OrgBean();
                                orgBean.id = orgInfo.id;
                                orgBean.name = orgInfo.name;
                                orgBean.level = flag;
                                orgBean.parentList = new ArrayList<>();
                                // Only the direct parent is recorded. queryHasPermission reaches
                                // higher ancestors by recursing through allOrgList.
                                orgBean.parentList.add(new OrgBean(orgInfo.parent_id));
                                orgBean.expire_enable = orgInfo.expire_enable;
                                orgBean.locked = orgInfo.locked != 0;
                                if(!orgBean.locked) {
                                    // Each child goes right after its parent and after its
                                    // siblings before it. Example: with [A, B], A's children A1
                                    // and A2 are placed at indices 1 and 2, giving [A, A1, A2, B].
                                    // parentIndexOf is rerun for every response, so the index
                                    // shift does not misplace later batches.
                                    parentList.add(parentInsertPos, orgBean);
                                    parentInsertPos += 1;
                                    if (orgInfo.subsidiary_num > 0) {
                                        newQueryList.add(orgBean);
                                    }
                                }
                            }
                        }
                    }
                }
                if (newQueryList.size() > 0) {
                    queryChildList(newQueryList, flag);
                } else {
                    initOrgView();
                }
            }

            @Override
            public void onError(MultiRequestHelper helper) {
                // A failure in any request of the batch replaces the whole screen with the error
                // layout.
                replace2ErrorLayout(helper.getErrorMsg());
            }
        });
    }


    /**
     * On a computation thread, sets hasPermission for the root and for every organization in its
     * flattened childList, then removes the login organization from otherOrgList. The main-thread
     * step starts the member queries, binds both lists and restores the layout.
     */
    private void initOrgView() {

        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {

                // allOrgList, made of the root plus all descendants, is where queryHasPermission
                // looks up ancestors beyond a direct parent.
                if (ArrayUtils.isNotEmpty(orgList)) {
                    //获取权限
                    //查询总公司
                    OrgBean orgBean = orgList.get(0);
                    ArrayList<OrgBean> allOrgList = new ArrayList<>();
                    allOrgList.add(orgBean);
                    if (ArrayUtils.isNotEmpty(orgBean.childList)) {
                        allOrgList.addAll(orgBean.childList);
                    }
                    ArrayList<OrgBean> orgBeanList = new ArrayList<>();

                    //总公司权限查询
                    if (orgBean.expire_enable == 1) {
                        // An expired organization (expire_enable 1) gets no permission and is
                        // never looked up.
                        orgBean.hasPermission = false;
                    } else {
                        // orgBeanList is reused as a one-element input list and refilled before
                        // each organization's check.
                        orgBeanList.add(orgBean);
                        //查询
                        orgQueryedList.clear();
                        orgBean.hasPermission = queryHasPermission(orgBeanList, orgAuthList, allOrgList);
                    }

                    //分公司权限查询
                    if (ArrayUtils.isNotEmpty(orgBean.childList)) {
                        for (OrgBean childOrg : orgBean.childList) {
                            if (childOrg.expire_enable == 1) {
                                childOrg.hasPermission = false;
                                continue;
                            }
                            orgBeanList.clear();
                            orgBeanList.add(childOrg);
                            //查询
                            orgQueryedList.clear();
                            childOrg.hasPermission = queryHasPermission(orgBeanList, orgAuthList, allOrgList);
                        }
                    }
                }

                //移除当前登录的公司
                String loginOrg = UserDataManager.getLoginOrg();
                Iterator<UserInfoOutput.UserOutput.OrgOutput> iterator = otherOrgList.iterator();
                UserInfoOutput.UserOutput.OrgOutput orgOutput;
                while (iterator.hasNext()) {
                    orgOutput = iterator.next();
                    // Ids are compared as strings, because the stored login organization is a
                    // String.
                    if (loginOrg.equals(orgOutput.id + "")) {
                        iterator.remove();
                    }
                }
                // The emitted value is ignored. It only triggers the main-thread step after the
                // background work is done.
                subscriber.onNext(null);
                subscriber.onCompleted();

            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // The member queries complete asynchronously. By the time they return,
                        // setRecyclerData has already created the adapter that they notify.
                        queryOrgMember(orgList);
                        //设置其他公司
                        setOtherOrgRecyclerData(otherOrgList);
                        setRecyclerData(orgList);

                        restoreLayout();
                    }
                });
    }

    /**
     * Returns true when any organization in srcList, or any ancestor reachable through parentList
     * and allOrgList, appears in orgAuthList. Each organization checks cached parents first, then
     * itself, then its direct parents by lookup. If nothing matches, the full beans of parents not
     * yet cached are gathered and the method recurses upward. Example: C's parent is B, B's parent
     * is R, and only R is authorized. C and B fail their lookups, so the call recurses with [B],
     * where R's lookup succeeds and the result is true.
     */
    private boolean queryHasPermission(ArrayList<OrgBean> srcList, List<OrgAuthOutput> orgAuthList, ArrayList<OrgBean> allOrgList) {
        // With no authorizations at all, every organization ends up without permission.
        if (ArrayUtils.isEmpty(srcList) || ArrayUtils.isEmpty(orgAuthList)) {
            return false;
        }
        boolean hasPermission = false;
        for (OrgBean orgBean : srcList) {
            if (ArrayUtils.isNotEmpty(orgBean.parentList)) {
                for (OrgBean parentBean : orgBean.parentList) {
                    // A parent already recorded as permitted makes the answer true without any new
                    // lookup.
                    Boolean isCheck = orgQueryedList.get(parentBean.id);
                    if (isCheck != null && isCheck) {
                        return true;
                    }
                }
            }
            if (orgQueryedList.containsKey(orgBean.id)) {
                Boolean isCheck = orgQueryedList.get(orgBean.id);
                if (isCheck) {
                    return true;
                }
            } else {
                hasPermission = existInAuthList(orgBean.id, orgAuthList);
                if (hasPermission) {
                    orgQueryedList.put(orgBean.id, true);
                    break;
                } else {
                    orgQueryedList.put(orgBean.id, false);
                    for (OrgBean parentBean : orgBean.parentList != null ? orgBean.parentList : new ArrayList<OrgBean>()) {
                        if (orgQueryedList.containsKey(parentBean.id)) {
                            Boolean isCheck = orgQueryedList.get(parentBean.id);
                            if (isCheck) {
                                return true;
                            }
                        } else {
                            // The parent's lookup result is recorded under the child's id, not
                            // under the parent's. That is why the parent can still be collected
                            // for the recursive step below.
                            hasPermission = existInAuthList(parentBean.id, orgAuthList);
                            if (hasPermission) {
                                orgQueryedList.put(orgBean.id, true);
                                break;
                            } else {
                                orgQueryedList.put(orgBean.id, false);
                            }
                        }
                    }
                }
            }
        }

        if (hasPermission) {
            return true;
        }

        //查询父级
        ArrayList<OrgBean> findParentList = new ArrayList<>();
        OrgBean orgBean;
        for (OrgBean srcOrgBean : srcList) {
            if (srcOrgBean.parentList != null && srcOrgBean.parentList.size() > 0) {
                for (OrgBean parentOrg : srcOrgBean.parentList) {
                    // Only parents missing from the cache are climbed. The root's ancestors are
                    // not in allOrgList, so the climb stops at the root.
                    if (!orgQueryedList.containsKey(parentOrg.id)) {
                        for (int i = 0; i < allOrgList.size(); i++) {
                            orgBean = allOrgList.get(i);
                            if (orgBean.id == parentOrg.id) {
                                findParentList.add(orgBean);
                            }
                        }
                    }
                }
            }
        }
        // With no new ancestors to check, the organization has no permission.
        if (findParentList.size() > 0) {
            return queryHasPermission(findParentList, orgAuthList, allOrgList);
        } else {
            return false;
        }
    }


    /**
     * Scans every authorization of every entry for a matching org_id. The break leaves only the
     * inner loop, but once exist is true it stays true.
     */
    public static boolean existInAuthList(long orgId, List<OrgAuthOutput> orgAuthList) {
        boolean exist = false;
        if (ArrayUtils.isEmpty(orgAuthList)) {
            exist = false;
        } else {
            for (OrgAuthOutput orgAuthOutput : orgAuthList) {
                if (ArrayUtils.isNotEmpty(orgAuthOutput.authorizations)) {
                    for (OrgAuthOutput.AuthOutput authOutput : orgAuthOutput.authorizations) {
                        if (authOutput.org_id == orgId) {
                            exist = true;
                            break;
                        }
                    }
                }
            }
        }
        return exist;
    }

    /**
     * The first call builds the adapter with its click handlers and layout. Every later call only
     * replaces the data.
     */
    private void setOtherOrgRecyclerData(List<UserInfoOutput.UserOutput.OrgOutput> otherOrgList) {
        if (otherOrgAdapter != null) {
            otherOrgAdapter.setNewData(otherOrgList);
        } else {
            otherOrgAdapter = new OtherOrgAdapter(otherOrgList);
            otherOrgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                    int viewId = view.getId();
                    // The switch icon does nothing for an expired organization. Otherwise it asks
                    // for confirmation and then checks authorization in the target organization.
                    if (viewId == R.id.iv_org_switch) {
                        final UserInfoOutput.UserOutput.OrgOutput item = otherOrgAdapter.getItem(position);
                        if (item != null && item.expire_enable != 1) {
                            TextDialog.newInstance(getString(R.string.switch_org_dialog_hint))
                                    .onPositive(new DialogSingleButtonCallBack() {
                                        @Override
                                        public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                                            queryOrgAuth(item);
                                        }
                                    }).show(getSupportFragmentManager());
                        }
                    } else if (viewId == R.id.iv_quit_org) {
                        //退出公司
                        TextDialog.newInstance(getString(R.string.quit_org_hint))
                                .onPositive(new DialogSingleButtonCallBack() {
                            @Override
                            public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                                // The position is captured at click time. quitOrg reads the item
                                // at that position after the user confirms.
                                quitOrg(position);
                            }
                        }).show(getSupportFragmentManager());
                    }
                }
            });
            // The list sits inside a scrolling parent, so its own vertical scrolling is turned off
            // and it is laid out at full height.
            recycler_other_org.setNestedScrollingEnabled(false);
            recycler_other_org.setLayoutManager(new LinearLayoutManager(getApplicationContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            recycler_other_org.setHasFixedSize(true);
            recycler_other_org.setAdapter(otherOrgAdapter);
        }
    }

    /**
     * Sends a reject request with method "quit" for the chosen organization. On success, only that
     * row is removed locally; the screen is not reloaded.
     */
    private void quitOrg(final int pos) {
        if (otherOrgAdapter != null) {
            final UserInfoOutput.UserOutput.OrgOutput item = otherOrgAdapter.getItem(pos);
            OrgRejectInput input = new OrgRejectInput();
            input.method = "quit";
            Observable<String> observable = RetrofitHelper.tokenCreate(UserService.class).rejectJoinOrg("" + item.id, input);
            sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>(getActivity(), getString(R.string.dialog_requesting)) {
                @Override
                protected void onSucceed(String response) {
                    otherOrgAdapter.remove(pos);
                    ToastUtil.showToast(getAppContext(), getString(R.string.quit_org_success));
                }

                @Override
                protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                    super.onFailed(httpCode, retCode, errorMsg, e);
                    showMsg(errorMsg, false);
                }
            });
        }
    }

    /**
     * Fetches the user's authorizations in the target organization. If the target itself is
     * authorized, it becomes both the login organization and the switch organization. Otherwise
     * the top authorization from UserHelper.getTopAuth picks the switch organization while the
     * login still goes to the target. With no authorization at all, a message is shown and the
     * switch stops.
     */
    private void queryOrgAuth(final UserInfoOutput.UserOutput.OrgOutput item) {
        final String orgId = item.id + "";
        // The loading dialog opened here is closed by each failure path below, or by switch2Org's
        // callbacks.
        showLoadingDialog(getString(R.string.dialog_requesting));
        Observable<List<OrgAuthOutput>> observable = RetrofitHelper.tokenCreate(UserService.class).getOrgAuth(orgId, orgId);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<List<OrgAuthOutput>>() {
            @Override
            protected void onSucceed(List<OrgAuthOutput> response) {
                String switchOrgId = null, switchOrgName = null;
                //判断是否有组织的权限
                if (UserHelper.existInAuthList(orgId, response)) {
                    switchOrgId = orgId;
                    switchOrgName = item.name;
                    switch2Org(orgId, item.name, switchOrgId, switchOrgName);
                } else {
                    //判断组织id是否存在要登陆的组织中
                    OrgAuthOutput.AuthOutput authOutput = UserHelper.getTopAuth(response);
                    if (authOutput == null) {
                        showMsg("账号没有组织权限", false);
                        hideLoadingDialog();
                    } else {
                        switchOrgId = authOutput.org_id + "";
                        if (userInfo != null && userInfo.user != null && ArrayUtils.isNotEmpty(userInfo.user.org)) {
                            for (UserInfoOutput.UserOutput.OrgOutput org : userInfo.user.org) {
                                if (authOutput.org_id == org.id) {
                                    // If no name is found, switchOrgName stays null and switch2Org
                                    // uses the target's name in the toast.
                                    switchOrgName = org.name;
                                    break;
                                }
                            }
                        }
                        switch2Org(orgId, item.name, switchOrgId, switchOrgName);
                    }
                }
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                showMsg(errorMsg, false);
                hideLoadingDialog();
            }
        });
    }

    /**
     * Logs into orgId on the server. Only after success does it save the login organization and
     * this user's switch organization, and then reload. The save must come before loadNetData,
     * because the load chain reads the stored login organization.
     */
    private void switch2Org(final String orgId, final String orgLoginName, final String switchOrgId, final String switchOrgName) {
        Observable<LoginOrgOutput> observable = RetrofitHelper.tokenCreate(UserService.class).loginOrg(orgId + "");
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<LoginOrgOutput>(this, getString(R.string.dialog_requesting)) {
            @Override
            protected void onSucceed(LoginOrgOutput response) {
                String userId = UserDataManager.getCurrentUserId();
                UserDataManager.saveLoginOrg(orgId);
                UserDataManager.saveLoginOrgName(orgLoginName);
                UserDataManager.saveSwitchOrg(userId, switchOrgId);
                UserDataManager.saveSwitchOrgName(userId, switchOrgName);
                String showName = null;
                if (!TextUtils.isEmpty(switchOrgName)) {
                    showName = switchOrgName;
                } else {
                    showName = orgLoginName;
                }
                ToastUtil.showToast(getAppContext(), getString(R.string.org_switch_success) + showName);
                hideLoadingDialog();
                // Rebuilds the screen from the new login organization's data.
                loadNetData();
                restartCheckRoleService();
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                showMsg(errorMsg, false);
                hideLoadingDialog();
            }
        });
    }

    /**
     * Stops and then starts CreateService so it runs again under the newly saved organization. Any
     * exception from these service calls is printed and ignored.
     */
    private void restartCheckRoleService() {
        try {
            Context applicationContext = getApplicationContext();
            Intent intent = new Intent(applicationContext, CreateService.class);
            applicationContext.stopService(intent);

            intent = new Intent(applicationContext, CreateService.class);
            applicationContext.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Sends one admin-list request for the root, plus one for each child that is not expired, has
     * permission and is not locked. For each organization that answers, it fills memberList,
     * adminStr and memberStr, then refreshes orgAdapter. Failures go to an empty onError, so the
     * names simply stay unset and the screen shows no error.
     */
    private void queryOrgMember(ArrayList<OrgBean> destList) {
        if (!ArrayUtils.isEmpty(destList)) {
            OrgBean orgBean = destList.get(0);
            HashMap<String, String> filters = new HashMap<>();
            ArrayList<Observable> observables = new ArrayList<>();
            Observable observable = RetrofitHelper.tokenCreate(UserService.class)
                    .queryOrgAdminList(filters, orgBean.id + "");
            observables.add(observable);
            if (ArrayUtils.isNotEmpty(orgBean.childList)) {
                for (OrgBean childOrg : orgBean.childList) {
                    //判断公司是否过期
                    if (childOrg.expire_enable == 0 && childOrg.hasPermission && !childOrg.locked) {
                        observable = RetrofitHelper.tokenCreate(UserService.class).queryOrgAdminList(filters, childOrg.id + "");
                        observables.add(observable);
                    }
                }
            }
            if (observables.size() != 0) {
                MultiRequestHelper multiRequestHelper = new MultiRequestHelper();
                multiRequestHelper.setObservables(observables);
                multiRequestHelper.startRequestErrorCallBack(lifecycleSubject, new MultiRequestHelper.MultiRequestCallBack() {
                    @Override
                    public void onSuccess(ArrayList<Object> objects, MultiRequestHelper helper) {
                        OrgAdminOutput adminOutput;
                        OrgBean destOrg;
                        for (Object object : objects) {
                            if (object != null) {
                                adminOutput = (OrgAdminOutput) object;
                                if (ArrayUtils.isNotEmpty(adminOutput.lists)) {
                                    // The target organization is taken from the first member's
                                    // organization_id and searched for in the root and its
                                    // flattened childList.
                                    destOrg = findOrgBeanById(adminOutput.lists.get(0).organization_id);
                                    if (destOrg != null) {
                                        destOrg.memberList = adminOutput.lists;
                                        destOrg.memberStr = "";
                                        destOrg.adminStr = "";
                                        for (OrgAdminOutput.ListsOutput outputList : destOrg.memberList) {
                                            //查看状态
                                            if ("joined".equals(outputList.status)) {
                                                if (ArrayUtils.isNotEmpty(outputList.authorization)) {
                                                    OrgAdminOutput.ListsOutput.AuthorizationOutput authorizationOutput = outputList.authorization.get(0);
                                                    if (authorizationOutput.role != null) {
                                                        if ("超级管理员".equals(authorizationOutput.role.name)) {
                                                            destOrg.adminStr += outputList.name + "、";
                                                        } else {
                                                            destOrg.memberStr += outputList.name + "、";
                                                        }
                                                    } else {
                                                        destOrg.memberStr += outputList.name + "、";
                                                    }
                                                } else {
                                                    destOrg.memberStr += outputList.name + "、";
                                                }
                                            }
                                        }
                                        // Removes the trailing separator, so "A、B、" becomes "A、B".
                                        if (!TextUtils.isEmpty(destOrg.adminStr)) {
                                            destOrg.adminStr = destOrg.adminStr.substring(0, destOrg.adminStr.length() - 1);
                                        }
                                        if (!TextUtils.isEmpty(destOrg.memberStr)) {
                                            destOrg.memberStr = destOrg.memberStr.substring(0, destOrg.memberStr.length() - 1);
                                        }
                                    }
                                }
                            }
                        }
                        if (orgAdapter != null) {
                            orgAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(MultiRequestHelper helper) {

                    }
                });
            }
        }
    }

    /**
     * Checks the root, then its flattened childList. Returns null when orgList is empty or the id
     * is not found.
     */
    private OrgBean findOrgBeanById(long id) {
        OrgBean orgBean = null;
        if (orgList != null && orgList.size() != 0) {
            orgBean = orgList.get(0);
            if (orgBean.id == id) {
                return orgBean;
            }
            if (ArrayUtils.isNotEmpty(orgBean.childList)) {
                for (OrgBean org : orgBean.childList) {
                    if (org.id == id) {
                        return org;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Linear search for the organization whose id equals orgInfo.parent_id. Returns -1 when it is
     * absent.
     */
    private int parentIndexOf(ArrayList<OrgBean> destList, OrgInfoList.OrgInfo orgInfo) {
        OrgBean orgBean;
        int length = destList.size();
        for (int i = 0; i < length; i++) {
            orgBean = destList.get(i);
            if (orgBean.id == orgInfo.parent_id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds a new adapter on every load. Both click actions are ignored for expired
     * organizations.
     */
    protected void setRecyclerData(List<OrgBean> orgList) {
        orgAdapter = new OrgAdapter(OrgNewActivity.this, orgList);
        orgAdapter.setOnOrgClickListener(new OrgAdapter.OnOrgClickListener() {
            @Override
            public void onSwitchOrgClick(OrgBean item) {
                // Switching inside the current tree is local only: it stores this user's switch
                // organization, marks it in the adapter and restarts the service, with no server
                // login and no reload.
                if(item.expire_enable != 1) {
                    String userId = UserDataManager.getCurrentUserId();
                    UserDataManager.saveSwitchOrg(userId, item.id + "");
                    UserDataManager.saveSwitchOrgName(userId, item.name);
                    ToastUtil.showToast(getAppContext(), getString(R.string.org_switch_success) + item.name);
                    orgAdapter.setSwitchOrg(item.id + "");
                    orgAdapter.notifyDataSetChanged();
                    restartCheckRoleService();
                }
            }

            @Override
            public void onItemClick(OrgBean org) {
                if(org.expire_enable != 1) {
                    Bundle bundle = new Bundle();
                    // Opens the edit screen for this organization. This is unlike the toolbar
                    // action, which passes a parent in order to create a new organization.
                    bundle.putString("orgId", "" + org.id);
                    bundle.putBoolean("is_edit", true);
                    bundle.putString("orgName", org.name);
                    readyGo(OrgEditActivity.class, bundle);
                }
            }
        });
        recycler_org.setLayoutManager(new LinearLayoutManager(getApplicationContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recycler_org.setHasFixedSize(true);
        recycler_org.setAdapter(orgAdapter);
    }
}
