/*
 * A WebView with a 3dp progress bar added as a child at the top. setProgressWebChromeClient hands
 * the bar to ProgressWebChromeClient; a client set with plain setWebChromeClient leaves the bar
 * unchanged. The client also serves file inputs. It starts the chooser intent from its activity
 * and holds the pending ValueCallback until the host activity forwards onActivityResult.
 */
package cn.com.garrivik.app.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.yw.library.utils.DensityUtils;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 基于X5内核的WebView，顶部带加载进度条；ProgressWebChromeClient还负责网页里的文件选择。
 */
public class TbsWebView extends WebView {

    private final ProgressBar progressBar;

    public TbsWebView(Context context) {
        this(context, null);
    }

    public TbsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The horizontal style with max 100 matches the 0–100 range of newProgress.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(context, 3), Gravity.TOP));
    }

    /**
     * 设置带进度的WebChromeClient。
     */
    public void setProgressWebChromeClient(ProgressWebChromeClient client) {
        // The field is overwritten each time, so a client shared by two views drives only the bar
        // of the last view set.
        client.progressBar = progressBar;
        setWebChromeClient(client);
    }

    /**
     * 更新进度条，并用系统选择器处理网页的文件选择；选择结果要由页面的onActivityResult转给它。
     */
    public static class ProgressWebChromeClient extends WebChromeClient {

        public static final int REQUEST_FILE_CHOOSER = 0x2F1;

        private final Activity activity;
        private ProgressBar progressBar;
        private ValueCallback<Uri[]> filePathCallback;

        public ProgressWebChromeClient(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                // The bar hides at 100 and shows again as soon as the next load reports a lower
                // value.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
            if (activity == null) {
                return false;
            }
            // 上一次未完成的选择按取消处理
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
            // Only one callback is held at a time, and it stays pending until a result is
            // forwarded or the next chooser call cancels it.
            filePathCallback = callback;
            try {
                // createIntent builds the chooser from the page's accept settings. If no activity
                // can handle it, the callback is dropped and false tells the WebView the request
                // was not taken.
                activity.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
            } catch (ActivityNotFoundException e) {
                filePathCallback = null;
                return false;
            }
            return true;
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Results with other request codes are ignored, so the host can forward every result
            // here.
            if (requestCode == REQUEST_FILE_CHOOSER && filePathCallback != null) {
                filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
                // Clearing the callback prevents a second delivery, and keeps the next chooser
                // call from cancelling a callback that was already answered.
                filePathCallback = null;
            }
        }
    }
}
