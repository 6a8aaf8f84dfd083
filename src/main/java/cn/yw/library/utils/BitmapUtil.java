/*
 * Bitmap helpers: recycling that tolerates null, a circular centre crop drawn with a PorterDuff
 * mask, and JPEG compression to a size limit with Base64 output. None of these methods changes or
 * recycles the input bitmap.
 */
package cn.yw.library.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 描述：图片处理
 */
public class BitmapUtil {

    /**
     * 释放图片，null 或已释放的忽略
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Crops the centre square and clips it to a circle. Returns a new bitmap; the source is kept.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A 200x100 source gives size 100, so the output is 100x100.
        int size = Math.min(width, height);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The opaque circle drawn first is the destination that SRC_IN keeps the source's pixels
        // inside.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // 只保留与圆形重叠的部分
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // For 200x100: left is 50 and top is 0, so the source rectangle is x 50 to 150, the centre
        // square.
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    /**
     * 圆形图片，同 {@link #toRoundBitmap(Bitmap)}
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        return toRoundBitmap(bitmap);
    }

    /**
     * Compresses to JPEG, lowering quality in steps of 10 until the data is at most maxSizeKb
     * (or quality reaches 0), and returns it Base64 encoded without line breaks.
     */
    public static String compressImageQuality2Str(Bitmap bitmap, double maxSizeKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // For maxSizeKb 100 with results of 250 KB at 100, 180 KB at 90 and 95 KB at 80, the loop
        // stops at 80. The steps end at quality 0 after at most 11 compressions, and the last
        // result is returned even if it is still too large.
        while (out.size() / 1024.0 > maxSizeKb && quality > 0) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // NO_WRAP leaves out the newline every 76 characters that Base64 DEFAULT would add.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
