package com.lanvalix.model.vo.feed;

/**
 * Feed visibility code sent as "privacy"; codes from BANNED upwards count as banned.
 */
public enum FeedPrivacyType {
    PUBLIC(0),
    DELETED(1),
    BANNED(2);

    private final int code;

    FeedPrivacyType(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }
}
