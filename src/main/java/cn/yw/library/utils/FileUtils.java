/*
 * Picks cache subfolders and does small file operations. Cache folders prefer external storage and
 * fall back to internal storage, and are created on demand. Deleting a file and saving a bitmap as
 * PNG both report the outcome as a boolean instead of throwing.
 */
package cn.yw.library.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 描述：文件与缓存目录
 */
public class FileUtils {

    /**
     * 图片缓存目录 (cache/image)，不存在时创建
     */
    public static File getImageCacheDir(Context context) {
        return getCacheDir(context, "image");
    }

    /**
     * 文件缓存目录 (cache/file)，不存在时创建
     */
    public static File getFILECacheDir(Context context) {
        return getCacheDir(context, "file");
    }

    /**
     * Deletes the file at path; returns false if it was not a file or could not be deleted.
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // A directory or a missing path gives false without deleting anything.
        return file.isFile() && file.delete();
    }

    /**
     * Writes the bitmap to path as PNG; returns false if writing failed.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // PNG is lossless, so the quality value 100 has no effect. The result is compress's
            // own success flag.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // Covers FileNotFoundException, for example when the parent folder does not exist.
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 优先使用外部缓存目录，不可用时使用内部缓存目录
     */
    private static File getCacheDir(Context context, String name) {
        // getExternalCacheDir returns null when shared storage is not available.
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
