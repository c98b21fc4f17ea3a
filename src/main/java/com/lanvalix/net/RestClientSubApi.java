/*
 * Sends subscription requests: subscribing, a paged list of subscription accounts and a single
 * account looked up by uid.
 */
package com.lanvalix.net;

import com.lanvalix.net.handler.SubAccountHandler;
import com.lanvalix.net.handler.SubFollowHandler;
import com.lanvalix.net.handler.SubListHandler;
import com.lanvalix.net.utils.MicoRequestParams;

public class RestClientSubApi {

	public static void subscribe(Object th, String fromType){//关注用户
		MicoRequestParams params = new MicoRequestParams();
		// Posts empty params, and fromType only reaches the handler.
		RestClient.httpPostApi("/subscribe", params, new SubFollowHandler(th, fromType));
	}
	
	public static void getSubAccounts(Object th, int page, int size){
		MicoRequestParams params = new MicoRequestParams();
		params.putInt("page", page);
		params.putInt("size", size);
		RestClient.httpGetApi("/subscribe/accounts", params, new SubListHandler(th, page));
	}
	
	public static void getSubAccount(Object th, boolean isNotify, long uid){
		MicoRequestParams params = new MicoRequestParams();
		params.putLong("subUid", uid);
		// uid is sent as "subUid", and isNotify only reaches the handler.
		RestClient.httpGetApi("/subscribe/account", params, new SubAccountHandler(th, isNotify));
	}

}
