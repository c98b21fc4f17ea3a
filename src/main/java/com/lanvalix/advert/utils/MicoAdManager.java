package com.lanvalix.advert.utils;

import android.app.Activity;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.lanvalix.advert.richad.RichNativeAd;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.user.AdSourceStrategy;
import com.lanvalix.model.pref.user.ReqLimitPref;
import com.lanvalix.model.vo.ad.MicoAdPositionTag;
import com.lanvalix.model.vo.info.AdSource;
import com.lanvalix.model.vo.info.IMicoAd;
import com.pingstart.adsdk.model.Ad;

/**
 * Hands out the ads of each position from the source managers. Nothing is handed out while
 * AdsStrategy.isShowAd() is false.
 */
public class MicoAdManager {

    /**
     * The AD_CONV ad from the last conversion load; taken once.
     */
    private static IMicoAd convAd;

    public static void refreshAds() {
        AdSourceStrategy.updateAdSource();
        SoloAdsManager.initSoloAds();
        FaceBookAdsManager.preloadFeedAds();
        FaceBookAdsManager.preloadInterstitialAds();
        AdmobInterstitialAdManager.preloadAds();
        AdmobAppAdManager.preloadProfilePhotoAd();
        AdmobContentAdManager.preloadProfilePhotoAd();
        RichNativeAdManager.preloadProfilePhotoAds();
    }

    public static int getMaxCacheSize(MicoAdPositionTag tag) {
        if (MicoAdPositionTag.AD_MONMENT == tag || MicoAdPositionTag.AD_PROFILE_FEED_TIME_LINE == tag) {
            return 3;
        } else if (MicoAdPositionTag.AD_PROFILE_PHOTO == tag) {
            return 2;
        }
        return 1;
    }

    public static void setConvAd(IMicoAd ad) {
        convAd = ad;
    }

    public static IMicoAd getLoadedAd() {
        IMicoAd ad = convAd;
        convAd = null;
        return ad;
    }

    /**
     * Feed and profile photo positions rotate through their caches; the other positions take the
     * single ad held by the source, or start its load and return null.
     */
    public static IMicoAd getAd(AdSource adSource, MicoAdPositionTag tag) {
        if (!AdsStrategy.isShowAd() || Utils.isNull(adSource)) {
            return null;
        }
        if (MicoAdPositionTag.AD_CONV == tag && !Utils.isNull(convAd)) {
            return getLoadedAd();
        }
        if (MicoAdPositionTag.AD_PROFILE_PHOTO == tag || MicoAdPositionTag.AD_MONMENT == tag
                || MicoAdPositionTag.AD_PROFILE_FEED_TIME_LINE == tag) {
            return fetchCachedAd(adSource, tag);
        }
        return fetchDirectAd(false, adSource, tag);
    }

    /**
     * Takes the gift box ad already loaded for this source, without starting another load.
     */
    public static IMicoAd getGiftBoxAd(AdSource adSource) {
        if (!AdsStrategy.isShowAd() || Utils.isNull(adSource)) {
            return null;
        }
        return fetchDirectAd(true, adSource, MicoAdPositionTag.AD_GIFT_BOX);
    }

    private static IMicoAd fetchCachedAd(AdSource adSource, MicoAdPositionTag tag) {
        if (AdSource.Facebook == adSource) {
            NativeAd ad = FaceBookAdsManager.getNativeAd(tag);
            return Utils.isNull(ad) ? null : new MicoAd(ad);
        } else if (AdSource.Solo == adSource) {
            Ad ad = SoloAdsManager.fetchSoloNativeAd(tag);
            return Utils.isNull(ad) ? null : new MicoAd(ad);
        } else if (AdSource.Admob_App == adSource) {
            NativeAppInstallAd ad = AdmobAppAdManager.fetchAppInstallAd(tag);
            return Utils.isNull(ad) ? null : new MicoAd(ad);
        } else if (AdSource.Admob_Content == adSource) {
            NativeContentAd ad = AdmobContentAdManager.fetchContentAd(tag);
            return Utils.isNull(ad) ? null : new MicoAd(ad);
        } else if (AdSource.Mico == adSource) {
            RichNativeAd ad = RichNativeAdManager.fetchRichNativeAd(tag);
            return Utils.isNull(ad) ? null : new MicoAd(ad);
        }
        return null;
    }

