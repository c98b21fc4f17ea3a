package com.lanvalix.model.vo.translate;

/**
 * The translation service named by the "type" code of a translate answer.
 */
public enum TranslateSourceType {
    TRANS_SOURCE_BING(2);

    private final int code;

    private TranslateSourceType(int code) {
        this.code = code;
    }

    /**
     * Returns null for any other code; callers then label the text as a Google translation.
     */
    public static TranslateSourceType valueOf(int code) {
        for (TranslateSourceType type : TranslateSourceType.values()) {
            if (code == type.code) {
                return type;
            }
        }
        return null;
    }
}
