/*
 * Registers a cloud device from a name and a MAC or serial typed by the user. On tap of the add
 * button, both inputs are checked, the identifier is normalized and sent to the cloud to look up
 * its type, and the result drives a server registration that uses the current location. Failure
 * codes from registration pick the message shown in the hint bar, and one code opens a dialog
 * whose confirm button posts an appeal through the event bus and closes the screen. Location
 * updates run only between onResume and onPause.
 */
package cn.com.garrivik.app.module.device.control;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.helper.LocationHelper;
import cn.com.garrivik.app.model.api.bean.common.DeviceTypeOutput;
import cn.com.garrivik.app.model.api.service.DeviceCloudService;
import cn.com.garrivik.app.model.bean.DeviceAddBean;
import cn.com.garrivik.app.module.device.helper.DeviceDataHelper;
import cn.com.garrivik.app.module.device.helper.MsgHintHelper;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.widget.ClearEditText;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Observable;

public class DeviceAddInputActivity extends BaseAppActivity {

    public static final String TAG = "DeviceInputActivity";

    @BindView(R.id.input_tx_mac)
    ClearEditText inputTxMac;
    @BindView(R.id.input_tx_name)
    ClearEditText inputTxName;

    @BindView(R.id.ll_msg_hint)
    RelativeLayout llMsgHint;
    @BindView(R.id.bt_add)
    Button btAdd;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;

    /**
     * Written only by the radio group listener; register gets its own AP flag, derived from the
     * type the cloud returns.
     */
    private boolean isAp = true;
    /**
     * Holds the normalized identifier from the last add attempt; the registration failure path
     * reads it again to fill the dialog.
     */
    private String macStr;
    /**
     * Built anew on each showInputDialog call; its button listeners dismiss whichever instance
     * this field holds at click time.
     */
    private MaterialDialog inputDialog;
    TextView tvDialogCancel;
    TextView tvDialogConfirm;
    TextView txType;
    TextView txSn;
    TextView txMac;
    TextView txHint;
    EditText editName;
    /**
     * Created in init; register reads whatever location it holds when the request is built.
     */
    private LocationHelper locationHelper;
    private MsgHintHelper msgHintHelper;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.device_activity_input_mac;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {
    }

