/*
 * Backs a ListView of feeds by keeping an ordered list of feed ids, where each entry is a
 * FeedInfoVO.cid, and looking up each id's FeedInfoVO through the base adapter's
 * getFeedInfo/putFeedInfo store at bind time. getView picks a row layout from the feed's
 * FeedViewType, wraps it in a FeedListViewHolder kept as the view tag, and bindHolder hands that
 * holder every click listener. setFeeds, appendFeeds, addFeed and removeFeed store any new
 * FeedInfoVO first, then change the id list and call notifyDataSetChanged. refreshFeedAt rebinds a
 * single visible row in place instead of refreshing the whole list.
 */
package com.lanvalix.feed.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanvalix.R;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.feed.FeedViewType;

import java.util.ArrayList;
import java.util.List;

/**
 * FeedList 适配器
 */
public class FeedListAdapter extends FeedBaseAdapter {

	/**
	 * Created from the activity in the constructor and used to inflate every row layout.
	 */
	protected LayoutInflater inflater;
	
	/** 存放ID的集合 */
	private List<String> feedIds = new ArrayList<String>();


	/**
	 * Created by each adapter instance itself; the share, header and item listeners come from the
	 * caller instead.
	 */
	protected  View.OnClickListener commentClickListener = new CommentFeedOnClickListener();

	protected View.OnClickListener shareClickListener;
	private View.OnClickListener headerClickListener;

	protected View.OnClickListener itemClickListener;

	/**
	 * The bus argument goes only to the base adapter. The three listeners may be null and are
	 * passed unchanged to every bound row.
	 */
	public FeedListAdapter(Activity act,
	                       Object bus,
	                       View.OnClickListener itemClickListener,
	                       View.OnClickListener headerClickListener,
	                       View.OnClickListener shareClickListener) {
		super(act, bus);
		inflater = LayoutInflater.from(act);

		this.itemClickListener = itemClickListener;

		this.headerClickListener = headerClickListener;

		this.shareClickListener = shareClickListener;
	}

	@Override
	public int getCount() {
		return feedIds.size();
	}

	@Override
	public Object getItem(int position) {
		return feedIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row index, not the feed id, so it changes when rows are inserted or
		// removed above it.
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// An id with no stored FeedInfoVO falls back to FEED_UNKNOWN, so recycling still gets a
		// valid type.
		String mFeedId = feedIds.get(position);
		FeedInfoVO feedInfoVO = getFeedInfo(mFeedId);
		int type = !Utils.isNull(feedInfoVO) ? feedInfoVO.feedViewType.getCode() : FeedViewType.FEED_UNKNOWN.getCode();
		return type;
	}
	
