/*
 * Lets the user put one network client, known by the MAC passed under "client_mac", on the black
 * list, on the white list or into one cloud role. Loading is a chain of requests. The role list
 * builds the spinner labels, then the client's role user, its list entry and its client info may
 * each overwrite selectIndex, and only then is the form shown. Saving branches on selectIndex. A
 * list choice adds an entry if needed and closes the screen. A role choice creates or edits a
 * MAC-bound role user, removes a matching white list entry, then offers to kick the client
 * offline.
 */
package cn.com.garrivik.app.module.device.control;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.helper.RoleHelper;
import cn.com.garrivik.app.model.api.bean.common.ClientInfoOutput;
import cn.com.garrivik.app.model.api.bean.common.DeleteIdsInput;
import cn.com.garrivik.app.model.api.bean.netcloud.BlackWhiteInput;
import cn.com.garrivik.app.model.api.bean.netcloud.BlackWhiteOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.IndentityObj;
import cn.com.garrivik.app.model.api.bean.rolecloud.RoleCloudInfoOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RoleCloudListOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RoleUserAddInput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RoleUserCloudInfoOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RoleUserCloudListOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RoleUserEditInput;
import cn.com.garrivik.app.model.api.service.CommonCloudService;
import cn.com.garrivik.app.model.api.service.NetCloudService;
import cn.com.garrivik.app.model.api.service.RoleCloudService;
import cn.com.garrivik.app.module.device.helper.DeviceClientDataHelper;
import cn.com.garrivik.app.module.device.helper.OnGetPutListener;
import cn.com.garrivik.app.util.MacUtil;
import cn.yw.library.config.ActivityLifeCycleEvent;
import cn.yw.library.event.EventBean;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ArrayUtils;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.widget.ClearEditText;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;
import cn.yw.library.widget.dialog.TextDialog;
import cn.yw.library.widget.spinner.NiceSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class DeviceClientSettingActivity extends BaseAppActivity {

    public static final String TAG = "DeviceClientSettingActivity";

    /**
     * Rows for the name and password fields. They are shown only when a role (index 2 or above) is
     * selected, and hidden for the two list choices.
     */
    private View rl_user_name;
    private View rl_user_psw;
    /**
     * Spinner positions match itemList indexes one to one, so the position picked is stored
     * directly as selectIndex.
     */
    @BindView(R.id.spinner_user_role)
    NiceSpinner spinnerUserRole;
    @BindView(R.id.et_username)
    ClearEditText etUserName;
    @BindView(R.id.et_password)
    ClearEditText etPassword;

    /**
     * Client MAC as received from the extras. Each request reformats it: the lowercased
     * MacUtil.replaceColon form for role user fullname, client info and type-filtered list
     * queries; MacUtil.insertColon for the other list queries and new entries; the raw value as
     * bind_mac of a new role user.
     */
    private String mMac;
    /**
     * Spinner labels in a fixed order: index 0 black list, index 1 white list, then employee,
     * guest and vip, each only if the cloud has such a role. A role's index therefore shifts down
     * when an earlier role is absent.
     */
    private ArrayList<String> itemList = new ArrayList<>();
    /**
     * Index in itemList of the current choice. It is -1 until the load chain sets it, and initData
     * turns any out-of-range value into 1.
     */
    private int selectIndex = -1;
    /**
     * Cloud roles kept from loadNetData. change2Role uses them to turn the chosen role's name into
     * its id. It stays null when the cloud returns none.
     */
    private List<RoleCloudInfoOutput> roleList;
    /**
     * First role user the cloud returns for this client, set in queryUserRole.
     */
    private RoleUserCloudInfoOutput userRoleInfo;
    /**
     * Whether that user's first identity is one RoleHelper recognises. It is reset to false on
     * each queryUserRole result.
     */
    private boolean hasInRole;

    @Override
    protected boolean isEventBindHere() {
        return true;
    }

    @Override
    protected void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // If "client_mac" is absent, mMac is null and loadNetData then requests nothing.
        mMac = extras.getString("client_mac");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_device_client_setting;
    }

    @Override
    protected View getLoadingTargetView() {
        return getContentView();
    }

    @Override
    protected void findView(View childView) {
        // These two rows are found by id rather than bound, and their visibility is switched in
        // initData and in the spinner listener.
        rl_user_name = childView.findViewById(R.id.rl_user_name);
        rl_user_psw = childView.findViewById(R.id.rl_user_psw);
    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.manga_user), 1);
        // saveOnClick is already assigned at this point because field initializers run when the
        // activity object is constructed, before its lifecycle reaches init.
        ToolBarUtil.setToolBarRightTitle(toolbar, getString(R.string.save), saveOnClick);
    }

    /**
     * Left empty because the spinner listener is attached in initData, once itemList has been
     * filled from the cloud.
     */
    @Override
    protected void setListener() {

    }

    // index 0 = black list, 1 = white list, otherwise a role
    private View.OnClickListener saveOnClick = new View.OnClickListener() {

        // Dispatch depends only on the position. With itemList as [black, white, employee, vip],
        // picking vip gives selectIndex 3 and goes to change2Role.
        @Override
        public void onClick(View v) {
            if (selectIndex == 0) {
                checkBlackList();
            } else if (selectIndex == 1) {
                checkWhiteList();
            } else {
                change2Role();
            }
        }
    };

    /**
     * Validates the form, resolves the chosen label to a cloud role id, then looks up a role user
     * already bound to this client. It edits that user if one exists, otherwise it creates one.
     * Both paths continue to saveQueryWhiteList.
     */
    private void change2Role() {
        final String name = etUserName.getText().toString();
        final String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showMsg(getString(R.string.user_name_can_not_empty), false);
            return;
        }
        // The password must have at least 6 characters, and the same figure (4 + 2) is passed into
        // the error text.
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            showMsg(getString(R.string.password_length_error, (4 + 2)), false);
            return;
        }
        // The spinner label is mapped back to a role name, then to an id from roleList. If either
        // lookup fails, the method returns with no message and no loading dialog.
        String showName = itemList.get(selectIndex);
        String roleName = RoleHelper.getRoleByShowName(getApplicationContext(), showName);
        if (TextUtils.isEmpty(roleName))
            return;
        int roleId = -1;
        if (ArrayUtils.isNotEmpty(roleList)) {
            for (RoleCloudInfoOutput roleInfo : roleList) {
                if (roleName.equals(roleInfo.name)) {
                    roleId = roleInfo.id;
                    break;
                }
            }
        }
        if (roleId == -1) {
            return;
        }
        // The loading dialog starts only after every local check has passed, so none of the early
        // returns above leaves a dialog open.
        showLoadingDialog(getString(R.string.req_loading));
        HashMap<String, String> params = new HashMap<>();
        // Role users are searched by fullname, the same lowercased MacUtil.replaceColon form that
        // create and edit write, so a second save finds the user the first one made.
        params.put("fullname", MacUtil.replaceColon(mMac).toLowerCase());
        Observable<RoleUserCloudListOutput> observable = RetrofitHelper.tokenCreate(RoleCloudService.class).queryCloudRoleUser(1, 100, params);
        final int finalRoleId = roleId;
        new HttpHelper().observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<RoleUserCloudListOutput>() {
                    @Override
                    public void onSucceed(RoleUserCloudListOutput bean) {
                        RoleUserCloudInfoOutput queryRoleInfo = null;
                        if (ArrayUtils.isNotEmpty(bean.lists)) {
                            // The loop does not stop at a match. If several entries are MAC-bound
                            // to this client, the last one in the list is the one edited.
                            for (RoleUserCloudInfoOutput roleInfo : bean.lists) {
                                if (roleInfo.is_mac_bind == 1 && MacUtil.equalsMac(mMac, roleInfo.bind_mac)) {
                                    queryRoleInfo = roleInfo;
                                }
                            }
                        }
                        // When no bound user exists, a new one is created. Otherwise the existing
                        // user keeps its id, binding and vslan, and only its name, password and
                        // role change.
                        if (queryRoleInfo == null) {
                            createUserRole(name, password, finalRoleId);
                        } else {
                            editUserRole(name, password, finalRoleId, queryRoleInfo);
                        }
                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        // Every failure in the save chain shows the server's message and hides the
                        // dialog, leaving the screen open so the user can save again.
                        showMsg(errorMsg, false);
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Builds the edit from the found user. id, bind_mac, is_mac_bind and vslan_id are copied
     * unchanged, while name, password and fullname come from the form and the MAC.
     */
    private void editUserRole(String name, String password, int finalRoleId, RoleUserCloudInfoOutput queryRoleInfo) {
        RoleUserEditInput input = new RoleUserEditInput();
        input.id = queryRoleInfo.id;
        input.name = name;
        input.fullname = MacUtil.replaceColon(mMac).toLowerCase();
        input.password = password;
        input.bind_mac = queryRoleInfo.bind_mac;
        input.is_mac_bind = queryRoleInfo.is_mac_bind;
        input.vslan_id = queryRoleInfo.vslan_id;
        // The identity list is rebuilt with only the chosen role, so any other roles the user held
        // are replaced by this one.
        input.indentity_ids = new ArrayList<>();
        input.indentity_ids.add(finalRoleId);
        Observable<String> observable = RetrofitHelper.tokenCreate(RoleCloudService.class).modifyCloudRoleUser(input.id, input);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>() {

            @Override
            protected void onSucceed(String response) {
                saveQueryWhiteList();
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                showMsg(errorMsg, false);
                hideLoadingDialog();
            }
        });
    }

    // After assigning a role, drop the client from the white list if it is on it
    private void saveQueryWhiteList() {
        // Queries up to 1000 entries by the colon form of the MAC, then rechecks each returned
        // entry with MacUtil.equalsMac.
        HashMap<String, String> params = new HashMap<>();
        params.put("mac", MacUtil.insertColon(mMac));
        Observable<BlackWhiteOutput> observable = RetrofitHelper.tokenCreate(NetCloudService.class).queryBlackWhiteList(1, 1000, params);
        new HttpHelper().observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<BlackWhiteOutput>() {

                    @Override
                    public void onSucceed(BlackWhiteOutput bean) {
                        if (bean.lists != null) {
                            BlackWhiteOutput.BlackWhite deleteWhite = null;
                            for (BlackWhiteOutput.BlackWhite item : bean.lists) {
                                // Only the first enabled, single-MAC entry matching this client
                                // counts. The loop breaks on it even when it is a black list entry
                                // (type 2); that entry is left in place and the save still reports
                                // success.
                                if (item.enable == 1 && item.mac_type == 1
                                        && MacUtil.equalsMac(mMac, item.mac)) {
                                    if (item.type == 1) {
                                        deleteWhite = item;
                                    }
                                    break;
                                }
                            }
                            // Both outcomes end in saveSuccess(false), which shows the
                            // kick-offline dialog instead of closing straight away.
                            if (deleteWhite == null) {
                                saveSuccess(false);
                            } else {
                                deleteWhite(deleteWhite);
                            }
                        } else {
                            saveSuccess(false);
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

    private void deleteWhite(BlackWhiteOutput.BlackWhite deleteWhite) {
        // Deletes the one entry by its id. Only a successful delete leads on to
        // saveSuccess(false).
        DeleteIdsInput input = new DeleteIdsInput();
        input.ids = new ArrayList<>();
        input.ids.add(deleteWhite.id);
        Observable<String> observable = RetrofitHelper.tokenCreate(NetCloudService.class).deleteCloudBlackwhite(input);
        new HttpHelper().observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<String>(getActivity(), getString(R.string.opening_portal)) {

                    @Override
                    public void onSucceed(String bean) {
                        saveSuccess(false);
                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        showMsg(errorMsg, false);
                        hideLoadingDialog();
                    }
                });
    }

    private void createUserRole(String name, String password, int finalRoleId) {
        // The new user is bound to this client: is_mac_bind is 1, bind_mac is the raw mMac,
        // vslan_id is 0, and the chosen role is its only identity. Its fullname is what
        // change2Role searches on, so later saves edit this user rather than add another.
        RoleUserAddInput tempItem = new RoleUserAddInput();
        tempItem.name = name;
        tempItem.password = password;
        tempItem.fullname = MacUtil.replaceColon(mMac).toLowerCase();
        tempItem.indentity_ids = new ArrayList<>();
        tempItem.is_mac_bind = 1;
        tempItem.bind_mac = mMac;
        tempItem.indentity_ids = new ArrayList<>();
        tempItem.indentity_ids.add(finalRoleId);
        tempItem.vslan_id = 0;
        Observable<String> observable = RetrofitHelper.tokenCreate(RoleCloudService.class).addCloudRoleUser(tempItem);
        new HttpHelper().observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<String>() {
                    @Override
                    public void onSucceed(String bean) {
                        saveQueryWhiteList();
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
     * The server is asked for this MAC with type 1. The result check looks only at type and
     * mac_type, so any returned single-MAC white entry counts as present and no new entry is
     * added. Either way the save ends in saveSuccess(true).
     */
    private void checkWhiteList() {
        showLoadingDialog(getString(R.string.req_saving));
        HashMap<String, String> whiteParams = new HashMap<>();
        whiteParams.put("mac", MacUtil.replaceColon(mMac).toLowerCase());
        whiteParams.put("type", "" + 1);
        Observable<BlackWhiteOutput> observable = RetrofitHelper.tokenCreate(NetCloudService.class).queryBlackWhiteList(1, 100, whiteParams);
        new HttpHelper().observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<BlackWhiteOutput>() {

                    @Override
                    public void onSucceed(BlackWhiteOutput bean) {
                        boolean isInWhiteList = false;
                        if (bean.lists != null) {
                            for (BlackWhiteOutput.BlackWhite item : bean.lists) {
                                if (item.type == 1 && item.mac_type == 1) {
                                    isInWhiteList = true;
                                }
                            }
                        }
                        if (isInWhiteList) {
                            saveSuccess(true);
                        } else {
                            add2WhiteBlackList(1);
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
     * Same steps as checkWhiteList with type 2: an existing single-MAC black entry means done,
     * otherwise one is added.
     */
    private void checkBlackList() {
        showLoadingDialog(getString(R.string.req_saving));
        HashMap<String, String> blackParams = new HashMap<>();
        blackParams.put("mac", MacUtil.replaceColon(mMac).toLowerCase());
        blackParams.put("type", "" + 2);
        Observable<BlackWhiteOutput> observable = RetrofitHelper.tokenCreate(NetCloudService.class).queryBlackWhiteList(1, 100, blackParams);
        new HttpHelper().observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<BlackWhiteOutput>() {

                    @Override
                    public void onSucceed(BlackWhiteOutput bean) {
                        boolean isInBlackList = false;
                        if (bean.lists != null) {
                            for (BlackWhiteOutput.BlackWhite item : bean.lists) {
                                if (item.type == 2 && item.mac_type == 1) {
                                    isInBlackList = true;
                                }
                            }
                        }
                        if (isInBlackList) {
                            saveSuccess(true);
                        } else {
                            add2WhiteBlackList(2);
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

    private void add2WhiteBlackList(int type) {
        BlackWhiteInput input = new BlackWhiteInput();
        // name holds the colon-free lowercase MAC, while mac holds the colon form, also
        // lowercased.
        input.name = MacUtil.replaceColon(mMac).toLowerCase();
        input.mac = MacUtil.insertColon(mMac).toLowerCase();
        input.mac_end = "";
        input.mac_type = 1;
        input.apply_to = 1;
        input.vslan_id = 0;
        input.ip_begin = "0.0.0.0";
        input.ip_end = "255.255.255.255";
        input.type = type;
        input.enable = 1;
        Observable<String> observable = RetrofitHelper.tokenCreate(NetCloudService.class).addBlackWhite(input);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>() {

            @Override
            protected void onSucceed(String response) {
                saveSuccess(true);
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
     * The black and white list paths pass true, and the screen simply closes. The role paths pass
     * false, and a dialog asks whether to kick the client offline; its negative button just
     * closes.
     */
    private void saveSuccess(boolean isSaveBlackWhite) {
        hideLoadingDialog();
        ToastUtil.showToast(getApplicationContext(), getString(R.string.save_success));
        if (isSaveBlackWhite) {
            finish();
        } else {
            String content = getString(R.string.user_role_change_hint);
            TextDialog.newInstance(content).onPositive(new DialogSingleButtonCallBack() {
                @Override
                public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                    kickUserOffline();
                }
            }).onNegative(new DialogSingleButtonCallBack() {
                @Override
                public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                    finish();
                }
            }).show(getSupportFragmentManager());
        }
    }

    /**
     * Called from the dialog's positive button. On success it posts the event, toasts and closes.
     * On failure it toasts and keeps the screen open, with the role already saved.
     */
    public void kickUserOffline() {
        showLoadingDialog(getString(R.string.user_delete_tip));
        DeviceClientDataHelper.quitClient(lifecycleSubject, mMac, new OnGetPutListener() {

            @Override
            public void onGetSuccess(Object bean) {
                // notify listeners that the client was removed
                EventUtil.post(315, null);
                hideLoadingDialog();
                ToastUtil.showToast(getApplicationContext(), getString(R.string.delete_user_success));
                finish();
            }

            @Override
            public void onGetFailed(String errorMsg) {
                hideLoadingDialog();
                ToastUtil.showToast(getApplicationContext(), getString(R.string.delete_user_falied));
            }
        });
    }

    /**
     * Start of the load chain: loadNetData, then queryUserRole, queryHasInWhiteBlack,
     * queryUserInfo and finally initData. Each step runs only from the previous step's success,
     * and any failure swaps in the error layout. With an empty mMac, nothing is requested and the
     * loading layout is not shown.
     */
    @Override
    public void loadNetData() {
        if (!TextUtils.isEmpty(mMac)) {
            replace2LoadLayout(getString(R.string.loading));
            HashMap<String, String> params = new HashMap<>();
            Observable<RoleCloudListOutput> observable = RetrofitHelper.tokenCreate(RoleCloudService.class).queryCloudRole(1, 100, params);
            new HttpHelper().observable(observable)
                    .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                    .subscriber(new ProgressSubscriber<RoleCloudListOutput>() {

                        @Override
                        public void onSucceed(RoleCloudListOutput bean) {
                            // Cleared first so that a reload does not duplicate labels. The two
                            // list labels always take positions 0 and 1.
                            itemList.clear();
                            itemList.add(getString(R.string.black_list));
                            itemList.add(getString(R.string.white_list));
                            if (bean != null && ArrayUtils.isNotEmpty(bean.lists)) {
                                roleList = bean.lists;
                                // Each role kind is added at most once, always in the order
                                // employee, guest, vip, whatever order the cloud returns. For
                                // example, cloud roles vip and employee give [black, white,
                                // employee, vip].
                                for (RoleCloudInfoOutput roleInfo : bean.lists) {
                                    if (RoleHelper.isEmployee(roleInfo.name)) {
                                        itemList.add(getString(R.string.employee));
                                        break;
                                    }
                                }
                                for (RoleCloudInfoOutput roleInfo : bean.lists) {
                                    if (RoleHelper.isGuest(roleInfo.name)) {
                                        itemList.add(getString(R.string.guest));
                                        break;
                                    }
                                }
                                for (RoleCloudInfoOutput roleInfo : bean.lists) {
                                    if (RoleHelper.isVip(roleInfo.name)) {
                                        itemList.add(getString(R.string.vip));
                                        break;
                                    }
                                }
                            }
                            queryUserRole();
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
     * Reads only the first returned user and its first identity. If RoleHelper recognises that
     * identity, its label's index in itemList becomes selectIndex. A label not in itemList gives
     * -1, which initData later turns into 1.
     */
    private void queryUserRole() {
        HashMap<String, String> params = new HashMap<>();
        params.put("fullname", MacUtil.replaceColon(mMac).toLowerCase());
        Observable<RoleUserCloudListOutput> observable = RetrofitHelper.tokenCreate(RoleCloudService.class).queryCloudRoleUser(1, 100, params);
        new HttpHelper().observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<RoleUserCloudListOutput>() {

                    @Override
                    public void onSucceed(RoleUserCloudListOutput bean) {
                        hasInRole = false;
                        if (ArrayUtils.isNotEmpty(bean.lists)) {
                            ArrayList<IndentityObj> indentity_objs = bean.lists.get(0).indentity_objs;
                            if (ArrayUtils.isNotEmpty(indentity_objs)) {
                                IndentityObj obj = indentity_objs.get(0);
                                userRoleInfo = bean.lists.get(0);
                                hasInRole = RoleHelper.hasInRole(obj.name);
                                if (hasInRole) {
                                    String roleItemName = RoleHelper.getRoleByName(getAppContext(), obj.name);
                                    selectIndex = itemList.indexOf(roleItemName);
                                }
                            }
                        }
                        // Called whether or not a role was found, so the later steps may still
                        // overwrite selectIndex.
                        queryHasInWhiteBlack();

                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        replace2ErrorLayout(errorMsg);
                    }
                });
    }

    /**
     * An enabled single-MAC list entry for this client overrides the role found earlier: type 1
     * gives index 1 and any other type gives 0. Only the first matching entry counts, and with no
     * match selectIndex stays as it was.
     */
    private void queryHasInWhiteBlack() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mac", MacUtil.insertColon(mMac));
        Observable<BlackWhiteOutput> observable = RetrofitHelper.tokenCreate(NetCloudService.class).queryBlackWhiteList(1, 1000, params);
        new HttpHelper().observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<BlackWhiteOutput>() {

                    @Override
                    public void onSucceed(BlackWhiteOutput bean) {
                        if (bean.lists != null) {
                            for (BlackWhiteOutput.BlackWhite item : bean.lists) {
                                if (item.enable == 1 && item.mac_type == 1
                                        && MacUtil.equalsMac(mMac, item.mac)) {
                                    if (item.type == 1) {
                                        selectIndex = 1;
                                    } else {
                                        selectIndex = 0;
                                    }
                                    break;
                                }
                            }
                        }
                        queryUserInfo();
                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        replace2ErrorLayout(errorMsg);
                    }
                });
    }

    /**
     * Last step of the chain, and it can override both earlier results. status 1 forces the white
     * list. Otherwise the client's current role name, mapped to its label, replaces selectIndex,
     * and -1 results if the label is not in itemList. initData and restoreLayout run only here, so
     * the form appears after all four requests succeed.
     */
    private void queryUserInfo() {
        Observable<ClientInfoOutput> observable = RetrofitHelper.tokenCreate(CommonCloudService.class).queryClientInfo(MacUtil.replaceColon(mMac).toLowerCase());
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<ClientInfoOutput>() {

            @Override
            protected void onSucceed(ClientInfoOutput response) {
                if (response != null) {
                    if (response.status == 1) {
                        selectIndex = 1;
                    } else {
                        if (response.role_obj != null && !TextUtils.isEmpty(response.role_obj.name)) {
                            String roleName = RoleHelper.getRoleByName(getAppContext(), response.role_obj.name);
                            if (!TextUtils.isEmpty(roleName)) {
                                selectIndex = itemList.indexOf(roleName);
                            }
                        }
                    }
                }
                initData();
                restoreLayout();
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                replace2ErrorLayout(errorMsg);
            }
        });
    }

    /**
     * Any out-of-range selectIndex falls back to 1, the white list. This covers -1 from an
     * unmatched label or from no result at all. The rows are hidden for indexes 0 and 1 and shown
     * for roles, using the same rule as the listener below.
     */
    private void initData() {
        if (selectIndex < 0 || selectIndex >= itemList.size()) {
            selectIndex = 1;
        }
        if (selectIndex == 0 || selectIndex == 1) {
            rl_user_name.setVisibility(View.GONE);
            rl_user_psw.setVisibility(View.GONE);
        } else {
            rl_user_name.setVisibility(View.VISIBLE);
            rl_user_psw.setVisibility(View.VISIBLE);
        }
        spinnerUserRole.attachDataSource(itemList);
        spinnerUserRole.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectIndex = position;
                if (selectIndex == 0 || selectIndex == 1) {
                    rl_user_name.setVisibility(View.GONE);
                    rl_user_psw.setVisibility(View.GONE);
                } else {
                    rl_user_name.setVisibility(View.VISIBLE);
                    rl_user_psw.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Row visibility was already set above for this index, so the rows match the initial
        // selection whether or not this call fires the listener.
        spinnerUserRole.setSelectedIndex(selectIndex);

    }
}
