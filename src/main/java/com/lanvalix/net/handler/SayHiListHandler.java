/*
 * Loads a list of say-hi plaza entries and posts them in a Result tagged with the list type. On
 * the calling thread it checks the response, caches the setting node for type 1 and finds the
 * sayHis array. Parsing that array and looking up each entry's reply text then run on an io
 * scheduler, and the Result is posted from the Android main thread. Every early exit and the error
 * path post a failed Result with a null list.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.service.SayHiPlazaReplayService;
import com.lanvalix.model.vo.saihi.SayHiPlaza;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.AssistModelConvert;
import com.lanvalix.sys.store.CommonPageCache;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SayHiListHandler extends MimiHttpResponseHandler {
    private int type;

    public SayHiListHandler(Object tag, int type) {
        super(tag);
        this.type = type;
    }

    @Override
    protected void onSuccess(JsonWrapper json) {
        // A null wrapper or a JSON null both end in a failed Result with no error code.
        if (Utils.isNull(json) || json.isNull()) {
            bus.post(new Result(tag, false, null, type, null));
            return;
        }
        // the setting node is only cached for type 1
        final boolean readSetting = 1 == type;
        // readSetting is also passed to getReplayText below, so type 1 changes the reply lookups
        // as well as the caching.
        if (readSetting) {
            JsonWrapper sayHiSettingJson = json.getNode("setting");
            // A missing or null setting node leaves any earlier cached setting untouched.
            if (!Utils.isNull(sayHiSettingJson) && !sayHiSettingJson.isNull()) {
                CommonPageCache.saveCache(CommonPageCache.sayHiSettingTag, sayHiSettingJson.toString());
            }
        }
        final JsonWrapper sayHis = json.getNode("sayHis");

        // sayHis must be a non-null JSON array. An object or a missing node is reported as failure
        // before any background work starts.
        if (Utils.isNull(sayHis) || sayHis.isNull() || !sayHis.isArray()) {
            bus.post(new Result(tag, false, null, type, null));
            return;
        }
        // just(null) only acts as a trigger. The first observeOn moves the map step onto
        // Schedulers.io(), and the second brings its list back to the main thread for the bus
        // post.
        Observable.just((Object) null)
                .observeOn(Schedulers.io())
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        List<SayHiPlaza> plazas = AssistModelConvert.parseSayHiPlazas(sayHis);

                        // An empty or null parse skips the loop and is still delivered as a
                        // successful Result.
                        if (!Utils.isEmptyCollection(plazas)) {
                            for (SayHiPlaza plaza : plazas) {
                                // Entries that are null or have a zero sid get no reply text but
                                // stay in the list.
                                if (Utils.isNull(plaza) || Utils.isZeroLong(plaza.sid)) {
                                    continue;
                                }
                                plaza.replyContent = SayHiPlazaReplayService
                                        .getReplayText(String.valueOf(plaza.sid), readSetting);
                            }
                        }

                        return plazas;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        deliver((List<SayHiPlaza>) o);
                    }

                    public void deliver(List<SayHiPlaza> plazas) {
                        bus.post(new Result(tag, true, null, SayHiListHandler.this.type, plazas));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any exception thrown in the map step lands here and is posted as a
                        // failure without an error code.
                        bus.post(new Result(tag, false, null, SayHiListHandler.this.type, null));
                    }
                });

    }

    @Override
    protected void onErrorCode(String errorCode) {
        bus.post(new Result(tag, false, errorCode, type, null));
    }

    public static class Result extends BaseResult {
        public int type;
        public List<SayHiPlaza> plazas;

        public Result(Object tag, boolean isSuccess, String errorMessage, int type, List<SayHiPlaza> plazas) {
            super(tag, isSuccess, errorMessage);
            this.type = type;
            this.plazas = plazas;
        }
    }

}
