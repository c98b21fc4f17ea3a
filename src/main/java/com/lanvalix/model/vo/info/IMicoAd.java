/*
 * Abstract native-ad wrapper that binds its content into views the caller supplies. It has three
 * binding variants: a generic one that also receives a SoloAdManager, a Facebook one taking a
 * MediaView, and an AdMob one taking content and app-install ad views. Subclasses also release an
 * interstitial ad and report whether native ad content exists.
 */
package com.lanvalix.model.vo.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

public abstract class IMicoAd {

    public AdSource adSource;

    public IMicoAd() {
        // The source reads Unknown until a subclass assigns the real one.
        adSource = AdSource.Unknown;
    }

    public abstract void setAdView(TextView titleView, TextView textView, ImageView imageView, ImageView iconView, ImageView choice, TextView ctaButton, View containerView, SoloAdManager soloAdManager);

    public abstract void setMonmentFBAdView(TextView titleView, TextView textView, ImageView imageView, MediaView iconView, ImageView choice, ImageView choiceView, TextView ctaButton, View containerView);

    public abstract void setAdmobAdView(TextView titleView, View containerView, ImageView imageView, ImageView iconView, TextView textView, NativeContentAdView nativeContentAdView, NativeAppInstallAdView nativeAppInstallAdView);

    public abstract void destroyInterstitalAd();

    public abstract boolean isExistNativeAdResource();
}
