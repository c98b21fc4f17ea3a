/*
 * Facebook login helpers built on the SDK's LoginManager and Graph API. Each login method starts a
 * login, then registers a callback on the caller's CallbackManager. The caller must pass activity
 * results to that CallbackManager for the callback to fire. loginWithFacebook goes on to
 * fetchUserInfo, which, like fetchProfilePicture, reads the current access token and reports
 * through LoginUtilsCallBack. Graph requests use executeAsync, so their callbacks arrive after
 * these methods return.
 */
package com.lanvalix.login.ui;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.lanvalix.common.logger.Ln;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginFBUtils {

    public static void loginWithPublishPermissions(Activity activity, final CallbackManager callbackManager, final FacebookCallback<LoginResult> facebookCallback) {
        // Asks only for the publish_actions permission; the given callback receives the
        // LoginResult unchanged.
        LoginManager.getInstance().logInWithPublishPermissions(activity, Arrays.asList("publish_actions"));
        // Registering after the login starts still works because the result arrives later, through
        // the CallbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);
    }

    public static void loginWithReadPermissions(Activity activity, final CallbackManager callbackManager, final FacebookCallback<LoginResult> facebookCallback) {
        // Read-permission variant with the permission list left null; the result goes straight to
        // the given callback.
        LoginManager.getInstance().logInWithReadPermissions(activity, null);
        LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);
    }

    public static void loginWithFacebook(Activity activity, final CallbackManager callbackManager, final LoginUtilsCallBack callback) {
        // Asks for profile, email and birthday read access. On success the raw LoginResult is not
        // passed on; a Graph lookup of the current token's user follows instead.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email", "user_birthday"));
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback() {
            @Override
            public void onSuccess(Object loginResult) {
                // The result is handed to fetchUserInfoAfterLogin, which ignores it and reads
                // AccessToken.getCurrentAccessToken instead.
                fetchUserInfoAfterLogin((LoginResult) loginResult);
            }

            @Override
            public void onCancel() {
                // Cancel maps to onCancel2, and an SDK error maps to onError2 with its message.
                callback.onCancel2();
            }

            @Override
            public void onError(FacebookException e) {
                callback.onError2(e.getMessage());
            }

            public void fetchUserInfoAfterLogin(LoginResult loginResult) {
                fetchUserInfo(callback);
            }
        });
    }

    public static void fetchUserInfo(final LoginUtilsCallBack callback) {
        // Runs the lookup only with a present, unexpired token; otherwise it reports onCancel2 at
        // once, on the calling thread.
        if (AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired()) {
            Bundle params = new Bundle();
            // Of these requested fields, only "id" is read from the answer.
            params.putString("fields", "id, name, gender, picture,birthday");
            new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/" + AccessToken.getCurrentAccessToken().getUserId(),
                    params,
                    HttpMethod.GET,
                    new GraphRequest.Callback() {
                        public void onCompleted(GraphResponse response) {
                            Ln.d("facebook" + response.toString());
                            try {
                                FacebookRequestError error = response.getError();
                                // A Graph error goes to onError2. A successful answer with no JSON
                                // body calls none of the three callbacks.
                                if (error == null) {
                                    JSONObject jsonObjectInformation = response.getJSONObject();
                                    if (jsonObjectInformation != null) {
                                        // getString throws JSONException when "id" is absent; that
                                        // is caught below and reported through onError2. On
                                        // success the map carries the id under "facebookuid".
                                        String facebookuid = jsonObjectInformation.getString("id");
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("facebookuid", facebookuid);
                                        callback.onSuccess2(map);
                                    }
                                } else {
                                    callback.onError2(error.getErrorMessage());
                                }
                            } catch (Exception e) {
                                callback.onError2(e.getMessage());
                            }
                        }
                    }
            ).executeAsync();
        } else {
            callback.onCancel2();
        }
    }

    public static void fetchProfilePicture(final LoginUtilsCallBack facebookLoginCallback) {
        // Unlike fetchUserInfo, this checks only that a token exists, not that it is unexpired.
        if (AccessToken.getCurrentAccessToken() != null) {
            Bundle params = new Bundle();
            // With redirect false, the picture edge answers with JSON holding a "data" object
            // instead of the image itself, which is what the parsing below reads.
            params.putBoolean("redirect", false);
            params.putString("height", String.valueOf(320));
            params.putString("type", "normal");
            params.putString("width", String.valueOf(320));
            new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/" + AccessToken.getCurrentAccessToken().getUserId() + "/picture",
                    params,
                    HttpMethod.GET,
                    new GraphRequest.Callback() {
                        public void onCompleted(GraphResponse response) {
                            try {
                                FacebookRequestError error = response.getError();
                                if (error == null) {
                                    JSONObject jsonObjectInformation = response.getJSONObject();
                                    if (jsonObjectInformation != null) {
                                        JSONObject dataObject = jsonObjectInformation.getJSONObject("data");
                                        if (dataObject != null) {
                                            Map<String, Object> map = new HashMap<String, Object>();
                                            String photourl = dataObject.getString("url");
                                            // The value is read but not kept. If "is_silhouette"
                                            // is missing, it still throws and is reported through
                                            // onError2, and no map is sent.
                                            dataObject.getBoolean("is_silhouette");
                                            // The success map carries only the URL, under
                                            // "fbphotourl".
                                            map.put("fbphotourl", photourl);
                                            facebookLoginCallback.onSuccess2(map);
                                        }
                                    }
                                } else {
                                    facebookLoginCallback.onError2(error.getErrorMessage());
                                }
                            } catch (Exception e) {
                                facebookLoginCallback.onError2(e.getMessage());
                            }
                        }
                    }
            ).executeAsync();
        } else {
            facebookLoginCallback.onCancel2();
        }
    }

    /**
     * Receives results from the login flow and both Graph lookups. Success maps hold "facebookuid"
     * or "fbphotourl", depending on which lookup ran.
     */
    public interface LoginUtilsCallBack {
        void onSuccess2(Map<String, Object> result);

        void onCancel2();

        void onError2(String errorStr);
    }

}
