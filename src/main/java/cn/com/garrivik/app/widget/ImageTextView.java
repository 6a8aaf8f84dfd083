package cn.com.garrivik.app.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 字体图标控件：文字是图标字体(assets/iconfont.ttf)里的字形，
 * 用字符串资源设置图标，用文字颜色设置图标颜色，可像文字一样缩放。
 * 没有字体文件时按普通文字显示。
 */
public class ImageTextView extends TextView {

    private static final String ICON_FONT = "iconfont.ttf";
    private static Typeface iconTypeface;
    private static boolean fontLoaded;

    public ImageTextView(Context context) {
        this(context, null);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface typeface = getIconTypeface(context);
        if (typeface != null) {
            setTypeface(typeface);
        }
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
    }

    private static synchronized Typeface getIconTypeface(Context context) {
        if (!fontLoaded) {
            fontLoaded = true;
            try {
                iconTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), ICON_FONT);
            } catch (RuntimeException e) {
                iconTypeface = null;
            }
        }
        return iconTypeface;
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
        if (colorResId != 0) {
            setTextColor(ContextCompat.getColor(getContext(), colorResId));
        }
    }
}
