/*
 * Shows the likes the user has received. The list layout reports pull-to-refresh and load-more
 * through the IRefreshListener methods, which call the feed REST API; the reply arrives later as a
 * FeedLikeToMeHandler.Result on the Otto subscriber, which fills the adapter, records the page and
 * toggles the empty view. A "TAG_LIKE_LATEST" notice preference picks the latest-likes call over
 * the paged one and is consumed once a refresh finishes. The header back button and the hardware
 * back key both leave through showExitAd.
 */
package com.lanvalix.feed.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.lanvalix.R;
import com.lanvalix.advert.utils.MicoAd;
import com.lanvalix.advert.utils.MicoAdManager;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.discovery.ui.LatestNoticeReceiver;
import com.lanvalix.feed.adapter.LikeMeAdapter;
import com.lanvalix.model.cache.NotifyCountCache;
import com.lanvalix.model.pref.data.NoticePref;
import com.lanvalix.model.vo.ad.MicoAdPositionTag;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.feed.FeedPrivacyType;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientFeedApi;
import com.lanvalix.net.handler.FeedLikeToMeHandler;
import com.lanvalix.ixdevik.notify.NotifyService;
import com.lanvalix.sys.log.umeng.UmengCommon;
import com.lanvalix.sys.utils.RateUsUtils;
import com.squareup.otto.Subscribe;

import widget.ui.hxlist.BaseRefreshView;
import widget.ui.hxlist.HXListLayout;
import widget.ui.hxlist.ListViewHelper;

public class LikeMeActivity extends BaseActivity implements BaseRefreshView.IRefreshListener {
    private LikeMeAdapter adapter;
    public HXListLayout listLayout;
    public LinearLayout emptyLayout;

