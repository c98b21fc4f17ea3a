/*
 * Posts a Result for a comment deletion that always carries the comment id given to the
 * constructor, so subscribers know which comment it concerns. Any successful response counts as
 * success; its body is not inspected.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.squareup.otto.Produce;

public class CommentDestroyHandler extends MimiHttpResponseHandler {

	private long commentId;

	public CommentDestroyHandler(Object tag, long commentId) {
		super(tag);
		this.commentId = commentId;
	}

	@Override
	@Produce
	protected void onSuccess(JsonWrapper p) {
		bus.post(new Result(tag, true, null, commentId));
	}

	@Override
	@Produce
	protected void onErrorCode(String errorCode) {
		bus.post(new Result(tag, false, errorCode, commentId));
	}

	public static class Result extends BaseResult {
		/**
		 * @param commentId
		 *            当前删除的评论Id
		 */
		public Result(Object tag, boolean flag, String errorCode, long commentId) {
			super(tag, flag, errorCode);
			this.commentId = commentId;
		}

		public long commentId;
	}
}
