/*
 * Shows the comments the user has received as a list loaded 20 per request. Requests go out
 * through RestClientFeedApi tagged with the page id, and results come back as bus events. Each
 * handler drops a result unless matchesData accepts that page id. While the comment notice flag is
 * set, a refresh uses the latest-comments request instead, and the flag is consumed only after
 * that list is shown. Back, by button or key, goes through exitWithAd, which may wait for an
 * interstitial ad to be dismissed before finishing.
 */
package com.lanvalix.feed.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.advert.utils.MicoAd;
import com.lanvalix.advert.utils.MicoAdManager;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.discovery.ui.LatestNoticeReceiver;
import com.lanvalix.feed.adapter.CommentListAdapter;
import com.lanvalix.model.pref.data.NoticePref;
import com.lanvalix.model.vo.ad.MicoAdPositionTag;
import com.lanvalix.model.vo.feed.CommentVO;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.feed.FeedPrivacyType;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientFeedApi;
import com.lanvalix.net.handler.CommentToMeLatestListHandler;
import com.lanvalix.net.handler.CommentToMeListHandler;
import com.lanvalix.ixdevik.notify.NotifyService;
import com.lanvalix.sys.log.umeng.UmengCommon;
import com.lanvalix.sys.utils.RateUsUtils;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;

import widget.ui.hxlist.BaseRefreshView;
import widget.ui.hxlist.HXListLayout;
import widget.ui.hxlist.ListViewHelper;
import widget.ui.textview.TextViewUtils;

