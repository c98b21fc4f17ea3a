package com.lanvalix.model.vo.user;

/**
 * Who may see the current user's feeds.
 */
public enum UserCirclePermission {
    ALL(1),
    FRIEND(2),
    FOLLOWER(3);

    public final int code;

    private UserCirclePermission(int code) {
        this.code = code;
    }

    /**
     * Unknown codes give ALL, the setting's default.
     */
    public static UserCirclePermission which(int code) {
        for (UserCirclePermission permission : UserCirclePermission.values()) {
            if (code == permission.code) {
                return permission;
            }
        }
        return ALL;
    }
}
