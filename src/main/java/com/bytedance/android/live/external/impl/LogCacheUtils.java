/*
 * Picks a directory for log files and sizes a log cache from the free space there. getLogDir
 * returns a path held in a static field, set by setLogDir or on first use from a fallback chain.
 * The chain tries the app's files folder on external storage, then the external cache directory,
 * then the internal files directory. calculateCacheSize resolves that path and clamps a tenth of
 * its free space.
 */
package com.bytedance.android.live.external.impl;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class LogCacheUtils {
    /**
     * Returned whenever a tenth of the free space falls from 20 MB up to 50 MB.
     */
    public static final int MAX_SIZE_DEFAULT = 20 * 1024 * 1024;
    public static final int MIN_SIZE = 2 * 1024 * 1024;
    public static final int MAX_SIZE_LIMIT = 50 * 1024 * 1024;

    private static String LOG_SUB_DIR = "/host/logs";
    /**
     * Empty means not yet resolved; once filled, every later getLogDir call returns it unchanged.
     */
    private static String logDir = "";

    /**
     * Null or empty makes the next getLogDir resolve the path again, because TextUtils.isEmpty
     * treats both as empty.
     */
    public static void setLogDir(String dir) {
        logDir = dir;
    }

    /**
     * Example: 1 GB free gives 102.4 MB, capped to 50 MB; 300 MB free gives 30 MB, which returns
     * 20 MB; 100 MB free gives 10 MB, returned as is.
     */
    public static int calculateCacheSize(Context context) {
        File logPath = new File(getLogDir(context));
        // getFreeSpace gives 0 when the path names no partition, so the result is then 0.
        long size = logPath.getFreeSpace();
        size = size / 10;
        if (size > MAX_SIZE_LIMIT) {
            return MAX_SIZE_LIMIT;
        } else if (size < MAX_SIZE_DEFAULT) {
            // Below 20 MB the value fits in an int, so the cast loses nothing.
            return (int) size;
        }
        return MAX_SIZE_DEFAULT;
    }

    public static String getLogDir(Context context) {
        if (!TextUtils.isEmpty(logDir)) {
            return logDir;
        }
        File dir = getExternalCacheFile(context);
        if (dir == null) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // The logs folder sits under host/logs inside the chosen directory and is not created
        // here.
        File log = new File(dir, LOG_SUB_DIR);
        logDir = log.getAbsolutePath();
        return logDir;
    }

    public static File getExternalCacheFile(Context context) {
        // Mounted implies readable, so this branch runs only when external storage is mounted
        // read-write.
        if (isExternalStorageReadable() && isExternalStorageMounted()) {
            File appCacheDir =
                    new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + context.getPackageName() + "/" + "files");
            ensureDirectory(appCacheDir);
            return appCacheDir;
        }
        return null;
    }

    /*
    Checks if external storage is available to at least read
     */
    public static boolean isExternalStorageReadable() {
        String state = null;
        try {
            // Any exception leaves state null, which matches neither constant, so the method
            // returns false.
            state = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Environment.MEDIA_MOUNTED.equals(state)
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /*
    Checks if external storage is available for read and write
     */
    public static boolean isExternalStorageMounted() {
        try {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * mkdirs also creates missing parents; its own result is ignored and the final exists check is
     * returned.
     */
    private static boolean ensureDirectory(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.exists();
    }
}
