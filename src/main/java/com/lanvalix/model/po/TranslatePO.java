/*
 * Holds one row of the TRANSLATE_PO table as five fields that can each be left null: the strings
 * translateIndex, originText, translateText and locale, and type as a boxed Integer.
 */
package com.lanvalix.model.po;

/**
 * Entity mapped to table "TRANSLATE_PO".
 */
public class TranslatePO {

    private String translateIndex;
    private String originText;
    private String translateText;
    private String locale;
    /**
     * Boxed, so an unset type stays null rather than defaulting to 0 as RelationPO's int type
     * does.
     */
    private Integer type;

    public TranslatePO() {
    }

    /**
     * Arguments run in field order; originText, translateText and locale are all Strings, so the
     * compiler will not catch them passed in the wrong order.
     */
    public TranslatePO(String translateIndex, String originText, String translateText, String locale, Integer type) {
        this.translateIndex = translateIndex;
        this.originText = originText;
        this.translateText = translateText;
        this.locale = locale;
        this.type = type;
    }

    public String getTranslateIndex() {
        return translateIndex;
    }

    public void setTranslateIndex(String translateIndex) {
        this.translateIndex = translateIndex;
    }

    public String getOriginText() {
        return originText;
    }

    public void setOriginText(String originText) {
        this.originText = originText;
    }

    public String getTranslateText() {
        return translateText;
    }

    public void setTranslateText(String translateText) {
        this.translateText = translateText;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