	@Override
	public int getViewTypeCount() {
		// ListView requires every code returned by getItemViewType to lie in 0..41 under this
		// count. A FeedViewType code of 42 or more would break view recycling.
		return 42;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String mFeedId = feedIds.get(position);
		FeedInfoVO feedInfoVO = getFeedInfo(mFeedId);
		// Uses the same fallback as getItemViewType, so the layout inflated here matches the type
		// the ListView used when it chose convertView.
		FeedViewType type = FeedViewType.FEED_UNKNOWN;
		if(!Utils.isNull(feedInfoVO)){
			type = feedInfoVO.feedViewType;
		}
		FeedListViewHolder holder;
		// A recycled convertView comes from a row of the same view type, so its tag is already a
		// FeedListViewHolder for a matching layout. Only a fresh row is inflated.
		if(convertView == null){
			View view;
			if(FeedViewType.FEED_IMAGE == type){
				view = inflater.inflate(R.layout.item_feed_list_image, null);
			} 
			else if(FeedViewType.FEED_CARD_T1 == type){
				view = inflater.inflate(R.layout.item_feed_list_card_t1, null);
			}
			else if(FeedViewType.FEED_MOMENT_PUB == type){
				view = inflater.inflate(R.layout.item_feed_list_moment_pub, null);
			}
			else if(FeedViewType.FEED_AD_1 == type) {
				view = inflater.inflate(R.layout.item_ad_1_native, null);
			}
			else if(FeedViewType.FEED_AD_1_ADMOB_APP == type) {
				view = inflater.inflate(R.layout.item_ad_1_admob_app, null);
			}
			else if(FeedViewType.FEED_AD_1_ADMOB_CONTENT == type) {
				view = inflater.inflate(R.layout.item_ad_1_admob_content, null);
			}
			else if(FeedViewType.FEED_AD_2 == type) {
				view = inflater.inflate(R.layout.item_ad_2_native, null);
			}
			else if(FeedViewType.FEED_AD_2_ADMOB_APP == type) {
				view = inflater.inflate(R.layout.item_ad_2_admob_app, null);
			}
			else if(FeedViewType.FEED_AD_2_ADMOB_CONTENT == type) {
				view = inflater.inflate(R.layout.item_ad_2_admob_content, null);
			}
			else if(FeedViewType.FEED_AD_3 == type) {
				view = inflater.inflate(R.layout.item_ad_3_native, null);
			}
			else if(FeedViewType.FEED_AD_3_ADMOB_APP == type) {
				view = inflater.inflate(R.layout.item_ad_3_admob_app, null);
			}
			else if(FeedViewType.FEED_AD_3_ADMOB_CONTENT == type) {
				view = inflater.inflate(R.layout.item_ad_3_admob_content, null);
			}
			else if(FeedViewType.FEED_AD_4 == type) {
				view = inflater.inflate(R.layout.item_ad_4_native, null);
			}
			else if(FeedViewType.FEED_AD_4_ADMOB_APP == type) {
				view = inflater.inflate(R.layout.item_ad_4_admob_app, null);
			}
			else if(FeedViewType.FEED_AD_4_ADMOB_CONTENT == type) {
				view = inflater.inflate(R.layout.item_ad_4_admob_content, null);
			}
			else if(FeedViewType.FEED_AD_5 == type) {
				view = inflater.inflate(R.layout.item_ad_5_native, null);
			}
			else if(FeedViewType.FEED_AD_5_ADMOB_APP == type) {
				view = inflater.inflate(R.layout.item_ad_5_admob_app, null);
			}
			else if(FeedViewType.FEED_AD_5_ADMOB_CONTENT == type) {
				view = inflater.inflate(R.layout.item_ad_5_admob_content, null);
			}
			else if(FeedViewType.FEED_AD_6 == type) {
				view = inflater.inflate(R.layout.item_ad_6_native, null);
			}
			else if(FeedViewType.FEED_AD_6_ADMOB_APP == type) {
				view = inflater.inflate(R.layout.item_ad_6_admob_app, null);
			}
			else if(FeedViewType.FEED_AD_6_ADMOB_CONTENT == type) {
				view = inflater.inflate(R.layout.item_ad_6_admob_content, null);
			}
			else if(FeedViewType.FEED_AD_3_FACEBOOK == type) {
				view = inflater.inflate(R.layout.item_ad_3_fb_media, null);
			}
			else if(FeedViewType.FEED_AD_4_FACEBOOK == type) {
				view = inflater.inflate(R.layout.item_ad_4_fb_media, null);
			}
			else if(FeedViewType.FEED_AD_6_FACEBOOK == type) {
				view = inflater.inflate(R.layout.item_ad_6_fb_media, null);
			}
			else if(FeedViewType.FEED_OPT == type){
				view = inflater.inflate(R.layout.item_opt_3, null);
			}else if(FeedViewType.FEED_VISITOR == type){
				view = inflater.inflate(R.layout.item_feed_list_visitor, null);
			}else if(FeedViewType.FEED_UPDATE_SCHOOL == type || FeedViewType.FEED_UPDATE_LIVED_PLACE == type){
				// School and lived-place updates share one text layout.
				view = inflater.inflate(R.layout.item_feed_list_update_text, null);
			}else if(FeedViewType.FEED_UPDATE_LABEL == type){
			    view = inflater.inflate(R.layout.item_feed_list_labels, null);
		    }else if(FeedViewType.FEED_UPDATE_RELATION == type){
			    view = inflater.inflate(R.layout.item_feed_list_update_emotion, null);
		    }else if(FeedViewType.FEED_AUDIO == type){
			    view = inflater.inflate(R.layout.item_feed_list_card_audio, null);
		    }else if(FeedViewType.FEED_VIP_WISH == type) {
				view = inflater.inflate(R.layout.item_feed_list_vip_wish, null);
			}else{
				// FEED_UNKNOWN and any type not matched above get the generic card layout.
				view = inflater.inflate(R.layout.item_feed_list_card_update, null);
			}
			holder = new FeedListViewHolder(view);
			convertView = view;
            assert view != null;
            // Keeping the holder as the tag lets recycled rows skip inflation and lets
            // refreshItemAt reach the holder from a visible child.
            view.setTag(holder);
		}else{
			holder = (FeedListViewHolder) convertView.getTag();
		}
		// Runs for fresh and recycled rows alike, so the holder is rebound every time. feedInfoVO
		// is null here when the id has no stored info.
		bindHolder(holder, feedInfoVO);
		return convertView;
	}
	
	/**
	 * This is the one place a row is bound, shared by getView and refreshItemAt. Apart from
	 * comment, share, item and header, the listeners used here are fields of the base adapter.
	 */
	protected void bindHolder(FeedListViewHolder holder, FeedInfoVO feedInfoVO){
		holder.setFullFeedView(activity, feedInfoVO,
				userInfoClickListener,
				updateMicoClickListener,
				imageClickListener,
				feedInfoClickListener,
				likeClickListener,
				commentClickListener,
				urlClickListener,
				shareClickListener,
				itemClickListener,
				headerClickListener,
			    closeAdClickListener);
	}

