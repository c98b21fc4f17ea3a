/*
 * Maps a loading-screen type code to its constant; only code 1 is known.
 */
package com.lanvalix.model.vo.info;

/**
 * Kind of a loading-screen operation entry.
 */
public enum LoadingOpType {
    LOAD_TYPE_STATIC(1);

    private final int code;

    LoadingOpType(int code) {
        this.code = code;
    }

    public static LoadingOpType valueOf(int value) {
        for (LoadingOpType type : LoadingOpType.values()) {
            if (type.code == value) {
                return type;
            }
        }
        // Any other code gives null, so callers must check before using the result.
        return null;
    }
}
