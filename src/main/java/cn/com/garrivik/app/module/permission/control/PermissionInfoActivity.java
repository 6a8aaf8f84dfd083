/*
 * Shows one access-control right, chosen by the permiss_id extra, with a bandwidth switch and a
 * remote-access switch, and saves changes through the toolbar's save button. Loading starts in
 * getNetAccessData, which fetches the right and sets the remote-access switch from the right's
 * first access rule. It then starts a chain that fetches the allow-all rule and then the SSH drop
 * rule, rewriting the drop rule on the server when it does not match, and finally shows the
 * bandwidth. Saving sends the bandwidth and a list of rule ids built from the two switches and
 * those two stored rules. A successful save posts event 251, which this activity handles by
 * loading again.
 */
package cn.com.garrivik.app.module.permission.control;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.model.api.bean.rolecloud.ControlRightInfoOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.ControlRightListOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RightInfoInput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RightsRuleOutput;
import cn.com.garrivik.app.module.device.helper.OnGetPutListener;
import cn.com.garrivik.app.module.permission.helper.PermissionDataListHelper;
import cn.com.garrivik.app.module.role.helper.RoleDataListHelper;
import cn.com.garrivik.app.module.role.helper.RoleHelper;
import cn.yw.library.event.EventBean;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.utils.LogUtil;
import cn.yw.library.utils.StringUtils;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.widget.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 权限信息
 */

public class PermissionInfoActivity extends BaseAppActivity {


    public static final String TAG = PermissionInfoActivity.class.getSimpleName();

    @BindView(R.id.permiss_speed_switch)
    SwitchButton permissSpeedSwitch;
    @BindView(R.id.permiss_up_down_lay)
    RelativeLayout permissUpDownLay;
    @BindView(R.id.permiss_far_switch)
    SwitchButton permissFarSwitch;


    /**
     * The loaded right; null until getNetAccessData succeeds. It supplies the bandwidth values
     * that are shown, saved and passed to the edit screen.
     */
    ControlRightInfoOutput mRight;
    @BindView(R.id.permiss_up_info)
    TextView permissUpInfo;
    @BindView(R.id.permiss_down_info)
    TextView permissDownInfo;
    private String permissTitle;
    private int permissId;

    /**
     * Both rules are filled in by the getAllowAllRule then getDropSSHRule chain. Saving always
     * needs allowAllRule, and needs dropSSHRule only when the remote-access switch is off.
     */
    private RightsRuleOutput.RightsRule allowAllRule;
    private RightsRuleOutput.RightsRule dropSSHRule;

    @Override
    protected boolean isEventBindHere() {
        return true;
    }


