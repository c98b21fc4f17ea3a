/*
 * Stores the guide frequency the server sends. A non-zero value is converted to milliseconds and
 * saved as the push time slice, and the push refresh time is stamped. Zero or absent values and
 * errors change nothing and post nothing.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.user.ReqLimitPref;
import com.lanvalix.model.pref.user.UISettingPref;
import com.lanvalix.net.MimiHttpResponseHandler;

public class UserGeneralFreqHandler extends MimiHttpResponseHandler {

    public UserGeneralFreqHandler() {
        super("DEFAULT_NET_TAG");
    }

    @Override
    protected void onSuccess(JsonWrapper jsonWrapper) {
        long freqTime = jsonWrapper.getLong("guide_frequency");
        // Zero is read as no setting, so the stored slice and refresh time stay unchanged.
        if (!Utils.isZeroLong(freqTime)) {
            // server value is in seconds
            UISettingPref.updatePushSlice(freqTime * 1000);
            // The refresh stamp is taken only when a new slice was stored.
            ReqLimitPref.saveRefreshTime("REFRESH_PUSH_SEQ");
        }
    }

    @Override
    protected void onErrorCode(String errorCode) {

    }
}
