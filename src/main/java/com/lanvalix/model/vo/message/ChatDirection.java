package com.lanvalix.model.vo.message;

/**
 * Whether a message was sent, received or is a local system tip; value() is stored per message.
 */
public enum ChatDirection {
    SEND(1),
    RECV(2),
    SYS(3);

    private final int code;

    ChatDirection(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }

    public static ChatDirection valueOf(int value) {
        for (ChatDirection direction : ChatDirection.values()) {
            if (direction.code == value) {
                return direction;
            }
        }
        return null;
    }
}
