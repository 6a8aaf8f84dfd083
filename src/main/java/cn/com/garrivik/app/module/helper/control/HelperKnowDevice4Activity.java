/*
 * Shows the help page in activity_helper_know_device4 on a white background, titled from the
 * caller's "title" extra, with one image, iv_vsm_800, swapped to the current language's version.
 */
package cn.com.garrivik.app.module.helper.control;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.yw.library.helper.ToolBarUtil;

public class HelperKnowDevice4Activity extends BaseAppActivity {

    private String title;

    @Override
    protected void getBundleExtras(Bundle extras) {
        title = extras.getString("title");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_helper_know_device4;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {
        ImageView iv_vsm_800 = view.findViewById(R.id.iv_vsm_800);
        // Chinese shows know_device4_image2, and every other language shows
        // know_device4_image2_en.
        if (LanguageConfig.isZh()) {
            iv_vsm_800.setImageResource(R.drawable.know_device4_image2);
        } else {
            iv_vsm_800.setImageResource(R.drawable.know_device4_image2_en);
        }
    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, title, 1);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void loadNetData() {

    }

    @Override
    protected int getContentBgColor() {
        // White replaces the base activity's default content background for this page.
        return Color.WHITE;
    }
}
