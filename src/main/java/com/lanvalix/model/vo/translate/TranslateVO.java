package com.lanvalix.model.vo.translate;

/**
 * A stored translation of one text.
 */
public class TranslateVO {

    public String translateIndex;
    public String translateText;
    public String targetLocal;
    public TranslateSourceType translateSourceType;
    public String translateSourceDesc;

}
