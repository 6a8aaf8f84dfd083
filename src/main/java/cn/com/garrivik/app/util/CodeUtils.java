/*
 * Turns text into a QR code Bitmap with ZXing. QRCodeWriter returns a BitMatrix already scaled to
 * the requested size. The loop copies it into an ARGB int array, black for set bits and white
 * otherwise, and the bitmap is filled in one setPixels call.
 */
package cn.com.garrivik.app.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成工具。
 */
public class CodeUtils {

    private CodeUtils() {
    }

    /**
     * 把文本编码成黑白二维码图片（UTF-8，容错级别M，边距1）。
     *
     * @param text   内容
     * @param width  图片宽度(px)
     * @param height 图片高度(px)
     * @return Bitmap
     * @throws WriterException 编码失败
     */
    public static Bitmap createCode(String text, int width, int height) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        // A quiet zone of 1 module replaces ZXing's default of 4, so more of the image goes to the
        // code itself.
        hints.put(EncodeHintType.MARGIN, 1);
        // QRCodeWriter rejects empty text with IllegalArgumentException, which is not the declared
        // WriterException.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
        // The matrix size is used instead of width and height because QRCodeWriter can return a
        // larger matrix when the code does not fit the requested size.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Row-major index y * w + x matches the stride w given to setPixels below.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
