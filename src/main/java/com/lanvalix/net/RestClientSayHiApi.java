/*
 * Fetches say-hi templates, posts a say-hi, lists say-hi entries filtered by FilterPref settings,
 * and pays for a say-hi. Coordinates from MeService are attached only when a location is known;
 * the post and list requests are sent with or without them.
 */
package com.lanvalix.net;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.user.FilterPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.net.handler.SayHiListHandler;
import com.lanvalix.net.handler.SayHiPayHandler;
import com.lanvalix.net.handler.SayHiPublishHandler;
import com.lanvalix.net.handler.SayHiTemplatesHandler;
import com.lanvalix.net.utils.MicoRequestParams;

public class RestClientSayHiApi {

	// req a greetings list
	public static void getSayHiTemplates(Object th) {
		MicoRequestParams params = new MicoRequestParams();
		params.putInt("page", 20);
		params.putInt("num", 1000);// 最多1000个
		
		RestClient.httpGetApi("/sayhi/templates", params, new SayHiTemplatesHandler(th));
	}

	// 发布sayhi
	public static void publishSayHi(Object th, String content, String country) {
		
		MicoRequestParams params = new MicoRequestParams();
		// location is sent only when country is non-empty, while content is always sent.
		if (!Utils.isEmptyString(country)) {
			params.putString("location", country);
		}
		params.putString("content", content);
		LocationVO myLocation = MeService.getMyLocation();
		if (!Utils.isNull(myLocation)) {
			params.putDouble("latitude", myLocation.getLatitude());
			params.putDouble("longitude", myLocation.getLongitude());
		}

		RestClient.httpPostApi("/sayhi/post", params, new SayHiPublishHandler(th));
	}

	public static void getSayHiList(Object th, int page, int num) {

		MicoRequestParams params = new MicoRequestParams();
		
		LocationVO myLocation = MeService.getMyLocation();
		if (!Utils.isNull(myLocation)) {
			params.putDouble("latitude", myLocation.getLatitude());
			params.putDouble("longitude", myLocation.getLongitude());
		}
		
		// All three filters are read from FilterPref at call time, so a change there applies to
		// the next request. genderType must be non-null, because value() is called on it.
		Gendar genderType = FilterPref.getSaiHiPlazaFilterGendar();
		boolean isNew = FilterPref.getSaiHiPlazaFilterNewUser();
		boolean isNearBy = FilterPref.getSaiHiPlazaFilterNearby();
		params.putInt("gender", genderType.value());
		if (isNew) {
			params.putInt("userType", 2);// 新用户
		} else {
			params.putInt("userType", 1);// 全部用户
		}
		
		if (isNearBy) {
			params.putInt("sortType", 2);// 距离
		} else {
			params.putInt("sortType", 1);// 最近
		}
		// page is also passed to the handler, while num is only sent.
		params.putInt("page", page);
		params.putInt("num", num);
		RestClient.httpGetApi("/sayhi/show", params, new SayHiListHandler(th, page));
	}
	
	public static void paySayHi(Object th, boolean inkindAccount){
		MicoRequestParams params = new MicoRequestParams();
		// consumeType is 1 for an inkind account and 2 otherwise, and the same flag is handed to
		// the handler.
		if(inkindAccount){
			params.putInt("consumeType", 1);
		}else{
			params.putInt("consumeType", 2);
		}
		RestClient.httpPostApi("/payment/currency/consume", params, new SayHiPayHandler(th, inkindAccount));
	}
}
