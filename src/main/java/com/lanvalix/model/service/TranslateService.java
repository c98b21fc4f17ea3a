/*
 * Reads and writes cached translations through TranslateCache, keyed by a translation index. Both
 * read methods copy the cached TranslatePO into a new TranslateVO, and the filtered variant also
 * requires the cached locale to match the device locale. saveTranslateText builds a TranslatePO
 * only from non-empty strings and hands it to the cache.
 */
package com.lanvalix.model.service;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.cache.TranslateCache;
import com.lanvalix.model.po.TranslatePO;
import com.lanvalix.model.pref.dev.LangPref;
import com.lanvalix.model.vo.translate.TranslateSourceType;
import com.lanvalix.model.vo.translate.TranslateVO;

public class TranslateService {

    /**
     * Returns null when nothing is cached for the index, or when the cached locale is empty or
     * differs from LangPref's device locale. For example, a translation stored for "fr" on an "en"
     * device yields null.
     */
    public static TranslateVO getTranslateTextFilterLocal(String translateIndex) {
        TranslatePO translatePO = TranslateCache.INSTANCE.getTranslatePO(translateIndex);
        if (Utils.isNull(translatePO)) {
            return null;
        }
        String translateLocal = translatePO.getLocale();

        String deviceLocal = LangPref.getDeviceLocal();
        if (Utils.isEmptyString(translateLocal) || !translateLocal.equals(deviceLocal)) {
            return null;
        }

        TranslateVO translateVO = new TranslateVO();
        translateVO.translateIndex = translatePO.getTranslateIndex();
        translateVO.translateText = translatePO.getTranslateText();
        translateVO.targetLocal = translatePO.getLocale();
        // The stored integer type is mapped back to a TranslateSourceType through its int-taking
        // valueOf.
        translateVO.translateSourceType = TranslateSourceType.valueOf(translatePO.getType().intValue());
        return translateVO;
    }

    /**
     * Unlike the filtered variant, returns the cached translation whatever its locale, or null on
     * a cache miss.
     */
    public static TranslateVO getTranslateText(String translateIndex) {
        TranslatePO translatePO = TranslateCache.INSTANCE.getTranslatePO(translateIndex);
        TranslateVO translateVO = null;
        if (!Utils.isNull(translatePO)) {
            translateVO = new TranslateVO();
            translateVO.translateIndex = translatePO.getTranslateIndex();
            translateVO.translateText = translatePO.getTranslateText();
            translateVO.targetLocal = translatePO.getLocale();
            translateVO.translateSourceType = TranslateSourceType.valueOf(translatePO.getType().intValue());
        }

        return translateVO;
    }

    public static void saveTranslateText(String translateIndex, String originText, String translateText, String targetLocal, int translateType) {

        // If any of the four strings is empty the save is dropped silently; translateType is not
        // checked.
        if (Utils.isEmptyString(translateIndex)
                || Utils.isEmptyString(originText)
                || Utils.isEmptyString(translateText)
                || Utils.isEmptyString(targetLocal)) {
            return;
        }
        TranslatePO translatePO = new TranslatePO();
        translatePO.setTranslateIndex(translateIndex);
        translatePO.setOriginText(originText);
        translatePO.setTranslateText(translateText);
        translatePO.setLocale(targetLocal);
        translatePO.setType(translateType);

        TranslateCache.INSTANCE.setTranslatePO(translatePO);
    }

}
