/*
 * Merges operation (opt) and ad entries from a server response into ordinary feed and nearby-user
 * lists at fixed 1-based positions. aggregateFeeds parses opt and ad entries into a map keyed by
 * zero-based slot. It then parses the "circles" feeds, filters them through prepareFeeds, and
 * walks slot indices, filling each slot from the map or else from a queue of normal feeds.
 * aggregateNearby does the same for nearby users, where filterNearbyUsers drops some users and
 * trims the list to whole rows of three. Both catch any Throwable and return whatever has been
 * built so far.
 */
package com.lanvalix.net.utils;

import com.lanvalix.advert.utils.MicoAdManager;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.SpecialAccount;
import com.lanvalix.feed.utils.FeedDataUtils;
import com.lanvalix.model.emoji.SmilyService;
import com.lanvalix.model.pref.user.AdSourceStrategy;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.ad.MicoAdPositionTag;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.feed.FeedViewType;
import com.lanvalix.model.vo.info.AdInfo;
import com.lanvalix.model.vo.info.AdSource;
import com.lanvalix.model.vo.info.IMicoAd;
import com.lanvalix.model.vo.info.NearbyUserUIType;
import com.lanvalix.model.vo.info.OptInfo;
import com.lanvalix.model.vo.info.UIType;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.proxy.SocketProxy;
import com.lanvalix.sys.model.user.NearbyData;
import com.lanvalix.sys.model.user.NearbyUser;
import com.lanvalix.sys.strategy.AvatarStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * AggregateStrategy处理feed与近邻相关的聚合解析
 */
public class AggregateStrategy extends BasicModelConvert {
    /**
     * 处理feed聚合逻辑策略
     *
     * @param nearbyObj nearbyObj
     * @param nearbyOrigin nearbyOrigin
     * @param uid uid
     * @return List<FeedInfoVO>
     */
    public static List<FeedInfoVO> aggregateFeeds(JsonWrapper nearbyObj, MicoAdPositionTag nearbyOrigin, long uid) {
        // Returned even if a later step throws; since merging runs last, a failure before it
        // leaves this list empty.
        List<FeedInfoVO> micoFeedInfoVOList = new ArrayList<>();
        try {
            // Always 0, so the merge loop below starts at slot 0.
            int count = 0;

            //1.先解析opt数据
            Map<Integer, FeedInfoVO> positionFeedMap = new HashMap<>();
            List<OptInfo> OptInfoList = parseOptInfos(nearbyObj);
            // Opt entries get slots only for the AD_MONMENT origin; for other origins they are
            // still parsed, and their count widens the merge range below.
            if(MicoAdPositionTag.AD_MONMENT == nearbyOrigin) {
                for (OptInfo optInfo : OptInfoList) {
                    int position = optInfo.position;
                    FeedViewType feedViewType = UIType.toFeedViewTypeOPT(optInfo.uIType);
                    if (FeedViewType.FEED_UNKNOWN != feedViewType && !Utils.isZero(position) ) {
                        String feedCID = FeedDataUtils.nextFeedId();
                        FeedInfoVO feedInfo = new FeedInfoVO();
                        feedInfo.cid = feedCID;
                        feedInfo.optInfo = optInfo;
                        feedInfo.feedViewType = feedViewType;
                        // Server positions are 1-based, so position 3 lands in slot 2; position 0
                        // is skipped above because it would map to slot -1.
                        positionFeedMap.put(position - 1, feedInfo);
                    }
                }
            }

            //2.再解析ad数据
            List<AdInfo> adInfoList = parseAdInfos(nearbyObj);

            boolean addDirectPattern = false;
            // Ads are skipped only on the current user's own profile timeline. On another user's
            // profile timeline addDirectPattern becomes true, which changes both which UI types
            // count as feed ads and the view type chosen for them.
            if (MicoAdPositionTag.AD_PROFILE_FEED_TIME_LINE != nearbyOrigin || !MeService.isMe(uid)) {
                if (MicoAdPositionTag.AD_PROFILE_FEED_TIME_LINE == nearbyOrigin) {
                    addDirectPattern = true;
                }

                for (AdInfo adInfo : adInfoList) {
                    int position = adInfo.position;
                    if (UIType.isEffectFeedType(adInfo.uIType, addDirectPattern) && !Utils.isZero(position)) {
                        AdSource adSource = adInfo.adSource;

                        // 测试账号使用测试广告源
                        if (SpecialAccount.isMeCoreSpecialAccount()) {
                            adSource = AdSourceStrategy.getTestAdSource();
                        }

                        // An entry for which the manager returns no ad gets no slot, but it is
                        // still counted in adCount below.
                        IMicoAd micoAd = MicoAdManager.getAd(adSource, nearbyOrigin);
                        if (!Utils.isNull(micoAd)) {
                            String feedCID = FeedDataUtils.nextFeedId();
                            FeedInfoVO feedInfo = new FeedInfoVO();
                            feedInfo.cid = feedCID;
                            feedInfo.micoAd = micoAd;
                            feedInfo.feedViewType = UIType.toFeedViewTypeAD(nearbyOrigin, adInfo.uIType, micoAd.adSource, addDirectPattern);
                            // This pass runs after the opt pass, so an ad with the same position
                            // replaces the opt entry in that slot.
                            positionFeedMap.put(position - 1, feedInfo);
                        }
                    }
                }
            }

            // profile 公开动态需要解析用户节点
            UserInfo user = null;
            // The user node is parsed only for the profile timeline; for every other origin
            // parseFeedInfo receives null.
            if (MicoAdPositionTag.AD_PROFILE_FEED_TIME_LINE == nearbyOrigin) {
                JsonWrapper jsonNodeUser = nearbyObj.getJsonNode("user");
                user = parseUserInfo(jsonNodeUser);
            }

            //3.解析普通feed数据
            List<FeedInfoVO> normalFeedInfoVOList = new ArrayList<>();
            // This has its own try so that a bad circles array keeps the feeds parsed before the
            // failure, and opts and ads are still merged.
            try {
                JsonWrapper feedArray = nearbyObj.getJsonNode("circles");
                if (feedArray.isArray()) {
                    int len = feedArray.size();
                    FeedInfoVO jsonNodeItem;
                    for (int i = 0; i < len; ++i) {
                        jsonNodeItem = parseFeedInfo(user, feedArray.getArrayNode(i));
                        if (!Utils.isNull(jsonNodeItem)) {
                            normalFeedInfoVOList.add(jsonNodeItem);
                        } else {
                            Ln.d("JsonToFeedInfoVOBasic is null");
                        }
                    }
                }
            } catch (Throwable e) {
                Ln.e(e);
            }

            // 4.feed数据预处理
            normalFeedInfoVOList = prepareFeeds(normalFeedInfoVOList);

            //5.根据规则定制排序数据

            // 创建信箱,此时放置的全部是正常feed数据
            ConcurrentLinkedQueue<FeedInfoVO> normalPostOffice = new ConcurrentLinkedQueue<>();
            // The queue hands out normal feeds in server order, one per free slot.
            normalPostOffice.addAll(normalFeedInfoVOList);

            int adCount = adInfoList.size();
            int normalFeedCount = normalFeedInfoVOList.size();
            int optCount = OptInfoList.size();

            // 需要混排的数据总数范围
            int maxCountRange = optCount + normalFeedCount + adCount;

            // The range counts every parsed opt and ad, including those that got no slot. The map
            // holds at most optCount + adCount entries, so every normal feed still fits, but a
            // positioned entry at or past the range is dropped. Example: one opt at position 2
            // with feeds A, B and C gives a range of 4 and the order A, opt, B, C; the same opt at
            // position 10 is never reached.
            for (int i = count; i < maxCountRange; i++) {
                // 1.首先查找是否为opt或AD位置
                FeedInfoVO positionFeed = positionFeedMap.get(i);
                if (!Utils.isNull(positionFeed)) {
                    // 找到opt或AD位置，直接填充
                    micoFeedInfoVOList.add(positionFeed);
                    continue;
                }
                // 2. 既不是OPT的，也不是AD位置，普通feed信箱数据
                FeedInfoVO normalFeed = normalPostOffice.poll();
                if (!Utils.isNull(normalFeed)) {
                    micoFeedInfoVOList.add(normalFeed);
                }
            }

        } catch (Throwable t) {
            Ln.e(t);
        }
        return micoFeedInfoVOList;
    }

