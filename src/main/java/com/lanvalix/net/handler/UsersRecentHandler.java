/*
 * Parses a page of nearby users and sets each one's distance from the location given at
 * construction, when there is one. It then trims the list to whole rows of three and posts it. The
 * requested page and location are echoed in every Result, failed ones included.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.UserModelConvert;
import com.lanvalix.sys.model.user.NearbyUser;
import com.squareup.otto.Produce;

import java.util.List;

public class UsersRecentHandler extends MimiHttpResponseHandler {
	private int page;
	private LocationVO location;
	
	public UsersRecentHandler(Object tag, int page, LocationVO location) {
		super(tag);
		this.page = page;
		this.location = location;
	}
	
	@Override
	@Produce
	protected void onSuccess(JsonWrapper wrapper) {
		List<NearbyUser> users = UserModelConvert.parseNearbyUsers(wrapper);
		// Without a location, the users keep whatever distance the parser set.
		if(!Utils.isNull(location)){
			for(NearbyUser user : users){
				user.setDistance(location);
			}
		}
		
		// 截掉末尾不足一行（3个）的用户
		int rowIndex = users.size();
		// Lists shorter than a row stay whole, so 2 users stay 2. With 8 users, mod is 2 and
		// indexes 7 then 6 are removed, leaving 6. Removing from the end keeps the remaining
		// indexes valid.
		if (rowIndex >= 3) {
		    int mod = rowIndex % 3;
		    for (int i = 1; i <= mod; i++) {
		        users.remove(rowIndex - i);
            }
		}
		bus.post(new Result(tag, true, null, page, users, location));
	}
	
	@Override
	@Produce
	protected void onErrorCode(String errorCode) {
		bus.post(new Result(tag, false, errorCode, page, null, location));
	}

	public static class Result extends BaseResult {
		
		public List<NearbyUser> users;
		public int page;
		public LocationVO location;

		public Result(Object tag, boolean success, String errorCode, int page, List<NearbyUser> users, LocationVO location) {
			super(tag, success, errorCode);
			this.users = users;
			this.page = page;
			this.location = location;
		}
	}

}
