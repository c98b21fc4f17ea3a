/*
 * Slot types shared by ad and operation configuration, each keyed by an int code. Static mappers
 * turn a slot type and ad source into the view type used by the feed list or the nearby list. Each
 * isEffect check lists the ad types its list can show, and the matching AD mapper returns a
 * concrete view for those types and the list's unknown constant for the rest. Operation types map
 * on their own: OP3 goes to the feed, and OP1 and OP2 go to nearby.
 */
package com.lanvalix.model.vo.info;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.constants.SpecialAccount;
import com.lanvalix.model.pref.user.AdSourceStrategy;
import com.lanvalix.model.vo.ad.MicoAdPositionTag;
import com.lanvalix.model.vo.feed.FeedViewType;

/**
 * UI类别
 */
public enum UIType {

    UNKNOWN(0),
    AD1(1),
    AD2(2),
    AD3(3),
    AD4(4),
    AD5(5),
    AD6(6),
    OP1(7),
    OP2(8),
    OP3(9),
    OP4(10),
    OP5(11),
    OP6(12),
    AD7(13),
    AD8(14),
    AD9(15),
    AD10(16);

    private final int code;

    private UIType(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }

    /**
     * Overloads the generated valueOf(String) with a scan of values(), so any unmatched code, such
     * as 17 or -1, returns UNKNOWN.
     */
    public static UIType valueOf(int value) {
        for (UIType type : UIType.values()) {
            if (value == type.code) {
                return type;
            }
        }
        return UIType.UNKNOWN;
    }

    /**
     * FEED AD有效
     */
    public static boolean isEffectFeedType(UIType uIType, boolean includePS) {
        // AD1–AD4, AD8 and AD9 always qualify, and AD10 qualifies only when includePS is true;
        // AD5–AD7, the operation types, UNKNOWN and null give false.
        return (UIType.AD1 == uIType || UIType.AD2 == uIType || UIType.AD3 == uIType || UIType.AD4 == uIType) ||
                (UIType.AD8 == uIType || UIType.AD9 == uIType || (includePS && UIType.AD10 == uIType))
                ;
    }

    /**
     * 映射至 FeedViewType
     */
    public static FeedViewType toFeedViewTypeAD(MicoAdPositionTag micoAdPositionTag, UIType uiType, AdSource adSource, boolean includePS) {
        // For the special account the caller's uiType is discarded and replaced by the test type
        // that AdSourceStrategy returns for the position tag, so every mapping below runs on that
        // replacement.
        if(SpecialAccount.isMeCoreSpecialAccount()){
                 uiType = AdSourceStrategy.getTestUIType(micoAdPositionTag);
        }
        // Logged after the override, so the log shows the type that is actually mapped.
        Ln.d("toFeedViewTypeAD:" + uiType);

        // AD1–AD4 map to FEED_AD_1–4, AD8 to 5, AD9 to 6 and AD10 to 7; within each branch
        // Admob_App and Admob_Content pick their AdMob variants, and any other source, null
        // included, picks the plain view.
        if (UIType.AD1 == uiType) {
            if (AdSource.Admob_App == adSource) {
                return FeedViewType.FEED_AD_1_ADMOB_APP;
            } else if (AdSource.Admob_Content == adSource) {
                return FeedViewType.FEED_AD_1_ADMOB_CONTENT;
            }
            return FeedViewType.FEED_AD_1;
        } else if (UIType.AD2 == uiType) {
            if (AdSource.Admob_App == adSource) {
                return FeedViewType.FEED_AD_2_ADMOB_APP;
            } else if (AdSource.Admob_Content == adSource) {
                return FeedViewType.FEED_AD_2_ADMOB_CONTENT;
            }
            return FeedViewType.FEED_AD_2;
        } else if (UIType.AD3 == uiType) {
            if (AdSource.Admob_App == adSource) {
                return FeedViewType.FEED_AD_3_ADMOB_APP;
            } else if (AdSource.Admob_Content == adSource) {
                return FeedViewType.FEED_AD_3_ADMOB_CONTENT;
            } else if (AdSource.Facebook == adSource) {
                return FeedViewType.FEED_AD_3_FACEBOOK;
            } return FeedViewType.FEED_AD_3;

        } else if (UIType.AD4 == uiType) {
            if (AdSource.Admob_App == adSource) {
                return FeedViewType.FEED_AD_4_ADMOB_APP;
            } else if (AdSource.Admob_Content == adSource) {
                return FeedViewType.FEED_AD_4_ADMOB_CONTENT;
            } else if (AdSource.Facebook == adSource) {
                return FeedViewType.FEED_AD_4_FACEBOOK;
            } return FeedViewType.FEED_AD_4;

        } else if (UIType.AD8 == uiType) {
            if (AdSource.Admob_App == adSource) {
                return FeedViewType.FEED_AD_5_ADMOB_APP;
            } else if (AdSource.Admob_Content == adSource) {
                return FeedViewType.FEED_AD_5_ADMOB_CONTENT;
            }
            return FeedViewType.FEED_AD_5;

        } else if (UIType.AD9 == uiType) {
            if (AdSource.Admob_App == adSource) {
                return FeedViewType.FEED_AD_6_ADMOB_APP;
            } else if (AdSource.Admob_Content == adSource) {
                return FeedViewType.FEED_AD_6_ADMOB_CONTENT;
            } else if (AdSource.Facebook == adSource) {
                return FeedViewType.FEED_AD_6_FACEBOOK;
            }
            return FeedViewType.FEED_AD_6;

        } else if (UIType.AD10 == uiType && includePS) {
            if (AdSource.Admob_App == adSource) {
                return FeedViewType.FEED_AD_7_ADMOB_APP;
            } else if (AdSource.Admob_Content == adSource) {
                return FeedViewType.FEED_AD_7_ADMOB_CONTENT;
            } else if (AdSource.Facebook == adSource) {
                return FeedViewType.FEED_AD_7_FACEBOOK;
            }
            return FeedViewType.FEED_AD_7;
        }
        // Reached for AD5–AD7, every operation type, UNKNOWN and null.
        return FeedViewType.FEED_UNKNOWN;
    }