    @Override
    public void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.ap_regist_input), 1);
        setSwipeBackEnable(false);
        initView();
        // Needs llMsgHint already bound, since every validation and server error message below
        // goes through this helper.
        msgHintHelper = new MsgHintHelper(llMsgHint);
        locationHelper = new LocationHelper();
    }

    private void initView() {
        inputTxMac.setHint(getString(R.string.input_regist));
        inputTxName.setHint(getString(R.string.input_device_name));
        btAdd.setText(getString(R.string.regist));
    }

    @Override
    protected void setListener() {
        // btn1 selects AP and btn2 selects VSM; any other id leaves the flag unchanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.btn1://AP
                        isAp = true;
                        break;
                    case R.id.btn2://VSM
                        isAp = false;
                        break;

                }
            }
        });
    }

    @Override
    public void loadNetData() {

    }

    @OnClick(R.id.bt_add)
    public void onClick() {
        // The name is checked before the identifier, so an empty name is reported even when both
        // fields are empty; each failed check shows a hint and returns before any request.
        final String nameStr = inputTxName.getText().toString().trim();
        if (TextUtils.isEmpty(nameStr)) {
            msgHintHelper.showMsgHint(false, getString(R.string.input_device_name));
            return;
        }

        macStr = inputTxMac.getText().toString().trim();
        if (TextUtils.isEmpty(macStr)) {
            msgHintHelper.showMsgHint(false, "Mac或Sn不能为空");
            return;
        }

        //去掉分隔符，校验长度，转为小写
        if (macStr.contains(":")) {
            macStr = macStr.replace(":", "");
        }
        if (macStr.contains("-")) {
            macStr = macStr.replace("-", "");
        }
        // Lengths are counted after the separators are stripped: "AA:BB:CC:DD:EE:FF" becomes 12
        // characters and passes, a 16-character value also passes, and "AA-BB-CC" becomes 6 and is
        // rejected.
        if (macStr.length() != 12 && macStr.length() != 16) {
            msgHintHelper.showMsgHint(false, "Mac或Sn不合法");
            return;
        }
        // Lowercasing happens only after validation, so "AABBCCDDEEFF" is sent to queryDeviceType
        // as "aabbccddeeff".
        macStr = macStr.toLowerCase();

        // The loading dialog stays up through both requests; every exit path below, success or
        // failure, hides it.
        showLoadingDialog(getString(R.string.adding_device));
        Observable<DeviceTypeOutput> observable = RetrofitHelper.tokenCreate(DeviceCloudService.class).queryDeviceType(macStr);

        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<DeviceTypeOutput>() {
            @Override
            protected void onSucceed(DeviceTypeOutput response) {
                // Both type and mac must be present to continue, while sn and name may be empty
                // and are passed on as they are.
                if (TextUtils.isEmpty(response.type) || TextUtils.isEmpty(response.mac)) {
                    msgHintHelper.showMsgHint(false, getString(R.string.query_device_type_not_found_hint));
                    hideLoadingDialog();
                    return;
                }
                // Registration uses the mac returned by the cloud rather than the typed value, and
                // the AP flag comes from the returned type rather than from the radio selection.
                if (DeviceAddActivity.isAp(response.type)) {
                    register(true, nameStr, response.mac, response.type, response.sn, response.name);
                } else {
                    register(false, nameStr, response.mac, response.type, response.sn, response.name);
                }
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                hideLoadingDialog();
                msgHintHelper.showMsgHint(false, errorMsg);
            }
        });

    }

    /**
     * pnCode carries the name field of the type lookup and is only used to fill the type row of
     * the dialog.
     */
    private void register(final boolean isAp, final String nameStr, String colonMac, final String type, final String sn, final String pnCode) {
        //服务器注册
        DeviceDataHelper.serverRegister(isAp, lifecycleSubject, locationHelper.getLocation(), nameStr, colonMac, new DeviceDataHelper.OnGetListener() {
            @Override
            public void onGetSuccess(Object loginSuccessBean) {
                hideLoadingDialog();
                ToastUtil.showToast(getAppContext(), getString(R.string.add_success));
                // On success the screen closes right after the toast, so the toast uses the
                // application context.
                finish();
            }

            @Override
            public void onGetFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                // Only 120242 opens the dialog, and the hint bar still shows its message
                // underneath; any code other than those listed keeps the server's own errorMsg.
                if (retCode == 120242) {//设备已被别的账户注册
                    errorMsg = getString(R.string.add_device_other_register);
                    showInputDialog(isAp, nameStr, type, sn, macStr, pnCode);
                } else if (retCode == 120309 || retCode == 100018) {//设备识别码已注册 发现服务对象已被注册
                    errorMsg = getString(R.string.add_device_is_register);
                }
                msgHintHelper.showMsgHint(false, errorMsg);
                hideLoadingDialog();
            }
        });
    }

    /**
     * qrMac receives the normalized typed identifier (macStr), not the mac the cloud returned.
     */
    private void showInputDialog(final boolean isAp, final String nameStr, final String type, final String sn, final String qrMac, String pnCode) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.device_dialog_add, null);
        TextView nameName = (TextView) view.findViewById(R.id.name_name);
        nameName.setText(getString(R.string.detail_name));
        TextView nameType = (TextView) view.findViewById(R.id.name_type);
        nameType.setText(getString(R.string.type));
        ((TextView) view.findViewById(R.id.name_sn)).setText("SN");
        ((TextView) view.findViewById(R.id.name_mac)).setText("MAC");
        txType = (TextView) view.findViewById(R.id.info_type);
        txSn = (TextView) view.findViewById(R.id.info_sn);
        txMac = (TextView) view.findViewById(R.id.info_mac);
        txHint = (TextView) view.findViewById(R.id.name_hint);
        ImageView iv_device_type = (ImageView) view.findViewById(R.id.iv_device_type);
        editName = (EditText) view.findViewById(R.id.info_name);
        // The icon follows the AP flag derived from the queried type.
        if (isAp) {//为AP
            iv_device_type.setImageResource(R.mipmap.ic_device_ap);
        } else {
            iv_device_type.setImageResource(R.mipmap.ic_device_vsm);
        }
        txHint.setTextColor(Color.RED);
        txHint.setText(getString(R.string.add_device_other_register));
        // A null or empty pnCode leaves the type row blank instead of showing stale text.
        if (!TextUtils.isEmpty(pnCode)){
            txType.setText(pnCode);
        }else {
            txType.setText("");
        }
        txSn.setText(sn);
        txMac.setHint(qrMac);
        editName.setText(nameStr);
        // The name is prefilled from the input field and locked, so the appeal cannot change it.
        editName.setEnabled(false);
        tvDialogCancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        tvDialogConfirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
        tvDialogCancel.setText(getString(R.string.cancel));
        tvDialogConfirm.setText("申述");
        tvDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDialog.dismiss();
            }
        });
        tvDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送申述请求
                DeviceAddBean addBean = new DeviceAddBean();
                addBean.qrMac = qrMac;
                addBean.sn = sn;
                addBean.type = type;
                EventUtil.post(303, addBean);
                EventUtil.post(305, null);
                inputDialog.dismiss();
                finish();
            }
        });
        // customView(view, false) places the layout without wrapping it in a scroll view; line
        // spacing is set to zero.
        inputDialog = new MaterialDialog.Builder(getActivity()).customView(view, false).contentLineSpacing(0f).build();
        inputDialog.show();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Location requests start each time the screen returns to the foreground and stop in
        // onPause, so register sees the most recent fix taken while visible.
        locationHelper.startRequestLocation(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        locationHelper.stopRequestLocation();
    }
}
