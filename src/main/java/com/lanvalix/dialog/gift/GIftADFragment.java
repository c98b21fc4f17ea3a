/*
 * Shows one native ad inside the gift box dialog. The result code, which the activity sets before
 * the fragment is displayed, selects both the layout inflated in createContentView and how
 * setupView binds the ad. Code 5 binds to an Admob app install view, 6 to an Admob content view,
 * and any other code to the generic layout with a sponsored tag and the Solo manager. setAd must
 * be called before setupView runs; otherwise only the rating icon is shown. onDestroy frees the
 * two resource bitmaps and clears the view fields.
 */
package com.lanvalix.dialog.gift;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.lanvalix.R;
import com.lanvalix.advert.utils.SoloAdsManager;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.model.vo.info.IMicoAd;

public class GIftADFragment extends GiftBaseFragment{
    TextView titleText;
    TextView actionText;
    ImageView coverImage;
    ImageView tagImage;
    ImageView iconImage;
    TextView bodyText;
    ImageView starsImage;
    /**
     * Kept so onDestroy can recycle it; it stays null when an Admob branch ran or there was no ad.
     */
    private Bitmap sponsoredBitmap;
    private Bitmap ratingBitmap;

    private IMicoAd ad;

    @Override
    public void setupView(View contentView) {
        ratingBitmap = LocalImageLoader.showResourceBitmap(starsImage, R.drawable.ad_rating_icon);
        if(!Utils.isNull(ad)) {
            switch (getResultCode()) {
                case 5://app
                    tagImage.setVisibility(View.GONE);
                    // The root inflated for code 5 is cast to NativeAppInstallAdView, so that
                    // layout's root must be this type; the content-ad argument gets null.
                    ad.setAdmobAdView(titleText, actionText, coverImage, iconImage, bodyText, null, (NativeAppInstallAdView) contentView);
                    break;
                case 6://content
                    tagImage.setVisibility(View.GONE);
                    // For code 6 the root must be a NativeContentAdView, and the app-install
                    // argument gets null.
                    ad.setAdmobAdView(titleText, actionText, coverImage, iconImage, bodyText, (NativeContentAdView) contentView, null);
                    break;
                default:
                    tagImage.setVisibility(View.VISIBLE);
                    sponsoredBitmap = LocalImageLoader.showResourceBitmap(tagImage, R.drawable.ad_sponsored);
                    ad.setAdView(titleText, actionText, coverImage, tagImage, iconImage, bodyText, contentView, SoloAdsManager.giftBoxSoloManager);
                    break;
            }
        }
    }

    @Override
    protected void onEnterComplete() {
        // No user action is needed: a null result is sent as soon as the enter transition
        // completes.
        sendResult(null);
    }

    public void setAd(IMicoAd ad) {
        this.ad = ad;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        // Must agree with setupView's switch, because setupView casts the root inflated here.
        switch (getResultCode()){
            case 5: return inflater.inflate(R.layout.fragment_gift_box_admob_ad_app, container, false);
            case 6: return inflater.inflate(R.layout.fragment_gift_box_admob_ad_content, container, false);
            default: return inflater.inflate(R.layout.fragment_gift_box_ad, container, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Either bitmap may be null if its branch never ran.
        LocalImageLoader.recycleBitmaps(ratingBitmap, sponsoredBitmap);
        LocalImageLoader.clearImages(starsImage, coverImage, tagImage, iconImage);
        titleText = null;
        actionText = null;
        coverImage = null;
        tagImage = null;
        iconImage = null;
        bodyText = null;
        starsImage = null;
    }
}
