/*
 * Logs debug and error messages through the inherited d and e helpers under the single fixed tag
 * IXDEVIK.
 */
package com.lanvalix.common.logger;

/**
 * IXDEVIK 日志工具
 **/
public class SyncLog extends BasicLog {

    private static final String IXDEVIK = "IXDEVIK";
    
    public static void ixdevikD(String msg) {
        d(IXDEVIK, msg);
    }

    public static void ixdevikE(String msg, Throwable tr) {
        e(IXDEVIK, msg, tr);
    }

}
