package com.lanvalix.common.logger;

import android.util.Log;

/**
 * App-wide logging under one tag. Lines go to MicoLogger directly, so its stack header names the
 * caller of Ln, and to logcat while BasicLog's console switch is on.
 */
public class Ln {

    private static final String TAG = "Ln";

    public static void d(String msg) {
        if (BasicLog.isConsole()) {
            Log.d(TAG, String.valueOf(msg));
        }
        MicoLogger.d(TAG, msg);
    }

    public static void w(String msg) {
        if (BasicLog.isConsole()) {
            Log.w(TAG, String.valueOf(msg));
        }
        MicoLogger.w(TAG, msg);
    }

    public static void e(String msg) {
        if (BasicLog.isConsole()) {
            Log.e(TAG, String.valueOf(msg));
        }
        MicoLogger.e(TAG, msg, null);
    }

    public static void e(Throwable tr) {
        if (BasicLog.isConsole()) {
            Log.e(TAG, String.valueOf(tr), tr);
        }
        MicoLogger.e(TAG, null, tr);
    }

    public static void e(String msg, Throwable tr) {
        if (BasicLog.isConsole()) {
            Log.e(TAG, String.valueOf(msg), tr);
        }
        MicoLogger.e(TAG, msg, tr);
    }
}
