/*
 * Lists network clients so the user can tick MAC addresses and add them to the black list or, when
 * the extras ask for it, the white list. On first load or refresh it fetches up to 1000 existing
 * entries into blackList, then chains into the paged client query, and each client row is disabled
 * when its MAC already appears with the matching type. Tapping a row flips its checked flag, and
 * the toolbar save action sends one add request per checked client through MultiRequestHelper.
 * getBundleExtras must run before loading, because the list type and the VS-LAN id shape both
 * queries.
 */
package cn.com.garrivik.app.module.main.control;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.helper.MultiRequestHelper;
import cn.com.garrivik.app.model.api.bean.common.ClientCloudInfoOutput;
import cn.com.garrivik.app.model.api.bean.common.ClientCloudListOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.BlackWhiteInput;
import cn.com.garrivik.app.model.api.bean.netcloud.BlackWhiteOutput;
import cn.com.garrivik.app.model.api.service.CommonCloudService;
import cn.com.garrivik.app.model.api.service.NetCloudService;
import cn.com.garrivik.app.module.device.model.DeviceClientNewModel;
import cn.com.garrivik.app.util.MacUtil;
import cn.yw.library.base.config.LoadDataType;
import cn.yw.library.base.list.BaseListActivity;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ArrayUtils;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.widget.SmoothCheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;

/**
 * 功能描述：黑、白名单添加界面
 */
public class BlackAddActivity extends BaseListActivity<Response<ClientCloudListOutput>, DeviceClientNewModel> {

    /**
     * Only checked for emptiness to set isVsLanEnter; the requests send the numeric vslan_obj_id
     * instead.
     */
    private String vslan_id;
    private int vslan_obj_id;
    /**
     * Only matters in black-list mode, where it scopes both the existing-entry query and new
     * entries to vslan_obj_id.
     */
    private boolean isVsLanEnter;
    /**
     * True selects type 1 (white) and false selects type 2 (black) in requests, row filtering and
     * hint text.
     */
    private boolean is_white_list;
    /**
     * Existing entries fetched on first load or refresh; MORE pages reuse them, so every page is
     * filtered against the same set.
     */
    private ArrayList<BlackWhiteOutput.BlackWhite> blackList;

    @Override
    protected void findView(View view) {

    }

