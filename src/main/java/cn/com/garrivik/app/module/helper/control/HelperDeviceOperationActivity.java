/*
 * Shows a fixed help page of seven operation images, titled with text passed in by the caller.
 * getBundleExtras reads the title, findView picks each image's drawable by language, and init puts
 * the title in the toolbar.
 */
package cn.com.garrivik.app.module.helper.control;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.yw.library.helper.ToolBarUtil;

public class HelperDeviceOperationActivity extends BaseAppActivity {

    private String title;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // "title" is the key HelperHomeActivity fills; if the key is missing, the title stays
        // null.
        title = extras.getString("title");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_helper_device_operation;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {
        // All seven ids must exist in activity_helper_device_operation, or the image calls below
        // fail on a null view.
        ImageView iv_helper_op_image1 = view.findViewById(R.id.iv_helper_op_image1);
        ImageView iv_helper_op_image2 = view.findViewById(R.id.iv_helper_op_image2);
        ImageView iv_helper_op_image3 = view.findViewById(R.id.iv_helper_op_image3);
        ImageView iv_helper_op_image4 = view.findViewById(R.id.iv_helper_op_image4);
        ImageView iv_helper_op_image5 = view.findViewById(R.id.iv_helper_op_image5);
        ImageView iv_helper_op_image6 = view.findViewById(R.id.iv_helper_op_image6);
        ImageView iv_helper_op_image7 = view.findViewById(R.id.iv_helper_op_image7);

        // English gets the _en drawables. Every other language, not only Chinese, gets the default
        // set, unlike the know-device pages, which switch on isZh.
        if (LanguageConfig.isEnglish()) {
            iv_helper_op_image1.setImageResource(R.drawable.helper_device_op_image1_en);
            iv_helper_op_image2.setImageResource(R.drawable.helper_device_op_image2_en);
            iv_helper_op_image3.setImageResource(R.drawable.helper_device_op_image3_en);
            iv_helper_op_image4.setImageResource(R.drawable.helper_device_op_image4_en);
            iv_helper_op_image5.setImageResource(R.drawable.helper_device_op_image5_en);
            iv_helper_op_image6.setImageResource(R.drawable.helper_device_op_image6_en);
            iv_helper_op_image7.setImageResource(R.drawable.helper_device_op_image7_en);
        } else {
            iv_helper_op_image1.setImageResource(R.drawable.helper_device_op_image1);
            iv_helper_op_image2.setImageResource(R.drawable.helper_device_op_image2);
            iv_helper_op_image3.setImageResource(R.drawable.helper_device_op_image3);
            iv_helper_op_image4.setImageResource(R.drawable.helper_device_op_image4);
            iv_helper_op_image5.setImageResource(R.drawable.helper_device_op_image5);
            iv_helper_op_image6.setImageResource(R.drawable.helper_device_op_image6);
            iv_helper_op_image7.setImageResource(R.drawable.helper_device_op_image7);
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
}
