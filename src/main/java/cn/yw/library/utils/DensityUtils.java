/*
 * Converts dp, sp and dimension resources to pixels with the current display metrics. Integer
 * results are rounded to the nearest pixel.
 */
package cn.yw.library.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * 描述：尺寸单位转换
 */
public class DensityUtils {

    /**
     * dp 转 px，四舍五入到整数像素
     */
    public static int dp2px(Context context, float dpValue) {
        // For example, 10 dp at density 2.625 is 26.25 px, which rounds to 26.
        return Math.round(floatDp2Px(context, dpValue));
    }

    /**
     * dp 转 px，保留小数
     */
    public static float floatDp2Px(Context context, float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * sp 转 px，跟随系统字体缩放
     */
    public static int sp2px(Context context, float spValue) {
        // Scaled by the user's font size setting as well as density; at density 2 and font scale
        // 1.15, 14 sp gives 32.2, which rounds to 32.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics()));
    }

    /**
     * Reads a dimension resource as whole pixels.
     */
    public static int dimensResId2Px(Context context, int dimenResId) {
        // getDimensionPixelSize rounds, and makes any non-zero size at least 1 pixel.
        return context.getResources().getDimensionPixelSize(dimenResId);
    }
}
