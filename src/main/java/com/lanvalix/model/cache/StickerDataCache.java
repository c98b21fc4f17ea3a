/*
 * Keeps the user's sticker packs in memory, backed by StickerStore rows and by settings in
 * SettingCache. getStickerIds fills both static fields lazily: it parses every stored row into
 * pasterPacks, then reads the comma-joined id list under PASTER_KEY and keeps only ids that
 * getStickerData can resolve. getStickerData looks in memory, then in the store, then in a
 * per-pack backup setting; the built-in big smiley pack skips all three. updatePasterPackItems
 * rewrites the id list, and saveStickerData writes one pack's JSON. clear empties memory and the
 * store but leaves the settings in place.
 */
package com.lanvalix.model.cache;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.emoji.PasterPackItem;
import com.lanvalix.model.po.StickerData;
import com.lanvalix.model.service.StickerModelConvert;
import com.lanvalix.model.store.StickerStore;
import com.lanvalix.model.vo.setting.SettingVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class StickerDataCache {

    /**
     * Ordered ids of the packs in use. An empty list means not loaded, so getStickerIds reloads
     * whenever it is empty.
     */
    private static List<String> stickerIds = new ArrayList<String>();
    /**
     * Parsed packs keyed by pack id. Filled from the store, from the backup setting and by
     * saveStickerData.
     */
    private static ConcurrentHashMap<String, PasterPackItem> pasterPacks = new ConcurrentHashMap<String, PasterPackItem>();

    // 当前使用贴纸包ID列表key格式
    private static final String PASTER_KEY = "PASTER_KEY";
    /**
     * Separator of the id list stored under PASTER_KEY, e.g. "a,b,c".
     */
    private static final String SEP_PASTER_KEY = ",";
    /**
     * Prefix and separator of the per-pack backup setting key, e.g. pack id 12 gives key
     * "PASTER_PACK-12".
     */
    private static final String PREFIX_PASTER_PACK = "PASTER_PACK";
    private static final String SEP_PASTER_PACK = "-";
    /**
     * 获取可用的贴纸包列表，无法取得数据的贴纸包会被跳过
     *
     * @return List&lt;PasterPackItem&gt;
     */
    public static List<PasterPackItem> loadStickerDatas() {
        List<PasterPackItem> pasterPackItems = new ArrayList<PasterPackItem>();
        // Order follows getStickerIds, that is the saved id list.
        for (String stickerId : getStickerIds()) {
            PasterPackItem pasterPackItem = getStickerData(stickerId);
            // Ids whose pack cannot be resolved from memory, store or backup are skipped, so the
            // result can be shorter than getStickerIds.
            if(!Utils.isNull(pasterPackItem)){
                pasterPackItems.add(pasterPackItem);
            }
        }

        return pasterPackItems;
    }

    /**
     * Stores the pack with the current time and caches it, but only when it has JSON. A pack with
     * empty JSON is neither stored nor cached. It does not add the id to the in-use list.
     */
    public static void saveStickerData(PasterPackItem pasterPackItem) {
        String stickerId = pasterPackItem.pasterPackId;
        if (!Utils.isEmptyString(pasterPackItem.pasterPackJson)) {
            StickerStore.INSTANCE.insertStickerData(new StickerData(stickerId,
                    pasterPackItem.pasterPackJson, System.currentTimeMillis(),""));
            pasterPacks.put(stickerId, pasterPackItem);
        }
    }

    /**
     * Replaces the in-use id list with the ids of the given packs, in list order. A null list
     * changes nothing. Only ids are saved here, not pack data.
     */
    public static void updatePasterPackItems(List<PasterPackItem> list) {
        if (Utils.isNull(list)) {
            return;
        }
        ArrayList<String> itemIds = new ArrayList<String>();
        for (PasterPackItem pasterPackItem : list) {
            itemIds.add(pasterPackItem.pasterPackId);
        }

        savePasterPackIds(itemIds);
    }

    /**
     * Empties both in-memory fields and the store. The PASTER_KEY and per-pack settings in
     * SettingCache are untouched, so a later getStickerIds can rebuild the list from them.
     */
    public static void clear() {
        stickerIds.clear();
        pasterPacks.clear();
        StickerStore.INSTANCE.clear();
    }

    protected static List<String> getStickerIds() {
        // Loading runs only while the list is empty. If no saved id resolves, the list stays empty
        // and the load repeats on the next call.
        if (Utils.isEmptyCollection(stickerIds)) {
            for (StickerData stickerData : StickerStore.INSTANCE
                    .queryStickerDatas()) {
                // Each row is parsed on its own, so one bad JSON row is logged and skipped without
                // stopping the rest.
                try {
                    PasterPackItem items = StickerModelConvert.parsePasterPackItem(new JsonWrapper(
                            stickerData.getContent()));
                    if (!Utils.isNull(items)) {
                        pasterPacks.put(items.pasterPackId, items);
                    }
                } catch (Throwable e) {
                    Ln.e(e);
                }
            }

            List<String> versionList = new ArrayList<String>();
            SettingVO vo = SettingCache.INSTANCE.getSettingVO(PASTER_KEY);
            if (!Utils.isNull(vo) && !Utils.isEmptyString(vo.getValue())) {
                try {
                    String[] idVerArr = vo.getValue().split(SEP_PASTER_KEY);
                    // The LinkedHashSet drops duplicate ids and keeps first-seen order: "a,b,a"
                    // gives a, b.
                    LinkedHashSet<String> idset = new LinkedHashSet<String>();
                    Collections.addAll(idset, idVerArr);
                    for (String str : idset) {
                        
                        // Resolving through getStickerData drops ids that have no data anywhere.
                        // For "a,b" with no data for b, the list becomes [a].
                        PasterPackItem item = getStickerData(str);
                        if(!Utils.isNull(item)){
                            versionList.add(item.pasterPackId);
                        }

                    }
                } catch (Throwable e) {
                    Ln.e(e);
                }
            }

            stickerIds.addAll(versionList);
        }

        return stickerIds;
    }

    /**
     * 获取贴纸包数据，缓存中没有时从数据库读取，仍没有则从SettingDB修复
     */
    public static PasterPackItem getStickerData(String stickerId) {
        PasterPackItem items = null;
        // The built-in pack is never looked up in memory, the store or settings.
        if (StickerInsideCache.isBigSmily(stickerId)) {
            items = StickerInsideCache.getBigSmilyPasterPackItem();
        } else {
            // Memory is checked first. On a miss the store row is parsed and cached under the
            // requested id.
            items = pasterPacks.get(stickerId);
            if (Utils.isNull(items)) {
                StickerData stickerData = StickerStore.INSTANCE
                        .getStickerData(stickerId);
                try {
                    if (!Utils.isNull(stickerData)) {
                        String stickerJson = stickerData.getContent();
                        if (!Utils.isEmptyString(stickerJson)) {
                            JsonWrapper jsonWrapper = new JsonWrapper(
                                    stickerJson);

                            items = StickerModelConvert.parsePasterPackItem(jsonWrapper);
                            if (!Utils.isNull(items)) {
                                pasterPacks.put(stickerId, items);
                            }
                        }
                    }
                } catch (Throwable e) {
                    Ln.e(e);
                }

            }
            // Reached when memory and store both miss or parsing failed. fixPasterPackItem tries
            // the backup setting and may still return null.
            if (Utils.isNull(items)) {
                items = fixPasterPackItem(stickerId);
            }
        }

        return items;
    }

    /**
     * 修复贴纸包item数据，防止贴纸包item丢失。如果缓存不存则从SettingDB读取
     *
     * @param stickerId 贴纸包ID
     * @return 读取到的贴纸包，读取失败返回null
     */
    private static PasterPackItem fixPasterPackItem(String stickerId) {
        String key = PREFIX_PASTER_PACK + SEP_PASTER_PACK + stickerId;
        SettingVO vo = SettingCache.INSTANCE.getSettingVO(key);
        try {
            if (!Utils.isNull(vo) && !Utils.isEmptyString(vo.getValue())) {
                JsonWrapper jsonWrapper = new JsonWrapper(vo.getValue());
                PasterPackItem items = StickerModelConvert.parsePasterPackItem(jsonWrapper);
                if (!Utils.isNull(items)) {
                    // Only a pack not yet in memory is written back through saveStickerData, which
                    // stores a row and caches it, so the next lookup hits memory.
                    boolean isInCache = pasterPacks.keySet().contains(stickerId);
                    if (!isInCache) {
                        saveStickerData(items);
                    }

                    return items;
                }
            }
        } catch (Throwable e) {
            Ln.e(e);
        }

        return null;
    }

    /**
     * 保存贴纸包ID列表，保存到SettingDB中
     *
     * @param list 贴纸包ID列表，去重后会被改写
     */
    private static void savePasterPackIds(ArrayList<String> list) {
        // Removing duplicates keeps first-seen order. The caller's list is then overwritten with
        // the deduplicated ids.
        LinkedHashSet<String> filterSet = new LinkedHashSet<String>();
        for (String element : list) {
            filterSet.add(element);
        }
        list.clear();
        list.addAll(filterSet);
        // Ids are joined with commas, e.g. [x, y, x] is saved as "x,y". An empty list saves an
        // empty value, which getStickerIds treats as no ids.
        if (list.size() > 0) {
            String pasterPacks = list.get(0);
            if (list.size() > 1) {
                for (int i = 1; i < filterSet.size(); ++i) {
                    pasterPacks = pasterPacks + SEP_PASTER_KEY + list.get(i);
                }
            }

            SettingCache.INSTANCE.setSettingVO(new SettingVO(PASTER_KEY,
                    pasterPacks));
        } else {
            SettingCache.INSTANCE.setSettingVO(new SettingVO(PASTER_KEY, ""));
        }

        // The in-memory list is replaced as well, so getStickerIds returns the new order without
        // reloading.
        stickerIds.clear();
        stickerIds.addAll(list);
    }

}
