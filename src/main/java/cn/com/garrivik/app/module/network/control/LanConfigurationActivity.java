/*
 * Screen that edits one LAN entry's name, forwarding type and VLAN id. The entry id and the title
 * arrive in the start bundle, and every resume refetches the entry by id and fills the form from
 * the first result. The toolbar's save action validates the form, writes the values into the
 * fetched wlanInfo object and sends it as a LanConfigInput through updateLan. On success it
 * refetches and opens NewNetworkWlanFinishActivity with the entry id. wlanInfo is the state all
 * these steps share, and it stays null until a fetch returns a non-empty list.
 */
package cn.com.garrivik.app.module.network.control;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.model.api.bean.netcloud.WlanListInfoOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.WlanListOutput;
import cn.com.garrivik.app.module.device.helper.OnGetPutListener;
import cn.com.garrivik.app.module.network.bean.LanConfigInput;
import cn.com.garrivik.app.module.network.helper.NetStringHelper;
import cn.com.garrivik.app.module.network.helper.NewNetworkHelper;
import cn.yw.library.event.EventBean;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.utils.LogUtil;
import cn.yw.library.utils.StringUtils;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.widget.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;

public class LanConfigurationActivity extends BaseAppActivity {
    public static final String TAG = LanConfigurationActivity.class.getSimpleName();

    @BindView(R.id.wlan_name_info)
    ClearEditText wlanNameInfo;
    @BindView(R.id.spinner_forwarding_type)
    Spinner spinnerForwardingType;
    @BindView(R.id.wlan_vlan_info)
    ClearEditText tvVlanId;

    private int wlanId;
    /**
     * Null until the first non-empty fetch; after that it is both the source of the form and the
     * object that save edits and sends.
     */
    private WlanListInfoOutput wlanInfo;
    private String wlanName;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getInt returns 0 when the key is absent, so a missing id still triggers a fetch,
        // for id 0.
        wlanId = extras.getInt("net_wlan_id");
        wlanName = extras.getString("net_wlan_name");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activiti_lan_configuration;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {

    }

    @Override
    protected boolean isEventBindHere() {
        return true;
    }

    @Override
    protected void onEventMainThread(EventBean bean) {

    }



    @Override
    public void onResume() {
        super.onResume();
        // Refetching on each resume refills the form, so text typed before leaving the screen is
        // replaced by the server's values when it comes back.
        getNetData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        LogUtil.d("init");
        ToolBarUtil.setToolBarAttrs(this, toolbar, this.wlanName, 1);
        ToolBarUtil.setToolBarRightTitle(this.toolbar, this.getString(R.string.title_save), new View.OnClickListener() {
            public void onClick(View v) {
                LanConfigurationActivity.this.configLan();
            }
        });
    }

    @Override
    public void loadNetData() {

    }

    @Override
    protected void setListener() {

    }

    private void getNetData() {
        // The list call is filtered by the single id, sent as a string under "ids"; only the first
        // entry of the reply is used.
        HashMap<String, String> options = new HashMap<String, String>();
        options.put("ids", wlanId + "");
        showLoadingDialog(getString(R.string.send_requesting));
        NewNetworkHelper.getWlanlist(lifecycleSubject, 1, 1000, options, new OnGetPutListener() {
            @Override
            public void onGetSuccess(Object result) {
                WlanListOutput temp = (WlanListOutput) result;
                // On an empty result the form stays blank and wlanInfo stays null, so pressing
                // save only shows a message.
                if (temp != null && temp.lists != null && temp.lists.size() > 0) {
                    wlanInfo = temp.lists.get(0);
                    setAdapter(wlanInfo);
                }
                hideLoadingDialog();
            }

            @Override
            public void onGetFailed(String errorMsg) {
                showMsg(errorMsg, false);
                hideLoadingDialog();
            }
        });
    }


