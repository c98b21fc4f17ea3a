/*
 * Keeps the say-hi tip strings offered in a chat, as one shared enum instance. Gender-specific
 * lists are filled from server results through onStrangerTip. A default list is filled with three
 * randomly chosen local string resources. A single conversation id marks which chat is waiting for
 * tips, and onStrangerTip clears it when results arrive. The lists are plain ArrayLists, returned
 * directly to callers.
 */
package com.lanvalix.ixdevik;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.user.Gendar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public enum SysSayHiUtils {
	INSTANCE;

	/**
	 * Holds 0 to 15, one entry per local tip string; shuffling it and taking the first three gives
	 * three distinct tips.
	 */
	private List<Integer> indexes = new ArrayList<Integer>();

	private List<String> defaultDatas = new ArrayList<String>(); //默认列表数据
	
	private List<String> maleDatas = new ArrayList<String>(); //男性引导列表数据
	
	private List<String> femaleDatas = new ArrayList<String>(); //女性引导列表数据
	
	/**
	 * Conversation whose tip request is pending; an empty string means none.
	 */
	public String isLoadingConvId = "";
	
	SysSayHiUtils(){
		for (int index = 0; index <= 15 ; index++) {
			indexes.add(index);
		}
	}
	
	public boolean  isLoading(String chatId){
		// An empty or null id never counts as loading, even while the field itself is empty.
		return !Utils.isEmptyString(chatId) && chatId.equals(isLoadingConvId);
	}
	
	public void setLoading(String chatId){
		isLoadingConvId = chatId;
	}
	
	/**
	 * Returns the male or female list when it has entries, otherwise the default list, which is
	 * filled with three random tips when empty. The returned list is the internal field, so caller
	 * changes affect later calls.
	 */
	public List<String> getDefaultSysTips(Gendar gendar) {
		if(!Utils.isNull(gendar)){
			if(Gendar.Male == gendar){
				if(!Utils.isEmptyCollection(maleDatas)){
					return maleDatas;
				}
			}else if(Gendar.Female == gendar){
				if(!Utils.isEmptyCollection(femaleDatas)){
					return femaleDatas;
				}
			}
		}
		
		boolean isReset = Utils.isEmptyCollection(defaultDatas);
		if(isReset){
			defaultDatas.clear();
			Collections.shuffle(indexes);
			for (int i = 0; i < 3; i++) {
				int ranIndex = indexes.get(i);
				defaultDatas.add(getFakeSysTips(ranIndex));
			}
		}
		
		return defaultDatas;
	}
	
	public void onStrangerTip(List<String> strangerTipList, Gendar gendar){
		// Fewer than three server tips, or none, count as no result, and the defaults are
		// reshuffled instead. A gender other than Male or Female stores nothing.
		if(Utils.isEmptyCollection(strangerTipList) || strangerTipList.size() < 3){
			refreshDefaultDatas();
		}else{
			if(Gendar.Male == gendar){
				maleDatas.clear();
				maleDatas.addAll(strangerTipList);
			}else if(Gendar.Female == gendar){
				femaleDatas.clear();
				femaleDatas.addAll(strangerTipList);
			}
		}
		
		// Cleared on every path, so a result for any conversation ends the pending state.
		isLoadingConvId = "";
	}
	
	/**
	 * Replaces the defaults with three new random tips, even when the list is not empty.
	 */
	public void refreshDefaultDatas() {
		defaultDatas.clear();
		Collections.shuffle(indexes);
		for (int i = 0; i < 3; i++) {
			int ranIndex = indexes.get(i);
			defaultDatas.add(getFakeSysTips(ranIndex));
		}
	}
	
	/**
	 * Maps 1 to 15 to the matching tip string. Any other value, including 0 or a negative number,
	 * falls back to tip 0; for example, a shuffle starting 7, 0, 12 yields tips 7, 0 and 12.
	 */
	public static String getFakeSysTips(int ranIndex){
        if (ranIndex == 1) {
        	return  ResourceUtils.getString(R.string.chatting_sys_say_hi_tip_1);
        }else if (ranIndex == 2) {
        	return ResourceUtils.getString(R.string.chatting_sys_say_hi_tip_2);
        }else if (ranIndex == 3) {
        	return ResourceUtils.getString(R.string.chatting_sys_say_hi_tip_3);
        }else if (ranIndex == 4) {
        	return ResourceUtils.getString(R.string.chatting_sys_say_hi_tip_4);
        }else if (ranIndex == 5) {
        	return ResourceUtils.getString(R.string.chatting_sys_say_hi_tip_5);
        }else if (ranIndex == 6) {
        	return ResourceUtils.getString(R.string.chatting_sys_say_hi_tip_6);
        }else if (ranIndex == 7) {
        	return ResourceUtils.getString(R.string.chatting_sys_say_hi_tip_7);
        }else if (ranIndex == 8) {
        	return ResourceUtils.getString(R.string.chatting_sys_say_hi_tip_8);
        }else if (ranIndex == 9) {
        	return ResourceUtils.getString(R.string.chatting_sys_say_hi_tip_9);
        }else if (ranIndex == 10) {
        	return ResourceUtils.getString(R.string.chatting_sys_say_hi_tip_10);
        }else if (ranIndex == 11) {
        	return ResourceUtils.getString(R.string.chatting_sys_say_hi_tip_11);
        }else if (ranIndex == 12) {
        	return ResourceUtils.getString(R.string.chatting_sys_say_hi_tip_12);
        }else if (ranIndex == 13) {
        	return ResourceUtils.getString(R.string.chatting_sys_say_hi_tip_13);
        }else if (ranIndex == 14) {
        	return ResourceUtils.getString(R.string.chatting_sys_say_hi_tip_14);
        }else if (ranIndex == 15) {
        	return ResourceUtils.getString(R.string.chatting_sys_say_hi_tip_15);
        }else {
        	return ResourceUtils.getString(R.string.chatting_sys_say_hi_tip_0);
        }
	}
}
