/*
 * Shows one access point's settings, looked up by its MAC, and lets the user switch its control
 * mode, open the wlan and radio editors, or delete it. Loading runs as a chain: getNetData fetches
 * the AP, loadWlanInfo fans out vslan and wlan detail queries, loadRadioInfo fans out radio
 * queries, and whichever stage ends the chain calls setApInfo and restoreLayout. Detail results
 * are attached in place to the AP's own wlan and radio objects, which setApInfo then hands to the
 * two list adapters. apInfo, wlanList, radioList and isAuto are the state the click handlers read,
 * and event 262 reruns the whole chain.
 */
package cn.com.garrivik.app.module.device.control;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.helper.DeviceTransHelper;
import cn.com.garrivik.app.helper.MultiRequestHelper;
import cn.com.garrivik.app.model.api.bean.apcloud.ApCloudInfoOutput;
import cn.com.garrivik.app.model.api.bean.apcloud.ApEditInput;
import cn.com.garrivik.app.model.api.bean.netcloud.RadioInfoOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.RadioListOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.VslanListInfoOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.VslanListOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.WlanInfoOutput;
import cn.com.garrivik.app.model.api.service.ApCloudService;
import cn.com.garrivik.app.model.api.service.NetCloudService;
import cn.com.garrivik.app.module.network.control.LanConfigurationActivity;
import cn.com.garrivik.app.module.network.control.NewNetworkWlanActivity;
import cn.com.garrivik.app.widget.ImageTextView;
import cn.yw.library.base.adapter.BaseSingleAdapter;
import cn.yw.library.base.recy.SwipeRecyclerView;
import cn.yw.library.event.EventBean;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ArrayUtils;
import cn.yw.library.utils.IPUtils;
import cn.yw.library.utils.LogUtil;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;
import cn.yw.library.widget.dialog.InputDialog;
import cn.yw.library.widget.dialog.TextDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 设备-AP设置
 */

public class DeviceApSettingActivity extends BaseAppActivity implements View.OnClickListener {
    private ImageTextView ap_control_icon;
    private TextView ap_control;
    private TextView ap_control_free;
    private TextView ap_org_title;
    private TextView ap_org_content;
    private ImageTextView vsm_nat_icon;
    private Button ap_set_delete;

    private SwipeRecyclerView recycler_wlan;
    private LinearLayout ll_select_wlan;
    private SwipeRecyclerView recycler_radio;
    private LinearLayout ll_select_radio;

    /**
     * When the AP's lists are non-empty these are the same list objects as apInfo.wlan_objs and
     * apInfo.radio_objs, so details attached during loading show in the adapters and travel with
     * apInfo to the edit screens.
     */
    private ArrayList<ApCloudInfoOutput.WlanObjsOutput> wlanList;   //网络列表数据
    private ArrayList<ApCloudInfoOutput.RadioOutput> radioList;     //电台列表数据
    private WlanAdapter wlanAdapter;
    private RadioAdapter radioAdapter;
    /**
     * Set by setApInfo to true only when vsm_ip and vsm_ip1 to vsm_ip3 are all empty;
     * modifyControlAp recolours the views but leaves this field as it was.
     */
    private boolean isAuto; //是否是自动控制模式
    /**
     * Last AP response; it stays null until the first query succeeds, and until then the click
     * handlers leave it out of the bundles they pass on.
     */
    private ApCloudInfoOutput apInfo;

    /**
     * Read from the "apMac" extra; it keys the AP query, the modify request and the delete
     * request. When it is null or empty, getNetData does nothing and no loading layout is shown.
     */
    private String mMac;    //ap的mac

    @Override
    protected boolean isEventBindHere() {
        return true;
    }

    @Override
    protected void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // The reload repeats the full chain, and setApInfo builds new adapters, so the lists are
        // rebuilt from fresh data rather than patched.
        if (event.eventCode == 262) {
            //返回该界面刷新网络列表
            loadNetData();
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        mMac = extras.getString("apMac");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_device_ap_setting;
    }

    @Override
    protected View getLoadingTargetView() {
        return getContentView();
    }

