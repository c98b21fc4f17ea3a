package com.lanvalix.model.vo.newmsg;

/**
 * Status change of one conversation: my sent messages up to recvUnreadSeq were delivered, up to
 * readedSeq were read (0 means no change).
 */
public class MsgStatusEntity {
    public long chatUid;
    public int readedSeq;
    public int recvUnreadSeq;

    @Override
    public String toString() {
        return "MsgStatusEntity{" +
                "chatUid=" + chatUid +
                ", readedSeq=" + readedSeq +
                ", recvUnreadSeq=" + recvUnreadSeq +
                '}';
    }
}
