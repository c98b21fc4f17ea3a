/*
 * Keeps process-wide caches of Facebook native and interstitial ads, which SDK load callbacks fill
 * asynchronously and callers drain. The moment, timeline and profile-photo positions use rotating
 * queues: getNativeAd tops a queue up when it holds fewer ads than the cap for its tag, then
 * returns the head after moving it to the tail, so a cached ad is reused rather than used up. The
 * nearby and gift-box positions each hold a single slot guarded by a volatile loading flag.
 * takeNativeAd hands out and clears that slot or starts one load, while a conversation ad goes
 * straight to MicoAdManager and a bus event. Interstitials are appended to two lists by their load
 * callbacks and removed from the front when taken, and every native load is posted to the Android
 * main thread.
 */
package com.lanvalix.advert.utils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.lanvalix.MimiApplication;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.user.AdSourceStrategy;
import com.lanvalix.model.vo.ad.MicoAdPositionTag;
import com.lanvalix.model.vo.info.AdSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 facebook 广告充填处理类
 1。拉取到NativeAds放入队列方式
 2.从队列里面获取NativeAds，使用后不会移除该对象
 3.获取InterstialAds，使用后移除该对象
 */
public class FaceBookAdsManager {

    /**
     * Single-slot ads: loadNativeAd's success callback fills them, and takeNativeAd clears each
     * one when it hands it out.
     */
    private static NativeAd nearbyAd = null, giftBoxAd = null;

    /**
     * Rotating caches for the feed positions. They are concurrent queues, so the adds from load
     * callbacks and the poll/offer rotation in getNativeAd need no outside locking.
     */
    private static ConcurrentLinkedQueue<NativeAd> timelineAdQueue = new ConcurrentLinkedQueue<NativeAd>(),
            momentAdQueue = new ConcurrentLinkedQueue<NativeAd>(),
            profilePhotoAdQueue = new ConcurrentLinkedQueue<NativeAd>();

    /**
     * One list per interstitial placement. An entry is added only after its load succeeds, and the
     * getters remove from index 0, so the oldest loaded ad is handed out first.
     */
    public static List<InterstitialAd> enterInterstitialAds = new ArrayList<InterstitialAd>(),
            returnInterstitialAds = new ArrayList<InterstitialAd>();

    /**
     * In-flight flags for the single-slot tags. Each is set before a load and cleared on success,
     * on error and on exception, so takeNativeAd starts at most one load per tag at a time;
     * volatile makes the main-thread writes visible to callers on other threads.
     */
    private static volatile boolean nearbyLoading = false, convLoading = false, giftBoxLoading = false;

