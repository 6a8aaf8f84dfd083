/*
 * Shows the portals linked to the current organisation's virtual LANs, and lets the user preview
 * or edit a portal, change its template, or pick one in select mode. Loading runs in three stages,
 * each started only if the one before found something. First the org's VLANs are queried, and each
 * VLAN's portal config id is recorded. Then those configs are fetched in parallel to learn each
 * config's portal id. Finally the portal infos are fetched in parallel and shown in a two-column
 * grid. connectBeans joins VLAN, config id and portal id, and click handlers use it to map a shown
 * portal back to its config. A template change picks a template on another screen, then, on event
 * 270, reads the config, creates an instance, repoints the config and deletes the old instance, in
 * that order.
 */
package cn.com.garrivik.app.module.main.control;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.com.garrivik.app.helper.MultiRequestHelper;
import cn.com.garrivik.app.model.api.bean.netcloud.VslanListInfoOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.VslanListOutput;
import cn.com.garrivik.app.model.api.bean.portal.PortalAddInput;
import cn.com.garrivik.app.model.api.bean.portal.PortalAddOutput;
import cn.com.garrivik.app.model.api.bean.portal.PortalConfigEditInput;
import cn.com.garrivik.app.model.api.bean.portal.PortalConfigListOutput;
import cn.com.garrivik.app.model.api.bean.portal.PortalConfigOutput;
import cn.com.garrivik.app.model.api.bean.portal.PortalInfoOutput;
import cn.com.garrivik.app.model.api.bean.portal.PortalListOutput;
import cn.com.garrivik.app.model.api.service.NetCloudService;
import cn.com.garrivik.app.model.api.service.PortalService;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.portal.adapter.PortalAdapter;
import cn.com.garrivik.app.module.portal.control.PortalTemplateActivity;
import cn.com.garrivik.app.module.portal.control.TbsWebViewActivity;
import cn.com.garrivik.app.module.user.control.WebViewNormalActivity;
import cn.yw.library.base.recy.SwipeRecyclerView;
import cn.yw.library.event.EventBean;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ArrayUtils;
import cn.yw.library.utils.DensityUtils;
import cn.yw.library.utils.LogUtil;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;
import cn.yw.library.widget.dialog.TextDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import rx.Observable;

/**
 * 显示虚拟局域网关联的portal
 *
 * 1. 查询虚拟局域网,获取虚拟局域网列表，并获取虚拟局域网关联的portal
 * 2. 查询虚拟局域网关联的portal列表
 * 3. 显示虚拟局域网关联的portal信息
 */

public class VsLanPortalActivity extends BaseAppActivity {

    private SwipeRecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    protected PortalAdapter portalAdapter;

    /**
     * One bean per VLAN from the latest successful VLAN query. portalConfigId is set in the first
     * stage and portalId in the second, so a bean may have one or both left null when its VLAN has
     * no portal or its config has no portal id.
     */
    private ArrayList<VsLanPortalConnectBean> connectBeans = new ArrayList<>();
    /**
     * Holds the first entry of each config-list response. findPortalConfigByPortalId searches it
     * to give each shown portal its config name.
     */
    private ArrayList<PortalConfigListOutput.ListsOutput> portalConfigList = new ArrayList<>();
    /**
     * Portal infos with a non-empty id. This same list is handed to the adapter and sorted in
     * place there.
     */
    private ArrayList<PortalInfoOutput> portalList = new ArrayList<>();
    /**
     * Portal ids taken from config entries in the second stage. It is cleared on each pass and
     * drives the third stage's requests.
     */
    private ArrayList<String> portalIdList = new ArrayList<>();

    /**
     * 是否可以选定portal
     */
    private boolean isSelect;
    private FrameLayout frame_list_content;

    @Override
    protected boolean isEventBindHere() {
        return true;
    }

