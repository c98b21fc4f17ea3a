/*
 * Runs one registration per start intent on the IntentService worker thread. It fetches a token
 * for the configured sender id, stores it as "cur_token", puts it in GcmManager, and subscribes to
 * the global topics plus one random topic. It then records sentTokenToServer, true or false, and
 * broadcasts "registrationComplete". A null token returns early, so neither the flag nor the
 * broadcast happens in that case.
 */
package com.lanvalix.sys.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;
import com.lanvalix.R;

import java.io.IOException;

/**
 * Gcm注册服务
 */
public class GcmRegistrationService extends IntentService {

    private static final String TAG = GcmRegistrationService.class.getSimpleName();

    public GcmRegistrationService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    "GCM", null);

            if (token == null) {
                Log.e(GcmManager.TAG, "getToken return null");
                return;
            }

            Log.i(GcmManager.TAG, "GCM Registration Token: " + token);

            sharedPreferences.edit().putString("cur_token", token).apply();
            String lastToken = sharedPreferences.getString("last_token", null);
            // Puts the new token in GcmManager, where GcmService reads it to unsubscribe and
            // resubscribe topics.
            updateLastToken(lastToken, token);

            subscribeToTopics(this, token);

            // Remember whether registration and topic subscription succeeded.
            sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
        } catch (Exception e) {
            Log.e(GcmManager.TAG, "Failed to complete token refresh", e);
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
        // Notify listeners that registration has completed.
        Intent registrationComplete = new Intent("registrationComplete");
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void updateLastToken(String lastToken, String curToken) {
        GcmManager.setToken(curToken);
    }

    /**
     * The class lock serializes runs from this service and from GcmService. An IOException from
     * any subscribe stops the remaining steps and reaches the caller.
     */
    protected static synchronized void subscribeToTopics(Context context, String token) throws IOException {
        GcmPubSub gcmPubSub = GcmPubSub.getInstance(context);
        subscribeGlobalTopics(gcmPubSub, token);
        subscribeRandomTopic(context, gcmPubSub, token);
    }

    private static void subscribeGlobalTopics(GcmPubSub gcmPubSub, String token) throws IOException {
        for (String topic : GcmPreferences.GLOBAL_TOPICS) {
            Log.i(GcmManager.TAG, "sub to global topic: " + topic);
            gcmPubSub.subscribe(token, topic, null);
        }
    }

    private static void subscribeRandomTopic(Context context, GcmPubSub gcmPubSub, String token) throws IOException {
        String randomTopic = GcmManager.getRandomTopic(context);
        // The new topic is subscribed before the old one is dropped, so coverage has no gap. The
        // old topic is removed only when it exists and differs; for example, a kept
        // "/topics/keepalive_17" is not unsubscribed.
        gcmPubSub.subscribe(token, randomTopic, null);
        Log.i(GcmManager.TAG, "sub to rand topic: " + randomTopic);
        String old = GcmManager.setSubTopic(context, randomTopic);
        if (null != old && (!old.equals(randomTopic))) {
            Log.i(GcmManager.TAG, "unsub to old topic after sub new: " + old);
            gcmPubSub.unsubscribe(token, old);
        }
    }
}
