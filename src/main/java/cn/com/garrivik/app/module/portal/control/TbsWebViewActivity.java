/*
 * Shows a portal page in a TBS web view and lets the user preview, upgrade or reset that portal
 * from a toolbar menu. The launch bundle supplies the URL, title, title-following flag, no-cache
 * flag and portal record, and getBundleExtras must fill these fields before init reads them. init
 * sets up the toolbar, cookies, web view clients and settings, and only then loads the URL.
 * Upgrade and reset each ask for confirmation, call the portal service with the portal id, then
 * clear the web cache, reload the page and post an event. Preview opens a separate web screen
 * instead of changing this one.
 */
package cn.com.garrivik.app.module.portal.control;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.common.model.MenuBean;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.com.garrivik.app.model.api.bean.portal.PortalInfoOutput;
import cn.com.garrivik.app.model.api.service.PortalService;
import cn.com.garrivik.app.module.user.control.WebViewNormalActivity;
import cn.com.garrivik.app.widget.TbsWebView;
import cn.com.garrivik.app.widget.TitleMenuPop;
import cn.yw.library.base.BaseActivity;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;
import cn.yw.library.widget.dialog.TextDialog;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class TbsWebViewActivity extends BaseAppActivity {

    /**
     * 固定标题
     */
    public static final String EXTRA_FIXATION_TITLE = "extra_fixation_title";
    /**
     * Built on the first menu tap and reused after that, so its item list and click handler are
     * set up only once.
     */
    private TitleMenuPop titleMenuPop;

    private TbsWebView webView;

    /**
     * Read from the "web_view_url" extra and empty if that extra is absent; init loads it as
     * given.
     */
    private String loadUrl;
    private String title;
    /**
     * Read from the "portalInfo" extra and may be null; every menu action is skipped while it is
     * null.
     */
    private PortalInfoOutput portalInfo;

    //是否固定标题
    private boolean fixationTitle = false;
    /**
     * When true, settingWebView turns off the web view cache; otherwise the cache mode is left at
     * its default.
     */
    private boolean webViewNoCache;

    /**
     * Kept in a field so onActivityResult can pass results on to it.
     */
    private TbsWebView.ProgressWebChromeClient webChromeClient;

    @Override
    protected void getBundleExtras(Bundle bundle) {
        // Every key has a fallback: missing strings become empty and missing booleans become
        // false.
        loadUrl = bundle.getString("web_view_url", "");
        title = bundle.getString("title", "");
        fixationTitle = bundle.getBoolean(EXTRA_FIXATION_TITLE);
        portalInfo = bundle.getParcelable("portalInfo");
        webViewNoCache = bundle.getBoolean("web_view_no_cache", false);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_tbs_webview;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View rootView) {
        webView = (TbsWebView) rootView.findViewById(R.id.tbs_webview);
    }

    @Override
    protected void init() {
        // The toolbar starts with the title from the extras, and the right-hand icon opens the
        // portal menu.
        ToolBarUtil.setToolBarAttrs(this, toolbar, title, 1);
        ToolBarUtil.setToolBarRightImage(toolbar,
                R.mipmap.add_white_icon,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMenuPop();
                    }
                });

        CookieManager cookieManager = CookieManager.getInstance();// 管理cookie
        cookieManager.setAcceptCookie(true);

        // Clients and settings are applied before loadUrl so the first load already uses them;
        // loading first would run that page without JavaScript or the page-title callback.
        initClientCallBack();
        settingWebView(webView);
        webView.loadUrl(loadUrl);
    }

    private void initClientCallBack() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);//证书无效时拒绝加载
            }
        });

        // The TbsWebView chrome client shows load progress. This subclass also copies each page
        // title into the toolbar when fixationTitle is set, so the toolbar keeps the title from
        // the extras only when the flag is false.
        webChromeClient = new TbsWebView.ProgressWebChromeClient(getActivity()) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (fixationTitle) ToolBarUtil.setToolBarTitle(toolbar, title);
            }
        };
        webView.setProgressWebChromeClient(webChromeClient);
    }

    /**
     * Results are passed to the chrome client, which may be waiting on a screen it started. The
     * null check covers a result that arrives before initClientCallBack has created the client.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webChromeClient!=null){
            webChromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void loadNetData() {

    }

    /**
     * Zoom works by gesture only, because the built-in controls are on but not drawn. The wide
     * viewport together with overview mode fits the page to the screen width.
     */
    private void settingWebView(WebView mWebView) {
        WebSettings webSettings = mWebView.getSettings();

        //设置WebView支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setJavaScriptEnabled(true);

        if (webViewNoCache) webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
    }

    /**
     * The web view resumes after the activity and is paused before it, so it is only active while
     * the activity is.
     */
    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The list order gives the click positions: 0 is preview, 1 is upgrade and 2 is reset,
     * matching the switch below.
     */
    private void showMenuPop() {
        if (titleMenuPop == null) {
            //圖標對象
            List<MenuBean> iconBeanList = new ArrayList<>();
            MenuBean menuBean = new MenuBean();
            menuBean.imageResId = R.mipmap.ic_menu_preview;
            menuBean.title = getString(R.string.portal_preview);
            iconBeanList.add(menuBean);

            menuBean = new MenuBean();
            menuBean.imageResId = R.mipmap.ic_menu_update;
            menuBean.title = getString(R.string.portal_upgrade);
            iconBeanList.add(menuBean);

            menuBean = new MenuBean();
            menuBean.imageResId = R.mipmap.ic_menu_reset;
            menuBean.title = getString(R.string.portal_reset);
            iconBeanList.add(menuBean);

            titleMenuPop = new TitleMenuPop(getActivity(), iconBeanList);
            titleMenuPop.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (portalInfo != null) {
                        String name;
                        // The display name is portalConfigName unless it is null or empty; for
                        // example, an empty portalConfigName with name "Lobby" gives "Lobby".
                        if (!TextUtils.isEmpty(portalInfo.portalConfigName)) name = portalInfo.portalConfigName;
                        else name = portalInfo.name;
                        switch (position) {
                            case 0:
                                previewPortal(portalInfo.portal_url, name);
                                break;
                            case 1:
                                showUpgradeDialog();
                                break;
                            case 2:
                                showResetDialog();
                                break;
                        }
                    }
                }
            });
        }
        // The popup is shown each time the toolbar icon is tapped, whether it was just built or
        // reused.
        titleMenuPop.showAtCustomLocation(getContentView(), ((BaseActivity) getActivity()).getWrapContentView());
    }

    /**
     * Nothing is sent to the server until the positive button is pressed; cancel only closes the
     * dialog.
     */
    private void showUpgradeDialog() {
        TextDialog.newInstance(getString(R.string.dialog_hints),
                getString(R.string.portal_upgrade_hint),
                getString(R.string.dialog_confirm), getString(
                        R.string.all_cancel), true)
                .onPositive(new DialogSingleButtonCallBack() {
                    @Override
                    public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                        updatePortal();
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * Same flow as the upgrade dialog, but with different text, and confirming runs resetPortal.
     */
    private void showResetDialog() {
        TextDialog.newInstance(getString(R.string.hints),
                getString(R.string.portal_reset_hint),
                getString(R.string.yes), getString(
                        R.string.all_cancel), true)
                .onPositive(new DialogSingleButtonCallBack() {
                    @Override
                    public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                        resetPortal();
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * Only reachable through the menu guard, so portalInfo is non-null here. The loading dialog is
     * hidden on both the success path and the failure path.
     */
    private void resetPortal() {
        showLoadingDialog(getString(R.string.dialog_requesting));
        Observable<String> observable = RetrofitHelper
                .tokenCreate(PortalService.class)
                .reset(portalInfo.id);
        sendHttpRequestAutoCancel(
                observable,
                new ProgressSubscriber<String>() {
                    @Override
                    protected void onSucceed(String t) {
                        //清除缓存
                        clearCache();
                        showMsg(getString(R.string.reset_success), true);
                        // Posts event 266, which differs from the 265 that updatePortal posts, so
                        // listeners can tell a reset from an upgrade.
                        EventUtil.post(266, null);
                        hideLoadingDialog();
                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String msg, Throwable throwable) {
                        super.onFailed(httpCode, retCode, msg, throwable);
                        hideLoadingDialog();
                        // The server's message text is shown as a failure message.
                        showMsg(msg, false);
                    }
                }
        );
    }

    /**
     * Opens WebViewNormalActivity with the title flag set, so that screen's toolbar follows the
     * page title.
     */
    private void previewPortal(String portalUrl, String portalName) {
        Bundle bundle = new Bundle();
        String uploadLanguage = LanguageConfig.getCurrentUploadLanguage();
        // The query is joined with "?". For example, portal URL P with upload language L gives
        // P?editLevel=0&language=L.
        bundle.putString("web_view_url", portalUrl + "?editLevel=0&language=" + uploadLanguage);
        bundle.putString("title", portalName);
        bundle.putBoolean(EXTRA_FIXATION_TITLE, true);
        readyGo(WebViewNormalActivity.class, bundle);
    }

    /**
     * Works like resetPortal except that the success message comes before the cache clear and the
     * event posted is 265.
     */
    private void updatePortal() {
        showLoadingDialog(getString(R.string.dialog_requesting));
        Observable<String> observable = RetrofitHelper
                .tokenCreate(PortalService.class)
                .upgrade(portalInfo.id);
        sendHttpRequestAutoCancel(
                observable,
                new ProgressSubscriber<String>() {
                    @Override
                    protected void onSucceed(String t) {
                        showMsg(getString(R.string.upgrade_success), true);
                        clearCache();
                        EventUtil
                                .post(265, null);
                        hideLoadingDialog();
                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String msg, Throwable throwable) {
                        super.onFailed(httpCode, retCode, msg, throwable);
                        hideLoadingDialog();
                        showMsg(msg, false);
                    }
                }
        );
    }

    /**
     * Passing true also clears the cache files on disk. reload then fetches the portal page again,
     * so it shows the server's state after an upgrade or reset.
     */
    private void clearCache() {
        if (webView != null) {
            webView.clearCache(true);
            webView.reload();
        }
    }

}
