/*
 * Keeps strings as files under the app cache directory, one file per key, through a process-wide
 * singleton. put writes the value's UTF-8 bytes to the key's file, and getAsString reads them
 * back. Both methods are synchronized on the instance, so a read never overlaps a write from
 * another thread. I/O errors are logged, and a read that fails gives null.
 */
package cn.yw.library.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 描述：简单的文件缓存，每个 key 一个文件，存放在应用缓存目录的 ACache 子目录下
 */
public class ACache {
    private static ACache instance;
    /**
     * The ACache folder inside the internal cache directory; the system may clear it.
     */
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    public static synchronized ACache get(Context context) {
        if (instance == null) {
            // Only the cache path is taken from the context, so the singleton keeps no reference
            // to it.
            instance = new ACache(new File(context.getApplicationContext().getCacheDir(), "ACache"));
        }
        return instance;
    }

    /**
     * Stores the text as UTF-8 under key, replacing any earlier value.
     */
    public synchronized void put(String key, String value) {
        OutputStream out = null;
        try {
            // Recreates the folder in case the cache was cleared after construction.
            cacheDir.mkdirs();
            // FileOutputStream truncates an existing file, so the new value fully replaces the old
            // one.
            out = new FileOutputStream(fileOf(key));
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            LogUtil.printThrowable(e);
        } finally {
            close(out);
        }
    }

    /**
     * The text stored under key, or null if there is none.
     */
    public synchronized String getAsString(String key) {
        File file = fileOf(key);
        // A key that was never stored, or whose file was cleared, gives null rather than an empty
        // string.
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4 KB chunks and decodes only once at the end, so a multi-byte UTF-8
            // character split between chunks still decodes correctly.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtil.printThrowable(e);
            return null;
        } finally {
            close(in);
        }
    }

    // 文件名用 key 的 hashCode，避免 key 中的非法字符
    private File fileOf(String key) {
        // hashCode can be negative, so a file name may begin with a minus sign.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    /**
     * Close errors are ignored, because the data has already been written or read by then.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
