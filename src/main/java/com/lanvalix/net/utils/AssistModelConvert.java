/*
 * Static converters that turn JsonWrapper nodes from server responses into model objects. They
 * cover roaming regions, per-symbol price maps, upgrade info, phone prefixes, VIP and gift goods,
 * conversation and discovery operations, loading screens and say-hi plaza entries. Most list
 * parsers return an empty list for a null input node, skip null items, and add only entries that
 * pass the model's own validity check where one is called. Methods with a try block return the
 * items collected before a failure; the others let exceptions reach the caller.
 */
package com.lanvalix.net.utils;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.info.ApkInfo;
import com.lanvalix.model.vo.info.ConvOp;
import com.lanvalix.model.vo.info.DisFunc;
import com.lanvalix.model.vo.info.DisFuncType;
import com.lanvalix.model.vo.info.DisOp;
import com.lanvalix.model.vo.info.LoadingOp;
import com.lanvalix.model.vo.info.LoadingOpType;
import com.lanvalix.model.vo.info.PhonePrefixModel;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.model.vo.pay.GiftPayModel;
import com.lanvalix.model.vo.pay.PurchaseType;
import com.lanvalix.model.vo.saihi.SayHiPlaza;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.pay.utils.PayVipModel;
import com.lanvalix.roam.utils.UserRoamData;
import com.lanvalix.sys.PackUtils;
import com.lanvalix.sys.link.WebConstants;
import com.lanvalix.sys.strategy.UserVipStrategy;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 转换数据模型帮助类, 都是一些比较辅助性的model
 */
public class AssistModelConvert extends BasicModelConvert {

    /**
     * 解析漫游数据
     *
     * @param objNode    objNode
     * @return List<UserRoamData>
     */
    public static List<UserRoamData> parseRoamRegions(JsonWrapper objNode) {
        List<UserRoamData> roamDataList = new ArrayList<>();
        // A null node yields an empty list instead of an exception.
        if (Utils.isNull(objNode)) {
            return roamDataList;
        }
        // Regions are read from the "region" array; if it is missing or not an array, the list
        // stays empty.
        JsonWrapper regionNode = objNode.getNode("region");
        if (!Utils.isNull(regionNode) && regionNode.isArray()) {
            int len = regionNode.size();

            for (int i = 0; i < len; ++i) {
                JsonWrapper modelNode = regionNode.getArrayNode(i);
                if (!Utils.isNull(modelNode)) {
                    UserRoamData userRoamData = new UserRoamData();
                    userRoamData.country = modelNode.get("country");
                    userRoamData.city = modelNode.get("city");
                    double lat = modelNode.getDouble("lat");
                    userRoamData.lat = lat;
                    double lng = modelNode.getDouble("lng");
                    userRoamData.lng = lng;
                    // Every field is read before the model's isValid check, and entries it rejects
                    // are dropped without notice.
                    if (userRoamData.isValid()) {
                        roamDataList.add(userRoamData);
                    }
                }
            }
        }
        return roamDataList;
    }

    /**
     * Builds a map from each entry's symbol to the key/value map of its price node. Entries that
     * are null, JSON null or lack a symbol are skipped, and a repeated symbol replaces the earlier
     * map because put overwrites. A non-array or null node gives an empty map.
     */
    public static HashMap<String, Map<String, String>> parseSymbolPrices(JsonWrapper jsonNode) {

        HashMap<String, Map<String, String>> priceMap = new HashMap<>();
        if (Utils.isNull(jsonNode) || !jsonNode.isArray()) {
            return priceMap;
        }

        int arrayLength = jsonNode.size();
        for (int i = 0; i < arrayLength; i++) {
            JsonWrapper wrapper = jsonNode.getArrayNode(i);

            if (Utils.isNull(wrapper) || wrapper.isNull()) {
                continue;
            }

            String symbol = wrapper.get("symbol");
            if (Utils.isNull(symbol)) {
                continue;
            }
            JsonWrapper priceNode = wrapper.getJsonNode("price");
            // There is no try here, so a failure while reading a price node reaches the caller.
            Map<String, String> pricePot = priceNode.values();
            priceMap.put(symbol, pricePot);
        }

        return priceMap;
    }

