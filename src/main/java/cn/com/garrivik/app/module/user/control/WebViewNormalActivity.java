/*
 * Hosts a ProgressWebView that loads a URL passed in the launch extras. getBundleExtras reads the
 * URL, title, fixed-title flag and no-cache flag, and init uses them. init enables cookies, sets
 * the SSL error handling, adds an optional title-following chrome client, applies WebSettings and
 * then loads the page. The activity's resume, pause and destroy callbacks are forwarded to the web
 * view.
 */
package cn.com.garrivik.app.module.user.control;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.widget.webview.ProgressWebView;
import cn.yw.library.helper.ToolBarUtil;

public class WebViewNormalActivity extends BaseAppActivity {
    /**
     * When this extra is true, the toolbar keeps the title from the extras instead of following
     * page titles.
     */
    public static final String EXTRA_FIXATION_TITLE = "extra_fixation_title";
    @BindView(R.id.webView)
    ProgressWebView webView;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    private String loadUrl;
    private String title;
    private boolean fixationTitle = false;
    private boolean webViewNoCache;

    @Override
    public void loadNetData() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing URL or title falls back to an empty string, and missing flags fall back to
        // false.
        loadUrl = extras.getString("web_view_url", "");
        title = extras.getString("title", "");
        fixationTitle = extras.getBoolean(EXTRA_FIXATION_TITLE);
        webViewNoCache = extras.getBoolean("web_view_no_cache", false);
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
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Any SSL error cancels the request, so a page with a certificate problem is not shown.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });

        // Without a fixed title, each title the page reports replaces the toolbar title.
        if (!fixationTitle) {
            webView.setProgressWebChromeClient(new ProgressWebView.ProgressWebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    ToolBarUtil.setToolBarTitle(toolbar, title);
                }
            });
        }
        // Settings are applied before loadUrl so the first load already uses them.
        settingWebView(webView);
        webView.loadUrl(loadUrl);
    }

    private void settingWebView(WebView webView) {
        WebSettings webViewSettings = webView.getSettings();

        // 缩放操作
        webViewSettings.setSupportZoom(true);
        // Built-in pinch zoom is on but the on-screen zoom buttons are hidden. Wide viewport plus
        // overview mode fit the page width to the screen.
        webViewSettings.setBuiltInZoomControls(true);
        webViewSettings.setDisplayZoomControls(false);
        webViewSettings.setUseWideViewPort(true);
        webViewSettings.setLoadWithOverviewMode(true);

        //不缓存
        if (webViewNoCache) {
            // Applies only when the caller passed web_view_no_cache as true; otherwise the default
            // cache mode stays.
            webViewSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        //支持JavaScript
        webViewSettings.setJavaScriptEnabled(true);
        // DOM storage is enabled alongside JavaScript for pages that use web storage.
        webView.getSettings().setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21, so it is guarded. Compatibility mode lets
        // an HTTPS page load some HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            /**
             * android 5.0 以上默认不支持Mixed Content
             */
            webViewSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onPause() {
        // The web view is paused before the activity and resumed after it in onResume.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Calls the view's own onDestroy before the activity's teardown.
        webView.onDestroy();
        super.onDestroy();
    }
}
