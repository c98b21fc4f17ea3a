/*
 * Shows the people who visited the current user, newest first, and reloads them whenever the list
 * refreshes. onCreate builds the title bar and list, then starts a refresh. onRefresh sends a
 * request tagged with the page id. The reply comes back through the @Subscribe method, which keeps
 * only replies for this page, refills the visitors list, sorts it and hands it to the adapter.
 * Back presses from the key and from the title bar both go through exitWithAd, which may wait for
 * an interstitial to be dismissed before leaving.
 */
package com.lanvalix.discovery.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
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
import com.lanvalix.image.loader.ImageLoaderUtils;
import com.lanvalix.location.service.LocationService;
import com.lanvalix.model.cache.NotifyCountCache;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.ad.MicoAdPositionTag;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientUserApi;
import com.lanvalix.net.handler.UserVisitorHandler;
import com.lanvalix.ixdevik.notify.NotifyService;
import com.lanvalix.sys.log.umeng.UmengCommon;
import com.lanvalix.sys.model.user.VisitorUser;
import com.lanvalix.user.utils.ProfileUserUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import widget.ui.hxlist.BaseRefreshView;
import widget.ui.hxlist.HXListLayout;

/**
 * 访客列表
 */
public class VisitorHistoryListUserActivity extends BaseActivity  implements BaseRefreshView.IRefreshListener {


	HXListLayout listLayout;
	LinearLayout emptyLayout;

	private VisitHistoryListAdpter adapter;
	/**
	 * Passed to the adapter when it is created, then refilled and sent again through updateList on
	 * each successful reply; cleared in onDestroy.
	 */
	private List<VisitorUser> visitors = new ArrayList<VisitorUser>();
	/**
	 * Kept so onDestroy can release the interstitial fetched by the last back press.
	 */
	private MicoAd interstitialAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_top20_visit_user);
		this.initTitleBar();
		// initList runs before startRefresh so the refresh listener and adapter are already set
		// when the first load begins.
		this.initList();
		UmengCommon.reportNoticeClickTag(getIntent(), "PUSH_CLICK_VISITORS");
		LocationService.updateRequestLocation();
		listLayout.startRefresh();
	}

	@Override
    public void onResume() {
        super.onResume();
    	// Each resume clears the visitor notice, the visitor notification and the visitor count,
    	// so they stay cleared whenever the page comes to the front.
    	LatestNoticeReceiver.consumeLatestNotice( "TAG_VISIT_LATEST" );
    	NotifyService.cancelNotifications(4);
    	NotifyCountCache.resetNotifyCountCache(NotifyCountCache.NotifyCountCacheType.VISITOR);
    }

	private void initList() {
		this.listLayout.getRefreshView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				VisitorUser visitor = (VisitorUser) parent.getAdapter().getItem(position);
				// A row whose item is null opens no profile.
				if(!Utils.isNull(visitor)){
					ProfileUserUtils.showProfile(VisitorHistoryListUserActivity.this, visitor.userInfo);
				}
			}
		});
		this.listLayout.setIRefreshListener(this);
		this.listLayout.isCloseFooterView(true);
		this.adapter = new VisitHistoryListAdpter(this,getPageId(),visitors);
		this.listLayout.setAdapter(this.adapter);
		ImageLoaderUtils.enablePauseOnScroll(this.listLayout.getRefreshView());
	}

	private void initTitleBar() {
        headerTitle.setText(R.string.discover_visitor_history);
        headerBackButton.setVisibility(View.VISIBLE);
        super.showBackButtonWithListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitWithAd();
            }
        });
    }

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean r = false;
        // Back is always consumed here by returning true, so exitWithAd replaces the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithAd();
            r = true;
        } else {
            r = super.onKeyDown(keyCode, event);
        }

        return r;
    }
	
    private void exitWithAd(){
        this.interstitialAd = MicoAdManager.getInterstitialAd(this, MicoAdPositionTag.AD_INSTERSTITIAL_BACK_VISITORME);
        // When both the ad and its Facebook interstitial are present, leaving is left to
        // onInterstitialDismissed; otherwise handleBackAction runs at once. The other listener
        // callbacks do nothing.
        if(!Utils.isNull(this.interstitialAd) && !Utils.isNull(this.interstitialAd.facebookInterstitialAd)){
            this.interstitialAd.facebookInterstitialAd.setAdListener(new InterstitialAdListener() {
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
        }else{
            handleBackAction();
        }
    }

	@Subscribe
	public void onAggregationTop20VisitUser(UserVisitorHandler.Result rsp) {
		// Results for other pages are ignored. The empty view is hidden up front and shown again
		// only after a successful reply leaves the list empty, so a failed reply keeps the
		// previous rows and shows no empty view.
		if(rsp.matchesData(this.getPageId())){
			emptyLayout.setVisibility(View.GONE);
			if(rsp.success){
				LocationVO myLocation = MeService.getMyLocation();
				// Distances are set only when my location is known; otherwise visitors keep
				// whatever distance they arrived with.
				if(!Utils.isNull(myLocation)){
					for(VisitorUser visitor : rsp.visitors) {
						visitor.setDistance(myLocation);
					}
				}
				visitors.clear();
				visitors.addAll(rsp.visitors);
				// newest visits first
				Collections.sort(visitors, new Comparator<VisitorUser>() {

					public int compare(VisitorUser o1, VisitorUser o2) {
						return compareVisitTime(o1, o2);
					}

					// Sorts descending by visit time with comparisons rather than a subtraction
					// that could overflow when cast to int. For times 100 and 200, compare(100,
					// 200) returns 1, so the visit at 200 comes first; equal times return 0.
					public int compareVisitTime(VisitorUser comparison, VisitorUser baseline) {
						int value = comparison.getVisitorTimeLong() < baseline.getVisitorTimeLong() ? 1
								: (comparison.getVisitorTimeLong() > baseline.getVisitorTimeLong() ? -1 : 0);
						return value;
					}
				});
				this.listLayout.completeRefresh(new Runnable() {
					@Override
					public void run() {
						adapter.updateList(visitors);
						if(Utils.isEmptyCollection(visitors)){
							emptyLayout.setVisibility(View.VISIBLE);
						}
					}
				});
			}else{
				RestApiError.commonErrorTip(this, rsp.message);
				this.listLayout.completeRefresh();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Only set once back has been pressed, so it may be null here.
		if(!Utils.isNull(this.interstitialAd)) {
			this.interstitialAd.destroyInterstitalAd();
		}
		super.onDestroy();
		this.listLayout = null;
		this.adapter = null;
		this.emptyLayout = null;
		this.visitors.clear();
	}

	@Override
	public void onLoadMore() {
	}


	@Override
	public void onRefresh() {
		// The page id tags the request so that onAggregationTop20VisitUser can recognise its
		// reply.
		RestClientUserApi.getLatestVisitors(getPageId());
	}
}
