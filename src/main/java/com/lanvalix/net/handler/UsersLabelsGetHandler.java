/*
 * Parses a page of user labels and posts them, with the page number from the response, under the
 * request's tag. Nothing is stored locally. A null label list gives a failed Result with page 0,
 * and a server error code gives a failed Result carrying that code.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.user.UserLabel;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.UserModelConvert;
import com.squareup.otto.Produce;

import java.util.List;

public class UsersLabelsGetHandler extends MimiHttpResponseHandler{
	
	public UsersLabelsGetHandler(Object tag) {
		super(tag);
	}
	
	@Override
	@Produce
	protected void onSuccess(JsonWrapper wrapper) {
		List<UserLabel> labels = UserModelConvert.parseLabels(wrapper);
		// The page is read before the null check but used only on success, so a failed parse
		// reports page 0 whatever the response said.
		int page = wrapper.getInt("page");
		if(!Utils.isNull(labels)){
			bus.post(new Result(tag, true, null, labels, page));
		}else{
			bus.post(new Result(tag, false, null, null, 0));
		}
	}
	
	@Produce
	@Override
	protected void onErrorCode(String errorCode) {
		bus.post(new Result(tag, false, errorCode, null, 0));
	}

	public static class Result extends BaseResult {
		public List<UserLabel> labels;
		public int page;

		public Result(Object tag, boolean success, String errorCode, List<UserLabel> labels, int page) {
			super(tag, success, errorCode);
			this.labels = labels;
			this.page = page;
		}
	}
}
