/*
 * Refreshes the cached roam region list. The refresh time is stamped on every successful reply.
 * Only a reply with at least one region is cached as raw JSON and then loaded into UserRoamUtils.
 * Errors are ignored and nothing goes to the bus.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.user.ReqLimitPref;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.AssistModelConvert;
import com.lanvalix.roam.ui.UserRoamUtils;
import com.lanvalix.sys.store.CommonPageCache;

public class UserRoamDataHandler extends MimiHttpResponseHandler {

    public UserRoamDataHandler() {
        super("DEFAULT_NET_TAG");
    }

    @Override
    protected void onSuccess(JsonWrapper jsonWrapper) {
        // Stamped before the region check, so an empty reply still counts as a refresh.
        ReqLimitPref.saveRefreshTime("REFRESH_ROAM_CITY");
        // The parsed list is used only for this check; the raw JSON is what gets cached.
        if (!Utils.isEmptyCollection(AssistModelConvert.parseRoamRegions(jsonWrapper))) {
            CommonPageCache.saveCache(CommonPageCache.userRoamTag, jsonWrapper.toString());
            // Runs after the cache write, so it can load from the new cache.
            UserRoamUtils.INSTANCE.updateDatas();
        }
    }

    @Override
    protected void onErrorCode(String errorCode) {

    }
}
