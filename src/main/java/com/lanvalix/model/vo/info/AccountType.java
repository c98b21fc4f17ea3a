/*
 * Maps stored account type codes 0 to 2 to constants; valueOf returns Unknown for any other code,
 * so callers never get null.
 */
package com.lanvalix.model.vo.info;

/**
 * How the logged-in account signs in, kept in UserPref.
 */
public enum AccountType {
    Unknown(0),
    Email(1),
    Social(2);

    private final int code;

    AccountType(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }

    public static AccountType valueOf(int value) {
        for (AccountType type : AccountType.values()) {
            if (type.code == value) {
                return type;
            }
        }
        return Unknown;
    }
}
