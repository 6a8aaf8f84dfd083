/*
 * Makes sure a fixed set of roles, rights rules, rights, when and where entries, when-where
 * bindings and access-control bindings exist on the server, creating or patching whatever is
 * missing, from an unbound started service. A single state field walks through the STATUS_ADD
 * steps. For each resource type, nextStep fetches the current list and a hold method queues the
 * names absent from it. The queue is drained one request at a time through a Handler with a
 * two-second delay, and the list is then fetched again to collect the ids later steps read by
 * index. Each id pass checks the expected count and jumps to OVER through stop() when it is short.
 * OVER empties every queue and checks that the rule named ALLOW_ALL_ACCESS_NAME is the last access
 * rule on the employee, guest and vip control rights, editing each in turn before stopSelf.
 */
package cn.com.garrivik.app.module.role.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.model.api.bean.common.CommonAddInput;
import cn.com.garrivik.app.model.api.bean.common.CommonAddWhereInput;
import cn.com.garrivik.app.model.api.bean.rolecloud.AccessObj;
import cn.com.garrivik.app.model.api.bean.rolecloud.AccessruleObj;
import cn.com.garrivik.app.model.api.bean.rolecloud.ConnObj;
import cn.com.garrivik.app.model.api.bean.rolecloud.ControlBindAddInput;
import cn.com.garrivik.app.model.api.bean.rolecloud.ControlBindEditInput;
import cn.com.garrivik.app.model.api.bean.rolecloud.ControlCloudInfoOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.ControlCloudListOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.ControlConnInfoOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.ControlConnListOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.ControlRightInfoOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.ControlRightListOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.IndentityObj;
import cn.com.garrivik.app.model.api.bean.rolecloud.RightInfoInput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RightsInput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RightsRuleInput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RightsRuleOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RoleCloudInfoOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RoleCloudListOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.WhenInfoOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.WhenInput;
import cn.com.garrivik.app.model.api.bean.rolecloud.WhenListOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.WhenWhereBindAddInput;
import cn.com.garrivik.app.model.api.bean.rolecloud.WhensObj;
import cn.com.garrivik.app.model.api.bean.rolecloud.WhereInfoOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.WhereListOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.WheresObj;
import cn.com.garrivik.app.model.api.service.RoleCloudService;
import cn.com.garrivik.app.module.device.helper.OnGetPutListener;
import cn.com.garrivik.app.module.permission.helper.PermissionDataListHelper;
import cn.com.garrivik.app.module.role.helper.RoleDataListHelper;
import cn.com.garrivik.app.module.role.helper.RoleHelper;
import cn.yw.library.config.ActivityLifeCycleEvent;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ArrayUtils;
import cn.yw.library.utils.LogUtil;
import cn.yw.library.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Started-only service: onBind returns null, so binding is not supported, and all work runs from
 * onStartCommand and from the callbacks of the network helpers it calls.
 */
