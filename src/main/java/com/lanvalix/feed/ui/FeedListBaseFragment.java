/*
 * Shared base for the feed list screens. It inflates the list, shows the cached feeds read on a
 * background thread, and drives pull-to-refresh and load-more through the subclass's requestPage;
 * results come back through handleFeedResult. The page number advances only when a non-empty
 * result arrives, so load-more asks for the page after the last one that returned data.
 * needsRefresh is set in onCreate and cleared when onResume starts an automatic refresh, and it
 * decides whether trackShow runs. Audio, option-link and translate clicks from the adapter are
 * handled here and end by redrawing the affected row.
 */
package com.lanvalix.feed.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseFragment;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.feed.adapter.FeedListAdapter;
import com.lanvalix.feed.adapter.FeedListViewUtils;
import com.lanvalix.feed.utils.FeedAudioUtils;
import com.lanvalix.location.service.LocationService;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.info.OptInfo;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.handler.AudioDownloadHandler;
import com.lanvalix.net.handler.TranslateTextHandler;
import com.lanvalix.sys.link.UrlLinkUtils;
import com.lanvalix.sys.store.UserPageCache;
import com.lanvalix.sys.translate.TransType;
import com.lanvalix.sys.translate.TranslateUtils;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import widget.ui.hxlist.BaseRefreshView;
import widget.ui.hxlist.HXListLayout;

