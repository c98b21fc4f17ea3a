/*
 * Reads cached JSON for feeds, contact lists and nearby users from the UserJsonCache store under
 * the public key strings, converting it to models through AggregateStrategy and UserModelConvert.
 * Parse errors are logged, not thrown. The feed and contact getters always return a non-null list,
 * empty when the cache is missing or unparseable. getNearbyUsers returns an empty list when
 * nothing parses and otherwise one of the two lists held by the parsed data.
 */
package com.lanvalix.sys.store;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.json.UserJsonCache;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.ad.MicoAdPositionTag;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.net.utils.AggregateStrategy;
import com.lanvalix.net.utils.UserModelConvert;
import com.lanvalix.sys.model.user.ContactUser;
import com.lanvalix.sys.model.user.NearbyData;
import com.lanvalix.sys.model.user.NearbyUser;

import java.util.ArrayList;
import java.util.List;

public class UserPageCache extends UserJsonCache {

    public static String friendCacheKey = "CACHE_KEY_USER_FRIEND";
    public static String attentionCacheKey = "CACHE_KEY_USER_ATTENTION";
    public static String nearbyCacheKey = "CACHE_KEY_USER_NEARBY_V";

    public static String hotFeedCacheKey = "CACHE_KEY_FEED_HOT";
    public static String newFeedCacheKey = "CACHE_KEY_FEED_NEW";
    public static String followFeedCacheKey = "CACHE_KEY_FEED_FOLLOW";

    public static String myTimelineCacheKey = "CACHE_KEY_FEED_TIMELINE_ME";

    public static List<FeedInfoVO> getFeedList(String cacheTag) {
        List<FeedInfoVO> feedInfos = new ArrayList<FeedInfoVO>();
        String feedCache = loadFromCache(cacheTag);
        if (!Utils.isEmptyString(feedCache)) {
            try {
                // General feeds are parsed with the AD_MONMENT position and uid 0, while
                // getMyTimeline passes AD_PROFILE_FEED_TIME_LINE and the real uid.
                feedInfos = AggregateStrategy.aggregateFeeds(new JsonWrapper(feedCache), MicoAdPositionTag.AD_MONMENT, 0L);
            } catch (Throwable e) {
                Ln.e(e);
            }
        }
        // A null or empty parse result is swapped for a new empty list.
        return Utils.isEmptyCollection(feedInfos) ? new ArrayList<FeedInfoVO>() : feedInfos;
    }

    public static List<FeedInfoVO> getMyTimeline(long uid) {
        List<FeedInfoVO> feedInfos = new ArrayList<FeedInfoVO>();
        // Only the signed-in user's own timeline is cached; any other uid returns an empty list
        // without reading the store.
        if (MeService.isMe(uid)) {
            String feedCache = loadFromCache(myTimelineCacheKey);
            if (!Utils.isEmptyString(feedCache)) {
                try {
                    feedInfos = AggregateStrategy.aggregateFeeds(new JsonWrapper(feedCache), MicoAdPositionTag.AD_PROFILE_FEED_TIME_LINE, uid);
                } catch (Throwable e) {
                    Ln.e(e);
                }
            }

            if (Utils.isEmptyCollection(feedInfos)) {
                feedInfos = new ArrayList<FeedInfoVO>();
            }
        }

        return feedInfos;
    }

    public static List<ContactUser> getContactUsers(String cacheKey) {
        String userCache = loadFromCache(cacheKey);
        List<ContactUser> contactUsers = new ArrayList<ContactUser>();
        if (!Utils.isEmptyString(userCache)) {
            try {
                // Results are copied into the list created above, so a null or failed parse still
                // yields an empty list.
                List<ContactUser> userInfos = UserModelConvert.parseContactUsers(new JsonWrapper(userCache));
                if (!Utils.isEmptyCollection(userInfos)) {
                    contactUsers.addAll(userInfos);
                }
            } catch (Throwable e) {
                Ln.e(e);
            }
        }
        return contactUsers;
    }

    public static List<NearbyUser> getNearbyUsers(boolean needMv) {
        String userCache = loadFromCache(nearbyCacheKey);
        NearbyData nearbyData = null;
        if (!Utils.isEmptyString(userCache)) {
            try {
                nearbyData = AggregateStrategy.aggregateNearby(new JsonWrapper(userCache), 1);
            } catch (Throwable e) {
                Ln.e(e);
            }
        }

        if (Utils.isNull(nearbyData)) {
            return new ArrayList<NearbyUser>();// 如果没有数据，直接创建一个空的列表返回给调用者
        }

        // needMv selects filteredUsers, otherwise aggregatedUsers; the chosen field is returned as
        // the parsed data holds it, with no further null check.
        return needMv ? nearbyData.filteredUsers : nearbyData.aggregatedUsers;
    }
}
