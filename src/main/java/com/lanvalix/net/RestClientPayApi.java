/*
 * Sends in-app purchase requests for three product kinds: one-off VIP items, VIP subscriptions and
 * coins. Each kind has a GET init call keyed by product id and a POST confirm call. The confirm
 * call carries the Purchase's purchase data and signature plus a fixed "pkg" value. The handler
 * for each call receives the same product id or Purchase that was used to build the request.
 * verifyPayVipItemIdentity posts only the purchase's pid, to the identity endpoint.
 */
package com.lanvalix.net;

import com.lanvalix.google.pay.model.Purchase;
import com.lanvalix.net.handler.PayCoinConfirmHandler;
import com.lanvalix.net.handler.PayCoinPidHandler;
import com.lanvalix.net.handler.PayVipItemIdentityHandler;
import com.lanvalix.net.handler.PayVipItemProductIdHandler;
import com.lanvalix.net.handler.PayVipItemVerifyPurchaseHandler;
import com.lanvalix.net.handler.PayVipSubProductIdHandler;
import com.lanvalix.net.handler.PayVipSubVerifyHandler;
import com.lanvalix.net.utils.MicoRequestParams;

public class RestClientPayApi {

	/**
	 * toUid is sent alongside the product id, but the handler receives only packageId, not toUid.
	 */
	public static void initPayVipItem(Object th, String packageId, long toUid) {
		MicoRequestParams params = new MicoRequestParams();
		params.putString("productId", packageId);
		params.putLong("toUid", toUid);
		RestClient.httpGetApi("/payment/init", params, new PayVipItemProductIdHandler(th, packageId));
	}

	/**
	 * purchase must be non-null, because its data and signature are read here. inkindAccount is
	 * not sent and only reaches the handler.
	 */
	public static void verifyPayVipItem(Object th, Purchase purchase, boolean inkindAccount) {
		MicoRequestParams params = new MicoRequestParams();
		params.putString("purchase", purchase.getPurchaseData());
		params.addParam("signature", purchase.getSignature());
		// "pkg" is always "com.lanvalix.pro" here, whatever pack type is running.
		params.addParam("pkg", "com.lanvalix.pro");
		RestClient.httpPostApi("/payment/confirm", params, new PayVipItemVerifyPurchaseHandler(th, purchase, inkindAccount));
	}
	
	public static void verifyPayVipItemIdentity(Object th, Purchase purchase, boolean inkindAccount){
		MicoRequestParams params = new MicoRequestParams();
		// Only the pid is sent, while the handler still receives the whole Purchase and the
		// inkindAccount flag.
		params.putString("pid", purchase.getPid());
		RestClient.httpPostApi("/users/identity", params, new PayVipItemIdentityHandler(th, purchase, inkindAccount));
	}
	
	public static void initPayVipSub(Object th, String subGoodsId) {
		MicoRequestParams params = new MicoRequestParams();
		params.putString("productId", subGoodsId);
		// The subscription init path is Android-specific, as are the coin paths; the VIP item
		// paths carry no platform suffix.
		RestClient.httpGetApi("/subscription/init/android", params, new PayVipSubProductIdHandler(th, subGoodsId));
	}
	
	public static void verifyPayVipSub(Object th, Purchase purchase, boolean inkindAccount){
		MicoRequestParams params = new MicoRequestParams();
		// Builds the same body as verifyPayVipItem and sends it to the subscription confirm path.
		params.putString("purchase", purchase.getPurchaseData());
		params.addParam("signature", purchase.getSignature());
		params.addParam("pkg", "com.lanvalix.pro");
		RestClient.httpPostApi("/subscription/confirm/android", params, new PayVipSubVerifyHandler(th, purchase, inkindAccount));
	}
	
	public static void initPayCoin(Object th, String packageId) {
		MicoRequestParams params = new MicoRequestParams();
		params.putString("productId", packageId);
		// packageId is sent as productId and is also handed to PayCoinPidHandler.
		RestClient.httpGetApi("/payment/currency/init/android", params, new PayCoinPidHandler(th, packageId));
	}

	public static void verifyPayCoin(Object th, Purchase purchase, boolean inkindAccount) {
		MicoRequestParams params = new MicoRequestParams();
		// Builds the same body as the other confirm calls; only the path and the handler differ.
		params.putString("purchase", purchase.getPurchaseData());
		params.addParam("signature", purchase.getSignature());
		params.addParam("pkg", "com.lanvalix.pro");
		RestClient.httpPostApi("/payment/currency/confirm/android", params, new PayCoinConfirmHandler(th, purchase, inkindAccount));
	}
}
