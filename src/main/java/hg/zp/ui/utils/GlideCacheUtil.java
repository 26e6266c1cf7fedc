/*
 * Reports and clears Glide's image cache: getCacheSize walks the photo cache directory recursively
 * and formats the byte total, while clearImageAllCache empties the disk cache on a new thread and
 * the memory cache on the calling thread.
 */
package hg.zp.ui.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;

/**
 * Glide图片缓存: 缓存大小与清理
 */
public class GlideCacheUtil {
    private static GlideCacheUtil instance = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return instance;
    }

    /** 清除图片磁盘缓存(后台线程)和内存缓存 */
    public void clearImageAllCache(final Context context) {
        // Glide rejects clearDiskCache on the main thread and clearMemory off it, so this method
        // must be called on the main thread; it returns before the disk is cleared, so an
        // immediate getCacheSize may still show the old size.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
        Glide.get(context).clearMemory();
    }

    /** 磁盘缓存大小，如 "1.25MB" */
    public String getCacheSize(Context context) {
        return getFormatSize(getFolderSize(Glide.getPhotoCacheDir(context)));
    }

    private long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (!file.isDirectory()) return file.length();
        long size = 0;
        // listFiles returns null on an I/O error, and that directory then counts as zero bytes.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    private static String getFormatSize(double size) {
        double kb = size / 1024;
        if (kb < 1) return size + "B";
        double mb = kb / 1024;
        // e.g. 1310720 bytes gives kb 1280 and mb 1.25, so the result is "1.25MB"; under 1024
        // bytes the double prints as is, e.g. "512.0B".
        if (mb < 1) return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        double gb = mb / 1024;
        if (gb < 1) return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
