/*
 * Supplies DisplayImageOptions presets for Universal Image Loader: plain, circle and rounded. All
 * of them come from cacheBuilder, which sets only the caching flags and EXIF handling and no
 * placeholder images. The three fixed presets are built on first use and then reused from static
 * fields. The rounded preset is built fresh on every call because its radius varies.
 */
package cn.yw.library.image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 描述：图片加载配置，NoEmpty表示不设置加载中/失败/空地址的占位图（保留ImageView原有图片）
 */
public class ImageLoaderOptions {

    /**
     * Each of these stays null until its getter is first called.
     */
    private static DisplayImageOptions noEmptyImageOption;
    private static DisplayImageOptions circleNoEmptyImageOption;
    private static DisplayImageOptions circleNoEmptyNoCacheImageOption;

    /**
     * Plain display, cached in memory and on disk.
     */
    public static DisplayImageOptions getNoEmptyImageOption() {
        if (noEmptyImageOption == null) {
            // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha. Only this preset sets
            // it; the circle ones keep the default config so the cropped corners can be
            // transparent.
            noEmptyImageOption = cacheBuilder(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        return noEmptyImageOption;
    }

    /**
     * Circle crop, cached in memory and on disk.
     */
    public static DisplayImageOptions getCircleNoEmptyImageOption() {
        if (circleNoEmptyImageOption == null) {
            circleNoEmptyImageOption = cacheBuilder(true).displayer(new CircleBitmapDisplayer()).build();
        }
        return circleNoEmptyImageOption;
    }

    /**
     * Circle crop, always loaded from the source (no memory or disk cache).
     */
    public static DisplayImageOptions getCircleNoEmptyNoCacheImageOption() {
        if (circleNoEmptyNoCacheImageOption == null) {
            circleNoEmptyNoCacheImageOption = cacheBuilder(false).displayer(new CircleBitmapDisplayer()).build();
        }
        return circleNoEmptyNoCacheImageOption;
    }

    /**
     * Rounded corners with the given radius in pixels, cached in memory and on disk.
     */
    public static DisplayImageOptions getRadiusNoEmptyImageOption(int radius) {
        // Not cached, because every radius needs its own displayer; for example 8 and 16 give two
        // separate option objects.
        return cacheBuilder(true).displayer(new RoundedBitmapDisplayer(radius)).build();
    }

    /**
     * One flag controls both memory and disk caching. considerExifParams makes the loader rotate
     * images according to their EXIF orientation.
     */
    private static DisplayImageOptions.Builder cacheBuilder(boolean cache) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(cache)
                .cacheOnDisk(cache)
                .considerExifParams(true);
    }
}
