/*
 * Maps the profile's "relationship" codes to constants, and code() gives the number back to store.
 * which returns UNKNOWN for any code outside 1 to 4, e.g. 0 or 5, so callers never get null.
 */
package com.lanvalix.model.vo.user;

/**
 * A user's relationship status, the "relationship" code of the profile extend.
 */
public enum UserRelationShip {
    SINGLE(1),
    IN_RELATIONSHIP(2),
    MARRIED(3),
    SECRET(4),
    UNKNOWN(0);

    private final int code;

    private UserRelationShip(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }

    public static UserRelationShip which(int code) {
        for (UserRelationShip relationShip : UserRelationShip.values()) {
            if (code == relationShip.code) {
                return relationShip;
            }
        }
        return UNKNOWN;
    }
}
