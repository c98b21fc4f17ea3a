/*
 * Drives the detail view of a single feed as one expandable group whose children are the comments,
 * with a like summary as the section header. bindFeed stores the feed and fills the feed body view
 * directly, while getChildView binds each comment row. Like state lives in likeCount and liked and
 * is drawn in two places: the pinned header, through the holder built in the constructor, and
 * section headers, through holders built in getSectionHeaderView. updateLikes refreshes both.
 */
package com.lanvalix.feed.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.feed.utils.FeedListenerUtils;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.model.vo.feed.CommentVO;
import com.lanvalix.model.vo.feed.FeedExtendCache;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.sys.log.umeng.UmengTransUtils;
import com.lanvalix.sys.translate.TransType;
import com.lanvalix.sys.translate.TranslateUtils;
import com.lanvalix.user.ui.RecommendUserActivity;
import com.squareup.otto.Bus;

import widget.ui.textview.TextViewUtils;

/**
 * FeedShow 适配器
 */
public class FeedShowAdapter extends FeedShowSectionAdapter {

	private View.OnClickListener likeClickListener;
    private Activity activity;
    private FeedInfoVO currentFeed;
    private LayoutInflater inflater;

	private View pinHeaderView;

	/**
	 * Stays 0 until updateLikes runs, so headers start in the no-likes state.
	 */
	private long likeCount = 0;
	
	private boolean liked = false;
	
	private LikeViewHolder likeViewHolder;
	
	private View.OnClickListener moreClickListener;

	private View.OnClickListener shareClickListener;

	/**
	 * Does nothing until bindFeed has set currentFeed. After that it opens RecommendUserActivity
	 * with the whole feed under the "FEED_INFO" extra.
	 */
	private View.OnClickListener recommendClickListener = new View.OnClickListener() {
		
		@Override
        public void onClick(View v) {
			try {
	            if (!Utils.isNull(currentFeed)) {
	            	Intent intent = new Intent(activity, RecommendUserActivity.class);
					intent.putExtra("FEED_INFO", currentFeed);
					activity.startActivity(intent);
	            }
            } catch (Throwable e) {
            	Ln.e(e);
            }
		}
    };


