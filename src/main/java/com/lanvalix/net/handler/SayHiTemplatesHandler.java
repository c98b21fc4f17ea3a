/*
 * Turns a JSON array of greeting strings from the server into a shuffled list and posts it on the
 * bus as a Result. When the array is non-empty, it also records the refresh time and caches the
 * raw array first. An error code is forwarded as a failed Result with no templates.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.user.ReqLimitPref;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.sys.store.CommonPageCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SayHiTemplatesHandler extends MimiHttpResponseHandler {

    public SayHiTemplatesHandler(Object tag) {
        super(tag);
    }

    @Override
    protected void onSuccess(JsonWrapper jsonWrapper) {
        // A null wrapper, a JSON null or any non-array body counts as failure and posts a Result
        // whose templates are null.
        if (Utils.isNull(jsonWrapper) || jsonWrapper.isNull() || !jsonWrapper.isArray()) {
            bus.post(new Result(tag, false, null, null));
            return;
        }
        int size = jsonWrapper.size();
        List<String> sayHiTemplates = new ArrayList<>();
        for (int index = 0; index < size; index++) {
            String sayHi = jsonWrapper.getArrayNodeValue(index);
            sayHiTemplates.add(sayHi);
        }

        // An empty array skips both the refresh timestamp and the cache, yet still falls through
        // and posts success with an empty list.
        if (!Utils.isEmptyCollection(sayHiTemplates)) {
            ReqLimitPref.saveRefreshTime("REFRESH_SAYHI_TEMPLATES");
            CommonPageCache.saveCache(CommonPageCache.sayHiTemplatesTag, jsonWrapper.jsonStringArrayToString());
        }

        // Shuffling happens after caching, so the cache keeps the server's order while subscribers
        // get a random one; for example ["a","b","c"] may arrive as ["c","a","b"].
        Collections.shuffle(sayHiTemplates);
        bus.post(new Result(tag, true, null, sayHiTemplates));
    }

    @Override
    protected void onErrorCode(String errorCode) {
        bus.post(new Result(tag, false, errorCode, null));
    }

    /**
     * templates is null on every failure path and a possibly empty list on success.
     */
    public static class Result extends BaseResult {
        public List<String> templates;

        public Result(Object tag, boolean flag, String errorCode, List<String> templates) {
            super(tag, flag, errorCode);
            this.templates = templates;
        }
    }
}
