/*
 * Loads Admob native content ads, with the same two paths as the app-install manager.
 * fetchContentAd serves AD_PROFILE_PHOTO ads round-robin from a static queue and starts an
 * asynchronous refill while the queue is under MicoAdManager.getMaxCacheSize. fetchConversionAd
 * starts at most one pending AD_CONV load and reports through MicoAdManager.setConvAd plus an
 * AdLoadResult on the application bus. conversionLoading here is a separate field from the
 * app-install manager's, so each source can have its own AD_CONV load in flight. Every AdLoader is
 * built on the Android main thread through an RxJava subscription.
 */
package com.lanvalix.advert.utils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.lanvalix.MimiApplication;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.user.AdSourceStrategy;
import com.lanvalix.model.vo.ad.MicoAdPositionTag;
import com.lanvalix.model.vo.info.AdSource;

import java.util.concurrent.ConcurrentLinkedQueue;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * AdmobContentAdManager
 * <p>Admob内容广告类
 */
public class AdmobContentAdManager {

    /**
     * AD_CONV 广告是否正在加载
     */
    private static volatile boolean conversionLoading = false;

    /**
     * Queue behind AD_PROFILE_PHOTO. Only the content load callback adds to it, and fetchContentAd
     * puts back every ad it polls.
     */
    private static ConcurrentLinkedQueue<NativeContentAd> contentAds
            = new ConcurrentLinkedQueue<NativeContentAd>();

    /**
     * Used only to fill the queue ahead of time; the fetched ad is dropped. It runs only when ads
     * are shown and Admob_Content is an effective source for AD_PROFILE_PHOTO.
     */
    public static void preloadProfilePhotoAd() {
        try {
            if (AdsStrategy.isShowAd()
                    && AdSourceStrategy.isEffectAdsource(MicoAdPositionTag.AD_PROFILE_PHOTO, AdSource.Admob_Content)) {
                fetchContentAd(MicoAdPositionTag.AD_PROFILE_PHOTO);
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    protected static NativeContentAd fetchConversionAd(boolean receiveAdSuccessMessage,
                                                       final MicoAdPositionTag tag) {
        try {
            final String admobAdUnitId = AdvertConstants.getAdmobUnitId(tag);
            // The flag is checked and set without a lock. It is volatile, and it is set before
            // loading starts, so the start is skipped while a previous AD_CONV content load has
            // not yet reported back. The method always returns null.
            if (!Utils.isEmptyString(admobAdUnitId)
                    && MicoAdPositionTag.AD_CONV == tag
                    && !receiveAdSuccessMessage && !conversionLoading) {
                conversionLoading = true;
                loadConversionAd(admobAdUnitId, tag);
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
        return null;
    }

    private static void loadConversionAd(final String admobAdUnitId, final MicoAdPositionTag tag) {
        // The subscription returns at once; the builder code below runs later on the main thread.
        Observable.just(0)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        try {
                            AdLoader.Builder builder = new AdLoader.Builder(MimiApplication.getContext(), admobAdUnitId);
                            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                                @Override
                                public void onContentAdLoaded(NativeContentAd contentAd) {
                                    // On success the flag is reset before MicoAdManager.setConvAd
                                    // and the bus post, so a subscriber reacting to the result can
                                    // start another fetch.
                                    if (MicoAdPositionTag.AD_CONV == tag) {
                                        conversionLoading = false;
                                        MicoAdManager.setConvAd(new MicoAd(contentAd));
                                        MimiApplication.getBus().post(new AdLoadResult(true,
                                                AdSource.Admob_Content, tag));
                                    }
                                }
                            });
                            // 设置监听
                            builder.withAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    Ln.e("Ads Admob content Failed to load NativeContentAd: " + errorCode);
                                    // umeng 广告请求错误统计
                                    UmengAdverts.reportEventResult("ADMOB_CONTENT_LOAD_ERROR",
                                            "errorCode :" + String.valueOf(errorCode) +
                                                ",micoAdPositionTag:" + tag.name());
                                    // The failure path clears the flag and posts
                                    // AdLoadResult(false, Admob_Content, AD_CONV), letting
                                    // subscribers move on and allowing a retry.
                                    if (MicoAdPositionTag.AD_CONV == tag) {
                                        conversionLoading = false;
                                        MimiApplication.getBus().post(new AdLoadResult(false,
                                                AdSource.Admob_Content, tag));
                                    }
                                }
                            }).build().loadAd(new AdRequest.Builder().build());
                        } catch (Throwable e) {
                            Ln.e(e);
                            // The catch also resets the flag; no callback follows a thrown
                            // exception, and a stuck true flag would block every later conversion
                            // load.
                            conversionLoading = false;
                        }
                    }
                });
    }

    public static NativeContentAd fetchContentAd(final MicoAdPositionTag tag) {
        try {
            ConcurrentLinkedQueue<NativeContentAd> admobNativeAds = new ConcurrentLinkedQueue<>();
            final String admobAdUnitId = AdvertConstants.getAdmobUnitId(tag);
            // No unit id means no load and a null result; for example, the PRO pack has no content
            // unit for either position.
            if (Utils.isEmptyString(admobAdUnitId)) {
                return null;
            }
            // Any tag other than AD_PROFILE_PHOTO works on a new local queue instead of
            // contentAds.
            if (MicoAdPositionTag.AD_PROFILE_PHOTO == tag) {
                admobNativeAds = contentAds;
            }
            final int queueSize = admobNativeAds.size();
            Ln.d("Ads Admob content fetch tag: " + tag + ",queueSize:" + queueSize);
            // The refill is asynchronous. An empty queue still yields null on this call, and
            // several calls made before ads arrive each start a load.
            if (queueSize < MicoAdManager.getMaxCacheSize(tag)) {
                Ln.d("Ads Admob content fetch tag: " + tag + ", admobAdUnitId: " + admobAdUnitId);
                loadContentAds(admobNativeAds, admobAdUnitId, tag);
            }
            // 取出队首广告后重新放回队尾，循环展示
            final NativeContentAd contentAd = admobNativeAds.poll();
            // Round-robin: with [A, B, C], this call returns A and leaves [B, C, A].
            if (!Utils.isNull(contentAd)) {
                Ln.d("Ads Admob content fetchAdmobNativeContentAd.poll");
                admobNativeAds.offer(contentAd);
                return contentAd;
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
        return null;
    }

    private static void loadContentAds(final ConcurrentLinkedQueue<NativeContentAd> admobNativeAds,
                                       final String admobAdUnitId,
                                       final MicoAdPositionTag tag) {
        Observable.just(0).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        try {
                            AdLoader.Builder builder = new AdLoader.Builder(MimiApplication.getContext(), admobAdUnitId);
                            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                                @Override
                                public void onContentAdLoaded(NativeContentAd contentAd) {
                                    // Ads land in whatever queue the caller passed; only the
                                    // AD_PROFILE_PHOTO queue outlives the fetch call.
                                    admobNativeAds.add(contentAd);
                                }
                            });
                            // 设置监听
                            builder.withAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    // A failure is reported with the error code and tag name and
                                    // leaves the queue unchanged.
                                    Ln.e("Ads Admob content Failed to load NativeContentAd: " + errorCode);
                                    // umeng 广告请求错误统计
                                    UmengAdverts.reportEventResult("ADMOB_CONTENT_LOAD_ERROR",
                                            "errorCode :" + String.valueOf(errorCode) +
                                            ",micoAdPositionTag:" + tag.name());
                                }
                            }).build().loadAd(new AdRequest.Builder().build());
                        } catch (Throwable e) {
                            Ln.e(e);
                        }
                    }
                });
    }
}
