/*
 * Shows the security settings list for the current organisation and lets the user turn SSH on or
 * off on all of its devices at once. loadNetData first asks for the organisation's device list,
 * then loadAcInfoList fetches each device's settings through MultiRequestHelper. The list's switch
 * shows as on when at least one device has SSH enabled. Tapping a row calls editVsmSsh, which
 * sends one edit per device built by transform, and the row's select flag changes only after those
 * requests succeed. acInfoLists is the shared state between these steps, and the click handler and
 * editVsmSsh both refuse to edit without it.
 */
package cn.com.garrivik.app.module.helper.control;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.common.adapter.mainlist.MainListAdapter;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.common.model.ITypeBean;
import cn.com.garrivik.app.common.model.MainListSelectBean;
import cn.com.garrivik.app.helper.MultiRequestHelper;
import cn.com.garrivik.app.model.api.bean.devicecloud.AcCloudOutput;
import cn.com.garrivik.app.model.api.bean.devicecloud.AcListCloudOutput;
import cn.com.garrivik.app.model.api.bean.vsm.EditVsmInput;
import cn.com.garrivik.app.model.api.bean.vsm.VsmInfoOutput;
import cn.com.garrivik.app.model.api.service.DeviceCloudService;
import cn.com.garrivik.app.model.api.service.VsmService;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.helper.helper.NewMainHelper;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ArrayUtils;
import cn.yw.library.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 安全中心(控制台使用)
 */
