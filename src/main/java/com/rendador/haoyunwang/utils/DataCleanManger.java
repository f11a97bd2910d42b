/*
 * Measures and empties the app's cache for the settings screen. getCacheSize1 sums file lengths
 * through the recursive sizeOf and turns the byte count into a short text with formatSize.
 * cleanInternalCache walks the same kind of tree with the recursive delete, which removes children
 * before their parent. Both treat an unreadable directory as empty rather than failing.
 */
package com.rendador.haoyunwang.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The app cache in settings: its size for display, and clearing it.
 */
public class DataCleanManger {

    /** The total size of the files under dir, as "0B", "12.5KB", "3.2MB" or "1.05GB". */
    public static String getCacheSize1(File dir) throws Exception {
        return formatSize(sizeOf(dir));
    }

    /** Deletes everything inside the app's internal cache directory. */
    public static void cleanInternalCache(Context context) {
        // listFiles gives null when the directory is missing or unreadable, so there is nothing to
        // delete; the cache directory itself is kept.
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    /**
     * A file counts its length, a directory the sum of everything under it; an empty or unreadable
     * directory adds 0.
     */
    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        // A directory can only be removed once empty, so children go first; a failed delete is
        // ignored and the walk carries on.
        file.delete();
    }

    private static String formatSize(long bytes) {
        String[] units = {"B", "KB", "MB", "GB"};
        double size = bytes;
        int unit = 0;
        // Divides by 1024 until below 1024 or at GB, so sizes past 1024 GB stay in GB, e.g. 2048
        // GB shows as "2048GB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Below 1024 bytes the exact integer count is shown, with no decimals.
        if (unit == 0) {
            return bytes + "B";
        }
        // Two decimals, half up, then trailing zeros dropped: 1,100,000 bytes is 1.049 MB, giving
        // "1.05MB", and 2048 bytes is 2.00 KB, giving "2KB".
        return new BigDecimal(size).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + units[unit];
    }
}
