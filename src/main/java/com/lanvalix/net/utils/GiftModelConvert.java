/*
 * Turns gift JSON into a GiftCenter, lists of GiftModel and lists of GiftInfo records. All three
 * paths share parseGiftModel, which returns null for an entry without a giftId, and the list
 * parsers drop such entries, so callers never get a gift that lacks an id. A missing array gives
 * an empty list rather than null.
 */
package com.lanvalix.net.utils;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.pay.GiftCenter;
import com.lanvalix.model.vo.pay.GiftModel;
import com.lanvalix.pay.utils.GiftInfo;
import com.lanvalix.sys.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the gift center, gifts {giftId, name, image, price, count} and gift records.
 */
public class GiftModelConvert extends BasicModelConvert {

    /**
     * {balance, giftGroups: [{name, gifts}]}; null for a missing body.
     */
    public static GiftCenter parseGiftCenter(JsonWrapper body) {
        if (Utils.isNull(body) || body.isNull()) {
            return null;
        }
        GiftCenter giftCenter = new GiftCenter();
        giftCenter.balance = body.getLong("balance");
        giftCenter.giftGroups = new ArrayList<GiftCenter.GiftGroup>();
        JsonWrapper groups = body.getNode("giftGroups");
        int len = Utils.isNull(groups) ? 0 : groups.size();
        for (int i = 0; i < len; i++) {
            JsonWrapper item = groups.getArrayNode(i);
            if (Utils.isNull(item)) {
                continue;
            }
            GiftCenter.GiftGroup group = new GiftCenter.GiftGroup();
            group.giftGroupName = item.get("name");
            // parseGiftModels always returns a list, so group.gifts is not null here and the size
            // read below cannot fail; a group whose gifts are all invalid is still added.
            group.gifts = parseGiftModels(item.getNode("gifts"));
            // Counts only the gifts that passed parsing: five entries, one without a giftId, give
            // 4, and a group with none gives 0.
            group.giftGroupNum = group.gifts.size();
            giftCenter.giftGroups.add(group);
        }
        return giftCenter;
    }

    /**
     * The gifts of an array; entries without a giftId are skipped.
     */
    public static List<GiftModel> parseGiftModels(JsonWrapper array) {
        List<GiftModel> gifts = new ArrayList<GiftModel>();
        int len = Utils.isNull(array) ? 0 : array.size();
        for (int i = 0; i < len; i++) {
            GiftModel gift = parseGiftModel(array.getArrayNode(i));
            if (!Utils.isNull(gift)) {
                gifts.add(gift);
            }
        }
        return gifts;
    }

    /**
     * Records {gift, user, createTime}: the gift, the other user and when it was sent.
     */
    public static List<GiftInfo> parseGiftInfos(JsonWrapper array) {
        List<GiftInfo> giftInfos = new ArrayList<GiftInfo>();
        int len = Utils.isNull(array) ? 0 : array.size();
        for (int i = 0; i < len; i++) {
            JsonWrapper item = array.getArrayNode(i);
            if (Utils.isNull(item)) {
                continue;
            }
            GiftInfo giftInfo = new GiftInfo();
            giftInfo.giftModel = parseGiftModel(item.getNode("gift"));
            giftInfo.giftUserInfo = parseUserInfo(item.getNode("user"));
            // Only the formatted time is stored; the raw createTime is not kept on the record.
            giftInfo.giftTime = DataUtils.formatTime(item.getLong("createTime"));
            // A record is kept only when both its gift and its user parsed, so a record whose gift
            // lacks a giftId is dropped as a whole.
            if (!Utils.isNull(giftInfo.giftModel) && !Utils.isNull(giftInfo.giftUserInfo)) {
                giftInfos.add(giftInfo);
            }
        }
        return giftInfos;
    }

    private static GiftModel parseGiftModel(JsonWrapper node) {
        // An empty or missing giftId makes the whole gift null; name, image, price and count are
        // read only after this check.
        if (Utils.isNull(node) || Utils.isEmptyString(node.get("giftId"))) {
            return null;
        }
        GiftModel gift = new GiftModel();
        gift.giftId = node.get("giftId");
        gift.giftName = node.get("name");
        gift.giftImage = node.get("image");
        gift.giftPrice = node.getLong("price");
        gift.count = node.getLong("count");
        return gift;
    }
}
