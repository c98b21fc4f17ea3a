package com.lanvalix.common.logger;

import android.util.Log;

/**
 * Tagged logging: every line goes to MicoLogger's log file, and also to logcat while the console
 * switch is on.
 */
public class BasicLog {

    private static volatile boolean console = false;

    public static boolean isConsole() {
        return console;
    }

    public static void setIsConsole(boolean isConsole) {
        console = isConsole;
    }

    public static void d(String tag, String msg) {
        if (console) {
            Log.d(tag, String.valueOf(msg));
        }
        MicoLogger.d(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (console) {
            Log.e(tag, String.valueOf(msg), tr);
        }
        MicoLogger.e(tag, msg, tr);
    }
}
