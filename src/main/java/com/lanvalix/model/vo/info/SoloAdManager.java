/*
 * Subclass of the PingStart NativeAdsManager that passes its four constructor arguments unchanged
 * to the superclass.
 */
package com.lanvalix.model.vo.info;

import android.content.Context;

import com.pingstart.adsdk.NativeAdsManager;

public class SoloAdManager extends NativeAdsManager {
    public SoloAdManager(Context context, int placementId, int resourceId, int maxn) {
        super(context, placementId, resourceId, maxn);
    }
}
