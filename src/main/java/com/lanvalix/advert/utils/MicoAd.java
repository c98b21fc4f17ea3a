/*
 * Wraps one ad from any of several sources behind IMicoAd. Each constructor stores a single SDK
 * object and sets adSource, and the render methods branch on adSource to bind that object's text,
 * images and click handling to views the caller supplies. setAdView handles Facebook native ads,
 * AdSource.Solo ads and Mico rich ads, while setAdmobAdView handles Google content and app-install
 * ads. setMonmentFBAdView is a Facebook-only variant that also binds a video view. The fields not
 * set by the chosen constructor stay null, so each branch checks its own field before using it.
 */
package com.lanvalix.advert.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.advert.richad.RichNativeAd;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.net.APNUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.image.loader.PictureLoader;
import com.lanvalix.model.vo.info.AdSource;
import com.lanvalix.model.vo.info.IMicoAd;
import com.lanvalix.model.vo.info.SoloAdManager;
import com.pingstart.adsdk.AdManager;
import com.pingstart.adsdk.model.Ad;

import java.util.List;

import widget.ui.textview.TextViewUtils;

public class MicoAd extends IMicoAd {

    /**
     * Only the field matching the constructor used is set; every other holder stays null for the
     * life of the object.
     */
    public Ad soloAd = null;
    public NativeAd facebookNativeAd = null;
    public AdManager soloAdManager = null;
    public InterstitialAd facebookInterstitialAd = null;
    public com.google.android.gms.ads.InterstitialAd admobInterstitialAd = null;
    public NativeAppInstallAd admobAppInstallAd = null;
    public NativeContentAd admobContentAd = null;
    public RichNativeAd richNativeAd = null;

    public MicoAd(InterstitialAd facebookInterstitialAd) {
        adSource = AdSource.Facebook;
        this.facebookInterstitialAd = facebookInterstitialAd;
    }

    public MicoAd(NativeAd facebookNativeAd) {
        adSource = AdSource.Facebook;
        this.facebookNativeAd = facebookNativeAd;
    }

    /**
     * An Admob interstitial shares Admob_App with the app-install ad, so adSource alone does not
     * tell them apart. setAdmobAdView's Admob_App branch returns early because admobAppInstallAd
     * is null for this wrapper.
     */
    public MicoAd(com.google.android.gms.ads.InterstitialAd admobInterstitialAd) {
        adSource = AdSource.Admob_App;
        this.admobInterstitialAd = admobInterstitialAd;
    }

    public MicoAd(NativeAppInstallAd admobAppInstallAd) {
        adSource = AdSource.Admob_App;
        this.admobAppInstallAd = admobAppInstallAd;
    }

    public MicoAd(NativeContentAd admobContentAd) {
        adSource = AdSource.Admob_Content;
        this.admobContentAd = admobContentAd;
    }

    public MicoAd(RichNativeAd richNativeAd) {
        adSource = AdSource.Mico;
        this.richNativeAd = richNativeAd;
    }

    /**
     * AdSource.Solo has two wrappers. setAdView needs soloAd together with a manager passed in by
     * the caller, while destroyInterstitalAd uses the stored soloAdManager.
     */
    public MicoAd(AdManager soloAdManager) {
        adSource = AdSource.Solo;
        this.soloAdManager = soloAdManager;
    }

    public MicoAd(Ad soloAd) {
        adSource = AdSource.Solo;
        this.soloAd = soloAd;
    }

