/*
 * Lists chat message kinds, each with the integer code kept in the stored record. valueOf(int)
 * maps a stored code back to a constant, and toChatType maps the constant name that the models
 * write into ext.
 */
package com.lanvalix.model.vo.message;

public enum ChatType {
    PIC_FILE(1),
    VOICE(2),
    DOC_FILE(3),
    VIDEO_FILE(4),
    LOCATE(5),
    SYS(10),
    TEXT(12),
    PASTER_IMG(13),
    UPDATE(14),
    CARD_T1(31),
    CARD_T2(32),
    CARD_T3(33),
    CARD_T4(34),
    FOLLOW_ME(51),
    SHARE_FEED_CARD(52),
    SHARE_USER_CARD(53),
    SAY_HI(54),
    SHARE_FEED_CARD_TEXT(55),
    SHARE_FEED_CARD_PASTER(56),
    SYS_SAY_HI_TIP(57),
    SYS_STICKER_TIP(58),
    GIFT(59),
    SEND_VIP(60),
    SAY_HI_PLAZA(61),

    RELATION_OP(100),

    UNKNOWN(0);

    private final int status;

    ChatType(int status) {
        this.status = status;
    }

    public int value() {
        return status;
    }

    /**
     * Scans all constants in order; a code with no match, such as 7, yields UNKNOWN rather than an
     * exception.
     */
    public static ChatType valueOf(int status) {
        for (ChatType item : ChatType.values()) {
            if (status == item.status) {
                return item;
            }
        }

        return UNKNOWN;
    }

    /**
     * Uses the enum's built-in name lookup, so it throws for null or any name that is not a
     * constant; ChatModel.getChatType catches that.
     */
    public static ChatType toChatType(String sChatType) {
        return ChatType.valueOf(sChatType);
    }
}
