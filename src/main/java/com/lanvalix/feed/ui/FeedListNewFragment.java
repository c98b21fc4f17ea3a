/*
 * Feed list of recent posts around the user's location. Like the hot list, it can request only
 * when a location is known; like the followed list, it puts a new-moment entry at the head of a
 * non-empty first page. It also listens for newly created feeds. If the failed view is showing it
 * refreshes from the top, otherwise it adds the feed to the current list.
 */
package com.lanvalix.feed.ui;

import android.view.View;

import com.lanvalix.common.util.Utils;
import com.lanvalix.feed.adapter.FeedListViewUtils;
import com.lanvalix.feed.utils.FeedCreateEvent;
import com.lanvalix.feed.utils.FeedDataUtils;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.net.RestClientFeedApi;
import com.lanvalix.net.handler.AudioDownloadHandler;
import com.lanvalix.net.handler.FeedListNewHandler;
import com.lanvalix.net.handler.TranslateTextHandler;
import com.lanvalix.sys.log.umeng.UmengCommon;
import com.lanvalix.sys.store.UserPageCache;
import com.lanvalix.user.utils.ClickRefreshEvent;
import com.squareup.otto.Subscribe;

import java.util.List;

public class FeedListNewFragment extends FeedListBaseFragment {

	@Override
	protected String getCacheKey() {
		return UserPageCache.newFeedCacheKey;
	}

	@Override
	protected void onFeedsLoaded(List<FeedInfoVO> feeds,int page,boolean isFromCache) {
		if(!Utils.isEmptyCollection(feeds)){
			if(page==1){
				// Runs for cached and fetched page 1 alike, before the base class shows the list.
				feeds.add(0,FeedDataUtils.newMomentFeed());
			}
		}
	}

    @Override
    protected boolean requestPage(int page,int count) {
    	boolean isContinue = false;
        LocationVO locationVO = MeService.getMyLocation();
        if(!Utils.isNull(locationVO)){
        	RestClientFeedApi.getRecentFeeds(getPageId(), page,count,locationVO.getLongitude(),locationVO.getLatitude());
        	isContinue = true;
        }
        // False without a location, so the base class ends the refresh indicator itself.
        return isContinue;
    }
    
    @Override
    protected void trackShow() {
    	UmengCommon.reportEvent("MOMENT_NEW_SHOW");
    }
    
    @Subscribe
    public void onFeedListNewHandler(FeedListNewHandler.Result rst) {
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
			// Only the new tab's event triggers a scroll to the top and a refresh.
			if (ClickRefreshEvent.ClickRefreshEventType.FEED_NEW == event.eventType) {
				scrollToTopAndRefresh();
			}
		}
	}
	/**
	 * 发布成功状态回调
	 */
	@Subscribe
	public void onFeedCreateEvent(FeedCreateEvent event) {
		FeedInfoVO feedInfoVO = event.feedInfo;
	    // Nothing happens when the event carries no feed or the failed view was never bound.
	    if (Utils.isNull(feedInfoVO) || Utils.isNull(failedView)) {
            return;
        }
        // When the failed view is showing, the list is reloaded from the server instead of taking
        // the single new feed.
        if (failedView.getVisibility() == View.VISIBLE) {
            scrollToTopAndRefresh();
        } else {
        	// The new feed goes straight into the adapter without a request.
        	FeedListViewUtils.addFeed(feedInfoVO, adapter, false);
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
