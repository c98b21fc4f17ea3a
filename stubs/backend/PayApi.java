package backend;

import com.lanvalix.net.RestApiError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's endpoints for gifts, coins and VIP. Coins are kept per user and only change by
 * a gift sent (the price from the gift catalogue in gift-center.json), a gift box opened or a
 * say-hi plaza reset;
 * purchases never reach a store that pays, so they add nothing. VIP days from gift boxes are
 * kept here and reported in the box's answer; the level drops its VIP digit once they end.
 */
final class PayApi {

    private static final int PURCHASE_ITEM = 1;
    private static final int PURCHASE_SUBSCRIPTION = 2;
    private static final int BOX_AD_TYPE = 1;
    private static final int BOX_VIP_TYPE = 2;
    private static final int BOX_COINS_TYPE = 3;
    private static final int BOX_COINS = 10;
    private static final int AD_FACEBOOK = 1;
    /** Coins a say-hi plaza reset costs, as the app's limit dialog asks. */
    private static final long SAYHI_PRICE = 10;
    /** A level whose hundreds digit marks VIP. */
    private static final int VIP_LEVEL = 200;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** Coin balance by uid. */
    private static final Map<Long, Long> coins = new HashMap<Long, Long>();
    private static final List<Gift> gifts = new ArrayList<Gift>();
    /** Gift boxes opened: uid → {day, boxes that day}. */
    private static final Map<Long, int[]> boxes = new HashMap<Long, int[]>();
    /** VIP days from gift boxes: uid → end time. */
    private static final Map<Long, Long> vipEnds = new HashMap<Long, Long>();
    private static long lastOrder;

    private PayApi() {
    }

    static Object answer(RestHandler rest, RestHandler.Request req, String path) throws Exception {
        if (!path.startsWith("/gift/") && !path.startsWith("/payment/") && !path.startsWith("/subscription/")
                && !path.equals("/users/giftbox/open")) {
            return null;
        }
        Backend.User me = rest.me(req);
        if (me == null) {
            return RestHandler.error(RestApiError.USER_NOT_EXSIT);
        }
        switch (path) {
            case "/gift/center":
                return RestHandler.readJson("gift-center.json").put("balance", balance(me.uid));
            case "/gift/send":
                return send(rest, req, me);
            case "/gift/record/self/received":
                return records(rest, req, me.uid, false);
            case "/gift/record/send":
                return records(rest, req, me.uid, true);
            case "/gift/record/other/received":
                return received(req.longParam("targetUid"));
            case "/users/giftbox/open":
                return openBox(me);
            case "/payment/currency/consume":
                return consume(me);
            case "/payment/currency/init/android":
                return order(req, "paycoin-pro.json", PURCHASE_ITEM);
            case "/payment/init":
                return rest.backend.users.containsKey(req.longParam("toUid")) ? order(req, "payvip-pro.json", PURCHASE_ITEM)
                        : RestHandler.error(RestApiError.USER_NOT_EXSIT);
            case "/subscription/init/android":
                return order(req, "payvip-pro.json", PURCHASE_SUBSCRIPTION);
            default:
                return null;
        }
    }

    /** Only tests call this: a balance changed elsewhere, e.g. by a purchase on another device. */
    static void setCoins(long uid, long amount) {
        coins.put(uid, amount);
    }

    /** Only tests call this: the VIP days from gift boxes end at that time, as when it has passed. */
    static void setVipEnd(long uid, long end) {
        vipEnds.put(uid, end);
    }

    /** Drops the VIP digit of the user's level once the VIP days from gift boxes have ended. */
    static void endVip(Backend.User user) {
        Long end = vipEnds.get(user.uid);
        if (end != null && end <= System.currentTimeMillis()) {
            vipEnds.remove(user.uid);
            user.level -= user.level / 100 % 10 * 100;
        }
    }

    private static long balance(long uid) {
        Long amount = coins.get(uid);
        return amount == null ? 0 : amount;
    }

    /**
     * The price is the catalogue's; a balance below it refuses the gift with result false.
     */
    private static JSONObject send(RestHandler rest, RestHandler.Request req, Backend.User me) throws Exception {
        JSONObject gift = catalogueGift(req.params.get("giftId"));
        Backend.User target = rest.backend.users.get(req.longParam("targetUid"));
        if (gift == null || target == null || target == me) {
            return RestHandler.error(RestApiError.SYSTEM_ERROR);
        }
        long balance = balance(me.uid);
        long price = gift.getLong("price");
        if (balance < price) {
            return RestHandler.obj("result", false, "balance", balance);
        }
        coins.put(me.uid, balance - price);
        Gift sent = new Gift();
        sent.from = me.uid;
        sent.to = target.uid;
        sent.gift = gift;
        sent.createTime = System.currentTimeMillis();
        gifts.add(sent);
        return RestHandler.obj("result", true, "balance", balance - price);
    }

