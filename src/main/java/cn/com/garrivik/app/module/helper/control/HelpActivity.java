/*
 * Shows the help centre as a bundled HTML page in a web view with JavaScript turned on. init sets
 * up the toolbar, cookies and a web client, then loads the asset page. When a page finishes, the
 * client calls the page's setMoudle function with the app language. The page can close the screen
 * by calling finishView on the object registered as AndroidWebView. Resume, pause and destroy are
 * passed on to the web view.
 */
package cn.com.garrivik.app.module.helper.control;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.com.garrivik.app.widget.webview.ProgressWebView;
import cn.yw.library.helper.ToolBarUtil;

public class HelpActivity extends BaseAppActivity {
    private String loadUrl;
    private String title;
    @BindView(R.id.webView)
    ProgressWebView webView;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    // 是否跟前一个页面的title一致
    private boolean fixationTitle = false;


    @Override
    public void loadNetData() {

    }

    @Override
    protected boolean handleStatusBar() {
        return false;
    }

    @Override
    protected boolean handleTitleBar() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The passed URL is stored here, but init replaces it with the asset page before loading.
        loadUrl = extras.getString("web_view_url", "");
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
    @SuppressLint("AddJavascriptInterface")
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, title, 1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            // ORs one more window flag into the current ones, keeping flags already set; this is
            // applied only from KitKat on.
            localLayoutParams.flags = 67108864 | localLayoutParams.flags;
        }
        CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load rather than continuing it.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String language = LanguageConfig.getLanguage();
                // Maps the app language to the page's code: "zh_cn" becomes "zh-Hans", and every
                // other value, null included, becomes "en".
                language = "zh_cn".equals(language) ? "zh-Hans" : "en";
                webView.loadUrl("javascript:setMoudle('" + language + "','helper_center')");
            }
        });

        // While fixationTitle is false, the toolbar title follows the title the loaded page
        // reports.
        if (!fixationTitle) {
            webView.setProgressWebChromeClient(new ProgressWebView.ProgressWebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    ToolBarUtil.setToolBarTitle(toolbar, title);
                }
            });
        }

        settingWebView(webView);
        webView.addJavascriptInterface(new JsInterface(), "AndroidWebView");
        loadUrl = "file:///android_asset/InnerWebPages.html";
        webView.loadUrl(loadUrl);
    }

    /**
     * jsCall语言调用接口
     */
    @SuppressLint("JavascriptInterface")
    private class JsInterface {

        @JavascriptInterface
        public void finishView() {
            // JavaScript bridge calls do not arrive on the UI thread, so finish is posted to the
            // web view's thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void settingWebView(WebView webView) {
        WebSettings webViewSettings = webView.getSettings();
        // 支持缩放
        webViewSettings.setSupportZoom(true);
        // 打开缩放开关
        webViewSettings.setBuiltInZoomControls(true);
        // 隐藏原生的缩放控件
        webViewSettings.setDisplayZoomControls(false);
        // 任意比例缩放
        webViewSettings.setUseWideViewPort(true);
        webViewSettings.setLoadWithOverviewMode(true);
        webViewSettings.setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 on, lets an HTTPS page load HTTP sub-resources.
            webViewSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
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
        // The web view is paused before the activity's own pause, the reverse of the order in
        // onResume.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        webView.onDestroy();
        super.onDestroy();
    }
}
