package ixdevik.micosocket.sdk.tools;

import com.lanvalix.common.logger.BasicLog;

/**
 * Logs of the socket layer, written under the tag "tcp".
 */
public class TCPLog {

    public static void log(String msg) {
        BasicLog.d("tcp", msg);
    }
}
