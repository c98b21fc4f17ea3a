/*
 * Keeps a rotating queue of loaded RichNativeAd views for the profile-photo position, and starts
 * conversation-ad loads whose result is published rather than returned. Both fetch methods only
 * start a load: the builder runs on the Android main thread, and its listener later either adds
 * the ad to the queue or hands it to MicoAdManager and the application bus. A fetch therefore
 * never sees an ad loaded by that same call. The volatile convLoading flag is shared by the direct
 * fetch and the listener; it is set when a conversation load starts, blocks new starts while set,
 * and is cleared when the load ends.
 */
package com.lanvalix.advert.utils;

import com.lanvalix.MimiApplication;
import com.lanvalix.advert.richad.AdListener;
import com.lanvalix.advert.richad.RichNativeAd;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.user.AdSourceStrategy;
import com.lanvalix.model.vo.ad.MicoAdPositionTag;
import com.lanvalix.model.vo.info.AdSource;

import java.util.concurrent.ConcurrentLinkedQueue;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RichNativeAdManager {

    /**
     * Shared across calls and threads, and only AD_PROFILE_PHOTO fetches read and fill it. Nothing
     * here removes entries; they are only rotated.
     */
    private static ConcurrentLinkedQueue<RichNativeAd> profilePhotoCache = new ConcurrentLinkedQueue<>();

    /**
     * Starts filling the profile-photo queue only when ads are allowed and the Mico source is in
     * effect for that position. The returned ad is ignored, and any throw is logged.
     */
    public static void preloadProfilePhotoAds() {
        try {

            // 如果不允许展示广告
            if (false == AdsStrategy.isShowAd()) {
                return;
            }

            // 如果不是richad内广告
            if (false == AdSourceStrategy.isEffectAdsource(MicoAdPositionTag.AD_PROFILE_PHOTO, AdSource.Mico)) {
                return;
            }

            fetchRichNativeAd(MicoAdPositionTag.AD_PROFILE_PHOTO);
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    /**
     * Returns null when the tag has no placement key, when the queue is empty, or on any throw.
     * For a tag other than AD_PROFILE_PHOTO the queue is a new empty one, so the size check
     * requests a load and the poll on this call returns null.
     */
    public static RichNativeAd fetchRichNativeAd(MicoAdPositionTag tag) {
        try {
            ConcurrentLinkedQueue<RichNativeAd> richNativeAdsCache = new ConcurrentLinkedQueue<>();
            String placementId = AdvertConstants.getPositionKey(tag);
            if (Utils.isEmptyString(placementId)) {
                return null;
            }

            if (MicoAdPositionTag.AD_PROFILE_PHOTO == tag) {
                richNativeAdsCache = profilePhotoCache;
            }

            Ln.d("Ads fetchRichNativeAds tag:" + tag);
            int maxCacheSize = MicoAdManager.getMaxCacheSize(tag);
            // A load is requested while the queue holds fewer ads than the per-tag maximum.
            // Loading is asynchronous, so fetches made before a result arrives each find the same
            // size and each request a load.
            if (richNativeAdsCache.size() < maxCacheSize) {
                Ln.d("Ads fetchRichNativeAds tag:" + tag + ",placementId:" + placementId);
                loadRichNativeAds(richNativeAdsCache, placementId, tag);
            }

            // Poll then re-offer rotates the queue. With [A, B] the call returns A and leaves [B,
            // A], so the next call returns B; the size does not change.
            final RichNativeAd richAd = richNativeAdsCache.poll();
            if (!Utils.isNull(richAd)) {
                Ln.d("Ads fetchRichNativeAds richNativeAdsProfileCache.poll");
                richNativeAdsCache.offer(richAd);
                return richAd;
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
        return null;
    }

    /**
     * Observable.just(0).observeOn(mainThread) runs the builder on the Android main thread
     * whatever thread called. The listener appends each non-null loaded ad to the given queue, and
     * a failure is only logged.
     */
    private static void loadRichNativeAds(final ConcurrentLinkedQueue<RichNativeAd> cacheQueue, final String placementId, final MicoAdPositionTag tag) {
        Ln.d("Ads loadRichNativeAds placementId:" + placementId);
        if (Utils.isEmptyString(placementId)) {
            return;
        }

        Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                try {
                    new RichNativeAd.Builder()
                            .setPlacementId(placementId)
                            .setListener(new AdListener() {
                                @Override
                                public void onAdLoaded(RichNativeAd richView) {
                                    Ln.d("Ads loadRichNativeAds onAdLoaded tag:" + String.valueOf(tag));
                                    if (!Utils.isNull(richView)) {
                                        Ln.d("Ads loadRichNativeAds onAdLoaded tag:" + String.valueOf(tag) + ",size:" + cacheQueue.size());
                                        cacheQueue.add(richView);
                                    }
                                }

                                @Override
                                public void onAdFailed(RichNativeAd richView, String error) {
                                    Ln.d("Ads loadRichNativeAds onAdError tag:" + String.valueOf(tag));
                                }
                            })
                            .build()
                            .loadAd();
                } catch (Throwable e) {
                    Ln.e(e);

                }
            }
        });
    }

    /**
     * Set before a conversation load starts. It is cleared on load, on failure, or when building
     * throws, after which a new load can start.
     */
    private static volatile boolean convLoading = false;
    /**
     * Always returns null. For AD_CONV with forceLoad false it starts a load unless one is
     * pending, and the ad later reaches MicoAdManager.setConvAd. With forceLoad true, or for any
     * other tag, nothing happens beyond the placement-key check.
     */
    protected static RichNativeAd fetchRichNativeAdDirect(boolean forceLoad, MicoAdPositionTag tag) {
        try {
            String placementId = AdvertConstants.getPositionKey(tag);
            if (Utils.isEmptyString(placementId)) {
                return null;
            }

            if(MicoAdPositionTag.AD_CONV == tag) {
                if(false == forceLoad) {
                    if(convLoading) {
                        return null;
                    } else {
                        Ln.e("Ads fetchRichNativeAdDirect: " + tag);
                        // Set before the load is posted, so a second call arriving meanwhile
                        // returns without starting another load.
                        convLoading = true;
                        loadRichNativeAdDirect(placementId,tag);
                    }
                }
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
        return null;
    }

    private static void loadRichNativeAdDirect(final String placementId,final MicoAdPositionTag tag){
        // The outcome goes to MicoAdManager.setConvAd and to an AdLoadResult on the application
        // bus, true on load and false on failure. Code waiting for the conversation ad learns of
        // it from that event, not from a return value.
        Observable.just(0).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                try {
                    new RichNativeAd.Builder()
                            .setPlacementId(placementId)
                            .setListener(new AdListener() {

                                @Override
                                public void onAdLoaded(RichNativeAd richView) {
                                    Ln.d("Ads loadRichNativeAds onAdLoaded tag:" + String.valueOf(tag));
                                    if (!Utils.isNull(richView)) {
                                        Ln.d("Ads loadRichNativeAds onAdLoaded tag:" + String.valueOf(tag));
                                        if(MicoAdPositionTag.AD_CONV == tag) {
                                            convLoading = false;
                                            MicoAdManager.setConvAd(new MicoAd(richView));

                                            MimiApplication.getBus().post(new AdLoadResult(true, AdSource.Mico,tag));
                                        }
                                    }
                                }

                                @Override
                                public void onAdFailed(RichNativeAd richView, String error) {
                                    Ln.d("Ads loadRichNativeAds onAdError tag:" + String.valueOf(tag));
                                    if(MicoAdPositionTag.AD_CONV == tag) {
                                        convLoading = false;
                                        MimiApplication.getBus().post(new AdLoadResult(false, AdSource.Mico,tag));
                                    }
                                }
                            })
                            .build()
                            .loadAd();
                } catch (Throwable e) {
                    Ln.e(e);
                    // Also cleared here, so a throw while building does not leave the flag set and
                    // block later conversation loads.
                    convLoading = false;
                }

            }
        });
    }
}
