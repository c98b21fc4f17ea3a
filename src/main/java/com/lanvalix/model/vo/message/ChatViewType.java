/*
 * Names the layout used to show a message in the chat list, each layout with a fixed integer code.
 * getChattingViewType picks one from the message's direction and chat type, and ChatVO calls it
 * whenever either is set. Most chat types have separate receive and send layouts, while the
 * type-one and type-two cards use one layout for both directions.
 */
package com.lanvalix.model.vo.message;

public enum ChatViewType {
    RECV_TEXT(0),
    SEND_TEXT(1),
    SYS(2),

    RECV_VOICE(3),
    SEND_VOICE(4),

    RECV_PIC(5),
    SEND_PIC(6),

    RECV_PASTER(7),
    SEND_PASTER(8),

    RECV_VIDEO(9),
    SEND_VIDEO(10),

    RECV_LOCATION(11),
    SEND_LOCATION(12),

    CARD_T1(13),

    CARD_T2(14),

    RECV_CARD_T3(15),
    SEND_CARD_T3(16),

    RECV_CARD_T4(17),
    SEND_CARD_T4(18),

    RECV_FOLLOW_ME(19),
    SEND_FOLLOW_ME(20),

    RECV_SHARE_FEED_CARD(21),
    SEND_SHARE_FEED_CARD(22),

    RECV_SHARE_USER_CARD(23),
    SEND_SHARE_USER_CARD(24),

    RECV_SAY_HI(25),
    SEND_SAY_HI(26),

    SEND_SHARE_FEED_CARD_TEXT(27),
    SEND_SHARE_FEED_CARD_PASTER(28),

    SYS_SAY_HI_TIP(29),
    SYS_STICKER_TIP(30),

    RECV_GIFT(31),
    SEND_GIFT(32),

    SEND_SEND_VIP(33),
    RECV_SEND_VIP(34),

    SEND_SAY_HI_PLAZA(35),
    RECV_SAY_HI_PLAZA(36),

    /**
     * Returned by valueOf(int) for unmatched codes, and by getChattingViewType when the direction
     * is not RECV, SEND or SYS.
     */
    Unknown(99);

    private final int status;

    ChatViewType(int status) {
        this.status = status;
    }

    public int value() {
        return status;
    }

    /**
     * Scans all constants in order, returning Unknown when no code matches.
     */
    public static ChatViewType valueOf(int status) {
        for (ChatViewType item : ChatViewType.values()) {
            if (status == item.status) {
                return item;
            }
        }

        return Unknown;
    }

