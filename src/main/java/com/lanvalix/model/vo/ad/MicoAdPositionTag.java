/*
 * Maps ad placement tags to integer codes and back: getCode gives a constant's code, and which
 * scans the constants in declaration order, returning the first match or UNKNOWN (code 0).
 */
package com.lanvalix.model.vo.ad;

public enum MicoAdPositionTag {
    AD_PROFILE_FEED_TIME_LINE(6),
    AD_NEARBY(7),
    AD_MONMENT(8),
    AD_CONV(9),
    AD_PROFILE_PHOTO(10),
    AD_INTERSTITIAL_ROAM(11),
    AD_INTERSTITIAL_ROAM_COUNT(12),
    AD_INTERSTITIAL_FRESH(13),
    AD_INTERSTITIAL_FEED_LIST(14),
    AD_INTERSTITIAL_FEATUREDUSER(15),
    AD_INTERSTITIAL_STICKERCENTER(16),
    AD_INSTERSTITIAL_BACK_LIKEME(17),
    AD_INSTERSTITIAL_BACK_COMMENTME(18),
    AD_INSTERSTITIAL_BACK_VISITORME(19),
    AD_INSTERSTITIAL_BACK_FOLLOWME(20),
    AD_GIFT_BOX(21),
    AD_VUNGLE_GIFT_BOX_FACEBOOK(22),
    AD_VUNGLE_GIFT_BOX_COINS(23),
    AD_VUNGLE_MICO_COIN(24),
    AD_PUBLIC(25),
    AD_ENTER(26),
    AD_RETURN(26),

    UNKNOWN(0)
    ;

    private final int code;

    MicoAdPositionTag(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * AD_ENTER and AD_RETURN both carry 26 and AD_ENTER is declared first, so which(26) always
     * returns AD_ENTER; an unmatched code such as 5 gives UNKNOWN.
     */
    public static MicoAdPositionTag which(int tagCode) {
        for (MicoAdPositionTag tag : MicoAdPositionTag.values()) {
            if (tag.code == tagCode) {
                return tag;
            }
        }
        return MicoAdPositionTag.UNKNOWN;
    }
}
