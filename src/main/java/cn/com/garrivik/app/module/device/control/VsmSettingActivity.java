/*
 * Lets the user pick one of three network setting modes by tapping a row, checks the fields that
 * mode needs, and hands the result to the rest of the app as an event before closing. A row tap
 * goes through onViewClicked to selectSettingType. That method stores the mode in settingType,
 * enables the finish button and highlights only that row's icon. The finish button goes through
 * handFinish, which reads settingType to decide which inputs to check and which bean fields to
 * fill. settingType is the only state the two paths share.
 */
package cn.com.garrivik.app.module.device.control;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.module.device.bean.VsmNetSettingBean;
import cn.com.garrivik.app.widget.ImageTextView;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.widget.ClearEditText;

public class VsmSettingActivity extends BaseAppActivity {

    @BindView(R.id.et_ppoe_name)
    ClearEditText etPpoeName;
    @BindView(R.id.et_ppoe_psw)
    ClearEditText etPpoePsw;
    @BindView(R.id.et_static_name)
    ClearEditText etStaticName;
    @BindView(R.id.et_static_psw)
    ClearEditText etStaticPsw;
    @BindView(R.id.bt_finish)
    Button btFinish;
    @BindView(R.id.ll_pppoe)
    LinearLayout llPppoe;
    @BindView(R.id.ll_dhcp)
    LinearLayout llDhcp;
    @BindView(R.id.ll_static)
    LinearLayout llStatic;
    @BindView(R.id.tv_img_ppoe)
    ImageTextView tvImgPpoe;
    @BindView(R.id.tv_img_dncp)
    ImageTextView tvImgDncp;
    @BindView(R.id.tv_img_static)
    ImageTextView tvImgStatic;
    /**
     * 设置方式 1=pppoe，2=dhcp，3=静态获取
     */
    private int settingType;

    @Override
    protected View getLoadingTargetView() {
        // No loading view is used; loadNetData is empty, so this screen fetches nothing.
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_vsm_setting;
    }

    @Override
    public void loadNetData() {

    }

    @Override
    protected void findView(View view) {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, "\u8bbe\u5907\u914d\u7f6e", 1);
    }

    @Override
    protected void setListener() {

    }

    /**
     * One handler for all four clickable views, dispatched by view id; the binding class routes
     * each of them here.
     */
    @OnClick({R.id.ll_pppoe, R.id.ll_dhcp, R.id.ll_static, R.id.bt_finish})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ll_pppoe:
                selectSettingType(1);
                break;
            case R.id.ll_dhcp:
                selectSettingType(2);
                break;
            case R.id.ll_static:
                selectSettingType(3);
                break;
            case R.id.bt_finish:
                handFinish();
                break;
        }
    }

    /**
     * Mode 1 needs a name and a password, and mode 3 needs the two static fields. Any other value
     * posts only the type. Fields are trimmed first, so an empty or whitespace-only field shows a
     * message and returns without posting or closing, leaving the user on the screen to correct
     * it.
     */
    private void handFinish() {
        if (settingType == 1) {
            String name = etPpoeName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                showMsg("\u7528\u6237\u540d\u4e0d\u80fd\u4e3a\u7a7a", false);
                return;
            }

            String psw = etPpoePsw.getText().toString().trim();
            if (TextUtils.isEmpty(psw)) {
                showMsg("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a", false);
                return;
            }

            VsmNetSettingBean vsmNetSettingBean = new VsmNetSettingBean();
            vsmNetSettingBean.type = settingType;
            vsmNetSettingBean.name = name;
            vsmNetSettingBean.psw = psw;
            // Posted under event code 200 before finish(); the bean is the only way the entered
            // values leave this screen.
            EventUtil.post(200, vsmNetSettingBean);
            finish();
        } else if (settingType == 3) {
            String name = etStaticName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                showMsg("ip\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a", false);
                return;
            }

            String psw = etStaticPsw.getText().toString().trim();
            if (TextUtils.isEmpty(psw)) {
                showMsg("DNS\u4e0d\u80fd\u4e3a\u7a7a", false);
                return;
            }
            VsmNetSettingBean vsmNetSettingBean = new VsmNetSettingBean();
            vsmNetSettingBean.type = settingType;
            // In static mode the name field's text is sent as ip and the password field's text as
            // dns.
            vsmNetSettingBean.ip = name;
            vsmNetSettingBean.dns = psw;
            EventUtil.post(200, vsmNetSettingBean);
            finish();
        } else {
            VsmNetSettingBean vsmNetSettingBean = new VsmNetSettingBean();
            vsmNetSettingBean.type = settingType;
            EventUtil.post(200, vsmNetSettingBean);
            finish();
        }

    }

    /**
     * Enables finish on the first choice and recolours the icons. All three are reset to the
     * unchecked colour first, then only the chosen one gets the checked colour. Switching from 1
     * to 3 therefore leaves only the static icon highlighted.
     */
    private void selectSettingType(int type) {
        settingType = type;
        boolean isEnabled = btFinish.isEnabled();
        if (!isEnabled) btFinish.setEnabled(true);
        int color_unchecked = getResources().getColor(R.color.vms_setting_unchecked);
        int color_checked = getResources().getColor(R.color.vms_setting_checked);
        tvImgDncp.setTextColor(color_unchecked);
        tvImgPpoe.setTextColor(color_unchecked);
        tvImgStatic.setTextColor(color_unchecked);
        if (type == 1) {
            tvImgPpoe.setTextColor(color_checked);
        } else if (type == 2) {
            tvImgDncp.setTextColor(color_checked);
        } else if (type == 3) {
            tvImgStatic.setTextColor(color_checked);
        }
    }
}
