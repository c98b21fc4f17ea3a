package com.lanvalix.message.midpage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.lanvalix.R;
import com.lanvalix.advert.utils.AdLoadResult;
import com.lanvalix.advert.utils.MicoAd;
import com.lanvalix.advert.utils.MicoAdManager;
import com.lanvalix.advert.utils.SoloAdsManager;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.image.RoundedImageView;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.message.chat.event.ChattingEventType;
import com.lanvalix.message.chat.event.ChattingEventUtils;
import com.lanvalix.model.pref.user.AdSourceStrategy;
import com.lanvalix.model.pref.user.ReqLimitPref;
import com.lanvalix.model.vo.ad.MicoAdPositionTag;
import com.lanvalix.model.vo.info.AdSource;
import com.lanvalix.model.vo.info.IMicoAd;
import com.lanvalix.net.utils.ManagerDataUtils;
import com.squareup.otto.Subscribe;

import widget.ui.textview.TextViewUtils;

/**
 * Shows one app-of-the-day ad in one of three layouts (Admob app install, Admob content or the
 * generic one), or else a loading or empty state. Opening it also clears the app-of-the-day unread
 * count.
 */
public class MidpageAppDayActivity extends BaseActivity {
    public RoundedImageView appDayImageIv;
    TextView appDayTitleTv;
    ImageView appDayImageView;
    TextView appDayDescTv;
    TextView appDayBtnTv;
    ImageView appDaySponsoredIv;
    View appDayLayout;

    View adEmptyView;
    TextView giftLoadEmptyTv;

    View adContainerView;

    ImageView appDayRatingIv;
    View adLoadingView;

    View appOfTheDayShadowView;

    NativeContentAdView admobContentAdView;
    public RoundedImageView admobContentImageRoundedIv;
    TextView admobContentTitleTv;
    ImageView admobContentImageIv;
    TextView admobContentDescTv;
    TextView admobContentBtnTv;
    ImageView admobContentRatingIv;

    NativeAppInstallAdView admobAppInstallAdView;
    public RoundedImageView admobAppImageRoundedIv;
    TextView admobAppTitleTv;
    ImageView admobAppImageIv;
    TextView admobAppDescTv;
    TextView admobAppBtnTv;
    ImageView admobAppRatingIv;

