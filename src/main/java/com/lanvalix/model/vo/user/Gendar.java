package com.lanvalix.model.vo.user;

/**
 * A user's gender, also used as the gender filter of user lists (All).
 */
public enum Gendar {
    Male(1),
    Female(2),
    All(3),
    UNKNOWN(0);

    private final int code;

    private Gendar(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }

    public static Gendar valueOf(int code) {
        for (Gendar gendar : Gendar.values()) {
            if (code == gendar.code) {
                return gendar;
            }
        }
        return UNKNOWN;
    }
}
