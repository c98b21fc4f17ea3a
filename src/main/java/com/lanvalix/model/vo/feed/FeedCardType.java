package com.lanvalix.model.vo.feed;

/**
 * Card kind stored under "type" in a card feed's extend JSON.
 */
public enum FeedCardType {
    FEED_CARD_T1(1);

    private final int code;

    FeedCardType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static FeedCardType which(int code) {
        for (FeedCardType type : FeedCardType.values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
