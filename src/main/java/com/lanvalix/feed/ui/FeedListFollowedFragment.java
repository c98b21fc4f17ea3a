/*
 * Feed list of the users being followed. It requests through the following-feeds API and always
 * reports the request as sent. Results, translations, audio downloads and tab taps arrive through
 * Otto @Subscribe handlers and are passed to the base class. For cached and fetched data alike,
 * its page-1 hook puts a new-moment entry at the head of any non-empty list. A pending
 * following-circle notice makes the base class refresh on resume.
 */
package com.lanvalix.feed.ui;

import com.lanvalix.common.util.Utils;
import com.lanvalix.feed.utils.FeedDataUtils;
import com.lanvalix.model.pref.data.NoticePref;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.net.RestClientFeedApi;
import com.lanvalix.net.handler.AudioDownloadHandler;
import com.lanvalix.net.handler.FeedListFollowHandler;
import com.lanvalix.net.handler.TranslateTextHandler;
import com.lanvalix.sys.log.umeng.UmengCommon;
import com.lanvalix.sys.store.UserPageCache;
import com.lanvalix.user.utils.ClickRefreshEvent;
import com.squareup.otto.Subscribe;

import java.util.List;

public class FeedListFollowedFragment extends FeedListBaseFragment {

	@Override
	protected String getCacheKey() {
		return UserPageCache.followFeedCacheKey;
	}

	@Override
	protected void onFeedsLoaded(List<FeedInfoVO> feeds, int page,boolean isFromCache) {
		if(!Utils.isEmptyCollection(feeds)){
			if(page==1){
				// The list is changed in place, and the base class then shows this same list; an
				// empty first page gets no extra entry.
				feeds.add(0,FeedDataUtils.newMomentFeed());
			}
		}
	}

    @Override
    protected boolean requestPage(int page,int count) {
    	RestClientFeedApi.getFollowingFeeds(getPageId(), page,count);
    	// Returning true leaves the base class to end the refresh when the result arrives.
    	return true;
    }
    
    @Override
    protected void trackShow() {
    		UmengCommon.reportEvent("MOMENT_FOLLOW_SHOW");
    }
    
    @Override
    protected boolean hasNotice() {
    	return NoticePref.hasLatestNotice("TAG_FOLLOWING_CIRCLE_LATEST");
    }
    
    @Subscribe
    public void onFeedListFollowHandler(FeedListFollowHandler.Result rst) {
    	if(rst.matchesData(getPageId())){
    		// The result's pageType is passed on as the page number.
    		super.handleFeedResult(rst.success, rst.feedInfos, rst.pageType, rst.message);
    	}
    }
    
	@Subscribe
	public void onFeedTranslate(TranslateTextHandler.Result result) {
		this.onTranslateResult(result);
	}
    
    @Override
    public void onLoadMore() {
    	super.onLoadMore();
    }
    
	@Subscribe
	public void onClickRefreshEvent(ClickRefreshEvent event) {
		if (!Utils.isNull(event) && !Utils.isNull(event.eventType)) {
			// Only the followed tab's event triggers a scroll to the top and a refresh.
			if (ClickRefreshEvent.ClickRefreshEventType.FEED_FOLLOWED == event.eventType) {
				scrollToTopAndRefresh();
			}
		}
	}
	
	/**
	 * 声音下载回调结果处理
	 */
	@Subscribe
    public void onAudioDownloadHandler(AudioDownloadHandler.Result result) {
		this.onAudioDownloadResult(result);
    }
}