    @Override
    protected void findView(View view) {
        ap_control_icon = (ImageTextView) findViewById(R.id.ap_control_icon);
        ap_control = (TextView) findViewById(R.id.ap_control);
        ap_control.setOnClickListener(this);
        ap_control_free = (TextView) findViewById(R.id.ap_control_free);
        ap_control_free.setOnClickListener(this);
        ap_org_title = (TextView) findViewById(R.id.ap_org_title);
        ap_org_content = (TextView) findViewById(R.id.ap_org_content);
        vsm_nat_icon = (ImageTextView) findViewById(R.id.vsm_nat_icon);
        ap_set_delete = (Button) findViewById(R.id.ap_set_delete);
        ap_set_delete.setOnClickListener(this);

        recycler_wlan = (SwipeRecyclerView) findViewById(R.id.recycler_wlan);
        ll_select_wlan = (LinearLayout) findViewById(R.id.ll_select_wlan);
        recycler_radio = (SwipeRecyclerView) findViewById(R.id.recycler_radio);
        ll_select_radio = (LinearLayout) findViewById(R.id.ll_select_radio);
        ll_select_wlan.setOnClickListener(this);
        ll_select_radio.setOnClickListener(this);
    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.modify_ap), 1);
    }

    /**
     * First stage of the load chain. It shows the loading layout before requesting, and each
     * branch then ends in restoreLayout, the error layout, or a later stage that ends the same
     * way.
     */
    private void getNetData() {
        LogUtil.d("getNetData getNetData:" + mMac);
        if (!TextUtils.isEmpty(mMac)) {
            replace2LoadLayout(getString(R.string.loading_data));
            Observable<ApCloudInfoOutput> observable = RetrofitHelper.tokenCreate(ApCloudService.class)
                    .queryCloudApsInfo(mMac, 0, 2);
            sendHttpRequestAutoCancel(observable, new ProgressSubscriber<ApCloudInfoOutput>() {

                @Override
                protected void onSucceed(ApCloudInfoOutput response) {
                    // apInfo is stored before branching because loadWlanInfo's callback reads
                    // apInfo.radio_objs instead of this response. A null response skips both
                    // detail stages, and setApInfo then keeps any lists from an earlier load.
                    apInfo = response;
                    if (response != null && ArrayUtils.isNotEmpty(response.wlan_objs)) {
                        //根据wlanid查询wlan信息（内网/网企图标显示），根据vsLanTid查询所属网络信息（vslan信息用）
                        loadWlanInfo(response.wlan_objs);
                    } else {
                        // With no wlans the radio stage is never reached either, so radios listed
                        // here show empty channel and power values.
                        setApInfo(apInfo);
                        restoreLayout();
                    }
                }

                @Override
                protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                    super.onFailed(httpCode, retCode, errorMsg, e);
                    // The whole content is replaced by the error layout carrying the server's
                    // message.
                    replace2ErrorLayout(errorMsg);
                }
            });
        }
    }

    /**
     * 获取wlan详情数据
     *
     * @param wlan_objs
     */
    private void loadWlanInfo(final List<ApCloudInfoOutput.WlanObjsOutput> wlan_objs) {
        // Each wlan can add up to two requests: a vslan query when vslan_t_id is set and not "0",
        // and a wlan query when id is set. For example, wlans with vslan_t_id "5"/id "12" and
        // vslan_t_id "0"/id "13" give three requests. Because skipped cases shift positions,
        // results are matched back by id, not by index.
        ArrayList<Observable> reqList = new ArrayList<>();
        for (ApCloudInfoOutput.WlanObjsOutput wlan_obj : wlan_objs) {
            if (!TextUtils.isEmpty(wlan_obj.vslan_t_id) && !"0".equals(wlan_obj.vslan_t_id)) {
                Observable obs1 = RetrofitHelper.tokenCreate(NetCloudService.class)
                        .queryVsLanByAttrs(wlan_obj.vslan_t_id, null, null, null,
                                null, null, null);
                reqList.add(obs1);
            }
            if (!TextUtils.isEmpty(wlan_obj.id)) {
                Observable obs = RetrofitHelper.tokenCreate(NetCloudService.class)
                        .queryWLanById(wlan_obj.id);
                reqList.add(obs);
            }
        }
        // The helper runs the whole batch; its callback receives the results as plain Objects,
        // which are sorted by their type below.
        MultiRequestHelper multiRequestHelper = new MultiRequestHelper();
        multiRequestHelper.setObservables(reqList);
        multiRequestHelper.startRequest(lifecycleSubject, new MultiRequestHelper.MultiRequestCallBack() {
            @Override
            public void onSuccess(ArrayList<Object> objects, MultiRequestHelper helper) {
                if (ArrayUtils.isNotEmpty(objects)) {
                    for (Object object : objects) {
                        // Only the first entry of a vslan query result is used. It is attached to
                        // the first wlan whose vslan_t_id matches and that has no vsLanInfo yet,
                        // so wlans that share a vslan_t_id each get one result.
                        if (object != null && object instanceof VslanListOutput) {
                            VslanListOutput listOutput = (VslanListOutput) object;
                            if (ArrayUtils.isNotEmpty(listOutput.lists)) {
                                VslanListInfoOutput vslanListInfoOutput = listOutput.lists.get(0);
                                for (ApCloudInfoOutput.WlanObjsOutput wlan_obj : wlan_objs) {
                                    if (wlan_obj.vsLanInfo == null
                                            && TextUtils.equals(wlan_obj.vslan_t_id, vslanListInfoOutput.id)) {
                                        wlan_obj.vsLanInfo = vslanListInfoOutput;
                                        break;
                                    }
                                }
                            }
                        } else if (object != null && object instanceof WlanInfoOutput) {
                            WlanInfoOutput wlanInfoOutput = (WlanInfoOutput) object;
                            for (ApCloudInfoOutput.WlanObjsOutput wlan_obj : wlan_objs) {
                                // Each wlan detail goes to the first wlan with an equal id; a
                                // second wlan with the same id keeps a null wlanInfo and renders
                                // with the generic icon and an empty mode.
                                if (TextUtils.equals(wlan_obj.id, wlanInfoOutput.id)) {
                                    wlan_obj.wlanInfo = wlanInfoOutput;
                                    break;
                                }
                            }
                        }
                    }
                }
                //根据电台id请求电台详情
                if (ArrayUtils.isNotEmpty(apInfo.radio_objs)) {
                    loadRadioInfo(apInfo.radio_objs);
                } else {
                    setApInfo(apInfo);
                    restoreLayout();
                }
            }

            @Override
            public void onError(MultiRequestHelper helper) {
                // On error, setApInfo is never called, so no partial detail results are displayed.
                replace2ErrorLayout(helper.getErrorMsg());
            }
        });
    }

    /**
     * 获取电台详细信息
     *
     * @param radio_objs
     */
    private void loadRadioInfo(final List<ApCloudInfoOutput.RadioOutput> radio_objs) {
        // One request per radio with a non-empty id; radios without an id keep a null radioInfo
        // and show empty channel and power.
        ArrayList<Observable> reqList = new ArrayList<>();
        for (ApCloudInfoOutput.RadioOutput radio_obj : radio_objs) {
            if (!TextUtils.isEmpty(radio_obj.id)) {
                Observable obs1 = RetrofitHelper.tokenCreate(NetCloudService.class)
                        .queryRadioInfo(radio_obj.id, null);
                reqList.add(obs1);
            }
        }
        MultiRequestHelper multiRequestHelper = new MultiRequestHelper();
        multiRequestHelper.setObservables(reqList);
        multiRequestHelper.startRequest(lifecycleSubject, new MultiRequestHelper.MultiRequestCallBack() {
            @Override
            public void onSuccess(ArrayList<Object> objects, MultiRequestHelper helper) {
                if (ArrayUtils.isNotEmpty(objects)) {
                    for (Object object : objects) {
                        if (object != null && object instanceof RadioListOutput) {
                            RadioListOutput radioListOutput = (RadioListOutput) object;
                            if (ArrayUtils.isNotEmpty(radioListOutput.lists)) {
                                // Only the first radio in each result list is used. Like the
                                // wlan matching, this compares with TextUtils.equals, so a radio
                                // without an id does not throw here.
                                RadioInfoOutput radioInfoOutput = radioListOutput.lists.get(0);
                                for (ApCloudInfoOutput.RadioOutput radio_obj : radio_objs) {
                                    if (TextUtils.equals(radio_obj.id, radioInfoOutput.id)) {
                                        radio_obj.radioInfo = radioInfoOutput;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // This ends the load chain on the path where the AP has wlans and radios.
                setApInfo(apInfo);
                restoreLayout();
            }

            @Override
            public void onError(MultiRequestHelper helper) {
                replace2ErrorLayout(helper.getErrorMsg());
            }
        });
    }

    /**
     * Rebuilds both lists from an AP response and recolours the control options. A null apInfo
     * leaves wlanList, radioList, isAuto and the delete button as they were, then binds new
     * adapters to those same values.
     */
    private void setApInfo(ApCloudInfoOutput apInfo) {
        if (apInfo != null) {
            wlanList = apInfo.wlan_objs;
            radioList = apInfo.radio_objs;
            isAuto = TextUtils.isEmpty(apInfo.vsm_ip)
                    && TextUtils.isEmpty(apInfo.vsm_ip1)
                    && TextUtils.isEmpty(apInfo.vsm_ip2)
                    && TextUtils.isEmpty(apInfo.vsm_ip3);

            // Status 3 disables deletion; any other status value enables it.
            if (apInfo.status == 3)
                ap_set_delete.setEnabled(false);
            else
                ap_set_delete.setEnabled(true);

        }

        setControlFreeView(isAuto);

        //网络列表显示
        if (ArrayUtils.isEmpty(wlanList)) {
            // The fresh empty list gives the adapter and the onClick id loops a list to use;
            // apInfo's own field is left unchanged.
            wlanList = new ArrayList<>();
        }
        wlanAdapter = new WlanAdapter(wlanList);
        wlanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ApCloudInfoOutput.WlanObjsOutput wlanBean = wlanAdapter.getItem(position);
                if (wlanBean != null) {
                    // Both branches send the same two extras, and the id must parse as an int. A
                    // parse failure or a null wlanInfo throws inside the try, so the click only
                    // logs a stack trace and opens nothing.
                    try {
                        int wlanId = Integer.parseInt(wlanBean.id);
                        if (wlanBean.wlanInfo.type == 1) {
                            //内网-进入静态DHCP页面
                            Bundle bun = new Bundle();
                            bun.putInt("net_wlan_id", wlanId);
                            bun.putString("net_wlan_name", wlanBean.name);
                            readyGo(LanConfigurationActivity.class, bun);
                        } else {
                            //网企-进入编辑界面
                            Bundle bun = new Bundle();
                            bun.putInt("net_wlan_id", wlanId);
                            bun.putString("net_wlan_name", wlanBean.name);
                            readyGo(NewNetworkWlanActivity.class, bun);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        recycler_wlan.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_wlan.setHasFixedSize(true);
        recycler_wlan.setAdapter(wlanAdapter);

        //电台列表显示
        if (ArrayUtils.isEmpty(radioList)) {
            radioList = new ArrayList<>();
        }
        radioAdapter = new RadioAdapter(radioList);
        recycler_radio.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_radio.setHasFixedSize(true);
        recycler_radio.setAdapter(radioAdapter);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void loadNetData() {
        getNetData();
    }

    /**
     * 设置自由和控制模式视图
     *
     * @param isAuto // true-自由模式；false控制模式
     */
    private void setControlFreeView(boolean isAuto) {
        // true highlights the free option in the accent colour and greys the control option; false
        // does the reverse.
        if (isAuto) {
            ap_control.setTextColor(getResources().getColor(R.color.color_aaaaaa));
            ap_control_free.setTextColor(getResources().getColor(R.color.colorAccentGarrivik));
        } else {
            ap_control.setTextColor(getResources().getColor(R.color.colorAccentGarrivik));
            ap_control_free.setTextColor(getResources().getColor(R.color.color_aaaaaa));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_wlan:
                //跳转到网络编辑页
                ArrayList<String> list = new ArrayList<>();
                // Ids are collected in wlanList order, null ids included as they are, and apInfo
                // is added only once it has been loaded.
                for (ApCloudInfoOutput.WlanObjsOutput wlanObjsOutput : wlanList) {
                    list.add(wlanObjsOutput.id);
                }
                Bundle bundle1 = new Bundle();
                bundle1.putStringArrayList("wlanIdList", list);
                if (apInfo != null) {
                    bundle1.putParcelable("apInfo", apInfo);
                }
                readyGo(WlanEditActivity.class, bundle1);
                break;
            case R.id.ll_select_radio:
                //跳转到电台编辑页
                ArrayList<String> radioIds = new ArrayList<>();
                // Same pattern as the wlan case: ids in radioList order, with apInfo attached only
                // when present.
                for (ApCloudInfoOutput.RadioOutput radioOutput : radioList) {
                    radioIds.add(radioOutput.id);
                }
                Bundle bun3 = new Bundle();
                bun3.putStringArrayList("radioIdList", radioIds);
                if (apInfo != null) {
                    bun3.putParcelable("apInfo", apInfo);
                }
                readyGo(RadioEditActivity.class, bun3);
                break;
            case R.id.ap_control:
                //控制-输入ip
                showModifyControl(false);
                break;
            case R.id.ap_control_free:
                //自由
                showModifyControl(true);
                break;
            case R.id.ap_set_delete:
                //删除
                showDeleteDialog();
                break;
        }
    }

    /**
     * Deletion runs only from the confirm button of this dialog.
     */
    private void showDeleteDialog() {
        TextDialog.newInstance(getString(R.string.delete_device_hint))
                .onPositive(new DialogSingleButtonCallBack() {
                    @Override
                    public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                        deleteDeviceAp();
                    }
                }).show(getSupportFragmentManager());
    }

    /**
     * 删除设备（AP）
     */
    private void deleteDeviceAp() {
        Observable<String> observable = RetrofitHelper.tokenCreate(ApCloudService.class).deleteCloudAps(mMac);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>() {

            @Override
            protected void onSucceed(String response) {
                // 删除成功
                ToastUtil.showToast(getApplicationContext(),
                        getString(R.string.delete_success));
                // On success a toast, event 307 with no payload, and finish close this screen; on
                // failure the screen stays open and shows the error message.
                EventUtil.post(307, null);
                finish();
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                showMsg(errorMsg, false);
            }
        });

    }

    /**
     * 输入控制的ip
     *
     * @param auto true-自由模式（显示确认弹窗）；false-控制模式（显示输入框）
     */
    private void showModifyControl(boolean auto) {
        // The free option needs only a confirmation and then clears the control addresses via
        // modifyControlAp(null).
        if (auto) {
            TextDialog.newInstance(getString(R.string.ap_edit_auto_control),
                    getString(R.string.delete_control_ip_hint))
                    .onPositive(new DialogSingleButtonCallBack() {
                        @Override
                        public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                            modifyControlAp(null);
                        }
                    }).show(getSupportFragmentManager());
        } else {
            InputDialog.newInstance(getString(R.string.input_control_ip_hint), "", false)
                    .onPositive(new DialogSingleButtonCallBack() {
                        @Override
                        public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                            InputDialog inputDialog = (InputDialog) dialog;
                            String textInput = inputDialog.getEditTextInput();
                            // Empty input does nothing and leaves the dialog open; a value failing
                            // IPUtils.isValidIp shows a format toast and also keeps the dialog
                            // open for correction. Only a valid address sends the request and
                            // closes the dialog.
                            if (!TextUtils.isEmpty(textInput)) {
                                if (!IPUtils.isValidIp(textInput)) {
                                    ToastUtil.showToast(getAppContext(),
                                            getString(R.string.tips_error_format));
                                } else {
                                    modifyControlAp(textInput);
                                    dialog.dismiss();
                                }
                            }
                        }
                    }).onNegative(new DialogSingleButtonCallBack() {
                @Override
                public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                    dialog.dismiss();
                }
            }).show(getSupportFragmentManager());
        }
    }

    /**
     * 修改ap自由控制
     *
     * @param cspIp 控制ip，输入null为自由模式
     */
    private void modifyControlAp(final String cspIp) {
        ApEditInput apInput = new ApEditInput();
        if (cspIp == null) {
            //置空
            apInput.vsm_ip1 = "";
            apInput.vsm_ip2 = "";
            apInput.vsm_ip3 = "";
        } else {
            apInput.vsm_ip1 = cspIp;
        }
        Observable<String> observable = RetrofitHelper.tokenCreate(ApCloudService.class)
                .modifyCloudAps(mMac, apInput);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber(getActivity(),
                getString(R.string.send_requesting)) {
            @Override
            protected void onSucceed(Object response) {
                // Only the option colours change on success; isAuto and apInfo keep their loaded
                // values until the next reload.
                if (cspIp == null) {
                    setControlFreeView(true);
                } else {
                    setControlFreeView(false);
                }
                showMsg(getString(R.string.modify_success), true);
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                showMsg(errorMsg, false);
            }
        });
    }

    /**
     * 网络列表适配器
     */
    private class WlanAdapter extends BaseSingleAdapter<ApCloudInfoOutput.WlanObjsOutput, BaseViewHolder> {

        /**
         * Binds rows from item_common_wlan over the given list; setApInfo passes wlanList itself,
         * not a copy.
         */
        public WlanAdapter(@Nullable List<ApCloudInfoOutput.WlanObjsOutput> data) {
            super(R.layout.item_common_wlan, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ApCloudInfoOutput.WlanObjsOutput wlan_obj) {
            helper.itemView.setBackgroundResource(R.drawable.item_gray_selector);
            ImageTextView image_wlan = helper.getView(R.id.image_wlan);
            ImageTextView image_wlan_lan = helper.getView(R.id.image_wlan_lan);
            TextView tv_name = helper.getView(R.id.tv_name);
            TextView tv_model = helper.getView(R.id.tv_model);
            TextView tv_net = helper.getView(R.id.tv_net);
            // The LAN icon shows only for type 1; a missing wlanInfo or any other type gets the
            // generic wlan icon.
            if (wlan_obj.wlanInfo != null && wlan_obj.wlanInfo.type == 1) {
                image_wlan_lan.setVisibility(View.VISIBLE);
                image_wlan.setVisibility(View.GONE);
            } else {
                image_wlan_lan.setVisibility(View.GONE);
                image_wlan.setVisibility(View.VISIBLE);
            }

            tv_name.setText(wlan_obj.name);
            String forwardType = "";
            if (wlan_obj.wlanInfo != null) {
                forwardType = DeviceTransHelper.getForwardType(getAppContext(), wlan_obj.wlanInfo.forwarding_type);
            }
            tv_model.setText(getString(R.string.ap_info_mode) + ": " + forwardType);

            String vsLanName = "";
            if (wlan_obj.vsLanInfo != null && !TextUtils.isEmpty(wlan_obj.vsLanInfo.name)) {
                vsLanName = wlan_obj.vsLanInfo.name;
            }
            tv_net.setText(getString(R.string.ap_info_own_net) + ": " + vsLanName);
            helper.setGone(R.id.iv_arrow, true);
        }
    }

    /**
     * 电台列表适配器
     */
    private class RadioAdapter extends BaseSingleAdapter<ApCloudInfoOutput.RadioOutput, BaseViewHolder> {

        /**
         * Binds rows from item_common_radio over radioList as passed in by setApInfo.
         */
        public RadioAdapter(@Nullable List<ApCloudInfoOutput.RadioOutput> data) {
            super(R.layout.item_common_radio, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ApCloudInfoOutput.RadioOutput radio_obj) {
            TextView tv_name = helper.getView(R.id.tv_name);
            TextView tv_model = helper.getView(R.id.tv_model);
            TextView tv_net = helper.getView(R.id.tv_net);

            tv_name.setText(radio_obj.name);
            String channel = "";
            if (radio_obj.radioInfo != null) {
                // channel is joined with an empty string to turn it into text, while power goes
                // through DeviceTransHelper.getPowerStr; without radioInfo both labels show just
                // their prefix.
                channel = radio_obj.radioInfo.channel + "";
            }
            tv_model.setText(getString(R.string.vsm_info_channel) + ": " + channel);
            String powerStr = "";
            if (radio_obj.radioInfo != null) {
                powerStr = DeviceTransHelper.getPowerStr(getAppContext(), radio_obj.radioInfo.txpower);
            }
            tv_net.setText(getString(R.string.vsm_info_power) + ": " + powerStr);
        }
    }
}
