/*
 * Routes the app's HTTP traffic through four loopj AsyncHttpClient instances owned by a single
 * enum constant, each with its own connection limit and timeout. initRestClient must run before
 * any request method, because every static method dereferences those clients. Signed API calls
 * build their headers on an Rx io thread and then issue the request from the Android main thread.
 * Downloads, feedback and the header echo build headers and send directly on the caller's thread.
 * clear() cancels everything in flight and empties the shared signature store.
 */
package com.lanvalix.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanvalix.MimiApplication;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.net.NetSecurityUtils;
import com.lanvalix.common.util.TimeZoneType;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.dev.LangPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.net.RestSecurityUtils.RequestType;
import com.lanvalix.net.utils.MicoRequestParams;
import com.lanvalix.net.utils.MicoTextResponseHandler;
import com.lanvalix.sys.SysConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.Header;
import org.apache.http.NoHttpResponseException;
import org.apache.http.message.BasicHeader;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Enum singleton: INSTANCE is created once by the class loader, so all static methods share one
 * set of clients.
 */
public enum RestClient {

    INSTANCE;

    /**
     * Carrier that hands a request prepared on the io thread to the main-thread subscriber in
     * httpPostApiBasic; the handler type is MicoTextResponseHandler.
     */
    static class HttpReq{
        public String               url;
        public Header[]             headers;
        public MicoRequestParams    params;
        public RequestType          requestType;
        public MicoTextResponseHandler handler;
    }

    /**
     * Same carrier as HttpReq but holding a MimiHttpResponseHandler, used by httpApiRequest.
     */
    static class ApiHttpReq{
        public String               url;
        public Header[]             headers;
        public MicoRequestParams    params;
        public RequestType          requestType;
        public MimiHttpResponseHandler handler;
    }

    /**
     * All four client fields stay null until initRestClient runs, so any request sent earlier
     * fails with a NullPointerException.
     */
    public AsyncHttpClient httpsClient;//https Api
    private AsyncHttpClient httpClient; //http Api
    private AsyncHttpClient httpFileClient; //http File

    private AsyncHttpClient httpSignClient; //https 签名请求, 5连接

    /**
     * Created with capacity 1; the only use shown here is being emptied by clear().
     */
    public HashMap<String,String> signStore = new HashMap<String,String>(1);
    /**
     * Starts at 0, and clear() does not reset it.
     */
    public AtomicInteger requestSeq = new AtomicInteger(0);

    /**
     * Builds fresh clients on every call, replacing any earlier ones without cancelling their
     * requests; call clear() first if re-initialising.
     */
    public void initRestClient() {

        //NoHttpResponseException 时允许重试
        AsyncHttpClient.allowRetryExceptionClass(NoHttpResponseException.class);

        // The first constructor argument is true here but false for httpSignClient below; the
        // ports 80 and 443 match on both.
        this.httpsClient = new AsyncHttpClient(true, 80, 443);
        RestClientUtils.configureSsl(this.httpsClient);
        this.httpsClient.setEnableRedirects(false);//不允许重定向
        // At most 3 parallel connections and a 30 s timeout (30000 ms), against 5 and 60 s for the
        // signing client.
        this.httpsClient.setMaxConnections(3);
        this.httpsClient.setTimeout(30000);

        this.httpSignClient = new AsyncHttpClient(false, 80, 443);
        RestClientUtils.configureSsl(this.httpSignClient);
        this.httpSignClient.setEnableRedirects(false);//不允许重定向
        this.httpSignClient.setMaxConnections(5);
        this.httpSignClient.setTimeout(60000);

        // Plain client: 20 connections and a 10 s timeout, for the frequent API calls and the
        // connection test.
        this.httpClient = new AsyncHttpClient();
        this.httpClient.setEnableRedirects(false);//不允许重定向
        this.httpClient.setMaxConnections(20);
        this.httpClient.setTimeout(10000);

        // File client: 5 connections and a 30 s timeout, for uploads, downloads and feedback.
        this.httpFileClient = new AsyncHttpClient();
        this.httpFileClient.setEnableRedirects(false);//不允许重定向
        this.httpFileClient.setMaxConnections(5);
        this.httpFileClient.setTimeout(30000);
    }

