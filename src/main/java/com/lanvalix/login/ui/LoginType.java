/*
 * Login methods paired with fixed integer codes, with lookup by code.
 */
package com.lanvalix.login.ui;

public enum LoginType{

    EMAIL(1),MICOID(2),MOBILE(3),Google(4),Facebook(5),GooglePlus(6), Unknown(0);

    private final int code;

    LoginType(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }

    /**
     * Overloads the enum's valueOf(String). Any unmatched code, such as 7, gives Unknown instead
     * of throwing.
     */
    public static LoginType valueOf(int value) {
        for (LoginType type : values()) {
            if (value == type.code) {
                return type;
            }
        }
        return Unknown;
    }
}
