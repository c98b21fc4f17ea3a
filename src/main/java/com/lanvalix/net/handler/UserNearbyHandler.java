/*
 * Handles the nearby users reply. On success the parse work runs through RxJava: it sets the user
 * status to normal, aggregates the reply into NearbyData and may cache the raw reply. It may also
 * consume a push quota before posting a Result with loadType. An error posts a failed Result at
 * once on the calling thread.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.user.UserStatus;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.AggregateStrategy;
import com.lanvalix.sys.model.user.MeExtendService;
import com.lanvalix.sys.model.user.NearbyData;
import com.lanvalix.sys.store.UserPageCache;
import com.lanvalix.sys.strategy.UserDayQuota;
import com.squareup.otto.Produce;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserNearbyHandler extends MimiHttpResponseHandler {

    /**
     * Echoed in the Result; value 1 is the only one that allows caching.
     */
    private int loadType;
    /**
     * When true, each successful reply uses one push quota.
     */
    private boolean refreshQuota;

    public UserNearbyHandler(int loadType, boolean refreshQuota) {
        super("DEFAULT_NET_TAG");
        this.loadType = loadType;
        this.refreshQuota = refreshQuota;
    }

    @Produce
    @Override
    protected void onSuccess(final JsonWrapper jsonWrapper) {
        // parse off the main thread, then post the result on the main thread
        Observable.just(0).observeOn(Schedulers.io()).map(new Func1<Integer, NearbyData>() {
            @Override
            public NearbyData call(Integer integer) {
                // Status is reset before aggregating the reply.
                MeExtendService.setStatus(UserStatus.NORMAL.value());
                final NearbyData nearbyData = AggregateStrategy.aggregateNearby(jsonWrapper, loadType);
                // The raw reply is cached only for loadType 1 with a non-empty filtered list.
                if (!Utils.isEmptyCollection(nearbyData.filteredUsers) && 1 == loadType) {
                    UserPageCache.saveToCache(UserPageCache.nearbyCacheKey, jsonWrapper.toString());
                }
                if (refreshQuota) {
                    // Runs on the io thread with the rest of the parsing.
                    UserDayQuota.consumePushQuota();
                }
                return nearbyData;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<NearbyData>() {
            @Override
            public void call(NearbyData nearbyData) {
                // Posted from the main thread, after the io work has finished.
                bus.post(new Result(tag, true, null, loadType, nearbyData));
            }
        });
    }

    @Produce
    @Override
    protected void onErrorCode(String errorCode) {
        // No io hop here; nearbyData is null.
        bus.post(new Result(tag, false, errorCode, loadType, null));
    }

    public static class Result extends BaseResult {
        public NearbyData nearbyData;
        public int loadType;

        public Result(Object tag, boolean success, String errorCode, int loadType, NearbyData nearbyData) {
            super(tag, success, errorCode);
            this.loadType = loadType;
            this.nearbyData = nearbyData;
        }
    }
}
