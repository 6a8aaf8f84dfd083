/*
 * Runs a screen that adds a user to a role, edits an existing role user, or edits the
 * default-configuration user, with the mode taken from the extras read in getBundleExtras. init
 * prepares the form for each mode: add mode starts getNetData to find the role's cloud id,
 * default-config mode locks the fields and hides the button, and edit mode fills the fields from
 * the passed user. In default-config mode, loadNetData then fetches the user list and setRoleInfo
 * either fills the form or shows the empty view. The button goes through onClick, either to a
 * checked add request or to editRoleUser, which sends a modify request and closes the screen on
 * success.
 */
package cn.com.garrivik.app.module.role.control;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.model.api.bean.rolecloud.IndentityObj;
import cn.com.garrivik.app.model.api.bean.rolecloud.RoleCloudInfoOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RoleCloudListOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RoleUserAddInput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RoleUserCloudInfoOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RoleUserCloudListOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RoleUserEditInput;
import cn.com.garrivik.app.model.api.service.RoleCloudService;
import cn.com.garrivik.app.module.device.helper.OnGetPutListener;
import cn.com.garrivik.app.module.role.helper.RoleDataListHelper;
import cn.com.garrivik.app.module.role.model.RoleMainModel;
import cn.com.garrivik.app.module.role.model.RoleMainModel.RoleDefauleType;
import cn.yw.library.config.ActivityLifeCycleEvent;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.EditTextHelper;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ArrayUtils;
import cn.yw.library.utils.LogUtil;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.widget.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import rx.Observable;

public class RoleListAddActivity extends BaseAppActivity {
    public static final String TAG = "RoleListAddActivity";
    /**
     * Read from the is_edit extra; when true the screen edits editUser and skips both the role
     * lookup and the default-user query.
     */
    private boolean isEdit;
    @BindView(R.id.bt_add)
    Button bt_add;
    /**
     * Role passed in the role_item extra; its type picks the default-config flow or the add flow,
     * and its name is the key used to look up the role's cloud id.
     */
    private RoleMainModel mModel;
    private IndentityObj currentRole;
    @BindView(R.id.online_account_edtx)
    ClearEditText onlineAccountEdtx;
    @BindView(R.id.online_pw_edtx)
    ClearEditText onlinePwEdtx;
    private View rl_empty;
    private View ll_content;
    private TextView tv_empty;
    /**
     * Set by findDefaultUser to the first listed user with vslan_id 0 and no identities; it stays
     * null when none matches, so setRoleInfo shows the empty view and editRoleUser does nothing.
     */
    private RoleUserCloudInfoOutput defaultUser;
    /**
     * User passed in the edit_user extra; its stored name and password are the baseline
     * editRoleUser compares against, so an unchanged save is skipped.
     */
    private RoleUserCloudInfoOutput editUser;
    /**
     * Becomes true only after getNetData finds at least one role with the model's name; onClick
     * refuses an add while it is false because currentRole.id would be unset.
     */
    private boolean roleIdFound;


    @Override
    protected void getBundleExtras(Bundle extras) {
        // mModel is used without a null check in init, getLoadingTargetView and onClick, so the
        // role_item extra must be present.
        mModel = (RoleMainModel) extras.getSerializable("role_item");
        editUser = extras.getParcelable("edit_user");
        isEdit = extras.getBoolean("is_edit");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.role_activity_list_add;
    }

    @Override
    protected View getLoadingTargetView() {
        // Only the default-config flow calls replace2LoadLayout and replace2ErrorLayout, so only
        // that flow supplies the content view as the loading target; the other modes return null.
        return mModel.type == RoleDefauleType.DefaultConfig ? getContentView() : null;
    }

    @Override
    protected void findView(View view) {
        rl_empty = view.findViewById(R.id.rl_empty);
        ll_content = view.findViewById(R.id.ll_content);
        tv_empty = view.findViewById(R.id.tv_empty);
    }

