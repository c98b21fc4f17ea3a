/*
 * Kinds of chat event; each travels as its name() string in the broadcast and is turned back into
 * a constant with valueOf on receipt.
 */
package com.lanvalix.message.chat.event;

public enum  ChattingEventType {
    LOAD_HISTORY,
    SET_ZERO,//消息清零
    USERINFO,
    RECEIVE,
    SENDING,
    SEND_FAIL,
    CONV_UPDATE,
    RECV_LIKE,//收到点赞
    RESEND,
    SEND_SUCC,
    MSG_READ,
    MSG_READ_CONV,
    TRANSLATE_CHANGE,
    RELATION,
    STRANGER_REFRESH,
    CONV_INIT,
    VIP_STRANGER_INIT,
    CHATTING_INIT,
    VOICE_DOWNLOAD,
    ;
}