    /**
     * Warms the caches only when ads are enabled. The nearby slot is requested only while it is
     * empty. The two feed queues are topped up through getNativeAd, whose returned ad is ignored
     * here. Profile photo is included only when Facebook is an effective source for that position.
     * Any throwable is logged and swallowed.
     */
    public static void preloadFeedAds() {
        try {
            if (AdsStrategy.isShowAd()) {
                if (Utils.isNull(nearbyAd)) {
                    // With needPreload false and an empty slot, this starts a load unless one is
                    // already in flight; the result is null and is ignored.
                    takeNativeAd(false, MicoAdPositionTag.AD_NEARBY);
                }
                getNativeAd(MicoAdPositionTag.AD_MONMENT);
                getNativeAd(MicoAdPositionTag.AD_PROFILE_FEED_TIME_LINE);
                if (AdSourceStrategy.isEffectAdsource(MicoAdPositionTag.AD_PROFILE_PHOTO, AdSource.Facebook)) {
                    getNativeAd(MicoAdPositionTag.AD_PROFILE_PHOTO);
                }
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    /**
     * Starts one load for each interstitial placement whose source strategy selects Facebook. The
     * created ad joins its list only if its load later succeeds.
     */
    public static void preloadInterstitialAds() {
        try {
            if (AdsStrategy.isShowAd()) {
                if (AdSourceStrategy.isEffectAdsource(MicoAdPositionTag.AD_ENTER, AdSource.Facebook)) {
                    createEnterInterstitialAd();
                }
                if (AdSourceStrategy.isEffectAdsource(MicoAdPositionTag.AD_RETURN, AdSource.Facebook)) {
                    createReturnInterstitialAd();
                }
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    /**
     * Only the three feed tags map to a shared queue. Any other tag works on the new empty local
     * queue, so the poll below finds nothing and the method returns null.
     */
    public static NativeAd getNativeAd(MicoAdPositionTag tag) {
        try {
            ConcurrentLinkedQueue<NativeAd> facebookAdsCache = new ConcurrentLinkedQueue<NativeAd>();
            final String placementId = AdvertConstants.getFacebookPlacementId(tag);
            if (MicoAdPositionTag.AD_PROFILE_PHOTO == tag) {
                facebookAdsCache = profilePhotoAdQueue;
            } else if (MicoAdPositionTag.AD_MONMENT == tag) {
                facebookAdsCache = momentAdQueue;
            } else if (MicoAdPositionTag.AD_PROFILE_FEED_TIME_LINE == tag) {
                facebookAdsCache = timelineAdQueue;
            }
            Ln.d("fetchFacebookNativeAds tag:" + tag);
            // The top-up is asynchronous, so an ad requested now can only be returned on a later
            // call. For example, with a cap of 3 and one ad queued, one load starts and that
            // single queued ad is still what gets returned.
            if (facebookAdsCache.size() < MicoAdManager.getMaxCacheSize(tag)) {
                Ln.d("fetchFacebookNativeAds tag:" + tag + ",placementId:" + placementId);
                loadNativeAdsToQueue(facebookAdsCache, placementId, tag);
            }

            // Poll followed by offer moves the head to the tail. With queue [A, B] the call
            // returns A and leaves [B, A], so successive calls cycle through the cached ads
            // without removing them.
            NativeAd nativeAd = facebookAdsCache.poll();
            if (!Utils.isNull(nativeAd)) {
                Ln.d("fetchFacebookNativeAds facebookAdsCache.poll");
                facebookAdsCache.offer(nativeAd);
                return nativeAd;
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
        // Reached when the queue is empty, or after any throwable.
        return null;
    }

    /**
     * Builds and loads one native ad on the main thread through a one-item Observable. An empty
     * placement id skips the request. There is no in-flight flag here, so each getNativeAd call
     * below the cap starts another load, and an error is only logged.
     */
    private static void loadNativeAdsToQueue(final ConcurrentLinkedQueue<NativeAd> queue, final String placementId, final MicoAdPositionTag tag) {
        Ln.d("loadFacebookNativeAds placementId:" + placementId);
        if (!Utils.isEmptyString(placementId)) {
            Observable.just(0).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    try {
                        // Instantiate an NativeAd object.
                        final NativeAd ad = new NativeAd(MimiApplication.getContext(), placementId);
                        // Set a listener to get notified on changes or when the user interacts with the ad.
                        ad.setAdListener(new AdListener() {
                            @Override
                            public void onError(Ad ad, AdError error) {
                                Ln.d("loadFacebookNativeAds onAdError tag:" + String.valueOf(tag));
                            }

                            @Override
                            public void onAdLoaded(Ad ad1) {
                                Ln.d("loadFacebookNativeAds onAdLoaded tag:" + String.valueOf(tag));
                                // The identity check admits only the ad created in this call, even
                                // though the listener receives the Ad from the SDK.
                                if (!Utils.isNull(ad1) && ad1 == ad) {
                                    Ln.d("loadFacebookNativeAds onAdLoaded tag:" + String.valueOf(tag) + ",size:" + queue.size());
                                    queue.add(ad);
                                }
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                Ln.d("loadFacebookNativeAds onAdClicked tag:" + String.valueOf(tag));
                            }
                        });
                        // Initiate a request to load an ad.
                        ad.loadAd();
                    } catch (Throwable e) {
                        Ln.e(e);
                    }
                }
            });
        }
    }

    /**
     * Returns an ad only for the nearby and gift-box tags; the conversation tag and unknown tags
     * give null. With needPreload false and an empty slot, a load starts and null is returned.
     * Otherwise the current slot content, possibly null, is returned and the slot is cleared. For
     * example, needPreload true with nearbyAd empty returns null and starts nothing.
     */
    protected static NativeAd takeNativeAd(boolean needPreload, final MicoAdPositionTag tag) {
        try {
            final String placementId = AdvertConstants.getFacebookPlacementId(tag);

            if (!Utils.isEmptyString(placementId)) {
                NativeAd result = null;
                if (MicoAdPositionTag.AD_NEARBY == tag) {
                    if (!needPreload && Utils.isNull(nearbyAd)) {
                        if (!nearbyLoading) {
                            nearbyLoading = true;
                            loadNativeAd(placementId, tag);
                        }
                    } else {
                        result = nearbyAd;
                        nearbyAd = null;
                    }
                } else if (MicoAdPositionTag.AD_GIFT_BOX == tag) {
                    if (!needPreload && Utils.isNull(giftBoxAd)) {
                        if (!giftBoxLoading) {
                            giftBoxLoading = true;
                            loadNativeAd(placementId, tag);
                        }
                    } else {
                        result = giftBoxAd;
                        giftBoxAd = null;
                    }
                } else if (MicoAdPositionTag.AD_CONV == tag) {
                    // The conversation tag has no slot here. A successful load is delivered
                    // through MicoAdManager.setConvAd and a bus event, and the flag only stops
                    // duplicate requests.
                    if (!needPreload && !convLoading) {
                        convLoading = true;
                        loadNativeAd(placementId, tag);
                    }
                }
                // An empty placement id skips this block, so the method returns null.
                return result;
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
        return null;
    }

    /**
     * Loader for the single-slot tags. Each outcome resets that tag's loading flag and routes the
     * result to its consumer, so a later takeNativeAd can request again.
     */
    private static void loadNativeAd(final String placementId, final MicoAdPositionTag tag) {
        Ln.d("loadFacebookNativeAds placementId:" + placementId);
        Observable.just(0).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                try {
                    // Instantiate an NativeAd object.
                    final NativeAd ad = new NativeAd(MimiApplication.getContext(), placementId);
                    // Set a listener to get notified on changes or when the user interacts with the ad.
                    ad.setAdListener(new AdListener() {
                        @Override
                        public void onError(Ad ad, AdError error) {
                            Ln.d("loadFacebookNativeAds onAdError tag:" + String.valueOf(tag));
                            // A nearby failure only clears the flag, while conversation and
                            // gift-box failures also post a failed AdLoadResult on the application
                            // bus.
                            if (MicoAdPositionTag.AD_NEARBY == tag) {
                                nearbyLoading = false;
                            } else if (MicoAdPositionTag.AD_CONV == tag) {
                                convLoading = false;
                                MimiApplication.getBus().post(new AdLoadResult(false, AdSource.Facebook, tag));
                            } else if (MicoAdPositionTag.AD_GIFT_BOX == tag) {
                                giftBoxLoading = false;
                                MimiApplication.getBus().post(new AdLoadResult(false, AdSource.Facebook, tag));
                            }
                        }

                        @Override
                        public void onAdLoaded(Ad ad1) {
                            Ln.d("loadFacebookNativeAds onAdLoaded tag:" + String.valueOf(tag));
                            // Only the ad built in this call is stored, which keeps the slot and
                            // flag tied to the request that set them.
                            if (!Utils.isNull(ad1) && ad1 == ad) {
                                Ln.d("loadFacebookNativeAds onAdLoaded tag:" + String.valueOf(tag));
                                if (MicoAdPositionTag.AD_NEARBY == tag) {
                                    nearbyLoading = false;
                                    nearbyAd = ad;
                                    // The nearby position is told through NearbyAdUtils rather
                                    // than an AdLoadResult bus event.
                                    NearbyAdUtils.sendNearbyRequestEvent(AdSource.Facebook);
                                } else if (MicoAdPositionTag.AD_CONV == tag) {
                                    convLoading = false;
                                    MicoAdManager.setConvAd(new MicoAd(ad));
                                    MimiApplication.getBus().post(new AdLoadResult(true, AdSource.Facebook, tag));
                                } else if (MicoAdPositionTag.AD_GIFT_BOX == tag) {
                                    giftBoxLoading = false;
                                    giftBoxAd = ad;
                                    MimiApplication.getBus().post(new AdLoadResult(true, AdSource.Facebook, tag));
                                }
                            }
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            Ln.d("loadFacebookNativeAds onAdClicked tag:" + String.valueOf(tag));
                        }
                    });
                    // Initiate a request to load an ad.
                    ad.loadAd();
                } catch (Throwable e) {
                    // Resetting the flag here matters: if the constructor or loadAd throws, no
                    // callback ever runs, and a flag left true would block every later load for
                    // that tag.
                    Ln.e(e);
                    if (MicoAdPositionTag.AD_NEARBY == tag) {
                        nearbyLoading = false;
                    } else if (MicoAdPositionTag.AD_CONV == tag) {
                        convLoading = false;
                    } else if (MicoAdPositionTag.AD_GIFT_BOX == tag) {
                        giftBoxLoading = false;
                    }
                }
            }
        });
    }


    /**
     * When fewer than two enter interstitials are cached, another load starts, and its result
     * arrives only through the callback later. The first cached ad is then removed and returned,
     * or null if the list is empty. For example, with one cached ad a load starts, that ad is
     * returned, and the list stays empty until the callback adds one.
     */
    public static InterstitialAd getEnterInterstitialAd() {
        if (Utils.isEmptyCollection(enterInterstitialAds) || enterInterstitialAds.size() < 2) {
            try {
                createEnterInterstitialAd();
            } catch (Throwable e) {
                Ln.e(e);
            }
        }
        InterstitialAd result = null;
        if (!Utils.isEmptyCollection(enterInterstitialAds)) {
            result = enterInterstitialAds.get(0);
            enterInterstitialAds.remove(result);
        }
        return result;
    }

    /**
     * Same flow as getEnterInterstitialAd, working on the return list and the back interstitial
     * id.
     */
    public static InterstitialAd getReturnInterstitialAd() {
        if (Utils.isEmptyCollection(returnInterstitialAds) || returnInterstitialAds.size() < 2) {
            try {
                createReturnInterstitialAd();
            } catch (Throwable e) {
                Ln.e(e);
            }
        }
        InterstitialAd result = null;
        if (!Utils.isEmptyCollection(returnInterstitialAds)) {
            result = returnInterstitialAds.get(0);
            returnInterstitialAds.remove(result);
        }
        return result;
    }

    /**
     * Returns the new ad at once, whether or not it has loaded. It reaches enterInterstitialAds
     * only in onAdLoaded. The constructor sits outside the try, so its exceptions reach the
     * caller, and both callers shown here catch them.
     */
    public static InterstitialAd createEnterInterstitialAd() {
        // Instantiate an InterstitialAd object.
        final InterstitialAd interstitialAd = new InterstitialAd(MimiApplication.getContext(), AdvertConstants.getFacebookInterstitialId());
        try {
            // Set a listener to get notified on changes or when the user interact with the ad.
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Ln.d("facebook ad:" + adError.getErrorCode() + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    try {
                        // Both the SDK's loaded state and a non-null callback argument are
                        // required before the ad is queued.
                        if (interstitialAd.isAdLoaded() && !Utils.isNull(ad)) {
                            // InterstitialAd is loaded and ready to be displayed
                            enterInterstitialAds.add(interstitialAd);
                        }
                    } catch (Throwable e) {
                        Ln.e(e);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                }
            });
            interstitialAd.loadAd();
        } catch (Throwable e) {
            Ln.e(e);
        }
        return interstitialAd;
    }

    /**
     * Same pattern as createEnterInterstitialAd, using the back interstitial id and filling
     * returnInterstitialAds.
     */
    public static InterstitialAd createReturnInterstitialAd() {
        final InterstitialAd interstitialAd = new InterstitialAd(MimiApplication.getContext(), AdvertConstants.getFacebookBackInterstitialId());
        try {
            // Set a listener to get notified on changes or when the user interact with the ad.
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Ln.d("facebook ad: onInterstitialDismissed on Facebook ads manager");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Ln.d("facebook ad:" + adError.getErrorCode() + " " + adError.getErrorMessage());

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    try {
                        if (interstitialAd.isAdLoaded() && !Utils.isNull(ad)) {
                            // InterstitialAd is loaded and ready to be displayed
                            returnInterstitialAds.add(interstitialAd);
                        }
                    } catch (Throwable e) {
                        Ln.e(e);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                }
            });

            // The load runs asynchronously, so the returned object is usually not yet in the list.
            interstitialAd.loadAd();
        } catch (Throwable e) {
            Ln.e(e);
        }
        return interstitialAd;
    }
}
