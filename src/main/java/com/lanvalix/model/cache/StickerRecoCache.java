/*
 * Holds recommended sticker packs, parsed from JSON kept in UserJsonCache under
 * RECOMMEND_STICKER_LIST and held in two static fields: an ordered id list and a map from id to
 * pack. getRecommendPasterPackItems loads the list lazily, and saveRecommendPasterPackItems
 * replaces it and also stores the JSON. Both public pickers remove the user's in-use ids, taken
 * from the inherited getStickerIds, so they only offer packs the user does not already have.
 */
package com.lanvalix.model.cache;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.emoji.PasterPackItem;
import com.lanvalix.model.pref.json.UserJsonCache;
import com.lanvalix.model.service.StickerModelConvert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class StickerRecoCache extends StickerDataCache {

    // 推荐贴纸列表
    private static final String RECOMMEND_STICKER_LIST = "RECOMMEND_STICKER_LIST";
    private static ConcurrentHashMap<String, PasterPackItem> recommendPasterPacks = new ConcurrentHashMap<String, PasterPackItem>();
    private static List<String> recommendPasterPackIds = new ArrayList<String>();
    
    /**
     * Returns up to count recommended packs the user does not yet use, in recommendation order. A
     * count of 0 or less gives an empty list. Example: recommended [a, b, c, d], in use [b] and
     * count 2 give packs a and c.
     */
    public static List<PasterPackItem> getTabRecommendStickerIds(int count){
        List<String> rawList = new ArrayList<String>();
        rawList.addAll(getRecommendPasterPackItems());
                
        rawList.removeAll(getStickerIds());
        ArrayList<String> rtuItems = new ArrayList<String>();
        if (rawList.size() > count) {
            for (int i = 0; i < count; i++) {
                rtuItems.add(rawList.get(i));
            }
        }else{
            rtuItems.addAll(rawList);
        }
        
        List<PasterPackItem> list = new ArrayList<PasterPackItem>();
        for (String stickerId : rtuItems) {
            try {
                // Ids without a map entry give null and are skipped, so fewer than count packs can
                // come back.
                PasterPackItem item = getRecommendPasterPackItem(stickerId);
                if(!Utils.isNull(item)){
                    list.add(item);
                }
            } catch (Throwable e) {
                Ln.e(e);
            }
        }
        
        return list;
    }
    
    /**
     * Picks one random, free, recommended pack the user does not use, or returns null when none
     * qualifies.
     */
    public static PasterPackItem getRecChatPasterItem() {
        PasterPackItem item = null;
        List<String> rawItems = new ArrayList<String>();
        rawItems.addAll(getRecommendPasterPackItems());
        if (Utils.isEmptyCollection(rawItems)) {
            return item;
        }
        
        rawItems.removeAll(getStickerIds());
        if (Utils.isEmptyCollection(rawItems)) {
            return item;
        }
        
        // 免费贴纸包参与随机，新贴纸包加入两次以提高被选中的概率
        List<PasterPackItem> rtuItems = new ArrayList<PasterPackItem>();
        // Packs that are not free, or are missing from the map, never enter the draw. New packs
        // are added twice: free a (new) and b give [a, a, b], so a is picked two times in three.
        for(String str : rawItems){
            PasterPackItem i = recommendPasterPacks.get(str);
            if(!Utils.isNull(i) && i.isFree){
                rtuItems.add(i);
                if(i.isNew){
                        rtuItems.add(i);
                }
            }
        }
        
        Collections.shuffle(rtuItems);
       
        if(!Utils.isEmptyCollection(rtuItems)){
            return rtuItems.get(0);
        }

        return item;
    }
    
    /**
     * Returns the live list, not a copy; callers here copy it before removeAll. An empty list
     * triggers a reload, so a failed or empty load is retried on each call.
     */
    protected static List<String> getRecommendPasterPackItems() {
        if (Utils.isEmptyCollection(recommendPasterPackIds)) {
            String value = UserJsonCache.loadFromCache(RECOMMEND_STICKER_LIST);
            if (!Utils.isEmptyString(value)) {
                try {
                    List<PasterPackItem> list = StickerModelConvert.parseStickerItemsRecommend(new JsonWrapper(value));
                    if (!Utils.isEmptyCollection(list)) {
                        recommendPasterPackIds.clear();
                        for (PasterPackItem item : list) {
                            recommendPasterPackIds.add(item.pasterPackId);
                            recommendPasterPacks
                                    .put(item.pasterPackId, item);
                        }
                    }
                } catch (Throwable e) {
                    Ln.e(e);
                }
            }
        }
        
        return recommendPasterPackIds;
    }
    
    /**
     * 获取缓存中的推荐贴纸包
     *
     * @param packId 贴纸包ID
     * @return 推荐贴纸包，不存在时返回null
     */
    public static PasterPackItem getRecommendPasterPackItem(String packId) {
        return recommendPasterPacks.get(packId);
    }
    
    public static boolean saveRecommendPasterPackItems(JsonWrapper jsonWrapper) {
        try {
            List<PasterPackItem> list = StickerModelConvert.parseStickerItemsRecommend(jsonWrapper);
            // A parse that yields no packs returns false and keeps the current list and the stored
            // JSON.
            if(Utils.isEmptyCollection(list)){
                return false;
            }
            recommendPasterPackIds.clear();
            List<String> idList = new ArrayList<String>();
            for(PasterPackItem item : list){
                idList.add(item.pasterPackId);
                recommendPasterPacks.put(item.pasterPackId, item);
            }
            recommendPasterPackIds.addAll(idList);
            
            // The raw JSON is stored so that getRecommendPasterPackItems can rebuild the same list
            // after memory is emptied.
            UserJsonCache.saveToCache(RECOMMEND_STICKER_LIST, jsonWrapper.toString());
            return true;
        } catch (Throwable e) {
            Ln.e(e);
        }
        
        return false;
    }
}
