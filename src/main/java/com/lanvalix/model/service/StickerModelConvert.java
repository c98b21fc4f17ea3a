package com.lanvalix.model.service;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.emoji.PasterItem;
import com.lanvalix.model.emoji.PasterPackItem;
import com.lanvalix.model.emoji.PasterType;
import com.lanvalix.model.emoji.StickerDataInfo;
import com.lanvalix.model.emoji.StickerHeader;

import java.util.ArrayList;

/**
 * Turns sticker JSON into pack and sticker items. Invalid packs and stickers are dropped rather
 * than reported.
 */
public class StickerModelConvert {

    /**
     * Parses an array of free packs, each with its "pasterInfo" array; packs with fewer than 4 stickers are skipped.
     *
     * @param jsonWrapper
     * @return
     */
    public static ArrayList<PasterPackItem> parseStickerItemsRecommend(JsonWrapper jsonWrapper) {
        ArrayList<PasterPackItem> pasterPackItems = new ArrayList<PasterPackItem>();
        // Null or non-array input gives an empty list, never null.
        if (!Utils.isNull(jsonWrapper) && jsonWrapper.isArray()) {
            int size = jsonWrapper.size();
            for (int i = 0; i < size; i++) {
                JsonWrapper eachPackWrapper = jsonWrapper.getArrayNode(i);

                PasterPackItem pasterPackItem = parsePackInfo(eachPackWrapper);
                // parsePackInfo returns null for invalid packs, and non-free packs are skipped as
                // well.
                if (!Utils.isNull(pasterPackItem) && pasterPackItem.isFree) {
                    JsonWrapper p1JsonWrapper = eachPackWrapper.getNode("pasterInfo");
                    if (!Utils.isNull(p1JsonWrapper) && !p1JsonWrapper.isNull() && p1JsonWrapper.isArray()) {
                        int pSize = p1JsonWrapper.size();
                        for (int pi = 0; pi < pSize; pi++) {
                            JsonWrapper pJsonWrapper = p1JsonWrapper.getArrayNode(pi);
                            // Each sticker copies the pack's id and parsed type at this point. The
                            // later switch to PASTER_LOAD changes only the pack.
                            PasterItem pasterItem = parsePasterInfo(pJsonWrapper, pasterPackItem);
                            if (!Utils.isNull(pasterItem)) {
                                pasterPackItem.pasterItems.add(pasterItem);
                            }
                        }

                        // Only valid stickers count. A pack with 3 valid entries is dropped even
                        // if its array had more.
                        if (pasterPackItem.pasterItems.size() >= 4) {
                            pasterPackItem.pasterPackJson = eachPackWrapper.toString();
                            pasterPackItem.pasterType = PasterType.PASTER_LOAD;
                            pasterPackItems.add(pasterPackItem);
                        }
                    }

                }
            }
        }

        return pasterPackItems;
    }

    /**
     * Parses the "stickerHeader" array and the free packs of the "packInfo" array.
     *
     * @param jsonWrapper
     * @return
     */
    public static StickerDataInfo parseStickerItems(JsonWrapper jsonWrapper) {
        StickerDataInfo stickerDataInfo = new StickerDataInfo();
        if (!Utils.isNull(jsonWrapper)) {
            JsonWrapper stickerHeaderJsonWrapper = jsonWrapper.getJsonNode("stickerHeader");
            // Only an array-valued stickerHeader is read, and null elements are skipped.
            if (stickerHeaderJsonWrapper.isArray()) {
                int size = stickerHeaderJsonWrapper.size();
                for (int i = 0; i < size; i++) {
                    JsonWrapper dataWrapper = stickerHeaderJsonWrapper.getArrayNode(i);
                    if (!Utils.isNull(dataWrapper) && !dataWrapper.isNull()) {
                        StickerHeader stickerHeader = new StickerHeader();
                        stickerHeader.link = dataWrapper.get("link");
                        stickerHeader.linkId = dataWrapper.get("linkId");
                        stickerHeader.bannerFid = dataWrapper.get("fid");
                        stickerDataInfo.stickerHeaders.add(stickerHeader);
                    }
                }
            }

            JsonWrapper p1JsonWrapper = jsonWrapper.getJsonNode("packInfo");
            if (p1JsonWrapper.isArray()) {
                int size = p1JsonWrapper.size();
                for (int i = 0; i < size; i++) {
                    JsonWrapper dataWrapper = p1JsonWrapper.getArrayNode(i);
                    PasterPackItem pasterPackItem = parsePackInfo(dataWrapper);
                    // Packs from this list carry pack fields only; their pasterInfo is not parsed
                    // here.
                    if (!Utils.isNull(pasterPackItem) && pasterPackItem.isFree) {
                        stickerDataInfo.pasterPackItems.add(pasterPackItem);
                    }
                }
            }
        }

        return stickerDataInfo;
    }

