/*
 * Builds UserRegion objects from a JSON array response by copying each element's code, name, flag
 * and subExist. The list is posted under the request's tag and is not cached.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.info.UserRegion;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.squareup.otto.Produce;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取地区列表处理
 */
public class UsersRegionListHandler extends MimiHttpResponseHandler {
	public UsersRegionListHandler(Object tag) {
		super(tag);
	}
	
	@Override
	@Produce
	protected void onSuccess(JsonWrapper wrapper) {
		List<UserRegion> UserRegions = new ArrayList<UserRegion>();
		// Only a top-level array succeeds. Any other body gives a failed Result with null regions
		// and no error code, while an empty array succeeds with an empty list.
		if(wrapper.isArray()){
			for(int i = 0; i < wrapper.size(); i ++){
				JsonWrapper regionWrap = wrapper.getArrayNode(i);
				// Null elements are skipped rather than failing the list, so an array of 5 with
				// one null yields 4 regions.
				if(!Utils.isNull(regionWrap)){
					String code = regionWrap.get("code");
					String name = regionWrap.get("name");
					String flag = regionWrap.get("flag");
					int subExist = regionWrap.getInt("subExist");
					UserRegion UserRegion = new UserRegion();
					UserRegion.setCode(code);
					UserRegion.setName(name);
					UserRegion.setFlag(flag);
					UserRegion.setSubExist(subExist);
					UserRegions.add(UserRegion);
				}
			}
			bus.post(new Result(tag, true, null, UserRegions));
		}else{
			bus.post(new Result(tag, false, null, null));
		}
	}
	
	@Override
	@Produce
	protected void onErrorCode(String errorCode) {
		bus.post(new Result(tag, false, errorCode, null));
	}
	
	public static class Result extends BaseResult {
		public List<UserRegion> regions;

		public Result(Object tag, boolean success, String errorCode, List<UserRegion> regions) {
			super(tag, success, errorCode);
			this.regions = regions;
		}
	}

}
