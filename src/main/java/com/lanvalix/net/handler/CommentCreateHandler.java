/*
 * Builds the new comment locally once the server accepts it, joining the returned id and timestamp
 * with the current user, the target user, the text and the feed given to the constructor, and
 * posts it in a Result. A zero comment id counts as failure.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.feed.CommentVO;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.sys.utils.DataUtils;
import com.squareup.otto.Produce;

public class CommentCreateHandler extends MimiHttpResponseHandler {

	private UserInfo targetUser;
	private String content;
	private FeedInfoVO feed;

	public CommentCreateHandler(Object tag, UserInfo targetUser, String content, FeedInfoVO feed) {
		super(tag);
		this.targetUser = targetUser;
		this.content = content;
		this.feed = feed;
	}

	@Override
	@Produce
	protected void onSuccess(JsonWrapper p) {
		// A zero commentId is treated as a rejected creation, and failure is posted without a
		// code.
		long commentId = p.getLong("commentId");
		if (!Utils.isZeroLong(commentId)) {

			CommentVO commentVO = new CommentVO();
			commentVO.setCommentId(commentId);
			commentVO.setFromUser(MeService.getThisUser());
			commentVO.setToUser(targetUser);
			commentVO.setCommentTime(p.getLong("timestamp"));
			// Display time is derived from the server timestamp, not the device clock.
			commentVO.setCommentCreateTime(DataUtils.formatTime(commentVO.getCommentTime()));
			commentVO.setCommentContent(content);
			
			// feed must be non-null on this path, or this line throws before any Result is posted.
			commentVO.setFeedId(feed.cid);

			bus.post(new Result(tag, true, null, commentVO));
		} else {
			bus.post(new Result(tag, false, null, null));
		}
	}

	@Override
	@Produce
	protected void onErrorCode(String errorCode) {
		bus.post(new Result(tag, false, errorCode, null));
	}

	public static class Result extends BaseResult {

		public CommentVO comment;

		public Result(Object tag, boolean flag, String errorCode, CommentVO comment) {
			super(tag, flag, errorCode);
			this.comment = comment;
		}
	}
}