public class CommentMeActivity extends BaseActivity implements
		BaseRefreshView.IRefreshListener {
	
	@InjectView(R.id.comment_to_me_listview)
	public HXListLayout commentListView;
	@InjectView(R.id.layout_empty)
	public LinearLayout emptyLayout;

	private CommentListAdapter commentAdapter;

	/**
	 * Last page loaded by the paged request; onLoadMore asks for the page after it, and only the
	 * paged-result handler updates it.
	 */
	private int currentPage = 1;
	private MicoAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_comment_to_me);

		TextViewUtils.setText(headerTitle, ResourceUtils.getString(R.string.comment_received));

		super.setBackButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				exitWithAd();
			}
		});

		commentListView.setPreLoadPosition(5);
		commentListView.getRefreshView().setDividerHeight(0);
		commentListView.setIRefreshListener(this);
		commentAdapter = new CommentListAdapter(this, getPageId(), true, bus);
		commentListView.setAdapter(commentAdapter);

		UmengCommon.reportNoticeClickTag(getIntent(), "PUSH_CLICK_COMMENT");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default handling does not finish the
		// activity; exitWithAd decides when to finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitWithAd();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void exitWithAd() {
		//增加广告
		interstitialAd = MicoAdManager.getInterstitialAd(this, MicoAdPositionTag.AD_INSTERSTITIAL_BACK_COMMENTME);
		// With a facebook interstitial present, the activity finishes only in its dismissal
		// callback; without one it finishes at once.
		if (!Utils.isNull(interstitialAd) && !Utils.isNull(interstitialAd.facebookInterstitialAd)) {
			interstitialAd.facebookInterstitialAd.setAdListener(new InterstitialAdListener() {

				@Override
				public void onInterstitialDisplayed(Ad ad) {

				}

				@Override
				public void onInterstitialDismissed(Ad ad) {
					Ln.d("facebook ad: onInterstitialDismissed on activity");
					finish();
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
		} else {
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean b = false;
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
				case 98:
					if(Utils.isNull(commentAdapter))return;

					// The state-change extra picks the update. One code replaces the stored feed
					// info with the serialized one from the result; the other marks the feed found
					// by the cid extra as deleted. Any other code, or a feed that is not found,
					// leaves b false, and no refresh happens.
					int stateChange = data.getIntExtra("FEED_STATE_CHANGE", 0);
					FeedInfoVO feedInfo = null;
					if(stateChange==242){
						feedInfo = (FeedInfoVO) data.getSerializableExtra("FEED_INFO");
						if(!Utils.isNull(feedInfo)) {
							commentAdapter.putFeedInfo(feedInfo);
							b = true;
							Ln.d("commentMe:"+stateChange+","+feedInfo.isLiked+","+feedInfo.likeCount);
						}
					}else if(stateChange==241){
						String cid = data.getStringExtra("cid");
						feedInfo = commentAdapter.getFeedInfo(cid);
						if(!Utils.isNull(feedInfo)) {
							feedInfo.feedPrivacyType = FeedPrivacyType.DELETED.code();
							b = true;
							Ln.d("commentMe:"+stateChange+",feedInfoVO.cid:"+cid);
						}
					}
					
					if(b)
						commentAdapter.refresh();
					
					break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!Utils.isNull(commentAdapter)) {
			// A refresh starts when the list has no rows yet or a newer-comment notice is pending.
			// The empty view is hidden first so it does not stay behind the loading list.
			boolean refresh = Utils.isZero(commentAdapter.getCount());
			boolean latestNotice = NoticePref.hasLatestNotice("TAG_COMMENT_LATEST");
			if (refresh || latestNotice) {
				hideEmptyView();
				commentListView.startRefresh();
			}
		}

		NotifyService.cancelNotifications(2);
	}

	@Override
	public void onRefresh() {
		// Both requests ask for page 1 with 20 items; only the endpoint depends on the notice
		// flag.
		boolean latestNotice = NoticePref.hasLatestNotice("TAG_COMMENT_LATEST");
		if (latestNotice) {
			RestClientFeedApi.getLatestCommentedToMe(getPageId(), 1, 20);
		} else {
			RestClientFeedApi.getCommentedToMe(getPageId(), 1, 20);
		}
	}


	@Override
	public void onLoadMore() {
		RestClientFeedApi.getCommentedToMe(getPageId(), currentPage + 1, 20);
	}

	@Subscribe
	public void onCommentToMeHandler(CommentToMeListHandler.Result result) {
		// Results meant for other pages on the bus are ignored. A null list view means onDestroy
		// has run, so late results stop here.
		if (!result.matchesData(getPageId())) {
			return;
		}

		if (Utils.isNull(commentListView)) {
			return;
		}

		if (result.success) {
			currentPage = result.page;
			showComments(
					result.page,
					result.comments,
					result.feedMap,
					false);
		} else {
			RestApiError.commonErrorTip(this, result.message);
			commentListView.completeByLoadFailed();
		}
	}

	@Subscribe
	public void onCommentToMeLatestHandler(CommentToMeLatestListHandler.Result result) {
		if (!result.matchesData(getPageId())) {
			return;
		}

		if (Utils.isNull(commentListView)) {
			return;
		}

		if (result.success) {
			// The footer stays closed while the latest list is shown. For example: with the notice
			// set, onRefresh requests latest page 1, and this handler shows it as page 1. After
			// setComments, the posted runnable reopens the footer and clears the flag, so the next
			// onRefresh and every onLoadMore use the paged request.
			commentListView.isCloseFooterView(true);
			showComments(1, result.comments, result.feedMap, true);
			if(RateUsUtils.checkFemaleCommentReceived(result.comments)){
				promptRate();
			}
		} else {
			RestApiError.commonErrorTip(this, result.message);
			commentListView.completeByLoadFailed();
		}
	}

	private void clearLatestNotice() {
		if (NoticePref.hasLatestNotice("TAG_COMMENT_LATEST")) {
			LatestNoticeReceiver.consumeLatestNotice("TAG_COMMENT_LATEST");
		}
	}

	private void showComments(final int page, final List<CommentVO> comments, final HashMap<String, FeedInfoVO> mapFeedInfo,
							  final boolean latest) {
		if (Utils.isNull(emptyLayout) || Utils.isNull(commentAdapter)) {
			return;
		}

		// Feed infos go into the adapter before the comments, so rows bound afterwards can find
		// their feeds.
		commentAdapter.putFeedInfos(mapFeedInfo);

		hideEmptyView();
		// An empty page 1 shows the empty layout, while an empty later page only ends loading. In
		// the latest case the notice is consumed either way.
		if (Utils.isEmptyCollection(comments)) {
			ListViewHelper.onLoadSuccEmpty(commentListView, page);
			if (1 == page) {
				emptyLayout.setVisibility(View.VISIBLE);
			}
			if (latest) {
				postLoadComplete();
			}
		} else {
			if (1 == page) {
				// Page 1 replaces the list only when completeRefresh runs this callback; later
				// pages are appended at once.
				commentListView.completeRefresh(new Runnable() {

					@Override
					public void run() {
						commentAdapter.setComments(comments);
						if (latest) {
							postLoadComplete();
						}
					}

				});
			} else {
				commentAdapter.appendComments(comments);
				commentListView.completeRefresh();
			}
		}
	}

	private void postLoadComplete() {
		// Posted to the view's queue so it runs after the current pass; the null check covers an
		// activity destroyed in between.
		emptyLayout.post(new Runnable() {

			@Override
			public void run() {
				if (!Utils.isNull(commentListView)) {
					commentListView.isCloseFooterView(false);
					clearLatestNotice();
				}
			}

		});
	}

	@Override
	public void onDestroy() {
		if (!Utils.isNull(interstitialAd)) {
			interstitialAd.destroyInterstitalAd();
		}
		super.onDestroy();

		// These fields are cleared after super.onDestroy. The handlers and postLoadComplete test
		// commentListView for null, so bus results or posted runnables that arrive later do
		// nothing.
		commentAdapter = null;
		emptyLayout = null;
		commentListView = null;
		System.gc();
		System.runFinalization();
	}

	public void hideEmptyView() {
		if (!Utils.isNull(emptyLayout)) {
			emptyLayout.setVisibility(View.GONE);
		}
	}
}
