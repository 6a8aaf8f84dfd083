/*
 * Opens the VSM online flow: it shows a hint and a next button, and it forwards the vsm_mac extra
 * unchanged to VsmOnlineSecondActivity when the button is tapped.
 */
package cn.com.garrivik.app.module.device.control;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.yw.library.helper.ToolBarUtil;

public class VsmOnlineFirstActivity extends BaseAppActivity {


    /**
     * Filled by VsmOnlineFirstActivity_ViewBinding.
     */
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.bt_nextStep)
    Button btNextStep;

    /**
     * Null when the extra is absent; it is passed on as it is, never checked.
     */
    private String vsmMac;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_vsm_online_first;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        vsmMac = extras.getString("vsm_mac");
    }

    @Override
    protected void findView(View view) {

    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.online_vsm), 1);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void loadNetData() {

    }

    /**
     * Called from the debounced click listener that the view binding attaches to bt_nextStep.
     */
    @OnClick(R.id.bt_nextStep)
    public void onViewClicked() {
        Bundle bundle = new Bundle();
        bundle.putString("vsm_mac", vsmMac);
        readyGo(VsmOnlineSecondActivity.class, bundle);
    }
}