    /**
     * Returns a new list of the non-null, non-hidden feeds in their original order; null or empty
     * input gives an empty list. Kept feeds are changed in place (distance and emoji text).
     */
    private static List<FeedInfoVO> prepareFeeds(List<FeedInfoVO> oldFeedInfoVOList) {
        List<FeedInfoVO> normalFeedInfoVOList = new ArrayList<>();
        // The location is read once for all feeds; when it is null, distances stay as parsed.
        LocationVO myLocation = MeService.getMyLocation();
        if (!Utils.isEmptyCollection(oldFeedInfoVOList)) {
            for (FeedInfoVO feedInfoVO : oldFeedInfoVOList) {
                if (!Utils.isNull(feedInfoVO)) {
                    // 如果是客户端隐藏的Feed类型,则直接过滤
                    if (FeedDataUtils.isHidden(feedInfoVO.feedPrivacyType)) {
                        continue;
                    }
                    normalFeedInfoVOList.add(feedInfoVO);

                    // 根据自己的定位计算Feed距离
                    if (!Utils.isNull(myLocation)) {
                        FeedDataUtils.updateDistance(feedInfoVO, myLocation);
                    }
                    SmilyService.setAllEmojiTextFeed(feedInfoVO);
                }
            }
        }
        return normalFeedInfoVOList;
    }

