/*
 * Serves the built-in big smiley pack. It is parsed once from the bigsmily.json asset and held in
 * a static field, and isBigSmily lets StickerDataCache route the id "bigSmily" here.
 */
package com.lanvalix.model.cache;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.FileUtils;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.emoji.PasterPackItem;
import com.lanvalix.model.service.StickerModelConvert;

public class StickerInsideCache {
    
    private static final String BIG_SMILY = "bigSmily";
    private static PasterPackItem bigSmilyPasterPackItem;
    
    /**
     * 大表情为内置库，从assets读取，缓存格式与贴纸包兼容
     */
    public static PasterPackItem getBigSmilyPasterPackItem() {
        // If loading or parsing failed, the field stays null, so the asset is read again on the
        // next call.
        if (Utils.isNull(bigSmilyPasterPackItem)) {
            String jsonStr = FileUtils.getFromAssets(
                    StoreService.INSTANCE.getApplicationContext(), "bigsmily.json");
            try {
                bigSmilyPasterPackItem = StickerModelConvert.parsePasterPackItem(new JsonWrapper(jsonStr));
            } catch (Throwable e) {
                Ln.e(e);
            }
        }
        
        return bigSmilyPasterPackItem;

    }
    
    public static boolean isBigSmily(String id) {
        return BIG_SMILY.equals(id);
    }
}
