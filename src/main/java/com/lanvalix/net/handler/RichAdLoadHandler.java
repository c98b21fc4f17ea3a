/*
 * Fills a RichNativeAd with creative fields from the server and notifies the ad of success or
 * failure. A response is accepted only if all seven text fields are non-empty. The accepted JSON
 * is then cached under the ad's placement id and a refresh time is recorded before notifyLoaded is
 * called.
 */
package com.lanvalix.net.handler;

import com.lanvalix.advert.richad.RichNativeAd;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.user.ReqLimitPref;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.sys.store.CommonPageCache;

public class RichAdLoadHandler extends MimiHttpResponseHandler {

    private RichNativeAd ad;

    public RichAdLoadHandler(RichNativeAd ad) {
        super("DEFAULT_NET_TAG");
        this.ad = ad;
    }

    @Override
    protected void onSuccess(JsonWrapper jsonWrapper) {
        // A null ad or response is treated as failure; reportError itself does nothing when the ad
        // is null.
        if (Utils.isNull(ad) || Utils.isNull(jsonWrapper)) {
            reportError(null);
            return;
        }

        // The fields are written onto the ad before validation, so a rejected response still
        // leaves its values on the ad.
        ad.iconUrl = jsonWrapper.get("icon");
        ad.imageUrl = jsonWrapper.get("image");
        ad.title = jsonWrapper.get("title");
        ad.body = jsonWrapper.get("desc");
        ad.callToAction = jsonWrapper.get("btnText");
        ad.clickUrl = jsonWrapper.get("link");
        ad.clickId = jsonWrapper.get("clickId");

        // Every one of the seven fields must be non-empty. For example, a response missing only
        // clickId is reported as a failure with a null error code.
        if (Utils.isEmptyString(ad.iconUrl) || Utils.isEmptyString(ad.imageUrl)
                || Utils.isEmptyString(ad.title) || Utils.isEmptyString(ad.body)
                || Utils.isEmptyString(ad.callToAction) || Utils.isEmptyString(ad.clickId)
                || Utils.isEmptyString(ad.clickUrl)) {
            reportError(null);
            return;
        }

        if (!Utils.isNull(ad)) {
            // 缓存广告
            CommonPageCache.saveCache(CommonPageCache.richNativeAdTag + ad.placementId, jsonWrapper.toString());
            // Both the cache key and the refresh key append placementId, so each placement keeps
            // its own cached ad and refresh time.
            ReqLimitPref.saveRefreshTime("REFRESH_RICH_AD" + ad.placementId);

            ad.notifyLoaded();
        }
    }

    @Override
    protected void onErrorCode(String errorCode) {
        reportError(errorCode);
    }

    /**
     * A failure goes only to the ad and nothing is posted on the bus. A null errorCode marks a
     * response rejected locally rather than by the server.
     */
    private void reportError(String errorCode) {
        if (!Utils.isNull(ad)) {
            ad.notifyFailed(errorCode);
        }
    }
}
