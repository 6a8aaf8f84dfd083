/*
 * Edits the upload and download bandwidth of one cloud access permission and saves it through
 * PermissionDataListHelper. The permission arrives as a serialized extra, and its two bandwidth
 * values are shown in editable fields that four plus/minus buttons step by one. The toolbar's save
 * action rebuilds a RightInfoInput from the original permission plus the edited numbers and sends
 * it; on success an event is posted and the screen closes. All text-to-number work goes through
 * the stringToInt overloads, which fall back to 0 for text they cannot read.
 */
package cn.com.garrivik.app.module.permission.control;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.model.api.bean.rolecloud.AccessruleObj;
import cn.com.garrivik.app.model.api.bean.rolecloud.ControlRightInfoOutput;
import cn.com.garrivik.app.model.api.bean.rolecloud.RightInfoInput;
import cn.com.garrivik.app.module.device.helper.OnGetPutListener;
import cn.com.garrivik.app.module.permission.helper.PermissionDataListHelper;
import cn.yw.library.event.EventBean;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.utils.LogUtil;
import cn.yw.library.utils.StringUtils;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.widget.ClearEditText;

import java.util.ArrayList;

/**
 * 云服务访问权限修改界面
 */
public class PermissionInfoEditActivity extends BaseAppActivity {

    public static final String TAG = "PermissionInfoEditActivity";
    private String title;

    @BindView(R.id.permiss_down_et_info)
    ClearEditText permissDownEtInfo;
    @BindView(R.id.permiss_up_et_info)
    ClearEditText permissUpEtInfo;
    /**
     * Permission being edited, set from the extras before findView reads it; its id, name and
     * access rules are copied unchanged into the save request.
     */
    ControlRightInfoOutput mRight;

    @Override
    protected boolean isEventBindHere() {
        return true;
    }

    @Override
    protected void onEventMainThread(EventBean event) {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Both extras are expected: a missing permission leaves mRight null, and both findView and
        // the save action read fields from it.
        mRight = (ControlRightInfoOutput) extras.getSerializable("permiss_right");
        title = extras.getString("title");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_permission_info_edit;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {
        // Values are shown as plain text so that the stepping and save code can parse them back
        // with stringToInt.
        permissUpEtInfo.setText(mRight.client_up_bandwidth + "");
        permissDownEtInfo.setText(mRight.client_down_bandwidth + "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        LogUtil.d("init");
        ToolBarUtil.setToolBarAttrs(this, toolbar, title, 1);
        // The toolbar's save button is the only path to modifyPermissionRight.
        ToolBarUtil.setToolBarRightTitle(toolbar, getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionInfoEditActivity.this.modifyPermissionRight();
            }
        });
    }

    @Override
    public void loadNetData() {

    }

    @Override
    protected void setListener() {

    }

    /**
     * Buttons ending in 1 step the upload field and buttons ending in 2 step the download field.
     * Each reads the current text, steps it by one and writes the result back, so text that is not
     * a number becomes 0 instead of being stepped.
     */
    @OnClick({R.id.tv_add1, R.id.tv_delete1, R.id.tv_add2, R.id.tv_delete2})
    public void onViewClicked(View view) {
        String tempStr;
        switch (view.getId()) {
            case R.id.tv_add1:
                tempStr = permissUpEtInfo.getText().toString().trim();
                permissUpEtInfo.setText(stringToInt(true, tempStr) + "");
                break;
            case R.id.tv_delete1:
                tempStr = permissUpEtInfo.getText().toString().trim();
                permissUpEtInfo.setText(stringToInt(false, tempStr) + "");
                break;
            case R.id.tv_add2:
                tempStr = permissDownEtInfo.getText().toString().trim();
                permissDownEtInfo.setText(stringToInt(true, tempStr) + "");
                break;
            case R.id.tv_delete2:
                tempStr = permissDownEtInfo.getText().toString().trim();
                permissDownEtInfo.setText(stringToInt(false, tempStr) + "");
                break;
        }
    }

    /**
     * 修改规则数据
     */
    private void modifyPermissionRight() {
        // The loading dialog opened here is closed in both callbacks below.
        showLoadingDialog(getString(R.string.updating));
        RightInfoInput input = new RightInfoInput();
        String maxStr = permissUpEtInfo.getText().toString().trim();
        String minStr = permissDownEtInfo.getText().toString().trim();
        input.id = mRight.id;
        input.name = mRight.name;
        // isLast is true, so the typed values are only parsed, not stepped; unreadable text is
        // sent as 0.
        input.client_down_bandwidth = stringToInt(true, false, minStr);
        input.client_up_bandwidth = stringToInt(true, false, maxStr);
        input.accessrule_ids = new ArrayList<>();

        // Access rules are sent as string ids taken from the original permission, so this screen
        // never changes which rules are attached.
        for (AccessruleObj accessruleObj : mRight.accessrule_objs) {
            input.accessrule_ids.add(String.valueOf(accessruleObj.id));
        }

        PermissionDataListHelper.modifyControlRightList(lifecycleSubject, input, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object successBean) {
                PermissionInfoEditActivity.this.hideLoadingDialog();
                EventUtil.post(251, null);
                PermissionInfoEditActivity.this.showMsg(PermissionInfoEditActivity.this.getString(R.string.update_success), true);
                ToastUtil.showToast(PermissionInfoEditActivity.this.getAppContext(), PermissionInfoEditActivity.this.getString(R.string.update_success));
                PermissionInfoEditActivity.this.finish();
            }

            @Override
            public void onGetFailed(String errorMsg) {
                PermissionInfoEditActivity.this.hideLoadingDialog();
                // On failure the screen stays open with the edited values still in the fields.
                PermissionInfoEditActivity.this.showMsg(PermissionInfoEditActivity.this.getString(R.string.update_failed), false);
            }
        });

    }


    /**
     * Stepping form used by the plus/minus buttons: it always adds or subtracts one, with a floor
     * of 0, when the text parses.
     */
    private long stringToInt(boolean isAdd, String oldStr) {
        return stringToInt(false, isAdd, oldStr);
    }

    /**
     * @param oldStr
     * @param isAdd
     * @return 将String 转成int 根据是否isAdd来进行计算
     */
    private long stringToInt(boolean isLast, boolean isAdd, String oldStr) {
        // Parses oldStr to a long and, unless isLast is true, steps it: isAdd adds one, otherwise
        // one is subtracted and the result is clamped at 0. Example: "5" with isAdd gives 6, "0"
        // stepped down gives -1 and then 0, and "7" with isLast stays 7. Text rejected by
        // StringUtils.isNumber returns 0 with no step.
        long result = 0;
        if (StringUtils.isNumber(oldStr)) {
            try {
                result = Long.parseLong(oldStr);
                if (!isLast) {
                    if (isAdd) {
                        result++;
                    } else {
                        result--;
                        if (result < 0) {
                            result = 0;
                        }
                    }
                }
            } catch (Exception e) {
                // If parsing throws after the isNumber check, result is still 0, so the step gives
                // 1 when adding and 0 when subtracting; the Throwable branch does the same.
                if (!isLast) {
                    if (isAdd) {
                        result++;
                    } else {
                        result--;
                        if (result < 0) {
                            result = 0;
                        }
                    }
                }
            } catch (Throwable e) {
                if (!isLast) {
                    if (isAdd) {
                        result++;
                    } else {
                        result--;
                        if (result < 0) {
                            result = 0;
                        }
                    }
                }
            }
        }
        return result;
    }
}
