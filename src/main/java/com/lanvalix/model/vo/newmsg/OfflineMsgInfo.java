/*
 * Request fields for fetching one conversation's offline messages: the same scalar fields that
 * OfflineMsgEntity returns. toString lists every field.
 */
package com.lanvalix.model.vo.newmsg;

/**
 * Request for the offline messages of one conversation.
 */
public class OfflineMsgInfo {
    public long chat_uin;
    public int count;
    public int cur_seq;
    public int direction;
    public int talk_type;
    public long uin;

    @Override
    public String toString() {
        return "OfflineMsgInfo{" +
                "chat_uin=" + chat_uin +
                ", count=" + count +
                ", cur_seq=" + cur_seq +
                ", direction=" + direction +
                ", talk_type=" + talk_type +
                ", uin=" + uin +
                '}';
    }
}
