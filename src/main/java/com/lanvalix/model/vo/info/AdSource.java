package com.lanvalix.model.vo.info;

/**
 * Ad network; value() is the key of the per-position ad weights.
 */
public enum AdSource {
    Unknown(0),
    Facebook(1),
    Solo(2),
    Admob_App(3),
    Admob_Content(4),
    Mico(5);

    private final int code;

    AdSource(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }

    public static AdSource valueOf(int value) {
        for (AdSource source : AdSource.values()) {
            if (source.code == value) {
                return source;
            }
        }
        return Unknown;
    }
}
