/*
 * Shows a portal's web page in a WebView and offers a title-bar menu to preview, upgrade or reset
 * that portal. getBundleExtras reads the URL, title, fixed-title flag and portal record, and init
 * then uses them to set up the toolbar, the WebView and its first load. The menu is built on first
 * open; upgrade and reset each ask for confirmation and then send a request keyed by the portal's
 * id. The WebView is resumed, paused and destroyed along with the activity.
 */
package cn.com.garrivik.app.module.portal.control;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.common.model.MenuBean;
import cn.com.garrivik.app.model.api.bean.portal.PortalInfoOutput;
import cn.com.garrivik.app.model.api.service.PortalService;
import cn.com.garrivik.app.module.user.control.WebViewNormalActivity;
import cn.com.garrivik.app.widget.TitleMenuPop;
import cn.com.garrivik.app.widget.webview.ProgressWebView;
import cn.yw.library.base.BaseActivity;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;
import cn.yw.library.widget.dialog.TextDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class PortalEditActivity extends BaseAppActivity {
    public static final String EXTRA_FIXATION_TITLE = "extra_fixation_title";
    private String loadUrl;
    private String title;
    @BindView(R.id.webView)
    ProgressWebView webView;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    private boolean fixationTitle = false;
    private TitleMenuPop titleMenuPop;
    private PortalInfoOutput portalInfo;

    @Override
    public void loadNetData() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing URL or title becomes an empty string and the flag false; portalInfo stays null
        // when no record was passed, which turns every menu entry into a no-op.
        loadUrl = extras.getString("web_view_url", "");
        title = extras.getString("title", "");
        fixationTitle = extras.getBoolean(EXTRA_FIXATION_TITLE);
        portalInfo = extras.getParcelable("portalInfo");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_web_view_normal;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {

    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, title, 1);

        ToolBarUtil.setToolBarRightImage(toolbar, R.mipmap.add_white_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuPop();
            }
        });

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);


        // Any certificate error cancels the request, so such a page is not loaded.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        // Unless the caller asked for a fixed title, each page title the WebView reports replaces
        // the toolbar title set above.
        if (!fixationTitle) {
            webView.setProgressWebChromeClient(new ProgressWebView.ProgressWebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    ToolBarUtil.setToolBarTitle(toolbar, title);
                }
            });
        }
        // Settings are applied before loadUrl so JavaScript and DOM storage already hold for the
        // first page.
        settingWebView(webView);

        webView.loadUrl(loadUrl);
    }

    private void settingWebView(WebView webView) {
        WebSettings webViewSettings = webView.getSettings();
        // Pinch zoom works through the built-in controls while the on-screen zoom buttons stay
        // hidden; the wide viewport with overview mode fits wide pages to the screen width.
        webViewSettings.setSupportZoom(true);
        webViewSettings.setBuiltInZoomControls(true);
        webViewSettings.setDisplayZoomControls(false);
        webViewSettings.setUseWideViewPort(true);
        webViewSettings.setLoadWithOverviewMode(true);
        webViewSettings.setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // handling of plain-HTTP content inside HTTPS pages.
        if (Build.VERSION.SDK_INT >= 21) {
            webViewSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The WebView is resumed after the activity and paused before it.
        webView.onResume();
    }

    @Override
    public void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        webView.onDestroy();
        super.onDestroy();
    }


    private void showMenuPop() {
        // The menu and its listener are built once and reused; entries are added in the order
        // preview, upgrade, reset, which is the order the position switch below depends on.
        if (titleMenuPop == null) {
            List<MenuBean> iconBeanList = new ArrayList<>();
            MenuBean previewBean = new MenuBean();
            previewBean.imageResId = R.mipmap.ic_menu_preview;
            previewBean.title = getString(R.string.portal_preview);
            iconBeanList.add(previewBean);

            MenuBean upgradeBean = new MenuBean();
            upgradeBean.imageResId = R.mipmap.ic_menu_update;
            upgradeBean.title = getString(R.string.portal_upgrade);
            iconBeanList.add(upgradeBean);

            MenuBean resetBean = new MenuBean();
            resetBean.imageResId = R.mipmap.ic_menu_reset;
            resetBean.title = getString(R.string.portal_reset);
            iconBeanList.add(resetBean);

            titleMenuPop = new TitleMenuPop(getActivity(), iconBeanList);
            titleMenuPop.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (portalInfo != null) {
                        // The name prefers portalConfigName and falls back to name; only the
                        // preview entry uses it.
                        String name = !TextUtils.isEmpty(portalInfo.portalConfigName) ? portalInfo.portalConfigName : portalInfo.name;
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
                            default:
                                break;
                        }
                    }
                }
            });
        }

        titleMenuPop.showAtCustomLocation(getContentView(), ((BaseActivity) getActivity()).getWrapContentView());
    }

    private void showUpgradeDialog() {
        // Only the confirm button runs the upgrade; cancelling closes the dialog without a
        // request.
        TextDialog.newInstance(getString(R.string.hints), getString(R.string.portal_upgrade_hint),
                getString(R.string.yes), getString(R.string.all_cancel), true)
                .onPositive(new DialogSingleButtonCallBack() {
                    @Override
                    public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                        updatePortal();
                    }
                }).show(getSupportFragmentManager());
    }


    private void showResetDialog() {
        // Only the confirm button runs the reset; cancelling closes the dialog without a request.
        TextDialog.newInstance(getString(R.string.hints), getString(R.string.portal_reset_hint),
                getString(R.string.yes), getString(R.string.all_cancel), true)
                .onPositive(new DialogSingleButtonCallBack() {
                    @Override
                    public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                        resetPortal();
                    }
                }).show(getSupportFragmentManager());
    }

    private void resetPortal() {
        // portalInfo is non-null here because this is reached only through the menu, which ignores
        // clicks without a record. On success a message is shown, event code 266 is posted with a
        // null payload and loadNetData is called, which is empty in this activity; on failure the
        // base handler runs first, then the loading dialog is hidden and the server's message
        // shown.
        showLoadingDialog(getString(R.string.dialog_requesting));
        Observable<String> observable = RetrofitHelper.tokenCreate(PortalService.class).reset(portalInfo.id);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>() {
            @Override
            protected void onSucceed(String response) {
                showMsg(getString(R.string.reset_success), true);
                EventUtil.post(266, null);
                loadNetData();
                hideLoadingDialog();
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                hideLoadingDialog();
                showMsg(errorMsg, false);
            }
        });
    }

    private void previewPortal(String url, String title) {
        Bundle bundle = new Bundle();
        // editLevel=0 is appended to the portal URL as a query string, and the same fixed-title
        // flag this activity reads is set to true for the next screen.
        bundle.putString("web_view_url", url + "?editLevel=0");
        bundle.putString("title", title);
        bundle.putBoolean(EXTRA_FIXATION_TITLE, true);
        readyGo(WebViewNormalActivity.class, bundle);
    }

    private void updatePortal() {
        // Same flow as resetPortal, but it calls upgrade and posts event code 265 on success.
        showLoadingDialog(getString(R.string.dialog_requesting));
        Observable<String> observable = RetrofitHelper.tokenCreate(PortalService.class).upgrade(portalInfo.id);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>() {
            @Override
            protected void onSucceed(String response) {
                showMsg(getString(R.string.upgrade_success), true);
                EventUtil.post(265, null);
                loadNetData();
                hideLoadingDialog();
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                hideLoadingDialog();
                showMsg(errorMsg, false);
            }
        });
    }
}
