/*
 * Measures and formats cache size, and empties the app's internal and external cache directories.
 * getFolderSize sums file lengths recursively. The two clean methods delete everything inside a
 * cache directory but keep the directory itself.
 */
package com.dorrevio.xwpatient.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清理
 */
public class CacheDataUtil {

    /**
     * 文件夹总大小（字节），null 为 0
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * 格式化大小，如 "0K"、"12.50KB"、"1.20MB"
     */
    public static String getFormatSize(long size) {
        // Under 1024 bytes the result is "0K". Otherwise the value is divided by 1024 per unit up
        // to GB and rounded half up to two places. For example, 1,258,291 bytes → 1228.8 KB →
        // "1.20MB"; sizes beyond GB stay in GB.
        double kb = size / 1024.0;
        if (kb < 1) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB"};
        int i = 0;
        while (kb >= 1024 && i < units.length - 1) {
            kb /= 1024;
            i++;
        }
        return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }

    //清除 /data/data/包名/cache
    public static void cleanInternalCache(Context context) {
        deleteChildren(context.getCacheDir());
    }

    //清除外部存储上的 cache
    public static void cleanExternalCache(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteChildren(context.getExternalCacheDir());
        }
    }

    private static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Children are emptied before delete because File.delete fails on a non-empty
                // directory.
                deleteChildren(f);
                f.delete();
            }
        }
    }
}
