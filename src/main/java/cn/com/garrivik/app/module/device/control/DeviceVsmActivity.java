/*
 * Shows one device's status screen, keyed by the MAC passed in vsm_mac. Each time the screen
 * resumes it fetches the device's ACS info through DeviceInfoHelper and keeps the result in
 * vsmInfo. The toolbar carries a title and a custom right view that getToolbarInput builds once.
 * The reboot button, wired to onRebootClicked by DeviceVsmActivity_ViewBinding, sends a reboot for
 * the same MAC and reports the outcome under a loading dialog.
 */
package cn.com.garrivik.app.module.device.control;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.model.api.bean.devicecloud.DeviceCloudInfoOutput;
import cn.com.garrivik.app.module.device.helper.DeviceInfoHelper;
import cn.com.garrivik.app.widget.ImageTextView;
import cn.yw.library.event.EventBean;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.utils.LogUtil;

/**
 * ACS 页面
 */

public class DeviceVsmActivity extends BaseAppActivity {
    public static final String TAG = "DeviceVsmActivity";

    /**
     * Created on first use by getToolbarInput and reused after that.
     */
    View toolbarInput;
    private boolean isOnline;
    private String mMac;
    private DeviceCloudInfoOutput vsmInfo;

    @Override
    protected boolean isEventBindHere() {
        return true;
    }

    @Override
    protected void onEventMainThread(EventBean event) {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // getBoolean gives false when the online extra is absent. Without vsm_mac, mMac stays null
        // and getNetData only logs.
        isOnline = extras.getBoolean("online");
        mMac = extras.getString("vsm_mac");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_device_vsm;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        LogUtil.d("init");
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.vsm_status), 1);
        ToolBarUtil.addCustomRightView(toolbar, getToolbarInput());
    }

    @Override
    public void onResume() {
        // Fetching in onResume refreshes the info each time the user comes back to this screen,
        // not just when it first opens.
        super.onResume();
        getNetData();
    }

    private void getNetData() {
        LogUtil.d("getNetData getNetData:" + mMac);

        // A null or empty MAC skips the request; TextUtils.isEmpty covers both cases.
        if(!TextUtils.isEmpty(mMac)){
            DeviceInfoHelper.getAcsInfo(lifecycleSubject, mMac, new DeviceInfoHelper.OnGetInfoListener(){
                @Override
                public void onGetSuccess(Object loginSuccessBean) {
                    // Each success overwrites vsmInfo with the latest reply. A failure leaves the
                    // earlier value in place and shows the message.
                    vsmInfo = (DeviceCloudInfoOutput)loginSuccessBean;
                }

                @Override
                public void onGetFailed(String errorMsg) {
                    showMsg(errorMsg, false);
                }
            });
        }
        else
        {
            LogUtil.d("getNetData Exception while:" + mMac);
        }
    }

    @Override
    public void loadNetData() {

    }

    @Override
    protected void setListener() {
    }

    /**
     * Inflates the toolbar view once with no parent, so repeated calls return the same instance.
     * Its click handler only logs.
     */
    private View getToolbarInput(){
        if(toolbarInput == null) {
            toolbarInput = getActivity().getLayoutInflater().inflate(R.layout.all_toolbar_view, null);
            toolbarInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.d("DeviceVsmActivity more");
                }
            });
            ImageTextView tv_operation = (ImageTextView) toolbarInput.findViewById(R.id.tv_operation);
            tv_operation.setText(R.string.toolbar_more);
        }
        return toolbarInput;
    }

    @OnClick(R.id.bt_reboot)
    public void onRebootClicked() {
        LogUtil.d("DeviceVsmActivity" + "reboot click");
        showLoadingDialog("Rebooting");

        // Both callbacks close the loading dialog before showing their message.
        DeviceInfoHelper.rebootAcs(lifecycleSubject, mMac, new DeviceInfoHelper.OnGetInfoListener() {
            @Override
            public void onGetSuccess(Object loginSuccessBean) {
                hideLoadingDialog();
                showMsg("Reboot Success", true);
            }

            @Override
            public void onGetFailed(String errorMsg) {
                hideLoadingDialog();
                showMsg(errorMsg, false);
            }
        });
    }
}
