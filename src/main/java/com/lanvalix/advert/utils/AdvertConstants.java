/*
 * Maps an ad position and the current PackUtils pack type to the string ids the ad loaders need,
 * plus a UI position key. Every lookup reads PackUtils.getPackType on each call. It picks the AR
 * value, the PRO value, or a default for any other pack. Per-position lookups return null for
 * unmapped positions, and the Admob managers test that result with Utils.isEmptyString before
 * loading.
 */
package com.lanvalix.advert.utils;

import com.lanvalix.model.vo.ad.MicoAdPositionTag;
import com.lanvalix.sys.PackUtils;

/**
 * AdvertConstants
 * <p>定义常量类
 */
public class AdvertConstants {

    // facebook 广告位 placementId
    protected static String getFacebookPlacementId(MicoAdPositionTag micoAdPosition) {
        // Stays null for any tag not matched below, including a null tag, because every ==
        // comparison fails.
        String placementId = null;

        PackUtils.PackType packType = PackUtils.getPackType();
        if (MicoAdPositionTag.AD_PROFILE_PHOTO == micoAdPosition) { // 资料详情广告占位
            // Each nested ternary tests AR first, then PRO, then falls back; for example,
            // AD_NEARBY on PACK_MICO_PRO returns the PRO nearby literal.
            placementId = PackUtils.PackType.PACK_MICO_AR == packType ?
                    "FACEBOOK_PLACEMENT_ID_AR_PROFILE_PHOTO"
                    : PackUtils.PackType.PACK_MICO_PRO == packType ?
                    "FACEBOOK_PLACEMENT_ID_PRO_PROFILE_PHOTO"
                    : "FACEBOOK_PLACEMENT_ID_DEFAULT_PROFILE_PHOTO";
        } else if (MicoAdPositionTag.AD_CONV == micoAdPosition) { // 会话列表广告
            placementId = PackUtils.PackType.PACK_MICO_AR == packType ?
                    "FACEBOOK_PLACEMENT_ID_AR_CONV"
                    : PackUtils.PackType.PACK_MICO_PRO == packType ?
                    "FACEBOOK_PLACEMENT_ID_PRO_CONV"
                    : "FACEBOOK_PLACEMENT_ID_DEFAULT_CONV";

        } else if (MicoAdPositionTag.AD_MONMENT == micoAdPosition) { // 朋友圈广告
            placementId = PackUtils.PackType.PACK_MICO_AR == packType ?
                    "FACEBOOK_PLACEMENT_ID_AR_MOMENT"
                    : PackUtils.PackType.PACK_MICO_PRO == packType ?
                    "FACEBOOK_PLACEMENT_ID_PRO_MOMENT"
                    : "FACEBOOK_PLACEMENT_ID_DEFAULT_MOMENT";

        } else if (MicoAdPositionTag.AD_NEARBY == micoAdPosition) { // 附近广告
            placementId = PackUtils.PackType.PACK_MICO_AR == packType ?
                    "FACEBOOK_PLACEMENT_ID_AR_NEARBY"
                    : PackUtils.PackType.PACK_MICO_PRO == packType ?
                    "FACEBOOK_PLACEMENT_ID_PRO_NEARBY"
                    : "FACEBOOK_PLACEMENT_ID_DEFAULT_NEARBY";

        } else if (MicoAdPositionTag.AD_PROFILE_FEED_TIME_LINE == micoAdPosition) { // 详情ACT中广告
            placementId = PackUtils.PackType.PACK_MICO_AR == packType ?
                    "FACEBOOK_PLACEMENT_ID_AR_PROFILE_FEED"
                    : PackUtils.PackType.PACK_MICO_PRO == packType ?
                    "FACEBOOK_PLACEMENT_ID_PRO_PROFILE_FEED"
                    : "FACEBOOK_PLACEMENT_ID_DEFAULT_PROFILE_FEED";

        }else if (MicoAdPositionTag.AD_GIFT_BOX == micoAdPosition) { // 连环礼物广告
            placementId = PackUtils.PackType.PACK_MICO_AR == packType ?
                    "FACEBOOK_PLACEMENT_ID_AR_GIFT_BOX"
                    : PackUtils.PackType.PACK_MICO_PRO == packType ?
                    "FACEBOOK_PLACEMENT_ID_PRO_GIFT_BOX"
                    : "FACEBOOK_PLACEMENT_ID_DEFAULT_GIFT_BOX";
        }
        return placementId;
    }

