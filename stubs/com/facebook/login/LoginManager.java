// Stand-in for the Facebook SDK's LoginManager: not served here; see README.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.UUID;

/**
 * Logs in the one local test account without asking anyone. The result is posted to the main
 * looper, so a callback registered right after the login call still receives it; it sets the
 * current AccessToken (a locally made token with the requested permissions) and Profile, then
 * calls onSuccess.
 */
public class LoginManager {

    private static final String LOCAL_USER_ID = "10000000000001";
    private static final String LOCAL_USER_NAME = "Local Tester";
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(permissions);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    private void logIn(Collection<String> permissions) {
        final Collection<String> granted = permissions != null ? permissions : Collections.<String>emptyList();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AccessToken token = new AccessToken(UUID.randomUUID().toString(), LOCAL_USER_ID, granted,
                        new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS));
                AccessToken.setCurrentAccessToken(token);
                Profile.setCurrentProfile(new Profile(LOCAL_USER_ID, LOCAL_USER_NAME));
                if (callback != null) {
                    callback.onSuccess(new LoginResult(token));
                }
            }
        });
    }
}
