/*
 * Lists users in one of two modes, chosen by the "FEED_INFO" intent extra. Without the extra it
 * shows location-based recommended users, plus a bottom bar whose enter button or the back key
 * leads to MainActivity. With the extra it lists the users who liked that feed, 20 per page.
 * onCreate picks the mode, wires the list and adapter, and starts a refresh once the needed data
 * is present. onRefresh and onLoadMore send REST requests, and Otto subscribers update page and
 * the adapter from the results. Follow and block changes for this page show a toast and refresh
 * the adapter.
 */
package com.lanvalix.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lanvalix.R;
import com.lanvalix.advert.utils.MicoAdManager;
import com.lanvalix.advert.utils.VungleUtil;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.device.DeviceUtil;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.location.service.LocationResponse;
import com.lanvalix.location.service.LocationService;
import com.lanvalix.main.ui.MainActivity;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.model.vo.relation.RelationOp;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientFeedApi;
import com.lanvalix.net.RestClientUserApi;
import com.lanvalix.net.handler.FeedLikeListHandler;
import com.lanvalix.net.handler.RecommendUserHandler;
import com.lanvalix.net.handler.RelationModifyHandler;
import com.lanvalix.sys.log.umeng.UmengExtend;
import com.lanvalix.sys.utils.RateUsUtils;
import com.lanvalix.user.adapter.UserRecommendAdapter;
import com.lanvalix.user.utils.ProfileUserUtils;
import com.squareup.otto.Subscribe;

import widget.ui.hxlist.BaseRefreshView;
import widget.ui.hxlist.HXListLayout;
import widget.ui.hxlist.ListViewHelper;

/**
 * 推荐关注列表
 */
public class RecommendUserActivity extends BaseActivity implements BaseRefreshView.IRefreshListener {
		
