/*
 * Keeps two lists of loaded Admob interstitials, one for the enter position and one for the return
 * position. preloadAds starts one load for each position for which an Admob source is effective.
 * nextInterstitialAd and nextBackInterstitialAd start a new load whenever their list holds fewer
 * than two ads, then remove and return the first ad, or null. Loads finish asynchronously in the
 * ad listener, so a load started by a next call only helps a later call.
 */
package com.lanvalix.advert.utils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lanvalix.MimiApplication;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.user.AdSourceStrategy;
import com.lanvalix.model.vo.ad.MicoAdPositionTag;
import com.lanvalix.model.vo.info.AdSource;

import java.util.ArrayList;
import java.util.List;

/**
 * AdmobInterstitialAd
 * <p>Admob插屏广告
 */
public class AdmobInterstitialAdManager {

    /**
     * Filled only by loadInterstitialAd's onAdLoaded and drained one ad at a time by
     * nextInterstitialAd.
     */
    public static List<InterstitialAd> interstitialAds = new ArrayList<>();

    /**
     * Filled only by loadBackInterstitialAd and drained by nextBackInterstitialAd.
     */
    public static List<InterstitialAd> backInterstitialAds = new ArrayList<>();

    public static void preloadAds() {
        try {
            if (AdsStrategy.isShowAd()) {
                // Either Admob source being effective for AD_ENTER is enough, because both share
                // the single interstitial unit.
                if (AdSourceStrategy.isEffectAdsource(MicoAdPositionTag.AD_ENTER, AdSource.Admob_Content)
                        || AdSourceStrategy.isEffectAdsource(MicoAdPositionTag.AD_ENTER, AdSource.Admob_App)) {
                    loadInterstitialAd();
                }

                if (AdSourceStrategy.isEffectAdsource(MicoAdPositionTag.AD_RETURN, AdSource.Admob_Content)
                        || AdSourceStrategy.isEffectAdsource(MicoAdPositionTag.AD_RETURN, AdSource.Admob_App)) {
                    loadBackInterstitialAd();
                }
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    public static InterstitialAd nextBackInterstitialAd() {
        InterstitialAd advert = null;

        // Example: with one ad waiting, a load starts and that ad is returned at once; with none,
        // a load starts and null is returned.
        if (Utils.isEmptyCollection(backInterstitialAds)
                || backInterstitialAds.size() < 2) {
            try {
                loadBackInterstitialAd();
            } catch (Throwable e) {
                Ln.e(e);
            }
        }

        if (!Utils.isEmptyCollection(backInterstitialAds)) {
            advert = backInterstitialAds.get(0);
            // The ad is removed so each interstitial is handed out only once.
            backInterstitialAds.remove(advert);
        }
        return advert;
    }

    public static InterstitialAd nextInterstitialAd() {
        InterstitialAd advert = null;

        if ((Utils.isEmptyCollection(interstitialAds)
                || interstitialAds.size() < 2)) {
            try {
                loadInterstitialAd();
            } catch (Throwable e) {
                Ln.e(e);
            }
        }

        if (!Utils.isEmptyCollection(interstitialAds)) {
            advert = interstitialAds.get(0);
            interstitialAds.remove(advert);
        }
        return advert;
    }

    private static void loadInterstitialAd() {
        final InterstitialAd interstitialAd = new InterstitialAd(MimiApplication.getInstance());
        // The unit id depends on the current pack type; every pack gets one.
        interstitialAd.setAdUnitId(AdvertConstants.getAdmobInterstitialId());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Ln.d("Admob -> loadAdmobInterstitialAd  onAdLoaded ");
                // Only ads that report isLoaded are added to the list.
                if (interstitialAd.isLoaded()) {
                    interstitialAds.add(interstitialAd);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Ln.d("Admob -> loadAdmobInterstitialAd  onAdFailedToLoad " + errorCode);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    private static void loadBackInterstitialAd() {
        final InterstitialAd interstitialAd = new InterstitialAd(MimiApplication.getInstance());
        interstitialAd.setAdUnitId(AdvertConstants.getAdmobBackInterstitialId());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Ln.d("Admob -> loadAdmobBackInterstitialAd  onAdLoaded ");
                // A loaded return-position ad joins backInterstitialAds for the next
                // nextBackInterstitialAd call.
                if (interstitialAd.isLoaded()) {
                    backInterstitialAds.add(interstitialAd);
                }
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

}