    /**
     * Requires containerView. Each optional view is skipped when it is null, and the container is
     * registered with the source's SDK only after the children are filled. For an Admob source
     * none of the branches match, so nothing happens.
     */
    @Override
    public void setAdView(TextView titleTipsTv, TextView adCallToActionTv,
                          ImageView coverImage, ImageView sponsoredIcon,
                          ImageView iconImage, TextView bodyTv, View containerView, SoloAdManager soloManager) {

        if (Utils.isNull(containerView)) {
            return;
        }

        if (AdSource.Facebook == adSource) {
            if (Utils.isNull(facebookNativeAd)) {
                return;
            }
            if (!Utils.isNull(titleTipsTv)) {
                TextViewUtils.setText(titleTipsTv, facebookNativeAd.getAdTitle());
            }

            if (!Utils.isNull(bodyTv)) {
                TextViewUtils.setText(bodyTv, facebookNativeAd.getAdBody());
            }

            if (!Utils.isNull(adCallToActionTv)) {
                TextViewUtils.setText(adCallToActionTv, facebookNativeAd.getAdCallToAction());
            }

            // Download and display the ad icon.
            if (!Utils.isNull(iconImage)) {
                PictureLoader.loadImageOrDefault(facebookNativeAd.getAdIcon().getUrl(), iconImage);
            }
            if (!Utils.isNull(coverImage)) {
                PictureLoader.loadImageOrDefault(facebookNativeAd.getAdCoverImage().getUrl(), coverImage);
            }

            if (!Utils.isNull(sponsoredIcon)) {
                PictureLoader.loadImageOrDefault(facebookNativeAd.getAdChoicesIcon().getUrl(), sponsoredIcon);
            }

            // Registering the container hands click and impression handling for it to the Facebook
            // SDK.
            facebookNativeAd.registerViewForInteraction(containerView);
        } else if (AdSource.Solo == adSource) {
            if (Utils.isNull(soloAd) || Utils.isNull(soloManager)) {
                return;
            }

            if (!Utils.isNull(titleTipsTv)) {
                TextViewUtils.setText(titleTipsTv, soloAd.b());
            }

            if (!Utils.isNull(bodyTv)) {
                TextViewUtils.setText(bodyTv, soloAd.c());
            }

            if (!Utils.isNull(adCallToActionTv)) {
                TextViewUtils.setText(adCallToActionTv, soloAd.a());
            }
            // Download and display the ad icon.
            if (!Utils.isNull(iconImage)) {
                // Resource 0 clears any earlier image from the view before the view is passed to
                // soloAd.
                LocalImageLoader.setImageResource(iconImage, 0);
                soloAd.a(iconImage);
            }
            if (!Utils.isNull(coverImage)) {
                LocalImageLoader.setImageResource(coverImage, 0);
                soloAd.b(coverImage);
            }
            if (!Utils.isNull(sponsoredIcon)) {
                // AdSource.Solo uses a bundled sponsored drawable instead of an icon fetched from
                // a URL.
                LocalImageLoader.setImageResource(sponsoredIcon, R.drawable.ad_sponsored);
            }
            soloManager.registerNativeView(soloAd, containerView);
        } else if (AdSource.Mico == adSource) {
            if (Utils.isNull(richNativeAd)) {
                return;
            }
            if (!Utils.isNull(titleTipsTv)) {
                TextViewUtils.setText(titleTipsTv, richNativeAd.title);
            }

            if (!Utils.isNull(bodyTv)) {
                TextViewUtils.setText(bodyTv, richNativeAd.body);
            }

            if (!Utils.isNull(adCallToActionTv)) {
                TextViewUtils.setText(adCallToActionTv, richNativeAd.callToAction);
            }

            if (!Utils.isNull(iconImage)) {
                PictureLoader.loadImage3(richNativeAd.iconUrl, ImageSourceType.AVATAR_MID, iconImage);
            }
            if (!Utils.isNull(coverImage)) {
                PictureLoader.loadImage3(richNativeAd.imageUrl, ImageSourceType.ORIGIN_IMAGE, coverImage);
            }
            if (!Utils.isNull(sponsoredIcon)) {
                // INVISIBLE hides the sponsored icon for Mico ads but keeps its layout space.
                sponsoredIcon.setVisibility(View.INVISIBLE);
            }
            // bindView is called last, after every child view has been filled.
            richNativeAd.bindView(containerView);
        }
    }

    /**
     * True only for a wrapper holding a Facebook native ad or soloAd; interstitial, Admob and
     * rich-ad wrappers give false.
     */
    @Override
    public boolean isExistNativeAdResource() {
        return !Utils.isNull(soloAd) || !Utils.isNull(facebookNativeAd);
    }

