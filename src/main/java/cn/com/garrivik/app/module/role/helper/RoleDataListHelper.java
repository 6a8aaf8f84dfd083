/*
 * Wraps the role, rights-rule, connection, control and client endpoints of the cloud service as
 * static calls, and turns their replies into list rows for the role screens. Each network method
 * builds an Observable from a service made by RetrofitHelper.tokenCreate. It binds that Observable
 * through HttpHelper to the DESTROY event of the caller's lifecycleSubject, and reports through
 * OnGetPutListener. The user-editing methods chain these calls, each step started from the
 * previous step's success callback: a name lookup guards every add or edit, and changeUserRole
 * runs blacklist/whitelist queries, inserts or deletes, then an identity update. No state is kept
 * between calls.
 */
package cn.com.garrivik.app.module.role.helper;

import android.content.Context;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.model.api.bean.common.ClientCloudInfoOutput;
import cn.com.garrivik.app.model.api.bean.common.ClientCloudListOutput;
import cn.com.garrivik.app.model.api.bean.common.CommonAddInput;
import cn.com.garrivik.app.model.api.bean.common.DeleteIdsInput;
import cn.com.garrivik.app.model.api.bean.netcloud.BlackWhiteInput;
import cn.com.garrivik.app.model.api.bean.netcloud.BlackWhiteOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.ControlBindAddInput;
import cn.com.garrivik.app.model.api.bean.rolecloud.ControlBindEditInput;
import cn.com.garrivik.app.model.api.bean.rolecloud.ControlConnListOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.IndentityObj;
import cn.com.garrivik.app.model.api.bean.rolecloud.RightsInput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RightsRuleInput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RightsRuleOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RoleCloudListOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RoleUserAddInput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RoleUserCloudInfoOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RoleUserCloudListOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RoleUserDeleteInput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RoleUserEditInput;
import cn.com.garrivik.app.model.api.bean.rolecloud.WhenWhereBindAddInput;
import cn.com.garrivik.app.model.api.service.CommonCloudService;
import cn.com.garrivik.app.model.api.service.RoleCloudService;
import cn.com.garrivik.app.module.device.helper.OnGetPutListener;
import cn.com.garrivik.app.module.network.helper.NewNetworkHelper;
import cn.com.garrivik.app.module.role.model.RoleListModel;
import cn.com.garrivik.app.module.role.model.RoleMainModel;
import cn.yw.library.config.ActivityLifeCycleEvent;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.LogUtil;
import cn.yw.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 角色数据帮助类
 */
public class RoleDataListHelper {
    public static final String TAG = "RoleDataListHelper";


    /**
     * 删除角色
     *
     * @param mRole
     * @param name
     * @return
     */
    public static RoleUserEditInput changeRoleUserDelete(RoleUserCloudInfoOutput mRole, String name) {
        // Builds an edit request that keeps the user's id, name, fullname and bind_mac but drops
        // every identity whose name equals the given one. Fields not copied here, such as password
        // and is_mac_bind, stay at whatever RoleUserEditInput defaults to.
        RoleUserEditInput input = new RoleUserEditInput();
        input.id = mRole.id;
        input.name = mRole.name;
        input.fullname = mRole.fullname;
        input.bind_mac = mRole.bind_mac;
        // Always starts with an empty list, so a user with no identity_objs produces a request
        // with zero identity ids rather than a null list.
        input.indentity_ids = new ArrayList<>();
        if (mRole.indentity_objs != null && mRole.indentity_objs.size() > 0) {
            for (IndentityObj obj : mRole.indentity_objs) {
                // The match is exact and case-sensitive, and name must be non-null because equals
                // is called on it. For identities [{id 3, "guest"}, {id 7, "staff"}] and name
                // "guest", indentity_ids ends up [7].
                if (!name.equals(obj.name)) {
                    input.indentity_ids.add(obj.id);
                }
            }
        }
        return input;
    }

