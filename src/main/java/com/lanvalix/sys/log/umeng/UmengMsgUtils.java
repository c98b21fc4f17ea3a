/*
 * Sends ON_REPLAY_MSG with the caller's number as the flag instead of 1.
 */
package com.lanvalix.sys.log.umeng;

public class UmengMsgUtils extends UmengExtend {

    public static void reportReplayMsg(int number) {
        sendEventWithFlag("ON_REPLAY_MSG", getBasicInfo(), number);
    }
}