    /**
     * Destroys whichever interstitial holders are set and logs any throwable instead of passing it
     * on.
     */
    @Override
    public void destroyInterstitalAd() {
        try {
            if (!Utils.isNull(soloAdManager)) {
                soloAdManager.c();
            }
            if (!Utils.isNull(facebookInterstitialAd)) {
                facebookInterstitialAd.destroy();
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    /**
     * Registers the caller's views as asset views on the Google ad view, then writes text back
     * through that ad view's getters. A null argument therefore leaves whichever asset view the ad
     * view already had. Facebook, Solo and Mico sources fall through and nothing happens.
     */
    @Override
    public void setAdmobAdView(TextView titleTipsTv, View adCallToActionTv,
                               ImageView coverImage, ImageView iconImage,
                               TextView bodyTv, NativeContentAdView contentAdView,
                               NativeAppInstallAdView appInstallAdView) {
        if (AdSource.Admob_Content == adSource) {
            if (Utils.isNull(contentAdView) || Utils.isNull(admobContentAd)) {
                return;
            }
            // The ad view is made visible only after both it and the ad have passed the null
            // check.
            contentAdView.setVisibility(View.VISIBLE);
            if (!Utils.isNull(titleTipsTv)) {
                contentAdView.setHeadlineView(titleTipsTv);
            }
            if (!Utils.isNull(coverImage)) {
                contentAdView.setImageView(coverImage);
            }
            if (!Utils.isNull(bodyTv)) {
                contentAdView.setBodyView(bodyTv);
            }
            if (!Utils.isNull(adCallToActionTv)) {
                contentAdView.setCallToActionView(adCallToActionTv);
            }
            if (!Utils.isNull(iconImage)) {
                contentAdView.setLogoView(iconImage);
            }
            TextViewUtils.setText((TextView) contentAdView.getHeadlineView(), admobContentAd.getHeadline());
            TextViewUtils.setText((TextView) contentAdView.getBodyView(), admobContentAd.getBody());
            TextViewUtils.setText((TextView) contentAdView.getCallToActionView(), admobContentAd.getCallToAction());
            // Only the first image is shown. With no images the view turns INVISIBLE, which keeps
            // the layout size stable.
            if (!Utils.isNull(contentAdView.getImageView())) {
                List<com.google.android.gms.ads.formats.NativeAd.Image> images = admobContentAd.getImages();
                if (!Utils.isEmptyCollection(images)) {
                    contentAdView.getImageView().setVisibility(View.VISIBLE);
                    ((ImageView) contentAdView.getImageView()).setImageDrawable(images.get(0).getDrawable());
                } else {
                    contentAdView.getImageView().setVisibility(View.INVISIBLE);
                }
            }
            // The content ad's logo goes into the view registered as the logo view, and the view
            // is hidden when the ad has no logo.
            if (!Utils.isNull(contentAdView.getLogoView())) {
                com.google.android.gms.ads.formats.NativeAd.Image logo = admobContentAd.getLogo();
                if (!Utils.isNull(logo)) {
                    contentAdView.getLogoView().setVisibility(View.VISIBLE);
                    ((ImageView) contentAdView.getLogoView()).setImageDrawable(logo.getDrawable());
                } else {
                    contentAdView.getLogoView().setVisibility(View.INVISIBLE);
                }
            }
            // This method tells the Google Mobile Ads SDK that you have finished populating your
            // native ad view with this native ad.
            contentAdView.setNativeAd(admobContentAd);
        } else if (AdSource.Admob_App == adSource) {
            if (Utils.isNull(appInstallAdView) || Utils.isNull(admobAppInstallAd)) {
                return;
            }
            appInstallAdView.setVisibility(View.VISIBLE);
            if (!Utils.isNull(titleTipsTv)) {
                appInstallAdView.setHeadlineView(titleTipsTv);
            }
            if (!Utils.isNull(coverImage)) {
                appInstallAdView.setImageView(coverImage);
            }
            if (!Utils.isNull(bodyTv)) {
                appInstallAdView.setBodyView(bodyTv);
            }
            if (!Utils.isNull(adCallToActionTv)) {
                appInstallAdView.setCallToActionView(adCallToActionTv);
            }
            if (!Utils.isNull(iconImage)) {
                appInstallAdView.setIconView(iconImage);
            }
            TextViewUtils.setText((TextView) appInstallAdView.getHeadlineView(), admobAppInstallAd.getHeadline());
            TextViewUtils.setText((TextView) appInstallAdView.getBodyView(), admobAppInstallAd.getBody());
            TextViewUtils.setText((TextView) appInstallAdView.getCallToActionView(), admobAppInstallAd.getCallToAction());
            // The image view is hidden when there are no images. When there are images, the
            // view is made visible and the drawable is set.
            List<com.google.android.gms.ads.formats.NativeAd.Image> images = admobAppInstallAd.getImages();
            // Same first-image rule as the content branch, here for an app-install ad.
            if (!Utils.isNull(appInstallAdView.getImageView())) {
                if (!Utils.isEmptyCollection(images)) {
                    appInstallAdView.getImageView().setVisibility(View.VISIBLE);
                    ((ImageView) appInstallAdView.getImageView()).setImageDrawable(images.get(0).getDrawable());
                } else {
                    appInstallAdView.getImageView().setVisibility(View.INVISIBLE);
                }
            }
            // The app-install ad uses the icon view in place of the content ad's logo view.
            if (!Utils.isNull(appInstallAdView.getIconView())) {
                com.google.android.gms.ads.formats.NativeAd.Image icon = admobAppInstallAd.getIcon();
                if (!Utils.isNull(icon)) {
                    appInstallAdView.getIconView().setVisibility(View.VISIBLE);
                    ((ImageView) appInstallAdView.getIconView()).setImageDrawable(icon.getDrawable());
                } else {
                    appInstallAdView.getIconView().setVisibility(View.INVISIBLE);
                }
            }
            // This method tells the Google Mobile Ads SDK that you have finished populating your
            // native ad view with this native ad.
            appInstallAdView.setNativeAd(admobAppInstallAd);
        }
    }

    /**
     * 朋友圈专用样式,启用视频模块
     * @param titleTipsTv
     * @param adCallToActionTv
     * @param coverImage
     * @param iconImage
     * @param bodyTv
     * @param containerView
     */
    @Override
    public void setMonmentFBAdView(TextView titleTipsTv, TextView adCallToActionTv,
                                   ImageView coverImage, MediaView videoMediaView, ImageView sponsoredIcon,
                                   ImageView iconImage, TextView bodyTv, View containerView) {

        // Any source other than Facebook, or a wrapper without a native ad, leaves the views
        // untouched.
        if (AdSource.Facebook != adSource || Utils.isNull(facebookNativeAd)) {
            return;
        }

        if (!Utils.isNull(titleTipsTv)) {
            TextViewUtils.setText(titleTipsTv, facebookNativeAd.getAdTitle());
        }

        if (!Utils.isNull(bodyTv)) {
            TextViewUtils.setText(bodyTv, facebookNativeAd.getAdBody());
        }

        if (!Utils.isNull(adCallToActionTv)) {
            TextViewUtils.setText(adCallToActionTv, facebookNativeAd.getAdCallToAction());
        }

        // Download and display the ad icon.
        if (!Utils.isNull(iconImage)) {
            PictureLoader.loadImageOrDefault(facebookNativeAd.getAdIcon().getUrl(), iconImage);
        }
        if (!Utils.isNull(coverImage)) {
            PictureLoader.loadImageOrDefault(facebookNativeAd.getAdCoverImage().getUrl(), coverImage);
        }

        if (!Utils.isNull(sponsoredIcon)) {
            PictureLoader.loadImageOrDefault(facebookNativeAd.getAdChoicesIcon().getUrl(), sponsoredIcon);
        }

        /**
         * FB视频播放控件，只在wifi情况下，自动播放，或暂停
         */
        if (!Utils.isNull(videoMediaView)) {
            // Autoplay is decided once, from the Wi-Fi state when the view is bound. A later
            // change in the network state does not update it until the view is bound again.
            videoMediaView.setNativeAd(facebookNativeAd);
            if (APNUtil.getWifiConnected(MimiApplication.getContext())) {
                videoMediaView.setAutoplay(true);
            } else {
                videoMediaView.setAutoplay(false);
            }
        }
        // Registered last, so the whole container, with its video view already attached, handles
        // the ad's interactions.
        facebookNativeAd.registerViewForInteraction(containerView);
    }

}