    /**
     * Parses a pack from its "packInfo" object and "pasterInfo" array.
     *
     * @param jsonWrapper
     * @return
     */
    public static PasterPackItem parsePasterPackItem(JsonWrapper jsonWrapper) {
        PasterPackItem pasterPackItem = null;
        // Any exception is logged, and whatever was built so far is returned, which can be null or
        // a partly filled pack.
        try {
            JsonWrapper p1JsonWrapper = jsonWrapper.getNode("pasterInfo");
            JsonWrapper packInfoJsonWrapper = jsonWrapper.getNode("packInfo");

            pasterPackItem = parsePackInfo(packInfoJsonWrapper);

            // A pack without an array pasterInfo is returned with no stickers and no
            // pasterPackJson.
            if (!Utils.isNull(pasterPackItem) && !Utils.isNull(p1JsonWrapper) && p1JsonWrapper.isArray()) {
                int size = p1JsonWrapper.size();
                for (int i = 0; i < size; i++) {
                    JsonWrapper dataWrapper = p1JsonWrapper.getArrayNode(i);
                    PasterItem pasterItem = parsePasterInfo(dataWrapper, pasterPackItem);
                    if (!Utils.isNull(pasterItem)) {
                        pasterPackItem.pasterItems.add(pasterItem);
                    }
                }
                // Holds the whole input object, packInfo and pasterInfo together.
                pasterPackItem.pasterPackJson = jsonWrapper.toString();
            }
        } catch (Exception e) {
            Ln.e(e);
        }
        return pasterPackItem;
    }

    /**
     * Returns null when id, fid or coverFid is empty; name may be empty.
     */
    private static PasterItem parsePasterInfo(JsonWrapper dataWrapper, PasterPackItem pasterPackItem) {

        String id = dataWrapper.get("id"); // pasterId
        String p2 = dataWrapper.get("fid"); // pasterFid p2
        String p3 = dataWrapper.get("coverFid");

        String name = dataWrapper.get("name");

        if (Utils.isEmptyString(id) || Utils.isEmptyString(p2) || Utils.isEmptyString(p3)) {
            return null;
        }

        return new PasterItem(p2, pasterPackItem.pasterPackId, id, p3, pasterPackItem.pasterType, name);
    }

    /**
     * Returns null for null input, an empty id or cover fid, or an UNKNOWN type. All fields are
     * read before these checks.
     */
    private static PasterPackItem parsePackInfo(JsonWrapper dataWrapper) {
        PasterPackItem pasterPackItem = new PasterPackItem();
        if (!Utils.isNull(dataWrapper)) {
            pasterPackItem.pasterPackId = dataWrapper.get("id");
            pasterPackItem.pasterPackName = dataWrapper.getDecodedString("name");
            pasterPackItem.pasterPackCoverFid = dataWrapper.get("coverFid");
            pasterPackItem.pasterType = PasterType.valueOf(dataWrapper.getInt("type"));
            pasterPackItem.packageName = dataWrapper.get("packageName");

            pasterPackItem.isNew = dataWrapper.getBoolean("isNew");
            pasterPackItem.isFree = dataWrapper.getBoolean("isFree");
            pasterPackItem.isVip = dataWrapper.getBoolean("isVip");
            pasterPackItem.isHot = dataWrapper.getBoolean("isHot");
            pasterPackItem.pasterTabCover = dataWrapper.get("tabCover");
            pasterPackItem.summary = dataWrapper.get("summary");
            pasterPackItem.detail = dataWrapper.get("detail");
            pasterPackItem.copyright = dataWrapper.get("copyright");

            if (Utils.isEmptyString(pasterPackItem.pasterPackId) || Utils.isEmptyString(pasterPackItem.pasterPackCoverFid) || (PasterType.UNKNOWN == pasterPackItem.pasterType)) {
                return null;
            }

            return pasterPackItem;
        }

        return null;
    }

}
