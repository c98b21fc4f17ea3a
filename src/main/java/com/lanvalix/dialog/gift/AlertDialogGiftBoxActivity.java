/*
 * Runs the gift box dialog screen. It shows a loading state, asks the server to open a box after a
 * 3-second delay, and swaps in a fragment matching the reply: an ad, the opening box, a reward, a
 * failure or praise. Server and ad-load replies arrive through @Subscribe methods, which drop
 * results for another page id or results that come after finish has nulled the views. The
 * fragments list has fixed indices that showFragment, openOthersBox and the reply handlers rely
 * on. currentFragment tracks the visible fragment and blocks close and the back key until that
 * fragment has sent its result.
 */
package com.lanvalix.dialog.gift;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.advert.utils.AdLoadResult;
import com.lanvalix.advert.utils.MicoAdManager;
import com.lanvalix.advert.utils.VungleEventListener;
import com.lanvalix.advert.utils.VungleUtil;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.model.pref.dev.LangPref;
import com.lanvalix.model.vo.ad.MicoAdPositionTag;
import com.lanvalix.model.vo.info.AdSource;
import com.lanvalix.model.vo.info.IMicoAd;
import com.lanvalix.net.RestClientGiftApi;
import com.lanvalix.net.handler.GiftBoxHandler;
import com.lanvalix.net.handler.VideoAdResultHandler;
import com.lanvalix.setting.ui.LanguageUtil;
import com.squareup.otto.Subscribe;
import com.vungle.publisher.VunglePub;

import java.util.ArrayList;
import java.util.List;

import widget.ui.flip.CoinsLayout;
import widget.ui.flip.FlipLoadingView;
import widget.ui.textview.TextViewUtils;

public class AlertDialogGiftBoxActivity extends BaseActivity {
    ImageView refreshButton;
    ImageView closeButton;
    FlipLoadingView flipLoadingView;
    View loadingLayout;
    ViewStub guideStub;
    View mainContentView;
    CoinsLayout coinsLayout;
    FrameLayout contentLayout;
    TextView loadingText;

    private View failView;
    private AdSource adSource;
    private Animation refreshAnimation;
    private GiftBaseFragment currentFragment;
    /**
     * Filled once in setupViews with fixed positions: 0 open box, 1 Solo/Facebook ad, 2 others
     * (reward), 3 Admob app ad, 4 Admob content ad, 5 failed, 6 praise.
     */
    private List<GiftBaseFragment> fragments = new ArrayList<>();
    /**
     * Sent as the box type by watchVideoAd after a video is watched; nothing in this class assigns
     * it after declaration.
     */
    private int boxType = 2;
    /**
     * Set by the Vungle listener when a video completes and consumed once in onResume, so the
     * reward request goes out when the user returns from the ad.
     */
    private boolean videoWatched = false;
    Bitmap closeBitmap;
    Bitmap refreshBitmap;
    View guideView;

