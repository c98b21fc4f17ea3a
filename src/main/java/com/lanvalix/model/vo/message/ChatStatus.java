package com.lanvalix.model.vo.message;

/**
 * Message state, stored per message. RECV_UNREADED and RECV_READED (25) are also the statuses
 * reported to the server on delivery and on reading.
 */
public enum ChatStatus {
    SENDING(10),
    SEND_SUCC(11),
    SEND_FAIL(12),
    SEND_READED(13),
    RECV_UNREADED(24),
    RECV_READED(25),
    RECV_VOICE_UNREADED(26);

    private final int code;

    ChatStatus(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }

    public static ChatStatus valueOf(int value) {
        for (ChatStatus status : ChatStatus.values()) {
            if (status.code == value) {
                return status;
            }
        }
        return null;
    }
}
