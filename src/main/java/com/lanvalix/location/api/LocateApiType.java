package com.lanvalix.location.api;

/**
 * Where a location came from; value() is sent to the server as the location source.
 */
public enum LocateApiType {
    Android(1),
    Baidu(2),
    Google(3),
    FAIL_HISTORY(4),
    API_HISTORY(5),
    LOCALE_FIX(6);

    private final int code;

    private LocateApiType(int code) {
        this.code = code;
    }

    public int value() {
        return this.code;
    }
}
