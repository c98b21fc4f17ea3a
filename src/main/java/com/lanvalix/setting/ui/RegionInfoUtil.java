/*
 * Filters a region list by a search string and returns the matches in input order as a new list;
 * the input list is not changed.
 */
package com.lanvalix.setting.ui;

import com.lanvalix.common.lang.ChineseCharacterParser;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.info.UserRegion;

import java.util.ArrayList;
import java.util.List;

public class RegionInfoUtil {

	private static ChineseCharacterParser chineseParser = new ChineseCharacterParser();

	public static List<UserRegion> filterRegions(List<UserRegion> regionList, String search) {

		String searchStr = Utils.isEmptyString(search) ? "" : search.toLowerCase();

		List<UserRegion> newList = new ArrayList<UserRegion>();

		for (UserRegion region : regionList) {

			String regionCode = region.getCode();
			String regionName = region.getName();

			// Matching is case-insensitive, and the else-if chain adds each region at most once. A
			// region is kept if its non-empty code or name contains the search; for example, "cn"
			// keeps code "CN". Otherwise it is kept if chineseParser.getSelling of the code or
			// name starts with the search. A search that Utils.isEmptyString counts as empty
			// becomes "", which every non-empty code or name contains.
			if ((!Utils.isEmptyString(regionCode)) && regionCode.toLowerCase().contains(searchStr)) {
				newList.add(region);
			} else if ((!Utils.isEmptyString(regionName)) && regionName.toLowerCase().contains(searchStr)) {
				newList.add(region);
			} else if (chineseParser.getSelling(regionCode).toLowerCase().startsWith(searchStr)) {
				newList.add(region);
			} else if (chineseParser.getSelling(regionName).toLowerCase().startsWith(searchStr)) {
				newList.add(region);
			}
		}

		return newList;
	}
}
