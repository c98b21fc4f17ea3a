/*
 * Sends technical diagnostics: network failures, Java exceptions, device architecture, geocoder
 * use and switch states. Network exceptions have known exception-class prefixes stripped, are cut
 * to 80 characters and are passed to RestClient.testConnect. The other reports go out through
 * sendEvent or sendEventWithFlag. Several are also forwarded to TDUtils.onEvent, with a label
 * chosen from the call's arguments.
 */
package com.lanvalix.sys.log.umeng;

import android.content.Context;
import android.text.TextUtils;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.net.APNUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.log.dr.TDUtils;
import com.lanvalix.model.api.StoreService;
import com.lanvalix.net.RestClient;

import java.util.HashMap;

/**
 * @Description 技术统计代码
 */
public class UmengTechUtils extends UmengExtend {
	/**
	 * 上报Android的http异常
	 */
	public static void reportNetException(Throwable e, String appendInfo) {
		// Any Throwable is swallowed without logging, so reporting never throws back into the
		// failing network code.
		try {
			Context context = StoreService.INSTANCE.getApplicationContext();
			// A report is made only while a network is connected, so failures with no connection
			// produce nothing.
			if (APNUtil.isConnected(context)) {
				String exceptionInfo = exception(e);
				if (!Utils.isEmptyString(exceptionInfo)) {
					// Each known exception-class prefix is removed wherever it occurs, so the
					// 80-character cut keeps more of the actual message.
					String str = exceptionInfo;
					if ((exceptionInfo.contains("java.io.IOException: UnknownHostException exception:")))// 解析异常DNS
						str = str.replaceAll("java.io.IOException: UnknownHostException exception:", "");
					if ((str.contains("java.net.SocketTimeoutException")))// socket超时
						str = str.replaceAll("java.net.SocketTimeoutException", "");
					if ((str.contains("org.apache.http.client.HttpResponseException:")))// httpResponsed
						str = str.replaceAll("org.apache.http.client.HttpResponseException:", "");
					if ((str.contains("org.apache.http.conn.ConnectTimeoutException:")))// 连接超时
						str = str.replaceAll("org.apache.http.conn.ConnectTimeoutException:", "");
					if ((str.contains("org.apache.http.conn.HttpHostConnectException:"))) // http不能连接主机
						str = str.replaceAll("org.apache.http.conn.HttpHostConnectException:", "");
					if ((str.contains("java.net.SocketException:")))// 网络错误
						str = str.replaceAll("java.net.SocketException:", "");
					// Caps the message at 80 characters: a 120-character message keeps its first
					// 80, while a 30-character one is kept whole.
					int len = (str.length() < 80) ? str.length() : 80;
					String em = new String(str.substring(0, len));
					RestClient.testConnect(em, "NIO_UPDATE_FAILED_0312", appendInfo);
				}
			}
		} catch (Throwable e2) {
		}
	}

	public static void reportNetworkFailure(String totalTime, String format, String apiRequest) {
		try {
			HashMap<String, String> values = getBasicInfo();
			values.put("result", totalTime);
			// type is the current network name; the caller's format string becomes the event name
			// itself.
			values.put("type", currentNetworkName());
			values.put("url", apiRequest);
			sendEventWithFlag(format, values, 1);
		} catch (Throwable e2) {
			Ln.e(e2);
		}
	}

	/**
	 * Returns the network name from APNUtil, cut to its first 80 characters when longer; a null
	 * name is returned as null.
	 */
	private static String currentNetworkName() {
		String currentName = APNUtil.getAnpNameNet(StoreService.INSTANCE.getApplicationContext());
		if (!Utils.isNull(currentName)) {
			int len = (currentName.length() < 80) ? currentName.length() : 80;
			// len only reaches 80 when the name is at least 80 long, so shorter names are returned
			// without a copy.
			if (len >= 80) {
				currentName = new String(currentName.substring(0, len));
			}
		}
		return currentName;
	}

	/**
	 * 上报Java异常
	 */
	public static void reportException(Throwable exception) {
		// A null exception is neither logged nor reported.
		if (!Utils.isNull(exception)) {
			Ln.e(exception);
			try {
				String exceptionInfo = exception(exception);
				if (!Utils.isEmptyString(exceptionInfo)) {
					// Applies the same 80-character cap as reportNetException, but without
					// stripping prefixes.
					int len = (exceptionInfo.length() < 80) ? exceptionInfo.length() : 80;
					exceptionInfo = new String(exceptionInfo.substring(0, len));
					reportExceptionText(exceptionInfo);
				}
			} catch (Throwable e) {
				// If reporting fails, the original exception is logged again, not the failure
				// itself.
				Ln.e(exception);
			}
		}
	}
	