    @Override
    protected void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Event 264 reloads with isRefresh true, so a failure only stops the spinner and the
        // current list stays on screen.
        if (event.eventCode == 264){
            refreshList(true);
        }else if(event.eventCode == 266 || event.eventCode == 265){
            // Events 265 and 266 go through loadNetData, which loads with isRefresh false, so a
            // failure there replaces the content with the error layout.
            loadNetData();
        }else if(event.eventCode == 270){
            // Acts only when a template change was confirmed in the dialog, which sets selectBean,
            // and the payload is a template item. Its tpl_dir_name becomes the template id of the
            // new instance.
            if (selectBean != null && event.obj != null){
                if (event.obj instanceof PortalListOutput.ItemOutput){
                    PortalListOutput.ItemOutput item = (PortalListOutput.ItemOutput) event.obj;
                    changePortal(selectBean,item.tpl_dir_name);
                }
            }
        }
    }

    /**
     * 切换门户
     * @param selectBean
     * @param portalTemplateId
     */
    private void changePortal(VsLanPortalConnectBean selectBean,String portalTemplateId){
        // The loading dialog stays up across all four chained requests. Every failure path and
        // every empty result hides it.
        showLoadingDialog(getString(R.string.updating));
        // 1、获取门户配置数据
        Observable<PortalConfigOutput> observable1 = RetrofitHelper.tokenCreate(PortalService.class).getPortalConfig(selectBean.portalConfigId);
        sendHttpRequestAutoCancel( observable1, new ProgressSubscriber<PortalConfigOutput>() {
            @Override
            protected void onSucceed(PortalConfigOutput response) {
                // With an empty or null list the chain stops here and hides the loading dialog.
                if (response != null && ArrayUtils.isNotEmpty(response.lists)){
                    // Only the first entry of the config response is used. It supplies the field
                    // values carried over in editPortalConfig.
                    PortalConfigOutput.ListsOutput output = response.lists.get(0);
                    createPortalInstance(output,selectBean,portalTemplateId);
                }else{
                    hideLoadingDialog();
                }

            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                showMsg(errorMsg,false);
                hideLoadingDialog();
            }
        } );
    }

    /**
     * 创建门户实例
     * @param output
     * @param selectBean
     * @param portalTemplateId
     */
    private void createPortalInstance(PortalConfigOutput.ListsOutput output, VsLanPortalConnectBean selectBean, String portalTemplateId){
        //2、创建新的门户实例
        PortalAddInput input = new PortalAddInput();
        // The name is built from whole seconds since the epoch, e.g. 1234567 ms gives
        // "portal_1234". Two creations within the same second therefore get the same name.
        input.name = "portal_" + (System.currentTimeMillis()/1000);
        input.template_id = portalTemplateId;

        Observable<PortalAddOutput> observable1 = RetrofitHelper.tokenCreate(PortalService.class).createPortal(input);
        sendHttpRequestAutoCancel(observable1, new ProgressSubscriber<PortalAddOutput>() {
            @Override
            protected void onSucceed(PortalAddOutput response) {
                // Same as the config step: an empty create result ends the chain and hides the
                // loading dialog.
                if (response != null && ArrayUtils.isNotEmpty(response.lists)){
                    // 3、修改门户配置
                    editPortalConfig(output,selectBean,response);

                }else{
                    hideLoadingDialog();
                }
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                showMsg(errorMsg,false);
                hideLoadingDialog();
            }
        });
    }

    /**
     * 修改门户配置
     * @param output
     * @param selectBean
     * @param response
     */
    private void editPortalConfig(PortalConfigOutput.ListsOutput output, VsLanPortalConnectBean selectBean,PortalAddOutput response){
        // Only the first created instance is used, and its portal_url becomes the config's new
        // url.
        PortalAddOutput.ListsOutput output1 = response.lists.get(0);
        String changeUrl = output1.portal_url;

        // The edit sends a full config object, so every field is copied from the config read in
        // step one and only url changes to the new instance's address.
        PortalConfigEditInput input = new PortalConfigEditInput();
        input.id = selectBean.portalConfigId;
        input.delete_icon_enable = output.delete_icon_enable;
        input.edit_icon_enable = output.edit_icon_enable;
        input.name = output.name;
        input.url = changeUrl;
        input.portal_type = output.portal_type;
        input.admin_id = output.admin_id;
        input.implied = output.implied;
        input.service_type = output.service_type;
        input.http_proto = output.http_proto;
        input.portal_list_id = output.portal_list_id;
        input.auto_login = output.auto_login;

        Observable<String> observable = RetrofitHelper.tokenCreate(PortalService.class).editPortalConfig(selectBean.portalConfigId,input);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>() {
            @Override
            protected void onSucceed(String response) {
                // The old instance is deleted only after the config points at the new one, so the
                // config is never left referring to an instance that no longer exists.
                deleteOldPortal(selectBean);
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                showMsg(errorMsg,false);
                hideLoadingDialog();
            }
        });
    }

    /**
     * 删除旧的Portal实例
     * @param selectBean
     */
    public void deleteOldPortal(VsLanPortalConnectBean selectBean) {

        // selectBean.portalId still holds the id captured before the chain began, so this deletes
        // the instance that was replaced, not the new one.
        Observable<String> observable = RetrofitHelper.tokenCreate(PortalService.class).deletePortalInstance(selectBean.portalId);
        sendHttpRequestAutoCancel( observable,new ProgressSubscriber<String>(getActivity(),getString(R.string.send_requesting)) {
            @Override
            protected void onSucceed(String response) {
                ToastUtil.showToast(getAppContext(),getString(R.string.portal_change_success));
                hideLoadingDialog();
                // A full non-refresh reload rebuilds connectBeans, so the bean's stale portalId is
                // replaced by the new instance's id.
                loadNetData();
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                showMsg(errorMsg,false);
                hideLoadingDialog();
            }
        } );
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // When the extra is missing this defaults to false, the browse mode. The flag picks the
        // toolbar title in init and the tap behaviour in setRecyclerData.
        isSelect = extras.getBoolean("isSelect",false);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_common_refresh_recyclerview;
    }

    @Override
    protected View getLoadingTargetView() {
        return getContentView();
    }

    @Override
    protected void findView(View view) {
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerView);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        frame_list_content = (FrameLayout) findViewById(R.id.frame_list_content);
    }

    @Override
    protected void init() {
        if (isSelect){
            ToolBarUtil.setToolBarAttrs(this,toolbar,getString(R.string.select_portal),1);
        }else{
            ToolBarUtil.setToolBarAttrs(this,toolbar,getString(R.string.main_front_portal),1);
        }

        initSwipeLayout();
        // 8 dp converted to pixels serves as the padding and as both item gaps, so the grid has
        // even spacing at the edges and between cells.
        int normal = DensityUtils.dp2px(getAppContext(),8);
        recyclerView.setPadding(normal,normal,normal,normal);
        // Turning off clipping lets items scroll through the padding area instead of being cut at
        // it.
        recyclerView.setClipToPadding(false);
        recyclerView.addItemDecoration(new DefaultItemDecoration(Color.TRANSPARENT,normal,normal));
    }

    protected void initSwipeLayout(){
        swipeLayout.setColorSchemeResources(R.color.swipe_refresh_default_first_color, R.color.swipe_refresh_default_second_color,
                R.color.swipe_refresh_default_third_color,R.color.swipe_refresh_default_fourth_color);
        swipeLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh passes true, so a failure keeps the current list and only stops
                // the spinner.
                refreshList(true);
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void loadNetData() {
        // Posting to the content view runs the load after the current UI pass instead of inside
        // the caller.
        getWrapContentView().post(new Runnable() {
            @Override
            public void run() {
                refreshList(false);
            }
        });
    }

    private void refreshList(final boolean isRefresh){
        //恢复显示列表加载控件
        restoreLayout();
        // The spinner is turned off on every path that ends the chain, at whichever stage it
        // stops.
        swipeLayout.setRefreshing(true);
        // Filters only by the current organisation id, and every other query attribute is null.
        Observable<VslanListOutput> observable = RetrofitHelper.tokenCreate(NetCloudService.class).queryVsLanByAttrs(null,null,UserDataManager.getCurrentOrgId(),null,null,null,null);

        sendHttpRequestAutoCancel( observable,new ProgressSubscriber<VslanListOutput>() {
            @Override
            protected void onSucceed(VslanListOutput response) {
                // The beans are cleared only on success, so after a failed query the previous
                // beans remain for the click handlers.
                connectBeans.clear();
                // The empty view shows exactly when the response is null or has no VLANs.
                findViewById(R.id.rl_empty).setVisibility(response != null && ArrayUtils.isNotEmpty(response.lists) ? View.GONE : View.VISIBLE);
                if (response != null && ArrayUtils.isNotEmpty(response.lists)){
                    ArrayList<String> portalConfigIds = new ArrayList<>();

                    for (VslanListInfoOutput listInfoOutput:response.lists){
                        VsLanPortalConnectBean connectBean = new VsLanPortalConnectBean();
                        connectBean.vsLanId = listInfoOutput.id;
                        // A VLAN without a portal object or id still gets a bean, but with no
                        // config id, so it can never match a shown portal.
                        if (listInfoOutput.portal_obj != null && !TextUtils.isEmpty(listInfoOutput.portal_obj.id)){
                            // Config ids are deduplicated so a config shared by several VLANs is
                            // fetched once, while each bean still records the id.
                            if (!portalConfigIds.contains(listInfoOutput.portal_obj.id)) portalConfigIds.add(listInfoOutput.portal_obj.id);
                            connectBean.portalConfigId = listInfoOutput.portal_obj.id;
                        }
                        connectBeans.add(connectBean);
                    }

                    // If no VLAN has a portal the chain ends here, and setRecyclerData is not
                    // called, so the grid keeps what it showed before.
                    if (ArrayUtils.isNotEmpty(portalConfigIds)){
                        loadPortalConfigList(isRefresh,portalConfigIds);
                    }else{
                        swipeLayout.setRefreshing(false);
                    }

                }else{
                    swipeLayout.setRefreshing(false);
                }
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                // A first load swaps in the error layout with the message. A refresh keeps the
                // existing list and just stops the spinner.
                if (!isRefresh)
                    replace2ErrorLayout(errorMsg);
                else
                    swipeLayout.setRefreshing(false);
            }
        });

    }

    /**
     * 获取部分的Portal配置实例（portal_id）
     * @param isRefresh
     * @param portalConfigIds
     */
    private void loadPortalConfigList(final boolean isRefresh, ArrayList<String> portalConfigIds){
        // One config-list request per distinct config id, issued as a batch. The helper delivers
        // the responses together to onSuccess, or calls onError.
        ArrayList<Observable> observables = new ArrayList<>();
        for (String portalConfigId:portalConfigIds){
            observables.add(RetrofitHelper.tokenCreate(PortalService.class).getPortalConfigList(portalConfigId));
        }

        MultiRequestHelper multiRequestHelper = new MultiRequestHelper();
        multiRequestHelper.setObservables(observables);
        multiRequestHelper.startRequest(lifecycleSubject, new MultiRequestHelper.MultiRequestCallBack() {
            @Override
            public void onSuccess(ArrayList<Object> objects, MultiRequestHelper helper) {
                portalIdList.clear();
                portalConfigList.clear();
                for (Object object:objects){
                    // Null results or results of any other type are skipped.
                    if (object != null && object instanceof PortalConfigListOutput){
                        PortalConfigListOutput portalInfoOutput = (PortalConfigListOutput) object;
                        if (ArrayUtils.isNotEmpty(portalInfoOutput.lists)){
                            // Only the first entry of each response counts. It is stored even when
                            // it has no portal id, so its name can still be found.
                            PortalConfigListOutput.ListsOutput listsOutput = portalInfoOutput.lists.get(0);
                            portalConfigList.add(listsOutput);
                            if (listsOutput != null && !TextUtils.isEmpty(listsOutput.portal_id)){
                                // The portal id goes to the first bean whose config id matches,
                                // compared without regard to case, and the loop stops there.
                                for (VsLanPortalConnectBean connectBean:connectBeans){
                                    if (listsOutput.id.equalsIgnoreCase(connectBean.portalConfigId)){
                                        connectBean.portalId = listsOutput.portal_id;
                                        break;
                                    }
                                }

                                portalIdList.add(listsOutput.portal_id);
                            }

                        }
                    }
                }

                // Without any portal id there is nothing to fetch, so the chain ends and the grid
                // is left unchanged.
                if (ArrayUtils.isNotEmpty(portalIdList)){
                    loadPortalList(isRefresh,portalIdList);
                }else{
                    swipeLayout.setRefreshing(false);
                }

            }

            @Override
            public void onError(MultiRequestHelper helper) {
                if (!isRefresh)
                    replace2ErrorLayout(helper.getErrorMsg());
                else
                    swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 加载Portal内容列表
     * @param isRefresh
     * @param portalIds
     */
    private void loadPortalList(final boolean isRefresh, ArrayList<String> portalIds){

        // One portal-info request per portal id, in the current upload language, batched like the
        // config requests.
        ArrayList<Observable> observables = new ArrayList<>();
        for (String id:portalIds){
            observables.add(RetrofitHelper.tokenCreate(PortalService.class).getPortalInfo(id, LanguageConfig.getCurrentUploadLanguage()));
        }

        MultiRequestHelper multiRequestHelper = new MultiRequestHelper();
        multiRequestHelper.setObservables(observables);
        multiRequestHelper.startRequest(lifecycleSubject, new MultiRequestHelper.MultiRequestCallBack() {
            @Override
            public void onSuccess(ArrayList<Object> objects, MultiRequestHelper helper) {
                portalList.clear();
                for (Object object:objects){
                    if (object != null && object instanceof PortalInfoOutput){
                        PortalInfoOutput portalInfoOutput = (PortalInfoOutput) object;
                        // Infos without an id are dropped, because later matching relies on that
                        // id.
                        if (!TextUtils.isEmpty(portalInfoOutput.id)){
                            portalList.add(portalInfoOutput);
                        }
                    }
                }

                // Attaches each portal's config name. The item click handlers prefer it as the
                // display title, and editPortal uses it as the title.
                for (PortalInfoOutput itemOutput:portalList){
                    PortalConfigListOutput.ListsOutput configInfo = findPortalConfigByPortalId(itemOutput.id);
                    if (configInfo != null){
                        itemOutput.portalConfigName = configInfo.name;
                    }
                }

                //设置列表项
                setRecyclerData(portalList);
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onError(MultiRequestHelper helper) {
                if (!isRefresh)
                    replace2ErrorLayout(helper.getErrorMsg());
                else
                    swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Linear search, comparing portal ids without regard to case, that returns the first match. It
     * returns null for an empty id or when no configs are loaded.
     */
    private PortalConfigListOutput.ListsOutput findPortalConfigByPortalId(String id){
        if (TextUtils.isEmpty(id) || ArrayUtils.isEmpty(portalConfigList)){
            return null;
        }
        for (PortalConfigListOutput.ListsOutput item:portalConfigList){
            if (id.equalsIgnoreCase(item.portal_id)){
                return item;
            }

        }
        return null;
    }

    protected void setRecyclerData(List<PortalInfoOutput> data) {
        if (ArrayUtils.isNotEmpty(data)){
            // Sorting uses PortalInfoOutput's own ordering and works in place, so portalList ends
            // up in grid order too.
            Collections.sort(data);
        }

        // A new adapter is built on every load, so both click listeners are attached again each
        // time.
        portalAdapter = new PortalAdapter(data);
        portalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In select mode a tap maps the portal back to its bean by portal id, then posts
                // event 271 with the config id and closes. Otherwise the tap only marks the item
                // as selected in the adapter.
                if (isSelect){
                    PortalInfoOutput item = portalAdapter.getItem(position);
                    if (item != null){
                        VsLanPortalConnectBean selectBean = null;
                        for (VsLanPortalConnectBean connectBean:connectBeans){
                            if (item.id.equals(connectBean.portalId)){
                                selectBean = connectBean;
                                break;
                            }
                        }

                        if (selectBean == null){
                            showMsg(getString(R.string.portal_instance_not_found),false);
                        }else{
                            EventUtil.post(271,selectBean.portalConfigId);
                            finish();
                        }
                    }else{
                        showMsg(getString(R.string.portal_instance_not_found),false);
                    }

                }else{
                    portalAdapter.setSelectIndex(position);
                }
            }
        });
        portalAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PortalInfoOutput item = portalAdapter.getItem(position);
                if (item == null){
                    showMsg(getString(R.string.portal_instance_not_found),false);
                }else{
                    // The title prefers the config name and falls back to the portal's own name.
                    String name;
                    if (!TextUtils.isEmpty(item.portalConfigName)){
                        name = item.portalConfigName;
                    }else{
                        name = item.name;
                    }

                    String currentLanguage = LanguageConfig.getCurrentUploadLanguage();
                    LogUtil.i("portal名称:"+item.name);
                    switch (view.getId()){
                        case R.id.lv_look :
                            //查看
                            previewPortal(item.portal_url,name);
                            break;
                        case R.id.lv_edit :
                            //编辑
                            String baseUrl;
                            // Status 0 edits through audit_url, and any other status through
                            // valid_url.
                            if (item.status == 0){
                                baseUrl = item.audit_url;
                            }else{
                                baseUrl = item.valid_url;
                            }

                            // Values are appended without encoding. With language "en" and id "p1"
                            // it gives
                            // baseUrl?language=en&portalId=p1&token=…&editLevel=3&i18n=en&orgId=…&loginOrgId=….
                            String url = baseUrl + "?language="+ currentLanguage + "&portalId="+item.id
                                    + "&token="+ UserDataManager.getCurrentToken() + "&editLevel=3"
                                     + "&i18n=" +currentLanguage +"&orgId="+ UserDataManager.getSwitchOrg(UserDataManager.getCurrentUserId())
                                    + "&loginOrgId="+UserDataManager.getLoginOrg();
                            // 日志中不输出token
                            LogUtil.i("url:" +baseUrl);
                            editPortal(url,item);
                            break;
                        case R.id.lv_change :
                            //更换模版
                            showChangePortalDialog(item,position);
                            break;
                    }

                }

            }
        });
        // Two-column grid, replaced each time setRecyclerData runs.
        recyclerView.setLayoutManager(new GridLayoutManager(getAppContext(),2));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(portalAdapter);
    }

    /**
     * 选中的portal信息
     */
    private VsLanPortalConnectBean selectBean;

    /**
     * 显示更换Portal提示框
     * @param item
     * @param position
     */
    private void showChangePortalDialog(final PortalInfoOutput item, final int position) {
        // Cleared first so that a cancelled dialog, or a confirm with no matching bean, leaves
        // event 270 with nothing to act on.
        selectBean = null;
        TextDialog.newInstance(getString(R.string.portal_change_hint)).onPositive(new DialogSingleButtonCallBack() {
            @Override
            public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                // The match happens on confirm, against connectBeans as they are at that moment,
                // comparing portal ids exactly.
                for (VsLanPortalConnectBean connectBean:connectBeans){
                    if (item.id.equals(connectBean.portalId)){
                        selectBean = connectBean;
                        break;
                    }
                }
                if (selectBean != null){
                    // 跳转到门户模版库
                    Bundle vsLanConnectBundle = new Bundle();
                    // The bean travels to the template screen as a Parcelable, carrying all three
                    // ids.
                    vsLanConnectBundle.putParcelable("connectBean",selectBean);
                    readyGo(PortalTemplateActivity.class,vsLanConnectBundle);
                }
            }
        }).show(getSupportFragmentManager());
    }

    /**
     * 预览Portal
     * @param url
     * @param title
     */
    private void previewPortal(String url,String title) {
        String currentLanguage = LanguageConfig.getCurrentUploadLanguage();
        Bundle bundle = new Bundle();
        // Appends its query with "?", so the portal url is expected to have no query of its own.
        // editLevel=0 opens it for viewing.
        bundle.putString("web_view_url", url + "?editLevel=0&language="+currentLanguage);
        bundle.putString("title", title);
        bundle.putBoolean("extra_fixation_title", true);
        readyGo(WebViewNormalActivity.class,bundle);
    }

    /**
     * 编辑预览Portal
     * @param url
     * @param item
     */
    private void editPortal(String url,PortalInfoOutput item) {
        // Passes the built edit url, the config name as title (null when no config matched), the
        // portal item itself, and a no-cache flag.
        Bundle bundle = new Bundle();
        bundle.putString("web_view_url", url);
        bundle.putString("title", item.portalConfigName);
        bundle.putParcelable("portalInfo",item);
        bundle.putBoolean("web_view_no_cache", true);
        readyGo(TbsWebViewActivity.class,bundle);
    }

    /**
     * 虚拟局域网关联的Portal
     */
    public static class VsLanPortalConnectBean implements Parcelable {
        /**
         * VLAN id from the VLAN query. It is always set for beans built in refreshList.
         */
        public String vsLanId;
        /**
         * Config id from the VLAN's portal object. It stays null when the VLAN has none.
         */
        public String portalConfigId;
        /**
         * Portal instance id from the config list. It stays null until the second stage matches
         * this bean.
         */
        public String portalId;

        public VsLanPortalConnectBean() {
        }

        /**
         * Reads the fields in the same order writeToParcel writes them, so a field added to one
         * method must be added at the same position in the other.
         */
        protected VsLanPortalConnectBean(Parcel in) {
            vsLanId = in.readString();
            portalConfigId = in.readString();
            portalId = in.readString();
        }

        public static final Creator<VsLanPortalConnectBean> CREATOR = new Creator<VsLanPortalConnectBean>() {
            @Override
            public VsLanPortalConnectBean createFromParcel(Parcel in) {
                return new VsLanPortalConnectBean(in);
            }

            @Override
            public VsLanPortalConnectBean[] newArray(int size) {
                return new VsLanPortalConnectBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(vsLanId);
            dest.writeString(portalConfigId);
            dest.writeString(portalId);
        }
    }

}