public class SecurityActivity extends BaseAppActivity {
    public static final String TAG = "SecurityActivity";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private MainListAdapter mainListAdapter;
    /**
     * The rows built by NewMainHelper.getSecurityData, which is rebuilt after each load.
     */
    private List<ITypeBean> data;
    private ArrayList<AcCloudOutput> acLists;//从控制台拿到的ac设备
    private ArrayList<VsmInfoOutput> acInfoLists;//单独ac设备的信息

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.all_fragment_recycler_empty;
    }

    @Override
    protected View getLoadingTargetView() {
        // The whole content view is the loading target, so the loading and error layouts replace
        // the entire screen.
        return getContentView();
    }

    @Override
    protected void findView(View rootView) {

    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.security), 1);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void loadNetData() {
        replace2LoadLayout(getString(R.string.loading_data));

        Map<String, String> map = new HashMap<>();
        // The device list is scoped to the organisation the user currently has selected.
        map.put("orgid", UserDataManager.getCurrentOrgId());
        Observable<AcListCloudOutput> observable = RetrofitHelper.tokenCreate(DeviceCloudService.class).queryAcList(map);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<AcListCloudOutput>() {
            @Override
            protected void onSucceed(AcListCloudOutput output) {
                if (output != null) {
                    acLists = output.lists;
                }
                // With no devices there is nothing to query per device, so the list is built
                // straight away with the SSH switch off.
                if (ArrayUtils.isNotEmpty(acLists)) {
                    ArrayList<String> acMacLists = new ArrayList<>();
                    for (AcCloudOutput acList : acLists) {
                        acMacLists.add(acList.mac);
                    }
                    loadAcInfoList(acMacLists);
                } else {
                    restoreLayout();
                    data = NewMainHelper.getSecurityData(getAppContext(), false);
                    setRecyclerData(data);
                }

            }

            @Override
            protected void onFailed(int httpCode, int code, String errorMsg, Throwable e) {
                super.onFailed(httpCode, code, errorMsg, e);
                replace2ErrorLayout(errorMsg);
            }
        });
    }

    private void loadAcInfoList(ArrayList<String> lists) {
        ArrayList<Observable> observables = new ArrayList<>();
        // One getVsmInfo request per MAC, in the same order as the device list.
        for (String mac : lists) {
            //根据ac的mac获取对应的vsm信息
            Observable<VsmInfoOutput> observable = RetrofitHelper.tokenCreate(VsmService.class).getVsmInfo(mac, "2");
            observables.add(observable);
        }

        MultiRequestHelper multiRequestHelper = new MultiRequestHelper();
        multiRequestHelper.setObservables(observables);
        multiRequestHelper.startRequest(lifecycleSubject, new MultiRequestHelper.MultiRequestCallBack() {
            @Override
            public void onSuccess(ArrayList<Object> objects, MultiRequestHelper helper) {
                if (ArrayUtils.isNotEmpty(objects)) {
                    acInfoLists = new ArrayList<>();
                    for (Object object : objects) {
                        // Null or unexpected results are skipped, so acInfoLists may hold fewer
                        // entries than there were devices.
                        if (object != null && object instanceof VsmInfoOutput) {
                            VsmInfoOutput vo = (VsmInfoOutput) object;
                            acInfoLists.add(vo);
                        }
                    }
                }

                // For example, with three devices whose enable_ssh values are 0, 1 and 0, the loop
                // sets isOpen to true at the second device and stops there.
                boolean isOpen = false;//只要有一台开启ssh，就为打开
                if (ArrayUtils.isNotEmpty(acInfoLists)) {
                    for (VsmInfoOutput vo : acInfoLists) {
                        if (vo.enable_ssh == 1) {
                            isOpen = true;
                            break;
                        }
                    }
                }
                data = NewMainHelper.getSecurityData(getAppContext(), isOpen);
                setRecyclerData(data);
                // A failed lookup is handled in onError below, which shows the error layout with its
                // message.
                restoreLayout();
            }

            @Override
            public void onError(MultiRequestHelper helper) {
                replace2ErrorLayout(helper.getErrorMsg());
            }
        });
    }


    private void setRecyclerData(List<ITypeBean> data) {
        if (mainListAdapter == null) {
            mainListAdapter = new MainListAdapter(getActivity(), data);
            mainListAdapter.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Without fetched device settings, no edit payload can be built, so a tap only
                    // shows a "no device" toast.
                    if (ArrayUtils.isEmpty(acInfoLists)) {
                        ToastUtil.showToast(getAppContext(), getString(R.string.security_no_device));
                    } else {
                        ITypeBean bean = mainListAdapter.getItem(position);
                        if (bean != null) {
                            // The cast assumes every row from getSecurityData is a
                            // MainListSelectBean; a row of any other type would throw
                            // ClassCastException here.
                            MainListSelectBean mlsb = (MainListSelectBean) bean;
                            // A tap toggles the setting: a selected row requests SSH off for every
                            // device, and an unselected row requests it on.
                            if (mlsb.select) {
                                editVsmSsh(false, mlsb);
                            } else {
                                editVsmSsh(true, mlsb);
                            }
                        }
                    }

                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(mainListAdapter);
        } else {
            mainListAdapter.setNewDatas(data);
            mainListAdapter.notifyDataSetChanged();
        }

    }


    private void editVsmSsh(final boolean enable, final MainListSelectBean mlsb) {
        // Repeats the empty check so the method cannot start an empty batch of requests when
        // called from elsewhere.
        if (ArrayUtils.isEmpty(acInfoLists)) return;
        ArrayList<Observable> observables = new ArrayList<>();
        int sshInt = enable ? 1 : 0;
        for (VsmInfoOutput vo : acInfoLists) {
            // Each device gets its own edit request keyed by its MAC, with a full payload built
            // from that device's fetched settings.
            Observable<String> observable = RetrofitHelper.tokenCreate(VsmService.class).editVsmInfo(vo.mac, transform(sshInt, vo));
            observables.add(observable);
        }
        MultiRequestHelper multiRequestHelper = new MultiRequestHelper();
        multiRequestHelper.setObservables(observables);
        multiRequestHelper.startRequest(lifecycleSubject, new MultiRequestHelper.MultiRequestCallBack() {
            @Override
            public void onSuccess(ArrayList<Object> objects, MultiRequestHelper helper) {
                ToastUtil.showToast(getAppContext(), getString(R.string.dialog_title_edit_success));
                // The row flips only in onSuccess, after the batch has completed. onError just
                // shows a toast and leaves the row as it was.
                mlsb.select = enable;
                mainListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(MultiRequestHelper helper) {
                ToastUtil.showToast(getAppContext(), helper.getErrorMsg());
            }
        });


    }

    /**
     * Rebuilds a complete edit payload from a device's fetched settings, copying each field and
     * replacing only enable_ssh. For example, with sshInt 1 and a device whose enable_ssh is 0,
     * the payload keeps its name, DNS, groups and credentials and carries enable_ssh 1.
     */
    private EditVsmInput transform(int sshInt, VsmInfoOutput vo) {
        EditVsmInput input = new EditVsmInput();
        input.name = vo.name;
        input.address = vo.map_address;
        // Both admin_id and old_admin_id take the current organisation id, so the owner is sent
        // unchanged; when org is null both keep EditVsmInput's defaults.
        if (vo.org != null) {
            input.admin_id = vo.org.id;
            input.old_admin_id = vo.org.id;
        }
        input.shared_for_all = vo.shared_for_all;
        input.mode = vo.mode;
        input.sd_snat_group_id = vo.sd_snat_group_id;
        input.sd_route_group_id = vo.sd_route_group_id;
        input.dns_enable = vo.dns_enable;
        input.sd_dns_hijack_policy_id = vo.sd_dns_hijack_policy_id;
        input.sd_firewall_group_id = vo.sd_firewall_group_id;
        input.sd_dnat_group_id = vo.sd_dnat_group_id;
        input.enable_ssh = sshInt;
        input.allow_ssh = vo.allow_ssh;
        input.admin_user = vo.admin_user;
        input.admin_pwd = vo.admin_pwd;
        // Coordinates are copied only when GPS data is present; otherwise longitude and latitude
        // keep their defaults.
        if (vo.gps != null) {
            input.longitude = vo.gps.longitude;
            input.latitude = vo.gps.latitude;
        }

        input.dns_server_ipv4 = vo.dns_server_ipv4;
        input.dns_server_ipv6 = vo.dns_server_ipv6;

        // The location and tag objects are reduced to their ids. The lists are always created, so
        // a device with none sends empty lists rather than null.
        input.location_ids = new ArrayList<>();
        if (vo.locations != null) {
            for (VsmInfoOutput.LocationOutput lo : vo.locations) {
                input.location_ids.add(lo.id);
            }
        }

        input.tag_ids = new ArrayList<>();
        if (vo.tags != null) {
            for (VsmInfoOutput.TagOutput tagOutput : vo.tags) {
                input.tag_ids.add(tagOutput.id);
            }
        }
        input.sd_vpn_ids = vo.sd_vpn_ids;
        return input;
    }


}
