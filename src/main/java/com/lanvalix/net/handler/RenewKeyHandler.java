/*
 * Handles the raw text reply of a key renewal request. Non-empty text is parsed as JSON and passed
 * to AuthHandler, and a successful authentication starts the SDK service. This handler extends
 * TextHttpResponseHandler directly and posts no event.
 */
package com.lanvalix.net.handler;

import com.loopj.android.http.TextHttpResponseHandler;
import com.lanvalix.MimiApplication;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;

import org.apache.http.Header;

import ixdevik.micosocket.AuthHandler;
import ixdevik.micosocket.UMengMsgNewSocketLog;
import ixdevik.service.api.IxdevikSdkManager;

public class RenewKeyHandler extends TextHttpResponseHandler {

	public RenewKeyHandler(Object userTag) {
		super();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String string, Throwable throwable) {
		// A failure is only logged with its HTTP status; nothing is retried here.
		Ln.e("RenewKeyHandler onFailure :" + statusCode);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String string) {
		// An empty or missing body is ignored without logging.
		if (!Utils.isEmptyString(string)) {
			try {
				JsonWrapper jsonWrapper = new JsonWrapper(string);
				boolean resolveSuccess = AuthHandler.authenticateFromJson(jsonWrapper);
				if (!resolveSuccess) {
					Ln.e("补拉信息解析失败：" + string);
				} else {
					Ln.d("RenewKeyHandler onSuccess");
					IxdevikSdkManager.startSdkService(MimiApplication.getContext());
				}
			} catch (Throwable e) {
				// Reached for any Throwable from parsing, authentication or starting the service.
				// The raw response text is reported and the error logged, not rethrown.
				UMengMsgNewSocketLog.reportKeyChange(string);
				Ln.e(e);
			}
		}
	}

}
