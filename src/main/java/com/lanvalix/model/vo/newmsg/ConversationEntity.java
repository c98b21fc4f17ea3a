package com.lanvalix.model.vo.newmsg;

/**
 * One conversation of the offline list, with the seq the client fetches from next.
 */
public class ConversationEntity {
    public long convId;
    public int max_seq;
    public int min_seq;
    public int talk_type;
    public int total;
    public int localSeq;
}
