package com.lanvalix.common.util;

import android.os.Environment;

import java.io.File;

/**
 * External storage helpers.
 */
public class SDCardUtil {

    public static boolean isSDCardWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Creates the folder and its parents when missing and returns it.
     */
    public static File createFolder(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }
}
