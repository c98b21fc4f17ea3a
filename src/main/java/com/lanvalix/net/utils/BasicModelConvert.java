/*
 * Turns JsonWrapper nodes from server responses into model objects. parseFeedInfo builds a feed,
 * using parseUserInfo for its owner when none is passed, parseLocationNode for its place and
 * toTimeLineTime for its timeline labels. parseOptInfos and parseAdInfos read the "opts" and "ads"
 * arrays and keep only the entries their own checks accept. Nothing is shared between calls: the
 * node parsers return null for a missing node, and the list parsers return an empty list.
 */
package com.lanvalix.net.utils;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.feed.FeedTimeLineTime;
import com.lanvalix.model.vo.feed.FeedType;
import com.lanvalix.model.vo.info.AdInfo;
import com.lanvalix.model.vo.info.AdSource;
import com.lanvalix.model.vo.info.OptInfo;
import com.lanvalix.model.vo.info.UIType;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.sys.utils.DataUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The shared parsers of the converters: user, feed, location and the opt and ad slots.
 */
public class BasicModelConvert {

    /**
     * Null when the node is missing or has no uid.
     */
    public static UserInfo parseUserInfo(JsonWrapper node) {
        // Utils.isNull catches a Java null and node.isNull a JSON null. A uid of 0 counts as
        // missing, so no UserInfo is ever built with uid 0.
        if (Utils.isNull(node) || node.isNull() || Utils.isZeroLong(node.getLong("uid"))) {
            return null;
        }
        UserInfo user = new UserInfo();
        user.setUid(node.getLong("uid"));
        user.setUserId(node.getLong("userId"));
        user.setDisplayName(node.get("displayName"));
        user.setAvatar(node.get("avatar"));
        // An unlisted gender code maps to UNKNOWN rather than null.
        user.setGendar(Gendar.valueOf(node.getInt("gendar")));
        user.setBirthday(node.getLong("birthday"));
        user.setDescription(node.get("description"));
        user.setCreateTime(node.getLong("createTime"));
        user.setLevel(node.getInt("level"));
        user.setStatus(node.getInt("status"));
        user.setLocale(node.get("locale"));
        user.setRemarkName(node.get("remarkName"));
        user.setExtend(node.get("extend"));
        return user;
    }

    public static FeedInfoVO parseFeedInfo(JsonWrapper node) {
        return parseFeedInfo(null, node);
    }

    /**
     * owner, when given, is the feed's owner; otherwise the feed's "user" node is. Null when the
     * node is missing or has no cid.
     */
    public static FeedInfoVO parseFeedInfo(UserInfo owner, JsonWrapper node) {
        // A feed needs a non-empty cid; as in parseUserInfo, both a Java null and a JSON null node
        // are rejected.
        if (Utils.isNull(node) || node.isNull() || Utils.isEmptyString(node.get("cid"))) {
            return null;
        }
        FeedInfoVO feed = new FeedInfoVO();
        feed.cid = node.get("cid");
        // A passed owner takes priority over the node's "user" object. ownerUser is null when no
        // owner is passed and the "user" node is missing or has uid 0.
        feed.ownerUser = Utils.isNull(owner) ? parseUserInfo(node.getNode("user")) : owner;
        feed.fids = node.getStringList("fids");
        String extend = node.get("extend");
        // An empty or absent extend becomes "{}", so later parses of feed.extend, such as the
        // label parse below, get at least an empty JSON object.
        feed.extend = Utils.isEmptyString(extend) ? "{}" : extend;
        feed.text = node.get("text");
        feed.feedType = FeedType.which(node.getInt("type"));
        feed.createTime = node.getLong("createTime");
        feed.likeCount = node.getLong("likeCount");
        feed.isLiked = node.getBoolean("isLiked");
        feed.commentCount = node.getLong("commentCount");
        feed.feedPrivacyType = node.getInt("privacy");
        feed.setLanguage(node.get("language"));
        feed.locationVO = parseLocationNode(node);
        // Both time fields derive from createTime, so createTime must be set before these two
        // lines.
        feed.feedCreateTime = DataUtils.formatTime(feed.createTime);
        feed.feedTimeLineTime = toTimeLineTime(feed.createTime);
        if (FeedType.UPDATE_LABEL == feed.feedType) {
            // Labels are parsed from the extend JSON only for UPDATE_LABEL feeds; for every other
            // type, userLabels is left unset.
            feed.userLabels = UserModelConvert.parseLabels(new JsonWrapper(feed.extend));
        }
        feed.parseFeedViewType();
        return feed;
    }

