/*
 * Static facade over the user cache methods inherited from UserCache. It reads and stores
 * UserInfo, resolves the name to show for a uid, and stores a full profile together with its
 * remark name and locale.
 */
package com.lanvalix.model.service;

import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.SpecialAccount;
import com.lanvalix.model.cache.UserCache;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.model.vo.user.UserLocal;

public class UserService extends UserCache {

    public static UserInfo getUser(long uid) {
        return getUserInfo(uid);
    }

    public static void setUser(UserInfo userInfo) {
        setUserInfo(userInfo);
    }

    /**
     * Resolution order: the current user gets "", and a sub-account gets its display name without
     * any remark name being checked. Anyone else gets the remark name, falling back to the display
     * name, or "" when neither is found.
     */
    public static String getUserName(long uid) {
        String name = "";
        if (MeService.isMe(uid)) {
            // the current user's own name stays empty
        } else if (SpecialAccount.isSubAccountUid(uid)) {
            UserInfo userInfo = UserService.getUser(uid);
            if (!Utils.isNull(userInfo)) {
                name = userInfo.getDisplayName();
            }
        } else {
            name = getRemarkName(uid);
            if (Utils.isEmptyString(name)) {
                UserInfo userInfo = UserService.getUser(uid);
                if (!Utils.isNull(userInfo)) {
                    name = userInfo.getDisplayName();
                } else {
                    name = "";
                }
            }
        }
        return name;
    }

    /**
     * info must be non-null because it is dereferenced. Its locale goes to UserLocal only when
     * non-empty, so an empty locale leaves UserLocal untouched.
     */
    public static void setFullUser(UserInfo info) {
        setUser(info);
        setRemarkName(info.getUid(), info.getRemarkName());
        String newLocale = info.getLocale();
        if (!Utils.isEmptyString(newLocale)) {
            UserLocal.saveUserLocale(info.getUid(), newLocale);
        }
    }
}
