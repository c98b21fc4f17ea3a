/*
 * Parses each text response from the server API as JSON and routes it to one of two subclass
 * hooks: onSuccess(JsonWrapper) when the body has no errorCode, and onErrorCode otherwise. Empty
 * bodies, parse failures and exceptions thrown by the subclass's onSuccess all become code "1000".
 * Transport failures become "1001", after a short exception report is sent if the device is
 * online. Two server codes also cause side effects before onErrorCode runs: a single-point notice
 * with the server timestamp, and marking the user as banned.
 */
package com.lanvalix.net;

import com.loopj.android.http.TextHttpResponseHandler;
import com.lanvalix.MimiApplication;
import com.lanvalix.base.ui.SinglePointReceiver;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.net.APNUtil;
import com.lanvalix.common.util.UMengBasic;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.vo.user.UserStatus;
import com.lanvalix.sys.model.user.MeExtendService;
import com.lanvalix.sys.utils.RateUsUtils;
import com.squareup.otto.Bus;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * 服务器API http返回结果分析抽象类
 */
public abstract class MimiHttpResponseHandler extends TextHttpResponseHandler {
    /**
     * Opaque caller value kept for subclasses; this class never reads it.
     */
    protected Object tag;
    public Bus bus;

    protected MimiHttpResponseHandler(Object tag) {
        this.tag = tag;
        // The bus is fetched once, at construction, from the application.
        bus = MimiApplication.getBus();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {

        // An empty body can't be parsed, so it is reported as "1000" without calling the success
        // hook.
        if (Utils.isEmptyString(response)) {
            Ln.d("onSuccess failed:" + this.getRequestURI().getPath() + "," + response);
            onErrorCode("1000");
            return;
        }

        try {
            // 解析json数据
            JsonWrapper jsonWrapper = new JsonWrapper(response);

            // 判断是否有服务器返回错误码
            String errorCode = jsonWrapper.get("errorCode");
            if (Utils.isEmptyString(errorCode)) {
                // This call runs inside the try, so a throw from the subclass reaches the catch
                // and also produces onErrorCode("1000").
                onSuccess(jsonWrapper);
            } else {
                Ln.d(response);
                // Codes are compared as decimal strings, so only the exact text "20113" matches
                // UID_SINGLE_POINT.
                if(String.valueOf(RestApiError.UID_SINGLE_POINT.getErrorCode()).equals(errorCode)) {//帐号在其它地方登录导致的单点异常
                    Ln.d("MimiHttpResponseHandler SinglePointReceiver " + this.getRequestURI().getHost() + this.getRequestURI().getPath());
                    // The timestamp is read from the same JSON body and passed to the receiver
                    // unchanged.
                    long timestamp = jsonWrapper.getLong("timestamp");
                    SinglePointReceiver sp = new SinglePointReceiver();
                    sp.sendSinglePoint(MimiApplication.getInstance().getApplicationContext(), timestamp);
                }

                if (String.valueOf(RestApiError.USER_BANNED.getErrorCode()).equals(errorCode)) {
                    // These side effects run before onErrorCode, so the subclass already sees the
                    // banned status stored.
                    MeExtendService.setStatus(UserStatus.BANNED.value());//更新用户为封号状态
                    RateUsUtils.rateOnBlockedUser();//触发并启动评价
                }
                // 输出错误日志
                Ln.d("onSuccess failed:" + this.getRequestURI().getPath() + "," + response);
                // 错误返回
                onErrorCode(errorCode);
            }
        } catch (Throwable e) {
            Ln.e(e);
            // 未预料到的错误
            onErrorCode("1000");
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.loopj.android.http.TextHttpResponseHandler#onFailure(int,
     * org.apache.http.Header[], java.lang.String, java.lang.Throwable)
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {

        // 输出错误日志
        Ln.d("onFailure failed:" + this.getRequestURI().getPath() + "," + statusCode);

        Ln.e(String.valueOf(statusCode), error);

        // The report key is the host plus the path, without the query string.
        reportException(error,(this.getRequestURI().getHost() + this.getRequestURI().getPath()));

        // 未预料到的错误
        onErrorCode("1001");
    }

	void reportException(Throwable error,String uri) {
    	try {
			// Nothing is sent when offline. Any error raised while reporting is caught, so
			// onFailure still goes on to onErrorCode("1001").
			if(APNUtil.isConnected(StoreService.INSTANCE.getApplicationContext())){
				String safeMsg = UMengBasic.exception(error);
				if(!Utils.isEmptyString(safeMsg)){
					// Caps the message at 80 characters. A 200-character message sends characters
					// 0 to 79; a 30-character one is sent whole.
					int subLen = safeMsg.length()<80?safeMsg.length():80;
					RestClient.testConnect(new String(safeMsg.substring(0,subLen)), "HTTP_FAILED_0312",uri);
				}
			}
		} catch (Throwable e) {
			Ln.e(error);
		}
	}

	/**
     * 返回服务器错误状态码
     *
     * @param errorCode 错误码
     */
    protected abstract void onErrorCode(String errorCode);

    /**
     * 请求成功，返回数据
     *
     * @param jsonWrapper 返回的json数据
     * @throws UnsupportedEncodingException
     */
    protected abstract void onSuccess(JsonWrapper jsonWrapper) throws UnsupportedEncodingException;

}
