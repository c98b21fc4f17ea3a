package com.lanvalix.net;

/**
 * The kind of an uploaded file, sent as the "resource" field.
 */
public enum ResourceType {
    UNKNOWN(0),
    IMAGE(1),
    VIDEO(2),
    AUDIO(3);

    private final int code;

    private ResourceType(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }
}
