package com.lanvalix.model.vo.location;

/**
 * Sender location privacy carried in a chat message's "privacy"; senders write 1 with a location.
 */
public enum ChatLocationPrivacyType {
    PUBLIC(1);

    private final int code;

    ChatLocationPrivacyType(int code) {
        this.code = code;
    }

    public static ChatLocationPrivacyType valueOf(int value) {
        for (ChatLocationPrivacyType type : ChatLocationPrivacyType.values()) {
            if (type.code == value) {
                return type;
            }
        }
        return null;
    }
}
