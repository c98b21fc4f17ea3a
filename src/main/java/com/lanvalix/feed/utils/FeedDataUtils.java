/*
 * Static helpers for feed records: privacy-code checks, distance text, local id generation and a
 * preset moment-publish entry.
 */
package com.lanvalix.feed.utils;

import com.lanvalix.common.util.MapDistance;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.feed.FeedPrivacyType;
import com.lanvalix.model.vo.feed.FeedViewType;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.sys.utils.LocationHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class FeedDataUtils {

    private static AtomicInteger sequence = new AtomicInteger(0);

    public static boolean isHidden(int feedPrivacyType) {
        return isDeleted(feedPrivacyType) || isBanned(feedPrivacyType);
    }

    public static boolean isDeleted(int feedPrivacyType) {
        return FeedPrivacyType.DELETED.code() == feedPrivacyType;
    }

    public static boolean isBanned(int feedPrivacyType) {
        // Every code at or above BANNED's counts as banned, not only BANNED itself.
        return feedPrivacyType >= FeedPrivacyType.BANNED.code();
    }

    public static void updateDistance(FeedInfoVO vo, LocationVO myLocation) {
        // vo.distance stays as it was when the feed, its location or the user's location is null.
        if(!Utils.isNull(vo)&&!Utils.isNull(myLocation)&&!Utils.isNull(vo.locationVO)){
            double distance = MapDistance.distance(vo.locationVO.getLatitude(), vo.locationVO.getLongitude(), myLocation.getLatitude(), myLocation.getLongitude());
            vo.distance = LocationHelper.formatDistance(distance);
        }
    }

    public static String nextFeedId() {
        // The long and int are added as numbers before "" makes a string: a time of 1000 ms and
        // sequence 5 give "1005". The shared AtomicInteger gives each call its own increment, even
        // across threads.
        String feedId = System.currentTimeMillis() + sequence.getAndIncrement() + "";
        return feedId;
    }

    public static FeedInfoVO newMomentFeed(){
        FeedInfoVO feedInfo = new FeedInfoVO();
        feedInfo.cid="1001";
        feedInfo.feedViewType = FeedViewType.FEED_MOMENT_PUB;

        return feedInfo;
    }
}