	/**
	 * Nulls only the image, user-info and item listeners, so rows bound afterwards get null for
	 * these three.
	 */
	public void clearListeners() {
		this.imageClickListener = null;
		this.userInfoClickListener = null;
		this.itemClickListener = null;
	}
	
	/**
	 * Returns the live list, not a copy, so FeedListViewUtils reads the adapter's actual order.
	 * Duplicate ids are never filtered out.
	 */
	protected List<String> getFeedIds() {
		return feedIds;
	}

	/**
	 * Ids are collected in input order, and each feed is stored before the list is swapped, so
	 * getView never meets an id whose info is missing. An empty input empties the list.
	 */
	protected void setFeeds(List<FeedInfoVO> idList){
		List<String> newList = new ArrayList<String>();
		for (FeedInfoVO feedInfoVO : idList) {
			newList.add(feedInfoVO.cid);
			putFeedInfo(feedInfoVO);
		}
		replaceIds(newList);
	}
	
	/** 增加数据  */
	protected void appendFeeds(List<FeedInfoVO> idList) {
		List<String> adds = new ArrayList<String>();
		for (FeedInfoVO feedInfoVO : idList) {
			adds.add(feedInfoVO.cid);
			putFeedInfo(feedInfoVO);
		}
		// Ids are appended only after their info is stored, as in setFeeds. notifyDataSetChanged
		// is what makes the ListView query getCount again.
		feedIds.addAll(adds);
		notifyDataSetChanged();
	}
	
	/**
	 * Clears and refills the same list object instead of assigning a new one, so references
	 * returned by getFeedIds stay valid.
	 */
	private void replaceIds(List<String> newList){
		feedIds.clear();
		feedIds.addAll(newList);
		notifyDataSetChanged();
	}
	
	protected void addFeed(FeedInfoVO feedInfoVO, boolean isRefresh) {
		List<String> newList = new ArrayList<String>();
		putFeedInfo(feedInfoVO);
		
		/** 是首页刷新, 或者列表为空, 放在最前面  */
		if(isRefresh || Utils.isZero(feedIds.size())) {
			newList.add(feedInfoVO.cid);
			newList.addAll(feedIds);
		} else {
			// Otherwise the new id goes second: [a, b] becomes [a, new, b]. This branch only runs
			// when at least one id exists, so index 1 is always in range.
			newList.addAll(feedIds);
			newList.add(1, feedInfoVO.cid);
		}
		replaceIds(newList);
	}
	
	/**
	 * List.remove(Object) removes only the first occurrence of id. An absent id leaves both the
	 * list and the ListView untouched.
	 */
	protected void removeFeed(String id) {
		if(feedIds.contains(id)){
			List<String> newList = new ArrayList<String>();
			newList.addAll(feedIds);
			newList.remove(id);
			replaceIds(newList);
		}
	}
	
	/** 刷新该Feed所在的可见行 */
	protected void refreshFeedAt(String feedId, ListView feedList, boolean isLike) {
		try {
			// lastIndexOf gives -1 for an absent id. With isLike the position becomes 0, otherwise
			// it stays -1, and each value equals the defaultPosition passed below, so
			// refreshItemAt returns early for an absent id.
			int position = feedIds.lastIndexOf(feedId);
			
			if(isLike) {
				// For likes, the checked position is one past the id's index in feedIds. For
				// example, index 4 checks list position 5.
				position++;
				refreshItemAt(feedId, position, 0, feedList);
			} else {
				refreshItemAt(feedId, position, -1, feedList);
			}
		}catch (Throwable e) {
			// Any failure during the rebind is logged here and never reaches the caller.
			Ln.e(e);
		}
	}

	/** 刷新列表   */
	private void refreshItemAt(String feedId, int position, int defaultPosition, ListView feedList) {
		// A position at or below defaultPosition is treated as not found.
		if(position <= defaultPosition) {
			return;
		}
		FeedInfoVO feedInfo = getFeedInfo(feedId);
		if(!Utils.isNull(feedInfo)) {
			int start = feedList.getFirstVisiblePosition();
			int end = feedList.getLastVisiblePosition();
			// Rows outside the visible range are skipped, because getView binds fresh data when
			// they scroll in. getChildAt counts from the first visible row, hence position -
			// start.
			if((position >= start) && (position <= end)) {
				FeedListViewHolder holder = (FeedListViewHolder) feedList.getChildAt(position - start).getTag();
				bindHolder(holder, feedInfo);
			}
		}
	}
}
