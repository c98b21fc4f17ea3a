/*
 * Hosts a three-page contacts screen (friends, following, followers) in a ViewPager, with a tab
 * row, a sliding underline and a header title that shows the current page's count. onCreate builds
 * the pages, hooks page events, requests fresh counts and picks the start page. Tab taps and page
 * swipes both lead into the show and click methods, which move the pager, post an UpdateTitleEvent
 * on the bus and recolor the tabs. Counts start from UserInfoPref and are replaced and saved when
 * a RelationCountHandler result for this page id arrives. currentPage, set on page selection,
 * decides which title events are applied and where the underline rests.
 */
package com.lanvalix.relation.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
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
import com.lanvalix.model.cache.NotifyCountCache;
import com.lanvalix.model.pref.data.NoticePref;
import com.lanvalix.model.pref.user.UserInfoPref;
import com.lanvalix.model.vo.ad.MicoAdPositionTag;
import com.lanvalix.net.RestClientRelationApi;
import com.lanvalix.net.handler.RelationCountHandler;
import com.lanvalix.ixdevik.notify.NotifyService;
import com.lanvalix.sys.log.umeng.UmengCommon;
import com.lanvalix.user.utils.ClickRefreshEvent;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import widget.ui.viewpage.CustomViewPagerAdapter;
import widget.ui.viewpage.ViewPagerUtil;

public class RelationActivity extends BaseActivity {
    /**
     * These six view fields are filled by RelationActivity$$ViewInjector; tabLine is looked up
     * again in initTabLine.
     */
    ImageView tabLine;
    TextView friendTab;
    TextView followingTab;
    TextView followersTab;

    ViewPager viewPager;
    ImageView followersBadge;

    private LatestNoticeMsgHandler noticeHandler;
    private LatestNoticeReceiver noticeReceiver;

    /**
     * The pager's private overscroll glows, read by reflection in pageScrollStateChanged and
     * stopped on each page selection; both stay null if that reflection fails.
     */
    private EdgeEffectCompat leftEdge = null;
    private EdgeEffectCompat rightEdge = null;

    private List<Fragment> fragments = new ArrayList<>();
    CustomViewPagerAdapter pagerAdapter;

    /**
     * Per-tab counts shown in the title: friendCount for page 0, favCount for page 1, fansCount
     * for page 2.
     */
    public int friendCount;
    public int favCount;
    public int fansCount;

