/*
 * Sends socket-layer log lines to BasicLog under the fixed tag "msg", at error or debug level.
 */
package ixdevik.micosocket;

import com.lanvalix.common.logger.BasicLog;

public class SocketLog {
    private static String tag = "msg";

    public static void logError(String msg) {
        BasicLog.e(tag, msg, null);
    }

    public static void logDebug(String msg) {
        BasicLog.d(tag, msg);
    }

}