    /**
     * Empties the signature store, then cancels in-flight requests on every client, interrupting
     * running ones (true). The clients themselves are kept, so requests can be sent again without
     * re-initialising.
     */
    public void clear(){
        signStore.clear();

        // A NullPointerException from a client that was never initialised is caught and logged
        // here. Any clients after the failing one are then left uncancelled.
        try {
            this.httpsClient.cancelAllRequests(true);
            this.httpSignClient.cancelAllRequests(true);
            this.httpClient.cancelAllRequests(true);
            this.httpFileClient.cancelAllRequests(true);
        } catch (Exception e){Ln.e(e);}
    }

    /**
     * Headers are built synchronously on the caller's thread, unlike httpApiRequest, and the
     * request goes to the plain httpClient as a form post.
     */
    public static void resetPassword(MicoRequestParams params, final MimiHttpResponseHandler httpResponseHandler) {
        INSTANCE.httpClient.post(MimiApplication.getContext(), SysConstants.getApiUrl("/users/password/reset"),
                RestClientUtils.getHttpsHeaders(params), params, "application/x-www-form-urlencoded", httpResponseHandler);
    }

    public static void httpGetApi(String path, MicoRequestParams params, final MimiHttpResponseHandler httpResponseHandler) {
        httpApiRequest(RequestType.HTTP_GET_API, path, params, httpResponseHandler);
    }

    public static void httpPostApi(String path, MicoRequestParams params, final MimiHttpResponseHandler httpResponseHandler) {
        httpApiRequest(RequestType.HTTP_POST_API, path, params, httpResponseHandler);
    }

    public static void httpPostFileApi(String path, MicoRequestParams params, final MimiHttpResponseHandler httpResponseHandler) {
        httpApiRequest(RequestType.HTTP_POST_FILE_API, path, params, httpResponseHandler);
    }

    /**
     * Compiles against httpApiRequest only because MimiUploadHttpResponseHandler is a
     * MimiHttpResponseHandler. The request goes through the file branch, so it uses httpFileClient
     * with no explicit content type.
     */
    public static void httpUploadFile(String path, MicoRequestParams params, final MimiUploadHttpResponseHandler httpResponseHandler) {
        httpApiRequest(RequestType.HTTP_POST_FILE_API, path, params, httpResponseHandler);
    }

