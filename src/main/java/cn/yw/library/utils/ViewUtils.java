/*
 * Measures how wide text is drawn at a given pixel size. A new default Paint is used each call, so
 * typeface settings of any view are not applied.
 */
package cn.yw.library.utils;

import android.graphics.Paint;

/**
 * 描述：View 相关计算
 */
public class ViewUtils {

    /**
     * 文字在给定字号（px）下的绘制宽度
     */
    public static float measureTextWidth(String text, float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return paint.measureText(text);
    }
}