public abstract class FeedListBaseFragment extends BaseFragment implements MediaPlayer.OnCompletionListener,
		BaseRefreshView.IRefreshListener {

	/**
	 * Bound by the view injector and set to null in onDestroy.
	 */
	public HXListLayout listLayout;

	/**
	 * Hidden on create and on each refresh, and shown only after a failed request leaves the
	 * adapter empty.
	 */
	public View failedView;

	protected FeedListAdapter adapter;
	/**
	 * 1-based number of the last page that returned data: onLoadMore requests page + 1, and
	 * handleFeedResult stores the page it receives.
	 */
	private int page = 1;
	/**
	 * True from onCreate until onResume starts an automatic refresh; while it is true, onResume
	 * skips trackShow.
	 */
	protected boolean needsRefresh = false;
	/**
	 * 获取缓存key
	 */
	abstract protected String getCacheKey();
	/**
	 * 请求时，是否有新提醒
	 */
	protected boolean hasNotice(){
		return false;
	}
	/**
	 * Starts a request for the given page and count. Return false when nothing was sent, so the
	 * caller ends the refresh indicator itself.
	 */
	abstract protected boolean requestPage(int page,int count);
	/**
	 * 数据加载完成，可能为缓存里的数据，也可能从后台请求到的数据
	 */
	abstract protected void onFeedsLoaded(List<FeedInfoVO> feeds, int page,boolean isFromCache);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Forces an automatic refresh on the first onResume.
		needsRefresh = true;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_discovery_feed, container, false);
		ButterKnife.inject(this, rootView);
		listLayout.setPreLoadPosition(3);
		listLayout.setIRefreshListener(this);
		listLayout.getRefreshView().setDividerHeight(0);
		adapter = new FeedListAdapter(getActivity(), getPageId(), audioClickListener, optClickListener, translateClickListener);
		listLayout.setAdapter(adapter);
		// The cache is read on an io thread and the list is filled on the main thread.
		// onFeedsLoaded also runs on the io thread here, with page 1 and isFromCache true, so a
		// subclass can change the list before it is shown.
		Observable.just(0).subscribeOn(AndroidSchedulers.mainThread())
		.observeOn(Schedulers.io())
		.map(new Func1<Integer, List<FeedInfoVO>>() {
			@Override
			public List<FeedInfoVO> call(Integer t) {
				List<FeedInfoVO>feeds = UserPageCache.getFeedList(getCacheKey());
				onFeedsLoaded(feeds, 1,true);
				return feeds;
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<FeedInfoVO>>() {
			
			@Override
			public void call(List<FeedInfoVO> t) {
				// onDestroy may have nulled the adapter before the background read finishes.
				if(!Utils.isNull(adapter)){
					FeedListViewUtils.setFeeds(t, adapter);
				}
			}
		});
		setFailedViewVisible(false);
		return rootView;
	}
	protected abstract void trackShow();
	@Override
	public void onResume() {
		super.onResume();
		// On the first resume needsRefresh is still true, so no show event is tracked then.
		if(!needsRefresh){
			trackShow();
		}
		// Example: coming back with a non-empty list, no notice and needsRefresh already false
		// starts no refresh, while an empty adapter or a pending notice does.
		if(shouldAutoRefresh() && !listLayout.isRefreshOrLoading()){
			listLayout.startRefresh();
			needsRefresh = false;
		}
	}
	@Override
	public void onRefresh() {
		LocationService.updateRequestLocation();
		// A refresh always restarts at page 1, and each request asks for 20 items.
		page = 1;
		if(!requestPage(page, 20)){
			listLayout.completeRefresh();
		}
		setFailedViewVisible(false);
	}
	@Override
	public void onLoadMore() {
		// The stored page is advanced only when the result arrives, so after page 3 has loaded
		// this requests page 4 and repeats it until data comes back.
		if(!requestPage(page+1, 20)){
			listLayout.completeRefresh();
		}
	}
	/**
	 * 处理后台返回的数据
	 */
	protected void handleFeedResult(boolean succeed, final List<FeedInfoVO> feeds, final int page, String errorCodeDesc){
		// The subclass hook runs first on the received list, even when the request failed or the
		// views are gone.
		onFeedsLoaded(feeds, page,false);
		 if(Utils.isNull(adapter) || Utils.isNull(listLayout))
         	return;
		if (succeed) {
            if (Utils.isEmptyCollection(feeds)) {
                // An empty success ends loading in the no-data state and leaves page unchanged.
                listLayout.completeLoadWithNoData();
            } else {
                this.page = page;

                // Page 1 replaces the whole list once the refresh completes; later pages are
                // appended at once.
                if (this.page == 1) {
                	listLayout.completeRefresh(new Runnable() {
						@Override
						public void run() {
							FeedListViewUtils.setFeeds(feeds, adapter);
						}
					});
                } else {
                	FeedListViewUtils.appendFeeds(feeds, adapter);
                	listLayout.completeRefresh();
                }

                // 当前是第二页以上，且数据有返回，自动把新加载出来的时间栏滑动出来。
                if (page > 1 && feeds.size() > 1) {
                	listLayout.getRefreshView().smoothScrollByOffset(1);
                }
            }
        } else {
        	RestApiError.commonErrorTip(getActivity(), errorCodeDesc);
        	listLayout.completeRefresh();
        	// The failed view appears only when the list has nothing to fall back on.
        	setFailedViewVisible(FeedListViewUtils.isEmpty(adapter));
        }
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(Utils.isNull(adapter)){
			return;
		}
		// Only request code 98 with RESULT_OK is handled: state 241 removes the feed whose id is
		// in cid, 242 replaces it with the returned FEED_INFO, and any other state is ignored.
		if (resultCode == Activity.RESULT_OK && 98 == requestCode) {
			int changeState = data.getIntExtra("FEED_STATE_CHANGE", 0);
			if (changeState == 241) {
				String fid = data.getStringExtra("cid");
				FeedListViewUtils.removeFeed(fid, adapter);
			} else if (changeState == 242) {
				FeedInfoVO feedInfoVO = (FeedInfoVO) data.getSerializableExtra("FEED_INFO");
				FeedListViewUtils.updateFeed(feedInfoVO, listLayout.getRefreshView(), adapter);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(!Utils.isNull(adapter)){
			adapter.clearListeners();
		}
		// Later callbacks check these two references for null before using them.
		adapter = null;
		listLayout = null;
	}
	public void scrollToTopAndRefresh(){
		// Does nothing while a refresh or load is running, so repeated taps do not stack requests.
		if(!Utils.isNull(listLayout) && !listLayout.isRefreshOrLoading()){
			listLayout.smoothScrollToPosition(0);
			listLayout.startRefresh();
		}
	}
	private boolean shouldAutoRefresh(){
		// Refresh on the first resume, when the subclass reports a new notice, or when the adapter
		// exists but holds nothing.
		return needsRefresh || hasNotice() || (!Utils.isNull(adapter) && FeedListViewUtils.isEmpty(adapter));
	}
	
	private void setFailedViewVisible(boolean visible) {
		if(!Utils.isNull(failedView)){
			if (visible) {
				failedView.setVisibility(View.VISIBLE);
			} else {
				failedView.setVisibility(View.GONE);
			}
		}
	}
	
	public void retryLoad() {
		scrollToTopAndRefresh();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// When playback ends, the row of the feed that was playing is redrawn if stopPlaying
		// returned an id.
		String fid = FeedAudioUtils.stopPlaying();
		if(!Utils.isNull(fid) && !Utils.isNull(adapter) && !Utils.isNull(listLayout) && !Utils.isNull(listLayout.getRefreshView())){
			FeedListViewUtils.refreshFeed(fid, listLayout.getRefreshView(), adapter,false);
		}
	}
	/**
	 * 声音下载回调结果处理
	 */
	protected void onAudioDownloadResult(AudioDownloadHandler.Result result){
		// Results tagged with another page's id are ignored.
		if(result.matchesData(getPageId()) && !Utils.isNull(adapter) && !Utils.isNull(listLayout) && !Utils.isNull(listLayout.getRefreshView())){
			FeedAudioUtils.onAudioDownloaded(result, this, getActivity());
			ListView listView=listLayout.getRefreshView();
			FeedListViewUtils.refreshFeed(result.audioPath, listView, adapter, false);
		}
	}
	View.OnClickListener optClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				Object tag = v.getTag(R.id.mico_opt);
				if(Utils.isNull(tag))return;
				OptInfo optInfo = (OptInfo)tag;
				if(Utils.isEmptyString(optInfo.link))return;
				UrlLinkUtils.openLink(getActivity(), optInfo.link, optInfo.linkId, true);
			} catch (Throwable e) {
				Ln.e(e);
			}
		}
	};
	private View.OnClickListener audioClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				UserInfo userInfo = (UserInfo) v.getTag(R.id.userinfo_tag);
				String feedId = (String) v.getTag(R.id.feedId_tag);
				if (Utils.isNull(userInfo) || Utils.isEmptyString(feedId) || Utils.isNull(listLayout) || Utils.isNull(listLayout.getRefreshView()) || Utils.isNull(adapter)) {
					return;
				}
				ListView listView = listLayout.getRefreshView();
				// The previously playing feed's row is redrawn first. Playback of the tapped feed
				// then starts, and the row matching the value playFeedAudio returns is redrawn.
				String playingId = FeedAudioUtils.consumePlayingFid();
				FeedListViewUtils.refreshFeed(playingId, listView, adapter, false);
				String cachedAudio = FeedAudioUtils.playFeedAudio(playingId, feedId, getPageId(), userInfo.getAudioIntroInfo(), FeedListBaseFragment.this);
				FeedListViewUtils.refreshFeed(cachedAudio, listView, adapter, false);

			} catch (Throwable e) {
				// Any error in a click handler is logged and then dropped, so a bad tag cannot
				// crash the list.
				Ln.e(e);
			}
		}
	};
	private View.OnClickListener translateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				String fid = TranslateUtils.translate(v, getActivity(), getPageId());
				if (!Utils.isEmptyString(fid)) {
					FeedListViewUtils.refreshFeed(fid, listLayout.getRefreshView(), adapter, false);
				}
			} catch (Throwable e) {
				Ln.e(e);
			}
		}
	};
	protected void onTranslateResult(TranslateTextHandler.Result result) {
		if(result.matchesData(getPageId()) && !Utils.isNull(adapter) && !Utils.isNull(listLayout) && !Utils.isNull(listLayout.getRefreshView())){
			FeedListViewUtils.refreshFeed(result.messageId, listLayout.getRefreshView(), adapter, false);
			if(!result.success){
				// The error tip tells a feed translation apart from a comment translation by
				// transType.
				String type = TransType.TT_FEED == result.transType ? "moment" : "comment";
				RestApiError.translateErrorTips(getActivity(), result.message, type);
			}
		}
	}
}
