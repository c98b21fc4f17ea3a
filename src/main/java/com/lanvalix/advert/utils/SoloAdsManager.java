/*
 * Creates one SoloAdManager per ad position and serves its native ads in one of three ways: from
 * rotating queues (moment, profile feed timeline, profile photo), from single slots (nearby, gift
 * box, public), or as the conversation ad. initSoloAds must run first, because it builds the
 * managers and binds each to a listener that fills the position's queue or slot; until then the
 * managers are null and loads return early. The fetch methods only request loads, which are posted
 * to the Android main thread, and read what earlier callbacks stored. Per-position volatile
 * loading flags are shared by the direct fetch, the load error path and the listeners, so a new
 * load does not start while one is pending.
 */
package com.lanvalix.advert.utils;

import android.app.Activity;

import com.lanvalix.MimiApplication;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.user.ReqLimitPref;
import com.lanvalix.model.vo.ad.MicoAdPositionTag;
import com.lanvalix.model.vo.info.AdSource;
import com.lanvalix.model.vo.info.SoloAdManager;
import com.pingstart.adsdk.AdManager;
import com.pingstart.adsdk.InterstitialListener;
import com.pingstart.adsdk.NativeAdsManager;
import com.pingstart.adsdk.model.Ad;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SoloAdsManager {

    /**
     * Set by initSoloAds. Nearby, moment, feed timeline and profile photo are created only when
     * ads are allowed; conv, gift box and public are always created.
     */
    public static SoloAdManager nearbySoloManager;
    public static SoloAdManager convSoloManager;
    public static SoloAdManager giftBoxSoloManager;
    public static SoloAdManager publicSoloManager;
    public static SoloAdManager monmentSoloManager;
    public static SoloAdManager feedTimeLineSoloManager;
    public static SoloAdManager profilePhotoSoloManager;

    /**
     * Single-slot ads written by the direct listener. Nearby and gift box are emptied when handed
     * out; public is kept and handed out again.
     */
    private static Ad nearbyAd;
    private static Ad giftBoxAd;
    private static Ad publicAd;

    /**
     * Filled by the cache listener and rotated by fetchSoloNativeAd. Nothing in this class removes
     * entries.
     */
    private static ConcurrentLinkedQueue<Ad> monmentAdCache = new ConcurrentLinkedQueue<>();
    private static ConcurrentLinkedQueue<Ad> feedTimeLineAdCache = new ConcurrentLinkedQueue<>();
    private static ConcurrentLinkedQueue<Ad> profilePhotoAdCache = new ConcurrentLinkedQueue<>();

    /**
     * Synchronized, so two concurrent calls cannot interleave creating and binding managers. A
     * repeated call replaces each reference with a freshly created and bound manager. Only nearby
     * and public get a load started here; the others wait for a fetch.
     */
    public static synchronized void initSoloAds() {
        if (AdsStrategy.isShowAd()) {
            nearbySoloManager = new SoloAdManager(MimiApplication.getInstance(), 1008, 1518, 1);
            bindDirectListener(MicoAdPositionTag.AD_NEARBY,nearbySoloManager);
            fetchSoloNativeAdDirect(false,MicoAdPositionTag.AD_NEARBY);

            monmentSoloManager = new SoloAdManager(MimiApplication.getInstance(), 1008, 1554, 1);
            bindCacheListener(MicoAdPositionTag.AD_MONMENT,monmentSoloManager,monmentAdCache);

             feedTimeLineSoloManager = new SoloAdManager(MimiApplication.getInstance(), 1008, 1554, 1);
            bindCacheListener(MicoAdPositionTag.AD_PROFILE_FEED_TIME_LINE,feedTimeLineSoloManager,feedTimeLineAdCache);

            profilePhotoSoloManager = new SoloAdManager(MimiApplication.getInstance(), 1008,1745, 1);
            bindCacheListener(MicoAdPositionTag.AD_PROFILE_PHOTO,profilePhotoSoloManager,profilePhotoAdCache);
        }

        giftBoxSoloManager = new SoloAdManager(MimiApplication.getInstance(), 1008, 1554, 1);
        bindDirectListener(MicoAdPositionTag.AD_GIFT_BOX,giftBoxSoloManager);

        convSoloManager = new SoloAdManager(MimiApplication.getInstance(), 1008, 1554, 1);
        bindDirectListener(MicoAdPositionTag.AD_CONV,convSoloManager);

        publicSoloManager = new SoloAdManager(MimiApplication.getInstance(), 1008, 1554, 1);
        bindDirectListener(MicoAdPositionTag.AD_PUBLIC,publicSoloManager);
        fetchSoloNativeAdDirect(false,MicoAdPositionTag.AD_PUBLIC);
    }

    /**
     * Only the three queue positions are mapped. Any other tag gets an empty local queue and a
     * null manager, so no load starts and null is returned. A load requested here is asynchronous
     * and cannot fill this call's result.
     */
    public static Ad fetchSoloNativeAd(MicoAdPositionTag micoAdPositionTag) {
        try {
            ConcurrentLinkedQueue<Ad> soloAdsCache = new ConcurrentLinkedQueue<>();
            SoloAdManager soloAdManager = null;
            if(MicoAdPositionTag.AD_PROFILE_PHOTO == micoAdPositionTag) {
                soloAdsCache = profilePhotoAdCache;
                soloAdManager = profilePhotoSoloManager;
            } else if(MicoAdPositionTag.AD_MONMENT == micoAdPositionTag) {
                soloAdsCache = monmentAdCache;
                soloAdManager = monmentSoloManager;
            } else if(MicoAdPositionTag.AD_PROFILE_FEED_TIME_LINE == micoAdPositionTag) {
                soloAdsCache = feedTimeLineAdCache;
                soloAdManager = feedTimeLineSoloManager;
            }

            Ln.d("fetchSoloNativeAd micoAdPositionTag:" + micoAdPositionTag);
            int maxCacheSize = MicoAdManager.getMaxCacheSize(micoAdPositionTag);
            // A load starts while the queue is under the per-tag maximum. For example, with a
            // maximum of 3 and two ads queued, a load is requested and one of the two ads is still
            // returned.
            if (soloAdsCache.size() < maxCacheSize) {
                Ln.d("fetchSoloNativeAd loadSoloNativeAds:" + micoAdPositionTag);
                loadSoloNativeAd(soloAdManager);
            }
            // Poll then offer moves the head to the tail, so successive calls return the queued
            // ads in turn without removing them.
            final Ad ad = soloAdsCache.poll();
            if (!Utils.isNull(ad)) {
                Ln.d("fetchSoloNativeAd soloAdsCache.poll");
                soloAdsCache.offer(ad);
                return ad;
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
        return null;
    }

    /**
     * subscribeOn and observeOn both use the main thread, so soloAdManager.loadAd runs there. Its
     * result arrives through the listener bound in initSoloAds.
     */
    private static void loadSoloNativeAd(final SoloAdManager soloAdManager) {
        if(Utils.isNull(soloAdManager)) {
            return;
        }

        Observable.just(0).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                try {
                    soloAdManager.loadAd();
                } catch (Throwable e) {
                    Ln.e(e);
                    // A throw resets the position's loading flag, so the next direct fetch can try
                    // again.
                    clearDirectLoading(soloAdManager);
                }
            }
        });
    }

    /**
     * Matches by reference against the four direct-position managers. A cache-position manager
     * matches none of them, and nothing changes.
     */
    private static void clearDirectLoading(SoloAdManager soloAdManager) {
        if (soloAdManager == nearbySoloManager) {
            nearbyLoading = false;
        } else if (soloAdManager == convSoloManager) {
            convSoloLoading = false;
        } else if (soloAdManager == giftBoxSoloManager) {
            giftBoxLoading = false;
        } else if (soloAdManager == publicSoloManager) {
            publicLoading = false;
        }
    }

    /**
     * The override a(ArrayList) reports SOLO_NATIVE_LOAD and offers each ad to the queue unless
     * AdsStrategy.INSTANCE.isFilterPackage(ad.d()) returns true. The other three overrides only
     * log and report SOLO_NATIVE_ERROR, SOLO_NATIVE_OPEN or SOLO_NATIVE_CLICK. No loading flag is
     * touched, since cache positions have none.
     */
    private static void bindCacheListener(final MicoAdPositionTag micoAdPositionTag,SoloAdManager soloAdManager,final ConcurrentLinkedQueue<Ad> soloAdsCache) {
        if(Utils.isNull(soloAdManager)) {
            return;
        }

        try {
            soloAdManager.setListener(new NativeAdsManager.AdsListener() {
                @Override
                public void a(ArrayList<Ad> adList) {
                    Ln.d("loadSoloNativeAds onAdLoaded:" + adList.size() + ",tag:" + String.valueOf(micoAdPositionTag));
                    UmengAdverts.reportEventResult("SOLO_NATIVE_LOAD", micoAdPositionTag.name());
                    if (!Utils.isEmptyCollection(adList)) {
                        for (Ad ad : adList) {
                            // Filtered ads are dropped, so a batch of three with one filtered adds
                            // two to the queue.
                            if (AdsStrategy.INSTANCE.isFilterPackage(ad.d())) {
                                Ln.d("loadSoloNativeAds onAdLoaded filter:" + soloAdsCache.size() + ",tag:" + String.valueOf(micoAdPositionTag));
                            } else {
                                soloAdsCache.offer(ad);
                                Ln.d("loadSoloNativeAds onAdLoaded soloAdsCache:" + soloAdsCache.size() + ",tag:" + String.valueOf(micoAdPositionTag));
                            }
                        }
                    }
                }

                @Override
                public void a() {
                    Ln.d("loadSoloNativeAds onAdError tag:" + String.valueOf(micoAdPositionTag));
                    UmengAdverts.reportEventResult("SOLO_NATIVE_ERROR", micoAdPositionTag.name());
                }

                @Override
                public void b() {
                    Ln.d("loadSoloNativeAds onAdOpened tag:" + String.valueOf(micoAdPositionTag));
                    UmengAdverts.reportEventResult("SOLO_NATIVE_OPEN", micoAdPositionTag.name());
                }

                @Override
                public void c() {
                    Ln.d("loadSoloNativeAds onAdClicked  tag:" + String.valueOf(micoAdPositionTag));
                    UmengAdverts.reportEventResult("SOLO_NATIVE_CLICK", micoAdPositionTag.name());
                }
            });
        } catch (Throwable e) {
            Ln.e(e);
        }
    }
    /**
     * One guard per direct position. Each is set by fetchSoloNativeAdDirect before a load and
     * cleared by the listener's result or error, by an empty result, or by a throw in
     * loadSoloNativeAd.
     */
    private static volatile boolean nearbyLoading = false;
    private static volatile boolean convSoloLoading = false;
    private static volatile boolean giftBoxLoading = false;
    private static volatile boolean publicLoading = false;
    /**
     * Behaviour differs per position. Nearby and gift box: with forceLoad false and an empty slot,
     * it starts a load once and returns null; otherwise it hands out the slot's ad, possibly null,
     * and empties the slot. Conversation: always returns null, and the ad arrives through
     * MicoAdManager.setConvAd and the bus. Public: forceLoad is ignored, the stored ad is returned
     * on every call and never cleared, and a load starts only while the slot is empty. Any other
     * tag returns null.
     */
    public static Ad fetchSoloNativeAdDirect(boolean forceLoad, MicoAdPositionTag micoAdPositionTag){
        try {
            if(MicoAdPositionTag.AD_NEARBY == micoAdPositionTag){
                // For nearby, the first call finds the slot empty, sets nearbyLoading, starts a
                // load and returns null. Once the listener stores ad X, the next call returns X
                // and empties the slot, so the call after that starts a new load.
                if(forceLoad == false && Utils.isNull(nearbyAd)){
                    if(!nearbyLoading){
                        nearbyLoading = true;
                        loadSoloNativeAd(nearbySoloManager);
                    }
                } else {
                    Ad ad = nearbyAd;
                    nearbyAd = null;
                    return ad;
                }
            } else if(MicoAdPositionTag.AD_CONV == micoAdPositionTag) {
                if(false == forceLoad) {
                    if(!convSoloLoading) {
                        convSoloLoading = true;
                        loadSoloNativeAd(convSoloManager);
                    }
                }
            } else if(MicoAdPositionTag.AD_GIFT_BOX == micoAdPositionTag){
                if(forceLoad == false && Utils.isNull(giftBoxAd)){
                    if(!giftBoxLoading) {
                        giftBoxLoading = true;
                        loadSoloNativeAd(giftBoxSoloManager);
                    }
                } else {
                    Ad ad = giftBoxAd;
                    giftBoxAd = null;
                    return ad;
                }
            } else if(MicoAdPositionTag.AD_PUBLIC == micoAdPositionTag) {
                if(Utils.isNull(publicAd)){
                    if(!publicLoading){
                        publicLoading = true;
                        loadSoloNativeAd(publicSoloManager);
                    }
                } else {
                    Ad ad = publicAd;
                    return ad;
                }
            }
        }catch (Throwable e) {
            Ln.e(e);
        }

        return null;
    }

    /**
     * On a non-empty result only the first ad is used, and each branch clears its loading flag
     * first. Nearby fills its slot and sends a nearby request event; conversation goes to
     * MicoAdManager.setConvAd with a success event on the bus; gift box fills its slot with a
     * success event; public only fills its slot.
     */
    private static void bindDirectListener(final MicoAdPositionTag key, final SoloAdManager soloAdManager) {
        if(Utils.isNull(soloAdManager)) {
            return;
        }

        try {
            soloAdManager.setListener(new NativeAdsManager.AdsListener() {
                @Override
                public void a(ArrayList<Ad> adList) {
                    Ln.d("loadSoloNativeAds onAdLoaded:" + adList.size() + ",tag:" + String.valueOf(key));
                    UmengAdverts.reportEventResult("SOLO_NATIVE_LOAD", key.name());
                    if (!Utils.isEmptyCollection(adList)) {
                        if(MicoAdPositionTag.AD_NEARBY == key) {
                            nearbyLoading = false;
                            nearbyAd = adList.get(0);
                            NearbyAdUtils.sendNearbyRequestEvent(AdSource.Solo);
                        } else if(MicoAdPositionTag.AD_CONV == key) {
                            convSoloLoading = false;
                            MicoAdManager.setConvAd(new MicoAd(adList.get(0)));

                            MimiApplication.getBus().post(new AdLoadResult(true, AdSource.Solo,key));
                        } else if(MicoAdPositionTag.AD_GIFT_BOX == key){
                            giftBoxLoading = false;
                            giftBoxAd = adList.get(0);

                            MimiApplication.getBus().post(new AdLoadResult(true, AdSource.Solo,key));
                        } else if(MicoAdPositionTag.AD_PUBLIC == key){
                            publicLoading = false;
                            publicAd = adList.get(0);
                        }
                    } else {
                        // An empty list clears the position's flag by manager identity, so the
                        // next direct fetch can load again.
                        clearDirectLoading(soloAdManager);
                    }
                }

                @Override
                public void a() {
                    Ln.d("loadSoloNativeAds onAdError tag:" + String.valueOf(key));
                    UmengAdverts.reportEventResult("SOLO_NATIVE_ERROR", key.name());
                    // On error each direct position clears its flag, but only conversation and
                    // gift box post a failed AdLoadResult. Nearby and public post nothing.
                    if(MicoAdPositionTag.AD_NEARBY == key) {
                        nearbyLoading = false;
                    } else if(MicoAdPositionTag.AD_PUBLIC == key){
                        publicLoading = false;
                    } else if(MicoAdPositionTag.AD_CONV == key) {
                        convSoloLoading = false;

                        MimiApplication.getBus().post(new AdLoadResult(false, AdSource.Solo,key));
                    } else if(MicoAdPositionTag.AD_GIFT_BOX == key){
                        giftBoxLoading = false;

                        MimiApplication.getBus().post(new AdLoadResult(false, AdSource.Solo,key));
                    }
                }

                @Override
                public void b() {
                    Ln.d("loadSoloNativeAds onAdOpened tag:" + String.valueOf(key));
                    UmengAdverts.reportEventResult("SOLO_NATIVE_OPEN", key.name());
                }

                @Override
                public void c() {
                    Ln.d("loadSoloNativeAds onAdClicked  tag:" + String.valueOf(key));
                    UmengAdverts.reportEventResult("SOLO_NATIVE_CLICK", key.name());
                }
            });
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    /**
     * Builds a new AdManager for the activity on each call and returns it even when setup throws.
     * The override a(Ad) reports SOLO_NATIVE_LOAD, calls adManager.b() and, when refreshTimeKey is
     * non-empty, records a refresh time under that key through ReqLimitPref. The other overrides
     * only report events, and a() does nothing.
     */
    public static AdManager loadInterstitialAd(Activity activity, final String refreshTimeKey) {
        final AdManager adManager = new AdManager(activity, 1008, 1555);
        try {
            adManager.a(new InterstitialListener() {
                @Override
                public void a() {

                }
                @Override
                public void b() {
                    UmengAdverts.reportEventResult("SOLO_NATIVE_ERROR", "soloInterstitial");
                }

                @Override
                public void a(Ad ad) {
                    UmengAdverts.reportEventResult("SOLO_NATIVE_LOAD", "soloInterstitial");
                    try {
                        adManager.b();
                        if(!Utils.isEmptyString(refreshTimeKey)) {
                            ReqLimitPref.saveRefreshTime(refreshTimeKey);
                        }
                    } catch (Throwable e) {
                        Ln.e(e);
                    }
                }

                @Override
                public void c() {
                    UmengAdverts.reportEventResult("SOLO_NATIVE_OPEN", "soloInterstitial");
                }

                @Override
                public void d() {
                    UmengAdverts.reportEventResult("SOLO_NATIVE_CLICK", "soloInterstitial");
                }
            });
            // Called after the listener is attached, so the listener is in place before this call.
            adManager.a();
        } catch (Throwable e) {
            Ln.e(e);
        }
        return adManager;
    }
}
