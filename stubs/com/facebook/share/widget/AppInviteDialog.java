// Stand-in for the Facebook SDK's AppInviteDialog: not served here; see README.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.AppInviteContent;

/**
 * Sends no invite. The static show reports success, posted to the main looper, to the callback
 * last registered on any instance, and then drops it.
 */
public class AppInviteDialog {

    private static FacebookCallback<Result> callback;

    public AppInviteDialog(Activity activity) {
    }

    public static boolean canShow() {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        AppInviteDialog.callback = callback;
    }

    public static void show(Activity activity, AppInviteContent content) {
        final FacebookCallback<Result> target = callback;
        callback = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onSuccess(new Result());
                }
            }
        });
    }

    public static final class Result {
    }
}