    /**
     * refresh posts this on refreshButton with a 3000 ms delay, and finish removes it so no
     * request is sent after closing; the reply comes back through onGiftBoxResult.
     */
    private Runnable openBoxRunnable = new Runnable() {
        @Override
        public void run() {
            RestClientGiftApi.getGiftBox(AlertDialogGiftBoxActivity.this.getPageId(), "/users/giftbox/open");
        }
    };
    /**
     * True only while an ad reply waits for its ad to load; fallbackAd acts only while it is true
     * and then clears it, so whichever of the timeout or the load event arrives first is handled
     * and the other does nothing.
     */
    private volatile boolean adFetching = false;
    /**
     * A message here means the ad did not load within the 10 seconds set in onGiftBoxResult, so
     * the code falls back with AdSource.Unknown.
     */
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Ln.d("onAdsLoad gift box timeout");
            AlertDialogGiftBoxActivity.this.fallbackAd(AdSource.Unknown);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_box);
        setupViews();
    }

    /**
     * Order matters: the fragments list must exist before refresh, because replies routed through
     * showFragment index into it.
     */
    private void setupViews(){
        // Makes the dialog window fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLoadingText();
        flipLoadingView.initBitmapResource();
        closeBitmap = LocalImageLoader.showResourceBitmap(closeButton, R.drawable.gift_box_close);
        refreshBitmap = LocalImageLoader.showResourceBitmap(refreshButton, R.drawable.gift_box_refresh);

        failView = LayoutInflater.from(this).inflate(R.layout.fragment_gift_box_failed, null);
        // The guard keeps the list at exactly seven entries if setupViews runs again on the same
        // instance.
        if (Utils.isEmptyCollection(fragments)) {
            fragments.add(new GIftOpenBoxFragment());   //open box 0
            GIftADFragment soload = new GIftADFragment();
            // Result codes 4, 5 and 6 tell each GIftADFragment which layout to inflate and how to
            // bind its ad.
            soload.setResultCode(4);
            fragments.add(soload);  //solo or facebook ad 1
            fragments.add(new GIftBoxOthersFragment()); //others  2
            GIftADFragment fbad = new GIftADFragment();
            fbad.setResultCode(5);
            fragments.add(fbad);    //admob app ad 3
            GIftADFragment admob = new GIftADFragment();
            admob.setResultCode(6);
            fragments.add(admob);   //admob content ad 4
            fragments.add(new GIftFailedFragment());    //failed 5
            fragments.add(new GiftPraiseFragment());    //praise 6
        }

        refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.gift_box_refresh);
        refreshAnimation.setInterpolator(new LinearInterpolator());

        flipLoadingView.initBitmapResource();
        refresh();
    }

    /**
     * Normalizes the localized loading text so it ends in exactly three dots; for example
     * "Loading…" and "Loading." both become "Loading...".
     */
    private void setLoadingText() {
        String loadingStr = ResourceUtils.getString(R.string.string_loading);
        // An ellipsis character is stripped first; ASCII dots are removed, all of them, only when
        // there is no ellipsis.
        if (loadingStr.contains("\u2026")){
            loadingStr = loadingStr.replaceAll("\u2026", "");
        } else if (loadingStr.contains(".")) {
            loadingStr = loadingStr.replace(".", "");
        }
        loadingStr += "...";
        TextViewUtils.setText(loadingText, loadingStr);
    }

    /**
     * index must be 0..6 to match fragments, and values outside that range are ignored. object
     * must match the target fragment: IMicoAd for 1, 3 and 4, and GiftBoxHandler.Result for 2. A
     * wrong type throws ClassCastException, which the catch turns into the failed view.
     */
    private void showFragment(int index, Object object){
        if(index < 0 || index > 6) {
            return;
        }
        try {
            loadingLayout.setVisibility(View.GONE);
            flipLoadingView.stopFlipping();
            currentFragment = fragments.get(index);
            // Resets the sent flag so close and back are blocked again until the new fragment
            // reports its result.
            currentFragment.clearResultSent();
            switch (index) {
                case 1://solo or facebook
                    GIftADFragment adFragment = (GIftADFragment)currentFragment;
                    adFragment.setAd((IMicoAd) object);
                    break;
                case 2://other
                    GIftBoxOthersFragment others = (GIftBoxOthersFragment)currentFragment;
                    bindOthersResult(others, (GiftBoxHandler.Result)object);
                    break;
                case 3://admob app
                    GIftADFragment fbad = (GIftADFragment) currentFragment;
                    fbad.setAd((IMicoAd) object);
                    break;
                case 4://admob content
                    GIftADFragment admob = (GIftADFragment) currentFragment;
                    admob.setAd((IMicoAd) object);
                    break;
                default:
                    break;
            }
            refreshButton.clearAnimation();
            // replace removes whatever fragment currently sits in fl_content.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, currentFragment).commit();
        } catch (Throwable e) {
            Ln.e(e);
            showFailed();
        }
    }

    public void refresh() {
        try {
            if (coinsLayout.isShown()) {
                coinsLayout.forceStopped();
            }
            startLoading();
            // Posting through the view ties the delayed request to that view, and finish removes
            // it from the same view.
            if (!Utils.isNull(refreshButton)) {
                refreshButton.postDelayed(openBoxRunnable, 3000);
            }
        } catch (Throwable e) {
            showFailed();
        }
    }

    private void startLoading() {
        // Clearing adSource stops an AdLoadResult from an earlier request from matching in
        // onAdLoadResult.
        adSource = null;
        // Refresh stays disabled until showFailed or showRewardEffect enables it again.
        refreshButton.setEnabled(false);
        refreshButton.startAnimation(refreshAnimation);
        loadingLayout.setVisibility(View.VISIBLE);
        if (!Utils.isNull(currentFragment)) {
            getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
            currentFragment = null;
        }
        // isShown is true only while failView is attached and visible, so the view is removed only
        // after showFailed has added it.
        if (failView.isShown()) {
            contentLayout.removeView(failView);
        }
        flipLoadingView.startFlipping();
    }

    /**
     * Replaces everything in fl_content with failView and ends the loading state. Errors are only
     * logged because this is the last fallback path.
     */
    private void showFailed() {
        try {
            contentLayout.removeAllViews();
            contentLayout.addView(failView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // With currentFragment null, both close and the back key are allowed.
            currentFragment = null;
            refreshButton.clearAnimation();
            refreshButton.setEnabled(true);
            if (loadingLayout.isShown()) {
                loadingLayout.setVisibility(View.GONE);
                flipLoadingView.stopFlipping();
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    /**
     * type 1 shows a coin rain, 2 a VIP rain, and 3 the guide at object, read as an int[] screen
     * location. Any other type only enables refresh again. The method returns early once finish
     * has nulled the views.
     */
    public void showRewardEffect(int type, Object object) {
        if(Utils.isNull(refreshButton)){
            return;
        }
        refreshButton.setEnabled(true);
        switch (type){
            case 1: coinsLayout.showGiftRain(R.drawable.prize_coins_icon);break;
            case 2: coinsLayout.showGiftRain(R.drawable.prize_vip_icon);break;
            case 3: if(!Utils.isNull(object)) showGuide((int[])object);break;
            default: break;
        }
    }

    /**
     * rewardType 2 means VIP: both reward flags are false and the amount is vipDay. Anything else
     * is coins, and the second flag is true only when Vungle is allowed for this position and an
     * ad is already playable. If Vungle is allowed but no ad is playable, it is initialized and
     * the flag stays false.
     */
    private void bindOthersResult(GIftBoxOthersFragment others, GiftBoxHandler.Result result){
        if (result.rewardType == 2) {
            others.setRewardFlags(false, false);
            others.setAmountText(String.valueOf(result.vipDay));
        } else {
            boolean vungleReady = false;
            if(VungleUtil.canShowVungleVideo(MicoAdPositionTag.AD_VUNGLE_GIFT_BOX_COINS)){
                if(VunglePub.getInstance().isAdPlayable()){
                    vungleReady = true;
                }else{
                    VungleUtil.initVungle();
                }
            }
            others.setRewardFlags(true, vungleReady);
            others.setAmountText(String.valueOf(result.coinCount));
        }
    }

    /**
     * location holds the icon's screen x and y in [0] and [1], and it is reused as the output for
     * mainContentView's position. Example: an icon at (100, 640) with the content top at 200 gives
     * left/right padding 100 and top padding 440.
     */
    public void showGuide(int[] location){
        // ViewStub.inflate works only once per stub, so this method can run at most once per
        // activity.
        guideView = guideStub.inflate();
        int iconX = location[0];
        int iconY = location[1];
        mainContentView.getLocationOnScreen(location);
        int contentY = location[1];
        int offsetY = iconY - contentY;
        guideView.setPadding(iconX, offsetY, iconX, 0);
        guideView.setVisibility(View.VISIBLE);
        startGuideAnimation();
    }

    private void startGuideAnimation(){
        final View handView = guideView.findViewById(R.id.iv_hand);
        View button = guideView.findViewById(R.id.tv_git_it_guide);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handView.clearAnimation();
                guideView.setVisibility(View.GONE);
                // Dismissing the guide flips to the reward only if the open box fragment is still
                // current.
                if (currentFragment == fragments.get(0)) {
                    AlertDialogGiftBoxActivity.this.openOthersBox();
                }
            }
        });
        // Pulses the hand between 100% and 120% around its centre, 300 ms each way, repeating
        // until the button clears the animation.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.2f, 1, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setDuration(300);
        handView.startAnimation(scaleAnimation);
    }

    /**
     * Flips from the open box fragment to the others fragment (index 2), whose reward values
     * onGiftBoxResult bound earlier; refresh stays disabled until the flip-in ends.
     */
    public void openOthersBox(){
        refreshButton.setEnabled(false);
        currentFragment = fragments.get(2);
        currentFragment.clearResultSent();
        createFlipOutAnimator().start();
    }

    /**
     * If no ad is playable, nothing happens. Otherwise the listener sets videoWatched, so onResume
     * can request the reward.
     */
    public void playVungleAd(){
        if(coinsLayout.isShown()){
            coinsLayout.forceStopped();
        }
        VunglePub pub = VunglePub.getInstance();
        if(pub.isAdPlayable()) {
            pub.setEventListeners(new VungleEventListener() {
                @Override
                public void onVideoCompleted() {
                    videoWatched = true;
                }
            });
            VungleUtil.configureAndPlayAd(pub);
        }
    }

    @Override
    protected void onPause() {
        if (!Utils.isNull(coinsLayout) && coinsLayout.isShown()) {
            coinsLayout.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!Utils.isNull(coinsLayout)) {
            coinsLayout.onResume();
        }
        // The flag is cleared first so only one request is sent per completed video.
        if (videoWatched) {
            videoWatched = false;
            startLoading();
            RestClientGiftApi.watchVideoAd(getPageId(), boxType);
        }
        VunglePub.getInstance().onResume();
        // Applies the saved language again on every resume.
        LanguageUtil.applyLanguage(LangPref.getLanguage(), this);
    }

    /**
     * Closing is allowed only when no fragment is shown or the shown fragment has sent its result;
     * otherwise the tap is ignored.
     */
    public void close() {
        if (Utils.isNull(currentFragment) || currentFragment.isResultSent()) {
            finish();
        }
    }

    /**
     * Releases animations, pending callbacks and bitmaps, then nulls the view fields; the
     * subscribers and showRewardEffect check these nulls to ignore late events. Cleanup errors are
     * only logged, so super.finish always runs.
     */
    @Override
    public void finish() {
        try {
            if (!Utils.isNull(flipLoadingView)) {
                flipLoadingView.onDestroy();
            }
            if (!Utils.isNull(coinsLayout) && coinsLayout.isShown()) {
                coinsLayout.forceStopped();
            }
            if(!Utils.isNull(refreshButton)){
                refreshButton.removeCallbacks(openBoxRunnable);
                refreshButton.clearAnimation();
            }
            if(!Utils.isNull(timeoutHandler)){
                // A null token removes every pending message, including the 10-second ad timeout.
                timeoutHandler.removeCallbacksAndMessages(null);
            }
            LocalImageLoader.clearImages(closeButton, refreshButton);
            LocalImageLoader.recycleBitmaps(closeBitmap, refreshBitmap);
        } catch (Throwable e) {
            Ln.e(e);
        }
        flipLoadingView = null;
        loadingLayout = null;
        failView = null;
        guideStub = null;
        guideView = null;
        mainContentView = null;
        coinsLayout = null;
        contentLayout = null;
        refreshAnimation = null;
        currentFragment = null;
        refreshButton = null;
        closeButton = null;
        loadingText = null;
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does nothing while the guide is visible or the current fragment has not sent its
        // result, because super is skipped in those cases.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && ((!Utils.isNull(guideView) && guideView.isShown())
                || (!Utils.isNull(currentFragment) && !currentFragment.isResultSent()))) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onGiftBoxResult(GiftBoxHandler.Result result) {
        // Drops replies meant for another page, and replies that arrive after finish has nulled
        // the views.
        if (!result.matchesData(getPageId()) || Utils.isNull(refreshButton) || Utils.isNull(contentLayout) || Utils.isNull(loadingLayout)) {
            return;
        }
        if (result.success) {
            switch (result.rewardType) {
                // For an ad reward, a cached ad for the source is shown at once; otherwise the
                // code waits for onAdLoadResult or the 10-second timeout, whichever comes first.
                case 1://ad
                    adSource = result.adSource;
                    IMicoAd ad = MicoAdManager.getAd(adSource, MicoAdPositionTag.AD_GIFT_BOX);
                    if(!Utils.isNull(ad)){
                        showAd(ad);
                    }else{
                        adFetching = true;
                        timeoutHandler.sendEmptyMessageDelayed(0, 10000);
                    }
                    break;
                case 2://vip
                // VIP and coins first show the open box fragment (0) and bind the reward into the
                // others fragment (2), which openOthersBox shows later.
                case 3://coins
                    showFragment(0, null);
                    bindOthersResult((GIftBoxOthersFragment)fragments.get(2), result);
                    break;
                default://failed
                    showFragment(5, null);
                    break;
            }
        } else {
            showFragment(5, null);
        }
    }

    /**
     * Maps the ad source to a fragment: Facebook or Solo go to 1, Admob_Content to 4, Admob_App to
     * 3; any other source or a null ad goes to failed (5).
     */
    private void showAd(IMicoAd ad){
        if (!Utils.isNull(ad)) {
            if (AdSource.Facebook == ad.adSource || ad.adSource == AdSource.Solo) {
                showFragment(1, ad);
            } else if (AdSource.Admob_Content == ad.adSource) {
                showFragment(4, ad);
            } else if (AdSource.Admob_App == ad.adSource) {
                showFragment(3, ad);
            } else {
                showFragment(5, null);
            }
        } else {
            showFragment(5, null);
        }
    }

    /**
     * Shows the reward for a watched video by reusing the others fragment with the coin amount; it
     * goes around showFragment and skips the flip.
     */
    @Subscribe
    public void onVideoResult(VideoAdResultHandler.Result result){
        if (!result.matchesData(getPageId()) || Utils.isNull(contentLayout)) {
            return;
        }
        try {
            if (result.success) {
                GIftBoxOthersFragment others = (GIftBoxOthersFragment) fragments.get(2);
                others.clearResultSent();
                others.setAmountText(String.valueOf(result.coin));
                others.setRewardFlags(true, false);
                loadingLayout.setVisibility(View.GONE);
                flipLoadingView.stopFlipping();
                refreshButton.clearAnimation();
                currentFragment = others;
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, currentFragment).commit();
            } else {
                showFragment(5, null);
            }
        }catch (Throwable e){
            Ln.e(e);
            showFailed();
        }
    }

    /**
     * Hides the others fragment's content and adds it on top of the open box fragment. It then
     * shrinks contentLayout horizontally to 0 over 300 ms. When that ends, it swaps which fragment
     * view is visible and starts the flip-in, which gives a card-flip effect.
     */
    private Animator createFlipOutAnimator(){
        ((GIftBoxOthersFragment)currentFragment).setVisible(false);
        coinsLayout.setVisibility(View.VISIBLE);
        // 4097: fragment open transition
        getSupportFragmentManager().beginTransaction()
                .setTransition(4097)
                .add(R.id.fl_content, currentFragment).commit();

        Animator xAnimator = ObjectAnimator.ofFloat(contentLayout, "scaleX", 1, 0);
        xAnimator.setDuration(300);
        xAnimator.setInterpolator(new LinearInterpolator());
        xAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // A fragment's view may not exist yet, so the null checks skip it instead of
                // throwing.
                View view0 = fragments.get(0).getView();
                if(!Utils.isNull(view0)) {
                    view0.setVisibility(View.GONE);
                }
                View view1 = currentFragment.getView();
                if(!Utils.isNull(view1)){
                    view1.setVisibility(View.VISIBLE);
                }
                createFlipInAnimator().start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        return xAnimator;
    }

    private Animator createFlipInAnimator(){
        // Grows contentLayout back from 0 to full width over 300 ms.
        Animator xAnimator = ObjectAnimator.ofFloat(contentLayout, "scaleX", 0, 1);
        xAnimator.setDuration(300);
        xAnimator.setInterpolator(new LinearInterpolator());
        xAnimator.setStartDelay(-10);
        xAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // At the end, this runs the reward effect for the fragment's result code, restarts
                // its rotation and removes the open box fragment. It then marks the result sent,
                // which allows close and back again.
                showRewardEffect(currentFragment.getResultCode(), null);
                ((GIftBoxOthersFragment)currentFragment).restartRotation();
                getSupportFragmentManager().beginTransaction().remove(fragments.get(0)).commit();
                currentFragment.markResultSent();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        return xAnimator;
    }

    /**
     * Runs at most once per fetch: it clears adFetching, then shows the ad found for notify, or
     * the praise fragment (6) if there is none. The timeout passes AdSource.Unknown.
     */
    private void fallbackAd(AdSource notify){
        if(adFetching) {
            adFetching = false;
            IMicoAd ad = MicoAdManager.getGiftBoxAd(notify);
            if (!Utils.isNull(ad)) {
                showAd(ad);
            } else {
                showFragment(6, null);
            }
        }
    }

    /**
     * Accepts only gift box loads whose source matches the awaited adSource, so loads for other
     * positions or older requests are ignored.
     */
    @Subscribe
    public void onAdLoadResult(AdLoadResult result) {
        if (Utils.isNull(contentLayout) || Utils.isNull(result)) {
            return;
        }
        if(MicoAdPositionTag.AD_GIFT_BOX == result.positionTag && !Utils.isNull(adSource) && result.adSource == adSource){
            Ln.d("onAdsLoad git box isAdFetching:" + adFetching);
            // Removes the what-0 timeout message sent in onGiftBoxResult before falling back.
            timeoutHandler.removeMessages(0);
            fallbackAd(adSource);
        }
    }
}
