/*
 * Holds one message's command, body bytes, optional send listener, sequence number and timeout
 * task. It also holds a result code, which starts as STATUS_UNKNOWN until code such as fillStatus
 * sets it. The codes are: success 0, network unavailable 1, not logged in 2, uninitialised 3,
 * heartbeat timeout 4, expired 30002.
 */
package ixdevik.micosocket.sdk.tcp.pack;

import ixdevik.micosocket.sdk.tcp.listener.OnSendMessageListener;

public class DataPacket {

    public int cmd;
    public int resultCode = DataPacket.STATUS_UNKNOWN;
    public byte[] body;
    public OnSendMessageListener listener;
    public int seqNo = 0;
    public Runnable timeoutTask;

    // result 状态码清单
    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_NOT_LOGGED_IN = 2;
    public static final int STATUS_NETWORK_UNAVAILABLE = 1;
    public static final int STATUS_UNINITIALIZED = 3;
    public static final int STATUS_HEART_TIMEOUT = 4;
    public static final int STATUS_MESSAGE_EXPIRED  = 30002;   // 消息过期

}
