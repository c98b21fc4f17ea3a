package com.lanvalix.model.vo.location;

/**
 * Whether the user's own location is shown to others, sent as "privacy".
 */
public enum LocationPrivacyType {
    UNKNOWN(0),
    PUBLIC(1),
    PRIVATE(2);

    private final int code;

    LocationPrivacyType(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }

    public static LocationPrivacyType valueOf(int value) {
        for (LocationPrivacyType type : LocationPrivacyType.values()) {
            if (type.code == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
