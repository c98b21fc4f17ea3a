/*
 * Age ranges of the nearby filter, each with an int code from 0 to 4; valueOf(int) maps a code
 * back.
 */
package com.lanvalix.model.vo.filter;

/**
 * Age range of the nearby filter, sent as "ageCondition".
 */
public enum AgeFilter {
    AGE_ALL(0),
    AGE_BETWEEN_18_22(1),
    AGE_BETWEEN_22_25(2),
    AGE_BETWEEN_25_30(3),
    AGE_BETWEEN_30(4);

    private final int code;

    AgeFilter(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }

    /**
     * Overloads Enum.valueOf(String) by code; an unknown code such as 7 falls back to AGE_ALL
     * rather than null.
     */
    public static AgeFilter valueOf(int value) {
        for (AgeFilter filter : AgeFilter.values()) {
            if (filter.code == value) {
                return filter;
            }
        }
        return AGE_ALL;
    }
}
