package com.lanvalix.common.lang;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * Turns Chinese characters into their pinyin spelling without tones or spaces. Text that is not
 * Chinese passes through. Before Android 10 (no ICU transliterator) the text is returned as is.
 */
public class ChineseCharacterParser {

    private Transliterator transliterator;

    /**
     * The spelling of the text, for example "zhangsan" for 张三. Null gives "".
     */
    public String getSelling(String text) {
        if (text == null) {
            return "";
        }
        if (Build.VERSION.SDK_INT < 29) {
            return text;
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(text).replace(" ", "");
    }
}
