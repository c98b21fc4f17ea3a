/*
 * Parses a page of comments to the user, together with a feed map that
 * FeedModelConvert.parseComments fills, and posts both with the page number. Parsing exceptions
 * are logged and posted as a failed Result without comments or feeds but with the page.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.model.vo.feed.CommentVO;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.FeedModelConvert;
import com.squareup.otto.Produce;

import java.util.HashMap;
import java.util.List;

public class CommentToMeListHandler extends MimiHttpResponseHandler {

	private int page;

	public CommentToMeListHandler(Object tag, int page) {
		super(tag);
		this.page = page;
	}

	@Override
	@Produce
	protected void onSuccess(JsonWrapper p) {
		try {
			// New map per response, filled by parseComments.
			HashMap<String, FeedInfoVO> feedMap = new HashMap<String, FeedInfoVO>();
			List<CommentVO> comments = FeedModelConvert.parseComments(p, null, true, feedMap);
			bus.post(new Result(tag, true, null, page, comments, feedMap));
		} catch (Exception e) {
			Ln.e(e);
			bus.post(new Result(tag, false, null, page, null, null));
		}
	}

	@Override
	@Produce
	protected void onErrorCode(String errorCode) {
		// On a server error the page is still returned, so a subscriber can retry or mark that
		// page.
		bus.post(new Result(tag, false, errorCode, page, null, null));
	}

	public static class Result extends BaseResult {

		public int page;
		public List<CommentVO> comments;
		public HashMap<String, FeedInfoVO> feedMap;

		public Result(Object tag, boolean flag, String errorCode, int page, List<CommentVO> comments, HashMap<String, FeedInfoVO> feedMap) {
			super(tag, flag, errorCode);
			this.page = page;
			this.comments = comments;
			this.feedMap = feedMap;
		}
	}
}
