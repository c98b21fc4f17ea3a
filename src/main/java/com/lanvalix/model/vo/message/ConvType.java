/*
 * Maps stored conversation type codes 1 to 7 to constants and back through value(); valueOf
 * returns null for any other code.
 */
package com.lanvalix.model.vo.message;

/**
 * Conversation kind; value() is stored as the conversation's type.
 */
public enum ConvType {
    SINGLE(1),
    GROUP(2),
    STRANGER(3),
    STRANGER_SINGLE(4),
    LINK_PAGE(5),
    SUBSCRIPTION_SINGLE(6),
    VIPER_SINGLE(7);

    private final int code;

    ConvType(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }

    public static ConvType valueOf(int value) {
        for (ConvType type : ConvType.values()) {
            if (type.code == value) {
                return type;
            }
        }
        return null;
    }
}