    /**
     * parseApkInfo
     * 根据包类型解析升级信息
     *
     * @param obj obj
     * @return ApkInfo
     */
    public static ApkInfo parseApkInfo(JsonWrapper obj)
            throws UnsupportedEncodingException {
        ApkInfo info = new ApkInfo();
        // The description uses the same key for every pack type; only the version, url, md5 and
        // size keys vary.
        info.description = obj.getDecodedString("description");

        // The pack type picks the key suffix. PACK_MICO_AR reads versionAr, urlAr, md5Ar and
        // sizeAr; PACK_MICO_PRO reads the Pro keys; any other type reads the unsuffixed keys. An
        // UnsupportedEncodingException from decoding is declared and reaches the caller.
        PackUtils.PackType packType = PackUtils.getPackType();
        if (PackUtils.PackType.PACK_MICO_AR == packType) {
            info.version = obj.getDecodedString("versionAr");
            info.versionNow = obj.getLong("versionArNow");
            info.versionMin = obj.getLong("versionArMin");

            info.url = obj.getDecodedString("urlAr");
            info.md5 = obj.getDecodedString("md5Ar");
            info.size = obj.getLong("sizeAr");
        } else if (PackUtils.PackType.PACK_MICO_PRO == packType) {
            info.version = obj.getDecodedString("versionPro");
            info.versionNow = obj.getLong("versionProNow");
            info.versionMin = obj.getLong("versionProMin");

            info.url = obj.getDecodedString("urlPro");
            info.md5 = obj.getDecodedString("md5Pro");
            info.size = obj.getLong("sizePro");
        } else {

            info.version = obj.getDecodedString("version");
            info.versionNow = obj.getLong("versionNow");
            info.versionMin = obj.getLong("versionMin");

            info.url = obj.getDecodedString("url");
            info.md5 = obj.getDecodedString("md5");
            info.size = obj.getLong("size");
        }

        return info;
    }

    public static ArrayList<PhonePrefixModel> parsePhonePrefixes(JsonWrapper jsonNode) {
        ArrayList<PhonePrefixModel> vos = new ArrayList<>();
        if (Utils.isNull(jsonNode) || !jsonNode.isArray()) {
            return vos;
        }
        final int size = jsonNode.size();
        for (int i = 0; i < size; i++) {
            JsonWrapper obj = jsonNode.getArrayNode(i);
            // Entries that parsePhonePrefix rejects come back as null and are left out, so the
            // result may be shorter than the array.
            PhonePrefixModel prefix = parsePhonePrefix(obj);
            if (!Utils.isNull(prefix)) {
                vos.add(prefix);
            }
        }
        return vos;
    }

    /**
     * 解析单个手机号前缀数据, 字段不全时返回null
     */
    private static PhonePrefixModel parsePhonePrefix(JsonWrapper jsonNode) {
        PhonePrefixModel data = new PhonePrefixModel();
        if (Utils.isNull(jsonNode)) {
            return null;
        }
        data.name_en = jsonNode.get("name_en");
        data.name_local = jsonNode.get("name_local");
        data.prefix = jsonNode.get("prefix");
        data.mcc = jsonNode.get("mcc");
        // All four fields must be non-empty; one missing field drops the whole entry instead of
        // keeping a partial prefix.
        if (Utils.isEmptyString(data.name_en) || Utils.isEmptyString(data.name_local) || Utils
                .isEmptyString(data.prefix) || Utils.isEmptyString(data.mcc)) {
            return null;
        }
        return data;
    }

