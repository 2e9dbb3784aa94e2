package com.zalvitro.recruit.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清除: the internal cache dir, plus the external cache dir while storage is mounted.
 */
public class CacheDataManager {

    private static final BigDecimal BYTES_PER_MB = new BigDecimal(1024 * 1024);

    /**
     * Cache size in megabytes as a plain number with 2 decimals, e.g. "3.27" (the settings screen
     * adds the "M").
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = FileUtil.getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheSize += FileUtil.getFolderSize(context.getExternalCacheDir());
        }
        return new BigDecimal(cacheSize).divide(BYTES_PER_MB, 2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 清除缓存: empties both cache dirs.
     */
    public static void clearAllCache(Context context) {
        deleteDirContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDirContents(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes everything under dir (the dir itself stays); null or missing is ignored.
     */
    private static void deleteDirContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteDirContents(child);
            }
            child.delete();
        }
    }
}
