/*
 * Media kinds for follow-me messages, each with an integer code. valueOf(int) returns VOICE, code
 * 0, for any code it doesn't find, so 0 and unknown codes decode alike.
 */
package com.lanvalix.model.vo.message;

public enum FollowMeType {
    PIC(1),
    VIDEO(2),

    VOICE(0);

    private final int status;

    FollowMeType(int status) {
        this.status = status;
    }

    public int value() {
        return status;
    }

    public static FollowMeType valueOf(int status) {
        for (FollowMeType item : FollowMeType.values()) {
            if (status == item.status) {
                return item;
            }
        }

        return VOICE;
    }
}