    /**
     * Index of the last selected page; updateTitle only applies events whose page equals it, and
     * the underline's resting offset is derived from it.
     */
    private int currentPage = 0;
    /**
     * Display width in pixels, measured in initTabLine; each tab slot and the underline take one
     * third of it.
     */
    private int screenWidth;
    /**
     * Kept so onDestroy can release the interstitial fetched by the last exitWithAd call.
     */
    private MicoAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation);

        headerTitle.setText(R.string.contacts);

        // The header back button and the hardware back key in onKeyDown both leave through
        // exitWithAd.
        super.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitWithAd();
            }
        });

        // Counts saved by the last successful fetch seed the titles until getRelationCount
        // replaces them.
        favCount = UserInfoPref.getRelationCount("RELATION_FAV_COUNT");
        fansCount = UserInfoPref.getRelationCount("RELATION_FANS_COUNT");
        friendCount = UserInfoPref.getRelationCount("RELATION_FRIEND_COUNT");
        FriendsFragment friendsFragment = new FriendsFragment();
        AttentionsFragment attentionsFragment = new AttentionsFragment();
        FollowsFragment followsFragment = new FollowsFragment();

        // Insertion order fixes the page indexes used everywhere below: 0 friends, 1 following, 2
        // followers.
        fragments.add(friendsFragment);
        fragments.add(attentionsFragment);
        fragments.add(followsFragment);

        pagerAdapter = new CustomViewPagerAdapter(getSupportFragmentManager(), viewPager, fragments);
        pagerAdapter.setCustomPageChangeListener(new CustomPageChangeListener() {
            @Override
            public void pageSelected(int position) {
                try {
                    // Stopping and zero-sizing both edge effects clears any overscroll glow left
                    // when the new page settles; they must already have been captured by
                    // pageScrollStateChanged, and any exception here is ignored.
                    if (leftEdge != null && rightEdge != null) {
                        leftEdge.finish();
                        rightEdge.finish();
                        leftEdge.setSize(0, 0);
                        rightEdge.setSize(0, 0);
                    }
                } catch (Exception e) {
                }
                // currentPage changes before the show methods run, so the title event they post
                // carries the same page number that updateTitle checks against.
                currentPage = position;
                resetTabColors();
                // A position outside 0..2 only resets the tab colors.
                switch (position) {
                    case 0: {
                        showFriendsTab();
                        break;
                    }
                    case 1: {
                        showAttentionsTab();
                        break;
                    }
                    case 2: {
                        showFollowersTab();
                        break;
                    }
                }
            }

            @Override
            public void pageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While a drag is in progress, ViewPagerUtil moves the underline using the swipe
                // offset fraction.
                ViewPagerUtil.updateTabLine(currentPage, position, tabLine, screenWidth, positionOffset);
            }

            @Override
            public void pageScrollStateChanged(int state) {
                // Grab the pager's private edge effects so they can be cleared when a page is selected
                try {
                    // The fields are fetched on every scroll-state change; getDeclaredField throws
                    // NoSuchFieldException when the pager class lacks them, which the empty catch
                    // swallows, leaving the edges unchanged.
                    Field mLeftEdgeField = viewPager.getClass().getDeclaredField("mLeftEdge");
                    Field mRightEdgeField = viewPager.getClass().getDeclaredField("mRightEdge");
                    if (null != mLeftEdgeField && null != mRightEdgeField) {
                        mLeftEdgeField.setAccessible(true);
                        mRightEdgeField.setAccessible(true);
                        leftEdge = (EdgeEffectCompat) mLeftEdgeField.get(viewPager);
                        rightEdge = (EdgeEffectCompat) mRightEdgeField.get(viewPager);
                    }
                } catch (Exception e) {
                }
                // State 0 is ViewPager.SCROLL_STATE_IDLE: once scrolling stops the underline snaps
                // to its exact slot, e.g. with a 1080-pixel screen each slot is 360 pixels, so
                // page 2 gives a left margin of 720.
                if (state == 0) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
                    lp.leftMargin = currentPage * (screenWidth / 3);
                    tabLine.setLayoutParams(lp);
                }
            }

        });

        // initTabLine sets screenWidth, which both the underline sizing and the scroll callbacks'
        // margin math use.
        initTabLine();

        // The request is tagged with this page's id; getRelationCount drops results carrying any
        // other id.
        RestClientRelationApi.getRelationCount(getPageId());

        // The handler routes latest-notice updates to UnreadLatestNoticeListener, which toggles
        // the followers badge; onDestroy unregisters the receiver.
        noticeHandler = new LatestNoticeMsgHandler(new UnreadLatestNoticeListener());
        noticeReceiver = new LatestNoticeReceiver(this, noticeHandler);
        noticeReceiver.register(this);

        // A pending follower notice opens the followers page first; otherwise the friends page is
        // shown.
        if (NoticePref.hasLatestNotice("TAG_FOLLOWER_LATEST")) {
            showFollowersTab();
        } else {
            showFriendsTab();
        }

        UmengCommon.reportNoticeClickTag(getIntent(), "PUSH_CLICK_NEW_FOLLOWER");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle;
        // Back is consumed here so the activity does not finish by default; exitWithAd decides
        // when it closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithAd();
            handle = true;
        } else {
            handle = super.onKeyDown(keyCode, event);
        }
        return handle;
    }

    private void exitWithAd() {
        // A fresh interstitial is requested for this screen's back position on every call,
        // replacing the one the field held before.
        interstitialAd = MicoAdManager.getInterstitialAd(this, MicoAdPositionTag.AD_INSTERSTITIAL_BACK_FOLLOWME);

        // Without a usable interstitial the activity finishes immediately.
        if (Utils.isNull(interstitialAd) || Utils.isNull(interstitialAd.facebookInterstitialAd)) {
            finish();
            return;
        }

        // Leave the page only once the interstitial has been dismissed
        final com.facebook.ads.InterstitialAd interstitialAdFacebook = interstitialAd.facebookInterstitialAd;
        // From here the activity finishes only in onInterstitialDismissed; the other callbacks,
        // onError included, leave it open.
        interstitialAdFacebook.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad){
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Ln.d("facebook ad: onInterstitialDismissed on activity");
                finish();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The badge is shown while a follower notice is pending and removed from the layout
        // otherwise.
        if (!Utils.isNull(followersBadge)) {
            if (NoticePref.hasLatestNotice("TAG_FOLLOWER_LATEST")) {
                followersBadge.setVisibility(View.VISIBLE);
            } else {
                followersBadge.setVisibility(View.GONE);
            }
        }

        // Each resume cancels notifications through NotifyService and resets the cached FANS
        // notify count.
        NotifyService.cancelNotifications(5);
        NotifyCountCache.resetNotifyCountCache(NotifyCountCache.NotifyCountCacheType.FANS);
    }

    private void resetTabColors() {
        // All three tabs go gray; highlightTab then recolors the chosen one.
        followingTab.setTextColor(getResources().getColor(R.color.common_gray_text));
        followersTab.setTextColor(getResources().getColor(R.color.common_gray_text));
        friendTab.setTextColor(getResources().getColor(R.color.common_gray_text));
    }

    private void highlightTab(TextView textView) {
        resetTabColors();
        textView.setTextColor(getResources().getColor(R.color.common_text_color));
    }

    private void initTabLine() {
        tabLine = (ImageView) findViewById(R.id.id_tab_line);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
        // The underline is one third of the screen wide to match a single tab; it is sized once
        // here, and afterwards only its left margin moves.
        lp.width = screenWidth / 3;
        tabLine.setLayoutParams(lp);
    }

    /**
     * Each tab has a show method, used by onCreate and page selection, and a click method that
     * additionally posts a ClickRefreshEvent when its page is already on screen.
     */
    protected void showFriendsTab() {
        viewPager.setCurrentItem(0);
        RelationUtils.postTitleUpdate(bus, 0, R.string.contacts, friendCount);
        highlightTab(friendTab);
    }

    public void onFriendTabClick() {
        // A tap on the tab already showing asks its list to refresh; a tap on any other tab just
        // switches to it.
        if (viewPager.getCurrentItem() == 0) {
            ClickRefreshEvent clickRefresh = new ClickRefreshEvent(ClickRefreshEvent.ClickRefreshEventType.CONTACT_FRIENDS);
            bus.post(clickRefresh);
        }
        viewPager.setCurrentItem(0);
        RelationUtils.postTitleUpdate(bus, 0, R.string.contacts, friendCount);
        highlightTab(friendTab);
    }

    protected void showAttentionsTab() {
        viewPager.setCurrentItem(1);
        RelationUtils.postTitleUpdate(bus, 1, R.string.contacts, favCount);
        highlightTab(followingTab);
    }

    public void onFollowingTabClick() {
        if (viewPager.getCurrentItem() == 1) {
            ClickRefreshEvent clickRefresh = new ClickRefreshEvent(ClickRefreshEvent.ClickRefreshEventType.CONTACT_ATTENTIONS);
            bus.post(clickRefresh);
        }
        viewPager.setCurrentItem(1);
        RelationUtils.postTitleUpdate(bus, 1, R.string.contacts, favCount);
        highlightTab(followingTab);
    }

    protected void showFollowersTab() {
        viewPager.setCurrentItem(2);
        RelationUtils.postTitleUpdate(bus, 2, R.string.contacts, fansCount);
        highlightTab(followersTab);
    }

    public void onFollowersTabClick() {
        if (viewPager.getCurrentItem() == 2) {
            ClickRefreshEvent clickRefresh = new ClickRefreshEvent(ClickRefreshEvent.ClickRefreshEventType.CONTACT_FOLLOWS);
            bus.post(clickRefresh);
        }
        viewPager.setCurrentItem(2);
        RelationUtils.postTitleUpdate(bus, 2, R.string.contacts, fansCount);
        highlightTab(followersTab);
    }

    @Subscribe
    public void getRelationCount(RelationCountHandler.Result result) {
        if (!result.matchesData(getPageId())) {
            return;
        }

        if (result.success) {
            favCount = result.favCount;
            fansCount = result.favedCount;
            friendCount = result.friendCount;

            UserInfoPref.saveRelationCount("RELATION_FRIEND_COUNT", friendCount);
            UserInfoPref.saveRelationCount("RELATION_FAV_COUNT", favCount);
            UserInfoPref.saveRelationCount("RELATION_FANS_COUNT", fansCount);
        }
        // Only the friends page title is posted, whatever page is showing; other pages pick up
        // their new counts the next time a show or click method runs for them.
        RelationUtils.postTitleUpdate(bus, 0, R.string.contacts, friendCount);
    }

    @Subscribe
    public void updateTitle(UpdateTitleEvent event) {
        // Events for a page other than currentPage are ignored, e.g. an event for page 0 posted
        // while page 2 is showing leaves the title unchanged.
        if (!Utils.isNull(headerTitle) && currentPage == event.page) {
            headerTitle.setText(event.title);
        }
    }

    @Override
    public void onDestroy() {
        // The interstitial is released before super.onDestroy runs.
        if (!Utils.isNull(interstitialAd)) {
            interstitialAd.destroyInterstitalAd();
        }

        super.onDestroy();
        // Unregistering stops further notice callbacks, which would otherwise reach followersBadge
        // through UnreadLatestNoticeListener.
        noticeReceiver.unregister(RelationActivity.this);
        tabLine.setImageResource(0);
        pagerAdapter = null;
        viewPager = null;
        followersBadge.setImageResource(0);
        friendTab = null;
        followersTab = null;
        followingTab = null;
        noticeHandler = null;
        leftEdge = null;
        rightEdge = null;
        System.gc();
        System.runFinalization();
    }

    class UnreadLatestNoticeListener implements LatestNoticeListener {

        @Override
        public void onLatestNotice() {
            // Unlike onResume, which uses GONE, the badge here turns INVISIBLE and keeps its space
            // in the layout.
            if (NoticePref.hasLatestNotice("TAG_FOLLOWER_LATEST")) {
                followersBadge.setVisibility(View.VISIBLE);
            } else {
                followersBadge.setVisibility(View.INVISIBLE);
            }
        }
    }
}