	public static void reportExceptionText(String exceptionInfo){
	  HashMap<String, String> values = getBasicInfo();
      values.put("result", exceptionInfo);
      sendEvent("ON_EXC_REPORT", values);
	}

	/** 设备的架构类型 */
	public static void reportDeviceDetect(String arch, String arch2, String gp_has){
		HashMap<String, String> values = getBasicInfo();
		// An empty or null architecture string is replaced by "N/A", while gp_has is sent
		// unchanged.
		if (TextUtils.isEmpty(arch)) {
			arch = "N/A";
		}
		if (TextUtils.isEmpty(arch2)){
			arch2 = "N/A";
		}
		values.put("arch", arch);
		values.put("arch2", arch2);
		values.put("has_gp", gp_has);
		sendEvent("TECH_SPEC_DETECT", values);
		// The same values also go to TDUtils under the label default.
		TDUtils.onEvent("TECH_SPEC_DETECT","default",values);
	}
	
	/** geocoder 使用情况*/
	public static void reportGeocoder(int country, int province, long time, String msg){
		HashMap<String, String> values = getBasicInfo();
		values.put("result", Integer.toString(country));
		values.put("status", Integer.toString(province));
		values.put("time", Long.toString(time));
		if (!TextUtils.isEmpty(msg)){
			// A msg longer than 64 characters is cut to its first 64; an empty or null msg is left
			// out.
			values.put("msg", (msg.length() > 64) ? msg.substring(0, 64) : msg);
		}
		sendEvent("TECH_SPEC_GEOCODER", values);
	}
	/**
	 * 开关控制打点
	 */
	public static void reportAdjust(String token, boolean change, boolean change_r, boolean adjust, long when){
		HashMap<String, String> values = getBasicInfo();
		if(!TextUtils.isEmpty(token)){
			values.put("token",token);
		}
		values.put("adjust",String.valueOf(adjust));
		values.put("change",String.valueOf(change));
		values.put("when",String.valueOf(when));
		// change_r is added only when true, joined with the token, e.g. token "abc" gives
		// "true_abc". The same flag picks the TDUtils label.
		if(change_r)values.put("change_r",String.valueOf(change_r) + "_" + token);
		sendEvent("TECH_SPEC_ADJUST",values);
		if(!change_r) {
			TDUtils.onEvent("TECH_SPEC_ADJUST", "default", values);
		}else{
			TDUtils.onEvent("TECH_SPEC_ADJUST", "change_r", values);
		}
	}
	/**
	 * 开关控制打点
	 */
	public static void reportTdState(boolean is_schedule,String ch_td,long when){
		HashMap<String, String> values = getBasicInfo();
		values.put("is_schedule",String.valueOf(is_schedule));
		// String.valueOf turns a null ch_td into the text "null".
		values.put("ch_td",String.valueOf(ch_td));
		values.put("when",String.valueOf(when));
		sendEvent("TECH_SPEC_TD",values);
		// The TDUtils label is default when TDUtils.isEnabled(ch_td) holds and default_no
		// otherwise, after the base event has already been sent.
		if(TDUtils.isEnabled(ch_td)) {
			TDUtils.onEvent("TECH_SPEC_TD", "default", values);
		}else{
			TDUtils.onEvent("TECH_SPEC_TD", "default_no", values);
		}
	}
	/**
     * 开关控制打点
     */
	public static void reportIdState(boolean is_schedule,String ch_td,int type, int event,long when, boolean is_change){
		HashMap<String, String> values = getBasicInfo();
		values.put("is_schedule",String.valueOf(is_schedule));
		values.put("ch_td",String.valueOf(ch_td));
		values.put("type",String.valueOf(type));
		values.put("event",String.valueOf(event));
		values.put("when",String.valueOf(when));
		sendEvent("TECH_SPEC_ID",values);
		// is_change chooses the TDUtils label change or default; the base event is sent either
		// way.
		if(is_change){
			TDUtils.onEvent("TECH_SPEC_ID","change",values);
		}else{
			TDUtils.onEvent("TECH_SPEC_ID","default",values);
		}
	}
}
