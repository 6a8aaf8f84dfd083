/*
 * Shows a help page whose layout depends on the region: outside China it uses the _en layout,
 * inside China the plain one. findView then fills the numbered caption and two images, and since
 * both layouts are searched for the same three ids, each must contain them. Image language is
 * chosen separately from the region, so a Chinese-language user outside China gets the _en layout
 * with Chinese images.
 */
package cn.com.garrivik.app.module.helper.control;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.yw.library.helper.ToolBarUtil;

public class HelperKnowDevice3Activity extends BaseAppActivity {

    private String title;

    @Override
    protected void getBundleExtras(Bundle extras) {
        title = extras.getString("title");
    }

    @Override
    protected int getContentViewLayoutID() {
        // Must agree with the areaIsChina check in findView, which decides which layout's
        // numbering applies.
        return !LanguageConfig.areaIsChina() ?
                R.layout.activity_helper_know_device3_en : R.layout.activity_helper_know_device3;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {
        TextView tv_helper_know_device3_gap100b;
        ImageView iv_desktop_ap;
        ImageView iv_gap100b;
        if (!LanguageConfig.areaIsChina()) {
            tv_helper_know_device3_gap100b = view.findViewById(R.id.tv_helper_know_device3_gap100b);
            // The caption number differs by region: 2 here and 3 in the China branch, prefixed
            // straight onto the string with no separator.
            tv_helper_know_device3_gap100b.setText("2" + getString(R.string.helper_know_device3_gap100b));
            iv_desktop_ap = view.findViewById(R.id.iv_desktop_ap);
            iv_gap100b = view.findViewById(R.id.iv_gap100b);
            // Chinese picks the plain drawables and any other language the _en ones; the same
            // choice repeats in the China branch.
            if (LanguageConfig.isZh()) {
                iv_desktop_ap.setImageResource(R.drawable.know_device3_image1);
                iv_gap100b.setImageResource(R.drawable.know_device3_image3);
            } else {
                iv_desktop_ap.setImageResource(R.drawable.know_device3_image1_en);
                iv_gap100b.setImageResource(R.drawable.know_device3_image3_en);
            }
        } else {
            tv_helper_know_device3_gap100b = view.findViewById(R.id.tv_helper_know_device3_gap100b);
            tv_helper_know_device3_gap100b.setText("3" + getString(R.string.helper_know_device3_gap100b));
            iv_desktop_ap = view.findViewById(R.id.iv_desktop_ap);
            iv_gap100b = view.findViewById(R.id.iv_gap100b);
            if (LanguageConfig.isZh()) {
                iv_desktop_ap.setImageResource(R.drawable.know_device3_image1);
                iv_gap100b.setImageResource(R.drawable.know_device3_image3);
            } else {
                iv_desktop_ap.setImageResource(R.drawable.know_device3_image1_en);
                iv_gap100b.setImageResource(R.drawable.know_device3_image3_en);
            }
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