	/**
	 * Recommend mode stores the next page to request here (result.type + 1, back to 1 on an empty
	 * result). Like mode stores the last page received (result.type).
	 */
	private int page = 1;
	public HXListLayout recommendUserListView;
	public LinearLayout profileBottomLayout;
	private UserRecommendAdapter adapter;
	/**
	 * Cleared when a feed is given. It is passed to the adapter and picks the analytics label on
	 * item clicks.
	 */
	private boolean recommendMode = true;
	private FeedInfoVO feedInfo;
	/**
	 * Copied from the feed. When true, the current user is put at the top of page 1.
	 */
	private boolean liked;
	private String feedCid;
	/**
	 * Feed owner's uid, sent with every like-list request.
	 */
	private long ownerUid;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_user);

		feedInfo = (FeedInfoVO) getIntent().getSerializableExtra("FEED_INFO");
		
		if(Utils.isNull(feedInfo)){
			// Converts 55 to pixels. Density 3.0 gives a 165 px bottom margin, so the last row
			// clears the enter bar. The product is cast to int, so 1.5 gives 82 px.
			int buttonHeight = (int)(DeviceUtil.getDensity(this) * 55);

			// The cast requires the list's layout params to be MarginLayoutParams; other params
			// throw ClassCastException.
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)recommendUserListView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, buttonHeight);
            
            // Requests a new layout so the new bottom margin takes effect.
            recommendUserListView.requestLayout();
            
            profileBottomLayout.setVisibility(View.VISIBLE);
		}else{
			recommendMode = false;
			showBackButton();
			
			profileBottomLayout.setVisibility(View.GONE);
		}
		recommendUserListView.setPreLoadPosition(5);
		recommendUserListView.setIRefreshListener(this);
		adapter = new UserRecommendAdapter(this, getPageId(), getPageId(),recommendMode);
		recommendUserListView.setAdapter(adapter);
		recommendUserListView.getRefreshView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if( recommendMode ){
							UmengExtend.reportEventResult("RECOMMEND_USER", "recommend_user_btn");
						}else{
							UmengExtend.reportEventResult("RECOMMEND_USER", "feed_like_btn");
						}

						// The item is read from the list's own adapter and cast to UserInfo before
						// the profile opens.
						UserInfo item = (UserInfo) parent.getAdapter().getItem(position);
						ProfileUserUtils.showProfile(RecommendUserActivity.this, item);
					}

				});
		
		if (!Utils.isNull(feedInfo)){
			liked = feedInfo.isLiked;
			feedCid= feedInfo.cid;
			headerTitle.setText(R.string.feed_show_like_all);
			UserInfo ownerUser = feedInfo.ownerUser;
			if(!Utils.isNull(ownerUser)){
				ownerUid = ownerUser.getUid();
				// The refresh starts only when the feed has an owner; otherwise the list stays
				// empty.
				recommendUserListView.startRefresh();
			}
		}else{
			headerTitle.setText(R.string.recommend_user_title);
			LocationVO currentLocation = LocationService.fetchRequestLocation(getPageId());
			// The footer is closed because recommend mode has no load-more; onLoadMore only ends
			// the loading state there.
			recommendUserListView.isCloseFooterView(true);
			// Without a location yet, no refresh starts here; onLocateResponse sends the request
			// when a LocationResponse for this page id arrives.
			if (!Utils.isNull(currentLocation)) {
	            recommendUserListView.startRefresh();
	        }
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if( !Utils.isNull(adapter) ){
			adapter.refresh();
		}
	}
	
	@Subscribe
	public void onLocateResponse(LocationResponse response) {
		if (response.requester.equals(getPageId())) {
			// Uses the current page field, not page 1.
			RestClientUserApi.getCircleOwnerRecommend(page, response.locationVO);
		}
	}
	
	@Override
	public void onRefresh() {
		if (!Utils.isNull(feedInfo)){
			// Like mode always refreshes from page 1, 20 users per page.
			RestClientFeedApi.getFeedLikes(getPageId(), feedCid, 1, 20, ownerUid);
		}else{
			LocationVO currentLocation = LocationService.fetchRequestLocation(getPageId());
			if (!Utils.isNull(currentLocation)) {
                UmengExtend.reportEvent("RECOMMEND_REFRESH");
				// Recommend mode sends the page field, so each refresh steps to the next batch.
				// Example: a result with type 2 sets page to 3, and the next refresh asks for 3.
				RestClientUserApi.getCircleOwnerRecommend(page, currentLocation);
			}
		}

	}

	@Override
	public void onLoadMore() {
		if (!Utils.isNull(feedInfo)){
			RestClientFeedApi.getFeedLikes(getPageId(), feedCid, page+1, 20, ownerUid);
		}else{
			// No further pages exist in recommend mode, so this only ends the loading state.
			if( !Utils.isNull(this.recommendUserListView) )
				this.recommendUserListView.completeRefresh();
		}
	}

	@Subscribe
	public void onRecommendUserResult(RecommendUserHandler.Result result) {
		// The null check skips results that arrive after the list field was cleared.
		if( !Utils.isNull(this.recommendUserListView) ){
			if (result.success) {
				// result.type is used as the returned page number.
				this.page = result.type+1;

				// Each batch replaces the shown users rather than appending to them.
				this.adapter.setUsers(result.users);
				
				// An empty batch resets paging to page 1 and marks the list as having no data.
				if (result.users.size() == 0) {
					page = 1; 
					recommendUserListView.completeLoadWithNoData();
				} else {
					recommendUserListView.completeRefresh();
				}

			} else {
				RestApiError.commonErrorTip(this, result.message);
				recommendUserListView.completeRefresh();
			}
		}
	}
	
	@Subscribe
	public void onFeedLikeListResult(final FeedLikeListHandler.Result result) {
		// Only like lists requested by this page id are handled.
		if (!result.matchesData(getPageId()))
			return;
		
		if( !Utils.isNull(this.recommendUserListView) ){
			if(result.success) {
				// Stores the received page, so onLoadMore asks for page + 1.
				this.page = result.type;
				
				if( page == 1  && liked ){
					// The insertion happens before the empty check. A liked feed with no other
					// likers therefore still shows one row: the current user.
					result.users.add(0, MeService.getThisUser());
				}

				if (Utils.isEmptyCollection(result.users)) {
					ListViewHelper.onLoadSuccEmpty(recommendUserListView, page);
				} else if( 1 == page ){
					// Page 1 data is set only after the refresh animation completes, and the
					// footer is reopened so more pages can load.
					recommendUserListView.completeRefresh(new Runnable() {			
						@Override
						public void run() {
							RecommendUserActivity.this.adapter.setUsers(result.users);
							RecommendUserActivity.this.recommendUserListView.isCloseFooterView(false);
						}
					});
				} else {
					// Later pages are appended, and the footer is reopened.
					adapter.addUsers(result.users);
					this.recommendUserListView.completeRefresh();
					this.recommendUserListView.isCloseFooterView(false);
				}
			} else {
				RestApiError.commonErrorTip(this, result.message);
				// A failed like-list load ends in the load-failed state, unlike recommend mode,
				// which only calls completeRefresh.
				recommendUserListView.completeByLoadFailed();
			}
		}
	}
	
	@Subscribe
	public void onRelationModify(RelationModifyHandler.Result result) {
		// Only relation changes requested by this page id are handled.
		if (result.matchesData(getPageId())) {
			RelationOp op = result.op;
			if (result.success) {
				if (RelationOp.FOLLOW_ADD == op) {
					ToastUtil.showToast(this, R.string.relation_follow_succ);

					// A successful follow also calls RateUsUtils.rateOnFollowLimit.
					RateUsUtils.rateOnFollowLimit();
				} else if (RelationOp.FOLLOW_REMOVE == op) {
					ToastUtil.showToast(this, R.string.relation_unfollow_succ);
				} else if (RelationOp.BLOCK_ADD == op) {
					ToastUtil.showToast(this, R.string.relation_block_succ);
				} else if (RelationOp.BLOCK_REMOVE == op) {
					ToastUtil.showToast(this, R.string.relation_unblock_succ);
				}
				
				// The adapter is refreshed after any successful change, so rows reflect the new
				// relation.
				if( !Utils.isNull(adapter) ){
					adapter.refresh();
				}
			} else {
				RestApiError.relationModifyErrorTip(this, result.message);
			}
		}
	}

	public void onEnterClicked(){
		navigateToMain();
	}
	
	private void navigateToMain() {
		// Pending ads are triggered before MainActivity starts. finish removes this screen from
		// the back stack.
		MicoAdManager.showPendingAd();
		VungleUtil.playAd();

		Intent mainIntent = new Intent(RecommendUserActivity.this, MainActivity.class);
		startActivity(mainIntent);

		this.finish();		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// In recommend mode, back behaves like the enter button, then still reaches
			// super.onKeyDown. In like mode, the default back handling applies.
			if(Utils.isNull(feedInfo)){
				navigateToMain();		
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
