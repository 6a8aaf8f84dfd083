/*
 * Camera screen that scans one QR code. When the code's text contains "L#", it asks the server to
 * register the scan and then opens QrLoginActivity with that code. init configures the ZxingView
 * first, then moves the hint text under the crop frame, then sets up the toolbar. Once a camera
 * opens, the scan-line animation and recognition start; otherwise a dialog appears that finishes
 * the activity when dismissed. Decoded results come from the view's listener and from event code
 * 304, and both go through handleDecode. Empty, rejected or failed results restart recognition, so
 * scanning goes on.
 */
package cn.com.garrivik.app.module.scan.control;

import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.helper.permisstion.PermissionCameraHelper;
import cn.com.garrivik.app.model.api.bean.qrlogin.QrCodeScanInput;
import cn.com.garrivik.app.model.api.service.QrLoginService;
import cn.yw.library.event.EventBean;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.DensityUtils;
import cn.yw.library.utils.LogUtil;
import cn.yw.library.widget.dialog.TextDialog;

import com.google.zxing.Result;
import com.yw.zxinglib.ZxingView;
import com.yw.zxinglib.decode.DecodeType;
import com.yw.zxinglib.inter.CameraOpenCallBack;
import com.yw.zxinglib.inter.OnDiscernListener;
import com.yw.zxinglib.result.ErrorResult;
import com.yw.zxinglib.result.SuccessResult;

import rx.Observable;

public class QrScanActivity extends BaseAppActivity {

    /**
     * Assigned in init. onResume, onPause and onDestroy use it without a null check.
     */
    private ZxingView zxingView;
    /**
     * Created on the first camera exception and reused after that.
     */
    private TextDialog permissionDeniedDialog;
    public static final String INTENT_EXTRA_KEY_QR_SCAN = "qr_scan_result";

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected boolean isEventBindHere() {
        return true;
    }

    @Override
    protected void onEventMainThread(EventBean event) {
        // Only event code 304 carrying a zxing Result is handled. Other events are ignored.
        if (event.eventCode == 304) {
            if (event.obj != null && event.obj instanceof Result) {
                handleDecode((Result) event.obj);
            }
        }
    }

    @Override
    protected boolean handleTitleBar() {
        // Returns false because initTitle sets up this layout's own toolbar.
        return false;
    }

    private void handleDecode(Result result) {
        zxingView.playBeepSoundAndVibrate();
        final String resultString = result.getText();
        if (TextUtils.isEmpty(resultString)) {
            zxingView.startDiscern();
        } else {
            // Uses contains, so "L#" anywhere in the text is accepted.
            if (resultString.contains("L#")) {
                qrScanConfirm(resultString);
            } else {
                showMsg("登录二维码非法", false);
                zxingView.startDiscern();
            }
        }
    }

    private void qrScanConfirm(final String resultString) {
        QrCodeScanInput input = new QrCodeScanInput();
        input.qrcode = resultString;
        Observable<String> observable = RetrofitHelper.tokenCreate(QrLoginService.class).qrCodeScan(input);
        // On success, the exact scanned text is passed to QrLoginActivity under EXTRA_QRCODE.
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>() {

            @Override
            protected void onSucceed(String response) {
                Bundle bundle = new Bundle();
                bundle.putString(QrLoginActivity.EXTRA_QRCODE, resultString);
                readyGoThenFinish(QrLoginActivity.class, bundle);
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                showMsg(errorMsg, false);
                // Restarting recognition lets the user scan again after a server refusal.
                zxingView.startDiscern();
            }
        });
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_qr_scan;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {

    }

