/*
 * Holds one rich native ad for a single placement. Builder insists on a non-empty placementId, and
 * the constructor registers the instance on the application bus. loadAd runs once: it tries
 * CommonPageCache only while ReqLimitPref still blocks a refresh, and otherwise hands the object
 * to RestClientAssistApi.loadRichAd. notifyLoaded and notifyFailed are public and forward to the
 * AdListener. bindView works only after a successful notifyLoaded, and attaches a click handler
 * that reports the click and opens clickUrl.
 */
package com.lanvalix.advert.richad;

import android.view.View;

import com.lanvalix.MimiApplication;
import com.lanvalix.advert.utils.UmengAdverts;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.user.ReqLimitPref;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.sys.link.UrlLinkUtils;
import com.lanvalix.sys.store.CommonPageCache;

/**
 * RichNativeAd
 * <p>原生广告，富媒体效果(可含图片，text，icon，按钮)
 */
public class RichNativeAd {
    public String title;
    public String body;
    public String imageUrl; // 背景图
    public String iconUrl;

    public String callToAction; // 按钮
    public String clickId; // 标示
    public String clickUrl; // 点击跳转url
    /**
     * Set by the first loadAd and never cleared, so each instance loads at most once; a retry
     * needs a new instance.
     */
    private volatile boolean loadRequested;
    /**
     * Becomes true only inside notifyLoaded, and only when a listener exists; bindView checks it.
     */
    private volatile boolean adLoaded;
    public String placementId;
    public AdListener listener;

    private RichNativeAd(Builder builder) {
        loadRequested = false;
        adLoaded = false;
        placementId = builder.placementId;
        listener = builder.listener;
        MimiApplication.getBus().register(this);
    }

    /**
     * 为view绑定广告点击事件，并统计广告展示
     *
     * @param view 展示广告的view
     */
    public void bindView(View view) {
        if (Utils.isNull(view)) {
            Ln.e("Must provide a View");
            return;
        }
        // A view bound before notifyLoaded gets no click listener and no show report.
        if (!adLoaded) {
            Ln.e("Ad not loaded");
            return;
        }
        // The show report uses the key placementId-clickId, so placementId "p1" with clickId "c9"
        // gives "p1-c9".
        view.setOnClickListener(new RichNativeAdOnClickListener());
        // umeng 广告展示
        UmengAdverts.reportEventResult("RICH_NATIVE_AD_SHOW", placementId + "-" + clickId);
    }

    /**
     * 加载广告
     */
    public void loadAd() {
        if (loadRequested) {
            Ln.e("RichNativeAd loadAd error! loadAd cannot be called more than once");
            return;
        }
        loadRequested = true;
        // The && short-circuits, so the cache is consulted only when canInvoke returns false for
        // the key "REFRESH_RICH_AD"+placementId with a 600000 ms (10 × 60 × 1000) window. It is
        // also used only when fillRichNativeAd returns true. In every other case the network load
        // runs.
        if (!ReqLimitPref.canInvoke("REFRESH_RICH_AD" + placementId, 10 * 60 * 1000L)
                && CommonPageCache.fillRichNativeAd(this)) {
            notifyLoaded();
        } else {
            RestClientAssistApi.loadRichAd(this);
        }

    }

    /**
     * 加载成功时通知
     */
    public void notifyLoaded() {
        // With no listener, adLoaded stays false, so bindView rejects this ad even if its data is
        // present.
        if (!Utils.isNull(listener)) {
            adLoaded = true;
            listener.onAdLoaded(this);
        }
    }

    /**
     * 加载失败时通知
     */
    public void notifyFailed(String msg) {
        // A failure leaves loadRequested true and adLoaded false.
        if (!Utils.isNull(listener)) {
            listener.onAdFailed(this, msg);
        }
    }

    private class RichNativeAdOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // An empty clickId is replaced by "", so the reported key is placementId followed by a
            // bare dash.
            if (Utils.isEmptyString(clickId)) {
                Ln.e("clickId or placementId is empty string");
                clickId = "";
            }
            // umeng 广告点击
            UmengAdverts.reportEventResult("RICH_NATIVE_AD_CLICK", placementId + "-" + clickId);
            UrlLinkUtils.openLink(clickUrl);
        }
    }

    public static class Builder {
        private String placementId;
        private AdListener listener;

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Builder setListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public RichNativeAd build() {
            // Only placementId is required; a missing listener turns notifyLoaded and notifyFailed
            // into no-ops.
            if (Utils.isEmptyString(placementId)) {
                throw new RuntimeException("RichNativeAd build error! placementId can't be empty");
            }
            return new RichNativeAd(this);
        }
    }
}
