/*
 * Offers a download icon that either opens an already installed companion app or, when it is
 * missing, fetches that app's download details from the server and shows an install dialog. A tap
 * goes through onClick to downloadApp, which checks installation first. Only the not-installed
 * branch reaches handleUpdate and then showUpdateDialog. The toolbar title is fixed text, and no
 * extras are read.
 */
package cn.com.garrivik.app.module.helper.control;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.model.api.service.AppService;
import cn.com.garrivik.app.model.old.bean.AppUpdateOutput;
import cn.com.garrivik.app.util.CheckApkInstall;
import cn.com.garrivik.app.widget.UpdateDialog;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;
import cn.yw.library.widget.dialog.TextDialog;

import rx.Observable;

/**
 * 运维提示
 */
public class OperationHintActivity extends BaseAppActivity implements View.OnClickListener {

    private View iv_download;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_operation_hint;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View rootView) {
        iv_download = rootView.findViewById(R.id.iv_download);
        // The click listener is attached here, as soon as the view is found, so setListener has
        // nothing left to do.
        iv_download.setOnClickListener(this);
    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, "专属运维服务", 1);



    }

    @Override
    protected void setListener() {

    }

    @Override
    public void loadNetData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_download:
                downloadApp();
                break;
        }
    }

    private void downloadApp() {
        // The installed state decides the path: installed leads to a confirm dialog that launches
        // the app, and not installed leads to a server lookup for the installer.
        boolean isInstall = CheckApkInstall.checkIboloInstall(getAppContext());
        if (isInstall) {
            //已安装爱菠萝
            TextDialog.newInstance("您已安装爱菠萝APP，是否打开？").onPositive(new DialogSingleButtonCallBack() {
                @Override
                public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                    // getLaunchIntentForPackage returns null when the package has no launchable
                    // activity, so the null check makes the confirm button do nothing in that
                    // case.
                    Intent intent = getPackageManager().getLaunchIntentForPackage(CheckApkInstall.IBOLO_PKG_NAME);
                    if (null != intent) {
                        // FLAG_ACTIVITY_NEW_TASK makes the other app open in its own task instead
                        // of on top of this screen's back stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }).show(getSupportFragmentManager());
        } else {
            handleUpdate();
        }
    }

    // 获取更新信息
    private void handleUpdate() {
        Observable<AppUpdateOutput> Observable = RetrofitHelper.create(AppService.class).appUpdataIbolo();
        // The ProgressSubscriber is given the activity and a message, so a progress indicator is
        // shown while the request runs.
        new HttpHelper().observable(Observable).subscriber(new ProgressSubscriber<AppUpdateOutput>(getActivity(), "正在检查下载..") {
            @Override
            protected void onSucceed(AppUpdateOutput output) {
                // A dialog is shown only when the response, its app block and a non-empty url are
                // all present; a successful response missing any of them gets a generic
                // service-error message instead.
                if (output != null && output.app != null && !TextUtils.isEmpty(output.app.url)) {
                    showUpdateDialog(output);
                } else {
                    showMsg("下载服务异常,请稍后再试或联系客服", false);
                }
            }

            @Override
            protected void onFailed(int httpCode, int code, String errorMsg, Throwable e) {
                // The base failure handling runs first, then the server's error message is shown
                // to the user.
                super.onFailed(httpCode, code, errorMsg, e);
                showMsg(errorMsg, false);
            }
        });
    }

    /**
     * 显示自动更新对话框
     */
    private void showUpdateDialog(AppUpdateOutput output) {
        UpdateDialog updateDialog = new UpdateDialog(getActivity(), output);
        // Touching outside the dialog does not dismiss it, so the user must choose cancel or
        // install.
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setCancelText("取消");//取消显示文字
        updateDialog.setConfirmText("立即安装");//确定显示文字
        updateDialog.setInstallHint("正在下载安装包..");
        updateDialog.setTitleVisible(View.GONE);
        updateDialog.setContentText("您暂未安装爱菠萝APP,是否去下载安装?");
        updateDialog.setUpdateIcon(R.mipmap.ic_ibolo_launcher);
        // The dialog is told it is installing the companion app rather than updating this one,
        // which fits the icon and text set above.
        updateDialog.setInstallIbolo(true);
        updateDialog.show();
    }

}
