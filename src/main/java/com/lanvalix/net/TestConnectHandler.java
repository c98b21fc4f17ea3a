/*
 * Handler for a connectivity probe: a failed response is only logged with its status and body,
 * while a successful one calls UmengTechUtils.reportNetworkFailure with the event id, label and
 * value captured at construction.
 */
package com.lanvalix.net;

import com.loopj.android.http.TextHttpResponseHandler;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.sys.log.umeng.UmengTechUtils;

import org.apache.http.Header;

/**
 * 测试网络连接，并上报Umeng指数
 * 
 */
public class TestConnectHandler extends TextHttpResponseHandler {
	/**
	 * Passed through unchanged to the analytics report on success.
	 */
	private String eventId;
	private String eventLabel;
	private String eventValue;

	public TestConnectHandler(String eventId, String eventLabel,
			String eventValue) {
		super();
		this.eventId = eventId;
		this.eventLabel = eventLabel;
		this.eventValue = eventValue;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		Ln.e(this.getClass().getCanonicalName() + "statusCode:" + statusCode
				+ ",resp:" + responseString, throwable);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String responseString) {
		UmengTechUtils.reportNetworkFailure(eventId, eventLabel, eventValue);
	}

}
