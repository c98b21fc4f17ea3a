/*
 * Caches user profiles and remark names per uid, each in a 40-entry LruCache in front of its own
 * store. Reads fall back to the store on a miss and cache what they find. Writes go to the store
 * and then to memory. clear wipes both caches and both stores.
 */
package com.lanvalix.model.cache;

import android.util.LruCache;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.po.RemarkNamePO;
import com.lanvalix.model.po.UserProfilePO;
import com.lanvalix.model.store.RemarkNameStore;
import com.lanvalix.model.store.UserProfileStore;
import com.lanvalix.model.vo.user.UserInfo;

public class UserCache {

    private static UserProfileStore userProfileStore = UserProfileStore.INSTANCE;
    private static RemarkNameStore remarkNameStore = RemarkNameStore.INSTANCE;

    private static LruCache<Long, UserInfo> userCache = new LruCache<Long, UserInfo>(40);
    private static LruCache<Long, String> remarkNameCache = new LruCache<Long, String>(40);

    protected static UserInfo getUserInfo(long uid) {
        UserInfo uu = userCache.get(uid);
        if (Utils.isNull(uu)) {
            UserProfilePO userProfilePO = userProfileStore.getUserProfilePO(uid);
            if (!Utils.isNull(userProfilePO)) {
                uu = new UserInfo(userProfilePO);
                userCache.put(uid, uu);
            }
        }
        return uu;
    }

    protected static void setUserInfo(UserInfo user) {
        // The lookup checks memory and then the store, so a profile evicted from memory is still
        // updated rather than inserted again.
        if (!Utils.isNull(getUserInfo(user.getUid()))) {
            userProfileStore.updateUserProfilePO(user.toUserProfilePO());
        } else {
            userProfileStore.insertUserProfilePO(user.toUserProfilePO());
        }
        userCache.put(user.getUid(), user);
    }

    public static void clear() {
        userCache.evictAll();
        userCache = new LruCache<Long, UserInfo>(40);

        remarkNameCache.evictAll();
        remarkNameCache = new LruCache<Long, String>(40);
        userProfileStore.clear();
        remarkNameStore.clear();
    }

    public static String getRemarkName(long uid) {
        String remarkNameResult = remarkNameCache.get(uid);
        // An empty cached value counts as a miss. Empty names from the store are returned but not
        // cached, so they are read from the store on each call.
        if (Utils.isEmptyString(remarkNameResult)) {
            RemarkNamePO remarkNamePO = remarkNameStore.getRemarkNamePO(uid);
            if(!Utils.isNull(remarkNamePO)){
                remarkNameResult = remarkNamePO.getRemarkName();
                if(!Utils.isEmptyString(remarkNameResult)){
                    remarkNameCache.put(uid, remarkNameResult);
                }
            }
        }
        return remarkNameResult;
    }
    
    public static void setRemarkName(long uid, String remarkName) {
        // Only null is rejected. An empty name is saved to the store and cached, yet getRemarkName
        // still treats it as a miss.
        if (Utils.isNull(remarkName)) {
            return ;
        }
        Ln.d("setRemarkName:" + uid + ",remarkName:" + remarkName);
        remarkNameStore.setRemarkNamePO(uid, remarkName);
        remarkNameCache.put(uid, remarkName);
    }
}
