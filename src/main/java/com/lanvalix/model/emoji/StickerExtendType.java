package com.lanvalix.model.emoji;

/**
 * Sticker origin sent as "sExtType" in sticker messages. A missing key reads as 0, so plain
 * stickers without the key are NORMAL.
 */
public enum StickerExtendType {
    NORMAL(0),
    STICKER_MASTER(1),
    UNKNOWN(99);

    private final int code;

    private StickerExtendType(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }

    public static StickerExtendType valueOf(int code) {
        for (StickerExtendType v : values()) {
            if (code == v.code) {
                return v;
            }
        }
        return UNKNOWN;
    }
}