    // 插屏广告 facebookInterstitialAd
    // facebook PlacementId
    protected static String getFacebookInterstitialId() {
        PackUtils.PackType packType = PackUtils.getPackType();
        // Unlike the per-position lookup, this never returns null; each pack type gets a literal.
        return PackUtils.PackType.PACK_MICO_AR == packType ?
                "FACEBOOK_PLACEMENT_ID_AR_INTERSTITIAL"
                : PackUtils.PackType.PACK_MICO_PRO == packType ?
                "FACEBOOK_PLACEMENT_ID_PRO_INTERSTITIAL"
                : "FACEBOOK_PLACEMENT_ID_DEFAULT_INTERSTITIAL";
    }

    // 返回键插屏广告 facebookBackInterstitialAd
    // facebook PlacementId
    protected static String getFacebookBackInterstitialId() {
        PackUtils.PackType packType = PackUtils.getPackType();
        // Follows the same AR, PRO, default order as getFacebookInterstitialId, but returns the
        // return-position literals.
        return PackUtils.PackType.PACK_MICO_AR == packType ?
                "FACEBOOK_PLACEMENT_ID_AR_BACK_INTERSTITIAL"
                : PackUtils.PackType.PACK_MICO_PRO == packType ?
                "FACEBOOK_PLACEMENT_ID_PRO_BACK_INTERSTITIAL"
                : "FACEBOOK_PLACEMENT_ID_DEFAULT_BACK_INTERSTITIAL";
    }

    // admob unitId
    protected static String getAdmobUnitId(MicoAdPositionTag micoAdPosition) {
        String unitId = null;

        PackUtils.PackType packType = PackUtils.getPackType();
        // Only AD_CONV and AD_PROFILE_PHOTO have Admob native units. The PRO pack gets null for
        // both, so the native Admob fetch methods start no load on that pack.
        if (MicoAdPositionTag.AD_CONV == micoAdPosition) {
            if (PackUtils.PackType.PACK_MICO_AR == packType) { // MICO_AR
                unitId = "ADMOB_UNIT_ID_AR_CONV";
            } else if(PackUtils.PackType.PACK_MICO_PRO == packType) { // MICO_PRO
                unitId = null;
            } else {
                unitId = "ADMOB_UNIT_ID_DEFAULT_CONV";
            }
        } else if (MicoAdPositionTag.AD_PROFILE_PHOTO == micoAdPosition) { // 资料详情广告占位
            if (PackUtils.PackType.PACK_MICO_AR == packType) { // MICO_AR
                unitId = "ADMOB_UNIT_ID_AR_PROFILE_PHOTO";
            } else if(PackUtils.PackType.PACK_MICO_PRO == packType) { // MICO_PRO
                unitId = null;
            } else {
                unitId = "ADMOB_UNIT_ID_DEFAULT_PROFILE_PHOTO";
            }
        }
        return unitId;
    }

    // admob插屏 unitId
    protected static String getAdmobInterstitialId() {
        PackUtils.PackType packType = PackUtils.getPackType();
        // Interstitial units exist for every pack, including PRO, which has no native units.
        return PackUtils.PackType.PACK_MICO_AR == packType ?
                "ADMOB_UNIT_ID_AR_INTERSTITIAL"
                : PackUtils.PackType.PACK_MICO_PRO == packType ?
                "ADMOB_UNIT_ID_PRO_INTERSTITIAL"
                : "ADMOB_UNIT_ID_DEFAULT_INTERSTITIAL";
    }

    // admob返回键插屏 unitId
    protected static String getAdmobBackInterstitialId() {
        PackUtils.PackType packType = PackUtils.getPackType();
        // Same pack selection as getAdmobInterstitialId, but for the return-position interstitial
        // unit used by loadBackInterstitialAd.
        return PackUtils.PackType.PACK_MICO_AR == packType ?
                "ADMOB_UNIT_ID_AR_BACK_INTERSTITIAL"
                : PackUtils.PackType.PACK_MICO_PRO == packType ?
                "ADMOB_UNIT_ID_PRO_BACK_INTERSTITIAL"
                : "ADMOB_UNIT_ID_DEFAULT_BACK_INTERSTITIAL";
    }

    // UI位置标识
    protected static String getPositionKey(MicoAdPositionTag micoAdPosition) {
        String key = null;
        // Only the two positions that have Admob native units get a key; every other position
        // returns null.
        if (MicoAdPositionTag.AD_CONV == micoAdPosition) { // 会话列表广告标识
            key = "conversation001";
        } else if (MicoAdPositionTag.AD_PROFILE_PHOTO == micoAdPosition) { // 详情页公共广告标识
            key = "profileInfo002";
        }
        return key;
    }
}