    public static ChatViewType getChattingViewType(ChatDirection chatDirection, ChatType chatType) {
        // Tests the types in order and falls back to RECV_CARD_T3, the same view UPDATE gets
        // explicitly. The fallback also covers DOC_FILE, SYS, RELATION_OP, UNKNOWN, null, the two
        // tip types and the two SHARE_FEED_CARD text and paster types. Example: (RECV,
        // SHARE_FEED_CARD_TEXT) yields RECV_CARD_T3.
        if (ChatDirection.RECV == chatDirection) {
            return ChatType.TEXT == chatType ? ChatViewType.RECV_TEXT :
                    (ChatType.VOICE == chatType ? ChatViewType.RECV_VOICE :
                            (ChatType.PIC_FILE == chatType ? ChatViewType.RECV_PIC
                                    : (ChatType.PASTER_IMG == chatType ? ChatViewType.RECV_PASTER
                                    : (ChatType.VIDEO_FILE == chatType ? ChatViewType.RECV_VIDEO
                                    : (ChatType.LOCATE == chatType ? ChatViewType.RECV_LOCATION
                                    : (ChatType.CARD_T1 == chatType ? ChatViewType.CARD_T1
                                    : (ChatType.CARD_T2 == chatType ? ChatViewType.CARD_T2
                                    : (ChatType.CARD_T3 == chatType ? ChatViewType.RECV_CARD_T3
                                    : (ChatType.CARD_T4 == chatType ? ChatViewType.RECV_CARD_T4
                                    : (ChatType.UPDATE == chatType ? ChatViewType.RECV_CARD_T3
                                    : (ChatType.SAY_HI == chatType ? ChatViewType.RECV_SAY_HI
                                    : (ChatType.FOLLOW_ME == chatType ? ChatViewType.RECV_FOLLOW_ME
                                    : (ChatType.SHARE_FEED_CARD == chatType ? ChatViewType.RECV_SHARE_FEED_CARD
                                    : (ChatType.SHARE_USER_CARD == chatType ? ChatViewType.RECV_SHARE_USER_CARD
                                    : (ChatType.GIFT == chatType ? ChatViewType.RECV_GIFT
                                    : (ChatType.SEND_VIP == chatType ? ChatViewType.RECV_SEND_VIP
                                    : (ChatType.SAY_HI_PLAZA == chatType ? ChatViewType.RECV_SAY_HI_PLAZA
                                    : ChatViewType.RECV_CARD_T3)))))))))))))))));
        } else if (ChatDirection.SEND == chatDirection) {
            // Follows the same order as the receive branch and adds the SHARE_FEED_CARD text and
            // paster types. UPDATE and every unnamed type, such as DOC_FILE, RELATION_OP or
            // UNKNOWN, get SEND_CARD_T3.
            return ChatType.TEXT == chatType ? ChatViewType.SEND_TEXT :
                    (ChatType.VOICE == chatType ? ChatViewType.SEND_VOICE :
                            (ChatType.PIC_FILE == chatType ? ChatViewType.SEND_PIC :
                                    (ChatType.PASTER_IMG == chatType ? ChatViewType.SEND_PASTER
                                    : (ChatType.VIDEO_FILE == chatType ? ChatViewType.SEND_VIDEO
                                    : (ChatType.LOCATE == chatType ? ChatViewType.SEND_LOCATION
                                    : (ChatType.CARD_T1 == chatType ? ChatViewType.CARD_T1
                                    : (ChatType.CARD_T2 == chatType ? ChatViewType.CARD_T2
                                    : (ChatType.CARD_T3 == chatType ? ChatViewType.SEND_CARD_T3
                                    : (ChatType.CARD_T4 == chatType ? ChatViewType.SEND_CARD_T4
                                    : (ChatType.UPDATE == chatType ? ChatViewType.SEND_CARD_T3
                                    : (ChatType.SAY_HI == chatType ? ChatViewType.SEND_SAY_HI
                                    : (ChatType.FOLLOW_ME == chatType ? ChatViewType.SEND_FOLLOW_ME
                                    : (ChatType.SHARE_FEED_CARD == chatType ? ChatViewType.SEND_SHARE_FEED_CARD
                                    : (ChatType.SHARE_USER_CARD == chatType ? ChatViewType.SEND_SHARE_USER_CARD
                                    : (ChatType.SHARE_FEED_CARD_TEXT == chatType ? ChatViewType.SEND_SHARE_FEED_CARD_TEXT
                                    : (ChatType.SHARE_FEED_CARD_PASTER == chatType ? ChatViewType.SEND_SHARE_FEED_CARD_PASTER
                                    : (ChatType.GIFT == chatType ? ChatViewType.SEND_GIFT
                                    : (ChatType.SEND_VIP == chatType ? ChatViewType.SEND_SEND_VIP
                                    : (ChatType.SAY_HI_PLAZA == chatType ? ChatViewType.SEND_SAY_HI_PLAZA
                                    : ChatViewType.SEND_CARD_T3)))))))))))))))))));
        } else if (ChatDirection.SYS == chatDirection) {
            // Only the two tip types get layouts of their own; every other type, even TEXT, shows
            // as SYS.
            return (ChatType.SYS_SAY_HI_TIP == chatType ? ChatViewType.SYS_SAY_HI_TIP : (ChatType.SYS_STICKER_TIP == chatType ? ChatViewType.SYS_STICKER_TIP : ChatViewType.SYS));
        } else {
            // Reached for any other direction, including null.
            return ChatViewType.Unknown;
        }
    }
}