    private MicoAd interstitialAd;//插屏广告
    /**
     * Last page number received; set from result.type on each successful reply and used by
     * onLoadMore to ask for page+1.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_to_me);
        headerTitle.setText(R.string.like_received);
        super.showBackButtonWithListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {showExitAd();
            }
        });
        listLayout.getRefreshView().setDividerHeight(0);
        listLayout.setIRefreshListener(this);
        adapter = new LikeMeAdapter(this, getPageId());
        listLayout.setAdapter(adapter);

        UmengCommon.reportNoticeClickTag(getIntent(),"PUSH_CLICK_LIKE");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Returning true consumes the back key so the system does not finish the activity; leaving
        // is left to showExitAd.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
                showExitAd();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * When both the interstitial and its Facebook ad exist, the back action waits for
     * onInterstitialDismissed; otherwise handleBackAction runs at once. The ad is kept in
     * interstitialAd so onDestroy can destroy it.
     */
    private void showExitAd() {
        interstitialAd = MicoAdManager.getInterstitialAd(this, MicoAdPositionTag.AD_INSTERSTITIAL_BACK_LIKEME);
        if (!Utils.isNull(interstitialAd)&&!Utils.isNull(interstitialAd.facebookInterstitialAd)) {
            interstitialAd.facebookInterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Ln.d("facebook ad: onInterstitialDismissed on activity");
                    handleBackAction();
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }
            });
        }else {
            handleBackAction();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!Utils.isNull(adapter)) {
            // Refreshes only when nothing is loaded yet or a latest-likes notice is pending, so
            // coming back to a filled list with no notice keeps the current items.
            if(Utils.isEmptyCollection(adapter.getLikes())||NoticePref.hasLatestNotice("TAG_LIKE_LATEST")){
                hideEmptyView();
                listLayout.startRefresh();
            }
        }

        // Runs on every resume, whether or not a refresh was started.
        NotifyService.cancelNotifications(3);
        NotifyCountCache.resetNotifyCountCache(NotifyCountCache.NotifyCountCacheType.LIKE);
    }

    @Override
    public void onRefresh() {
        // Both branches ask for page 1; only the paged call passes a page size of 20.
        if(NoticePref.hasLatestNotice("TAG_LIKE_LATEST")){
            RestClientFeedApi.getLatestLikedToMe(getPageId(),1);
        }else{
            RestClientFeedApi.getLikedToMe(getPageId(),1, 20);
        }
    }

    @Override
    public void onLoadMore() {

        // page itself changes only when the reply arrives, not here.
        RestClientFeedApi.getLikedToMe(getPageId(), page+1, 20);
    }

    @Subscribe
    public void onLikeToMeHandler(final FeedLikeToMeHandler.Result result) {
        // Replies for another page id are ignored, as are replies arriving after onDestroy has
        // nulled the adapter.
        if (result.matchesData(getPageId()) && !Utils.isNull(adapter)) {
            if (result.success) {
                if (result.refresh) {
                    listLayout.isCloseFooterView(true);
                    if (RateUsUtils.checkFemaleLikeReceived(result.likes)) {
                        promptRate();
                    }
                }
                // result.type is taken as the page number, so an empty later page keeps the list
                // while an empty page 1 shows emptyLayout.
                page =  result.type;
                adapter.putFeedInfos(result.feedInfoMap);
                hideEmptyView();
                if (Utils.isEmptyCollection(result.likes)) {
                    ListViewHelper.onLoadSuccEmpty(listLayout,result.type);
                    if(1 == result.type){
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    if (result.refresh) {
                        finishLoading();
                    }
                } else {
                    // Page 1 replaces the list only after the refresh animation completes, inside
                    // the Runnable; later pages append at once. Example: type 3 with five likes
                    // appends five rows, and onLoadMore next asks for page 4.
                    if (1 == page) {
                        listLayout.completeRefresh(new Runnable() {

                            @Override
                            public void run() {
                                adapter.setLikes(result.likes);
                                if (result.refresh) {
                                    finishLoading();
                                }
                            }
                        });
                    } else {
                        adapter.addLikes(result.likes);
                        listLayout.completeRefresh();
                    }
                }
            } else {
                // page is left unchanged on failure, so the next load-more asks for the same page
                // again.
                RestApiError.commonErrorTip(this, result.message);
                listLayout.completeByLoadFailed();
            }
        }
    }

    /**
     * Once consumed, the next onRefresh uses the paged call instead of the latest one.
     */
    private void clearLatestNotice(){
        if(NoticePref.hasLatestNotice("TAG_LIKE_LATEST")){
            LatestNoticeReceiver.consumeLatestNotice("TAG_LIKE_LATEST");
        }
    }
    /**
     * post runs the work later on the UI thread; onDestroy may have cleared listLayout by then,
     * hence the check.
     */
    private void finishLoading(){
        emptyLayout.post(new Runnable() {
            @Override
            public void run() {
                if(!Utils.isNull(listLayout)){
                    listLayout.isCloseFooterView(false);
                }
                clearLatestNotice();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_CANCELED != resultCode) {
            switch (requestCode) {
                case 98:
                    if (!Utils.isNull(adapter)) {
                        boolean needRefresh = false;
                        int feedStateChange = data.getIntExtra("FEED_STATE_CHANGE", 0);

                        // 242 carries a whole FeedInfoVO in "FEED_INFO" that replaces the
                        // adapter's entry; 241 carries only the feed id in "cid", and that cached
                        // entry is marked with the DELETED privacy type.
                        if (feedStateChange == 242) {
                            FeedInfoVO feedInfoVO = (FeedInfoVO) data.getSerializableExtra("FEED_INFO");
                            if (!Utils.isNull(feedInfoVO)) {
                                adapter.putFeedInfo(feedInfoVO);
                                Ln.d("feedStateChange:" + feedStateChange + "," + feedInfoVO
                                        .isLiked + "," + feedInfoVO.likeCount);
                                needRefresh = true;
                            }
                        } else if (feedStateChange == 241) {
                            String feedId = data.getStringExtra("cid");
                            FeedInfoVO feedInfoVO = adapter.getFeedInfo(feedId);
                            if (!Utils.isNull(feedInfoVO)) {
                                feedInfoVO.feedPrivacyType = FeedPrivacyType.DELETED.code();
                                Ln.d("feedStateChange:" + feedStateChange + ",feedInfoVO.cid:" + feedId);
                                needRefresh = true;
                            }
                        }
                        if (needRefresh) {
                            adapter.refreshLikes();
                        }
                        break;
                    }
                    // With a null adapter, request 98 returns here without calling
                    // super.onActivityResult.
                    return;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {

        // interstitialAd is null if showExitAd never ran.
        if (!Utils.isNull(interstitialAd)) {
            interstitialAd.destroyInterstitalAd();
        }
        super.onDestroy();
        // Late callbacks then find null: onLikeToMeHandler checks the adapter, finishLoading's
        // runnable checks listLayout, and hideEmptyView checks emptyLayout.
        adapter = null;
        listLayout = null;
        emptyLayout = null;
        System.gc();
        System.runFinalization();
    }

    public void hideEmptyView(){
        if(!Utils.isNull(emptyLayout)){
            emptyLayout.setVisibility(View.GONE);
        }
    }


}
