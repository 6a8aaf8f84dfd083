/*
 * Confirmation screen for a scanned login code. It reads the code from the launch extras. Tapping
 * Login sends the code to qrCodeLogin through a token-carrying Retrofit client while a progress
 * message is shown. On success it shows a success message and closes. On failure it shows the
 * returned error and stays open, so the user can tap Login again or Cancel. The request is bound
 * to the activity's DESTROY event, so it is dropped when the screen is destroyed.
 */
package cn.com.garrivik.app.module.scan.control;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.model.api.bean.qrlogin.QrCodeLoginInput;
import cn.com.garrivik.app.model.api.service.QrLoginService;
import cn.yw.library.config.ActivityLifeCycleEvent;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;

import rx.Observable;

public class QrLoginActivity extends BaseAppActivity {

    /**
     * QrScanActivity puts the scanned text under this key.
     */
    public static final String EXTRA_QRCODE = "qrCode";

    @BindView(R.id.bt_login)
    Button btLogin;
    @BindView(R.id.bt_cancel)
    Button btCancel;

    private String qrCode;

    @Override
    protected void getBundleExtras(Bundle extras) {
        qrCode = extras.getString(EXTRA_QRCODE);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_qr_login;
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
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.verify_login), 1);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void loadNetData() {

    }

    /**
     * Each tap sends a new request with the same code.
     */
    @OnClick(R.id.bt_login)
    void btLoginClick() {
        qrLogin(qrCode);
    }

    @OnClick(R.id.bt_cancel)
    void btCancelClick() {
        finish();
    }

    private void qrLogin(String qrCode) {
        QrCodeLoginInput input = new QrCodeLoginInput();
        input.qrcode = qrCode;
        Observable<String> observable = RetrofitHelper.tokenCreate(QrLoginService.class).qrCodeLogin(input);
        // Binding to DESTROY stops callbacks from reaching an activity that has already been
        // destroyed.
        new HttpHelper().observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<String>(this, getString(R.string.req_loging)) {
                    @Override
                    protected void onSucceed(String response) {
                        showMsg(getString(R.string.login_success), true);
                        finish();
                    }

                    @Override
                    protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                        // The superclass handling runs first, then the server's message is shown.
                        super.onFailed(httpCode, retCode, errorMsg, e);
                        showMsg(errorMsg, false);
                    }
                });
    }
}
