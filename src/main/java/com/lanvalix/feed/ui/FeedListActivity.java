/*
 * Hosts a three-page swipeable feed of hot, new and followed pages, with a tab row, a sliding
 * indicator line and a badge on the followed tab. Pager positions 0, 1 and 2 map to hot, new and
 * followed in the fragment list, the switch cases and the tab methods alike, so all three must
 * stay in step. Page changes flow from the adapter's CustomPageChangeListener into currentPage,
 * the tab colors and the indicator margin. A tab click on the page already shown posts a refresh
 * event on the bus. The badge follows NoticePref's pending-notice flag and is refreshed on resume
 * and whenever the notice receiver reports a notice.
 */
package com.lanvalix.feed.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.advert.utils.MicoAd;
import com.lanvalix.advert.utils.MicoAdManager;
import com.lanvalix.base.loading.CustomPageChangeListener;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.discovery.ui.LatestNoticeListener;
import com.lanvalix.discovery.ui.LatestNoticeMsgHandler;
import com.lanvalix.discovery.ui.LatestNoticeReceiver;
import com.lanvalix.feed.utils.FeedAudioUtils;
import com.lanvalix.feed.utils.FeedCreateEvent;
import com.lanvalix.feed.utils.FeedUtils;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.model.pref.data.NoticePref;
import com.lanvalix.model.vo.ad.MicoAdPositionTag;
import com.lanvalix.ixdevik.notify.NotifyService;
import com.lanvalix.sys.log.umeng.UmengCommon;
import com.lanvalix.sys.store.SpannableStringCache;
import com.lanvalix.user.utils.ClickRefreshEvent;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import widget.ui.viewpage.CustomViewPagerAdapter;
import widget.ui.viewpage.ViewPagerUtil;

public class FeedListActivity extends BaseActivity {

	//当前显示的PAGER编号
	private int currentPage = 0;

	/**
	 * These stay null until the first scroll-state change reads them by reflection, and
	 * pageSelected touches them only when both are set.
	 */
	private EdgeEffectCompat leftEdge = null;
	private EdgeEffectCompat rightEdge = null;

	/**
	 * onCreate dereferences viewPager and tabLine right after setContentView, so the injector must
	 * have bound these by then.
	 */
	ImageView tabLine;
	TextView hotTab;
	TextView newTab;
	TextView followTab;

	ViewPager viewPager;

	ImageView followBadge;

	/**
	 * The index in this list is the pager position.
	 */
	private List<Fragment> fragments = new ArrayList<>();
	CustomViewPagerAdapter pagerAdapter;

	private LatestNoticeMsgHandler noticeHandler;
	private LatestNoticeReceiver noticeReceiver;

