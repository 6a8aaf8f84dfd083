/*
 * Shows the help page in activity_helper_know_device2 on a white background, with the caller's
 * title in the toolbar; findView swaps its two images to the current language's version.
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

public class HelperKnowDevice2Activity extends BaseAppActivity {

    private String title;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The title comes from the caller's "title" extra and is used by init for the toolbar; if
        // the extra is absent, the title stays null.
        title = extras.getString("title");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_helper_know_device2;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {
        ImageView iv_know_device2_image1 = view.findViewById(R.id.iv_know_device2_image1);
        ImageView iv_know_device2_image2 = view.findViewById(R.id.iv_know_device2_image2);

        // Both images switch together: Chinese uses the plain drawables and any other language the
        // _en pair, so the two never mix languages.
        if (LanguageConfig.isZh()) {
            iv_know_device2_image1.setImageResource(R.drawable.know_device2_image1);
            iv_know_device2_image2.setImageResource(R.drawable.know_device2_image2);
        } else {
            iv_know_device2_image1.setImageResource(R.drawable.know_device2_image1_en);
            iv_know_device2_image2.setImageResource(R.drawable.know_device2_image2_en);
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
        return Color.WHITE;
    }
}
