/*
 * Handles the server reply to the first key-exchange step. It reads four string fields, stores the
 * session id, computes the local key material on an IO thread, then returns to the main thread to
 * split out the shared key and public key and start the second step. Missing fields or a failed
 * computation end in handleFailure; a failed computation is also reported to the server.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.net.NetSecurityUtils;
import com.lanvalix.common.util.Base64;
import com.lanvalix.common.util.Crypto;
import com.lanvalix.common.util.Utils;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.net.RestClientAuthApi;
import com.lanvalix.net.utils.MicoAuthResponseHandler;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 密钥交换第一步：用服务器返回的参数生成密钥并发起第二步
 */
public class AuthStepFirstHandler extends MicoAuthResponseHandler {

	@Override
	protected void handleResponse(JsonWrapper p) {
		Ln.d("AuthStepFirstHandler onSuccess:" + p);
		final String prime = p.get("p");
		final String generator = p.get("g");
		final String peerPublic = p.get("y");
		final String sessionId = p.get("sessionId");

		// All four values are required; any empty one aborts before the session id is stored.
		if (Utils.isEmptyString(prime) || Utils.isEmptyString(generator)
				|| Utils.isEmptyString(peerPublic) || Utils.isEmptyString(sessionId)) {
			handleFailure();
			return;
		}
		// Stored before the computation, so the session id stays set even if the computation later
		// fails.
		NetSecurityUtils.setSessionId(sessionId);
		// Observable.just(0) is only a trigger; its value is ignored and the map does the crypto
		// work off the main thread.
		Observable.just(0).subscribeOn(AndroidSchedulers.mainThread())
				.observeOn(Schedulers.io())
				.map(new Func1<Object, byte[]>() {

					@Override
					public byte[] call(Object t) {
						// Any Throwable from Base64 decoding or the exchange is logged and leaves
						// this null, which the subscriber treats as failure.
						byte[] keyPairBytes = null;
						try {
							keyPairBytes = Crypto.keyExchange(Base64.decodeBase64(prime),
									Base64.decodeBase64(generator), Base64.decodeBase64(peerPublic));
						} catch (Throwable e) {
							Ln.e(e);
						}
						return keyPairBytes;
					}

				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<byte[]>() {

					@Override
					public void call(byte[] keyPairBytes) {
						if (!Utils.isNull(keyPairBytes)) {
							// The shared key is kept for step two; only the public part,
							// Base64-encoded, is sent to the server.
							byte[] sharedKeyBytes = Crypto.extractSharedKey(keyPairBytes);
							final String publicKeyString = Base64.encodeBase64String(Crypto.extractPublicKeyByte(keyPairBytes));
							Ln.d("publicKeyString:" + publicKeyString);
							RestClientAuthApi.startKeyExchangeSecond(sharedKeyBytes, publicKeyString);
						} else {
							// 密钥交换失败，没有sharedKey
							RestClientAssistApi.reportClientError("Secret Step1, keyExchange fail");
							handleFailure();
						}

					}
				});
	}
}
