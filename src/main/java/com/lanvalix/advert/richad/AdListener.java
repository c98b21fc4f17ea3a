package com.lanvalix.advert.richad;

/**
 * Receives RichNativeAd results; called only when a listener was set through the Builder.
 */
public interface AdListener {

    /**
     * 广告加载成功
     *
     * @param ad 加载成功的广告
     */
    void onAdLoaded(RichNativeAd ad);

    /**
     * 广告加载失败
     *
     * @param ad           加载失败的广告
     * @param errorMessage 失败信息
     */
    void onAdFailed(RichNativeAd ad, String errorMessage);

}
