/*
 * Carries one chat event's type, info text and message id from a broadcast to a listener.
 */
package com.lanvalix.message.chat.event;

public class ChattingEvent {

    public ChattingEventType type;
    public String info;
    public String msgId;

    public ChattingEvent(ChattingEventType type, String info,String msgId) {
        this.type = type;
        this.info = info;
        this.msgId=msgId;
    }
}