	private int screenWidth;
	private MicoAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_feed_list);
		this.headerTitle.setText(R.string.discover_status);
		showDefaultBackButton();

		FeedListHotFragment hotFragment = new FeedListHotFragment();
		FeedListNewFragment newFragment = new FeedListNewFragment();
		FeedListFollowedFragment followFragment = new FeedListFollowedFragment();
		fragments.add(hotFragment);
		fragments.add(newFragment);
		fragments.add(followFragment);
		// With only three pages, a limit of 3 keeps every page alive on both sides of the current
		// one, so no page is destroyed when the user switches tabs.
		this.viewPager.setOffscreenPageLimit(3);

		pagerAdapter = new CustomViewPagerAdapter(getSupportFragmentManager(), viewPager, fragments);
		pagerAdapter.setCustomPageChangeListener(new CustomPageChangeListener() {
			@Override
			public void pageSelected(int position) {
				try {
					// Finishing the glow and shrinking it to 0×0 hides overscroll glow left over
					// from the previous page. A failure here is only logged, so selection still
					// continues.
					if (null != leftEdge && null != rightEdge) {
						leftEdge.finish();
						rightEdge.finish();

						leftEdge.setSize(0, 0);
						rightEdge.setSize(0, 0);
					}
				} catch (Exception e) {
					Ln.e(e);
				}

				currentPage = position;

				resetTabColors();

				// Example: swiping to position 2 sets currentPage to 2 and calls showFollowTab,
				// which recolors the followed tab. Any position outside 0–2 leaves all three tabs
				// gray.
				switch (position) {
					case 0:
						showHotTab();
						break;
					case 1:
						showNewTab();
						break;
					case 2:
						showFollowTab();
						break;
				}
			}

			@Override
			public void pageScrolled(int position, float offset, int moveDistance) {
				ViewPagerUtil.updateTabLine(currentPage, position, tabLine, screenWidth, offset);
			}

			@Override
			public void pageScrollStateChanged(int state) {
				try {
					// 停止滑动时校正指示线位置
					if(state == ViewPager.SCROLL_STATE_IDLE) {
						// Once scrolling stops, the margin snaps to currentPage times a third of
						// the screen. With screenWidth 1080, page 2 gives 2 × 360 = 720 pixels,
						// which removes any drift left by the offset-based updates.
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
						params.leftMargin = currentPage * (screenWidth / 3);
						tabLine.setLayoutParams(params);
					}

					// 通过反射取得ViewPager的边缘效果
					Field leftEdgeField = viewPager.getClass().getDeclaredField("mLeftEdge");
					// getDeclaredField searches only viewPager's runtime class. If that class is a
					// subclass of ViewPager, the lookup throws NoSuchFieldException, the catch
					// logs it, and the edges stay null.
					Field rightEdgeField = viewPager.getClass().getDeclaredField("mRightEdge");

					Log.i("viewpager","=======leftEdgeField:"+leftEdgeField+",rightEdgeField:"+rightEdgeField);

					if (null != leftEdgeField && null != rightEdgeField) {
						leftEdgeField.setAccessible(true);
						rightEdgeField.setAccessible(true);

						// Any field value that is not an EdgeEffectCompat throws
						// ClassCastException, which the Throwable handler catches.
						leftEdge = (EdgeEffectCompat) leftEdgeField.get(viewPager);
						rightEdge = (EdgeEffectCompat) rightEdgeField.get(viewPager);

						Log.i("viewpager","=======leftEdge:"+leftEdge+",rightEdge:"+rightEdge);
					}
				} catch (Throwable e) {
					Ln.e(e);
				}
			}
		});

		// Selecting the initial tab can fire page callbacks that read screenWidth and tabLine's
		// layout params, so initTabLine must run first.
		initTabLine();

		selectInitialTab();

		// The handler passes notices from the receiver to UnreadLatestNoticeListener; onDestroy
		// unregisters the receiver.
		noticeHandler = new LatestNoticeMsgHandler(new UnreadLatestNoticeListener());
		noticeReceiver = new LatestNoticeReceiver(this, noticeHandler);
		noticeReceiver.register(this);

		interstitialAd = MicoAdManager.loadAd(this, MicoAdPositionTag.AD_INTERSTITIAL_FEED_LIST);

	}
	private void selectInitialTab() {
		// The intent flag takes priority over the notice state. "FEED_TAB_HOT" opens tab 0,
		// "FEED_TAB_NREARBY" opens tab 1, and any other non-empty value opens tab 2. A null or
		// empty flag falls through to the notice check.
		if (!Utils.isNull(getIntent())) {
			String tabFlag = getIntent().getStringExtra("flag");
			if (!Utils.isEmptyString(tabFlag)) {
				// 选中热门
				if ("FEED_TAB_HOT".equals(tabFlag)) {
					UmengCommon.reportEvent("MOMENT_HOT_SHOW");
					showHotTab();
					return;
				}
				// 选中附近
				else if ("FEED_TAB_NREARBY".equals(tabFlag)) {
					showNewTab();
					return;
				}
				// 选中朋友圈
				else {
					showFollowTab();
					return;
				}
			}
		}

		// With no flag, a pending following-circle notice opens the followed tab; otherwise the
		// hot tab opens.
		if (NoticePref.hasLatestNotice("TAG_FOLLOWING_CIRCLE_LATEST")) {
			UmengCommon.reportEvent("MOMENT_FOLLOW_SHOW");
			showFollowTab();
		} else {
			UmengCommon.reportEvent("MOMENT_HOT_SHOW");
			showHotTab();
		}
	}

	public void createFeed(){
		FeedUtils.startFeedCreate(this, "CREATE_FEED_ENTER");
		UmengCommon.reportEventResult("POST_MOMENT", "discover_down");
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The badge is re-read on each resume, so a flag changed while the activity was hidden
		// shows on return.
		updateFollowBadge();
		NotifyService.cancelNotify(6);

		FeedAudioUtils.resetAudio();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Playback stops when the activity leaves the foreground, and onResume resets audio on
		// return.
		FeedAudioUtils.stopPlaying();
	}

	@Override
	protected void onDestroy() {
		// The ad is released before super.onDestroy runs.
		if(!Utils.isNull(interstitialAd)){
			interstitialAd.destroyInterstitalAd();
		}
		super.onDestroy();

		SpannableStringCache.clear();

		// After these views and the pager are released, the tab and pager methods must not be
		// called.
		tabLine.setImageResource(0);

		tabLine = null;

		followBadge.setImageResource(0);

		hotTab = null;
		newTab = null;
		followTab = null;
		pagerAdapter = null;
		viewPager = null;
		leftEdge = null;
		rightEdge = null;

		// Because the field is nulled after unregistering, the unregister runs at most once.
		if(!Utils.isNull(noticeReceiver)){
			noticeReceiver.unregister(this);
			noticeReceiver = null;
		}
	}

	/**
	 * This is an inner class so it can call updateFollowBadge on the enclosing activity.
	 */
	class UnreadLatestNoticeListener implements LatestNoticeListener {

		@Override
		public void onLatestNotice() {
			updateFollowBadge();
		}
	}

	private void initTabLine(){
		LocalImageLoader.setBackgroundResource((View) tabLine, R.drawable.mico_tab_indicator_line);
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLine.getLayoutParams();

		// Example: a 1080-pixel screen gives a 360-pixel line. Because of integer division, a
		// 1081-pixel screen also gives 360.
		params.width = screenWidth / 3;
		tabLine.setLayoutParams(params);
	}

	private void resetTabColors() {
		hotTab.setTextColor(getResources().getColor(R.color.common_gray_text));
		newTab.setTextColor(getResources().getColor(R.color.common_gray_text));
		followTab.setTextColor(getResources().getColor(R.color.common_gray_text));
	}

	private void highlightTab(TextView tab) {
		// All three tabs are reset first, so exactly one tab ends up highlighted.
		resetTabColors();
		tab.setTextColor(getResources().getColor(R.color.common_text_color));
	}

	private void updateFollowBadge() {
		if (NoticePref.hasLatestNotice("TAG_FOLLOWING_CIRCLE_LATEST")) {
			followBadge.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the badge's space, so the tab row does not shift when the badge
			// appears.
			followBadge.setVisibility(View.INVISIBLE);
		}
	}

	public void clickHotTab() {
		// Tapping the tab already shown posts a refresh for that page; tapping any other tab only
		// switches to it.
		if (viewPager.getCurrentItem() == 0) {
			// 刷新数据
			bus.post(new ClickRefreshEvent(ClickRefreshEvent.ClickRefreshEventType.FEED_HOT));
		}
		showHotTab();
	}

	private void showHotTab() {
		// setCurrentItem fires pageSelected only when the page actually changes, so highlightTab
		// covers the case where the page stays the same.
		viewPager.setCurrentItem(0);
		highlightTab(hotTab);
	}

	public void clickNewTab() {
		if (viewPager.getCurrentItem() == 1) {
			// 刷新数据
			bus.post(new ClickRefreshEvent(ClickRefreshEvent.ClickRefreshEventType.FEED_NEW));
		}
		showNewTab();
	}

	private void showNewTab() {
		viewPager.setCurrentItem(1);
		highlightTab(newTab);
	}

	public void clickFollowTab() {
		// Unlike the other click methods, this one logs any error instead of propagating it.
		try {
			if (viewPager.getCurrentItem() == 2) {
				// 刷新数据
				bus.post(new ClickRefreshEvent(ClickRefreshEvent.ClickRefreshEventType.FEED_FOLLOWED));
			}

			showFollowTab();
		} catch (Throwable e) {
			Ln.e(e);
		}
	}

	private void showFollowTab() {
		try {
			viewPager.setCurrentItem(2);
			highlightTab(followTab);
		} catch (Throwable e) {
			Ln.e(e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results with request code 98 or 240 are forwarded, and only to the
		// fragment currently showing. Every result still reaches super afterwards.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
				case 98:
				case 240:
					if(!Utils.isNull(pagerAdapter)){
						Fragment currentFragment = pagerAdapter.getCurrentFragment();
						if(!Utils.isNull(currentFragment)){
							currentFragment.onActivityResult(requestCode, resultCode, data);
						}
					}
					break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}


    /**
     * As an Otto subscriber, this receives FeedCreateEvent posts only while the activity is
     * registered with the bus.
     */
    @Subscribe
    public void onFeedCreateEvent(FeedCreateEvent feedCreateEvent){
        if(!Utils.isNull(feedCreateEvent.feedInfo)){
            // A new feed switches to tab 1 unless currentPage is already 1. clickNewTab posts a
            // refresh only if the pager's current item is already 1.
            if(currentPage != 1){
                clickNewTab();
            }
        }
    }

}
