/*
 * A fixed information screen for bringing a VSM online: it shows an English or Chinese layout and
 * a toolbar title, and loads and binds nothing.
 */
package cn.com.garrivik.app.module.device.control;

import android.os.Bundle;
import android.view.View;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.yw.library.helper.ToolBarUtil;

public class VsmOnlineActivity extends BaseAppActivity {
    @Override
    protected int getContentViewLayoutID() {
        // Areas other than China get the _en layout.
        return !LanguageConfig.areaIsChina()
                ? R.layout.activity_vsm_online_en
                : R.layout.activity_vsm_online;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void findView(View view) {

    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.vsm_online_title), 1);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void loadNetData() {

    }
}
