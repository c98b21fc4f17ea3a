/*
 * Reports sticker and big-emoji interactions. Each event adds pack or package identifiers and
 * flags to the base fields before sending.
 */
package com.lanvalix.sys.log.umeng;

import java.util.HashMap;

public class UmengStickerUtils extends UmengExtend {

    /**
     * 点击大表情
     */
    public static void reportEmojiBigClick(boolean isNew, String packid) {
        HashMap<String, String> values = getBasicInfo();

        // isNew is sent as the text "true" or "false".
        String is_new = String.valueOf(isNew);
        values.put("isNew", is_new);
        values.put("packageName", packid);
        sendEvent("ON_EMOJI_BIG_CLICK", values);
    }

    public static void reportStickerPackClick(String tagId, String fromTag) {
        HashMap<String, String> values = getBasicInfo();
        values.put("result", tagId);
        // The source key FROM_TAG sits alongside result, which holds the pack id.
        values.put("FROM_TAG", fromTag);
        sendEvent("STICKER_PACK_CLICK", values);
    }

    public static void onStickerMasterOpen(boolean failed, String packageName) {
        HashMap<String, String> values = getBasicInfo();
        // result is "true" when the caller passes failed as true.
        values.put("result", String.valueOf(failed));
        values.put("packageName", packageName);
        sendEvent("STICKER_MASTER_OPEN", values);
    }

}