public class CreateService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Passed to every helper call and to bindActivityLife. It emits CREATE in onCreate and DESTROY
     * in onDestroy, and as a PublishSubject it hands each event only to observers subscribed at
     * that moment.
     */
    public final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = PublishSubject.create();

    @Override
    public void onCreate() {
        super.onCreate();
        lifecycleSubject.onNext(ActivityLifeCycleEvent.CREATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // On the first start current still holds its initial GET_ROLE, so the walk begins with the
        // role fetch after any leftover queue contents are emptied. A start while running is true
        // goes to restore instead of launching a second walk.
        if (!running) {
            clear();
            nextStep();
            // Nothing in this class sets running back to false, so for this service instance every
            // later start command takes the restore branch.
            running = true;
        } else {
            restore();
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // unless start intents are pending, so an interrupted walk is not resumed on its own.
        return START_NOT_STICKY;
    }

    private boolean running = false;
    /**
     * Step nextStep dispatches on. The hold methods, the message handler and stop() move it
     * forward; transitions are coded explicitly and do not follow the enum's ordinal order.
     */
    STATUS_ADD current = STATUS_ADD.GET_ROLE;
    /**
     * Roles to create: the names RoleHelper.getName(2) to getName(4) that the server list lacks,
     * each with the same text as name and description, drained from the end by MSG_CREATE_ROLE.
     */
    ArrayList<CommonAddInput> allRole;
    /**
     * Ids of the three roles for getName(2), getName(3) and getName(4), in that order;
     * holdControlList reads it at index i - 1.
     */
    ArrayList<IndentityObj> allRoleId;
    /**
     * Rights to create for names getName(1) to getName(4) that are missing, each preset with the
     * id of the rightsRuleName(1) rule.
     */
    ArrayList<RightsInput> allPermissRights;
    /**
     * Ids of the four rights for getName(1) to getName(4) in name order; holdControlList reads
     * indices 1 to 3.
     */
    ArrayList<AccessObj> allPermissRightsId;
    /**
     * Existing rights that had no access rule; each has the rightsRuleName(1) rule attached
     * locally and is sent back by updateRights.
     */
    ArrayList<ControlRightInfoOutput> needUpdateRights;
    /**
     * Rights rules still to create: at most the two built by allowAllRule and dropSSHRule.
     */
    ArrayList<RightsRuleInput> allRightsRule;
    /**
     * The two rights rules found by name, rightsRuleName(0) first; holdPermissList looks up
     * rightsRuleName(1) here.
     */
    ArrayList<RightsRuleOutput.RightsRule> allRightsRuleId;

    ArrayList<WhenInput> allWhen;
    /**
     * When ids for getName(1) to getName(4) in name order; holdConnList reads index i - 1 for name
     * i.
     */
    ArrayList<WhensObj> allWhenId;
    ArrayList<CommonAddWhereInput> allWhere;
    /**
     * Where ids in the same getName(1) to getName(4) order as allWhenId, so equal indices belong
     * to the same name.
     */
    ArrayList<WheresObj> allWhereId;
    /**
     * When-where bindings to create, each pairing the when and the where of one name.
     */
    ArrayList<WhenWhereBindAddInput> allWhenWhere;
    /**
     * Binding ids for getName(1) to getName(4); holdControlList reads indices 1 to 3.
     */
    ArrayList<ConnObj> allWhenWhereId;
    /**
     * Access-control bindings to add because no entry with their name exists on the server;
     * drained after the edit queue.
     */
    ArrayList<ControlBindAddInput> allPermissBind;
    /**
     * Existing access-control bindings with a null access, connection or identity object; only the
     * missing ids are filled in.
     */
    ArrayList<ControlBindEditInput> allPermissBindEdit;

    /**
     * Dispatches on current. Fetch steps start a request whose hold method sets the next state and
     * calls back here. Create steps post a delayed message while their queue has items and
     * otherwise advance at once. A successful create also calls back here with the same state, so
     * the queue keeps draining one item per FORCE_UPDATE_DELAY until it is empty.
     */
    private void nextStep() {
        if (current == STATUS_ADD.GET_ROLE) {
            LogUtil.d("CreateService:start role");
            // false: the callback compares names, builds allRole and moves to ROLE.
            getRoleNetData(false);
        } else if (current == STATUS_ADD.ROLE) {
            LogUtil.d("CreateService:create role");
            // An empty queue advances without waiting; the recursive call runs the next step
            // inside this same call.
            if (allRole.size() > 0) {
                // With two roles queued the trace is: post, create one, back here, post, create
                // the other, back here, then the empty branch moves to GET_ROLE_ID.
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CREATE_ROLE), FORCE_UPDATE_DELAY);
            } else {
                current = STATUS_ADD.GET_ROLE_ID;
                nextStep();
            }
        } else if (current == STATUS_ADD.GET_ROLE_ID) {
            LogUtil.d("CreateService:goto right rule");
            // true: the callback collects role ids and continues only if all three were found.
            getRoleNetData(true);
        } else if (current == STATUS_ADD.GET_RIGHTS_RULE) {
            LogUtil.d("CreateService:get right rule");
            // Rule names are checked before rights because new rights reference the
            // rightsRuleName(1) rule id.
            getRightsRuleNetData(false);
        } else if (current == STATUS_ADD.RIGHTS_RULE) {
            LogUtil.d("CreateService:add right rule");
            if (allRightsRule.size() > 0) {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CREATE_RIGHTS_RULE), FORCE_UPDATE_DELAY);
            } else {
                current = STATUS_ADD.GET_RIGHTS_RULE_ID;
                nextStep();
            }
        } else if (current == STATUS_ADD.GET_RIGHTS_RULE_ID) {
            LogUtil.d("CreateService:goto rights");
            // The id pass fills allRightsRuleId, which holdPermissList reads next.
            getRightsRuleNetData(true);
        } else if (current == STATUS_ADD.GET_RIGHTS) {
            LogUtil.d("CreateService:get rights");
            getRightsNetData(false);
        } else if (current == STATUS_ADD.RIGHTS) {
            LogUtil.d("CreateService:add rights");
            // Rights use two queues in a row: creations here, then UPDATE_RIGHTS for existing
            // rights that lacked access rules.
            if (allPermissRights.size() > 0) {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CREATE_PERMISS), FORCE_UPDATE_DELAY);
            } else {
                current = STATUS_ADD.UPDATE_RIGHTS;
                nextStep();
            }
        } else if (current == STATUS_ADD.UPDATE_RIGHTS) {
            LogUtil.d("CreateService:update rights");
            // Patches are sent only after every creation has finished, one per delay.
            if (needUpdateRights.size() > 0) {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_UPDATE_PERMISS), FORCE_UPDATE_DELAY);
            } else {
                current = STATUS_ADD.GET_RIGHTS_ID;
                nextStep();
            }
        } else if (current == STATUS_ADD.GET_RIGHTS_ID) {
            LogUtil.d("CreateService:goto when");
            // Re-fetch the rights so new ones get their ids; holdPermissList needs all four.
            getRightsNetData(true);
        } else if (current == STATUS_ADD.GET_WHEN) {
            LogUtil.d("CreateService:get when");
            // Whens, wheres and their bindings come next; bindings need both id lists, so the when
            // and where id passes run first.
            getWhenNetData(false);
        } else if (current == STATUS_ADD.WHEN) {
            LogUtil.d("CreateService:add when");
            if (allWhen.size() > 0) {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CREATE_WHEN), FORCE_UPDATE_DELAY);
            } else {
                current = STATUS_ADD.GET_WHEN_ID;
                nextStep();
            }
        } else if (current == STATUS_ADD.GET_WHEN_ID) {
            LogUtil.d("CreateService:goto where");
            getWhenNetData(true);
        } else if (current == STATUS_ADD.GET_WHERE) {
            LogUtil.d("CreateService:get where");
            getWhereNetData(false);
        } else if (current == STATUS_ADD.WHERE) {
            LogUtil.d("CreateService:add where");
            if (allWhere.size() > 0) {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CREATE_WHERE), FORCE_UPDATE_DELAY);
            } else {
                current = STATUS_ADD.GET_WHERE_ID;
                nextStep();
            }
        } else if (current == STATUS_ADD.GET_WHERE_ID) {
            LogUtil.d("CreateService:goto when where");
            // After this id pass both allWhenId and allWhereId are complete, which holdConnList
            // requires.
            getWhereNetData(true);
        } else if (current == STATUS_ADD.GET_WHENWHERE) {
            LogUtil.d("CreateService:get when where");
            getConnNetData(false);
        } else if (current == STATUS_ADD.WHENWHERE) {
            LogUtil.d("CreateService:add when where");
            if (allWhenWhere.size() > 0) {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CREATE_WHENWHERE), FORCE_UPDATE_DELAY);
            } else {
                current = STATUS_ADD.GET_WHENWHERE_ID;
                nextStep();
            }
        } else if (current == STATUS_ADD.GET_WHENWHERE_ID) {
            LogUtil.d("CreateService:goto access control");
            // holdConnList's id pass needs all four bindings before access control starts.
            getConnNetData(true);
        } else if (current == STATUS_ADD.GET_CONTROL) {
            LogUtil.d("CreateService:get access control");
            // Access control has no id pass: one fetch builds both the edit and the add queues.
            getControlNetData();
        } else if (current == STATUS_ADD.CONTROL_EDIT) {
            LogUtil.d("CreateService:add access control");
            // Edits run before additions; an empty edit queue falls through to CONTROL_ADD.
            if (allPermissBindEdit.size() > 0) {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CREATE_CONTROL_EDIT), FORCE_UPDATE_DELAY);
            } else {
                current = STATUS_ADD.CONTROL_ADD;
                nextStep();
            }
        } else if (current == STATUS_ADD.CONTROL_ADD) {
            LogUtil.d("CreateService:done");
            // Adds the missing bindings; once this queue is empty the walk reaches OVER.
            if (allPermissBind.size() > 0) {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CREATE_CONTROL_ADD), FORCE_UPDATE_DELAY);
            } else {
                current = STATUS_ADD.OVER;
                nextStep();
            }
        } else {
            // OVER empties every queue and id list, then starts the allow-all access-rule check,
            // whose paths end in finishService.
            LogUtil.d("CreateService:Over");
            clear();
            checkAccessRule();
        }
    }

    /**
     * stopSelf ends this started service; its onDestroy then emits DESTROY.
     */
    private void finishService() {
        stopSelf();
    }

    /**
     * Looks up the rights rule named ALLOW_ALL_ACCESS_NAME, using the name as a filter with the
     * same 1 and 1000 arguments every list fetch here uses. The result is still scanned for an
     * exact, case-sensitive name match before being used.
     */
    private void checkAccessRule() {
        Map<String, String> options = new HashMap<>();
        options.put("name", ALLOW_ALL_ACCESS_NAME);

        Observable<RightsRuleOutput> observable = RetrofitHelper.tokenCreate(RoleCloudService.class)
                .queryCloudRightsRole(1, 1000, options);
        new HttpHelper().observable(observable)
                .subscriber(new ProgressSubscriber<RightsRuleOutput>() {
                    @Override
                    protected void onSucceed(RightsRuleOutput response) {
                        if (response != null && ArrayUtils.isNotEmpty(response.lists)) {
                            RightsRuleOutput.RightsRule findedName = null;
                            for (RightsRuleOutput.RightsRule one : response.lists) {
                                if (ALLOW_ALL_ACCESS_NAME.equals(one.name)) {
                                    findedName = one;
                                    break;
                                }
                            }
                            // Found: check the employee rights first and name guest as the next
                            // one. A missing rule or an empty or failed response stops the service
                            // with no edits.
                            if (findedName != null) {
                                checkRoleAccess(EMPLOYEE_ACCESS_NAME, findedName, GUEST_ACCESS_NAME);
                            } else {
                                finishService();
                            }
                        } else {
                            finishService();
                        }
                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable tr) {
                        super.onFailed(httpCode, retCode, errorMsg, tr);
                        finishService();
                    }
                });
    }

    /**
     * Exact names compared with equals, case-sensitively, in checkAccessRule and checkRoleAccess;
     * the last three are visited in the order employee, guest, vip.
     */
    public static final String ALLOW_ALL_ACCESS_NAME = "ab_app_allow_all";
    final static String EMPLOYEE_ACCESS_NAME = "ab_app_employee";
    final static String GUEST_ACCESS_NAME = "ab_app_guest";
    final static String VIP_ACCESS_NAME = "ab_app_vip";
    /**
     * Fetches control rights filtered by checkName. If the matching entry has rules and its last
     * rule is not the allow-all one, it goes to editAccessRule; every path then continues with
     * needEditName through handEditAccessRule.
     */
    private void checkRoleAccess(String checkName, final RightsRuleOutput.RightsRule rightsRule, String needEditName) {
        Map<String, String> options = new HashMap<>();
        options.put("name", checkName);

        Observable<ControlRightListOutput> observable = RetrofitHelper.tokenCreate(RoleCloudService.class)
                .queryCloudControlRight(1, 1000, options);
        final String finalCheckName = checkName;
        final String nextRoleName = needEditName;
        new HttpHelper().observable(observable)
                .subscriber(new ProgressSubscriber<ControlRightListOutput>() {
                    @Override
                    protected void onSucceed(ControlRightListOutput response) {
                        if (response != null && ArrayUtils.isNotEmpty(response.lists)) {
                            ControlRightInfoOutput findRole = null;
                            // No break, so when several entries share the name the last one wins.
                            for (ControlRightInfoOutput one : response.lists) {
                                if (finalCheckName.equals(one.name)) {
                                    findRole = one;
                                }
                            }
                            if (findRole != null && ArrayUtils.isNotEmpty(findRole.accessrule_objs)) {
                                int count = findRole.accessrule_objs.size();
                                // Only the final rule is inspected: a list ending in any other
                                // rule is rewritten, while one whose last rule is named
                                // ALLOW_ALL_ACCESS_NAME is left as it is.
                                if (!ALLOW_ALL_ACCESS_NAME.equals(findRole.accessrule_objs.get(count - 1).name)) {
                                    editAccessRule(findRole, rightsRule, nextRoleName);
                                } else {
                                    handEditAccessRule(nextRoleName, rightsRule);
                                }
                            } else {
                                // Entries without any access rule, and names not found, are not
                                // edited; the chain simply moves on.
                                handEditAccessRule(nextRoleName, rightsRule);
                            }
                        } else {
                            handEditAccessRule(nextRoleName, rightsRule);
                        }
                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable tr) {
                        super.onFailed(httpCode, retCode, errorMsg, tr);
                        // A failed lookup does not end the chain; it goes on to the next name.
                        handEditAccessRule(nextRoleName, rightsRule);
                    }
                });
    }

    /**
     * Advances employee, then guest, then vip, then finish. Guest is checked with vip as its next
     * name, vip with null, and a null or empty name stops the service. Only these values reach
     * this method from the callers shown.
     */
    private void handEditAccessRule(String nextRoleName, RightsRuleOutput.RightsRule rightsRule) {
        if (TextUtils.isEmpty(nextRoleName)) {
            finishService();
        } else if (GUEST_ACCESS_NAME.equals(nextRoleName)) {
            checkRoleAccess(GUEST_ACCESS_NAME, rightsRule, VIP_ACCESS_NAME);
        } else if (VIP_ACCESS_NAME.equals(nextRoleName)) {
            checkRoleAccess(VIP_ACCESS_NAME, rightsRule, null);
        }
    }

    /**
     * Rebuilds the rights' editable fields from the fetched record: id, name and the two bandwidth
     * fields are copied, and the access rule ids are sent back with the allow-all rule moved to
     * the end.
     */
    private void editAccessRule(ControlRightInfoOutput findRole, RightsRuleOutput.RightsRule rightsRule, final String nextRoleName) {
        RightInfoInput data = new RightInfoInput();
        data.id = findRole.id;
        data.name = findRole.name;
        data.client_down_bandwidth = findRole.client_down_bandwidth;
        data.client_up_bandwidth = findRole.client_up_bandwidth;
        data.accessrule_ids = new ArrayList<>();
        if (ArrayUtils.isNotEmpty(findRole.accessrule_objs)) {
            for (AccessruleObj tempObj : findRole.accessrule_objs) {
                // Ids are sent as strings, so the rule id is matched as a string below too.
                data.accessrule_ids.add(tempObj.id + "");
            }
        }
        // move the allow-all rule to the end of the list
        data.accessrule_ids.remove(String.valueOf(rightsRule.id));
        // ArrayList.remove(Object) drops only the first equal string, then the id is appended. For
        // example, ["5","9","3"] with rule id 9 becomes ["5","3","9"]; if 9 was absent it is just
        // added at the end.
        data.accessrule_ids.add(String.valueOf(rightsRule.id));

        final Observable<String> deviceObservable = RetrofitHelper.tokenCreate(RoleCloudService.class)
                .modifyCloudControlRight(data.id, data);
        new HttpHelper().observable(deviceObservable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<String>() {
                    @Override
                    public void onSucceed(String response) {
                        // Success or failure, the chain moves to the next name, so one failed edit
                        // does not block the others.
                        handEditAccessRule(nextRoleName, rightsRule);
                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable tr) {
                        super.onFailed(httpCode, retCode, errorMsg, tr);
                        handEditAccessRule(nextRoleName, rightsRule);
                    }
                });
    }

    /**
     * Jumps to OVER and runs it right away, so every failure path ends in the queue clear and the
     * access-rule check. current stays OVER unless a caller sets it afterwards, and running is
     * marked true.
     */
    private void stop() {
        current = STATUS_ADD.OVER;
        nextStep();
        running = true;
    }

    /**
     * Handles a repeat start. stop() runs the OVER step once; then clear and nextStep, with
     * current still OVER, run it again. So the access-rule check starts twice and no creation step
     * is repeated.
     */
    private void restore() {
        stop();
        clear();
        nextStep();
    }

    /**
     * Fetches all roles with no filter and hands the list to holdRoleList; needId picks between
     * queuing missing names and collecting ids.
     */
    private void getRoleNetData(boolean needId) {
        HashMap<String, String> options = new HashMap<>();
        RoleDataListHelper.getRolelist(lifecycleSubject, 1, 1000, options, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object loginSuccessBean) {
                RoleCloudListOutput tempList = (RoleCloudListOutput) loginSuccessBean;
                holdRoleList(needId, tempList);
            }

            @Override
            public void onGetFailed(String errorMsg) {
                holdRoleList(needId, null);
                stop();
            }
        });

    }

    /**
     * Same pattern for rights rules; holdRightsRule decides what to create and, on the id pass,
     * requires both rules.
     */
    private void getRightsRuleNetData(boolean needId) {
        HashMap<String, String> options = new HashMap<>();
        RoleDataListHelper.getRightsRulelist(lifecycleSubject, options, 1, 1000, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object loginSuccessBean) {
                RightsRuleOutput tempList = (RightsRuleOutput) loginSuccessBean;
                holdRightsRule(needId, tempList);
            }

            @Override
            public void onGetFailed(String errorMsg) {
                holdRightsRule(needId, null);
                stop();
            }
        });

    }

    /**
     * Rights list; holdPermissList also reads allRightsRuleId, so the rights-rule id pass must
     * already have run.
     */
    private void getRightsNetData(boolean needId) {
        HashMap<String, String> options = new HashMap<>();
        PermissionDataListHelper.getControlRightList(lifecycleSubject, options, 1, 1000, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object loginSuccessBean) {
                ControlRightListOutput tempList = (ControlRightListOutput) loginSuccessBean;
                holdPermissList(needId, tempList);
            }

            @Override
            public void onGetFailed(String errorMsg) {
                holdPermissList(needId, null);
                stop();
            }
        });

    }

    /**
     * When list, fetched unfiltered and handed to holdWhenList.
     */
    private void getWhenNetData(boolean needId) {
        HashMap<String, String> options = new HashMap<>();
        PermissionDataListHelper.getWhenList(lifecycleSubject, options, 1, 1000, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object loginSuccessBean) {
                WhenListOutput tempList = (WhenListOutput) loginSuccessBean;
                holdWhenList(needId, tempList);
            }

            @Override
            public void onGetFailed(String errorMsg) {
                holdWhenList(needId, null);
                stop();
            }
        });

    }

    /**
     * Where list, fetched unfiltered and handed to holdWhereList.
     */
    private void getWhereNetData(boolean needId) {
        HashMap<String, String> options = new HashMap<>();
        PermissionDataListHelper.getWhereList(lifecycleSubject, options, 1, 1000, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object loginSuccessBean) {
                WhereListOutput tempList = (WhereListOutput) loginSuccessBean;
                holdWhereList(needId, tempList);
            }

            @Override
            public void onGetFailed(String errorMsg) {
                holdWhereList(needId, null);
                stop();
            }
        });

    }

    /**
     * When-where binding list; holdConnList's create pass reads allWhenId and allWhereId, so
     * GET_WHEN_ID and GET_WHERE_ID must have run first.
     */
    private void getConnNetData(boolean needId) {
        HashMap<String, String> options = new HashMap<>();
        RoleDataListHelper.getConnlist(lifecycleSubject, options, 1, 1000, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object loginSuccessBean) {
                ControlConnListOutput tempList = (ControlConnListOutput) loginSuccessBean;
                holdConnList(needId, tempList);
            }

            @Override
            public void onGetFailed(String errorMsg) {
                holdConnList(needId, null);
                stop();
            }
        });

    }

    /**
     * Single pass: the control list is read once to build both the edit and the add queues.
     */
    private void getControlNetData() {
        HashMap<String, String> options = new HashMap<>();
        PermissionDataListHelper.getControlList(lifecycleSubject, options, 1, 1000, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object loginSuccessBean) {
                ControlCloudListOutput tempList = (ControlCloudListOutput) loginSuccessBean;
                holdControlList(tempList);
            }

            @Override
            public void onGetFailed(String errorMsg) {
                holdControlList(null);
                stop();
            }
        });

    }

    /**
     * needId false: compares the server's role names with getName(2) to getName(4),
     * case-insensitively, and queues each missing one. needId true: collects ids for those three
     * names in name order and moves on only if all three were found.
     */
    private void holdRoleList(boolean needId, RoleCloudListOutput newRole) {
        if (!needId) {
            ArrayList<String> allName = new ArrayList<>();
            if (newRole != null && newRole.lists != null && newRole.lists.size() > 0) {
                for (RoleCloudInfoOutput tempInfo : newRole.lists) {
                    allName.add(tempInfo.name);
                }
            }
            allRole = new ArrayList<>();
            // Indices 2 to 4 give three roles. For example, if the server already has getName(3),
            // only getName(2) and getName(4) are queued.
            for (int i = 2; i < 5; i++) {
                String roleName = RoleHelper.getName(i);
                if (!stringInArray(roleName, allName)) {
                    CommonAddInput tempRole = new CommonAddInput();
                    tempRole.name = roleName;
                    tempRole.description = RoleHelper.getName(i);
                    allRole.add(tempRole);
                }
            }
            LogUtil.d("allRole" + allRole.size());
            current = STATUS_ADD.ROLE;
            nextStep();
        } else {
            allRoleId = new ArrayList<>();
            if (newRole != null && newRole.lists != null && newRole.lists.size() > 0) {
                for (int i = 2; i < 5; i++) {
                    String roleName = RoleHelper.getName(i);
                    for (RoleCloudInfoOutput tempInfo : newRole.lists) {

                        // Case-insensitive match; the inner break keeps only the first hit per
                        // name, so ids stay one per name and in name order.
                        if (!roleName.equalsIgnoreCase(tempInfo.name)) continue;

                        IndentityObj tempObj = new IndentityObj();
                        tempObj.id = tempInfo.id;
                        tempObj.name = tempInfo.name;
                        allRoleId.add(tempObj);
                        break;
                    }
                }
            } else {
                // No roles at all: stop() jumps to OVER; the count check below then sees zero and
                // calls stop() again.
                stop();
            }
            LogUtil.d("allRoleId" + allRoleId.size());
            current = STATUS_ADD.GET_RIGHTS_RULE;
            // Three ids are required because holdControlList reads indices 0 to 2; any shortfall
            // ends the walk.
            if (allRoleId.size() != 3) {
                stop();
            } else {
                nextStep();
            }
        }
    }

    /**
     * needId false: queues missing rights for getName(1) to getName(4) and collects existing ones
     * with no access rule for patching. needId true: collects the four ids in name order.
     */
    private void holdPermissList(boolean needId, ControlRightListOutput newRole) {
        if (!needId) {
            ArrayList<String> allName = new ArrayList<>();
            if (newRole != null && newRole.lists != null && newRole.lists.size() > 0) {
                for (ControlRightInfoOutput tempInfo : newRole.lists) {
                    allName.add(tempInfo.name);
                }
            }
            allPermissRights = new ArrayList<>();
            needUpdateRights = new ArrayList<>();
            RightsRuleOutput.RightsRule tempRule = null;
            // New rights and patched rights both use the rightsRuleName(1) rule found in the rule
            // step; without it nothing is queued and the walk ends.
            for (RightsRuleOutput.RightsRule each : allRightsRuleId) {
                if (each.name.equalsIgnoreCase(RoleHelper.rightsRuleName(1))) {
                    tempRule = each;
                    break;
                }
            }
            if (tempRule == null) { stop(); return; }
            // Rights cover getName(1) to getName(4), four names, one more than the roles.
            for (int i = 1; i < 5; i++) {
                String roleName = RoleHelper.getName(i);
                if (!stringInArray(roleName, allName)) {
                    RightsInput tempPermiss = new RightsInput();
                    tempPermiss.name = roleName;
                    tempPermiss.description = RoleHelper.getName(i);
                    // New rights start with fixed values: popup interval 0, client timeout 10,
                    // VLAN id 0 and both bandwidth limits 0.
                    tempPermiss.portal_popup_interval = new Long(0);
                    tempPermiss.client_timeout = new Long(10);
                    tempPermiss.vlan_id = new Long(0);
                    tempPermiss.client_min_bandwidth = new Long(0);
                    tempPermiss.client_max_bandwidth = new Long(0);
                    tempPermiss.accessrule_ids = new ArrayList<>();
                    tempPermiss.accessrule_ids.add(tempRule.id);
                    allPermissRights.add(tempPermiss);
                } else {
                    // Existing rights are patched only when they have no access rules; those with
                    // any rule are left untouched.
                    if (newRole != null && newRole.lists != null && newRole.lists.size() > 0) {
                        for (ControlRightInfoOutput tempInfo : newRole.lists) {
                            if (!tempInfo.name.equalsIgnoreCase(roleName)) continue;
                            if (tempInfo.accessrule_objs == null || tempInfo.accessrule_objs.size() == 0) {
                                tempInfo.accessrule_objs = new ArrayList<>();
                                // The fetched object itself gets the one-rule list and is queued,
                                // so updateRights sends exactly that list.
                                tempInfo.accessrule_objs.add(new AccessruleObj(tempRule.id.intValue(), tempRule.name));
                                needUpdateRights.add(tempInfo);
                            }
                            break;
                        }
                    }
                }
            }
            LogUtil.d("allPermiss" + allPermissRights.size());
            LogUtil.d("needUpdateRights" + needUpdateRights.size());
            current = STATUS_ADD.RIGHTS;
            nextStep();
        } else {
            allPermissRightsId = new ArrayList<>();
            if (newRole != null && newRole.lists != null && newRole.lists.size() > 0) {
                for (int i = 1; i < 5; i++) {
                    String roleName = RoleHelper.getName(i);
                    for (ControlRightInfoOutput tempInfo : newRole.lists) {

                        // The first case-insensitive match per name is kept, so the id list
                        // follows getName order.
                        if (!roleName.equalsIgnoreCase(tempInfo.name)) continue;

                        AccessObj tempObj = new AccessObj();
                        tempObj.id = tempInfo.id;
                        tempObj.name = tempInfo.name;
                        allPermissRightsId.add(tempObj);
                        break;
                    }
                }
            } else {
                stop();
            }
            LogUtil.d("allPermissRightsId" + allPermissRightsId.size());
            // Four ids are required; holdControlList reads indices 1 to 3, and the when step only
            // starts when all four exist.
            if (allPermissRightsId.size() != 4) {
                stop();
            } else {
                current = STATUS_ADD.GET_WHEN;
                nextStep();
            }
        }
    }

    /**
     * Creates the allow and drop rules when their names, rightsRuleName(0) and rightsRuleName(1),
     * are missing. The id pass keeps the matching rule objects, rule 0 first, and needs both.
     */
    private void holdRightsRule(boolean needId, RightsRuleOutput newRole) {
        if (!needId) {
            ArrayList<String> allName = new ArrayList<>();
            if (newRole != null && newRole.lists != null && newRole.lists.size() > 0) {
                for (RightsRuleOutput.RightsRule tempInfo : newRole.lists) {
                    allName.add(tempInfo.name);
                }
            }
            allRightsRule = new ArrayList<>();
            // For example, with only rule 1 on the server the queue holds allowAllRule() alone.
            if (!stringInArray(RoleHelper.rightsRuleName(0), allName)) {
                allRightsRule.add(allowAllRule());
            }
            if (!stringInArray(RoleHelper.rightsRuleName(1), allName)) {
                // Queued allow then drop; the handler takes from the end, so the drop rule is
                // created first when both are missing.
                allRightsRule.add(dropSSHRule());
            }
            LogUtil.d("allRightsRule" + allRightsRule.size());
            current = STATUS_ADD.RIGHTS_RULE;
            nextStep();
        } else {
            allRightsRuleId = new ArrayList<>();
            if (newRole != null && newRole.lists != null && newRole.lists.size() > 0) {
                for (int i = 0; i < 2; i++) {
                    String roleName = RoleHelper.rightsRuleName(i);
                    for (RightsRuleOutput.RightsRule tempInfo : newRole.lists) {

                        if (!roleName.equalsIgnoreCase(tempInfo.name)) continue;
                        allRightsRuleId.add(tempInfo);
                        break;
                    }
                }
            } else {
                stop();
            }
            LogUtil.d("allPermissRightsId" + allRightsRuleId.size());
            // Exactly two: one object per rule name, because of the inner break.
            if (allRightsRuleId.size() != 2) {
                stop();
            } else {
                current = STATUS_ADD.GET_RIGHTS;
                nextStep();
            }
        }
    }

    /**
     * One when entry per name getName(1) to getName(4), built from name and description by the
     * WhenInput constructor. The id pass needs all four.
     */
    private void holdWhenList(boolean needId, WhenListOutput newRole) {
        if (!needId) {
            ArrayList<String> allName = new ArrayList<>();
            if (newRole != null && newRole.lists != null && newRole.lists.size() > 0) {
                for (WhenInfoOutput tempInfo : newRole.lists) {
                    allName.add(tempInfo.name);
                }
            }
            allWhen = new ArrayList<>();
            for (int i = 1; i < 5; i++) {
                String roleName = RoleHelper.getName(i);
                if (!stringInArray(roleName, allName)) {
                    allWhen.add(new WhenInput(roleName, RoleHelper.getName(i)));
                }
            }
            LogUtil.d("allWhen" + allWhen.size());
            current = STATUS_ADD.WHEN;
            nextStep();
        } else {
            allWhenId = new ArrayList<>();
            if (newRole != null && newRole.lists != null && newRole.lists.size() > 0) {
                for (int i = 1; i < 5; i++) {
                    String roleName = RoleHelper.getName(i);
                    for (WhenInfoOutput tempInfo : newRole.lists) {
                        if (!roleName.equalsIgnoreCase(tempInfo.name)) continue;

                        WhensObj tempObj = new WhensObj();
                        tempObj.id = tempInfo.id;
                        tempObj.name = tempInfo.name;
                        allWhenId.add(tempObj);
                        break;
                    }
                }
            } else {
                stop();
            }
            LogUtil.d("allWhenId" + allWhenId.size());
            // Four ids are required before the where step; holdConnList indexes this list by name
            // position.
            if (allWhenId.size() != 4) {
                stop();
            } else {
                current = STATUS_ADD.GET_WHERE;
                nextStep();
            }
        }
    }

    /**
     * Same two passes as holdWhenList, for where entries with name and description set.
     */
    private void holdWhereList(boolean needId, WhereListOutput newRole) {
        if (!needId) {
            ArrayList<String> allName = new ArrayList<>();
            if (newRole != null && newRole.lists != null && newRole.lists.size() > 0) {
                for (WhereInfoOutput tempInfo : newRole.lists) {
                    allName.add(tempInfo.name);
                }
            }
            allWhere = new ArrayList<>();
            for (int i = 1; i < 5; i++) {
                String roleName = RoleHelper.getName(i);
                if (!stringInArray(roleName, allName)) {
                    CommonAddWhereInput tempPermiss = new CommonAddWhereInput();
                    tempPermiss.name = roleName;
                    tempPermiss.description = RoleHelper.getName(i);
                    allWhere.add(tempPermiss);
                }
            }
            LogUtil.d("allWhere" + allWhere.size());
            current = STATUS_ADD.WHERE;
            nextStep();
        } else {
            allWhereId = new ArrayList<>();
            if (newRole != null && newRole.lists != null && newRole.lists.size() > 0) {
                for (int i = 1; i < 5; i++) {
                    String roleName = RoleHelper.getName(i);
                    for (WhereInfoOutput tempInfo : newRole.lists) {
                        if (!roleName.equalsIgnoreCase(tempInfo.name)) continue;

                        WheresObj tempObj = new WheresObj();
                        tempObj.id = tempInfo.id;
                        tempObj.name = tempInfo.name;
                        allWhereId.add(tempObj);
                        break;
                    }
                }
            } else {
                stop();
            }
            LogUtil.d("allWhereId" + allWhereId.size());
            // Four ids are required; together with allWhenId this is all that holdConnList's
            // create pass reads.
            if (allWhereId.size() != 4) {
                stop();
            } else {
                current = STATUS_ADD.GET_WHENWHERE;
                nextStep();
            }
        }
    }

    /**
     * Each missing binding for name i links the when and where ids at index i - 1, which belong to
     * the same name because both lists follow getName(1) to getName(4). For example, i = 2 pairs
     * allWhenId[1] with allWhereId[1].
     */
    private void holdConnList(boolean needId, ControlConnListOutput newRole) {
        if (!needId) {
            ArrayList<String> allName = new ArrayList<>();
            if (newRole != null && newRole.lists != null && newRole.lists.size() > 0) {
                for (ControlConnInfoOutput tempInfo : newRole.lists) {
                    allName.add(tempInfo.name);
                }
            }
            allWhenWhere = new ArrayList<>();
            for (int i = 1; i < 5; i++) {
                String roleName = RoleHelper.getName(i);
                if (!stringInArray(roleName, allName)) {
                    WhenWhereBindAddInput tempPermiss = new WhenWhereBindAddInput();
                    tempPermiss.name = roleName;
                    tempPermiss.description = RoleHelper.getName(i);
                    tempPermiss.whens_ids = new ArrayList<>();
                    tempPermiss.whens_ids.add(Integer.valueOf(allWhenId.get(i - 1).id));
                    tempPermiss.wheres_ids = new ArrayList<>();
                    tempPermiss.wheres_ids.add(Integer.valueOf(allWhereId.get(i - 1).id));
                    allWhenWhere.add(tempPermiss);
                }
            }
            LogUtil.d("allWhenWhere" + allWhenWhere.size());
            current = STATUS_ADD.WHENWHERE;
            nextStep();
        } else {
            allWhenWhereId = new ArrayList<>();
            if (newRole != null && newRole.lists != null && newRole.lists.size() > 0) {
                for (int i = 1; i < 5; i++) {
                    String roleName = RoleHelper.getName(i);
                    for (ControlConnInfoOutput tempInfo : newRole.lists) {
                        if (!roleName.equalsIgnoreCase(tempInfo.name)) continue;

                        ConnObj tempObj = new ConnObj();
                        tempObj.id = tempInfo.id;
                        tempObj.name = tempInfo.name;
                        allWhenWhereId.add(tempObj);
                        break;
                    }
                }
            } else {
                stop();
            }
            LogUtil.d("allWhenWhereId" + allWhenWhereId.size());
            // Four binding ids are required because holdControlList reads indices 1 to 3.
            if (allWhenWhereId.size() != 4) {
                stop();
            } else {
                current = STATUS_ADD.GET_CONTROL;
                nextStep();
            }
        }
    }

    /**
     * Builds add and edit queues for the three bindings named accesscontrolName(1) to
     * accesscontrolName(3). Binding i uses allRoleId[i - 1] with allPermissRightsId[i] and
     * allWhenWhereId[i], all belonging to getName(i + 1), since roles start at getName(2) while
     * the other lists start at getName(1). For example, i = 1 takes role index 0 and rights index
     * 1.
     */
    private void holdControlList(ControlCloudListOutput newRole) {
        allPermissBind = new ArrayList<>();
        allPermissBindEdit = new ArrayList<>();
        // If the fetch failed, both queues stay empty and the chain goes straight to OVER.
        if (newRole != null && newRole.lists != null) {
            for (int i = 1; i < 4; i++) {
                String roleName = RoleHelper.accesscontrolName(i);
                ControlCloudInfoOutput currentControl = null;
                for (ControlCloudInfoOutput tempInfo : newRole.lists) {
                    if (roleName.equalsIgnoreCase(tempInfo.name)) {
                        currentControl = tempInfo;
                        break;
                    }
                }
                // Not on the server: queue a full add carrying all three ids.
                if (currentControl == null) {
                    ControlBindAddInput tempAdd = new ControlBindAddInput();
                    tempAdd.name = roleName;
                    tempAdd.description = RoleHelper.getName(i);
                    tempAdd.identity_id = allRoleId.get(i - 1).id;
                    tempAdd.access_id = allPermissRightsId.get(i).id;
                    tempAdd.conn_id = allWhenWhereId.get(i).id;
                    allPermissBind.add(tempAdd);
                    LogUtil.d("[control] add for " + roleName);
                } else {
                    // Present: only the missing links are filled in, and a binding whose access,
                    // connection and identity objects are all set is not queued.
                    boolean needEdit = false;
                    ControlBindEditInput tempEdit = new ControlBindEditInput();
                    tempEdit.id = currentControl.id;
                    tempEdit.description = currentControl.description;
                    tempEdit.name = currentControl.name;
                    if (currentControl.access_obj == null) {
                        tempEdit.access_id = allPermissRightsId.get(i).id;
                        needEdit = true;
                    }
                    if (currentControl.conn_obj == null) {
                        tempEdit.conn_id = allWhenWhereId.get(i).id;
                        needEdit = true;
                    }
                    if (currentControl.identity_obj == null) {
                        tempEdit.identity_id = allRoleId.get(i - 1).id;
                        needEdit = true;
                    }
                    if (needEdit) allPermissBindEdit.add(tempEdit);
                }
            }
        }
        LogUtil.d("allPermiss:Add:" + allPermissBind.size() + " :EDIT:" + allPermissBindEdit.size());
        // CONTROL_EDIT runs first, then CONTROL_ADD, then OVER.
        current = STATUS_ADD.CONTROL_EDIT;
        nextStep();
    }

    /**
     * Sends one role create. Success returns to nextStep, still on ROLE, which posts the next
     * item; failure shows a toast with the role name and error and ends the walk through stop().
     */
    private void holdCreateRole(final CommonAddInput newRole) {
        RoleDataListHelper.addRole(lifecycleSubject, newRole, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object loginSuccessBean) {
                nextStep();
            }

            @Override
            public void onGetFailed(String errorMsg) {
                ToastUtil.showToast(getApplication().getApplicationContext(),
                        getString(R.string.defaule_role_create_error, newRole.name, errorMsg));
                stop();
            }
        });

    }

    /**
     * Creates one rights entry; the callbacks follow the same pattern as holdCreateRole, with the
     * rights toast text.
     */
    private void holdCreateRight(final RightsInput newRights) {
        RoleDataListHelper.addControlRight(lifecycleSubject, newRights, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object loginSuccessBean) {
                nextStep();
            }

            @Override
            public void onGetFailed(String errorMsg) {
                ToastUtil.showToast(getApplication().getApplicationContext(),
                        getString(R.string.defaule_rights_create_error, newRights.name, errorMsg));
                stop();
            }
        });

    }

    /**
     * Sends a modify with id, name, both bandwidth fields and the access rule ids as strings.
     * accessrule_objs was filled in holdPermissList, so the loop sees at least the attached rule.
     * Success returns to nextStep on UPDATE_RIGHTS.
     */
    private void updateRights(final ControlRightInfoOutput rights) {
        RightInfoInput data = new RightInfoInput();
        data.id = rights.id;
        data.name = rights.name;
        data.client_down_bandwidth = rights.client_down_bandwidth;
        data.client_up_bandwidth = rights.client_up_bandwidth;
        data.accessrule_ids = new ArrayList<>();
        for (AccessruleObj accessruleObj : rights.accessrule_objs) {
            data.accessrule_ids.add(String.valueOf(accessruleObj.id));
        }
        PermissionDataListHelper.modifyControlRightList(lifecycleSubject,data, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object loginSuccessBean) {
                nextStep();
            }

            @Override
            public void onGetFailed(String errorMsg) {
                ToastUtil.showToast(getApplication().getApplicationContext(),
                        getString(R.string.defaule_rights_update_error, rights.name, errorMsg));
                stop();
            }
        });
    }

    /**
     * Creates one rights rule; success returns to nextStep on RIGHTS_RULE, failure shows a toast
     * and stops.
     */
    private void createRightsRule(final RightsRuleInput input) {
        RoleDataListHelper.addRightsRule(lifecycleSubject,input, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object loginSuccessBean) {
                nextStep();
            }

            @Override
            public void onGetFailed(String errorMsg) {
                ToastUtil.showToast(getApplication().getApplicationContext(),
                        getString(R.string.defaule_rights_rule_create_error, input.name, errorMsg));
                stop();
            }
        });

    }

    /**
     * Creates one when entry; failure shows the when error toast and stops.
     */
    private void holdCreateWhen(final WhenInput newRights) {
        PermissionDataListHelper.addWhen(lifecycleSubject,newRights, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object loginSuccessBean) {
                nextStep();
            }

            @Override
            public void onGetFailed(String errorMsg) {
                ToastUtil.showToast(getApplication().getApplicationContext(),
                        getString(R.string.defaule_whenwhere_when_create_error, newRights.name, errorMsg));
                stop();
            }
        });

    }

    /**
     * Creates one where entry; failure shows the where error toast and stops.
     */
    private void holdCreateWhere(final CommonAddWhereInput newRights) {
        PermissionDataListHelper.addWhere(lifecycleSubject,newRights, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object loginSuccessBean) {
                nextStep();
            }

            @Override
            public void onGetFailed(String errorMsg) {
                ToastUtil.showToast(getApplication().getApplicationContext(),
                        getString(R.string.defaule_whenwhere_where_create_error, newRights.name, errorMsg));
                stop();
            }
        });

    }

    /**
     * Creates one when-where binding using the ids already resolved in holdConnList.
     */
    private void holdCreateConn(final WhenWhereBindAddInput newConn) {
        RoleDataListHelper.addControlConn(lifecycleSubject,newConn, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object loginSuccessBean) {
                nextStep();
            }

            @Override
            public void onGetFailed(String errorMsg) {
                ToastUtil.showToast(getApplication().getApplicationContext(),
                        getString(R.string.defaule_whenwhere_create_error, newConn.name, errorMsg));
                stop();
            }
        });

    }

    /**
     * Unlike the other create methods, failure here is not reported: both callbacks call nextStep,
     * so one failed edit does not stop the remaining edits and adds.
     */
    private void holdCreateControlEdit(final ControlBindEditInput newControl) {
        RoleDataListHelper.modifyControl(lifecycleSubject, newControl, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object loginSuccessBean) {
                nextStep();
            }

            @Override
            public void onGetFailed(String errorMsg) {
                nextStep();
            }
        });
    }

    /**
     * A failed add also continues, so the walk still reaches OVER and the access-rule check.
     */
    private void holdCreateControlAdd(final ControlBindAddInput newControl) {
        RoleDataListHelper.addControl(lifecycleSubject,newControl, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object loginSuccessBean) {
                nextStep();
            }

            @Override
            public void onGetFailed(String errorMsg) {
                nextStep();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Emits DESTROY on lifecycleSubject, the event editAccessRule binds its request to.
        lifecycleSubject.onNext(ActivityLifeCycleEvent.DESTROY);
        super.onDestroy();
    }

    private final static String TAG = "CreateService";
    /**
     * Delay in milliseconds before each queued create or update is sent; the next item is posted
     * only after the previous response, so sends are at least two seconds apart.
     */
    private static final int FORCE_UPDATE_DELAY = 2000;
    /**
     * Built during field initialization with the no-argument Handler constructor, so messages run
     * on the looper of the thread that constructs the service.
     */
    private Handler mHandler = new MessageHandle(this);

    /**
     * One code per queue; proccessMessage maps each to its queue and pop-and-send method, so the
     * values only need to be distinct.
     */
    private static final int MSG_CREATE_ROLE = 101;
    private static final int MSG_CREATE_PERMISS = 102;
    private static final int MSG_CREATE_WHEN = 103;
    private static final int MSG_CREATE_WHERE = 104;
    private static final int MSG_CREATE_WHENWHERE = 105;
    private static final int MSG_CREATE_CONTROL_EDIT = 106;
    private static final int MSG_CREATE_CONTROL_ADD = 107;
    private static final int MSG_CREATE_RIGHTS_RULE = 108;
    private static final int MSG_UPDATE_PERMISS = 110;

    /**
     * Queued by holdRightsRule when rightsRuleName(0) is absent; checkAccessRule later looks for a
     * rule by the separate constant ALLOW_ALL_ACCESS_NAME.
     */
    private RightsRuleInput allowAllRule() {
        RightsRuleInput rule = new RightsRuleInput();

        rule.name = RoleHelper.rightsRuleName(0);
        rule.description = RoleHelper.rightsRuleDesc(0);
        rule.protocol = "ip";
        rule.dst_addr_type = new Long(0);
        rule.dst_addr = "ANY";
        rule.action = "allow";
        rule.dst_port = "ANY";
        return rule;
    }

    /**
     * Rule 1, the one attached to every new or rule-less rights entry in holdPermissList; it drops
     * tcp traffic to destination port 22.
     */
    private RightsRuleInput dropSSHRule() {
        RightsRuleInput rule = new RightsRuleInput();

        rule.name = RoleHelper.rightsRuleName(1);
        rule.description = RoleHelper.rightsRuleDesc(1);
        rule.protocol = "tcp";
        rule.dst_addr_type = new Long(0);
        rule.dst_addr = "ANY";
        rule.dst_port = "22";
        rule.action = "drop";
        return rule;
    }
    /**
     * Case-insensitive linear search that stops at the first hit; an empty list gives false, and
     * "ab" finds "AB".
     */
    private boolean stringInArray(String target, ArrayList<String> tempArray) {
        boolean exist = false;
        for (String tempInfo : tempArray) {
            if (tempInfo.equalsIgnoreCase(target)) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * Empties each list in place instead of replacing it; the null checks cover lists no hold
     * method has built yet, as on the first start.
     */
    private void clear() {
        if (allRole != null) allRole.clear();
        if (allRoleId != null) allRoleId.clear();
        if (allPermissRights != null) allPermissRights.clear();
        if (allPermissRightsId != null) allPermissRightsId.clear();
        if (needUpdateRights != null) needUpdateRights.clear();
        if (allRightsRule != null) allRightsRule.clear();
        if (allRightsRuleId != null) allRightsRuleId.clear();

        if (allWhen != null) allWhen.clear();
        if (allWhenId != null) allWhenId.clear();
        if (allWhere != null) allWhere.clear();
        if (allWhereId != null) allWhereId.clear();
        if (allWhenWhere != null) allWhenWhere.clear();
        if (allWhenWhereId != null) allWhenWhereId.clear();
        if (allPermissBind != null) allPermissBind.clear();
        if (allPermissBindEdit != null) allPermissBindEdit.clear();
    }


    /**
     * Per resource type the order is fetch names, create the missing ones, fetch ids. Rights add
     * UPDATE_RIGHTS, and access control has only fetch, edit and add.
     */
    enum STATUS_ADD {
        GET_ROLE, ROLE, GET_ROLE_ID,
        GET_RIGHTS_RULE, RIGHTS_RULE, GET_RIGHTS_RULE_ID,
        GET_RIGHTS, RIGHTS,UPDATE_RIGHTS, GET_RIGHTS_ID,
        GET_WHEN, WHEN, GET_WHEN_ID,
        GET_WHERE, WHERE, GET_WHERE_ID,
        GET_WHENWHERE, WHENWHERE, GET_WHENWHERE_ID,
        GET_CONTROL, CONTROL_EDIT, CONTROL_ADD, OVER
    }

    /**
     * Static nested Handler that reads and changes the service's package-visible fields directly.
     * Each message pops one queued item and sends it, or, if the queue is already empty, moves on
     * to the next step.
     */
    public static class MessageHandle extends Handler {
        private CreateService service;

        public MessageHandle(CreateService service) {
            this.service = service;
        }

        @Override
        public void handleMessage(Message msg) {
            // ExecutionException comes only from an unknown message code; it is printed and the
            // message is dropped.
            try {
                proccessMessage(msg);
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }

        private void proccessMessage(Message msg) throws ExecutionException {
            switch (msg.what) {
                case MSG_CREATE_ROLE:
                    if (service.allRole != null && service.allRole.size() > 0) {
                        // Takes the last item, so items go out in reverse queue order: allRole [A,
                        // B, C] sends C, then B, then A.
                        int index = service.allRole.size() - 1;
                        CommonAddInput newRole = service.allRole.get(index);
                        service.allRole.remove(newRole);
                        service.holdCreateRole(newRole);
                    } else {
                        service.current = STATUS_ADD.GET_ROLE_ID;
                        service.nextStep();
                    }
                    break;
                case MSG_CREATE_PERMISS:
                    if (service.allPermissRights != null && service.allPermissRights.size() > 0) {
                        int index = service.allPermissRights.size() - 1;
                        RightsInput newRights = service.allPermissRights.get(index);
                        service.allPermissRights.remove(newRights);
                        service.holdCreateRight(newRights);
                    } else {
                        // An empty rights queue here goes straight to GET_RIGHTS_ID, while
                        // nextStep's own empty check for RIGHTS moves to UPDATE_RIGHTS.
                        service.current = STATUS_ADD.GET_RIGHTS_ID;
                        service.nextStep();
                    }
                    break;
                case MSG_CREATE_WHEN:
                    if (service.allWhen != null && service.allWhen.size() > 0) {
                        int index = service.allWhen.size() - 1;
                        WhenInput newRights = service.allWhen.get(index);
                        service.allWhen.remove(newRights);
                        service.holdCreateWhen(newRights);
                    } else {
                        service.current = STATUS_ADD.GET_WHEN_ID;
                        service.nextStep();
                    }
                    break;
                case MSG_CREATE_WHERE:
                    if (service.allWhere != null && service.allWhere.size() > 0) {
                        int index = service.allWhere.size() - 1;
                        CommonAddWhereInput newRights = service.allWhere.get(index);
                        service.allWhere.remove(newRights);
                        service.holdCreateWhere(newRights);
                    } else {
                        service.current = STATUS_ADD.GET_WHERE_ID;
                        service.nextStep();
                    }
                    break;
                case MSG_CREATE_WHENWHERE:
                    if (service.allWhenWhere != null && service.allWhenWhere.size() > 0) {
                        int index = service.allWhenWhere.size() - 1;
                        WhenWhereBindAddInput newRights = service.allWhenWhere.get(index);
                        service.allWhenWhere.remove(newRights);
                        service.holdCreateConn(newRights);
                    } else {
                        service.current = STATUS_ADD.GET_WHENWHERE_ID;
                        service.nextStep();
                    }
                    break;
                case MSG_CREATE_CONTROL_EDIT:
                    if (service.allPermissBindEdit != null && service.allPermissBindEdit.size() > 0) {
                        int index = service.allPermissBindEdit.size() - 1;
                        ControlBindEditInput newRights = service.allPermissBindEdit.get(index);
                        service.allPermissBindEdit.remove(newRights);
                        service.holdCreateControlEdit(newRights);
                    } else {
                        service.current = STATUS_ADD.CONTROL_ADD;
                        service.nextStep();
                    }
                    break;
                case MSG_CREATE_CONTROL_ADD:
                    if (service.allPermissBind != null && service.allPermissBind.size() > 0) {
                        int index = service.allPermissBind.size() - 1;
                        ControlBindAddInput newRights = service.allPermissBind.get(index);
                        service.allPermissBind.remove(newRights);
                        service.holdCreateControlAdd(newRights);
                    } else {
                        // With no adds left the walk ends through stop(), which runs OVER.
                        service.stop();
                    }
                    break;

                case MSG_CREATE_RIGHTS_RULE:
                    if (service.allRightsRule != null && service.allRightsRule.size() > 0) {
                        int index = service.allRightsRule.size() - 1;
                        RightsRuleInput newRole = service.allRightsRule.get(index);
                        service.allRightsRule.remove(newRole);
                        service.createRightsRule(newRole);
                    } else {
                        service.current = STATUS_ADD.GET_RIGHTS_RULE_ID;
                        service.nextStep();
                    }
                    break;

                case MSG_UPDATE_PERMISS:
                    if (service.needUpdateRights != null && service.needUpdateRights.size() > 0) {
                        int index = service.needUpdateRights.size() - 1;
                        ControlRightInfoOutput rights = service.needUpdateRights.get(index);
                        service.needUpdateRights.remove(rights);
                        // updateRights sends the one-rule list attached in holdPermissList.
                        service.updateRights(rights);
                    } else {
                        service.current = STATUS_ADD.GET_RIGHTS_ID;
                        service.nextStep();
                    }
                    break;

                default:
                    // Any other message code is rejected; handleMessage catches and prints the
                    // exception.
                    throw new ExecutionException("默认角色创建出现错误",new Throwable());
            }
        }
    }
}
