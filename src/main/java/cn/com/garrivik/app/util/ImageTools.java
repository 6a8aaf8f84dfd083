/*
 * Decodes in two passes. The first reads only the bounds, a power-of-two sample size is then
 * picked from them, and the second pass decodes at that size.
 */
package cn.com.garrivik.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片处理工具。
 */
public class ImageTools {

    private ImageTools() {
    }

    /**
     * 按目标尺寸采样解码图片文件，避免大图整张读入内存。
     * 采样率取2的幂，解码结果不小于目标尺寸；横竖图按长边对长边比较。
     *
     * @param path 图片路径
     * @param w    目标宽度
     * @param h    目标高度
     * @return 解码失败时为null
     */
    public static Bitmap convertToBitmap(String path, int w, int h) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int width = opts.outWidth;
        int height = opts.outHeight;
        // A missing or unreadable file leaves the bounds at or below zero, so the method returns
        // null without trying the second decode.
        if (width <= 0 || height <= 0) {
            return null;
        }
        int reqLong = Math.max(w, h);
        int reqShort = Math.min(w, h);
        int srcLong = Math.max(width, height);
        int srcShort = Math.min(width, height);
        int sample = 1;
        // Sample size doubles while halving again still covers the target. Example: a 4000x3000
        // source with a 1080x1920 target gives 2, since 2000 ≥ 1920 and 1500 ≥ 1080, but 1000 <
        // 1920 stops the loop; the decode is then 2000x1500.
        while (srcLong / (sample * 2) >= reqLong && srcShort / (sample * 2) >= reqShort) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(path, opts);
    }
}
