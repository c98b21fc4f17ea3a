package com.lanvalix.sys.gcm;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.android.gms.gcm.GcmPubSub;

import java.io.IOException;

/**
 * Gcm消息服务
 */
public class GcmService extends GcmListenerService {

    /**
     * Called when message is received.
     *
     * @param from Sender ID or topic the message was sent to.
     * @param data Data bundle containing message data as key/value pairs.
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        Log.d(GcmManager.TAG, "onMessageReceived data = " + data);

        // The unsubscribe runs before handling and the resubscribe after, so a push from a stale
        // topic is still handled before the topic is swapped.
        boolean topicChanged = checkAndUnsubOldTopic(from);

        GcmManager.onGcmMessageReceived(from, data, topicChanged);

        checkAndResubNewTopic(topicChanged);
    }

    /**
     * Called when messages were deleted on the server.
     */
    @Override
    public void onDeletedMessages() {
        Log.d(GcmManager.TAG, "Deleted messages on server");
    }

    /**
     * Called when message sent.
     * @param msgId Message ID assigned in the message.
     */
    @Override
    public void onMessageSent(String msgId) {
        Log.d(GcmManager.TAG, "Upstream message sent. Id=" + msgId);
    }

    /**
     * Called when message send to server fails.
     * @param msgId Message ID assigned in the message.
     * @param error The error message details.
     */
    @Override
    public void onSendError(String msgId, String error) {
        Log.d(GcmManager.TAG, "Upstream message send error. Id=" + msgId + ", error" + error);
    }

    /*
     * Unsubscribes from the topic a push arrived on when it is no longer the current topic.
     * */
    private boolean checkAndUnsubOldTopic(String currTopic) {
        // Errors are logged and the flag is returned as computed so far; the push is still
        // handled.
        boolean topicChanged = false;

        try {
            topicChanged = isTopicChanged(this, currTopic);
            if (topicChanged) {
                String token = GcmManager.getToken();
                GcmPubSub gcmPubSub = GcmPubSub.getInstance(this);
                if (null == token || null == gcmPubSub) {
                    Log.e(GcmManager.TAG, "token null or pubSub null");
                } else {
                    gcmPubSub.unsubscribe(token, currTopic);
                    Log.i(GcmManager.TAG, "unsub to old topic after recved push: " + currTopic);
                }
            }
        } catch (Exception e) {
            Log.e(GcmManager.TAG, "Failed to complete checkAndUnsubOldTopic", e);
        }
        return topicChanged;
    }

    boolean isTopicChanged(Context context, String currTopic) {
        boolean changed = false;
        // Global topics never count as changed.
        for (String preserve : GcmPreferences.GLOBAL_TOPICS) {
            if (preserve.equals(currTopic)) {
                return changed;
            }
        }

        // With no stored topic this is always false. Otherwise any from value that is neither
        // global nor the stored topic counts as changed.
        String oldSubTopic = GcmManager.getSubTopic(this);
        if (null != oldSubTopic && !oldSubTopic.equals(currTopic)) {
            changed = true;
        }

        return changed;
    }

    private void checkAndResubNewTopic(boolean topicChanged) {
        // Also resubscribes when no topic is stored yet, so such a device gets a random topic on
        // its next push. This is skipped while the token is null.
        if (topicChanged || null == GcmManager.getSubTopic(this)) {
            String token = GcmManager.getToken();
            if (null != token) {
                try {
                    Log.i(GcmManager.TAG, "resub after unsub old topic");
                    GcmRegistrationService.subscribeToTopics(this, token);
                } catch (IOException e) {
                    Log.e(GcmManager.TAG, "Failed to complete checkAndResubNewTopic", e);
                }
            }
        }
    }
}
