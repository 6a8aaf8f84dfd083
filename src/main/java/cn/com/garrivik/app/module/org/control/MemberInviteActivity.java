/*
 * Collects an invitation for one account and sends it as an add-organization-administrator
 * request. The account is typed in or filled from a scan, while the role and the owning
 * organization are chosen on other screens. Those picks come back as events 308, 309 and 312, and
 * onEventMainThread stores them in fields. inviteMember reads those fields and decides whether the
 * account is a scanned user, an email address or a digit-only number, then posts one authorization
 * entry. Depending on the server's result, it confirms with a toast or shows a dialog with the
 * account and SMS text, and then it closes.
 */
package cn.com.garrivik.app.module.org.control;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.helper.permisstion.PermissionCallBack;
import cn.com.garrivik.app.helper.permisstion.PermissionCameraHelper;
import cn.com.garrivik.app.model.api.bean.user.AddAdminOutput;
import cn.com.garrivik.app.model.api.bean.user.AddOrgAdminInput;
import cn.com.garrivik.app.model.api.bean.user.OrgRoleOutput;
import cn.com.garrivik.app.model.api.service.UserService;
import cn.com.garrivik.app.model.bean.UserQrCodeEntity;
import cn.com.garrivik.app.module.device.control.DeviceAddActivity;
import cn.com.garrivik.app.module.org.bean.OrgBean;
import cn.com.garrivik.app.module.org.helper.OrgHelper;
import cn.yw.library.event.EventBean;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.FastClickUtils;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.utils.ValidUtils;
import cn.yw.library.widget.ClearEditText;
import cn.yw.library.widget.dialog.TextDialog;

import java.util.ArrayList;

import rx.Observable;

/**
 * 1.所属团队(归属那个上级团队，默认归属当前团队)
 * 2.邀请对象(手机号/邮箱地址/应用账号都是通过同一个接口来实现的)
 */
public class MemberInviteActivity extends BaseAppActivity implements View.OnClickListener {

    private ClearEditText et_org_name;
    private TextView tv_member_role;
    private ImageView iv_org_arrow;
    private RelativeLayout rl_permission;
    private ImageView iv_scan;
    private TextView tv_scan_title;
    private RelativeLayout rl_scan;
    private TextView tv_belong_org;
    private TextView tv_org_name_title;
    /**
     * Kept as a string from the extras. It is the path argument of the request and, when no
     * organization was picked, is parsed to a long for the authorization entry.
     */
    private String orgId;
    private String orgName;
    /**
     * selectRole, qrCodeEntity and selectOrg are set only by events and stay null until the user
     * picks on the role, scan or organization screen.
     */
    private OrgRoleOutput.ListsOutput selectRole;
    private UserQrCodeEntity qrCodeEntity;
    private OrgBean selectOrg;

    @Override
    protected boolean isEventBindHere() {
        return true;
    }

