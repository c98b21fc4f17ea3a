/*
 * Item view types for the nearby user list, each keyed by a stable int code. They cover user rows,
 * padding, six plain ad slots with AdMob app-install and content variants of each, and two
 * operation slots.
 */
package com.lanvalix.model.vo.info;

/**
 * 具体存储类型
 */
public enum NearbyUserUIType {
    USER(1),
    UI_PADDING(2),
    MICO_AD_1(3),
    MICO_AD_2(4),
    MICO_AD_3(5),
    MICO_AD_4(6),
    MICO_AD_5(7),
    MICO_AD_6(8),
    //OPERATION
    MICO_OPT_1(9),
    MICO_OPT_2(10),
    //AD
    MICO_AD_1_ADMOB_APP(11),
    MICO_AD_2_ADMOB_APP(12),
    MICO_AD_3_ADMOB_APP(13),
    MICO_AD_4_ADMOB_APP(14),
    MICO_AD_5_ADMOB_APP(15),
    MICO_AD_6_ADMOB_APP(16),

    MICO_AD_1_ADMOB_CONTENT(17),
    MICO_AD_2_ADMOB_CONTENT(18),
    MICO_AD_3_ADMOB_CONTENT(19),
    MICO_AD_4_ADMOB_CONTENT(20),
    MICO_AD_5_ADMOB_CONTENT(21),
    MICO_AD_6_ADMOB_CONTENT(22),
    Unknown(0),
    ;
    private final int code;

    private NearbyUserUIType(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }

    /**
     * Overloads the generated valueOf(String), so any code outside 0–22 returns Unknown rather
     * than throwing.
     */
    public static NearbyUserUIType valueOf(int value) {
        for (NearbyUserUIType viewType : NearbyUserUIType.values()) {
            if (value == viewType.code) {
                return viewType;
            }
        }
        return NearbyUserUIType.Unknown;
    }

    public static boolean isAdView(NearbyUserUIType viewType) {
        // Every type except USER, UI_PADDING, Unknown and the two operation slots counts as an ad,
        // and a null argument passes all five checks and returns true.
        return (NearbyUserUIType.USER != viewType) &&
                (NearbyUserUIType.UI_PADDING != viewType) &&
                (NearbyUserUIType.Unknown != viewType) &&
                (NearbyUserUIType.MICO_OPT_1 != viewType) &&
                (NearbyUserUIType.MICO_OPT_2 != viewType)
                ;
    }

}
