/*
 * Shows one user's feed timeline in a pull-to-refresh list. The uid comes from the fragment
 * arguments, a cached copy is read off the main thread when the view is built, and a network fetch
 * starts on the first resume or whenever the adapter reports empty or reserved. Fetch results,
 * audio downloads and translation results arrive as @Subscribe callbacks, are filtered by page id,
 * and are written into the one shared adapter. Viewers who are not the owner, the special account,
 * a friend or a favorite see at most ten feeds per response; the rest wait in pendingFeeds, and
 * their load-more opens the limit dialog instead. Audio rows are redrawn on click, on completion
 * and on pause so their play state stays current.
 */
package com.lanvalix.user.profile.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseFragment;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.SpecialAccount;
import com.lanvalix.dialog.DialogSingleUtils;
import com.lanvalix.feed.adapter.FeedListViewUtils;
import com.lanvalix.feed.adapter.FeedTLAdapter;
import com.lanvalix.feed.utils.FeedAudioUtils;
import com.lanvalix.image.loader.ImageLoaderUtils;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.feed.FeedViewType;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientFeedApi;
import com.lanvalix.net.handler.AudioDownloadHandler;
import com.lanvalix.net.handler.FeedListTimelineHandler;
import com.lanvalix.net.handler.TranslateTextHandler;
import com.lanvalix.sys.store.UserPageCache;
import com.lanvalix.sys.translate.TransType;
import com.lanvalix.sys.translate.TranslateUtils;
import com.lanvalix.user.utils.ClickRefreshEvent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import widget.ui.xlistview.XListView;

public class ProfileFeedFragment extends BaseFragment implements MediaPlayer.OnCompletionListener, XListView.IXListViewListener {

    // 由 ProfileFeedFragment$$ViewInjector 注入
    public XListView timelineListView;

