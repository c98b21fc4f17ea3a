/*
 * Loads Admob native app-install ads in two ways. For the profile-photo position,
 * fetchAppInstallAd serves ads round-robin from a shared static queue. It starts an asynchronous
 * top-up load whenever the queue holds fewer ads than MicoAdManager.getMaxCacheSize allows. For
 * the conversation position, fetchConversionAd allows one pending load at a time, guarded by
 * conversionLoading. It delivers results through MicoAdManager.setConvAd and an AdLoadResult
 * posted on the application bus. Both loaders build the AdLoader inside an RxJava subscription on
 * the Android main thread, so the fetch methods return before any ad arrives.
 */
package com.lanvalix.advert.utils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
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
 * AdmobAppAdManager
 * <p>Admob app安装广告工具类
 */
public class AdmobAppAdManager {

    /**
     * AD_CONV 广告是否正在加载
     */
    private static volatile boolean conversionLoading = false;

    /**
     * Shared queue for AD_PROFILE_PHOTO. The load callback appends ads to it, and
     * fetchAppInstallAd offers each polled ad back, so ads rotate instead of being consumed.
     */
    private static ConcurrentLinkedQueue<NativeAppInstallAd> appInstallAds
            = new ConcurrentLinkedQueue<NativeAppInstallAd>();