    /**
     * 事件订阅
     *
     * @param eventBean
     */
    @Override
    protected void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);

        if (eventBean.eventCode == 308) {
            // 308 carries the chosen role. inviteMember sends nothing until one has arrived.
            selectRole = (OrgRoleOutput.ListsOutput) eventBean.obj;
            if (tv_member_role != null) {
                tv_member_role.setText(OrgHelper.getOrgRoleName(getApplicationContext(), selectRole.name));
            }

        }
        else if (eventBean.eventCode == 309) {
            //填充账号名
            if (eventBean.obj instanceof UserQrCodeEntity) {
                // 309 carries a scanned user. The entity is kept so that inviteMember can send its
                // id rather than the name shown in the field.
                qrCodeEntity = (UserQrCodeEntity) eventBean.obj;
                et_org_name.setText(qrCodeEntity.name);
            }
        }
        else if (eventBean.eventCode == 312) {
            if (eventBean.obj != null && eventBean.obj instanceof OrgBean) {
                // 312 comes from the organization picker. The picked OrgBean replaces orgId as the
                // target of the authorization.
                selectOrg = (OrgBean) eventBean.obj;
                if (tv_belong_org != null)
                    tv_belong_org.setText(selectOrg.name);
            }
        }
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        orgId = bundle.getString("orgId");
        orgName = bundle.getString("orgName");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_member_invite;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View contentView) {
        tv_org_name_title = findViewById(R.id.tv_org_name_title);
        et_org_name = findViewById(R.id.et_org_name);
        tv_member_role = findViewById(R.id.tv_member_role);
        iv_org_arrow = findViewById(R.id.iv_org_arrow);
        rl_permission = findViewById(R.id.rl_permission);
        rl_permission.setOnClickListener(this);
        iv_scan = findViewById(R.id.iv_scan);
        tv_scan_title = findViewById(R.id.tv_scan_title);
        rl_scan = findViewById(R.id.rl_scan);
        rl_scan.setOnClickListener(this);
        View rl_belong_org = findViewById(R.id.rl_belong_org);
        rl_belong_org.setOnClickListener(this);
        tv_belong_org = findViewById(R.id.tv_belong_org);
    }


    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.invite_member_title), 1);
        ToolBarUtil.setToolBarRightTitle(toolbar, getString(R.string.invite), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps in quick succession are dropped so that one invitation is not sent twice.
                if (FastClickUtils.isDoubleClick(v))
                    return;
                inviteMember();
            }
        });
        // Until a 312 event arrives, the organization shown is the one passed in.
        tv_belong_org.setText(orgName);
    }

    /**
     * 邀请成员
     */
    private void inviteMember() {
        final String account = et_org_name.getText().toString().trim();
        // An empty account is ignored without a message, while a missing role is reported.
        if (TextUtils.isEmpty(account))
            return;

        if (selectRole == null) {
            showMsg(getString(R.string.select_user_permission), false);
            return;
        }

        if (TextUtils.isEmpty(orgId))
            return;

        AddOrgAdminInput adminInput = new AddOrgAdminInput();

        // The scanned user's id is used only while the field still holds that user's exact name.
        // Any edit falls back to parsing the text.
        if (qrCodeEntity != null && account.equals(qrCodeEntity.name)) {
            adminInput.administrator_id = qrCodeEntity.id;
        }
        else {
            // Email is checked before digits. An address goes to email, an all-digit entry such as
            // 12345 goes to phone, and anything else, such as a plain name, is rejected with a
            // message before any request.
            boolean isEmail = ValidUtils.isValidEmail(account);
            if (isEmail)
                adminInput.email = account;
            else {
                boolean isPing = ValidUtils.isNumbers(account);
                if (isPing)
                    adminInput.phone = account;
                else {
                    showMsg(getString(R.string.account_input_illegal), false);
                    return;
                }
            }
        }

        // The loading dialog opens only after every check has passed, so the early returns never
        // leave it open.
        showLoadingDialog(getString(R.string.dialog_requesting));

        adminInput.authorization = new ArrayList<>();
        //请求添加组织管理员
        AddOrgAdminInput.AuthorizationInput authorizationInput = new AddOrgAdminInput.AuthorizationInput();

        // Example: with orgId "5" and no pick, org_id is 5; after a pick in the tree, that
        // organization's id is used instead. Long.parseLong throws if orgId is not numeric text.
        if (selectOrg != null) {
            authorizationInput.org_id = selectOrg.id;
        }
        else
            authorizationInput.org_id = Long.parseLong(orgId);

        authorizationInput.role_id = selectRole.id;
        adminInput.authorization.add(authorizationInput);
        // The request is always addressed to orgId, the organization passed in, even when the
        // authorization names a picked sub-organization.
        Observable<AddAdminOutput> createObservable = RetrofitHelper.tokenCreate(UserService.class).addOrgAdmin(adminInput, orgId);
        sendHttpRequestAutoCancel(createObservable, new ProgressSubscriber<AddAdminOutput>() {
            @Override
            protected void onSucceed(AddAdminOutput addAdminOutput) {
                // A result of "notification" means the account was invited directly. Any other
                // result, including a null body, leads to the SMS dialog, and the screen closes
                // only when that dialog is dismissed.
                if (addAdminOutput != null && "notification".equals(addAdminOutput.result)) {
                    //邀请成功
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.invite_member_success));
                    finish();
                }
                else {
                    //发送短信
                    TextDialog.newInstance(account + getString(R.string.invite_member_phone_sms))
                            .onDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    finish();
                                }
                            }).show(getSupportFragmentManager());
                }
                hideLoadingDialog();
            }

            @Override
            protected void onFailed(int code, int statusCode, String message, Throwable throwable) {
                super.onFailed(code, statusCode, message, throwable);
                showMsg(message, false);
                // On failure the screen stays open with the message so the input can be corrected.
                hideLoadingDialog();
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void loadNetData() {

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_permission:
                //岗位权限
                readyGo(OrgRoleListActivity.class);
                break;
            case R.id.rl_scan:
                //扫描加入组织
                PermissionCameraHelper.requestPermission(getActivity(), true, new PermissionCallBack() {
                    @Override
                    public void granted() {
                        // Scanning reuses the device-add screen with enterType 100. A denied
                        // permission does nothing.
                        Bundle bundle = new Bundle();
                        bundle.putInt("enterType", 100);
                        readyGo(DeviceAddActivity.class, bundle);
                    }

                    @Override
                    public void denied() {

                    }
                });
                break;
            case R.id.rl_belong_org:
                //所属团队
                goBelongOrgPage();
                break;
        }
    }

    /**
     * 所属团队
     */
    private void goBelongOrgPage() {
        Bundle bundle = new Bundle();
        bundle.putString("orgId", orgId);
        // The picker answers with event 312, which sets selectOrg.
        readyGo(MemberBelongOrgActivity.class, bundle);
    }
}