    /**
     * Each non-null item in the "goods" array becomes a PayVipModel with no validity filter.
     * purchaseType comes from the item's int through PurchaseType.valueOf. With no try block, an
     * exception while reading reaches the caller.
     */
    public static List<PayVipModel> parseVipGoods(JsonWrapper objNode) {

        List<PayVipModel> priceVos = new ArrayList<>();
        if (Utils.isNull(objNode) || objNode.isNull()) {
            return priceVos;
        }

        JsonWrapper goodsItemNode = objNode.getNode("goods");

        if (goodsItemNode.isArray()) {
            final int len = goodsItemNode.size();
            for (int i = 0; i < len; ++i) {
                JsonWrapper nodeItem = goodsItemNode.getArrayNode(i);
                if (Utils.isNull(nodeItem)) {
                    continue;
                }
                PayVipModel vo = new PayVipModel();
                vo.image = nodeItem.get("image");
                vo.title = nodeItem.get("title");
                vo.desc = nodeItem.get("desc");
                vo.price = nodeItem.get("price");
                vo.googleId = nodeItem.get("googleId");
                vo.purchaseType = PurchaseType.valueOf(nodeItem.getInt("purchaseType"));
                vo.isVisible = nodeItem.getBoolean("isVisible");
                vo.isHot = nodeItem.getBoolean("isHot");
                priceVos.add(vo);
            }
        }
        return priceVos;
    }

    /**
     * Same flow as parseVipGoods, but GiftPayModel has no image field to read.
     */
    public static List<GiftPayModel> parseGiftGoods(JsonWrapper objNode) {

        List<GiftPayModel> priceVos = new ArrayList<>();
        if (Utils.isNull(objNode) || objNode.isNull()) {
            return priceVos;
        }

        JsonWrapper goodsItemNode = objNode.getNode("goods");

        if (goodsItemNode.isArray()) {
            final int len = goodsItemNode.size();
            for (int i = 0; i < len; ++i) {
                JsonWrapper nodeItem = goodsItemNode.getArrayNode(i);
                if (Utils.isNull(nodeItem)) {
                    continue;
                }
                GiftPayModel vo = new GiftPayModel();
                vo.title = nodeItem.get("title");
                vo.desc = nodeItem.get("desc");
                vo.price = nodeItem.get("price");
                vo.googleId = nodeItem.get("googleId");
                vo.purchaseType = PurchaseType.valueOf(nodeItem.getInt("purchaseType"));
                vo.isVisible = nodeItem.getBoolean("isVisible");
                vo.isHot = nodeItem.getBoolean("isHot");
                priceVos.add(vo);
            }
        }
        return priceVos;
    }

    /**
     * All parsing is inside one try, so a failure returns the ops added before it. A null objNode
     * throws at getNode and yields an empty list.
     */
    public static List<ConvOp> parseConvOps(JsonWrapper objNode) {
        List<ConvOp> convOps = new ArrayList<>();
        try {
            JsonWrapper convOpNodes = objNode.getNode("convOp");
            if (!Utils.isNull(convOpNodes) && !convOpNodes.isNull() && convOpNodes.isArray()) {
                int len = convOpNodes.size();
                for (int i = 0; i < len; ++i) {
                    JsonWrapper nodeItem = convOpNodes.getArrayNode(i);
                    if (Utils.isNull(nodeItem) || nodeItem.isNull()) {
                        continue;
                    }
                    ConvOp convOp = new ConvOp();
                    convOp.title = nodeItem.get("title");
                    convOp.image = nodeItem.get("image");
                    convOp.link = nodeItem.get("link");
                    convOp.linkId = nodeItem.get("linkId");

                    // VIP用户过滤VIP推广链接
                    if (UserVipStrategy.isMeVip() && !Utils.isEmptyString(convOp.link) && convOp.link.contains(WebConstants.midJoinVipPath)) {
                        Ln.d("parseConvOps filter vip");
                        continue;
                    }

                    if (convOp.checkValid()) {
                        convOps.add(convOp);
                    } else {
                        Ln.d("parseConvOps checkValid false");
                    }
                }
            }
        } catch (Throwable t) {
            Ln.e(t);
        }
        return convOps;
    }