    /**
     * aggregateMode is passed to filterNearbyUsers, where 1 puts the current user first. The
     * result's filteredUsers and aggregatedUsers stay unset if parsing throws before they are
     * assigned.
     */
    public static NearbyData aggregateNearby(JsonWrapper objNode, int aggregateMode) {
        NearbyData aggregateData = new NearbyData();
        // 设置SocketGateway
        int gateWay = objNode.getInt("gateway", 3);
        Ln.d("nearbyDataAggregate, 更新gateWay:" + gateWay);
        if (gateWay > 0) {
            SocketProxy.switchGateway(gateWay);
        }
        try {
            //1.先解析opt数据
            Map<Integer, NearbyUser> optPositionFeedMap = new HashMap<>();
            List<OptInfo> OptInfoList = parseOptInfos(objNode);
            for (OptInfo optInfo : OptInfoList) {
                int position = optInfo.position;
                NearbyUserUIType nearbyUserUIType = UIType.toNearbyUserUITypeOPT(optInfo.uIType);
                if (NearbyUserUIType.Unknown != nearbyUserUIType && !Utils.isZero(position)) {
                    // Positions here are also 1-based; a later opt with the same position replaces
                    // the earlier one in the map.
                    optPositionFeedMap.put(position - 1, new NearbyUser(nearbyUserUIType, optInfo));
                }
            }
            // 解析用户数据
            JsonWrapper usersArray = objNode.getJsonNode("users");
            List<NearbyUser> originUserList = UserModelConvert.parseNearbyUsers(usersArray);

            // filter
            List<NearbyUser> filterNearbyList = filterNearbyUsers(originUserList, aggregateMode);
            // Assigned before merging, so callers still get the filtered list if the merge throws.
            aggregateData.filteredUsers = filterNearbyList;

            int optCount = OptInfoList.size();

            // The range uses the unfiltered user count, so opt positions past the filtered length
            // can still be reached, or the filtered count when the own row added above makes it
            // larger. Indices that find the queue empty add nothing.
            int maxCountRange = Math.max(originUserList.size(), filterNearbyList.size()) + optCount;

            // 创建信箱,此时放置的全部是正常近邻用户数据
            ConcurrentLinkedQueue<NearbyUser> normalPostOffice = new ConcurrentLinkedQueue<>();
            normalPostOffice.addAll(filterNearbyList);
            List<NearbyUser> aggregateUserList = new ArrayList<>();
            NearbyUser optExposureUserInfoVO;
            // Same rule as for feeds: map slots come first, then queued users, and a slot whose
            // queue is empty adds nothing.
            for (int i = 0; i < maxCountRange; i++) {
                // 1.首先查找是否为近邻OPT位置
                optExposureUserInfoVO = optPositionFeedMap.get(i);
                if (!Utils.isNull(optExposureUserInfoVO)) {
                    // 找到opt位置，直接填充
                    aggregateUserList.add(optExposureUserInfoVO);
                    continue;
                }

                //2. 不是OPT位置，取普通用户model信箱数据
                NearbyUser rawNearbyUser = normalPostOffice.poll();
                if (!Utils.isNull(rawNearbyUser)) {
                    aggregateUserList.add(rawNearbyUser);
                }
            }
            aggregateData.aggregatedUsers = aggregateUserList;

        } catch (Throwable t) {
            Ln.e(t);
        }

        return aggregateData;
    }

    /**
     * Keeps users that have user info, are not the current user and do not have a default avatar,
     * setting each kept user's distance from the current location. Mode 1 then prepends the
     * current user, and the result is trimmed to whole rows.
     */
    private static List<NearbyUser> filterNearbyUsers(List<NearbyUser> originUserList, int aggregateMode) {
        LocationVO myLocation = MeService.getMyLocation();
        List<NearbyUser> filterNearbyUsers = new ArrayList<>();
        try {
            for (NearbyUser nearbyUser : originUserList) {
                UserInfo userInfoVO = nearbyUser.userInfoVO;
                if (Utils.isNull(userInfoVO)) {
                    continue;
                }
                // 去掉自己
                if (MeService.isMe(userInfoVO.getUid())) {
                    continue;
                }

                // 过滤服务端默认头像
                if (AvatarStrategy.isDefaultAvatar(userInfoVO.getAvatar())) {
                    continue;
                }

                // 计算距离偏移
                nearbyUser.setDistance(myLocation);

                filterNearbyUsers.add(nearbyUser);
            }

            // The own row is added after self was filtered out, so it counts toward the row
            // trimming below.
            if (aggregateMode == 1) {
                // 把自己插在列表首位
                UserInfo user = MeService.getThisUser();
                if (!Utils.isNull(user)) {
                    NearbyUser nearbyUser = new NearbyUser(NearbyUserUIType.USER);
                    nearbyUser.userInfoVO = user;
                    filterNearbyUsers.add(0, nearbyUser);
                }
            }

            int size = filterNearbyUsers.size();
            // When at least three users remain, the list is cut from the tail to a multiple of
            // three. Example: 8 users give remainder 2, so indices 7 and 6 are removed and 6
            // remain. Lists of one or two users are kept whole. Removing from the tail keeps the
            // computed indices valid inside the loop.
            if (size >= 3) {
                // 模3，不满三个的整行丢弃
                int remainder = size % 3;
                for (int i = 1; i <= remainder; i++) {
                    filterNearbyUsers.remove(size - i);
                }
            }
        } catch (Throwable t) {
            // On failure the users collected so far are returned.
            Ln.e(t);
        }
        return filterNearbyUsers;
    }
}
