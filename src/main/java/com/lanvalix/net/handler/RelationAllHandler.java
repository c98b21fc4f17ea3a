/*
 * Replaces the locally held relation list with the full set parsed from the server and records the
 * refresh time. It posts no event on the bus.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.user.ReqLimitPref;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.vo.relation.RelationVO;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.ModelConverter;
import com.squareup.otto.Produce;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 获取关系列表
 */
public class RelationAllHandler extends MimiHttpResponseHandler {

	public RelationAllHandler() {
		super("DEFAULT_NET_TAG");
	}

	@Override
	@Produce
	protected void onSuccess(JsonWrapper jsonWrapper) {

		HashMap<Long, RelationVO> relationVOs = ModelConverter.parseRelations(jsonWrapper);
		// Only the map's values are copied into the list handed to RelationService; the keys are
		// dropped.
		List<RelationVO> relationVOList = new ArrayList<RelationVO>();

		for (RelationVO relationVO : relationVOs.values()) {
			relationVOList.add(relationVO);
		}

		// An empty parse leaves the existing relations in place. The refresh time below is still
		// saved, so an empty answer also counts as a refresh.
		if(!Utils.isEmptyCollection(relationVOList)){
			RelationService.setRelationVOList(relationVOList);
		}
		
		ReqLimitPref.saveRefreshTime("REFRESH_RELATION");
	}

	/**
	 * Errors change nothing: neither the relations nor the refresh time are touched.
	 */
	@Override
	@Produce
	protected void onErrorCode(String errorCode) {
	}
}
