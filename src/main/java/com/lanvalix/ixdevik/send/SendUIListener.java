package com.lanvalix.ixdevik.send;

import ixdevik.sdk.model.ResultEvent;

/**
 * Result callbacks of a send on the old chat channel.
 */
public interface SendUIListener {

    void onSendSuccess(String toUid);

    void onSendFail(ResultEvent event, String toUid);
}