    @Override
    protected int getAdapterItemResId() {
        return R.layout.activity_black_add;
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceClientNewModel item) {
        SmoothCheckBox checkBox = helper.getView(R.id.checkbox);
        checkBox.setChecked(item.checked);
        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(item.mac);
        TextView tv_hint = helper.getView(R.id.tv_hint);
        if (item.enable) {
            tv_name.setTextColor(getResources().getColor(R.color.color_333333));
            helper.itemView.setEnabled(true);
            checkBox.setVisibility(View.VISIBLE);
            tv_hint.setVisibility(View.GONE);
        } else {
            tv_name.setTextColor(getResources().getColor(R.color.color_aaaaaa));
            helper.itemView.setEnabled(false);
            checkBox.setVisibility(View.GONE);
            tv_hint.setVisibility(View.VISIBLE);
            if (is_white_list) {
                tv_hint.setText(getString(R.string.has_add_whitelist));
            } else {
                tv_hint.setText(getString(R.string.has_add_blacklist));
            }
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        vslan_id = extras.getString("vslan_id");
        vslan_obj_id = extras.getInt("vslan_obj_id");
        // An absent or empty vslan_id leaves isVsLanEnter false, and vslan_obj_id is then ignored.
        isVsLanEnter = !TextUtils.isEmpty(vslan_id);
        is_white_list = extras.getBoolean("is_white_list", false);
    }

    @Override
    protected SwipeMenuCreator getSwipeMenuCreator() {
        return null;
    }

    @Override
    protected void onSwipeMenuClick(SwipeMenuBridge menuBridge, int direction, int adapterPosition, int menuPosition) {

    }

    @Override
    protected void initBaseListFinish() {
        if (is_white_list) {
            ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.add_white_list_title), 1);
        } else {
            ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.add_black_list_title), 1);
        }
        // The right-hand toolbar title acts as the save button and submits all checked rows.
        ToolBarUtil.setToolBarRightTitle(toolbar, getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBlackList();
            }
        });
    }


    private void addBlackList() {
        // Does nothing when the list is empty or nothing is checked, so no loading dialog is shown
        // in those cases.
        if (singleAdapter != null && !ArrayUtils.isEmpty(singleAdapter.getData())) {
            ArrayList<DeviceClientNewModel> selectList = new ArrayList<>();
            for (DeviceClientNewModel clientNewModel : singleAdapter.getData()) {
                if (clientNewModel.checked) {
                    selectList.add(clientNewModel);
                }
            }
            if (selectList.size() == 0) {
                return;
            }
            showLoadingDialog(getString(R.string.req_saving));
            ArrayList<Observable> reqList = new ArrayList<>();
            // One add request is built per checked client, e.g. three ticked rows give three
            // observables.
            for (DeviceClientNewModel model : selectList) {
                BlackWhiteInput input = new BlackWhiteInput();
                input.name = MacUtil.replaceColon(model.mac).toLowerCase();
                input.mac = MacUtil.insertColon(model.mac).toLowerCase();
                input.mac_end = "";
                input.mac_type = 1;
                input.apply_to = 1;
                // White-list entries always use vslan_id 0; black-list entries use vslan_obj_id
                // only when a VS-LAN was passed in.
                if (is_white_list) {
                    input.vslan_id = 0;
                    input.type = 1;
                } else {
                    if (isVsLanEnter) {
                        input.vslan_id = vslan_obj_id;
                    } else {
                        input.vslan_id = 0;
                    }
                    input.type = 2;
                }
                input.ip_begin = "0.0.0.0";
                input.ip_end = "255.255.255.255";
                input.enable = 1;//是否生效
                reqList.add(RetrofitHelper.tokenCreate(NetCloudService.class).addBlackWhite(input));
            }
            MultiRequestHelper multiRequestHelper = new MultiRequestHelper();
            multiRequestHelper.setObservables(reqList);
            // Binding to lifecycleSubject ties the requests to this screen's lifecycle. On success
            // the screen closes; on error it stays open with the selection intact, so save can be
            // pressed again.
            multiRequestHelper.startRequest(lifecycleSubject, new MultiRequestHelper.MultiRequestCallBack() {
                @Override
                public void onSuccess(ArrayList<Object> objects, MultiRequestHelper helper) {
                    ToastUtil.showToast(getAppContext(), getString(R.string.save_success));
                    hideLoadingDialog();
                    finish();
                }

                @Override
                public void onError(MultiRequestHelper helper) {
                    showMsg(helper.getErrorMsg(), false);
                    hideLoadingDialog();
                }
            });
        }
    }

    @Override
    protected void initAdapterFinish(BaseListSingleAdapter singleAdapter) {
        // Toggles the row's checked flag and redraws only that row; disabled rows do not deliver
        // clicks, so they never toggle.
        singleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DeviceClientNewModel item = singleAdapter.getItem(position);
                if (item != null) {
                    item.checked = !item.checked;
                    singleAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    @Override
    protected Observable<Response<ClientCloudListOutput>> loadObservable(LoadDataType dataType) {
        final HashMap<String, String> options = new HashMap<>();
        // orglevel 2 is sent with every client query, both the first page and later pages.
        options.put("orglevel", "2");
        Observable observable = null;
        if (dataType == LoadDataType.FIRST || dataType == LoadDataType.REFRESH) {
            // pageNum is reset before the chained query is built, because the flatMap reads
            // pageNum only when the list response arrives.
            pageNum = 1;
            final HashMap<String, String> blackListOptions = new HashMap<>();
            if (is_white_list) {
                options.put("type", "1");
            } else {
                options.put("type", "2");
                if (isVsLanEnter) {
                    blackListOptions.put("vslan_id", "" + vslan_obj_id);
                }
            }
            // Only one page of 1000 existing entries is fetched, so entries beyond the first 1000
            // are not used when disabling rows.
            observable = RetrofitHelper.tokenCreate(NetCloudService.class).queryBlackWhiteList(1, 1000, blackListOptions)
                    .flatMap(new Func1<BlackWhiteOutput, Observable<Response<ClientCloudListOutput>>>() {
                        @Override
                        public Observable<Response<ClientCloudListOutput>> call(BlackWhiteOutput blackWhiteOutput) {
                            // A null response leaves blackList unchanged, so rows keep being
                            // compared against earlier data or against none.
                            if (blackWhiteOutput != null) {
                                blackList = blackWhiteOutput.lists;
                            }
                            return RetrofitHelper.tokenCreate(CommonCloudService.class).queryCloudClient(pageNum, pageSize, options);
                        }
                    });
        } else if (dataType == LoadDataType.MORE) {
            // Loading more skips refetching the existing entries and relies on the blackList
            // stored by the last first load or refresh.
            observable = RetrofitHelper.tokenCreate(CommonCloudService.class).queryCloudClient(pageNum, pageSize, options);
        }
        // Any other LoadDataType leaves observable null, and null is returned.
        return observable;
    }


    @Override
    protected List<DeviceClientNewModel> getResponseList(Response<ClientCloudListOutput> response, LoadDataType dataType) {
        ClientCloudListOutput loginSuccessBean = response.body();
        ArrayList<DeviceClientNewModel> retModel = new ArrayList<>();
        DeviceClientNewModel deviceModel;
        List<ClientCloudInfoOutput> client = loginSuccessBean.lists;
        if (client != null && client.size() != 0) {
            for (ClientCloudInfoOutput temp : client) {
                deviceModel = new DeviceClientNewModel();

                deviceModel.name = temp.username;
                deviceModel.mac = temp.mac;
                // enable is false when the MAC is already in the target list, which makes convert
                // grey the row out.
                deviceModel.enable = !existInBlackList(temp.mac);
                retModel.add(deviceModel);
            }
        } else {
            // An empty or missing client list yields null rather than an empty list.
            retModel = null;
        }
        return retModel;
    }

    /**
     * Returns true only for a stored entry whose type matches the mode (1 for white, 2 for black)
     * and whose MAC is equal after both sides go through insertColon and lower-casing, so
     * differences in letter case never block a match. An empty MAC or no stored entries gives
     * false.
     */
    private boolean existInBlackList(String mac) {
        if (!TextUtils.isEmpty(mac) && !ArrayUtils.isEmpty(blackList)) {
            String lowerMac = MacUtil.insertColon(mac).toLowerCase();
            for (BlackWhiteOutput.BlackWhite blackWhite : blackList) {
                if (is_white_list) {
                    if (blackWhite.type == 1 && !TextUtils.isEmpty(blackWhite.mac)) {
                        String lowerBlackMac = MacUtil.insertColon(blackWhite.mac).toLowerCase();
                        if (lowerMac.equals(lowerBlackMac)) {
                            return true;
                        }
                    }
                } else {
                    if (blackWhite.type == 2 && !TextUtils.isEmpty(blackWhite.mac)) {
                        String lowerBlackMac = MacUtil.insertColon(blackWhite.mac).toLowerCase();
                        if (lowerMac.equals(lowerBlackMac)) {
                            return true;
                        }
                    }
                }
            }
        } else {
            return false;
        }
        return false;
    }
}