    private void setAdapter(WlanListInfoOutput wlanListInfoOutput) {
        if(wlanListInfoOutput == null){
            ToastUtil.showToast(this,getString(R.string.load_wlan_info_failed));
            finish();
        }
        wlanNameInfo.setText(this.checkString(wlanListInfoOutput.name));
        // The listener does nothing, so the spinner choice is read only when saving.
        this.initForwardingType(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        }, wlanListInfoOutput.forwarding_type);
        // Shown as text and parsed back to an int on save, where non-numeric input is rejected.
        tvVlanId.setText(String.valueOf(wlanListInfoOutput.vlan_id));
    }

    /**
     * Builds the three forwarding choices in a fixed order. The spinner position is the only link
     * between label and value, so this order must agree with the mapping in indexWithValue, used
     * here to preselect, and in getValueWithIndex, used on save.
     */
    private void initForwardingType(AdapterView.OnItemSelectedListener listener, int defauleValue) {
        ArrayList options = new ArrayList();
        options.add(NetStringHelper.ForwardingType.getTypeDesc(this, NetStringHelper.ForwardingType.focus_forwarding));
        options.add(NetStringHelper.ForwardingType.getTypeDesc(this, NetStringHelper.ForwardingType.local_forwarding_NAT));
        options.add(NetStringHelper.ForwardingType.getTypeDesc(this, NetStringHelper.ForwardingType.local_forwarding_transparent));
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, options);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spinnerForwardingType.setAdapter(adapter);
        this.spinnerForwardingType.setOnItemSelectedListener(listener);
        this.spinnerForwardingType.setSelection(NetStringHelper.ForwardingType.indexWithValue(defauleValue));
    }

    /**
     * Checks run in this order: no loaded entry, then a VLAN text that is not an int, then an
     * empty name; each one shows a message and stops. For example, VLAN text "12a" fails at the
     * parse even when the name is blank.
     */
    private void configLan() {
        if (wlanInfo == null) {
            showMsg(getString(R.string.load_wlan_info_failed), false);
            return;
        }
        String name = wlanNameInfo.getText().toString();
        int forwardingType = NetStringHelper.ForwardingType.getValueWithIndex(this.spinnerForwardingType.getSelectedItemPosition());
        int id = wlanInfo.id;
        int vlanId = wlanInfo.vlan_id;
        try {
            vlanId = Integer.parseInt(tvVlanId.getText().toString());
        }catch (Exception e){
            showMsg(getString(R.string.vlan_id_error),false);
            return;
        }
        if (StringUtils.isEmpty(name)) {
            showMsg(this.getString(R.string.name_is_empty), false);
            return;
        }

        // The id and VLAN id go over as strings. On success the finish page opens; on failure
        // nothing is added to the message configLanWith already showed.
        configLanWith(String.valueOf(id), name, String.valueOf(vlanId), forwardingType, new NewNetworkWlanActivity.ConfigWlanCallBack() {
            @Override
            public void success() {
                gotoApWlanConfigPage();
            }

            @Override
            public void failed() {

            }
        });
    }

    private void configLanWith(String id, String name, String vlanId, int forwardingType, final NewNetworkWlanActivity.ConfigWlanCallBack callBack) {

        showLoadingDialog(this.getString(R.string.updating));
        // wlanInfo is changed before the request, so after a failed update it still holds the
        // edited values until the next fetch replaces it.
        wlanInfo.name = name;
        // Parsing again cannot fail here because configLan already passed this same value through
        // Integer.parseInt.
        wlanInfo.vlan_id = Integer.parseInt(vlanId);
        wlanInfo.forwarding_type = forwardingType;
        NewNetworkHelper.updateLan(lifecycleSubject, id, new LanConfigInput(wlanInfo), new OnGetPutListener() {
            public void onGetSuccess(Object result) {
                showMsg(getString(R.string.subnet_edit_success), true);
                // Starts a refetch so wlanInfo and the form are reloaded from the server; the
                // callback that follows does not wait for it.
                getNetData();
                hideLoadingDialog();
                if (callBack != null) {
                    callBack.success();
                }
            }

            public void onGetFailed(String errorMsg) {
                showMsg(errorMsg, false);
                LogUtil.d("onGetFailed:" + errorMsg);
                hideLoadingDialog();
                if (callBack != null) {
                    callBack.failed();
                }
            }
        });
    }


    private void gotoApWlanConfigPage(){
        Bundle bun = new Bundle();
        // The finish page receives only the entry id, under "net_wlan".
        bun.putInt("net_wlan", wlanInfo.id);
        readyGo(NewNetworkWlanFinishActivity.class, bun);
        hideLoadingDialog();
    }

    public interface ConfigWlanCallBack {
        void failed();

        void success();
    }
}
