/*
 * Pass-through to PushDataStore that converts stored rows of one push type to PushDataVO objects
 * and inserts or deletes single rows.
 */
package com.lanvalix.model.cache;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.po.PushDataPO;
import com.lanvalix.model.store.PushDataStore;
import com.lanvalix.model.vo.push.PushDataType;
import com.lanvalix.model.vo.push.PushDataVO;

import java.util.ArrayList;
import java.util.List;

public class PushDataCache {
	
	private static PushDataStore pushDataStore = PushDataStore.INSTANCE;
	
	protected static List<PushDataVO> getPushDatas(PushDataType pushDataType) {
		List<PushDataPO> poList = pushDataStore.queryPushDatas(pushDataType);
		List<PushDataVO> voList = null;
		// No rows yields null rather than an empty list, so callers need a null check.
		if (!Utils.isEmptyCollection(poList)) {
			PushDataVO pushVO;
			voList = new ArrayList<PushDataVO>();
			for(PushDataPO po : poList){
				pushVO = new  PushDataVO(po);
				voList.add(pushVO);
			}
		}
		return voList;
	}
	
	protected static void  setPushDataVO(PushDataVO vo){
		pushDataStore.insertPushDataPO(vo.toPushDataPO());
	}
	
	protected static void deletePushDataVO(long _id){
		pushDataStore.removePushDataPO(_id);
	}
	
	public static void clear() {
		pushDataStore.clear();
	}
	

}
