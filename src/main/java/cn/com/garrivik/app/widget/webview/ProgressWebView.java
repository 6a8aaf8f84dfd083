/*
 * A WebView that draws a thin horizontal ProgressBar as its own child view and keeps it at the top
 * of the visible area while the page scrolls. The constructor builds the bar (max 100, full width,
 * 3 dp high) and installs a ProgressWebChromeClient. setProgressWebChromeClient gives that client
 * the bar, so the load progress the WebView reports sets the bar's value and hides it at 100.
 * onDestroy tears the view down in a fixed order.
 */
package cn.com.garrivik.app.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import cn.yw.library.utils.DensityUtils;

/**
 * 顶部带加载进度条的WebView。进度由ProgressWebChromeClient更新，加载完成后进度条隐藏。
 */
public class ProgressWebView extends WebView {

    /**
     * A child of the WebView itself, placed with AbsoluteLayout params at content coordinates.
     */
    private final ProgressBar progressBar;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The horizontal style gives a determinate bar, and setMax(100) matches the 0..100 range
        // that onProgressChanged delivers.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(context, 3), 0, 0));
        setProgressWebChromeClient(new ProgressWebChromeClient());
    }

    /**
     * 设置带进度的WebChromeClient；需要标题等回调时继承ProgressWebChromeClient。
     */
    public void setProgressWebChromeClient(ProgressWebChromeClient client) {
        // The client needs the bar before it is installed; otherwise onProgressChanged sees null
        // and skips it. A subclass passed here keeps the bar updates only if it calls
        // super.onProgressChanged.
        client.progressBar = progressBar;
        setWebChromeClient(client);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // 进度条固定在可见区域顶部
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        // AbsoluteLayout children scroll with the content, so moving the bar to the scroll offset
        // (l, t) pins it to the top-left of what is on screen.
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * 页面销毁时调用：停止加载并释放WebView。
     */
    public void onDestroy() {
        // The WebView stops loading, is detached from its parent and drops its child views,
        // including the progress bar, before destroy.
        stopLoading();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }

    /**
     * 更新进度条的WebChromeClient。
     */
    public static class ProgressWebChromeClient extends WebChromeClient {

        private ProgressBar progressBar;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                // At 100 the bar is hidden, and any lower value shows it again, so the next page
                // load brings it back.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