    @Override
    public void init() {
        EditTextHelper.setEditTextPswFilter(getApplicationContext(),onlineAccountEdtx);
        EditTextHelper.setEditTextPswFilter(getApplicationContext(),onlinePwEdtx);
        ToolBarUtil.setToolBarAttrs(this, toolbar, mModel.title, 1);
        // Holds the role name and, once getNetData succeeds, its cloud id; until then id stays
        // unset and an add is refused.
        currentRole = new IndentityObj();//保存当前角色名和云端的id
        currentRole.name = mModel.name;
        // In add mode only the role id is fetched here; in default-config mode the form is
        // view-only and is filled once the user list arrives through loadNetData.
        if (!isEdit) {
            if (mModel.type != RoleDefauleType.DefaultConfig) {
                getNetData();
            }else {
                onlineAccountEdtx.setEnabled(false);
                onlineAccountEdtx.setClearIconVisible(false);
                onlinePwEdtx.setEnabled(false);
                onlinePwEdtx.setClearIconVisible(false);
                bt_add.setVisibility(View.GONE);
            }
        } else {
            // Without an editUser the content and empty views keep the visibility set in the
            // layout.
            if (editUser != null) {
                ll_content.setVisibility(View.VISIBLE);
                rl_empty.setVisibility(View.GONE);
                //初始化数据
                onlineAccountEdtx.setText(editUser.name);
                onlinePwEdtx.setText(editUser.password);
            }
        }
    }

    @Override
    public void loadNetData() {
        // Same condition as the default-config branch in init, so only a non-edit default-config
        // screen queries the user list.
        if (!isEdit && mModel.type == RoleDefauleType.DefaultConfig)
            findDefaultUser();
    }