    /**
     * Admob and rich ads of AD_CONV arrive later through setConvAd, so for them this only starts
     * the load.
     */
    private static IMicoAd fetchDirectAd(boolean forceLoad, AdSource adSource, MicoAdPositionTag tag) {
        if (AdSource.Facebook == adSource) {
            NativeAd ad = FaceBookAdsManager.takeNativeAd(forceLoad, tag);
            return Utils.isNull(ad) ? null : new MicoAd(ad);
        } else if (AdSource.Solo == adSource) {
            Ad ad = SoloAdsManager.fetchSoloNativeAdDirect(forceLoad, tag);
            return Utils.isNull(ad) ? null : new MicoAd(ad);
        } else if (AdSource.Admob_App == adSource) {
            AdmobAppAdManager.fetchConversionAd(forceLoad, tag);
        } else if (AdSource.Admob_Content == adSource) {
            AdmobContentAdManager.fetchConversionAd(forceLoad, tag);
        } else if (AdSource.Mico == adSource) {
            RichNativeAdManager.fetchRichNativeAdDirect(forceLoad, tag);
        }
        return null;
    }

    /**
     * Page interstitial, shown by the Solo manager once it loads. The refresh time of the tag is
     * saved on load, so the enter interval counts from the last shown ad.
     */
    public static MicoAd loadAd(Activity activity, MicoAdPositionTag tag) {
        if (!AdsStrategy.isShowAd() || !ReqLimitPref.canInvoke(tag.name(), AdSourceStrategy.fetchAdEnterOverTime())) {
            return null;
        }
        return new MicoAd(SoloAdsManager.loadInterstitialAd(activity, tag.name()));
    }

    /**
     * Shows a loaded back-key interstitial, if any; callers wait for its dismissal before leaving.
     */
    public static MicoAd getInterstitialAd(Activity activity, MicoAdPositionTag tag) {
        Ln.d("Ads getInterstitialAd:" + tag);
        return showInterstitial(false);
    }

    /**
     * Shows a loaded enter interstitial, if any.
     */
    public static void showPendingAd() {
        showInterstitial(true);
    }

    private static MicoAd showInterstitial(boolean enter) {
        String limitKey = enter ? ReqLimitPref.AD_INTERSTITIAL : ReqLimitPref.AD_INTERSTITIAL_BACK;
        long interval = enter ? AdSourceStrategy.fetchAdEnterOverTime() : AdSourceStrategy.fetchAdReturnOverTime();
        if (!AdsStrategy.isShowAd() || !ReqLimitPref.canInvoke(limitKey, interval)) {
            return null;
        }
        AdSource adSource = enter ? AdSourceStrategy.fetchAdEnter() : AdSourceStrategy.fetchAdReturn();
        MicoAd micoAd = null;
        if (AdSource.Facebook == adSource) {
            InterstitialAd ad = enter ? FaceBookAdsManager.getEnterInterstitialAd() : FaceBookAdsManager.getReturnInterstitialAd();
            if (!Utils.isNull(ad)) {
                ad.show();
                micoAd = new MicoAd(ad);
            }
        } else if (AdSource.Admob_App == adSource || AdSource.Admob_Content == adSource) {
            com.google.android.gms.ads.InterstitialAd ad = enter ? AdmobInterstitialAdManager.nextInterstitialAd()
                    : AdmobInterstitialAdManager.nextBackInterstitialAd();
            if (!Utils.isNull(ad)) {
                ad.show();
                micoAd = new MicoAd(ad);
            }
        }
        if (!Utils.isNull(micoAd)) {
            ReqLimitPref.saveRefreshTime(limitKey);
        }
        return micoAd;
    }

    public static void destroyAd(MicoAd ad) {
        if (!Utils.isNull(ad)) {
            ad.destroyInterstitalAd();
        }
    }
}
