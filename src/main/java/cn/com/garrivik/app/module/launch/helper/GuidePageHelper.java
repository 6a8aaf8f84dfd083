/*
 * Decides whether the launch guide pages still need showing, records that they were shown, and
 * builds guide images that fill the screen. The shown flag is a boolean preference whose key
 * includes the guide version. Callers check showGuidePage and call saveGuideHasShow once the guide
 * has been seen. Raising the version makes the guide appear again, because the new key has no
 * stored value yet.
 */
package cn.com.garrivik.app.module.launch.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import cn.yw.library.helper.SPHelper;

/**
 * 引导页显示辅助类
 */
public class GuidePageHelper {

    private GuidePageHelper() {
    }

    /**
     * 目前介绍页最新版本为多少
     */
    private static int getCurrentGuideVersion() {
        return 1;
    }

    /**
     * 当前介绍页是否还需要显示
     */
    public static boolean showGuidePage() {
        String key = getKeyByVersion(getCurrentGuideVersion());
        // A missing key reads as true, so the guide shows until saveGuideHasShow stores false for
        // this version.
        return SPHelper.getBooleanData(key, true);
    }

    /**
     * 记录当前介绍页已展示过
     */
    public static void saveGuideHasShow() {
        String key = getKeyByVersion(getCurrentGuideVersion());
        SPHelper.saveBooleanData(key, false);

        //删除之前的
        if (getCurrentGuideVersion() > 1) {
            // Only the previous version's key is removed; while the version is 1, nothing is
            // removed.
            SPHelper.removeKey(getKeyByVersion(getCurrentGuideVersion() - 1));
        }
    }

    private static String getKeyByVersion(int version) {
        // Version 1 gives the key guide_version_new1.
        return "guide_version_new" + version;
    }

    /**
     * 获取适配屏幕比例图片
     */
    public static Bitmap getScaleImage(Activity activity, int drawableResId) {
        Bitmap bit = null;

        try {
            Bitmap bitmap;
            //获得屏幕的宽度和高度
            Point outSize = new Point();
            activity.getWindow().getWindowManager().getDefaultDisplay().getSize(outSize);

            //读取图片,放大缩小,获得和屏幕一样大小的图片
            bitmap = BitmapFactory.decodeResource(activity.getResources(), drawableResId);

            if (bitmap == null) return null;

            //按宽度等比例缩小放大
            int i = Math.round(bitmap.getHeight() * outSize.x * 1f / bitmap.getWidth());

            Bitmap resizeBitmap = Bitmap.createScaledBitmap(bitmap, outSize.x, i, false);

            //裁剪图片中间的屏幕的等同大小的图片
            //获得屏幕高度
            int screenHeight = outSize.y;
            //获得裁剪高度=(图片高度-屏幕高度)/2
            int clipHeight = (resizeBitmap.getHeight() - screenHeight) / 2;

            // Returns null when the scaled image is no taller than the screen. With the numbers
            // above, (2400-1920)/2 = 240 pixels are cut from the top and from the bottom, leaving
            // 1080x1920; an odd difference leaves the result one pixel taller than the screen.
            if (clipHeight <= 0) return null;

            //第一个参数Bitmap对象，第二个参数x坐标，第三个，y坐标，第四个，最终图片的宽，第五个，最终图片的高
            bit = Bitmap.createBitmap(resizeBitmap, 0, clipHeight, resizeBitmap.getWidth(), resizeBitmap.getHeight() - (clipHeight * 2));
            // The scaled intermediate is recycled only when the crop produced a separate bitmap,
            // so the bitmap returned is never freed here.
            if (!bit.equals(resizeBitmap)) {
                resizeBitmap.recycle();
                System.gc();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while decoding, scaling or cropping yields null.
            bit = null;
        }

        return bit;
    }

}