    @Override
    protected void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        switch (event.eventCode) {
            // access control right updated
            case 251:
                // A successful save here posts this same code, so the update reloads this screen's
                // data.
                getNetAccessData();
                break;
        }
    }


    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getInt returns 0 when the key is absent, so a missing id requests id 0.
        permissId = extras.getInt("permiss_id");
        permissTitle = extras.getString("permiss_title");

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_permission_info;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {
    }

    @Override
    protected void init() {
        LogUtil.d("init");
        ToolBarUtil.setToolBarAttrs(this, toolbar, permissTitle, 1);
        ToolBarUtil.setToolBarRightTitle(toolbar, getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateAccessRule();
            }
        });
        getNetAccessData();

    }


    private void getNetAccessData() {
        showLoadingDialog(getString(R.string.loading));
        HashMap<String, String> options = new HashMap<>();
        // The right is filtered by id, and only the first result is used below.
        options.put("id", String.valueOf(permissId));
        PermissionDataListHelper.getControlRightList(lifecycleSubject, options, 1, 1000, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object successBean) {

                ControlRightListOutput temp = (ControlRightListOutput) successBean;
                // A missing or empty result stops loading here, leaving mRight and both rules
                // unchanged.
                if (temp == null || temp.lists == null || temp.lists.size() <= 0) {
                    showMsg(getString(R.string.get_rights_failed), false);
                    hideLoadingDialog();
                    return;
                }
                mRight = temp.lists.get(0);
                // With a null name, getRightsRule filters only by the id of the right's first
                // access rule.
                if (mRight.accessrule_objs != null && mRight.accessrule_objs.size() > 0)
                    getRightsRule(null, mRight.accessrule_objs.get(0).id, new GetRightsRuleCallback() {
                        @Override
                        public void success(RightsRuleOutput.RightsRule rightsRule) {
                            // The switch is turned off when that rule is TCP to port 22 and on for
                            // any other rule. This callback runs independently of the chain
                            // started below, and its failure only shows a message.
                            if (rightsRule.protocol.equalsIgnoreCase("tcp") && rightsRule.dst_port.equalsIgnoreCase("22")) {
                                permissFarSwitch.setChecked(false);
                            } else {
                                permissFarSwitch.setChecked(true);
                            }
                        }

                        @Override
                        public void failed(String errorMessage) {
                            showMsg(errorMessage, false);
                        }
                    });
                else {
                    // Without access rules the load ends before the named rules and the bandwidth
                    // are loaded.
                    showMsg(getString(R.string.get_rights_rule_failed), false);
                    hideLoadingDialog();
                    return;
                }
                // getAllowAllRule starts without waiting for the first rule's result; the loading
                // dialog is hidden at the end of that chain.
                getAllowAllRule();
                setAdapter();

            }

            @Override
            public void onGetFailed(String errorMsg) {
                showMsg(getString(R.string.get_rights_failed), false);
                hideLoadingDialog();
            }
        });
    }

    @Override
    public void loadNetData() {
    }


    /**
     * Bandwidth is shown as the number followed by Kbps, so 512 becomes 512Kbps.
     */
    private static final String KBPS = "Kbps";
    private static final String ZERO_KBPS = "0" + KBPS;

    private void setAdapter() {
        // When both values are zero, the switch goes off, the layout is made unclickable and both
        // labels read 0Kbps. Any nonzero value turns the switch on; for example, up 512 and down 0
        // show 512Kbps and 0Kbps.
        if (mRight.client_up_bandwidth == 0 && mRight.client_down_bandwidth == 0) {
            permissSpeedSwitch.setChecked(false);
            permissUpDownLay.setClickable(false);
            permissUpInfo.setText(ZERO_KBPS);
            permissDownInfo.setText(ZERO_KBPS);
        } else {
            permissSpeedSwitch.setChecked(true);
            permissUpDownLay.setClickable(true);
            permissUpInfo.setText(mRight.client_up_bandwidth + KBPS);
            permissDownInfo.setText(mRight.client_down_bandwidth + KBPS);
        }

    }


    @Override
    protected void setListener() {
        permissSpeedSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Toggling only changes what is shown. mRight keeps its values, so turning the
                // switch back on restores them, and updateAccessRule reads the switch state to
                // decide what to send.
                if (isChecked) {
                    permissUpDownLay.setClickable(true);
                    permissUpInfo.setText(mRight.client_up_bandwidth + KBPS);
                    permissDownInfo.setText(mRight.client_down_bandwidth + KBPS);
                } else {
                    permissUpDownLay.setClickable(false);
                    permissUpInfo.setText(ZERO_KBPS);
                    permissDownInfo.setText(ZERO_KBPS);
                }
            }
        });
        permissFarSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // This listener changes no state; it only shows a message when the rule it checks
                // for the new position has not been loaded.
                if (isChecked) {
                    if (dropSSHRule == null) {
                        showMsg(getString(R.string.get_rights_rule_failed), false);
                    }
                } else {
                    if (allowAllRule == null) {
                        showMsg(getString(R.string.get_rights_rule_failed), false);
                    }
                }
            }
        });
    }


    private void getAllowAllRule() {
        // An id of -1 makes getRightsRule filter by name only.
        getRightsRule(RoleHelper.rightsRuleName(0), -1, new GetRightsRuleCallback() {
            @Override
            public void success(RightsRuleOutput.RightsRule rightsRule) {
                allowAllRule = rightsRule;
                // The drop rule is requested only after the allow-all rule arrives. A failure at
                // either step shows the message and hides the dialog, which ends the chain.
                getDropSSHRule();
            }

            @Override
            public void failed(String errorMessage) {
                showMsg(errorMessage, false);
                hideLoadingDialog();
            }
        });
    }

    private void getDropSSHRule() {
        getRightsRule(RoleHelper.rightsRuleName(1), -1, new GetRightsRuleCallback() {
            @Override
            public void success(RightsRuleOutput.RightsRule rightsRule) {
                // The stored rule is accepted as is only if it is TCP, has destination address
                // type 0, action drop and port 22; the text fields are compared ignoring case.
                if (rightsRule.protocol.equalsIgnoreCase("tcp") && rightsRule.dst_addr_type==0
                        && rightsRule.action.equalsIgnoreCase("drop")
                        && rightsRule.dst_port.equalsIgnoreCase("22")) {
                    dropSSHRule = rightsRule;
                    hideLoadingDialog();
                } else {
                    // rule on the server differs from the expected SSH drop rule, rewrite it
                    rightsRule.protocol = "tcp";
                    rightsRule.dst_addr_type = new Long(0);
                    rightsRule.dst_addr = "ANY";
                    rightsRule.dst_port = "22";
                    rightsRule.action = "drop";
                    // The rewritten rule is stored in dropSSHRule only when the update succeeds.
                    RoleDataListHelper.updateRightsRule(lifecycleSubject, rightsRule.id.intValue(), rightsRule, new OnGetPutListener() {
                        @Override
                        public void onGetSuccess(Object loginSuccessBean) {
                            dropSSHRule = rightsRule;
                            hideLoadingDialog();
                        }

                        @Override
                        public void onGetFailed(String errorMsg) {
                            // On failure dropSSHRule stays null and no message is shown, so a
                            // later save with the remote-access switch off is refused.
                            hideLoadingDialog();
                        }

                    });
                }


            }

            @Override
            public void failed(String errorMessage) {
                showMsg(errorMessage, false);
                hideLoadingDialog();
            }
        });
    }


    /**
     * Builds the filter from whichever arguments are given: id -1 leaves out the id, and a name
     * that StringUtils.isEmpty reports as empty leaves out the name. Only the first element of the
     * result is passed on. Both an empty list and a failed request report the same
     * get_rights_rule_failed message rather than the server's text.
     */
    public void getRightsRule(String name, int id, GetRightsRuleCallback callback) {
        HashMap<String, String> options = new HashMap<>();
        if (id != -1) {
            options.put("id", String.valueOf(id));
        }
        if (!StringUtils.isEmpty(name)) {
            options.put("name", name);
        }
        RoleDataListHelper.getRightsRulelist(lifecycleSubject, options, 1, 1000, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object successBean) {
                RightsRuleOutput tempList = (RightsRuleOutput) successBean;
                if (tempList.lists == null || tempList.lists.size() <= 0) {
                    callback.failed(getString(R.string.get_rights_rule_failed));
                } else {
                    callback.success(tempList.lists.get(0));
                }
            }

            @Override
            public void onGetFailed(String errorMsg) {
                callback.failed(getString(R.string.get_rights_rule_failed));
            }
        });
    }

    /**
     * Each getRightsRule call ends in exactly one of these two methods.
     */
    public interface GetRightsRuleCallback {
        void success(RightsRuleOutput.RightsRule rightsRule);

        void failed(String errorMessage);
    }


    @OnClick({R.id.permiss_up_down_lay, R.id.permiss_far_lay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The edit screen receives the whole right as a Serializable, plus the page title.
            case R.id.permiss_up_down_lay:
                Bundle bun = new Bundle();
                bun.putSerializable("permiss_right", mRight);
                bun.putString("title", permissTitle);
                readyGo(PermissionInfoEditActivity.class, bun);
                break;
            case R.id.permiss_far_lay:
                break;
        }
    }

    private void updateAccessRule() {
        if (mRight == null) {
            showMsg(getString(R.string.get_rights_failed), false);
            return;
        }
        // allowAllRule is needed in both switch states, but dropSSHRule only when the
        // remote-access switch is off, because only then is its id sent.
        if (allowAllRule == null || (!permissFarSwitch.isChecked() && dropSSHRule == null)) {
            showMsg(getString(R.string.get_rights_rule_failed), false);
            return;
        }
        showLoadingDialog(getString(R.string.updating));
        RightInfoInput input = new RightInfoInput();
        input.id = mRight.id;
        input.name = mRight.name;
        // Bandwidth comes from mRight when the speed switch is on and is sent as zero when it is
        // off.
        if (permissSpeedSwitch.isChecked()) {
            input.client_down_bandwidth = mRight.client_down_bandwidth;
            input.client_up_bandwidth = mRight.client_up_bandwidth;
        } else {
            input.client_down_bandwidth = 0L;
            input.client_up_bandwidth = 0L;
        }
        input.accessrule_ids = new ArrayList<>();

        // With remote access on, only the allow-all rule is sent. With it off, the drop rule goes
        // first and the allow-all rule second; for example, ids 7 and 3 give the list 7, 3.
        if (permissFarSwitch.isChecked()) {
            input.accessrule_ids.add(allowAllRule.id.toString());
        } else {
            input.accessrule_ids.add(dropSSHRule.id.toString());
            input.accessrule_ids.add(allowAllRule.id.toString());
        }

        PermissionDataListHelper.modifyControlRightList(lifecycleSubject, input, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object successBean) {
                hideLoadingDialog();
                // Event 251 triggers the reload in onEventMainThread.
                EventUtil.post(251, null);
                showMsg(getString(R.string.update_success), true);
                ToastUtil.showToast(getAppContext(), getString(R.string.update_success));
            }

            @Override
            public void onGetFailed(String errorMsg) {
                hideLoadingDialog();
                showMsg(getString(R.string.update_failed), false);
            }
        });

    }
}
