/*
 * Requests nearby users using the stored NearbyFilter and the caller's location. It also fetches
 * roam city data when ReqLimitPref allows or the caller overrides the limit. It asks a public
 * geocoding service for the place at given coordinates.
 */
package com.lanvalix.net;

import com.lanvalix.model.pref.user.ReqLimitPref;
import com.lanvalix.model.pref.user.roam.RoamFilterPref;
import com.lanvalix.model.vo.filter.NearbyFilter;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.net.handler.FetchLocationHandler;
import com.lanvalix.net.handler.UserRoamDataHandler;
import com.lanvalix.net.handler.UserRoamHandler;
import com.lanvalix.net.utils.MicoRequestParams;
import com.lanvalix.roam.utils.RoamType;
import com.lanvalix.sys.SysConstants;

public class RestClientRoamApi {


	public static void getNearbyUsers(int page, int size, LocationVO myLocationVO,
			Object th, RoamType type) {
		
		// The filter's gendar, timeFilter and ageFilter must be non-null, because value() is
		// called on each. myLocationVO must also be non-null.
		NearbyFilter filter = RoamFilterPref.getNearbyFilter();
		

		MicoRequestParams params = new MicoRequestParams();
		params.putInt("gendar", filter.gendar.value());
		params.putInt("lastUpdateCondition", filter.timeFilter.value());
		params.putInt("ageCondition", filter.ageFilter.value());
		params.putInt("page", page);
		params.putInt("size", size);
		params.putDouble("longitude", myLocationVO.getLongitude());
		params.putDouble("latitude", myLocationVO.getLatitude());
		RestClient.httpGetApi("/location/nearby/user", params, new UserRoamHandler(page, th,
				myLocationVO, type));
	}

	public static void getRoamData(boolean ignoreLimit) {
		// 24*60*60*1000 = 86,400,000 ms, which is one day. canInvoke is evaluated first, so it is
		// still called when ignoreLimit is true.
		if(ReqLimitPref.canInvoke("REFRESH_ROAM_CITY", 24 * 60 * 60 * 1000) || ignoreLimit){
			RestClient.httpNgnix(SysConstants.termsManagerUrl + SysConstants.getEmojiUri2()
					+ SysConstants.userRoamPath, new UserRoamDataHandler());
		}
	}
	
	public static void getLocationFromLatLng(Object th, double lat, double lon) {
		
		// Builds the query "latlng=lat,lon" from the default double-to-text form. For example,
		// 31.2 and 121.5 give "latlng=31.2,121.5".
		StringBuilder paramBuilder = new StringBuilder();
		paramBuilder.append("latlng");
		paramBuilder.append("=");
		paramBuilder.append(lat);
		paramBuilder.append(",");
		paramBuilder.append(lon);

		// lat and lon are also handed to the handler along with the caller's object.
		RestClient.httpNgnix("http://maps.google.com/maps/api/geocode/json?" + paramBuilder.toString(),
				new FetchLocationHandler(th, lat, lon));
	}
}