    /**
     * Moves the hint from the content view into zxingView, placing it below the crop layout,
     * aligned to its left and right edges with a 16 dp top margin. zxingView must already exist,
     * and init's order makes sure it does.
     */
    private void addView2ZxingView(TextView tv_scan_hint) {
        // 将提示文字移到扫描框下方
        ViewGroup contentView = (ViewGroup) getContentView();
        // A view may have only one parent, so it must be removed before addView.
        contentView.removeView(tv_scan_hint);
        int cropViewId = zxingView.getCropLayout().getId();
        RelativeLayout.LayoutParams relativeLayoutLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayoutLp.addRule(RelativeLayout.BELOW, cropViewId);
        relativeLayoutLp.addRule(RelativeLayout.ALIGN_LEFT, cropViewId);
        relativeLayoutLp.addRule(RelativeLayout.ALIGN_RIGHT, cropViewId);
        relativeLayoutLp.setMargins(0, DensityUtils.dp2px(this, 16), 0, 0);
        zxingView.addView(tv_scan_hint, relativeLayoutLp);
    }

    private void initTitle() {
        // Replaces the base toolbar reference with this layout's scan toolbar.
        toolbar = (Toolbar) findViewById(R.id.toolbar_scan);
        toolbar.setBackgroundColor(getResources().getColor(R.color.status_bar_color));
        ToolBarUtil.setToolBarAttrs(this, toolbar, "二维码扫描", 1);
    }

    @Override
    protected void init() {
        // Must come before addView2ZxingView, which reads the crop layout from this view.
        zxingView = (ZxingView) findViewById(R.id.zxingView);
        initZxingView(zxingView);
        TextView tv_scan_hint = (TextView) findViewById(R.id.tv_scan_hint);
        addView2ZxingView(tv_scan_hint);
        initTitle();
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void loadNetData() {

    }

    private void showErrorDialog() {
        if (permissionDeniedDialog == null) {
            // Dismissing the dialog closes the screen, since scanning cannot go on without a
            // camera.
            permissionDeniedDialog = TextDialog.newInstance("提示", "相机开启异常,请检查系统相机是否正常后重试。")
                    .onDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
        }
        permissionDeniedDialog.show(getSupportFragmentManager());
    }

    private void initZxingView(final ZxingView zxingView) {
        if (zxingView != null) {
            // Single-QR decoding inside a crop frame, with debug turned off.
            zxingView.setCropStyle(ZxingView.CROP_STYLE_QR_CODE);
            zxingView.setDebug(false);
            zxingView.setDecodeType(DecodeType.SINGLE_QRCODE);
            zxingView.setNeedCrop(true);
            zxingView.setCameraOpenCallBack(new CameraOpenCallBack() {
                @Override
                public void onSuccess(Camera camera) {
                    // A null camera is treated as a permission failure, and dismissing the dialog
                    // finishes the activity.
                    if (camera == null) {
                        String content = "相机打开失败,请检查是否开启了相机权限后重试。";
                        PermissionCameraHelper.showPermissionDeniedDialog(getActivity(), content, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        });
                    } else {
                        zxingView.startRepeatAnimation();   //开始重复执行二维码扫描上下移动的线动画
                        zxingView.startDiscern();
                    }
                }

                @Override
                public void onException(Exception exception) {
                    showErrorDialog();
                }
            });
            zxingView.setOnDiscernListener(new OnDiscernListener() {
                @Override
                public void onSuccess(SuccessResult successResult) {
                    // A success with no raw result restarts recognition instead of decoding.
                    if (successResult.rawResult != null) { // 解析单个
                        LogUtil.i("解析单个成功:" + successResult.rawResult.getText());
                        handleDecode(successResult.rawResult);
                    } else {
                        zxingView.startDiscern();
                    }
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    // Recognition errors just restart scanning.
                    zxingView.startDiscern();
                }
            });
            // Called last, after both listeners are set.
            zxingView.onCreate();
        }
    }

    @Override
    public void onResume() {
        // The camera view resumes before the base class does.
        zxingView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Pausing stops the preview while it is hidden.
        zxingView.onPause();   //在activity进入后台时，预览界面不可见，应该释放资源
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Released before the base class is destroyed.
        zxingView.onDestroy();  //销毁时释放相机资源
        super.onDestroy();
    }
}
