/*
 * Maps the "shareFeedType" codes 1 to 3 to constants and back through value(); valueOf returns
 * null for any other code, so callers must check before use.
 */
package com.lanvalix.model.vo.message;

/**
 * Origin of a shared feed card, carried as "shareFeedType".
 */
public enum ShareFeedType {
    PUSH_SHARE_FEED(1),
    USER_SHARE_FEED(2),
    REPLAY_SHARE_FEED(3);

    private final int code;

    ShareFeedType(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }

    public static ShareFeedType valueOf(int value) {
        for (ShareFeedType type : ShareFeedType.values()) {
            if (type.code == value) {
                return type;
            }
        }
        return null;
    }
}
