/*
 * Parses one page of users from a JSON array and posts them with the page index. Every successful
 * page overwrites a single cache entry. A null or non-array body posts a failed Result. An error
 * code posts a failed Result with no page index.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.UserModelConvert;
import com.lanvalix.sys.store.CommonPageCache;

import java.util.List;

public class SubListHandler extends MimiHttpResponseHandler {

	private int pageIndex;

	public SubListHandler(Object tag, int pageIndex) {
		super(tag);
		this.pageIndex = pageIndex;
	}

	@Override
	protected void onSuccess(JsonWrapper jsonResponseWrapper) {
		// Only null and non-array bodies are rejected; an array of any length goes on to parsing.
		if (Utils.isNull(jsonResponseWrapper)
				|| !jsonResponseWrapper.isArray()) {
			bus.post(new Result(tag, false, null, null, pageIndex));
			return;
		}
		List<UserInfo> userInfos = UserModelConvert.parseUserInfoList(jsonResponseWrapper);
		if (!Utils.isEmptyCollection(userInfos)) {
			// All pages share one cache tag, so the cache holds the last page that arrived,
			// whatever its index.
			CommonPageCache.saveCache(CommonPageCache.subListTag, jsonResponseWrapper.toString());
		} else {
			// An empty or null parse stores "[]" rather than leaving the previous page cached.
			CommonPageCache.saveCache(CommonPageCache.subListTag, "[]");
		}
		bus.post(new Result(tag, true, null, userInfos, pageIndex));
	}

	@Override
	protected void onErrorCode(String errorCode) {
		// The four-argument constructor is used here, so pageIndex stays 0 on error Results.
		bus.post(new Result(tag, false, errorCode, null));
	}

	public static class Result extends BaseResult {

		public List<UserInfo> userInfos;
		public int pageIndex;

		public Result(Object tag, boolean flag, String errorCode,
				List<UserInfo> userInfos) {
			super(tag, flag, errorCode);
			this.userInfos = userInfos;
		}

		/**
		 * Chains to the four-argument constructor, then sets pageIndex.
		 */
		public Result(Object tag, boolean flag, String errorCode,
				List<UserInfo> userInfos, int pageIndex) {
			this(tag, flag, errorCode, userInfos);
			this.pageIndex = pageIndex;
		}
	}
}
