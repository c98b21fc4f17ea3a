/*
 * Holds requests back while a shared key is negotiated and replays or fails them once the exchange
 * ends. queueUntilAuthorized checks NetSecurityUtils.isNeedAuth(); when that returns false, the
 * request is added to a static concurrent queue, and if no exchange is under way the first
 * exchange step is started. After the exchange, processQueue drains the queue and sends or fails
 * the entries. clearQueue drops pending entries without notifying their handlers.
 */
package com.lanvalix.net;

import com.loopj.android.http.TextHttpResponseHandler;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.net.NetSecurityUtils;
import com.lanvalix.common.util.Utils;
import com.lanvalix.net.utils.MicoRequestParams;
import com.lanvalix.net.utils.MicoTextResponseHandler;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RestSecurityUtils {

	public static enum RequestType {
		HTTP_POST_API, HTTP_GET_API, HTTP_POST_FILE_API, HTTP_POST_SIGN,
		HTTP_POST_FILE_SIGN, HTTP_NEWKEY
	}

	/**
	 * Shared by all caller threads; entries wait here until processQueue or clearQueue empties it.
	 */
	private static ConcurrentLinkedQueue<RequestEntity> requestQueue = new ConcurrentLinkedQueue<RequestEntity>();
	
	/**
	 * Returns true when the caller should send the request itself; false means it was queued and
	 * processQueue will later send or fail it.
	 */
	public static boolean queueUntilAuthorized(RequestType type, String url,
			MicoRequestParams params, MicoTextResponseHandler handler) {
		boolean requestStraight = true;
		if (!NetSecurityUtils.isNeedAuth()) {
			Ln.d("RestSecurityUtils isNeedAuth");
			requestStraight = false;
			// The isGettingKey check and set happen under one lock, so of two callers passing
			// through here only the first starts an exchange and the second only enqueues.
			synchronized (RestClientAuthApi.class) {
				// 如果没有正在获得秘钥
				if (!NetSecurityUtils.isGettingKey.get()) {
					Ln.d("RestSecurityUtils " + "如果没有正在获得秘钥");
					NetSecurityUtils.isGettingKey.set(true);
					RestClientAuthApi.startKeyExchangeFirst();
				}
			}
			enqueue(type, url, params, handler);
		}
		return requestStraight;
	}

	public static void enqueue(RequestType type, String url,
			MicoRequestParams params, TextHttpResponseHandler handler) {
		requestQueue.add(new RequestEntity(type, url, params, handler));
	}

	/**
	 * 将命令取出并执行回复，在秘钥交换完毕之后，
	 * 
	 * @param isKeyExchangeOk
	 *            true/false 成功/失败
	 */
	public static void processQueue(boolean isKeyExchangeOk) {
		// Draining into a local list first means entries added during the replay below land in the
		// live queue and are left for a later pass.
		LinkedList<RequestEntity> temp = new LinkedList<RequestEntity>();
		RequestEntity polled;
		while ((polled = requestQueue.poll()) != null) {
			temp.add(polled);
		}
		for (RequestEntity requestEntity : temp) {
			// Entries missing a type, URL, params or handler are dropped with no callback.
			if (requestEntity.isValid()) {
				Ln.d("processRequestEntity:" + requestEntity.url);
				// On success only the two SIGN types are re-sent as POST and HTTP_NEWKEY as GET;
				// other types are dropped. On failure only SIGN entries get onFailure("202"), and
				// the cast requires them to hold a MicoTextResponseHandler.
				if (isKeyExchangeOk) {
					// 密钥交换完成，继续执行方法
					if (RequestType.HTTP_POST_SIGN == requestEntity.type
							|| RequestType.HTTP_POST_FILE_SIGN == requestEntity.type) {
						Ln.d("processRequestEntity httpPostApiBasic:" + requestEntity.url);
						RestClient.httpPostApiBasic(requestEntity.type, requestEntity.url,
								requestEntity.params, (MicoTextResponseHandler) requestEntity.handler);
					} else if (RequestType.HTTP_NEWKEY == requestEntity.type) {
						Ln.d("processRequestEntity httpGetApiBasic:" + requestEntity.url);
						RestClient.httpGetApiBasic(requestEntity.url,
								requestEntity.params, requestEntity.handler);
					}
				} else {
					// 密钥交换失败，通知失败
					if (RequestType.HTTP_POST_SIGN == requestEntity.type
							|| RequestType.HTTP_POST_FILE_SIGN == requestEntity.type) {
						((MicoTextResponseHandler) requestEntity.handler).onFailure("202");
					}
				}
			}
		}
	}

	/**
	 * 清理掉队列
	 */
	public static void clearQueue() {
		requestQueue.clear();
	}

	/**
	 * One deferred call; the package-private fields are read directly by processQueue.
	 */
	public static class RequestEntity {
		RequestType type;
		String url;
		MicoRequestParams params;
		TextHttpResponseHandler handler;

		public RequestEntity(RequestType t, String u, MicoRequestParams p,
				TextHttpResponseHandler h) {
			this.type = t;
			this.url = u;
			this.params = p;
			this.handler = h;
		}

		/**
		 * For example, an entry with an empty URL but valid other fields is invalid.
		 */
		public boolean isValid() {
			return !Utils.isNull(type) && !Utils.isEmptyString(url)
					&& !Utils.isNull(params) && !Utils.isNull(handler);
		}
	}
}