    /**
     * The node's "lastUpdate" and "coordinates" [longitude, latitude]; null without coordinates.
     */
    static LocationVO parseLocationNode(JsonWrapper node) {
        // A node without "coordinates" yields null instead of a LocationVO at 0, 0; only presence
        // is checked here, and ModelConverter.parseLocation reads the values.
        if (Utils.isNull(node) || Utils.isNull(node.getNode("coordinates"))) {
            return null;
        }
        return ModelConverter.parseLocation(node);
    }

    /**
     * The "opts" slots that pass OptInfo.checkValid.
     */
    public static List<OptInfo> parseOptInfos(JsonWrapper body) {
        List<OptInfo> optInfos = new ArrayList<OptInfo>();
        // A missing body or "opts" key gives len 0, so the result is an empty list, never null.
        JsonWrapper array = Utils.isNull(body) ? null : body.getNode("opts");
        int len = Utils.isNull(array) ? 0 : array.size();
        for (int i = 0; i < len; i++) {
            JsonWrapper item = array.getArrayNode(i);
            // Null array entries are skipped, and the loop goes on with the next index.
            if (Utils.isNull(item)) {
                continue;
            }
            OptInfo optInfo = new OptInfo();
            optInfo.position = item.getInt("position");
            optInfo.uIType = UIType.valueOf(item.getInt("uiType"));
            optInfo.title = item.get("title");
            optInfo.image = item.get("image");
            optInfo.desc = item.get("desc");
            optInfo.btnTitle = item.get("btnTitle");
            optInfo.link = item.get("link");
            optInfo.linkId = item.get("linkId");
            optInfo.images = item.getStringList("images");
            // Entries that fail checkValid are dropped, so the list can be shorter than the array;
            // each slot's place comes from its "position" field, not from its array index.
            if (optInfo.checkValid()) {
                optInfos.add(optInfo);
            }
        }
        return optInfos;
    }

    /**
     * The "ads" slots that pass AdInfo.checkAdInfo.
     */
    public static List<AdInfo> parseAdInfos(JsonWrapper body) {
        List<AdInfo> adInfos = new ArrayList<AdInfo>();
        JsonWrapper array = Utils.isNull(body) ? null : body.getNode("ads");
        int len = Utils.isNull(array) ? 0 : array.size();
        for (int i = 0; i < len; i++) {
            JsonWrapper item = array.getArrayNode(i);
            if (Utils.isNull(item)) {
                continue;
            }
            AdInfo adInfo = new AdInfo();
            adInfo.position = item.getInt("position");
            adInfo.uIType = UIType.valueOf(item.getInt("uiType"));
            // AdSource.valueOf maps unknown codes to Unknown, so adSource is never null;
            // checkAdInfo then decides whether the entry is kept.
            adInfo.adSource = AdSource.valueOf(item.getInt("adSource"));
            if (adInfo.checkAdInfo()) {
                adInfos.add(adInfo);
            }
        }
        return adInfos;
    }

    /**
     * Uses the default time zone. A time is TODAY when its year and day of year both match now;
     * every other time, including times from earlier years, gets DAY_OF_THIS_YEAR. For example, a
     * feed from yesterday is not TODAY.
     */
    private static FeedTimeLineTime toTimeLineTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        FeedTimeLineTime timeLineTime = new FeedTimeLineTime();
        boolean today = now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR);
        timeLineTime.feedUserTimeType = today ? FeedTimeLineTime.FeedUserTimeType.TODAY
                : FeedTimeLineTime.FeedUserTimeType.DAY_OF_THIS_YEAR;
        // The day of month is not padded, so the 5th gives "5".
        timeLineTime.dayStr = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH counts from 0, so 1 is added: January gives "1".
        timeLineTime.monthStr = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        // Locale.US keeps ASCII digits whatever the device locale is; 9:05 becomes "09:05".
        timeLineTime.timeStr = String.format(Locale.US, "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        return timeLineTime;
    }
}
