/*
 * Draws a check box from two stacked ImageViews in a FrameLayout: a background image below and a
 * check mark above. The checked state is shown only by the mark's visibility. Every constructor
 * calls init to create both images, and the setters later swap their drawables or padding.
 */
package cn.yw.library.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.yw.library.utils.DensityUtils;

import com.yw.library.R;

/**
 * 重新简单实现 CheckBox
 */
public class SmoothCheckBox extends FrameLayout{

    /**
     * Holds the last state passed to setChecked; init sets it to false.
     */
    private boolean checked;
    private ImageView bottomImage;
    private ImageView topImage;

    public SmoothCheckBox(Context context) {
        super(context);
        init();
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SmoothCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bottomImage = new ImageView(getContext());
        layoutParams.gravity = Gravity.CENTER;
        // The background is added first, so the check mark added next draws on top of it.
        addView(bottomImage, layoutParams);

        topImage = new ImageView(getContext());
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(topImage, layoutParams1);

        topImage.setImageResource(R.drawable.ic_check_box_select);
        bottomImage.setImageResource(R.drawable.ic_check_box_bg);
        // Starts unchecked, with the check mark hidden.
        setChecked(false);
    }

    public void setChecked(boolean checked){
        // Delegates with needAnimation false.
        setChecked(checked, false);
    }

    public void setCheckBoxResBg(@DrawableRes int resId){
        if (bottomImage != null) bottomImage.setImageResource(resId);
    }

    public void setCheckBoxCheckedRes(@DrawableRes int resId){
        if (topImage != null) topImage.setImageResource(resId);
    }

    public void setImagePadding(int padding){
        if (topImage != null) {
            // The value goes through DensityUtils.dp2px and is applied to all four sides of the
            // check mark only, shrinking it inside the background.
            int pxPadding = DensityUtils.dp2px(getContext(), padding);
            topImage.setPadding(pxPadding, pxPadding, pxPadding, pxPadding);
            topImage.invalidate();
        }
    }

    public void setChecked(boolean checked, boolean needAnimation){
        this.checked = checked;
        if (checked){
            topImage.setVisibility(VISIBLE);
        }else{
            topImage.setVisibility(GONE);
        }
    }

}
