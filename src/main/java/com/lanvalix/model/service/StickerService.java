package com.lanvalix.model.service;

import com.lanvalix.model.cache.StickerRecoCache;
import com.lanvalix.model.emoji.PasterPackItem;

import java.util.List;

/**
 * Extends StickerRecoCache so the installed-pack helpers (loadStickerDatas, getStickerData,
 * saveStickerData, clear) are called through this service.
 */
public class StickerService extends StickerRecoCache {

    private static final int CHAT_TAB_RECOMMEND_COUNT = 2;

    public static boolean containPasterPack(String pasterPackId) {
        return getStickerIds().contains(pasterPackId);
    }

    /**
     * Saves the pack and puts it first in the installed order.
     */
    public static void addPasterPack(PasterPackItem pasterPackItem) {
        saveStickerData(pasterPackItem);
        List<PasterPackItem> items = loadStickerDatas();
        items.add(0, pasterPackItem);
        updatePasterPackItems(items);
    }

    /**
     * Installed packs, then up to two recommended packs not installed yet.
     */
    public static List<PasterPackItem> loadChatTabStickers() {
        List<PasterPackItem> items = loadStickerDatas();
        items.addAll(getTabRecommendStickerIds(CHAT_TAB_RECOMMEND_COUNT));
        return items;
    }
}
