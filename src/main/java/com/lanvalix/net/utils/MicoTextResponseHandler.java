/*
 * Base handler for encrypted API responses. The body is Base64-decoded, decrypted with the shared
 * key and parsed on the io scheduler, then handled on the main thread. A missing or unreadable
 * body gives onFailure("1000"). A non-empty "errorCode" triggers the single-point-login and
 * banned-user handling, an error report, and onFailure with that code. Otherwise the JSON goes to
 * handleResponse. Transport failures send a connectivity probe and then call onFailure("1001").
 * tag prefixes every error report, and owner is kept for subclasses.
 */
package com.lanvalix.net.utils;

import com.loopj.android.http.TextHttpResponseHandler;
import com.lanvalix.MimiApplication;
import com.lanvalix.base.ui.SinglePointReceiver;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.net.APNUtil;
import com.lanvalix.common.net.NetSecurityUtils;
import com.lanvalix.common.util.Base64;
import com.lanvalix.common.util.Crypto;
import com.lanvalix.common.util.UMengBasic;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.user.UserStatus;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClient;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.sys.model.user.MeExtendService;
import com.lanvalix.sys.utils.RateUsUtils;
import com.squareup.otto.Bus;

import org.apache.http.Header;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class MicoTextResponseHandler extends TextHttpResponseHandler {
    public Bus bus;
    protected String tag;
    protected Object owner;

    protected MicoTextResponseHandler(Object object) {
        owner = object;
        bus = MimiApplication.getBus();
    }

    @Override
    public void onSuccess(int i, Header[] headers, final String responseBody) {
        // Captured as a final string so the main-thread callback can use it in reports.
        final String requestUri = getRequestURI().toString();
        Ln.d("MicoTextResponseHandler onSuccess " + this.getRequestURI().getHost() + getRequestURI().getPath());
        Observable.just(0)
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io())
                .map(new Func1<Object, JsonWrapper>() {
                    @Override
                    public JsonWrapper call(Object o) {

                        //decode
                        if (!Utils.isEmptyString(responseBody)) {

                            try {

                                String text = new String(Crypto.decrypt(MimiApplication.getContext(), Base64.decodeBase64(responseBody), NetSecurityUtils.getSharedKeyBytes()), "UTF-8");
                                Ln.d("MicoTextResponseHandler onSuccess " + text);
                                return new JsonWrapper(text);
                            } catch (Throwable e) {
                                Ln.e(e);
                            }

                        }

                        // Null stands for an empty body or a decrypt or parse failure;
                        // handleDecoded treats all of them as code "1000".
                        return null;
                    }

                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonWrapper>() {
                    @Override
                    public void call(JsonWrapper response) {
                        handleDecoded(response);
                    }

                    public void handleDecoded(JsonWrapper json) {
                        if (Utils.isNull(json) || json.isNull()) {
                            RestClientAssistApi.reportClientErrorWithPrefix(tag, "onSuccess:" + requestUri + ", res is err:" + responseBody);
                            onFailure("1000");
                        } else {
                            try {
                                String errorCode = json.get("errorCode");
                                if (Utils.isEmptyString(errorCode)) {
                                    handleResponse(json);
                                } else {
                                    Ln.d(responseBody);
                                    // 用户在其他地方登陆的处理
                                    if (String.valueOf(RestApiError.UID_SINGLE_POINT.getErrorCode()).equals(errorCode)) {
                                        long timestamp = json.getLong("timestamp");
                                        new SinglePointReceiver().sendSinglePoint(MimiApplication.getInstance().getApplicationContext(), timestamp);
                                    }

                                    // The banned status is stored locally before the failure
                                    // callback below still runs.
                                    if (String.valueOf(RestApiError.USER_BANNED.getErrorCode()).equals(errorCode)) {
                                        //用户被Block
                                        MeExtendService.setStatus(UserStatus.BANNED.value());
                                        RateUsUtils.rateOnBlockedUser();
                                    }


                                    try {
                                        // This check compares against the enum's toString form.
                                        // Codes that match it are not reported, and if the check
                                        // throws the code is reported anyway.
                                        if (!errorCode.equals(RestApiError.SOCIAL_USER_NOT_EXIST.toString())) {
                                            RestClientAssistApi.reportClientErrorWithPrefix(tag, "onSuccess:" + requestUri + ", res error_code:" + errorCode);
                                        }
                                    } catch (Throwable e) {
                                        Ln.e(e);
                                        RestClientAssistApi.reportClientErrorWithPrefix(tag, "onSuccess:" + requestUri + ", res error_code:" + errorCode);
                                    }

                                    onFailure(errorCode);


                                }
                            } catch (Throwable e) {
                                // 解析json或者处理数据时出错
                                RestClientAssistApi.reportClientErrorWithPrefix(tag, "onSuccess:" + requestUri + ", res parse json err:" + responseBody);
                                Ln.e(e);
                                onFailure("1000");
                            }

                        }
                    }
                });


    }

    @Override
    public void onFailure(int i, Header[] headers, String response, Throwable throwable) {
        Ln.e(String.valueOf(i), throwable);
        reportFailure(throwable, this.getRequestURI().getHost() + getRequestURI().getPath());
        RestClientAssistApi.reportClientErrorWithPrefix(tag, "onFailure path:" + this.getRequestURI() + ",statusCode:" + i + ",res:" + response);
        onFailure("1001");
    }

    protected abstract void handleResponse(JsonWrapper json);

    /**
     * Receives "1000" for local decode or parse failures, "1001" for transport failures, or the
     * server's own errorCode.
     */
    public abstract void onFailure(final String errorCode);

    /**
     * Runs only while the device is connected. It sends at most the first 80 characters of the
     * exception text with a fixed label: a 120-character text is cut to 80, and a 50-character one
     * is sent whole.
     */
    void reportFailure(Throwable throwable, final String url) {
        try {
            if (APNUtil.isConnected(MimiApplication.getContext())) {
                String logtext = UMengBasic.exception(throwable);
                if (!Utils.isEmptyString(logtext)) {
                    int length = (logtext.length() < 80) ? logtext.length() : 80;
                    final String text = new String(logtext.substring(0, length));
                    RestClient.testConnect(text, "HTTP_FAILED_0312", url);
                }
            }
        } catch (Throwable e) {
            Ln.e(throwable);
        }

    }
}