	/**
	 * 评论翻译: 已有译文则关闭, 否则翻译该条评论
	 */
	private View.OnClickListener commentTranslateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Both values are read from view tags set during comment binding; a view missing
                // either tag is ignored.
                String commentId = (String) v.getTag(R.id.cid_tag);
	            CommentVO commentVO = (CommentVO) v.getTag(R.id.comment_tag);
                if (Utils.isEmptyString(commentId) || Utils.isNull(commentVO)) {
                    return;
                }
	            if(!Utils.isNull(FeedExtendCache.getExtendTranslate(commentId))){
		            UmengTransUtils.reportEvent("TRANS_CLICK_COMMENT_CLOSE");
                    TranslateUtils.removeTranslate( String.valueOf(commentVO.getCommentId()) );
	            }else{
		            TranslateUtils.translate(activity, String.valueOf(commentVO.getCommentId()), commentVO.getCommentContent(), TransType.TT_COMMENT, data);
	            }
	            // Redraws the comment rows right after the toggle.
	            notifyDataSetChanged();
            } catch (Throwable e) {
                Ln.e(e);
            }
        }
    };


	public FeedShowAdapter(Activity act,
						   Object tag,
						   Bus bus,
	                       View pinHeaderView,
	                       View.OnClickListener likeClickListener,
	                       View.OnClickListener firstLikeClickListener,
	                       View.OnClickListener shareClickListener) {

		super(act, tag, false, bus);

		this.likeClickListener = likeClickListener;
		this.activity = act;
		this.inflater = LayoutInflater.from(act);
	
		this.pinHeaderView = pinHeaderView;
		// firstLikeClickListener is stored as moreClickListener and only reaches the feed body in
		// bindFeed; header clicks use likeClickListener instead.
		this.moreClickListener = firstLikeClickListener;

		// Holder for the pinned copy of the like header. That view does not come from
		// getSectionHeaderView, so updateLikes binds it directly.
		this.likeViewHolder = new LikeViewHolder(pinHeaderView);
		this.shareClickListener = shareClickListener;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// groupPosition is ignored because getGroupCount always reports a single group.
		return commentList.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is the child index, so it is not stable when comments are inserted.
		return childPosition;
	}
	
	@Override
	public int getGroupCount() {
		return 1;
	}
	
	 @Override
    public int getChildrenCount(int groupPosition) {
        return commentList.size();
    }

	@SuppressWarnings("deprecation")
	@Override
	public View getChildView(int groupPosition, int childPosition,
							 View convertView, ViewGroup parent) {
		CommentListViewHolder viewHolder;
		CommentVO commentVO = commentList.get(childPosition);
		if(convertView == null){
			View view = inflater.inflate(R.layout.item_feed_comment, null);
			viewHolder = new CommentListViewHolder(view);
			convertView = view;
			assert view != null;
			view.setTag(viewHolder);
		}else{
			viewHolder = (CommentListViewHolder) convertView.getTag();
		}
		// The info is looked up by the comment's own feed id in the shared store; bindFeed puts
		// the current feed there.
		FeedInfoVO feedInfo = getFeedInfo(commentVO.getFeedId());
		viewHolder.bindComment(false, activity, commentVO, feedInfo, 
				userInfoClickListener, commentItemClickListener,
				feedInfoClickListener, commentTranslateListener );
		return convertView;
	}

	/**
	 * The recommend header click depends on this call, since it reads currentFeed. Each call
	 * builds a new FeedListViewHolder, and a binding failure is only logged.
	 */
	public void bindFeed(FeedInfoVO currentFeed, View layoutFeedPhoneContent) {
	    this.currentFeed = currentFeed;
	    putFeedInfo(currentFeed);
	    FeedListViewHolder holder;
        try {
            holder = new FeedListViewHolder(layoutFeedPhoneContent);
    	    holder.setFeedView(activity, currentFeed, userInfoClickListener,
    	            updateMicoClickListener, imageClickListener,
    	            urlClickListener, shareClickListener, moreClickListener, closeAdClickListener);
        } catch (Throwable e) {
            Ln.e(e);
        }
	}

	@Override
	public void setPinHeaderListener(boolean visible){
        // GONE hides the pinned header and also frees its layout space.
        if(visible){
            pinHeaderView.setVisibility(View.VISIBLE);
        }else{
            pinHeaderView.setVisibility(View.GONE);
        }
	}
    
	/**
	 * Group分组标签
	 */
	@Override
	public View getSectionHeaderView(int section, View convertView,
									 ViewGroup parent) {
		LikeViewHolder viewHolder;
		if(convertView == null){
			View view = inflater.inflate(R.layout.item_feed_show_like, null);
			viewHolder = new LikeViewHolder(view);
			convertView = view;
			view.setTag(viewHolder);
		}else{
	        viewHolder = (LikeViewHolder) convertView.getTag();
        }
		// Bound from the shared fields, so every header copy matches the last updateLikes call.
		viewHolder.bind(likeCount, liked, recommendClickListener, likeClickListener);
		return convertView;
	}
	
	/**
	 * Binds the pinned header at once; notifyDataSetChanged then rebinds section headers through
	 * getSectionHeaderView.
	 */
	public void updateLikes(long likeCount, boolean liked){
		this.liked = liked;
		this.likeCount = likeCount;
		likeViewHolder.bind(likeCount, liked, recommendClickListener, likeClickListener);
		notifyDataSetChanged();
	}
    
    class LikeViewHolder {

       ImageView likeIcon;

       TextView likeText;

       View likeArea;

        public LikeViewHolder(View view) {
	        ButterKnife.inject(this, view);
        }
        
        public void bind(long likeCount, boolean isLiked, View.OnClickListener recommendListener, View.OnClickListener likeListener){
            // With no likes the area click goes to likeListener. With any likes it goes to
            // recommendListener, whether or not the user has liked.
            if(0 == likeCount){
                LocalImageLoader.setImageResource(likeIcon, R.drawable.feed_unlike_icon);
	            TextViewUtils.setText(likeText, ResourceUtils.getString(R.string.feed_show_like_first));
		        FeedListenerUtils.setBackgroundClick(likeArea, likeListener);
            }else{
                FeedListenerUtils.setBackgroundClick(likeArea, recommendListener);
                if(isLiked){
                    LocalImageLoader.setImageResource(likeIcon, R.drawable.feed_like_icon);
                    // The user counts as one of the likes: 5 likes including the user format the
                    // text with 4, and 1 like means only the user.
                    if(1 == likeCount ){
	                    likeText.setText(R.string.feed_show_like_you);
                    }else{
	                    TextViewUtils.setText(likeText, String.format(ResourceUtils.getString(R.string.feed_show_like_you_and_other), likeCount - 1));
                    }
                }else{
	                LocalImageLoader.setImageResource(likeIcon, R.drawable.feed_unlike_icon);
                	// When the user has not liked, the full count is shown; 3 likes format with 3.
                	TextViewUtils.setText(likeText, String.format(ResourceUtils.getString(R.string.feed_show_like_other), likeCount));
                }
            }
        }
    }
}
