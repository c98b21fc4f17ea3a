/*
 * Shows a promo image for inviting friends and opens the Facebook app invite dialog when the
 * button is tapped. onCreate makes a CallbackManager that sendAppInvite registers the dialog on.
 * onActivityResult forwards every result to that manager, which lets the success, cancel or error
 * callback run and show a matching toast. The app link sent with the invite depends on the build's
 * pack type.
 */
package com.lanvalix.message.midpage;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.image.loader.PictureLoader;
import com.lanvalix.sys.FileConstants;
import com.lanvalix.sys.PackUtils;

/**
 * To facebook invite activity
 */
public class MidpageFacebookInviteActivity extends BaseActivity {

    ImageView inviteImage;
    ProgressBar inviteProgress;

    private CallbackManager callbackManager;
    private AppInviteDialog inviteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first so it exists before the dialog registers on it and before any result comes
        // back to onActivityResult.
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.activity_midpage_facebook_invite);
        headerTitle.setText(R.string.facebook_invite_title);
        super.showBackButton();

        // Posting puts the load on the UI thread's queue, so it runs after onCreate has returned
        // rather than during it.
        inviteImage.post(new Runnable() {
            @Override
            public void run() {
                PictureLoader.loadImageWithProgress("456161891655802888",
                        ImageSourceType.ORIGIN_IMAGE,
                        inviteImage,
                        inviteProgress);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalImageLoader.clearImage(inviteImage);
        inviteImage = null;
        callbackManager = null;
        inviteDialog = null;
    }

    public void sendAppInvite() {

        String previewImageUrl;
        String previewAppLinkUrl;

        // Each of the two checked pack types gets its own app link; any other type, including an
        // unknown one, falls through to the default link.
        PackUtils.PackType packType = PackUtils.getPackType();

        if (PackUtils.PackType.PACK_MICO_AR == packType) {
            previewAppLinkUrl = "https://fb.me/APP_LINK_ID_AR";
        } else if (PackUtils.PackType.PACK_MICO_PRO == packType) {
            previewAppLinkUrl = "https://fb.me/APP_LINK_ID_PRO";
        } else {
            previewAppLinkUrl = "https://fb.me/APP_LINK_ID";
        }

        previewImageUrl = FileConstants.getImageUrl(
                "456227332371701768", ImageSourceType.ORIGIN_IMAGE
        );

        // When the dialog cannot be shown, the method does nothing at all: no dialog, no callback
        // and no toast.
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(previewAppLinkUrl)
                    .setPreviewImageUrl(previewImageUrl)
                    .build();

            inviteDialog = new AppInviteDialog(this);
            // Every outcome only shows a toast, and the success result object is never read.
            inviteDialog.registerCallback(callbackManager, new FacebookCallback<AppInviteDialog.Result>() {
                @Override
                public void onSuccess(AppInviteDialog.Result result) {
                    showInviteDone(result);
                }

                // Called only from onSuccess.
                public void showInviteDone(AppInviteDialog.Result result) {
                    int strReidId = R.string.string_done;
                    ToastUtil.showToast(MidpageFacebookInviteActivity.this, strReidId);
                }

                @Override
                public void onCancel() {
                    int strReidId = R.string.string_cancel;
                    Ln.d("facebook invite Cancelled");
                    ToastUtil.showToast(MidpageFacebookInviteActivity.this, strReidId);
                }

                @Override
                public void onError(FacebookException e) {
                    int strReidId = R.string.string_failed;
                    ToastUtil.showToast(MidpageFacebookInviteActivity.this, strReidId);
                    Ln.d("facebook invite Error while inviting friends" + e.getMessage());
                }
            });
            AppInviteDialog.show(this, content);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // callbackManager is null after onDestroy, and any throwable from it is logged, so a late
        // or unexpected result does not crash the activity.
        try {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Throwable e) {
            Ln.e(e);
        }
    }
}
