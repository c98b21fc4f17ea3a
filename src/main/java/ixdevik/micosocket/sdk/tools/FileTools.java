package ixdevik.micosocket.sdk.tools;

import com.lanvalix.common.logger.LoggerUtil;

/**
 * Makes sure the log folder that TCPLog lines are written to exists.
 */
public class FileTools {

    public static void init() {
        LoggerUtil.createLogFile(LoggerUtil.PATH);
    }
}
