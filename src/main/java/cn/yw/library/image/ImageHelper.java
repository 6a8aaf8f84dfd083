/*
 * Static front end over the Universal Image Loader singleton. initInApplication configures the
 * shared loader once, with an unlimited disk cache and a downloader built from the supplied
 * IImageHelper; every show method then calls displayImage on that same instance, so initialisation
 * must come first. The show methods differ only in how the path is prepared and which
 * DisplayImageOptions they use: circle, rounded corners, plain, or rounded with caching switched
 * off. Methods taking an ImageLoadCallBack wrap it in a full ImageLoadingListener that forwards
 * only failure and completion.
 */
package cn.yw.library.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.yw.library.utils.FileUtils;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class ImageHelper {

    /**
     * Set by initInApplication; null until that runs, and a later call replaces it.
     */
    private static IImageHelper helper;

    /**
     * Call once, before any show method, since the loader needs this configuration before it can
     * display anything; the disk cache goes in the directory FileUtils returns and has no size
     * limit.
     */
    public static void initInApplication(Context context, IImageHelper iImageHelper) {
        helper = iImageHelper;
        File cacheDir = FileUtils.getImageCacheDir(context);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .imageDownloader(new AuthImageDownloader(context, helper))
                .writeDebugLogs() // Remove for release app
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static void showLocalCircleImage(ImageView imageView, String imagePath) {
        // A null view or empty path does nothing: no error, no placeholder, and the view keeps
        // whatever it showed.
        if (imageView != null && !TextUtils.isEmpty(imagePath)) {
            if (!imagePath.startsWith("file://")) {
                imagePath = "file://" + imagePath;
            }
            ImageLoader.getInstance().displayImage(imagePath, imageView, ImageLoaderOptions.getCircleNoEmptyImageOption());
        }
    }

    /**
     * Same path handling as showLocalCircleImage; the radius goes unchanged to the rounded-corner
     * options.
     */
    public static void showLocalRadiusImage(ImageView imageView, String imagePath, int radius) {
        if (imageView != null && !TextUtils.isEmpty(imagePath)) {
            if (!imagePath.startsWith("file://")) {
                imagePath = "file://" + imagePath;
            }
            ImageLoader.getInstance().displayImage(imagePath, imageView, ImageLoaderOptions.getRadiusNoEmptyImageOption(radius));
        }
    }

    /**
     * Passes a null callback, which takes the branch with no listener.
     */
    public static void showCircleImage(ImageView imageView, String imagePath) {
        showCircleImage(imageView, imagePath, null);
    }

    /**
     * With a callback, only failure and completion reach it; start and cancel events are dropped,
     * and so is the FailReason. A cancelled load never reaches the callback.
     */
    public static void showCircleImage(ImageView imageView, String imagePath, final ImageLoadCallBack imageLoadCallBack) {
        if (imageView != null && !TextUtils.isEmpty(imagePath)) {
            if (imageLoadCallBack == null) {
                ImageLoader.getInstance().displayImage(imagePath, imageView, ImageLoaderOptions.getCircleNoEmptyImageOption());
            } else {
                ImageLoader.getInstance().displayImage(imagePath, imageView, ImageLoaderOptions.getCircleNoEmptyImageOption(),
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                imageLoadCallBack.onLoadingFailed(imageUri, view);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                imageLoadCallBack.onLoadingComplete(imageUri, view, loadedImage);

                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
            }
        }
    }

    public static void showImage(ImageView imageView, String imageUrl) {
        if (imageView != null && !TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(imageUrl, imageView, ImageLoaderOptions.getNoEmptyImageOption());
        }
    }

    /**
     * Same callback wiring as showCircleImage, but with the circle no-cache option set; the path
     * is not prefixed.
     */
    public static void showCircleNoCache(ImageView imageView, String imagePath, final ImageLoadCallBack imageLoadCallBack) {
        if (imageView != null && !TextUtils.isEmpty(imagePath)) {
            if (imageLoadCallBack == null) {
                ImageLoader.getInstance().displayImage(imagePath, imageView, ImageLoaderOptions.getCircleNoEmptyNoCacheImageOption());
            } else {
                ImageLoader.getInstance().displayImage(imagePath, imageView, ImageLoaderOptions.getCircleNoEmptyNoCacheImageOption(),
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                imageLoadCallBack.onLoadingFailed(imageUri, view);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                imageLoadCallBack.onLoadingComplete(imageUri, view, loadedImage);

                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
            }
        }
    }

    public static void showRadiusNoCache(int radius, ImageView imageView, String imagePath, final ImageLoadCallBack imageLoadCallBack) {
        if (imageView != null && !TextUtils.isEmpty(imagePath)) {
            if (imageLoadCallBack == null) {
                // This uses the option set of showLocalRadiusImage with caching turned off.
                ImageLoader.getInstance().displayImage(imagePath, imageView, radiusNoCacheOption(radius));
            } else {
                ImageLoader.getInstance().displayImage(imagePath, imageView, radiusNoCacheOption(radius),
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                imageLoadCallBack.onLoadingFailed(imageUri, view);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                imageLoadCallBack.onLoadingComplete(imageUri, view, loadedImage);

                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
            }
        }
    }

    /**
     * Copies the rounded-corner options for this radius with cloneFrom, then turns off memory and
     * disk caching. A new option set is built on every call.
     */
    private static DisplayImageOptions radiusNoCacheOption(int radius) {
        return new DisplayImageOptions.Builder()
                .cloneFrom(ImageLoaderOptions.getRadiusNoEmptyImageOption(radius))
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .build();
    }

    /**
     * Reduced listener for callers: failure gives the URI and view, and completion adds the loaded
     * bitmap.
     */
    public interface ImageLoadCallBack {
        void onLoadingFailed(String imageUri, View view);

        void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
    }
}