    /**
     * The returned ad is discarded; the call only warms the queue. It runs only when ads are shown
     * to this user and Admob_App is an effective source for AD_PROFILE_PHOTO.
     */
    public static void preloadProfilePhotoAd() {
        try {
            if (AdsStrategy.isShowAd()
                    && AdSourceStrategy.isEffectAdsource(MicoAdPositionTag.AD_PROFILE_PHOTO, AdSource.Admob_App)) {
                fetchAppInstallAd(MicoAdPositionTag.AD_PROFILE_PHOTO);
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    public static NativeAppInstallAd fetchAppInstallAd(final MicoAdPositionTag tag) {
        try {
            // Only AD_PROFILE_PHOTO reads the shared appInstallAds queue; for any other tag the
            // queue is a new local one.
            ConcurrentLinkedQueue<NativeAppInstallAd> admobNativeAds = new ConcurrentLinkedQueue<>();
            final String admobAdUnitId = AdvertConstants.getAdmobUnitId(tag);
            // getAdmobUnitId yields no unit for the PRO pack and for tags other than AD_CONV and
            // AD_PROFILE_PHOTO; then nothing loads and null is returned.
            if (Utils.isEmptyString(admobAdUnitId)) {
                return null;
            }
            if (MicoAdPositionTag.AD_PROFILE_PHOTO == tag) {
                admobNativeAds = appInstallAds;
            }
            final int queueSize = admobNativeAds.size();
            Ln.d("Ads Admob App fetch tag: " + tag + ",size:" + queueSize);
            // The size is read before any async load finishes. With a maximum of 2 and an empty
            // queue, three quick calls start three loads. The refill also cannot affect the poll
            // below, so the first call on an empty queue returns null.
            if (queueSize < MicoAdManager.getMaxCacheSize(tag)) {
                Ln.d("Ads Admob App fetch tag: " + tag + ", admobAdUnitId: " + admobAdUnitId);
                loadAppInstallAds(admobNativeAds, admobAdUnitId, tag);
            }
            // 取出队首广告后重新放回队尾，循环展示
            final NativeAppInstallAd appInstallAd = admobNativeAds.poll();
            // Example: queue [A, B] returns A and becomes [B, A]; the next call returns B and
            // restores [A, B].
            if (!Utils.isNull(appInstallAd)) {
                Ln.d("Ads Admob App fetch fetchAdmobNativeAds.poll");
                admobNativeAds.offer(appInstallAd);
                return appInstallAd;
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
        return null;
    }

    private static void loadAppInstallAds(final ConcurrentLinkedQueue<NativeAppInstallAd> admobNativeAds,
                                          final String admobAdUnitId,
                                          final MicoAdPositionTag tag) {
        // Observable.just(0) with main-thread schedulers runs the AdLoader setup on the Android
        // main thread; subscribe returns without waiting for it.
        Observable.just(0).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        try {
                            AdLoader.Builder builder = new AdLoader.Builder(MimiApplication.getContext(), admobAdUnitId);
                            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                                @Override
                                public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                                    // Each loaded ad is appended to the queue passed in, which for
                                    // AD_PROFILE_PHOTO is appInstallAds.
                                    admobNativeAds.add(appInstallAd);
                                }
                            });
                            // 设置监听
                            builder.withAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    // A failure only reports the error code and tag name. The
                                    // queue stays below its maximum, so the next fetch starts
                                    // another load.
                                    Ln.e("Ads app -> Failed to load AppInstallAd: " + errorCode);
                                    // umeng 广告请求错误统计
                                    UmengAdverts.reportEventResult("ADMOB_APP_LOAD_ERROR",
                                            "errorCode :" + String.valueOf(errorCode)
                                                    + ",micoAdPositionTag:" + tag.name());
                                }
                            }).build().loadAd(new AdRequest.Builder().build());
                        } catch (Throwable e) {
                            Ln.e(e);
                        }
                    }
                });
    }

    /**
     * Always returns null. The result arrives asynchronously, through MicoAdManager.setConvAd and an
     * AdLoadResult posted on the event bus.
     */
    protected static NativeAppInstallAd fetchConversionAd(boolean receiveAdSuccessMessage, final MicoAdPositionTag tag) {
        try {
            final String admobAdUnitId = AdvertConstants.getAdmobUnitId(tag);
            // A load starts only when all of these hold: a unit id exists, the tag is AD_CONV, the
            // caller has not already received a success, and no conversion load is pending.
            // Setting the flag before the asynchronous load makes overlapping calls do nothing.
            if (!Utils.isEmptyString(admobAdUnitId)
                    && MicoAdPositionTag.AD_CONV == tag
                    && !receiveAdSuccessMessage && !conversionLoading) {
                Ln.e("Ads App Admob fetch: " + tag);
                conversionLoading = true;
                loadConversionAd(admobAdUnitId, tag);
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
        return null;
    }

    private static void loadConversionAd(final String admobAdUnitId, final MicoAdPositionTag tag) {
        Observable.just(0).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        try {
                            AdLoader.Builder builder = new AdLoader.Builder(MimiApplication.getContext(), admobAdUnitId);
                            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                                @Override
                                public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                                    // The flag is cleared before the ad is stored and the result
                                    // is posted, so bus subscribers already see no load pending.
                                    if (MicoAdPositionTag.AD_CONV == tag) {
                                        conversionLoading = false;
                                        MicoAdManager.setConvAd(new MicoAd(appInstallAd));
                                        MimiApplication.getBus().post(new AdLoadResult(true,
                                                AdSource.Admob_App, tag));
                                    }
                                }
                            });
                            // 设置监听
                            builder.withAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    Ln.e("Ads App Admob -> Failed to load AppInstallAd: " + errorCode);
                                    // umeng 广告请求错误统计
                                    UmengAdverts.reportEventResult("ADMOB_APP_LOAD_ERROR",
                                            "errorCode :" + String.valueOf(errorCode)
                                                    + ",micoAdPositionTag:" + tag.name());
                                    // Posting a false AdLoadResult tells bus subscribers this
                                    // source failed for AD_CONV; the cleared flag lets a later
                                    // fetchConversionAd try again.
                                    if (MicoAdPositionTag.AD_CONV == tag) {
                                        conversionLoading = false;
                                        MimiApplication.getBus().post(new AdLoadResult(false,
                                                AdSource.Admob_App, tag));
                                    }
                                }
                            }).build().loadAd(new AdRequest.Builder().build());
                        } catch (Throwable e) {
                            Ln.e(e);
                            // No load callback will run after this exception; without the reset,
                            // conversionLoading would stay true and every later fetchConversionAd
                            // would skip loading.
                            conversionLoading = false;
                        }
                    }
                });
    }

}