    /**
     * 查询默认配置用户
     */
    private void findDefaultUser() {
        replace2LoadLayout(getString(R.string.loading_data));
        // An empty option map is sent, so the returned list is scanned on the device to find the
        // default user.
        Observable<RoleUserCloudListOutput> observable = RetrofitHelper.tokenCreate(RoleCloudService.class).queryCloudRoleUser(1, 1000, new HashMap<>());
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<RoleUserCloudListOutput>() {

            @Override
            protected void onSucceed(RoleUserCloudListOutput response) {
                if (response != null && ArrayUtils.isNotEmpty(response.lists)) {
                    for (RoleUserCloudInfoOutput list : response.lists) {
                        // The first match wins because of the break, e.g. for A (vslan 0, one
                        // identity), B (vslan 0, none) and C (vslan 0, none), B is chosen.
                        if (list.vslan_id == 0 && ArrayUtils.isEmpty(list.indentity_objs)) {
                            defaultUser = list;
                            break;
                        }
                    }
                }
                // Also called when nothing matched, so a null defaultUser switches the screen to
                // the empty view with the no-default-config message.
                setRoleInfo(defaultUser);
                restoreLayout();
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                // On failure the content is replaced by the error layout with the server message.
                replace2ErrorLayout(errorMsg);
            }
        });
    }

    private void setRoleInfo(RoleUserCloudInfoOutput userRole) {
        if (userRole == null) {
            rl_empty.setVisibility(View.VISIBLE);
            tv_empty.setText(getString(R.string.role_no_default_config));
            ll_content.setVisibility(View.GONE);
            return;
        }
        ll_content.setVisibility(View.VISIBLE);
        rl_empty.setVisibility(View.GONE);
        onlineAccountEdtx.setText(userRole.name);
        onlinePwEdtx.setText(userRole.password);
    }

    /**
     * @desribe获取网络数据
     */
    private void getNetData() {
        HashMap<String, String> options = new HashMap<>();
        // Filters by the role name and takes the first returned role, so when names are duplicated
        // the server's order decides which id is used.
        options.put("name", mModel.name);
        RoleDataListHelper.getRolelist(lifecycleSubject, 1, 1000, options, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object successBean) {
                RoleCloudListOutput tempList = (RoleCloudListOutput) successBean;
                if (tempList != null && tempList.lists != null && tempList.lists.size() > 0) {
                    RoleCloudInfoOutput roleInfo = tempList.lists.get(0);
                    currentRole.id = roleInfo.id;
                    roleIdFound = true;
                }
            }

            @Override
            public void onGetFailed(String errorMsg) {
                // roleIdFound stays false here, so a later add is rejected with the same message.
                LogUtil.d(TAG + errorMsg);
                showMsg(getString(R.string.can_not_find_role), false);
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @OnClick(R.id.bt_add)
    public void onClick() {
        // Edit mode and default-config mode both save through editRoleUser; only the remaining add
        // mode creates a new user.
        if (isEdit) {
            editRoleUser(editUser);
        } else if (mModel.type == RoleDefauleType.DefaultConfig){
            editRoleUser(defaultUser);
        } else {
            String nameStr = null;
            // Both fields are trimmed before the checks, e.g. "  abc12 " becomes "abc12", which
            // has 5 characters and fails the 6-character minimum.
            if (onlineAccountEdtx.getText() != null) {
                nameStr = onlineAccountEdtx.getText().toString().trim();
            }
            if (TextUtils.isEmpty(nameStr)) {
                showMsg(getString(R.string.add_failed), false);
                return;
            }
            String pwStr = null;
            if (onlinePwEdtx.getText() != null) {
                pwStr = onlinePwEdtx.getText().toString().trim();
            }
            if (TextUtils.isEmpty(pwStr)) {
                showMsg(getString(R.string.add_failed), false);
                return;
            }
            if (pwStr.length() < 6) {
                showMsg(getString(R.string.password_length_error, 6), false);
                return;
            }
            // Checked after the field checks, so input errors are reported first; a click made
            // before getNetData has answered also ends here.
            if (!roleIdFound) {
                showMsg(getString(R.string.can_not_find_role), false);
                return;
            }
            RoleUserAddInput tempItem = new RoleUserAddInput();
            tempItem.name = nameStr;
            tempItem.password = pwStr;
            // The new user is bound to one identity, the current role's id, with vslan_id 0.
            tempItem.indentity_ids = new ArrayList<>();
            tempItem.indentity_ids.add(currentRole.id);
            tempItem.vslan_id = 0;
            showLoadingDialog(getString(R.string.req_saving));

            RoleDataListHelper.addRoleUserItem(lifecycleSubject, tempItem, this, new OnGetPutListener() {
                @Override
                public void onGetSuccess(Object successBean) {
                    hideLoadingDialog();
                    // ask the role list to reload
                    EventUtil.post(250, null);
                    showMsg(getString(R.string.add_success), true);
                    // The toast keeps the success message visible after finish() closes the
                    // screen.
                    ToastUtil.showToast(getAppContext(), getString(R.string.add_success));
                    finish();
                }

                @Override
                public void onGetFailed(String errorMsg) {
                    hideLoadingDialog();
                    showMsg(getString(R.string.add_failed) + ":" + errorMsg, false);
                }
            });
        }
    }

    private void editRoleUser(RoleUserCloudInfoOutput roleUser) {
        // A null user, such as a default config with no match, makes the save a silent no-op.
        if (roleUser == null)
            return;
        String name = onlineAccountEdtx.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showMsg(getString(R.string.user_name_can_not_empty), false);
            return;
        }
        String password = onlinePwEdtx.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showMsg(getString(R.string.user_psw_can_not_empty), false);
            return;
        }
        //判断是否编辑过
        if (name.equals(roleUser.name) && password.equals(roleUser.password)) {
            return;
        }
        //云端修改角色＋用户
        RoleUserEditInput input = new RoleUserEditInput();
        input.id = roleUser.id;
        input.name = name;
        // Fields not shown on the form are copied over unchanged from the existing user.
        input.fullname = roleUser.fullname;
        input.password = password;
        input.bind_mac = roleUser.bind_mac;
        // Identity ids are rebuilt from the user's identity objects; when there are none,
        // indentity_ids is left unset.
        if (ArrayUtils.isNotEmpty(roleUser.indentity_objs)) {
            input.indentity_ids = new ArrayList<>();
            for (IndentityObj indentity_obj : roleUser.indentity_objs) {
                input.indentity_ids.add(indentity_obj.id);
            }
        }
        // The user id is passed both as a separate argument and inside the request body.
        Observable<String> deviceObservable = RetrofitHelper.tokenCreate(RoleCloudService.class).modifyCloudRoleUser(input.id, input);
        new HttpHelper()//创建类，调用方法
                .observable(deviceObservable)//设置被监听者
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)//设置订阅者绑定生命周期
                .subscriber(new ProgressSubscriber<String>(getActivity(), getString(R.string.dialog_title_saving)) {
                    @Override
                    public void onSucceed(String response) {
                        ToastUtil.showToast(getAppContext(), getString(R.string.dialog_title_save_success));
                        finish();
                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        // On failure the screen stays open and shows the server message.
                        showMsg(errorMsg, false);
                    }
                });
    }


}
