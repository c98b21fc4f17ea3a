/*
 * Backs a list of comments with row views, pairing each comment with its parent feed from the
 * inherited feed map and handing both to a CommentListViewHolder. Callers fill the list with
 * setComments or appendComments. getView looks up the feed by the comment's feed id on every bind,
 * so feeds must be put into the map before rows appear, or the holder returns without binding.
 * Taps go through commentClickListener, which chooses between opening feed detail, showing a
 * dialog or posting a reply event on the bus.
 */
package com.lanvalix.feed.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvalix.R;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogMultiUtils;
import com.lanvalix.feed.utils.FeedUtils;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.feed.CommentVO;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.user.UserInfo;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends FeedBaseAdapter {

	protected List<CommentVO> comments = new ArrayList<CommentVO>();
	private LayoutInflater inflater;
	private boolean showFeed = false;
	private Bus bus;

	/**
	 * Views passed to this listener must carry the comment under R.id.comment_tag and a Boolean
	 * under R.id.isFromCommentMe_tag.
	 */
	protected View.OnClickListener commentClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				CommentVO commentVo = (CommentVO) view.getTag(R.id.comment_tag);
				String commentId = String.valueOf(commentVo.getCommentId());
				Boolean isFromCommentMe = (Boolean) view.getTag(R.id.isFromCommentMe_tag);
				if (Utils.isNull(commentVo)) {
					return;
				}

				FeedInfoVO feedInfo = getFeedInfo(commentVo.getFeedId());
				if (Utils.isNull(feedInfo)) {
					return;
				}

				UserInfo commentUserInfo = commentVo.getFromUser();
				if (Utils.isNull(commentUserInfo)) {
					return;
				}
				long commentUid = commentUserInfo.getUid();

				if (isFromCommentMe) {

					// 如果是评论我的,且是Me评论的，点击跳转到主贴（动态）详情
					if (MeService.isMe(commentUid)) {
						FeedUtils.startFeedDetail(activity, feedInfo);
					} else {
						FeedUtils.startFeedDetail(activity, feedInfo, commentVo);
					}

				} else {

					// 我的评论列表：Me评论的弹出Dialog；非Me评论的，动态是我的弹出Dialog，否则发送回复事件
					if (MeService.isMe(commentUid)) {
						DialogMultiUtils.showCommentDeleteDialog(activity, commentVo);
					} else {

						UserInfo feedOwner = feedInfo.ownerUser;

						if (Utils.isNull(feedOwner)) {
							return;
						}

						if (feedOwner.getUid() == MeService.getMeUid()) {
							DialogMultiUtils.showCommentOptionDialog(activity, commentVo, true);
						} else {
							bus.post(new FeedUtils.FeedCommentReply(commentVo));
						}

					}
				}
			} catch (Throwable e) {
				// Any failure in the tag reads or lookups is logged and swallowed, so the tap does
				// nothing instead of crashing.
				Ln.e(e);
			}
		}
	};

	public CommentListAdapter(Activity activity, Object tag, boolean showFeed, Bus bus) {
		super(activity, tag);
		this.bus = bus;
		this.showFeed = showFeed;
		inflater = LayoutInflater.from(activity);
	}

	/**
	 * Copies the elements into the adapter's own list, so later changes to the caller's list are
	 * not seen here.
	 */
	public void setComments(List<CommentVO> commentList) {
		comments.clear();
		comments.addAll(commentList);
		notifyDataSetChanged();
	}

	/**
	 * Refills the list with the same elements in the same order and notifies observers, so every
	 * row is rebound against the current feed map.
	 */
	public void refresh() {
		List<CommentVO> temp = new ArrayList<CommentVO>();
		temp.addAll(comments);
		comments.clear();
		comments.addAll(temp);
		notifyDataSetChanged();
	}

	public void appendComments(List<CommentVO> commentList) {
		comments.addAll(commentList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int i) {
		return comments.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids are not stable across setComments.
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		CommentVO commentVo = comments.get(position);
		CommentListViewHolder commentListViewHolder;
		// The first use of a slot inflates the row and stores its holder as the view tag. Recycled
		// views reuse that holder, so every convertView must come from this adapter.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_feed_comment, null);
			commentListViewHolder = new CommentListViewHolder(convertView);
			assert convertView != null;
			convertView.setTag(commentListViewHolder);

		} else {
			commentListViewHolder = (CommentListViewHolder) convertView.getTag();
		}

		FeedInfoVO feedInfo = getFeedInfo(commentVo.getFeedId());
		commentListViewHolder.bindComment(showFeed, activity, commentVo, feedInfo, this.userInfoClickListener, this.commentClickListener,
				this.feedInfoClickListener, null);
		return convertView;
	}

}
