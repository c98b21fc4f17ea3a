/*
 * Feed list of hot posts around the user's location. A request needs a known location, so without
 * one nothing is sent and the base class ends the refresh at once. Results, translations, audio
 * downloads and tab taps arrive through Otto @Subscribe handlers and are passed to the base class.
 * Unlike the followed and recent lists, its load hook leaves the list unchanged.
 */
package com.lanvalix.feed.ui;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.net.RestClientFeedApi;
import com.lanvalix.net.handler.AudioDownloadHandler;
import com.lanvalix.net.handler.FeedListHotHandler;
import com.lanvalix.net.handler.TranslateTextHandler;
import com.lanvalix.sys.log.umeng.UmengCommon;
import com.lanvalix.sys.store.UserPageCache;
import com.lanvalix.user.utils.ClickRefreshEvent;
import com.squareup.otto.Subscribe;

import java.util.List;

public class FeedListHotFragment extends FeedListBaseFragment {

	@Override
	protected String getCacheKey() {
		return UserPageCache.hotFeedCacheKey;
	}

	@Override
	protected void onFeedsLoaded(List<FeedInfoVO> feeds,int page,boolean isFromCache) {
	}

    @Override
    protected boolean requestPage(int page,int count) {
    	boolean isContinue = false;
        LocationVO locationVO = MeService.getMyLocation();
        if(!Utils.isNull(locationVO)){
            // The event is reported only for page 2 and later, so a pull-to-refresh of page 1 is
            // not counted.
            if (page > 1) {
                UmengCommon.reportEvent("MOMENT_HOT_REFRESH");
            }
            
        	RestClientFeedApi.getHotFeeds(getPageId(), page,count,locationVO.getLongitude(),locationVO.getLatitude());
        	isContinue = true;
        }
        // False when no location is known, so the base class ends the refresh indicator itself.
        return isContinue;
    }
    
    @Override
    protected void trackShow() {
    		UmengCommon.reportEvent("MOMENT_HOT_SHOW");
    }
    
    @Subscribe
    public void onFeedListHotHandler(FeedListHotHandler.Result rst) {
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
			// Only the hot tab's event triggers a scroll to the top and a refresh.
			if (ClickRefreshEvent.ClickRefreshEventType.FEED_HOT == event.eventType) {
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
