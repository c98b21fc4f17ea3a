/*
 * Gives each dialog position a stable int code from 1 to 41, with UNKNOWN as 0; valueOf(int) maps
 * a code back to its constant by scanning all of them.
 */
package com.lanvalix.setting.test.ui;

public enum DialogPositionTag {
    EDITBACK(1),
    VERIFYPHONE(2),
    PERMISSONSREFUSE(3),
    FORCELOGOUT(4),
    FACEBOOK_LIKE(5),
    RATEAPP(6),
    FEATUREUSERTIP(7),
    PAYVIPSUCCESS_SELF(8),
    PAYVIPSUCCESS_SEND(9),
    DIALOGCOIN(10),
    VIPMAXPHOTO(11),
    JOIN_VIP(12),
    VIPJOINWHENAD(13),
    FILTERNEARBY(14),
    FILTERFRESH(15),
    FILTERFEATURE(16),
    CHATGUIDE(17),
    FORCEUPDATE(18),
    GIFTDETAIL(19),
    GIFTBOX(20),
    VUNG_AD_RESULT(21),
    LOAD_PERMISSION(22),
    AVATAROPT(23),
    SHAREOP(24),
    REPORTOP(25),
    CONVITEMOP(26),
    COMMENTOPTDELETE(27),
    OMMENTOPTREPLAYTRANSLATEDELETE(28),
    CHATITEMOPTDELETE(29),
    CHATITEMOPTRESENDCOPY(30),
    CHATITEMOPTTRANSLATE(31),
    MICOIDCOPY(32),
    MID_FEATURE(33),
    MID_JOIN_VIP(34),
    MID_SEND_GIFT(35),
    MID_FB_INVITE(36),

    FILTERSAYHIPLAZA(37),

    RECOMMEND_USER(38),

    SAYHI_DIALOG_COUNT_LIMIT(39),

    SAYHI_DIALOG_TIME_LIMIT(40),

    FACEBOOK_INVITE_DIRECT(41),

    UNKNOWN(0);
    private final int code;

    DialogPositionTag(int c) {
        code = c;
    }

    public int value() {
        return code;
    }

    /**
     * Overloads the built-in valueOf(String); this one never throws, and returns UNKNOWN both for
     * unlisted codes such as 99 and for 0.
     */
    public static DialogPositionTag valueOf(int value) {
        // Codes are unique, so the first match is the only one; UNKNOWN is declared last but
        // matches only 0.
        for (DialogPositionTag t : DialogPositionTag.values()) {
            if (value == t.value()) {
                return t;
            }
        }
        return UNKNOWN;
    }
}