    /**
     * OPT
     */
    public static FeedViewType toFeedViewTypeOPT(UIType uiType) {
        // Only OP3 has a feed view, so OP1, OP2 and OP4–OP6 give FEED_UNKNOWN.
        if (UIType.OP3 == uiType) {
            return FeedViewType.FEED_OPT;
        }
        return FeedViewType.FEED_UNKNOWN;
    }

    /**
     * 附近 有效
     */
    public static boolean isEffectNearbyType(UIType uIType) {

        // The same ad set as the feed check but without AD10, matching the types
        // toNearbyUserUITypeAD maps.
        return UIType.AD1 == uIType || UIType.AD2 == uIType || UIType.AD3 == uIType || UIType.AD4 == uIType
                || UIType.AD8 == uIType || UIType.AD9 == uIType;
    }

    /**
     * 映射至 NearbyUserUIType
     */
    public static NearbyUserUIType toNearbyUserUITypeAD(UIType uiType, AdSource adSource) {

        // Unlike toFeedViewTypeAD there is no special-account override here, so the type is used
        // as passed.
        Ln.d("toNearbyUserUITypeAD:" + uiType);

        // AD1–AD4 map to MICO_AD_1–4, AD8 to 5 and AD9 to 6; the two AdMob sources pick their
        // variants and every other source, Facebook included, picks the plain one, e.g. AD9 with
        // Admob_App gives MICO_AD_6_ADMOB_APP.
        if (UIType.AD1 == uiType) {
            if (AdSource.Admob_App == adSource) {
                return NearbyUserUIType.MICO_AD_1_ADMOB_APP;
            } else if (AdSource.Admob_Content == adSource) {
                return NearbyUserUIType.MICO_AD_1_ADMOB_CONTENT;
            }
            return NearbyUserUIType.MICO_AD_1;
        } else if (UIType.AD2 == uiType) {
            if (AdSource.Admob_App == adSource) {
                return NearbyUserUIType.MICO_AD_2_ADMOB_APP;
            } else if (AdSource.Admob_Content == adSource) {
                return NearbyUserUIType.MICO_AD_2_ADMOB_CONTENT;
            }
            return NearbyUserUIType.MICO_AD_2;
        } else if (UIType.AD3 == uiType) {
            if (AdSource.Admob_App == adSource) {
                return NearbyUserUIType.MICO_AD_3_ADMOB_APP;
            } else if (AdSource.Admob_Content == adSource) {
                return NearbyUserUIType.MICO_AD_3_ADMOB_CONTENT;
            }
            return NearbyUserUIType.MICO_AD_3;
        } else if (UIType.AD4 == uiType) {
            if (AdSource.Admob_App == adSource) {
                return NearbyUserUIType.MICO_AD_4_ADMOB_APP;
            } else if (AdSource.Admob_Content == adSource) {
                return NearbyUserUIType.MICO_AD_4_ADMOB_CONTENT;
            }
            return NearbyUserUIType.MICO_AD_4;
        } else if (UIType.AD8 == uiType) {
            if (AdSource.Admob_App == adSource) {
                return NearbyUserUIType.MICO_AD_5_ADMOB_APP;
            } else if (AdSource.Admob_Content == adSource) {
                return NearbyUserUIType.MICO_AD_5_ADMOB_CONTENT;
            }
            return NearbyUserUIType.MICO_AD_5;
        } else if (UIType.AD9 == uiType) {
            if (AdSource.Admob_App == adSource) {
                return NearbyUserUIType.MICO_AD_6_ADMOB_APP;
            } else if (AdSource.Admob_Content == adSource) {
                return NearbyUserUIType.MICO_AD_6_ADMOB_CONTENT;
            }
            return NearbyUserUIType.MICO_AD_6;
        }
        // AD5–AD7, AD10, the operation types, UNKNOWN and null all give Unknown.
        return NearbyUserUIType.Unknown;
    }

    /**
     * 映射至 NearbyUserUIType
     */
    public static NearbyUserUIType toNearbyUserUITypeOPT(UIType uiType) {
        // OP1 and OP2 are the only operation types with nearby views, so OP3 gives Unknown here
        // even though it has a feed view.
        if (UIType.OP1 == uiType) {
            return NearbyUserUIType.MICO_OPT_1;
        } else if (UIType.OP2 == uiType) {
            return NearbyUserUIType.MICO_OPT_2;
        }
        return NearbyUserUIType.Unknown;
    }
}