    /**
     * Coins paid to greet again in the say-hi plaza; a balance below the price refuses with result
     * false.
     */
    private static JSONObject consume(Backend.User me) {
        long balance = balance(me.uid);
        if (balance < SAYHI_PRICE) {
            return RestHandler.obj("result", false, "currentAmount", balance);
        }
        coins.put(me.uid, balance - SAYHI_PRICE);
        return RestHandler.obj("result", true, "currentAmount", balance - SAYHI_PRICE);
    }

    /**
     * The user's sent or received gifts, newest first, with the other side; pages from 1.
     */
    private static JSONArray records(RestHandler rest, RestHandler.Request req, long uid, boolean sent) {
        int size = Math.max(1, req.intParam("size"));
        int skip = (Math.max(1, req.intParam("page")) - 1) * size;
        JSONArray records = new JSONArray();
        for (int i = gifts.size() - 1; i >= 0 && records.length() < size; i--) {
            Gift gift = gifts.get(i);
            if ((sent ? gift.from : gift.to) == uid && skip-- <= 0) {
                Backend.User other = rest.backend.users.get(sent ? gift.to : gift.from);
                records.put(RestHandler.obj("gift", gift.gift, "user", rest.userJson(other), "createTime", gift.createTime));
            }
        }
        return records;
    }

    /**
     * The image of each gift the user received, newest first.
     */
    static JSONArray giftImages(long uid) throws Exception {
        JSONArray images = new JSONArray();
        for (int i = gifts.size() - 1; i >= 0; i--) {
            if (gifts.get(i).to == uid) {
                images.put(gifts.get(i).gift.getString("image"));
            }
        }
        return images;
    }

    /**
     * The kinds of gift the user received, each with how many.
     */
    private static JSONArray received(long uid) throws Exception {
        Map<String, JSONObject> kinds = new LinkedHashMap<String, JSONObject>();
        for (Gift gift : gifts) {
            if (gift.to == uid) {
                String giftId = gift.gift.getString("giftId");
                JSONObject kind = kinds.get(giftId);
                if (kind == null) {
                    kind = new JSONObject(gift.gift.toString()).put("count", 0);
                    kinds.put(giftId, kind);
                }
                kind.put("count", kind.getLong("count") + 1);
            }
        }
        return new JSONArray(kinds.values());
    }

    /**
     * The day's first box holds coins, the second a VIP day; later boxes that day hold an ad of
     * the Facebook network (AdSource 1).
     */
    private static JSONObject openBox(Backend.User me) {
        long today = System.currentTimeMillis() / DAY_MILLIS;
        int[] opened = boxes.get(me.uid);
        if (opened == null || opened[0] != today) {
            opened = new int[]{(int) today, 0};
            boxes.put(me.uid, opened);
        }
        opened[1]++;
        if (opened[1] == 1) {
            long balance = balance(me.uid) + BOX_COINS;
            coins.put(me.uid, balance);
            return RestHandler.obj("type", BOX_COINS_TYPE, "coin", BOX_COINS, "currentAmount", balance);
        }
        if (opened[1] == 2) {
            Long end = vipEnds.get(me.uid);
            end = Math.max(end == null ? 0 : end, System.currentTimeMillis()) + DAY_MILLIS;
            vipEnds.put(me.uid, end);
            me.level = me.level - (me.level / 100 % 10) * 100 + VIP_LEVEL;
            return RestHandler.obj("type", BOX_VIP_TYPE, "vipDay", 1,
                    "identity", RestHandler.obj("uid", me.uid, "end", end, "level", me.level));
        }
        return RestHandler.obj("type", BOX_AD_TYPE, "adType", AD_FACEBOOK);
    }

    /**
     * A new order for a product of the goods list, whose id goes to the store as its payload.
     */
    private static JSONObject order(RestHandler.Request req, String goodsFile, int purchaseType) throws Exception {
        String productId = req.text("productId");
        JSONArray goods = RestHandler.readJson(goodsFile).getJSONArray("goods");
        for (int i = 0; i < goods.length(); i++) {
            JSONObject item = goods.getJSONObject(i);
            if (item.getString("googleId").equals(productId) && item.getInt("purchaseType") == purchaseType) {
                return RestHandler.obj("result", "order-" + (++lastOrder));
            }
        }
        return RestHandler.error(RestApiError.SYSTEM_ERROR);
    }

    private static JSONObject catalogueGift(String giftId) throws Exception {
        JSONArray groups = RestHandler.readJson("gift-center.json").getJSONArray("giftGroups");
        for (int i = 0; i < groups.length(); i++) {
            JSONArray groupGifts = groups.getJSONObject(i).getJSONArray("gifts");
            for (int j = 0; j < groupGifts.length(); j++) {
                if (groupGifts.getJSONObject(j).getString("giftId").equals(giftId)) {
                    return groupGifts.getJSONObject(j);
                }
            }
        }
        return null;
    }

    /**
     * One gift sent: who to whom, the catalogue entry and when.
     */
    private static class Gift {
        long from;
        long to;
        JSONObject gift;
        long createTime;
    }
}
