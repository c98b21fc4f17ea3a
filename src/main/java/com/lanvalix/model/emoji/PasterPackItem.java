/*
 * Holds one sticker pack's metadata and its list of stickers, and splits that list into pages of
 * eight for display. getPageCount gives the number of pages, and getPasterItemsByIndex returns the
 * items of one page.
 */
package com.lanvalix.model.emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * 包内表情
 */
public class PasterPackItem {
	
	public static final String STICKER_MASTER = "stickerMaster";
	public static final String BIG_SMILY = "bigSmily";

	public static final String smileyCoverFid = "458042603995586568";
	public static final String SMILEY_PACK = "SMILEY_PACK";

	public String packageName;// 包名
	
	public String pasterPackName;// 包名
	
	public String detail;
	
	public PasterType pasterType; // 表情包类型
	
	public String pasterPackCoverFid;
    
    public String pasterPackId;
    
    public boolean isNew;
    
    public String pasterTabCover;
    
    public boolean isFree = true;

    public boolean isVip = false;
    
    public String copyright;
    
    public String summary;
    
    public boolean isHot = false;

	public String pasterPackJson;
    
    /**
     * 表情
     */
    public List<PasterItem> pasterItems = new ArrayList<>();
    
    public List<PasterItem> getPasterItemsByIndex(int index) {
    	List<PasterItem> subList = new ArrayList<>();
    	int totalSize = pasterItems.size();
    	// When the page would start at or beyond the last item, the method returns the pasterItems
    	// list itself instead of building a page.
    	if (index * 8 >= totalSize) {
    		subList = pasterItems;
    	} else {
    		// Example: with 19 items and index 2, end is 24. It is clipped to 19, so the page
    		// holds items 16 to 18.
    		int end = index * 8 + 8;
        	if (totalSize < end) {
        		end = pasterItems.size();
        	}
        	for (int i = (index * 8); i < end; i++) {
        		subList.add(pasterItems.get(i));
        	}
    	}
    	return subList;
    }
    
    public int getPageCount() {
    	int totalSize = pasterItems.size();
    	// Rounds up. For 17 items, 17 / 8 = 2 and the remainder is 1, giving 3 pages. An empty
    	// pack gives 0.
    	int pageCount = totalSize / 8;
    	int remainder = totalSize % 8;
    	if (remainder >= 1) {
    		pageCount++;
    	}
    	return pageCount;
    }
    
    public PasterPackItem() {
    	
    }

    public PasterPackItem(String pasterPackId, String pasterPackCoverFid, PasterType pasterType) {
        this.pasterPackId = pasterPackId;
        this.pasterPackCoverFid = pasterPackCoverFid;
        this.pasterType = pasterType;
    }

}
