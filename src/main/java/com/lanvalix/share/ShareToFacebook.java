/*
 * Builds Facebook link-share content and posts it through the SDK share dialog or, failing that,
 * the direct share API. The entry points shareMicoPage and shareUserProfile build a title, a
 * description, an encoded share URL and an avatar image URL, then pass them to shareLinkWithLogin.
 * That method checks the current access token, logs in with publish permissions first when needed,
 * and then calls showShareDialog. Results go back through the caller's FacebookCallback. The same
 * CallbackManager is passed along so that login and dialog results can be routed back from the
 * activity.
 */
package com.lanvalix.share;

import android.app.Activity;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.login.ui.LoginFBUtils;
import com.lanvalix.sys.FileConstants;

import ixdevik.sdk.utils.Base64;

public class ShareToFacebook {

    /**
     * Both strings are resolved once, when the class loads. momentDescription is used as a format
     * pattern with one argument, the shared name.
     */
    public static final String momentName = ResourceUtils.getString(R.string.share_moment_name);
    public static final String momentDescription = ResourceUtils.getString(R.string.share_moment_description);

    /**
     * Returns if the permission "publish_actions" has been granted.
     */
    public static boolean hasPublishPermission() {
        // A missing token yields false without reading any permission set; the same holds in
        // hasEducationHistoryPermission.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && accessToken.getPermissions().contains("publish_actions");

    }

    /**
     * Returns if the permission "user_education_history" has been granted.
     */
    public static boolean hasEducationHistoryPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && accessToken.getPermissions().contains("user_education_history");
    }

    /**
     * Shares a link, logging in to Facebook first when there is no token or the token has expired.
     * Any exception is logged and reported to callback as an error.
     */
    public static void shareLinkWithLogin(final Activity activity, final String contentTitle, final String contentDescription, final String contentUrl, final String imageUrl,
                                                 final FacebookCallback<Sharer.Result> callback, final CallbackManager callbackManager) {
        try {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            // Only the token's presence and expiry are checked, not its permissions, so a valid
            // token that lacks publish_actions goes straight to the share step.
            if (Utils.isNull(accessToken) || accessToken.isExpired()) {
                // Sharing waits until login finishes. The LoginResult is not inspected, so any
                // successful login leads to the share dialog, while cancel and error go unchanged
                // to the share callback.
                LoginFBUtils.loginWithPublishPermissions(activity, callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        handleLoginResult(loginResult);
                    }

                    public void handleLoginResult(LoginResult loginResult) {
                        showShareDialog(activity, contentTitle, contentDescription, contentUrl, imageUrl, callback, callbackManager);
                    }

                    @Override
                    public void onCancel() {
                        callback.onCancel();
                    }

                    @Override
                    public void onError(FacebookException e) {
                        callback.onError(e);
                    }
                });
            } else {
                showShareDialog(activity, contentTitle, contentDescription, contentUrl, imageUrl, callback, callbackManager);
            }

        } catch (Throwable e) {
            // Throwable is caught, so even runtime errors from login or URI parsing reach the
            // caller as a FacebookException that wraps the cause.
            Ln.e(e);
            callback.onError(new FacebookException(e));
        }

    }

    /**
     * Prefers the native share dialog when the SDK reports it can show link content. Otherwise, if
     * a current profile exists, it shares directly through ShareApi. If neither holds, it returns
     * without sharing and without invoking callback.
     */
    public static void showShareDialog(final Activity activity, final String contentTitle, final String contentDescription, final String contentUrl, final String imageUrl,
                                           final FacebookCallback<Sharer.Result> callback, final CallbackManager callbackManager) {

        boolean canShowDialog = ShareDialog.canShow(ShareLinkContent.class);
        // The content is built before the path is chosen, so the dialog and ShareApi receive the
        // same object.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentTitle(contentTitle)
                .setContentDescription(contentDescription)
                .setContentUrl(Uri.parse(contentUrl))
                .setImageUrl(Uri.parse(imageUrl))
                .build();

        Profile profile = Profile.getCurrentProfile();

        if (canShowDialog) {
            ShareDialog shareDialog = new ShareDialog(activity);
            // Registering on callbackManager means the dialog's result only arrives if the
            // activity forwards its activity results to that same manager.
            shareDialog.registerCallback(callbackManager, callback);
            shareDialog.show(content);
        } else if (!Utils.isNull(profile)) {
            ShareApi.share(content, callback);
        }
    }

    /**
     * The title is the fixed moment name, and the description fills name into momentDescription.
     * The URL path is the Base64 of the UTF-8 bytes of "mico" joined to id; for example, id "42"
     * encodes the bytes of "mico42".
     */
    public static void shareMicoPage(Activity activity, String id, String name, String avatarServerId, FacebookCallback<Sharer.Result> callback, CallbackManager callbackManager) {
        try {

            String title = momentName;

            String description = String.format(momentDescription, name);

            String contentUrl = String.format("http://share.social.example/share/%s", Base64.encode(("mico" + id).getBytes("UTF-8")));

            String imageUrl = FileConstants.toImageUrl(avatarServerId);

            ShareToFacebook.shareLinkWithLogin(activity, title, description, contentUrl, imageUrl, callback, callbackManager);
        } catch (Throwable e) {
            // Failures while building the strings, including a bad format pattern, are only logged
            // here, and callback is not invoked.
            Ln.e(e);
        }

    }

    /**
     * Follows the same flow as shareMicoPage, but the title is displayName and the description is
     * "displayName, ageTxt", for example "Name, 25". uid is turned into decimal text before the
     * "mico" prefix is added.
     */
    public static void shareUserProfile(final Activity activity, final long uid, final String displayName, final String ageTxt, final String avatarServerId,
                                               final FacebookCallback<Sharer.Result> callback, final CallbackManager callbackManager) {
        try {

            String title = String.format("%s", displayName);
            String description = String.format("%s, %s", displayName, ageTxt);
            String contentUrl = String.format("http://share.social.example/share/%s", Base64.encode(("mico" + String.valueOf(uid)).getBytes("UTF-8")));
            String imageUrl = FileConstants.toImageUrl(avatarServerId);

            ShareToFacebook.shareLinkWithLogin(activity, title, description, contentUrl, imageUrl, callback, callbackManager);
        } catch (Throwable e) {
            Ln.e(e);
        }


    }


}