    /**
     * Building the URL and the signed headers runs in map on Schedulers.io(). The result then
     * moves to the main thread, where the request is handed to a client. A requestType other than
     * the three API types reaches none of the branches, so nothing is sent and the handler is
     * never called.
     */
    public static void httpApiRequest(RequestType requestType, String path, MicoRequestParams params, MimiHttpResponseHandler handler)
    {
        Observable.just(0)
                .observeOn(Schedulers.io())
                .map(new Func1<Object, ApiHttpReq>() {
                    @Override
                    public ApiHttpReq call(Object o) {
                        ApiHttpReq apiHttpReq = new ApiHttpReq();
                        apiHttpReq.url = SysConstants.getApiUrl(path);
                        apiHttpReq.headers = RestClientUtils.getSignedHeaders(params);
                        apiHttpReq.handler = handler;
                        apiHttpReq.requestType=requestType;
                        apiHttpReq.params =params;
                        return apiHttpReq;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ApiHttpReq>() {
                    @Override
                    public void call(ApiHttpReq r) {
                        // Any Throwable raised while handing the request to the client is only
                        // logged, so the handler gets no callback for that failure.
                        try {
                            if (!Utils.isNull(r)) {
                                if (RequestType.HTTP_GET_API == r.requestType) {
                                    INSTANCE.httpClient.get(MimiApplication.getContext(),r.url,
                                            r.headers,
                                            r.params,
                                            r.handler);
                                } else if (RequestType.HTTP_POST_API == r.requestType) {
                                    INSTANCE.httpClient.post(MimiApplication.getContext(),
                                            r.url,
                                            r.headers,
                                            r.params,
                                            "application/x-www-form-urlencoded",
                                            r.handler);
                                } else if (RequestType.HTTP_POST_FILE_API == r.requestType) {
                                    // Passing null as content type leaves the Content-Type to the
                                    // entity that loopj builds from the params. Params that carry
                                    // files then go out as multipart.
                                    INSTANCE.httpFileClient.post(MimiApplication.getContext(),
                                            r.url,
                                            r.headers,
                                            r.params,
                                            null,
                                            r.handler);
                                }
                            }
                        } catch (Throwable e) { Ln.e(e);}
                    }
                });

    }

    /**
     * Takes a full URL, not an API path, and always sends an empty params object with the common
     * headers.
     */
    public static void httpNgnix(String url, final MimiHttpResponseHandler httpResponseHandler) {
        INSTANCE.httpClient.get(MimiApplication.getContext(), url,
                RestClientUtils.getCommonHeaders(), new MicoRequestParams(), httpResponseHandler);
    }

    /**
     * 文件下载
     */
    public static void httpDownloadFile(String url, final MicoRequestParams params, final FileAsyncHttpResponseHandler responseHandler) {
        // Uses the file client, so downloads share its 5-connection pool and 30 s timeout with
        // uploads.
        INSTANCE.httpFileClient.get(MimiApplication.getContext(), url, RestClientUtils.getCommonHeaders(), params, responseHandler);
    }

    /**
     * 测试网络连接
     */
    public static void testConnect(final String uid, final String nick, final String timestamp) {
        // Sends a HEAD request, so only status and headers come back. The uid, nick and timestamp
        // go only to the handler, not to the server.
        INSTANCE.httpClient.head(MimiApplication.getContext(), "http://thumbnail.app.example/robots.txt",
                new TestConnectHandler(uid, nick, timestamp));
    }


    /**
     * 下载apk
     */
    public static void httpApkDownload(final String url, final FileAsyncHttpResponseHandler responseHandler) {
        INSTANCE.httpFileClient.get(MimiApplication.getContext(), url, RestClientUtils.getCommonHeaders(), new MicoRequestParams(), responseHandler);
    }

    /***
     * 问题反馈
     */
    public static void httpFeedBack(MicoRequestParams params, MimiHttpResponseHandler responseHandler) {
        // Posts to a fixed absolute URL on the file client with only the common headers, not the
        // signed ones.
        INSTANCE.httpFileClient.post(MimiApplication.getContext(), "http://console.app.example/pub/feedback/upload", RestClientUtils.getCommonHeaders(),  params, null, responseHandler);
    }

    /**
     * 判断是否需要使用含有Nonce参数的Header
     */
    public static void httpGetNormalHeaderEcho(boolean useNonce, String path, MicoRequestParams params, final MimiHttpResponseHandler httpResponseHandler) {
        // With useNonce true the headers are signed over params with a nonce; otherwise the common
        // headers are sent.
        if(useNonce) {
            INSTANCE.httpClient.get(MimiApplication.getContext(), SysConstants.getApiUrl(path), RestClientUtils.getNonceSignedHeaders(params), params, httpResponseHandler);
        } else {
            INSTANCE.httpClient.get(MimiApplication.getContext(), SysConstants.getApiUrl(path), RestClientUtils.getCommonHeaders(), params, httpResponseHandler);
        }
    }

    /**
     * Overload chosen by handler type: a MicoTextResponseHandler takes this signed path, while a
     * MimiHttpResponseHandler takes httpApiRequest. The request is sent here only when
     * queueUntilAuthorized returns true. Otherwise this method itself sends nothing and leaves the
     * request with that call.
     */
    public static void httpPostApi(String path, MicoRequestParams params, final MicoTextResponseHandler httpResponseHandler) {
        Ln.d("httpPostApi:"+path);

        if (RestSecurityUtils.queueUntilAuthorized(RequestType.HTTP_POST_SIGN,path,params,httpResponseHandler)) {
            httpPostApiBasic(RequestType.HTTP_POST_SIGN, path, params, httpResponseHandler);
        }

    }

    /**
     * Same flow as the text httpPostApi above but with HTTP_POST_FILE_SIGN. It logs under the same
     * "httpPostApi:" tag.
     */
    public static void httpPostFileApi(String path, MicoRequestParams params, final MicoTextResponseHandler httpResponseHandler) {
        Ln.d("httpPostApi:"+path);

        if (RestSecurityUtils.queueUntilAuthorized(RequestType.HTTP_POST_FILE_SIGN,path,params,httpResponseHandler)) {
            httpPostApiBasic(RequestType.HTTP_POST_FILE_SIGN, path, params, httpResponseHandler);
        }

    }

    /**
     * Runs the steps in a fixed order: URL, session and locale headers, and param rebuild on an io
     * thread, then the post on the main thread through httpSignClient. Other request types fall
     * through without sending.
     */
    public static void httpPostApiBasic(RequestType requestType, String path, MicoRequestParams params, MicoTextResponseHandler handler)
    {
        Observable.just(0)
                .observeOn(Schedulers.io())
                .map(new Func1<Object, HttpReq>() {
                    @Override
                    public HttpReq call(Object o) {
                        HttpReq httpReq = new HttpReq();
                        httpReq.url = SysConstants.getApiUrl(path);
                        httpReq.headers = RestClientUtils.getSessionLocaleHeaders();
                        httpReq.handler = handler;
                        httpReq.requestType=requestType;
                        httpReq.params =params;
                        // Rebuilds on the caller's params object itself, since the same instance
                        // is stored above. That object should not be changed or reused by another
                        // request while this one is pending.
                        httpReq.params.rebuildUrlParams();
                        return httpReq;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpReq>() {
                    @Override
                    public void call(HttpReq r) {
                        sendRequest(r);
                    }

                    private void sendRequest(HttpReq r) {
                        try {
                            if (!Utils.isNull(r)) {
                                if (RequestType.HTTP_POST_SIGN == r.requestType) {
                                    INSTANCE.httpSignClient.post(MimiApplication.getContext(),
                                            r.url,
                                            r.headers,
                                            r.params,
                                            "application/x-www-form-urlencoded",
                                            r.handler);
                                } else if (RequestType.HTTP_POST_FILE_SIGN == r.requestType) {
                                    // A null content type here lets the params decide the body
                                    // encoding, as in the file branch of httpApiRequest.
                                    INSTANCE.httpSignClient.post(MimiApplication.getContext(),
                                            r.url,
                                            r.headers,
                                            r.params,
                                            null,
                                            r.handler);
                                }
                            }
                        } catch (Throwable e) { Ln.e(e);}
                    }
                });
    }


    /**
     * Sends at once from the caller's thread with eight unsigned headers built inline, on the
     * plain client with its 10 s timeout.
     */
    public static void httpGetApiBasic(String path, MicoRequestParams params, final TextHttpResponseHandler httpResponseHandler) {
        Ln.d("/keyexchange/renew uin:" + MeService.getMeUid());

        List<Header> headers = new ArrayList<>();
        headers.add(new BasicHeader("Accept", "application/json"));
        headers.add(new BasicHeader("sessionId", NetSecurityUtils.getSessionId()));
        // Concatenating with an empty string turns the numeric uid into its decimal text for the
        // header value.
        headers.add(new BasicHeader("uid", MeService.getMeUid()+""));
        headers.add(new BasicHeader("locale", LangPref.getDeviceLocal()));
        headers.add(new BasicHeader("did", RestClientUtils.getDeviceId()));
        headers.add(new BasicHeader("os", RestClientUtils.getOsVersion()));
        headers.add(new BasicHeader("version", RestClientUtils.getAppVersion()));
        // The time zone code is sent as its decimal string.
        headers.add(new BasicHeader("timezone",  String.valueOf(TimeZoneType.getDeviceTimeZoneCode())));
        INSTANCE.httpClient.get(MimiApplication.getContext(), SysConstants.getApiUrl(path),
                headers.toArray(new Header[headers.size()]),
                params,
                httpResponseHandler);
    }
}
