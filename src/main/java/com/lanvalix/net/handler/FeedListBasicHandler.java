/*
 * Base for the feed-list handlers. It aggregates the reply into FeedInfoVO items on an I/O thread,
 * may cache the raw reply, and hands the list back on the main thread to the subclass's deliver,
 * which posts the typed Result. Subclasses fix the ad position and the cache key. sinceId and
 * cacheKey must be set before the reply arrives, because the background step reads both. Server
 * errors go straight to deliver with no feeds.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.ad.MicoAdPositionTag;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.AggregateStrategy;
import com.lanvalix.sys.store.UserPageCache;
import com.squareup.otto.Produce;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class FeedListBasicHandler extends MimiHttpResponseHandler{

    private MicoAdPositionTag adPositionTag;
    /**
     * Stays 0 unless setSinceId is called, and is passed unchanged to the aggregator.
     */
    private long sinceId;
    private int pageType;
    /**
     * When null or empty, caching is skipped.
     */
    private String cacheKey;

    public FeedListBasicHandler(Object tag, int pageType, MicoAdPositionTag adPositionTag, String cacheKey) {
        this(tag, pageType, adPositionTag);
        setCacheKey(cacheKey);
    }
    public FeedListBasicHandler(Object tag, int pageType, MicoAdPositionTag adPositionTag) {
        super(tag);
        this.pageType = pageType;
        this.adPositionTag = adPositionTag;
    }

    protected void setCacheKey(String cacheKey){
        this.cacheKey = cacheKey;
    }

    public void setSinceId(long sinceId) {
        this.sinceId = sinceId;
    }

    @Produce
    @Override
    protected void onSuccess(final JsonWrapper jsonWrapper) {
        // The chain is started on the main thread, the map runs on an I/O thread and the result is
        // observed back on the main thread, so deliver runs on the main thread.
        Observable.just(0)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<Object, List<FeedInfoVO>>() {
                    @Override
                    public List<FeedInfoVO> call(Object o) {
                        List<FeedInfoVO> results = AggregateStrategy.aggregateFeeds(jsonWrapper, adPositionTag, sinceId);

                        // to cache
                        if(!Utils.isEmptyString(cacheKey)
                                && !Utils.isEmptyCollection(results)
                                && 1 == pageType
                                ){
                            UserPageCache.saveToCache(cacheKey, jsonWrapper.toString());
                        }

                        return results;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<FeedInfoVO>>() { // deliver result
            @Override
            public void call(List<FeedInfoVO> feedInfoVOList) {
                deliver(tag, true, null, pageType, feedInfoVOList);
            }
        });
    }

    @Produce
    @Override
    protected void onErrorCode(String errorCode) {
        deliver(tag, false, errorCode, pageType, null);
    }

    protected abstract void deliver(Object tag, boolean isOK, String errorCode, int pageType, List<FeedInfoVO> feeds);

    public static class Result extends BaseResult {
        public int pageType;
        public List<FeedInfoVO> feedInfos;

        public Result(Object tag, boolean isOK, String errorCode, int pageType, List<FeedInfoVO> feeds) {
            super(tag, isOK, errorCode);
            this.feedInfos = feeds;
            this.pageType = pageType;
        }
    }
}
