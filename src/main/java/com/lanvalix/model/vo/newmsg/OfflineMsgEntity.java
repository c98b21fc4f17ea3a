/*
 * Carries one conversation's offline message batch in public fields named as the server names
 * them. toString prints every scalar field but only the message list's size, giving 0 when the
 * list is null.
 */
package com.lanvalix.model.vo.newmsg;

import java.util.List;

/**
 * Offline messages of one conversation returned by the server.
 */
public class OfflineMsgEntity {
    public long chat_uin;
    public int count;
    public int cur_seq;
    public int direction;
    public int talk_type;
    public long uin;
    public List<MsgEntity> msg_list;

    @Override
    public String toString() {
        return "OfflineMsgEntity{" +
                "chat_uin=" + chat_uin +
                ", count=" + count +
                ", cur_seq=" + cur_seq +
                ", direction=" + direction +
                ", talk_type=" + talk_type +
                ", uin=" + uin +
                ", msg_list=" + (msg_list == null ? 0 : msg_list.size()) +
                '}';
    }
}