    /**
     * Unlike the other parsers, objNode is itself the array rather than a parent holding it.
     */
    static List<LoadingOp> parseLoadingOps(JsonWrapper objNode) {
        List<LoadingOp> loadingOps = new ArrayList<>();
        try {
            if (!Utils.isNull(objNode) && !objNode.isNull() && objNode.isArray()) {
                int len = objNode.size();
                for (int i = 0; i < len; ++i) {
                    JsonWrapper nodeItem = objNode.getArrayNode(i);
                    if (Utils.isNull(nodeItem) || nodeItem.isNull()) {
                        continue;
                    }
                    LoadingOp op = new LoadingOp();
                    op.type = LoadingOpType.valueOf(nodeItem.getInt("type"));
                    // Only static loading ops are read and checked; entries of any other type are
                    // dropped without a validity check.
                    if (LoadingOpType.LOAD_TYPE_STATIC == op.type) {
                        op.image = nodeItem.get("image");
                        op.weight = nodeItem.getInt("weight");
                        op.link = nodeItem.get("link");
                        op.linkId = nodeItem.get("linkId");
                        if (op.checkValid()) {
                            loadingOps.add(op);
                        } else {
                            Ln.d("parseLoadingOpDatas checkValid false");
                        }
                    }
                }
            }
        } catch (Throwable t) {
            Ln.e(t);
        }
        return loadingOps;
    }

    /**
     * Reads the "discoveryFunc" array; each item's int discoveryType is mapped through
     * DisFuncType.valueOf, then checkValid decides whether it is kept. A failure returns the items
     * added so far.
     */
    public static List<DisFunc> parseDisFuncs(JsonWrapper objNode) {
        List<DisFunc> disFuncs = new ArrayList<>();
        try {
            JsonWrapper disFuncNode = objNode.getNode("discoveryFunc");
            if (!Utils.isNull(disFuncNode) && disFuncNode.isArray()) {
                int len = disFuncNode.size();
                for (int i = 0; i < len; ++i) {
                    JsonWrapper nodeItem = disFuncNode.getArrayNode(i);
                    // Items that are JSON null are skipped.
                    if (nodeItem.isNull()) {
                        continue;
                    }
                    DisFunc disFunc = new DisFunc();
                    disFunc.disFuncType = DisFuncType.valueOf(nodeItem.getInt("discoveryType"));
                    disFunc.link = nodeItem.get("link");
                    disFunc.linkId = nodeItem.get("linkId");
                    disFunc.desc = nodeItem.get("desc");
                    disFunc.image = nodeItem.get("image");
                    if (disFunc.checkValid()) {
                        disFuncs.add(disFunc);
                    } else {
                        Ln.d("parseDisFuncDatas checkValid false");
                    }
                }
            }
        } catch (Throwable t) {
            Ln.e(t);
        }
        return disFuncs;
    }

    /**
     * Reads the "discoveryOp" array the same way as parseDisFuncs, without a type field; entries
     * failing checkValid are dropped.
     */
    static List<DisOp> parseDisOps(JsonWrapper objNode) {
        List<DisOp> disOps = new ArrayList<>();
        try {
            JsonWrapper disOpNode = objNode.getNode("discoveryOp");
            if (!Utils.isNull(disOpNode) && disOpNode.isArray()) {
                int len = disOpNode.size();
                for (int i = 0; i < len; ++i) {
                    JsonWrapper nodeItem = disOpNode.getArrayNode(i);
                    if (nodeItem.isNull()) {
                        continue;
                    }
                    DisOp disOp = new DisOp();
                    disOp.image = nodeItem.get("image");
                    disOp.link = nodeItem.get("link");
                    disOp.linkId = nodeItem.get("linkId");
                    disOp.title = nodeItem.get("title");
                    if (disOp.checkValid()) {
                        disOps.add(disOp);
                    } else {
                        Ln.d("parseDisOpDatas checkValid false");
                    }
                }
            }
        } catch (Throwable t) {
            Ln.e(t);
        }
        return disOps;
    }

