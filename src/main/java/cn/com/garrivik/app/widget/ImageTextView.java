/*
 * The constructor centers the text and drops font padding so that the single glyph sits in the
 * middle of the view. The typeface that draws the glyph is not set in this class.
 */
package cn.com.garrivik.app.widget;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 图标文字控件：用字符串资源设置图标，用文字颜色设置图标颜色，可像文字一样缩放。
 */
public class ImageTextView extends TextView {

    public ImageTextView(Context context) {
        this(context, null);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        // Passing textViewStyle keeps the platform's default TextView styling when the view is
        // inflated from XML.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
    }

    /**
     * 设置图标。
     *
     * @param iconResId 图标字形的字符串资源
     */
    public void setIcon(@StringRes int iconResId) {
        setText(getContext().getString(iconResId));
    }

    /**
     * 设置图标颜色，0表示保持当前颜色。
     *
     * @param colorResId 颜色资源
     */
    public void setColor(@ColorRes int colorResId) {
        // 0 is never a valid resource id, so passing 0 keeps whatever color the view already has.
        if (colorResId != 0) {
            setTextColor(ContextCompat.getColor(getContext(), colorResId));
        }
    }
}
