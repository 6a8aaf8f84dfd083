/*
 * Shows the WLAN strategy list with a checkbox per row, pre-checks the rows whose ids came with
 * the screen, and saves the chosen set to an access point. getBundleExtras stores the incoming id
 * list and AP info. loadObservable fetches the list, getResponseList marks pre-selected items, and
 * convert draws each row from the item's checked flag. Row taps flip that flag on the item itself,
 * so the adapter data holds the selection that editApConfig sends.
 */
package cn.com.garrivik.app.module.device.control;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.model.api.bean.apcloud.ApCloudInfoOutput;
import cn.com.garrivik.app.model.api.bean.apcloud.ApConfigEditInput;
import cn.com.garrivik.app.model.api.bean.apcloud.WlanStrategyListOutput;
import cn.com.garrivik.app.model.api.service.ApCloudService;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.yw.library.base.config.LoadDataType;
import cn.yw.library.base.list.BaseListActivity;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ArrayUtils;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.widget.SmoothCheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 配置WLAN列表
 */

public class WlanEditActivity extends BaseListActivity<WlanStrategyListOutput, WlanStrategyListOutput.Item> {

    /**
     * Ids of strategies that start checked; when null or empty, none are pre-checked.
     */
    private ArrayList<String> wlanIdList;
    /**
     * Source of the AP fields and the mac used when saving.
     */
    private ApCloudInfoOutput apInfo;

    @Override
    protected void getBundleExtras(Bundle extras) {
        wlanIdList = extras.getStringArrayList("wlanIdList");
        apInfo = extras.getParcelable("apInfo");
    }

    @Override
    protected void findView(View view) {

    }

    @Override
    protected void initBaseListFinish() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.title_wlan_edit), 1);
        // The right toolbar title acts as the save button.
        ToolBarUtil.setToolBarRightTitle(toolbar, getString(R.string.title_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editApConfig();
            }
        });

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initAdapterFinish(final BaseListSingleAdapter singleAdapter) {
        // Flips the item's own checked flag and redraws only that row; convert then sets the
        // checkbox from the flag, and editApConfig reads the same flag.
        singleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WlanStrategyListOutput.Item item = (WlanStrategyListOutput.Item) singleAdapter.getItem(position);
                item.checked = !item.checked;
                singleAdapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * Builds the input from three sources: AP fields and radio ids from apInfo, wlan ids from
     * checked rows in adapter order, and the current org id as admin_id. For example, rows a
     * (checked), b and c (checked) give wlan_ids [a, c].
     */
    private void editApConfig() {
        ApConfigEditInput apInfoInput = new ApConfigEditInput();
        // Both lists start empty, so the input holds empty lists rather than null when nothing
        // applies.
        apInfoInput.radio_ids = new ArrayList<>();
        apInfoInput.wlan_ids = new ArrayList<>();

        if (apInfo != null) {
            apInfoInput.countrycode = apInfo.countrycode;
            apInfoInput.vsm_ip1 = apInfo.vsm_ip1;
            apInfoInput.vsm_ip2 = apInfo.vsm_ip2;
            apInfoInput.vsm_ip3 = apInfo.vsm_ip3;
            apInfoInput.address = apInfo.address;

            if (ArrayUtils.isNotEmpty(apInfo.radio_objs)) {
                for (ApCloudInfoOutput.RadioOutput radio_obj : apInfo.radio_objs) {
                    apInfoInput.radio_ids.add(radio_obj.id);
                }
            }
        }
        List<WlanStrategyListOutput.Item> mData = singleAdapter.getData();
        for (WlanStrategyListOutput.Item item : mData) {
            if (item.checked) {
                apInfoInput.wlan_ids.add(item.id);
            }
        }

        apInfoInput.admin_id = UserDataManager.getCurrentOrgId();
        // The request is addressed by apInfo.mac, so with no apInfo nothing is sent and the screen
        // stays open.
        if (apInfo == null)
            return;
        Observable<String> observable = RetrofitHelper.tokenCreate(ApCloudService.class)
                .apConfigEdit(apInfo.mac, apInfoInput);
        // A saving dialog is shown while the request runs. On success a toast is shown, event 262
        // is posted with no payload, and the screen closes. On failure the base handling runs
        // first, then the error message is shown.
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>(getActivity(), getString(R.string.dialog_title_saving)) {
            @Override
            protected void onSucceed(String response) {
                ToastUtil.showToast(getAppContext(), getString(R.string.dialog_title_save_success));
                EventUtil.post(262, null);
                finish();
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable throwable) {
                super.onFailed(httpCode, retCode, errorMsg, throwable);
                showMsg(errorMsg, false);
            }
        });
    }

    @Override
    protected Observable<WlanStrategyListOutput> loadObservable(LoadDataType loadDataType) {
        // Only the first load and a refresh build a request, with null for all four filters; any
        // other load type gets null.
        if (loadDataType != LoadDataType.FIRST && loadDataType != LoadDataType.REFRESH)
            return null;
        return RetrofitHelper.tokenCreate(ApCloudService.class)
                .getWlanStrategyList(null, null, null, null);
    }

    @Override
    protected List<WlanStrategyListOutput.Item> getResponseList(WlanStrategyListOutput wlanStrategyListOutput, LoadDataType loadDataType) {
        List<WlanStrategyListOutput.Item> lists = null;
        if (wlanStrategyListOutput != null && ArrayUtils.isNotEmpty(wlanStrategyListOutput.lists)) {
            for (WlanStrategyListOutput.Item list : wlanStrategyListOutput.lists) {
                if (ArrayUtils.isNotEmpty(wlanIdList) && wlanIdList.contains(list.id)) {
                    list.checked = true;
                }
            }
            lists = wlanStrategyListOutput.lists;
        }
        return lists;
    }

    @Override
    protected int getAdapterItemResId() {
        return R.layout.activity_wlan_edit_item;
    }

    @Override
    protected void convert(BaseViewHolder helper, WlanStrategyListOutput.Item item) {
        // A row counts as selectable only if some referencer has type 1; a row with no referencers
        // stays disabled.
        boolean hasVsLan = false;
        if (item.referencers != null && item.referencers.size() > 0) {
            for (WlanStrategyListOutput.Item.ReferencerOutput referencer : item.referencers) {
                if (referencer.type == 1) {
                    hasVsLan = true;
                    break;
                }
            }
        }
        TextView tv_ssid = helper.getView(R.id.tv_ssid);
        if (TextUtils.isEmpty(item.ssid))
            tv_ssid.setText("");
        else tv_ssid.setText("SSID: " + item.ssid);

        SmoothCheckBox checkbox = helper.getView(R.id.checkbox);
        TextView tv_vslan_hint = helper.getView(R.id.tv_vslan_hint);

        // For a row that is not selectable, both the checkbox and the whole row view are disabled
        // and the hint is shown.
        if (hasVsLan) {
            checkbox.setEnabled(true);
            helper.itemView.setEnabled(true);
            tv_vslan_hint.setVisibility(View.GONE);
        } else {
            checkbox.setEnabled(false);
            helper.itemView.setEnabled(false);
            tv_vslan_hint.setVisibility(View.VISIBLE);
        }

        helper.setText(R.id.tv_title, item.name);
        // Set from the model last so a recycled row shows its own item's state.
        checkbox.setChecked(item.checked);
    }

    @Override
    protected SwipeMenuCreator getSwipeMenuCreator() {
        return null;
    }

    @Override
    protected void onSwipeMenuClick(SwipeMenuBridge menuBridge, int direction, int adapterPosition, int menuPosition) {

    }
}