    /**
     * objNode is the array itself, and each element holds a "user" node and a "sayHi" node. Only
     * the coordinate read has a try, so any other failure reaches the caller.
     */
    public static List<SayHiPlaza> parseSayHiPlazas(JsonWrapper objNode) {
        List<SayHiPlaza> sayHiPlazas = new ArrayList<>();
        int len = objNode.size();

        for (int i = 0; i < len; ++i) {
            UserInfo user = parseUserInfo(objNode.getArrayNode(i).getNode("user"));
            JsonWrapper saiHiNode = objNode.getArrayNode(i).getNode("sayHi");

            if (Utils.isNull(saiHiNode) || saiHiNode.isNull()) {
                continue;
            }

            long uidSayHi = saiHiNode.getLong("uid");

            long sid = saiHiNode.getLong("sid");

            String content = saiHiNode.get("content");

            long createTime = saiHiNode.getLong("createTime");

            // An entry is skipped when it has no parsed user, a zero uid or sid, or empty content;
            // createTime is taken as read, even if zero.
            if (Utils.isNull(user) || Utils.isZeroLong(uidSayHi) || Utils.isZeroLong(sid)
                    || Utils.isEmptyString(content)) {
                continue;
            }
            SayHiPlaza sayHiPlaza = new SayHiPlaza();

            sayHiPlaza.userInfo = user;
            sayHiPlaza.uid = uidSayHi;
            sayHiPlaza.sid = sid;
            sayHiPlaza.content = content;
            sayHiPlaza.createTime = createTime;
            sayHiPlaza.isNewUser = user.isNewUser();

            try {
                // Coordinates are read with longitude at index 0 and latitude at index 1. Any
                // length other than two leaves locationVO unset, and a read failure is caught so
                // the plaza is still added without a location.
                JSONArray jaLoc = saiHiNode.getList("coordinates");
                if (!Utils.isNull(jaLoc) && (jaLoc.length() == 2)) {
                    LocationVO location = new LocationVO();
                    double lng = jaLoc.getDouble(0);
                    double lat = jaLoc.getDouble(1);
                    location.setLongitude(lng);
                    location.setLatitude(lat);
                    sayHiPlaza.locationVO = location;
                }
            } catch (Exception e) {
                Ln.e(e);
            }

            sayHiPlazas.add(sayHiPlaza);
        }
        return sayHiPlazas;
    }

    /**
     * Single-entry form of parseSayHiPlazas: returns null in the cases where the list version
     * skips the entry, and applies the same coordinate rules.
     */
    public static SayHiPlaza parseSayHiPlaza(JsonWrapper bodyNode) {
        UserInfo user = parseUserInfo(bodyNode.getNode("user"));
        JsonWrapper saiHiNode = bodyNode.getNode("sayHi");
        if (Utils.isNull(saiHiNode) || saiHiNode.isNull()) {
            return null;
        }
        long uidSayHi = saiHiNode.getLong("uid");
        long sid = saiHiNode.getLong("sid");
        String content = saiHiNode.get("content");
        long createTime = saiHiNode.getLong("createTime");
        if (Utils.isNull(user) || Utils.isZeroLong(uidSayHi) || Utils.isZeroLong(sid)
                || Utils.isEmptyString(content)) {
            return null;
        }
        SayHiPlaza sayHiPlaza = new SayHiPlaza();
        sayHiPlaza.userInfo = user;
        sayHiPlaza.uid = uidSayHi;
        sayHiPlaza.sid = sid;
        sayHiPlaza.content = content;
        sayHiPlaza.createTime = createTime;
        sayHiPlaza.isNewUser = user.isNewUser();
        try {
            JSONArray jaLoc = saiHiNode.getList("coordinates");
            if (!Utils.isNull(jaLoc) && (jaLoc.length() == 2)) {
                LocationVO location = new LocationVO();
                double lng = jaLoc.getDouble(0);
                double lat = jaLoc.getDouble(1);
                location.setLongitude(lng);
                location.setLatitude(lat);
                sayHiPlaza.locationVO = location;
            }
        } catch (Exception e) {
            Ln.e(e);
        }
        return sayHiPlaza;
    }
}