    /**
     * Last page number reported by a successful fetch; load-more asks for page + 1, and a page-1
     * result replaces the list.
     */
    private int page = 1;
    private FeedTLAdapter feedAdapter;
    private long profileUid;
    /**
     * Set in onCreate so the first onResume always fetches; cleared once that fetch has started.
     */
    private boolean needsRefresh = false;
    private View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshFeeds();
        }
    };
    /**
     * Feeds held back from a response beyond the first ten for a limited viewer; a later load-more
     * appends them without a request once the viewer can see all, and a page-1 result discards
     * them.
     */
    private List<FeedInfoVO> pendingFeeds = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments profileUid stays 0.
        if (!Utils.isNull(getArguments())) {
            this.profileUid = getArguments().getLong("uid");
        }
        needsRefresh = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile_feed, container, false);
        ButterKnife.inject(this, rootView);

        // The viewer's own profile gets a different bottom padding from the one used for other
        // users.
        if (MeService.isMe(profileUid)) {
            timelineListView.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.profile_feed_padding_bottom_self));
        } else {
            timelineListView.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.profile_feed_padding_bottom));
        }

        this.timelineListView.setXListViewListener(this);
        timelineListView.setPullRefreshEnable(true);
        timelineListView.setPullLoadEnable(false);
        feedAdapter = new FeedTLAdapter(getActivity(), getPageId(), refreshClickListener, audioClickListener, translateClickListener, profileUid);
        timelineListView.setAdapter(feedAdapter);

        // 从缓存加载数据
        Observable.just((Integer) 0).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Func1<Integer, List<FeedInfoVO>>() {
            @Override
            public List<FeedInfoVO> call(Integer integer) {
                return UserPageCache.getMyTimeline(profileUid);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<FeedInfoVO>>() {
            @Override
            public void call(List<FeedInfoVO> feedInfos) {
                if (!Utils.isNull(feedAdapter)) {
                    FeedListViewUtils.setFeeds(feedInfos, feedAdapter);
                }
            }
        });
        ImageLoaderUtils.enablePauseOnScroll(timelineListView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pull refresh is turned back on here because a failed fetch turns it off.
        if (needsRefresh || FeedListViewUtils.isEmptyOrReserved(feedAdapter)) {
            if (!Utils.isNull(timelineListView)) {
                timelineListView.setPullRefreshEnable(true);
            }
            // The request is sent before the header is shown; showHeaderRefresh skips the header
            // if the list already reports refreshing.
            this.onRefresh();
            showHeaderRefresh();
            needsRefresh = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any playing audio when the fragment leaves the foreground and redraws the row
        // whose fid was returned, so it no longer shows as playing.
        String stoppedFid = FeedAudioUtils.stopPlaying();
        if (!Utils.isNull(stoppedFid) && !Utils.isNull(timelineListView) && !Utils.isNull(feedAdapter)) {
            FeedListViewUtils.refreshFeed(stoppedFid, timelineListView, feedAdapter, true);
        }
    }

    /**
     * Stores the uid under the "uid" key that onCreate reads back.
     */
    public static ProfileFeedFragment newInstance(long profileUid) {
        ProfileFeedFragment profileFeedFragment = new ProfileFeedFragment();
        Bundle args = new Bundle();
        args.putLong("uid", profileUid);
        profileFeedFragment.setArguments(args);
        return profileFeedFragment;
    }

    @Override
    public void onRefresh() {
        // Always asks for page 1 with 20 items; the answer arrives in onFeedTimelineHandler, which
        // replaces the list.
        RestClientFeedApi.getTimelineFeeds(getPageId(), profileUid, 1, 20);
    }

    @Override
    public void onLoadMore() {
        // A viewer who can see everything first gets the held-back feeds: if 15 came back while
        // the viewer was limited, 5 are pending and are appended with no request. Only when
        // nothing is pending is page + 1 fetched.
        if (canSeeAllFeeds()) {
            if (Utils.isEmptyCollection(pendingFeeds)) {
                RestClientFeedApi.getTimelineFeeds(getPageId(), profileUid, page + 1, 20);
            } else {
                if (!Utils.isNull(feedAdapter)) {
                    int oldCount = FeedListViewUtils.getFeedCount(feedAdapter);
                    FeedListViewUtils.appendFeeds(pendingFeeds, feedAdapter);
                    int newCount = FeedListViewUtils.getFeedCount(feedAdapter);
                    // onSuccLoad gets the page, the new total, the number just added and the
                    // previous total.
                    timelineListView.onSuccLoad(page, newCount, pendingFeeds.size(), oldCount);
                    pendingFeeds.clear();
                }
            }
        } else {
            DialogSingleUtils.showFeedLimitDialog(getActivity());
        }
    }


    public void refreshAudio(String messageId) {
        FeedListViewUtils.refreshFeed(messageId, timelineListView, feedAdapter, true);
    }

    private boolean canSeeAllFeeds() {
        // The owner and the special account see everything; anyone else must have a FRIEND or
        // FAVORITE relation.
        if (MeService.getMeUid() == profileUid || SpecialAccount.isUid30000(profileUid)) {
            return true;
        }
        RelationType relationType = RelationService.getRelationType(profileUid);
        return RelationType.FRIEND == relationType || RelationType.FAVORITE == relationType;
    }

    @Subscribe
    public void onFeedTimelineHandler(FeedListTimelineHandler.Result res) {
        // Results tagged with another page id are ignored, as are results that arrive before the
        // view and adapter exist.
        if (res.matchesData(getPageId())) {
            if (!Utils.isNull(feedAdapter) && !Utils.isNull(timelineListView)) {
                if (res.success) {
                    // page follows the result, so after a pull refresh the next load-more asks for
                    // page 2.
                    this.page = res.pageType;
                    if (1 == page) {
                        pendingFeeds.clear();
                    }
                    int oldCount = FeedListViewUtils.getFeedCount(feedAdapter);
                    List<FeedInfoVO> allFeeds = res.feedInfos;
                    List<FeedInfoVO> showFeeds = new ArrayList<>();
                    if (canSeeAllFeeds()) {
                        showFeeds.addAll(allFeeds);
                    } else {
                        // For a limited viewer the counter starts fresh for each response: with 20
                        // fetched, the first 10 are shown and the other 10 go to pendingFeeds.
                        int maxCanSeeFeedCount = 0;
                        for (FeedInfoVO feed : allFeeds) {
                            if (maxCanSeeFeedCount >= 10) {
                                pendingFeeds.add(feed);
                            } else {
                                showFeeds.add(feed);
                                maxCanSeeFeedCount++;
                            }
                        }
                    }
                    // An empty batch leaves the list as it was; page 1 replaces the content, later
                    // pages append to it.
                    if (!Utils.isEmptyCollection(showFeeds)) {
                        if (1 == page) {
                            FeedListViewUtils.setFeeds(showFeeds, feedAdapter);
                        } else {
                            FeedListViewUtils.appendFeeds(showFeeds, feedAdapter);
                        }
                    }
                    int newCount = FeedListViewUtils.getFeedCount(feedAdapter);
                    timelineListView.onSuccLoad(page, newCount, showFeeds.size(), oldCount);
                    // The empty-state row appears only when page 1 returned no feeds at all; any
                    // non-empty response shows at least one feed, even to a limited viewer.
                    if (!Utils.isEmptyCollection(allFeeds) || page != 1) {
                        showDivider();
                    } else {
                        showEmptyState();
                    }
                } else {
                    // On failure an empty list gets a single load-failed row with no divider,
                    // while existing feeds stay in place; pull refresh is disabled in both cases
                    // until onResume turns it back on.
                    timelineListView.onFailLoad();
                    if (FeedListViewUtils.isEmpty(feedAdapter)) {
                        List<FeedInfoVO> showFeeds = new ArrayList<>();
                        FeedInfoVO failedFeedVO = new FeedInfoVO();
                        failedFeedVO.cid = "1005";
                        failedFeedVO.feedViewType = FeedViewType.FEED_TIMELINE_LOAD_FAILED;
                        showFeeds.add(failedFeedVO);
                        FeedListViewUtils.setFeeds(showFeeds, feedAdapter);
                        timelineListView.setDividerHeight(0);
                    } else {
                        showDivider();
                    }
                    timelineListView.setPullRefreshEnable(false);
                }
            }
        }
    }

    public void showLoadFailed() {
        // Any error, for example a call made before the list view is injected, is logged rather
        // than thrown.
        try {
            timelineListView.onFailLoad();
        } catch (Throwable throwable) {
            Ln.e(throwable);
        }
    }

    public void removeFeed(String fid) {
        if (!Utils.isNull(feedAdapter)) {
            FeedListViewUtils.removeFeed(fid, feedAdapter);
            // Removing the last feed switches the list to the empty-state row.
            if (FeedListViewUtils.isEmpty(feedAdapter)) {
                showEmptyState();
            } else {
                showDivider();
            }
        }
    }

    /**
     * Replaces the adapter content with a single empty row whose cid depends on whether this is
     * the viewer's own profile, and hides the dividers.
     */
    private void showEmptyState() {
        List<FeedInfoVO> showFeeds = new ArrayList<>();
        FeedInfoVO emptyFeedInfoVO = new FeedInfoVO();
        emptyFeedInfoVO.feedViewType = FeedViewType.FEED_TIMELINE_EMPTY;
        if (MeService.isMe(profileUid)) {
            emptyFeedInfoVO.cid = "1003";
        } else {
            emptyFeedInfoVO.cid = "1004";
        }
        showFeeds.add(emptyFeedInfoVO);
        FeedListViewUtils.setFeeds(showFeeds, feedAdapter);
        timelineListView.setDividerHeight(0);
    }

    private void showDivider() {
        timelineListView.setDividerHeight(1);
    }

    public void addNewFeed(FeedInfoVO newFeedVO) {
        if (!Utils.isNull(feedAdapter) && !Utils.isNull(timelineListView)) {
            // An adapter that reports empty or reserved is reset to an empty list first, so the
            // new feed becomes its only row.
            if (FeedListViewUtils.isEmptyOrReserved(feedAdapter)) {
                Ln.d("ProfileFeedFragment:onFeedCreate isFeedTimelineEmpty");
                FeedListViewUtils.setFeeds(new ArrayList<FeedInfoVO>(), feedAdapter);
            }
            FeedListViewUtils.addFeed(newFeedVO, feedAdapter, true);
            timelineListView.setDividerHeight(1);
        }
    }

    /**
     * 显示刷新头部
     */
    private void showHeaderRefresh() {
        // Falls back to 150 pixels when the header height resource resolves to 0.
        float dimension = getResources().getDimension(R.dimen.common_header_height);
        if (dimension == 0) {
            dimension = 150;
        }
        if (!Utils.isNull(timelineListView) && !timelineListView.mRefreshing) {
            // Scrolls to the top first so the refresh header is visible.
            timelineListView.smoothScrollToPosition(0);
            timelineListView.showHeaderRefresh(dimension);
        }
    }

    @Subscribe
    public void onClickRefreshEvent(ClickRefreshEvent refreshEvent) {
        // Only PROFILE_FEED click events trigger a refresh; a null event or a null type is
        // ignored.
        if (!Utils.isNull(refreshEvent) && !Utils.isNull(refreshEvent.eventType)) {
            if (ClickRefreshEvent.ClickRefreshEventType.PROFILE_FEED == refreshEvent.eventType) {
                refreshFeeds();
            }
        }
    }

    private void refreshFeeds() {
        if (!Utils.isNull(timelineListView) && !timelineListView.mRefreshing) {
            // Skipped while the list reports refreshing, so repeated clicks do not send duplicate
            // requests; reserved feeds are cleared before the new request.
            FeedListViewUtils.clearReservedFeeds(feedAdapter);
            showHeaderRefresh();
            this.onRefresh();
        }
    }


    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // When playback ends, the fid returned by stopPlaying has its row redrawn so its play
        // state resets.
        String messageId = FeedAudioUtils.stopPlaying();
        if (!Utils.isNull(messageId) && !Utils.isNull(timelineListView) && !Utils.isNull(feedAdapter)) {
            FeedListViewUtils.refreshFeed(messageId, timelineListView, feedAdapter, true);
        }
    }

    private View.OnClickListener audioClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The clicked view carries the user and the feed id as tags; a click on a view
                // missing either one does nothing.
                UserInfo userInfo = (UserInfo) v.getTag(R.id.userinfo_tag);
                String fid = (String) v.getTag(R.id.feedId_tag);
                if (!Utils.isNull(userInfo) && !Utils.isEmptyString(fid) && !Utils.isNull(timelineListView) && !Utils.isNull(feedAdapter)) {
                    // The previous fid is taken and its row redrawn before the new audio starts,
                    // then the row of the fid returned by playFeedAudio is redrawn, so both the
                    // stopped row and the started row show their new state.
                    String stopPlayingFid = FeedAudioUtils.consumePlayingFid();
                    FeedListViewUtils.refreshFeed(stopPlayingFid, timelineListView, feedAdapter, true);
                    String newStartPlayFid = FeedAudioUtils.playFeedAudio(stopPlayingFid, fid, getPageId(), userInfo.getAudioIntroInfo(), ProfileFeedFragment.this);
                    FeedListViewUtils.refreshFeed(newStartPlayFid, timelineListView, feedAdapter, true);
                }
            } catch (Throwable throwable) {
                Ln.e(throwable);
            }
        }
    };

    @Subscribe
    public void onAudioDownloadHandler(AudioDownloadHandler.Result res) {
        if (res.matchesData(getPageId())) {
            if (!Utils.isNull(timelineListView) && !Utils.isNull(feedAdapter)) {
                // FeedAudioUtils handles the download first, then the row keyed by the result's
                // audioPath is redrawn.
                FeedAudioUtils.onAudioDownloaded(res, this, getActivity());
                FeedListViewUtils.refreshFeed(res.audioPath, timelineListView, feedAdapter, true);
            }
        }
    }

    // 点击翻译
    private View.OnClickListener translateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // A non-empty fid returned by translate has its row redrawn through refreshAudio.
                String fid = TranslateUtils.translate(view, ProfileFeedFragment.this.getActivity(), ProfileFeedFragment.this.getPageId());
                if (!Utils.isEmptyString(fid)) {
                    refreshAudio(fid);
                }
            } catch (Throwable throwable) {
                Ln.e(throwable);
            }
        }
    };
    // 翻译返回
    @Subscribe
    public void onTranslateFeed(TranslateTextHandler.Result result) {
        // A failed translation shows an error tip; the row for the message id is redrawn whether
        // the translation succeeded or failed.
        if (result.matchesData(getPageId())) {
            if (!result.success) {
                if (TransType.TT_FEED == result.transType) {

                }
                RestApiError.translateErrorTips(getActivity(), result.message, "moment");
            }

            refreshAudio(result.messageId);

        }
    }
}
