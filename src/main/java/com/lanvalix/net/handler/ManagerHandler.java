package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.model.pref.user.ReqLimitPref;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.ManagerDataUtils;
import com.lanvalix.sys.store.CommonPageCache;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Applies manager data from the response and posts whether that worked, under the default tag.
 */
public class ManagerHandler extends MimiHttpResponseHandler {

    public ManagerHandler() {
        super("DEFAULT_NET_TAG");
    }

    public static class Result extends BaseResult {

        protected Result(Object tag, boolean flag, String errorCode) {
            super(tag, flag, errorCode);
        }
    }

    @Override
    protected void onSuccess(final JsonWrapper jwResult) {
        Observable.just(0).observeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer i) {
                // Cache write and refresh time run together. Any Throwable yields false, so a
                // Result is still posted.
                try {
                    Ln.d("ManagerHandler:" + jwResult.toString());
                    CommonPageCache.saveCache(CommonPageCache.managerTag, jwResult.toString());

                    // Saved only after the cache write finishes, so a failed pass does not count
                    // as a refresh.
                    ReqLimitPref.saveRefreshTime("REFRESH_MANAGER");
                    return true;
                } catch (Throwable e) {
                    Ln.e(e);
                    return false;
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean success) {
                // Applied on the main thread, where the lists are read.
                ManagerDataUtils.updateManager(jwResult, true);
                // errorCode is null on every path, including onErrorCode.
                bus.post(new Result(tag, success, null));
            }
        });
    }

    @Override
    protected void onErrorCode(String errorCode) {
        bus.post(new Result(tag, false, null));
    }

}
