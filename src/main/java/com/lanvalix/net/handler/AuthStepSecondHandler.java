/*
 * Finishes the key exchange: when the server confirms, the shared key from step one is installed,
 * the in-progress flag is cleared and queued requests are replayed. A negative result is reported
 * to the server and passed to handleFailure.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.net.NetSecurityUtils;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.net.RestSecurityUtils;
import com.lanvalix.net.utils.MicoAuthResponseHandler;
import com.lanvalix.net.utils.ModelConverter;

/**
 * 服务器确认完毕秘钥之后，开始执行队列中命令
 */
public class AuthStepSecondHandler extends MicoAuthResponseHandler {
	private byte[] sharedKey;

	public AuthStepSecondHandler(byte[] sharedKey) {
		this.sharedKey = sharedKey;
	}

	@Override
	protected void handleResponse(JsonWrapper p) {
		Ln.d("AuthStepSecondHandler onSuccess:" + p);
		if (ModelConverter.parseResult(p)) {
			// Order matters here: the key is stored and isGettingKey cleared before processQueue
			// replays the waiting requests.
			NetSecurityUtils.setSharedKeyBytes(sharedKey);
			NetSecurityUtils.isGettingKey.set(false);
			RestSecurityUtils.processQueue(true);
			// 保存秘钥成功
			Ln.d("AuthStepSecondHandler onSuccess: sharedKey saved");
		} else {
			// 确认的时候失败，返回result = false
			RestClientAssistApi.reportClientError("Secret onSuccess Step2, result is false");
			handleFailure();
		}
	}

}