    /**
     * 从云端获取角色列表
     *
     * @param lifecycleSubject  用以管理网络生命周期
     * @param options           条件约束
     * @param onGetPutListener  请求监听
     */
    public static void getRolelist(final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject,int pageNum,int pageSize,HashMap options , final OnGetPutListener onGetPutListener){
        LogUtil.d("RoleDataListHelpergetRolelist");
        // Page number and size go to the service in that order ahead of the filter map. Callers of
        // this method pass them before options, unlike getRightsRulelist and getConnlist, which
        // take options first.
        Observable<RoleCloudListOutput> observable = RetrofitHelper
                .tokenCreate(RoleCloudService.class)
                .queryCloudRole(pageNum,pageSize,options);
        // HttpHelper ties the request to the DESTROY event of lifecycleSubject, so the
        // subscription is bound to the screen's lifetime. The same pattern repeats in every
        // network method below.
        new HttpHelper()
                .observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<RoleCloudListOutput>(){
                    @Override
                    public void onSucceed(RoleCloudListOutput response) {
                        LogUtil.d("onSucceed"+response);
                        // The typed reply is handed over as a plain Object, so the listener must
                        // cast it back to RoleCloudListOutput.
                        onGetPutListener.onGetSuccess(response);
                    }
                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        // The base ProgressSubscriber handling runs first. Only afterwards is the
                        // message logged and forwarded, so the listener sees the error text alone,
                        // without the HTTP or return codes.
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        LogUtil.d(errorMsg);
                        onGetPutListener.onGetFailed(errorMsg);
                    }
                });
    }

    /**
     * Fetches one page of rights rules. The parameter order here is options, pageNum, pageSize,
     * but the service receives pageNum, pageSize, options; a caller swapping the two int arguments
     * would request the wrong page silently.
     */
    public static void getRightsRulelist(final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject,HashMap options,int pageNum,int pageSize, final OnGetPutListener onGetPutListener){
        LogUtil.d("RoleDataListHelpergetRightsRulelist");
        Observable<RightsRuleOutput> observable = RetrofitHelper
                .tokenCreate(RoleCloudService.class)
                .queryCloudRightsRole(pageNum,pageSize,options);
        new HttpHelper()
                .observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<RightsRuleOutput>(){
                    @Override
                    public void onSucceed(RightsRuleOutput response) {
                        LogUtil.d("onSucceed"+response);
                        // The listener receives a RightsRuleOutput typed as Object and must cast
                        // it.
                        onGetPutListener.onGetSuccess(response);
                    }
                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        LogUtil.d(errorMsg);
                        onGetPutListener.onGetFailed(errorMsg);
                    }
                });
    }
    /**
     * Fetches one page of control connections, taking options before the paging numbers like
     * getRightsRulelist, and delivers a ControlConnListOutput through onGetSuccess.
     */
    public static void getConnlist(final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, HashMap options ,int pageNum,int pageSize, final OnGetPutListener onGetPutListener){
        LogUtil.d("RoleDataListHelpergetConnlist");
        Observable<ControlConnListOutput> observable = RetrofitHelper
                .tokenCreate(RoleCloudService.class)
                .queryCloudConn(pageNum,pageSize,options);
        new HttpHelper()
                .observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<ControlConnListOutput>(){
                    @Override
                    public void onSucceed(ControlConnListOutput response) {
                        LogUtil.d("onSucceed"+response);
                        onGetPutListener.onGetSuccess(response);
                    }
                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        LogUtil.d(errorMsg);
                        onGetPutListener.onGetFailed(errorMsg);
                    }
                });
    }

    /**
     * 添加角色
     *
     * @param lifecycleSubject  用以管理网络生命周期
     * @param options  添加内容
     * @param onGetPutListener  请求监听
     */
    public static void addRole(final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject,CommonAddInput options, final OnGetPutListener onGetPutListener){
        LogUtil.d("RoleDataListHelperaddRole");
        // Write calls such as this one return the server reply as a String; the helper passes it
        // through unparsed to onGetSuccess.
        Observable<String> observable = RetrofitHelper
                .tokenCreate(RoleCloudService.class)
                .addCloudRole(options);
        new HttpHelper()
                .observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<String>(){
                    @Override
                    public void onSucceed(String response) {
                        LogUtil.d("onSucceed"+response);
                        onGetPutListener.onGetSuccess(response);
                    }
                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        LogUtil.d(errorMsg);
                        onGetPutListener.onGetFailed(errorMsg);
                    }
                });
    }
    public static void addControlRight(final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject,RightsInput options, final OnGetPutListener onGetPutListener){
        LogUtil.d("RoleDataListHelperaddControlRight");
        // Posts a RightsInput as-is to the service. The success value is the raw response string.
        Observable<String> observable = RetrofitHelper
                .tokenCreate(RoleCloudService.class)
                .addCloudRights(options);
        new HttpHelper()
                .observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<String>(){
                    @Override
                    public void onSucceed(String response) {
                        LogUtil.d("onSucceed"+response);
                        onGetPutListener.onGetSuccess(response);
                    }
                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        LogUtil.d(errorMsg);
                        onGetPutListener.onGetFailed(errorMsg);
                    }
                });
    }
    public static void addRightsRule(final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject,RightsRuleInput options, final OnGetPutListener onGetPutListener){
        LogUtil.d("RoleDataListHelperaddControlRight");
        // Creates a rights rule from a RightsRuleInput. Success and failure are forwarded
        // unchanged, as in the other write calls.
        Observable<String> observable = RetrofitHelper
                .tokenCreate(RoleCloudService.class)
                .addCloudRightsRole(options);
        new HttpHelper()
                .observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<String>(){
                    @Override
                    public void onSucceed(String response) {
                        LogUtil.d("onSucceed"+response);
                        onGetPutListener.onGetSuccess(response);
                    }
                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        LogUtil.d(errorMsg);
                        onGetPutListener.onGetFailed(errorMsg);
                    }
                });
    }
    public static void updateRightsRule(final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject,int ruleId,RightsRuleOutput.RightsRule options, final OnGetPutListener onGetPutListener){
        LogUtil.d("RoleDataListHelperupdateRightsRule");
        // The rule id is passed separately from the body, so the id in the path comes only from
        // ruleId, not from any field of options.
        Observable<String> observable = RetrofitHelper
                .tokenCreate(RoleCloudService.class)
                .modifyCloudRightsRole(ruleId,options);
        new HttpHelper()
                .observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<String>(){
                    @Override
                    public void onSucceed(String response) {
                        LogUtil.d("onSucceed"+response);
                        onGetPutListener.onGetSuccess(response);
                    }
                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        LogUtil.d(errorMsg);
                        onGetPutListener.onGetFailed(errorMsg);
                    }
                });
    }
    public static void addControlConn(final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject,WhenWhereBindAddInput options, final OnGetPutListener onGetPutListener){
        LogUtil.d("RoleDataListHelperaddControlConn");
        // Sends a WhenWhereBindAddInput to the connection endpoint; the listener gets the raw
        // string reply.
        Observable<String> observable = RetrofitHelper
                .tokenCreate(RoleCloudService.class)
                .addCloudConn(options);
        new HttpHelper()
                .observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<String>(){
                    @Override
                    public void onSucceed(String response) {
                        LogUtil.d("onSucceed"+response);
                        onGetPutListener.onGetSuccess(response);
                    }
                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        LogUtil.d(errorMsg);
                        onGetPutListener.onGetFailed(errorMsg);
                    }
                });
    }
    public static void modifyControl(final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject,ControlBindEditInput options, final OnGetPutListener onGetPutListener){
        LogUtil.d("RoleDataListHelpermodifyControl");
        // Unlike updateRightsRule, the path id is read from options.id, so the input must carry
        // the id of the control being edited and must be non-null.
        Observable<String> observable = RetrofitHelper
                .tokenCreate(RoleCloudService.class)
                .modifyCloudControl(options.id,options);
        new HttpHelper()
                .observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<String>(){
                    @Override
                    public void onSucceed(String response) {
                        LogUtil.d("onSucceed"+response);
                        onGetPutListener.onGetSuccess(response);
                    }
                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        LogUtil.d(errorMsg);
                        onGetPutListener.onGetFailed(errorMsg);
                    }
                });
    }

    public static void addControl(final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject,ControlBindAddInput options, final OnGetPutListener onGetPutListener){
        LogUtil.d("RoleDataListHelperaddControl");
        // Creates a control binding from a ControlBindAddInput and forwards the raw string reply
        // or the error text.
        Observable<String> observable = RetrofitHelper
                .tokenCreate(RoleCloudService.class)
                .addCloudControl(options);
        new HttpHelper()
                .observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<String>(){
                    @Override
                    public void onSucceed(String response) {
                        LogUtil.d("onSucceed"+response);
                        onGetPutListener.onGetSuccess(response);
                    }
                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        LogUtil.d(errorMsg);
                        onGetPutListener.onGetFailed(errorMsg);
                    }
                });
    }
    /**
     * 整理成页面需要的数据
     *
     * @param temp
     * @return
     */
    public static ArrayList<RoleListModel> changeUserListData(RoleUserCloudListOutput temp, String mName) {
        // Stays null unless the reply holds at least one user. Callers must therefore handle three
        // outcomes: null for a missing or empty reply, an empty list when no user matches, and a
        // filled list otherwise.
        ArrayList<RoleListModel> retModel = null;
        if (temp != null && temp.lists != null) {
            List<RoleUserCloudInfoOutput> allOutput = temp.lists;
            if (allOutput.size() != 0) {
                retModel = new ArrayList<>();
                for (RoleUserCloudInfoOutput tempInfo : allOutput) {
                    ArrayList<IndentityObj> allIndentify = tempInfo.indentity_objs;
                    // Users with a null or empty identity list are skipped and never appear in the
                    // result.
                    if (allIndentify != null && allIndentify.size() > 0) {
                        for (IndentityObj tempObj : allIndentify) {
                            // The name comparison ignores case, so mName "Guest" matches an
                            // identity named "guest". mName must be non-null because the call is
                            // made on it.
                            if (mName.equalsIgnoreCase(tempObj.name)) {
                                // Each row shows the user's name as its title and keeps the full
                                // record in mRole, so a later edit can start from that record.
                                RoleListModel tempItem = new RoleListModel();
                                tempItem.title = tempInfo.name;
                                tempItem.id = tempInfo.id;
                                tempItem.mRole = tempInfo;
                                retModel.add(tempItem);
                                // Stops after the first matching identity, so a user holding two
                                // identities that both match mName is still added only once.
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Example: users A with identities ["guest"] and B with ["staff"], with mName "GUEST",
        // give one row titled A. With an empty lists field the method returns null instead.
        return retModel;
    }
    /**
     * 整理成页面需要的数据
     *
     * @param temp
     * @return
     */
    public static ArrayList<RoleListModel> changeUserListDataClient(ClientCloudListOutput temp) {
        // Same null-on-empty rule as changeUserListData, but there is no filtering: each client in
        // the reply becomes one row.
        ArrayList<RoleListModel> retModel = null;
        if (temp != null && temp.lists != null) {
            List<ClientCloudInfoOutput> allOutput = temp.lists;
            if (allOutput.size() != 0) {
                retModel = new ArrayList<>();
                for (ClientCloudInfoOutput tempInfo : allOutput) {
                    RoleListModel tempItem = new RoleListModel();
                    // The row title is the client's MAC and the content is its username, while id
                    // and mRole are left unset; rows from this method carry no role record.
                    tempItem.title = tempInfo.mac;
                    tempItem.content = tempInfo.username;
                    retModel.add(tempItem);
                }
            }
        }
        return retModel;
    }
    /**
     * 获取角色下用户列表
     *
     * @param lifecycleSubject
     * @param pageNum
     * @param pageSize
     * @param onGetPutListener
     */
    public static void getRoleUserlist(final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, int pageNum, int pageSize,HashMap options, final OnGetPutListener onGetPutListener){
        // Fetches one page of role users. Unlike the other queries it logs nothing on success;
        // modifyRoleUserItem and addRoleUserItem use it as their name lookup.
        Observable<RoleUserCloudListOutput> observable = RetrofitHelper
                .tokenCreate(RoleCloudService.class)
                .queryCloudRoleUser(pageNum,pageSize,options);
        new HttpHelper()
                .observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<RoleUserCloudListOutput>(){
                    @Override
                    public void onSucceed(RoleUserCloudListOutput response) {
                        onGetPutListener.onGetSuccess(response);
                    }
                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        LogUtil.d(errorMsg);
                        onGetPutListener.onGetFailed(errorMsg);
                    }
                });
    }
    public static void getClientUserlist(final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, int pageNum, int pageSize,HashMap options, final OnGetPutListener onGetPutListener){
        // This endpoint returns a Retrofit Response wrapper rather than the bare list, and it goes
        // through CommonCloudService instead of RoleCloudService.
        Observable<Response<ClientCloudListOutput>> observable = RetrofitHelper
                .tokenCreate(CommonCloudService.class)
                .queryCloudClient(pageNum,pageSize,options);
        new HttpHelper()
                .observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<Response<ClientCloudListOutput>>(){
                    @Override
                    public void onSucceed(Response<ClientCloudListOutput> response) {
                        // Only the unwrapped body reaches the listener, so callers cast to
                        // ClientCloudListOutput and never see headers or the status code.
                        // Retrofit's body() can be null, which callers of changeUserListDataClient
                        // already tolerate.
                        onGetPutListener.onGetSuccess(response.body());
                    }
                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        LogUtil.d(errorMsg);
                        onGetPutListener.onGetFailed(errorMsg);
                    }
                });
    }
    /**
     * 删除角色下用户
     *
     * @param lifecycleSubject
     * @param options
     * @param onGetPutListener
     */
    public static void deleteRoleUserItem(final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, RoleUserDeleteInput options, final OnGetPutListener onGetPutListener){
        LogUtil.d("RoleDataListHelperdeleteRoleUserItem");
        Observable<String> observable = RetrofitHelper
                .tokenCreate(RoleCloudService.class)
                .deleteCloudRoleUser(options);
        new HttpHelper()
                .observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<String>(){
                    @Override
                    public void onSucceed(String response) {
                        LogUtil.d("onSucceed"+response);
                        onGetPutListener.onGetSuccess(response);
                    }
                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        LogUtil.d(errorMsg);
                        onGetPutListener.onGetFailed(errorMsg);
                    }
                });
    }

    /**
     * 修改角色下用户
     *
     * @param lifecycleSubject
     * @param input
     * @param context
     * @param onGetPutListener
     */
    public static void modifyRoleUserItem(final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, RoleUserEditInput input, final Context context, final OnGetPutListener onGetPutListener){
        LogUtil.d("RoleDataListHelpermodifyRoleUserItem");
        // The lookup filters by the new name only. Whether the server matches it exactly or
        // loosely is decided by the service, not here.
        HashMap<String, String> options = new HashMap<>();
        options.put("name", input.name);
        // Page 1 with size 10 is enough for the checks below, which only distinguish zero, one or
        // more than one hit.
        getRoleUserlist(lifecycleSubject, 1, 10, options, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object successBean) {
                RoleUserCloudListOutput temp = (RoleUserCloudListOutput) successBean;
                // No user holds the name yet, so the edit is sent straight away.
                if (temp == null || temp.lists == null || temp.lists.size() <= 0) {
                    Observable<String> observable = RetrofitHelper
                            .tokenCreate(RoleCloudService.class)
                            .modifyCloudRoleUser(input.id,input);
                    new HttpHelper()
                            .observable(observable)
                            .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                            .subscriber(new ProgressSubscriber<String>(){
                                @Override
                                public void onSucceed(String response) {
                                    LogUtil.d("onSucceed"+response);
                                    onGetPutListener.onGetSuccess(response);
                                }
                                @Override
                                protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                                    super.onFailed(httpCode, retCode, errorMsg, e);
                                    LogUtil.d(errorMsg);
                                    onGetPutListener.onGetFailed(errorMsg);
                                }
                            });
                } else if(temp.lists.size()>1){
                    // Two or more users already share the name, so the edit is refused without
                    // asking which one is the edited user.
                    onGetPutListener.onGetFailed(context.getString(R.string.user_name_exists));
                }else{
                    // Exactly one hit: the edit may proceed only if that hit is the user being
                    // edited, which covers saving a user without renaming.
                    RoleUserCloudInfoOutput user=temp.lists.get(0);
                    // Same record, so keeping its own name is allowed. This branch sends the same
                    // edit as above but does not log the success reply.
                    if(user.id==input.id){
                        Observable<String> observable = RetrofitHelper
                                .tokenCreate(RoleCloudService.class)
                                .modifyCloudRoleUser(input.id,input);
                        new HttpHelper()
                                .observable(observable)
                                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                                .subscriber(new ProgressSubscriber<String>(){
                                    @Override
                                    public void onSucceed(String response) {
                                        onGetPutListener.onGetSuccess(response);
                                    }
                                    @Override
                                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                                        super.onFailed(httpCode, retCode, errorMsg, e);
                                        LogUtil.d(errorMsg);
                                        onGetPutListener.onGetFailed(errorMsg);
                                    }
                                });
                    }else{
                        // The name belongs to a different user. The failure carries the localized
                        // user_name_exists text, not a server message.
                        onGetPutListener.onGetFailed(context.getString(R.string.user_name_exists));
                    }
                }
            }

            @Override
            public void onGetFailed(String errorMsg) {
                // A failed lookup aborts the edit, and the lookup's error text is forwarded as the
                // edit's failure.
                onGetPutListener.onGetFailed(errorMsg);
            }
        });

    }
    /**
     * 添加角色下用户
     *
     * @param lifecycleSubject
     * @param input
     * @param context
     * @param onGetPutListener
     */
    public static void addRoleUserItem(final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, RoleUserAddInput input, final Context context, final OnGetPutListener onGetPutListener){
        LogUtil.d("RoleDataListHelperaddRoleUserItem");
        // Same uniqueness lookup as modifyRoleUserItem, but stricter: any hit at all blocks the
        // add, since a new user can never be the existing record.
        HashMap<String, String> options = new HashMap<>();
        options.put("name", input.name);
        getRoleUserlist(lifecycleSubject, 1, 10, options, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object successBean) {
                RoleUserCloudListOutput temp = (RoleUserCloudListOutput) successBean;
                // The add is sent only when the lookup returns a null reply, a null list or an
                // empty list.
                if (temp == null || temp.lists == null || temp.lists.size() <= 0) {
                    Observable<String> observable = RetrofitHelper
                            .tokenCreate(RoleCloudService.class)
                            .addCloudRoleUser(input);
                    new HttpHelper()
                            .observable(observable)
                            .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                            .subscriber(new ProgressSubscriber<String>(){
                                @Override
                                public void onSucceed(String response) {
                                    LogUtil.d("onSucceed"+response);
                                    onGetPutListener.onGetSuccess(response);
                                }
                                @Override
                                protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                                    super.onFailed(httpCode, retCode, errorMsg, e);
                                    LogUtil.d(errorMsg);
                                    onGetPutListener.onGetFailed(errorMsg);
                                }
                            });
                } else{
                    // One or more users already use this name, so nothing is created and the
                    // localized user_name_exists text is reported.
                    onGetPutListener.onGetFailed(context.getString(R.string.user_name_exists));
                }
            }

            @Override
            public void onGetFailed(String errorMsg) {
                onGetPutListener.onGetFailed(errorMsg);
            }
        });

    }

    /**
     * Result of changeUserRole. Every branch of that method ends by calling one of these two
     * methods from the last step it ran.
     */
    public interface ChangeUserRoleCallback {
        void success();

        void failed(String errorMsg);
    }

    /**
     * Name given to a blacklist entry created by changeUserRole. Colons are stripped from the MAC,
     * so "AA:BB:CC:DD:EE:FF" yields "ab_bl_AABBCCDDEEFF"; mac must be non-null because replace is
     * called on it.
     */
    public static String blackListName(String mac) {
        return "ab_bl_" + mac.replace(":", "");
    }

    /**
     * Whitelist counterpart of blackListName, with the same colon stripping: "AA:BB:CC:DD:EE:FF"
     * becomes "ab_wl_AABBCCDDEEFF".
     */
    public static String whiteListName(String mac) {
        return "ab_wl_" + mac.replace(":", "");
    }

    /**
     * Result of updateUserIndentity; failed receives the already localized message.
     */
    public interface UpdateUserIndentityCallback {
        void failed(String errorMsg);

        void success();
    }

    /**
     * Result of either addUserToBlackWhiteList overload.
     */
    public interface AddUserToBlackWhiteListCallback {
        void failed(String errorMsg);

        void success();
    }

    /**
     * Shared by removeUserFromBlackList and removeUserFromWhiteList. success is also called when
     * there was nothing to remove.
     */
    public interface RemoveUserFromBlackWhiteListCallback {
        void failed(String errorMsg);

        void success();
    }

    /**
     * 修改用户信息
     *
     * @param user
     */
    public static void updateUserIndentity(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, RoleUserCloudInfoOutput user, Context context, ArrayList<Integer> indentityIds, UpdateUserIndentityCallback callback) {
        // Rebuilds a full edit request from the stored user record. Every field except the
        // identities is copied, so the server receives the user unchanged apart from
        // indentity_ids.
        RoleUserEditInput input = new RoleUserEditInput();
        input.id = user.id;
        input.name = user.name;
        input.fullname = user.fullname;
        // Unlike changeRoleUserDelete, this copies password and is_mac_bind too, so those values
        // are sent back as held in the record.
        input.password = user.password;
        input.bind_mac = user.bind_mac;
        input.is_mac_bind = user.is_mac_bind;
        // The caller's list replaces the identities outright instead of being merged. An empty
        // list strips every identity; a one-element list leaves only that one.
        input.indentity_ids = indentityIds;
        // Routed through modifyRoleUserItem, so the name-uniqueness lookup runs first. An identity
        // change can therefore fail with user_name_exists if another user shares this name.
        modifyRoleUserItem(lifecycleSubject, input, context, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object loginSuccessBean) {
                callback.success();
            }

            @Override
            public void onGetFailed(String errorMsg) {
                // Any failure, including a uniqueness rejection, is wrapped in the
                // add_user_to_black_list_error text with the user's name and the inner message.
                callback.failed(context.getString(R.string.add_user_to_black_list_error, user.name, errorMsg));
            }
        });
    }

    /**
     * 新增黑白名单
     *
     * @param user
     * @param context
     * @param callback
     */
    public static void addUserToBlackWhiteList(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, RoleUserCloudInfoOutput user, Context context, AddUserToBlackWhiteListCallback callback, String name, int type) {
        // The entry is keyed by the user's bind_mac, with the caller choosing its name and type.
        // changeUserRole passes 2 with blackListName and 1 with whiteListName.
        BlackWhiteInput input = new BlackWhiteInput(name, user.bind_mac, type);
        NewNetworkHelper.addBlackWhite(lifecycleSubject, input, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object loginSuccessBean) {
                // Only after the entry exists are all of the user's identities cleared. If this
                // second step fails, the entry stays in place, and the already formatted message
                // is passed on.
                updateUserIndentity(lifecycleSubject, user, context, new ArrayList<Integer>(), new UpdateUserIndentityCallback() {
                    @Override
                    public void success() {
                        callback.success();
                    }

                    @Override
                    public void failed(String errorMessage) {
                        callback.failed(errorMessage);
                    }
                });
            }

            @Override
            public void onGetFailed(String errorMsg) {
                // The entry could not be created, so identities are left untouched. The message
                // names the user by their name.
                callback.failed(context.getString(R.string.add_user_to_black_list_error, user.name, errorMsg));
            }
        });
    }
    /**
     * Overload for a client record rather than a role user. It creates the entry from the client's
     * mac and performs no identity update afterwards.
     */
    public static void addUserToBlackWhiteList(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, ClientCloudInfoOutput user, Context context, AddUserToBlackWhiteListCallback callback, String name, int type) {
        BlackWhiteInput input = new BlackWhiteInput(name, user.mac, type);
        NewNetworkHelper.addBlackWhite(lifecycleSubject, input, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object loginSuccessBean) {
                callback.success();
            }
            @Override
            public void onGetFailed(String errorMsg) {
                // Here the message names the client by its MAC, since a client record carries no
                // user name.
                callback.failed(context.getString(R.string.add_user_to_black_list_error, user.mac, errorMsg));
            }
        });
    }

    /**
     * 从黑名单中移除
     *
     * @param lifecycleSubject
     * @param bind_mac
     * @param context
     * @param callback
     */
    public static void removeUserFromBlackList(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, String bind_mac, Context context, RemoveUserFromBlackWhiteListCallback callback) {
        // Finds every type-2 entry for this MAC; changeUserRole uses type 2 for blacklist entries.
        HashMap<String, String> options = new HashMap<>();
        options.put("mac", bind_mac);
        options.put("type", "2");
        // Only page 1 with up to 1000 entries is fetched, and only the ids on that page are
        // deleted below.
        NewNetworkHelper.queryBlackWhiteList(lifecycleSubject, 1, 1000, options, new OnGetPutListener() {
            @Override
            public void onGetFailed(String errorMsg) {
                // A failed query is reported with the raw server text, without the
                // remove_user_from_black_list_error wrapper used for a failed delete.
                callback.failed(errorMsg);
            }

            @Override
            public void onGetSuccess(Object loginSuccessBean) {
                BlackWhiteOutput output = (BlackWhiteOutput) loginSuccessBean;
                // Nothing listed for this MAC counts as already removed and reports success
                // without a delete call.
                if (output.lists == null || output.lists.size() == 0) {
                    callback.success();
                } else {
                    // Collects the ids of every returned entry so they are removed in one delete
                    // request; for entries 12 and 15 the request carries [12, 15].
                    ArrayList<Integer> ids = new ArrayList<>();
                    for (BlackWhiteOutput.BlackWhite blackWhite : output.lists) {
                        ids.add(blackWhite.id);
                    }
                    DeleteIdsInput input = new DeleteIdsInput(ids);
                    NewNetworkHelper.deleteBlackwhite(lifecycleSubject, input, new OnGetPutListener() {
                        @Override
                        public void onGetSuccess(Object loginSuccessBean) {
                            callback.success();
                        }

                        @Override
                        public void onGetFailed(String errorMsg) {
                            // The delete failure is localized with the MAC rather than a user
                            // name.
                            callback.failed(context.getString(R.string.remove_user_from_black_list_error, bind_mac, errorMsg));
                        }
                    });
                }
            }
        });
    }

    /**
     * 从白名单中移除
     *
     * @param lifecycleSubject
     * @param bind_mac
     * @param context
     * @param callback
     */
    public static void removeUserFromWhiteList(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, String bind_mac, Context context, RemoveUserFromBlackWhiteListCallback callback) {
        // Identical flow to removeUserFromBlackList but for type-1 entries, the type
        // changeUserRole uses for whitelist entries.
        HashMap<String, String> options = new HashMap<>();
        options.put("mac", bind_mac);
        // Type "1" here is the value that changeUserRole pairs with whiteListName.
        options.put("type", "1");
        NewNetworkHelper.queryBlackWhiteList(lifecycleSubject, 1, 1000, options, new OnGetPutListener() {
            @Override
            public void onGetFailed(String errorMsg) {
                callback.failed(errorMsg);
            }

            @Override
            public void onGetSuccess(Object loginSuccessBean) {
                BlackWhiteOutput output = (BlackWhiteOutput) loginSuccessBean;
                if (output.lists == null || output.lists.size() == 0) {
                    callback.success();
                } else {
                    ArrayList<Integer> ids = new ArrayList<>();
                    for (BlackWhiteOutput.BlackWhite blackWhite : output.lists) {
                        ids.add(blackWhite.id);
                    }
                    DeleteIdsInput input = new DeleteIdsInput(ids);
                    NewNetworkHelper.deleteBlackwhite(lifecycleSubject, input, new OnGetPutListener() {
                        @Override
                        public void onGetSuccess(Object loginSuccessBean) {
                            callback.success();
                        }

                        @Override
                        public void onGetFailed(String errorMsg) {
                            // Uses the whitelist-specific error string, still keyed by MAC.
                            callback.failed(context.getString(R.string.remove_user_from_white_list_error, bind_mac, errorMsg));
                        }
                    });
                }
            }
        });
    }

    /**
     * Moves a user to one of three targets, chosen by role.type. BlackList and WhiteList each
     * ensure an entry for the user's MAC and then clear the user's identities. Any other type
     * removes both kinds of entry and then gives the user the single identity role.id.
     */
    public static void changeUserRole(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, RoleMainModel role, RoleUserCloudInfoOutput user, Context context, ChangeUserRoleCallback callback) {
        // Blacklist branch: look for existing type-2 entries for the user's MAC before creating
        // one, so a second move to the blacklist does not add a duplicate entry.
        if (role.type == RoleMainModel.RoleDefauleType.BlackList) {//加入黑名单
            HashMap<String, String> options = new HashMap<>();
            options.put("mac", user.bind_mac);
            options.put("type", "2");
            NewNetworkHelper.queryBlackWhiteList(lifecycleSubject, 1, 1000, options, new OnGetPutListener() {
                @Override
                public void onGetSuccess(Object loginSuccessBean) {
                    BlackWhiteOutput output = (BlackWhiteOutput) loginSuccessBean;
                    if (output.lists != null && output.lists.size() != 0) {
                        // Clears the local record's identity objects before the remote update,
                        // which itself sends an empty id list. The in-memory user then matches the
                        // server even though the record is not reloaded.
                        user.indentity_objs = new ArrayList<>();
                        updateUserIndentity(lifecycleSubject, user, context, new ArrayList<Integer>(), new UpdateUserIndentityCallback() {
                            @Override
                            public void success() {
                                callback.success();
                            }

                            @Override
                            public void failed(String errorMessage) {
                                callback.failed(errorMessage);
                            }
                        });
                    } else {
                        // No blacklist entry exists yet. This overload creates one named by
                        // blackListName with type 2, then clears the user's identities itself, so
                        // no further update is needed here.
                        addUserToBlackWhiteList(lifecycleSubject, user, context, new AddUserToBlackWhiteListCallback() {
                            @Override
                            public void success() {
                                callback.success();
                            }

                            @Override
                            public void failed(String errorMessage) {
                                callback.failed(errorMessage);
                            }
                        }, blackListName(user.bind_mac), 2);
                    }
                }

                @Override
                public void onGetFailed(String errorMsg) {
                    callback.failed(errorMsg);
                }
            });
        } else if (role.type == RoleMainModel.RoleDefauleType.WhiteList) {//加入白名单
            // A whitelist entry needs a MAC, so a user without bind_mac is rejected before any
            // request is made, with the put_user_to_white_list_none_mac text.
            if (StringUtils.isEmpty(user.bind_mac)) {
                callback.failed(context.getString(R.string.put_user_to_white_list_none_mac));
            } else {
                HashMap<String, String> options = new HashMap<>();
                options.put("mac", user.bind_mac);
                options.put("type", "1");
                NewNetworkHelper.queryBlackWhiteList(lifecycleSubject, 1, 1000, options, new OnGetPutListener() {
                    @Override
                    public void onGetSuccess(Object loginSuccessBean) {
                        BlackWhiteOutput output = (BlackWhiteOutput) loginSuccessBean;
                        // An entry already exists, so only the identities are cleared. Unlike the
                        // blacklist branch, the local indentity_objs list is left as it was.
                        if (output.lists != null && output.lists.size() != 0) {
                            updateUserIndentity(lifecycleSubject, user, context, new ArrayList<Integer>(), new UpdateUserIndentityCallback() {
                                @Override
                                public void success() {
                                    callback.success();
                                }

                                @Override
                                public void failed(String errorMessage) {
                                    callback.failed(errorMessage);
                                }
                            });
                        } else {
                            // Creates the type-1 entry named by whiteListName; the overload then
                            // clears identities as in the blacklist branch.
                            addUserToBlackWhiteList(lifecycleSubject, user, context, new AddUserToBlackWhiteListCallback() {
                                @Override
                                public void success() {
                                    callback.success();
                                }

                                @Override
                                public void failed(String errorMessage) {
                                    callback.failed(errorMessage);
                                }
                            }, whiteListName(user.bind_mac), 1);
                        }
                    }

                    @Override
                    public void onGetFailed(String errorMsg) {
                        callback.failed(errorMsg);
                    }
                });
            }
        } else {//改为普通用户
            // Normal-role branch: the blacklist removal must succeed before the whitelist removal
            // starts, and both before the identity update. A failure at any step stops the chain
            // there and reports that step's message.
            removeUserFromBlackList(lifecycleSubject, user.bind_mac, context, new RemoveUserFromBlackWhiteListCallback() {
                @Override
                public void success() {
                    removeUserFromWhiteList(lifecycleSubject, user.bind_mac, context, new RemoveUserFromBlackWhiteListCallback() {
                        @Override
                        public void success() {
                            // A fresh single-element list makes role.id the user's only identity.
                            // Any earlier identities, and any blacklist or whitelist entries, are
                            // gone by the end of the chain.
                            ArrayList<Integer> indentityIds = new ArrayList<>();
                            indentityIds.add(role.id);
                            updateUserIndentity(lifecycleSubject, user, context, indentityIds, new UpdateUserIndentityCallback() {
                                @Override
                                public void success() {
                                    callback.success();
                                }

                                @Override
                                public void failed(String errorMessage) {
                                    callback.failed(errorMessage);
                                }
                            });
                        }

                        @Override
                        public void failed(String errorMsg) {
                            callback.failed(errorMsg);
                        }
                    });
                }

                @Override
                public void failed(String errorMsg) {
                    callback.failed(errorMsg);
                }
            });
        }
    }
}
