/*
 * Shows the About screen: the installed version name and a list of rows built for the user's area,
 * some of which open a web page or start an update check. init fills in the version and calls
 * initRecyclerData, which builds the rows and hands them to setRecyclerData. On its first call,
 * setRecyclerData creates the adapter and fixes a click handler keyed to row positions. The update
 * check runs through HttpHelper and compares the server's version code with the installed one,
 * then either shows a message or opens an UpdateDialog. The website row opens
 * WebViewNormalActivity with the row's content as the URL.
 */
package cn.com.garrivik.app.module.user.control;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.common.adapter.mainlist.MainListAdapter;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.com.garrivik.app.common.model.ITypeBean;
import cn.com.garrivik.app.common.model.MainListBottomLineStyle;
import cn.com.garrivik.app.common.model.MainListNormalBean;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.com.garrivik.app.model.manager.AppDataManager;
import cn.com.garrivik.app.model.old.bean.AppUpdateOutput;
import cn.com.garrivik.app.widget.UpdateDialog;
import cn.yw.library.config.ActivityLifeCycleEvent;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.utils.AppUtils;
import cn.yw.library.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class AboutUsActivity extends BaseAppActivity {
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_app_name)
    TextView tvAppName;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_activity_about_us;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View mContentView) {

    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.about), 1);
        // Shows the installed version name; the update check compares version codes, not this
        // name.
        tvVersion.setText(AppUtils.getVersionName(appContext));
        initRecyclerData();
    }


    @Override
    protected void setListener() {

    }

    @Override
    public void loadNetData() {

    }


    /**
     * Created on the first setRecyclerData call and reused afterwards; its click listener reads
     * rows from it by position.
     */
    private MainListAdapter mainListAdapter;
    private void initRecyclerData() {
        // Row order here is an invariant: the click handlers in setRecyclerData dispatch by
        // position, so the update row must stay at index 1 outside China and at index 3 inside,
        // and the website row at index 0 in both.
        List<ITypeBean> list = new ArrayList<>();
        // Outside China, the list holds the website, update and cloud rows.
        if(!LanguageConfig.areaIsChina()){
            MainListNormalBean webBean = new MainListNormalBean();
            webBean.imageSource = R.string.mine_about_web;
            webBean.imageColor = R.color.mine_about_web;
            webBean.title = getString(R.string.official_website);
            // The website row's content doubles as the URL that a click on position 0 opens, with
            // the row title used as the page title.
            webBean.content = "https://www.vendorsite.example";
            webBean.showArrow = true;
            webBean.enable = true;
            list.add(webBean);
            MainListNormalBean updateBean = new MainListNormalBean();
            updateBean.imageSource = R.string.mine_about_update;
            updateBean.imageColor = R.color.mine_about_update;
            updateBean.title = getString(R.string.about_update);
            updateBean.showArrow = false;
            updateBean.enable = true;
            updateBean.bottomLineStyle = MainListBottomLineStyle.FULL;
            list.add(updateBean);
            MainListNormalBean cloudBean = new MainListNormalBean();
            cloudBean.imageResId = R.mipmap.ic_menu_cloud;
            cloudBean.title = getString(R.string.mine_about_cloud);
            cloudBean.showArrow = false;
            // The cloud row is disabled and only displays the server base URL from UrlUtil; no
            // click case handles its position.
            cloudBean.enable = false;
            cloudBean.content = UrlUtil.getBaseUrl();
            cloudBean.bottomLineStyle = MainListBottomLineStyle.FULL;
            list.add(cloudBean);
        }else {
            MainListNormalBean webBean = new MainListNormalBean();
            webBean.imageSource = R.string.mine_about_web;
            webBean.imageColor = R.color.mine_about_web;
            webBean.title = getString(R.string.official_website);
            webBean.content = "https://www.vendorsite-cn.example";
            webBean.showArrow = true;
            webBean.enable = true;
            list.add(webBean);
            MainListNormalBean wechatBean = new MainListNormalBean();
            wechatBean.imageSource = R.string.mine_about_wechat;
            wechatBean.imageColor = R.color.mine_about_wechat;
            wechatBean.title = getString(R.string.about_wechat);
            wechatBean.content = getString(R.string.about_wechat_content);
            wechatBean.showArrow = false;
            wechatBean.enable = false;
            list.add(wechatBean);
            MainListNormalBean weboBean = new MainListNormalBean();
            weboBean.imageSource = R.string.mine_about_webo;
            weboBean.imageColor = R.color.mine_about_webo;
            weboBean.title = getString(R.string.about_webo);
            weboBean.content = "VENDOR-示例";
            weboBean.showArrow = false;
            weboBean.enable = false;
            list.add(weboBean);
            MainListNormalBean updateBean = new MainListNormalBean();
            updateBean.imageSource = R.string.mine_about_update;
            updateBean.imageColor = R.color.mine_about_update;
            updateBean.title = getString(R.string.about_update);
            updateBean.showArrow = false;
            updateBean.enable = true;
            updateBean.bottomLineStyle = MainListBottomLineStyle.FULL;
            list.add(updateBean);
            MainListNormalBean cloudBean = new MainListNormalBean();
            cloudBean.imageResId = R.mipmap.ic_menu_cloud;
            cloudBean.title = getString(R.string.mine_about_cloud);
            cloudBean.showArrow = false;
            cloudBean.enable = false;
            cloudBean.content = UrlUtil.getBaseUrl();
            cloudBean.bottomLineStyle = MainListBottomLineStyle.FULL;
            list.add(cloudBean);
        }

        setRecyclerData(list);
    }

    private void setRecyclerData(List<ITypeBean> list) {
        // The adapter and its area-specific listener are made once; later calls only swap in the
        // new list and refresh, keeping the listener chosen at first creation.
        if (mainListAdapter == null) {
            mainListAdapter = new MainListAdapter(getAppContext(), list);
            if(!LanguageConfig.areaIsChina()){
                mainListAdapter.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        // Position 0 opens the website and position 1 is the update row in this
                        // area's list; other positions, including the disabled cloud row, do
                        // nothing.
                        switch (position) {
                            case 0:
                                MainListNormalBean normalBean;
                                ITypeBean iTypeBean = mainListAdapter.getItem(position);
                                // The instanceof check keeps a row of another ITypeBean kind at
                                // position 0 from being cast; such a row is ignored.
                                if (iTypeBean instanceof MainListNormalBean) {
                                    normalBean = (MainListNormalBean) iTypeBean;
                                    goWebPage(normalBean.content, normalBean.title);
                                }
                                break;
                            case 1:
                                checkUpDate();
                                break;
                            default:
                                break;

                        }
                    }
                });
            }else {
                mainListAdapter.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        // Here the update row sits at position 3, after the wechat and webo rows;
                        // a click at position 1 or 2 does nothing.
                        switch (position) {
                            case 0:
                                MainListNormalBean normalBean;
                                ITypeBean iTypeBean = mainListAdapter.getItem(position);
                                if (iTypeBean instanceof MainListNormalBean) {
                                    normalBean = (MainListNormalBean) iTypeBean;
                                    goWebPage(normalBean.content, normalBean.title);
                                }
                                break;
                            case 3:
                                checkUpDate();
                                break;
                            default:
                                break;

                        }
                    }
                });
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(mainListAdapter);
        } else {
            mainListAdapter.setNewDatas(list);
            mainListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 检测是否有更新
     */
    private void checkUpDate() {
        // Without a network, the check stops with a non-success message and no request is made.
        if (!NetUtil.checkNet(appContext)) {
            showMsg(getString(R.string.net_error_hint), false);
            return;
        }
        Observable<AppUpdateOutput> observable = AppDataManager.loadAppUpdate();

        // The request is bound to lifecycleSubject at the DESTROY event, and ProgressSubscriber
        // shows the checking text while it runs.
        new HttpHelper().observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<AppUpdateOutput>(this, getString(R.string.about_update_checking)) {
                    @Override
                    protected void onSucceed(AppUpdateOutput data) {
                        // A null body is read as no newer version and shown as already up to date.
                        if (data == null) {
                            showMsg(getString(R.string.about_update_newest), true);
                        } else {
                            try {
                                // newCode stays 0 when the body has no app section, so that case
                                // counts as up to date for any installed code of 0 or above.
                                // Example: a server code of 12 with an installed 10 opens the
                                // dialog, while 10 against 10 shows the newest message.
                                int newCode = 0;
                                if (data.app != null) {
                                    newCode = data.app.versionCode;
                                }
                                int oldCode = AppUtils.getVersionCode(getAppContext());
                                if (newCode <= oldCode) {
                                    showMsg(getString(R.string.about_update_newest), true);
                                } else {
                                    showUpdateDialog(data);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                        }

                    }

                    @Override
                    protected void onFailed(int httpCode, int errCode, String msg, Throwable e) {
                        super.onFailed(httpCode, errCode, msg, e);
                        // A failure whose message equals the localized not-exist string is treated
                        // as no update available; any other failure shows its message as an error.
                        if (getString(R.string.about_update_notexist).equals(msg)) {
                            showMsg(getString(R.string.about_update_newest), true);
                        } else {
                            showMsg(msg, false);
                        }
                    }

                });

    }

    private void showUpdateDialog(AppUpdateOutput data) {
        // Without an app section there is no version to offer, so no dialog opens.
        if (data == null || data.app == null) {
            return;
        }
        UpdateDialog updateDialog = new UpdateDialog(this, data);
        // Touching outside the dialog does not dismiss it.
        updateDialog.setCanceledOnTouchOutside(false);

        updateDialog.show();
    }


    private void goWebPage(String url, String title) {
        // The URL and title travel under the keys "web_view_url" and "title", and
        // WebViewNormalActivity must read the same keys.
        Bundle bd = new Bundle();
        bd.putString("web_view_url", url);
        bd.putString("title", title);
        readyGo(WebViewNormalActivity.class, bd);
    }
}
