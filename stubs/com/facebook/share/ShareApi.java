// Stand-in for the Facebook SDK's ShareApi: not served here; see README.
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareLinkContent;

/**
 * Posts nothing; the callback's onSuccess is posted to the main looper.
 */
public class ShareApi {

    public static void share(ShareLinkContent content, final FacebookCallback<Sharer.Result> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(new Sharer.Result());
                }
            }
        });
    }
}
