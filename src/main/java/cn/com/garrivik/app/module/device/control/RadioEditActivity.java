/*
 * Shows the server's radio strategies as a checklist, pre-checks those whose ids arrived in the
 * radioIdList extra, and on Save sends an AP config edit for the AP in the apInfo extra. Tapping a
 * row flips that item's checked flag, which is the only selection state: convert draws it and
 * editApConfig reads it back from the adapter data. The request also carries fields and WLAN ids
 * copied from apInfo. A successful save posts an event and closes the screen.
 */
package cn.com.garrivik.app.module.device.control;

import android.os.Bundle;
import android.view.View;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.model.api.bean.apcloud.ApCloudInfoOutput;
import cn.com.garrivik.app.model.api.bean.apcloud.ApConfigEditInput;
import cn.com.garrivik.app.model.api.bean.apcloud.RadioStrategyListOutput;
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

public class RadioEditActivity extends BaseListActivity<RadioStrategyListOutput, RadioStrategyListOutput.Item> {
    /**
     * Ids already chosen for this AP; read only in getResponseList to set the starting checks, and
     * may be null when the extra is absent.
     */
    private ArrayList<String> radioIdList;
    /**
     * AP being edited: its mac addresses the request and its fields are copied into it; with no
     * apInfo, Save sends nothing.
     */
    private ApCloudInfoOutput apInfo;

    @Override
    protected void getBundleExtras(Bundle extras) {
        radioIdList = extras.getStringArrayList("radioIdList");
        apInfo = extras.getParcelable("apInfo");
    }

    @Override
    protected void findView(View view) {

    }

    @Override
    protected void initBaseListFinish() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.radio_edit), 1);
        ToolBarUtil.setToolBarRightTitle(this.toolbar, getString(R.string.title_save), new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editApConfig();
            }
        });
    }

    @Override
    protected void initAdapterFinish(final BaseListActivity<RadioStrategyListOutput, RadioStrategyListOutput.Item>.BaseListSingleAdapter baseSingleAdapter) {
        baseSingleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // The flag is changed on the item object itself, and notifyItemChanged rebinds the
                // row so convert redraws the checkbox from it.
                RadioStrategyListOutput.Item item = baseSingleAdapter.getItem(i);
                item.checked = !item.checked;
                baseSingleAdapter.notifyItemChanged(i);
            }
        });
    }

    private void editApConfig() {
        ApConfigEditInput input = new ApConfigEditInput();
        // Both lists start empty so the add calls below never work on a null list.
        input.radio_ids = new ArrayList<>();
        input.wlan_ids = new ArrayList<>();
        // When apInfo is null these fields stay unset and wlan_ids stays empty, and nothing is sent.
        if (apInfo != null) {
            input.countrycode = apInfo.countrycode;
            input.vsm_ip1 = apInfo.vsm_ip1;
            input.vsm_ip2 = apInfo.vsm_ip2;
            input.vsm_ip3 = apInfo.vsm_ip3;
            input.address = apInfo.address;

            if (ArrayUtils.isNotEmpty(apInfo.wlan_objs)) {
                // Every WLAN id already on the AP is copied unchanged into the request.
                for (ApCloudInfoOutput.WlanObjsOutput wlan_obj : apInfo.wlan_objs) {
                    input.wlan_ids.add(wlan_obj.id);
                }
            }
        }

        input.admin_id = UserDataManager.getCurrentOrgId();
        // Collects checked ids in list order, e.g. rows A (checked), B, C (checked) give radio_ids
        // [A.id, C.id]; none checked gives an empty list.
        List<RadioStrategyListOutput.Item> data = singleAdapter.getData();
        for (RadioStrategyListOutput.Item datum : data) {
            if (datum.checked) {
                input.radio_ids.add(datum.id);
            }
        }

        if (apInfo == null)
            return;
        Observable<String> observable = RetrofitHelper.tokenCreate(ApCloudService.class).apConfigEdit(apInfo.mac, input);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>(getActivity(), getString(R.string.dialog_title_saving)) {
            @Override
            protected void onSucceed(String s) {
                ToastUtil.showToast(getAppContext(), getString(R.string.dialog_title_save_success));
                // Posts event 262 with no payload before closing this screen.
                EventUtil.post(262, null);
                finish();
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable throwable) {
                super.onFailed(httpCode, retCode, errorMsg, throwable);
                // The base handling runs first, then the server's message is shown.
                showMsg(errorMsg, false);
            }
        });
    }

    @Override
    protected Observable<RadioStrategyListOutput> loadObservable(LoadDataType loadDataType) {
        // Only the first load and a refresh fetch the list; any other load type gets null.
        if (loadDataType == LoadDataType.FIRST || loadDataType == LoadDataType.REFRESH) {
            return RetrofitHelper.tokenCreate(ApCloudService.class).getRadioStrategyList(null, null);
        }

        return null;
    }

    @Override
    protected List<RadioStrategyListOutput.Item> getResponseList(RadioStrategyListOutput radioStrategyListOutput, LoadDataType loadDataType) {
        if (radioStrategyListOutput != null && ArrayUtils.isNotEmpty(radioStrategyListOutput.lists)) {
            for (RadioStrategyListOutput.Item list : radioStrategyListOutput.lists) {
                // Only sets flags to true, so an item not in radioIdList keeps the checked value
                // it arrived with.
                if (ArrayUtils.isNotEmpty(radioIdList) && radioIdList.contains(list.id)) {
                    list.checked = true;
                }
            }
            return radioStrategyListOutput.lists;
        }

        // Null when there is no response or its list is empty.
        return null;
    }

    @Override
    protected int getAdapterItemResId() {
        return R.layout.activity_wlan_edit_item;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RadioStrategyListOutput.Item item) {
        baseViewHolder.setText(R.id.tv_title, item.name);
        SmoothCheckBox view = baseViewHolder.getView(R.id.checkbox);
        // Set on every bind, because rows are reused for other items.
        view.setChecked(item.checked);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected SwipeMenuCreator getSwipeMenuCreator() {
        // No swipe menu here, so onSwipeMenuClick is left empty.
        return null;
    }

    @Override
    protected void onSwipeMenuClick(SwipeMenuBridge swipeMenuBridge, int direction, int adapterPosition, int position) {

    }
}