    private IMicoAd micoAd;
    /**
     * True only while waiting after no cached ad was found. refreshAd clears it, so only the first
     * of the load event and the timeout updates the view.
     */
    private volatile boolean isAdFetching = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_midpage_app_day);

        super.showBackButton();
        TextViewUtils.setText(headerTitle, R.string.ad_chat_top_title);

        AdSource fetchAdSource = AdSourceStrategy.fetchAppDay();
        // For AdSource.Unknown nothing is fetched and isAdFetching stays false, so updateAdView
        // shows the empty state.
        if (AdSource.Unknown != fetchAdSource) {
            micoAd = MicoAdManager.getAd(fetchAdSource, MicoAdPositionTag.AD_CONV);
            if (Utils.isNull(micoAd)) {
                // no cached ad yet: wait for the load result, at most 10 seconds
                isAdFetching = true;
                // The timeout is message what 0. onAdLoad removes it by the same what when a
                // result arrives first.
                timeoutHandler.sendEmptyMessageDelayed(0, 10000L);
            }
        }

        // Runs after the flag is set, so a pending fetch shows the loading state instead of the
        // empty one.
        updateAdView();

        // 清除未读数
        ReqLimitPref.saveRefreshTime("REFRESH_APP_DAY_UNREAD");
        // The count is zeroed before SET_ZERO is posted, so handlers of the event already see
        // zero.
        ManagerDataUtils.unreadCount = 0;
        ChattingEventUtils.sendEvent(ChattingEventType.SET_ZERO);
    }

    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Ln.d("onAdsLoad app of the day timeout");
            refreshAd();
        }
    };

    @Subscribe
    public void onAdLoad(AdLoadResult result) {
        // Only AD_CONV results count. A load for another position leaves the timeout pending.
        if (!Utils.isNull(result) && MicoAdPositionTag.AD_CONV == result.positionTag) {
            Ln.d("onAdsLoad app of the day isAdFetching:" + isAdFetching);
            timeoutHandler.removeMessages(0);
            refreshAd();
        }
    }

    private void refreshAd() {
        if (isAdFetching) {
            isAdFetching = false;
            // Takes whatever getLoadedAd returns. A null here shows the empty state, because the
            // flag is already false.
            micoAd = MicoAdManager.getLoadedAd();
            updateAdView();
        }
    }

    /**
     * Priority: a present ad beats loading, and loading beats empty.
     */
    private void updateAdView() {
        if (!Utils.isNull(micoAd)) {
            bindAd(micoAd);
        } else if (isAdFetching) {
            showLoadingState();
        } else {
            showEmptyState();
        }
    }

    private void showLoadingState() {
        admobContentAdView.setVisibility(View.GONE);
        admobAppInstallAdView.setVisibility(View.GONE);
        adEmptyView.setVisibility(View.GONE);
        giftLoadEmptyTv.setVisibility(View.GONE);
        adLoadingView.setVisibility(View.VISIBLE);
    }

    private void showEmptyState() {
        adLoadingView.setVisibility(View.GONE);
        adContainerView.setVisibility(View.GONE);
        admobContentAdView.setVisibility(View.GONE);
        admobAppInstallAdView.setVisibility(View.GONE);
        adEmptyView.setVisibility(View.VISIBLE);
        giftLoadEmptyTv.setVisibility(View.GONE);
    }

    private Bitmap loadedBitmap;

    /**
     * Hides the loading and empty states and all three layouts, then shows the one matching the ad
     * source. Anything other than the two Admob sources uses the generic layout with
     * SoloAdsManager.instance.
     */
    private void bindAd(IMicoAd micoAd) {

        adEmptyView.setVisibility(View.GONE);
        adLoadingView.setVisibility(View.GONE);

        admobContentAdView.setVisibility(View.GONE);
        admobAppInstallAdView.setVisibility(View.GONE);

        appDayLayout.setVisibility(View.GONE);
        // container 布局
        adContainerView.setVisibility(View.VISIBLE);

        if (AdSource.Admob_App == micoAd.adSource) {
            //admob app
            loadedBitmap = LocalImageLoader.showResourceBitmap(admobAppRatingIv, R.drawable.ad_rating_icon);
            // The app-install branch passes null for the content ad view and the content branch
            // passes null for the app-install view, so each call gets only its own ad view.
            micoAd.setAdmobAdView(admobAppTitleTv,
                    admobAppBtnTv,
                    admobAppImageIv,
                    admobAppImageRoundedIv,
                    admobAppDescTv,
                    null,
                    admobAppInstallAdView);


        } else if (AdSource.Admob_Content == micoAd.adSource) {
            //admob content
            hideContentLayoutIfNoLogo(micoAd);

            // loadedBitmap holds the last rating bitmap shown so that onDestroy can recycle it.
            loadedBitmap = LocalImageLoader.showResourceBitmap(admobContentRatingIv, R.drawable.ad_rating_icon);
            micoAd.setAdmobAdView(admobContentTitleTv,
                    admobContentBtnTv,
                    admobContentImageIv,
                    admobContentImageRoundedIv,
                    admobContentDescTv,
                    admobContentAdView,
                    null);

        } else {
            appDayLayout.setVisibility(View.VISIBLE);
            loadedBitmap = LocalImageLoader.showResourceBitmap(appDayRatingIv, R.drawable.ad_rating_icon);
            micoAd.setAdView(appDayTitleTv,
                    appDayBtnTv,
                    appDayImageView,
                    appDaySponsoredIv,
                    appDayImageIv,
                    appDayDescTv,
                    appDayLayout,
                    SoloAdsManager.convSoloManager);
        }
    }

    /**
     * Hides the shadow and rounded image when a content ad has no logo. Any exception, including a
     * failed cast to MicoAd, is only logged and the layout stays as it was.
     */
    private void hideContentLayoutIfNoLogo(IMicoAd iMicoAd) {
        try {
            if (!Utils.isNull(iMicoAd)) {
                MicoAd push = (MicoAd) iMicoAd;
                if (AdSource.Admob_Content == iMicoAd.adSource && Utils.isNull(push.admobContentAd.getLogo())) {
                    hideContentAdLayout();
                }
            }
        } catch (Throwable throwable) {
            Ln.e(throwable);
        }
    }

    private void hideContentAdLayout() {
        appOfTheDayShadowView.setVisibility(View.GONE);
        admobContentImageRoundedIv.setVisibility(View.GONE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalImageLoader.recycleBitmap(loadedBitmap);
    }
}
