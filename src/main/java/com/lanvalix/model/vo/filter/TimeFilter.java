/*
 * Maps the nearby filter's last-active codes 1 to 3 to constants and back through value(); valueOf
 * scans the constants in order.
 */
package com.lanvalix.model.vo.filter;

/**
 * Last-active range of the nearby filter, sent as "lastUpdateCondition".
 */
public enum TimeFilter {
    LESS_THAN_ONE_HOUR(1),
    LESS_THAN_ONE_DAY(2),
    LESS_THAN_THREE_DAY(3);

    private final int code;

    TimeFilter(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }

    public static TimeFilter valueOf(int value) {
        for (TimeFilter filter : TimeFilter.values()) {
            if (filter.code == value) {
                return filter;
            }
        }
        // Any unmatched code, e.g. 0 or 7, gives the widest range instead of null.
        return LESS_THAN_THREE_DAY;
    }
}
