/*
 * Opens a Facebook app-invite dialog as soon as the activity is created and closes the activity
 * once the dialog reports back. onCreate must build the CallbackManager before inviteFriends
 * registers the dialog callback on it. onActivityResult forwards the dialog's result to that
 * manager, which calls onSuccess, onCancel or onError; each shows a toast and finishes. If the
 * dialog can't be shown, the activity finishes at once with no toast.
 */
package com.lanvalix.message.midpage;

import android.content.Intent;
import android.os.Bundle;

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
import com.lanvalix.sys.FileConstants;
import com.lanvalix.sys.PackUtils;

public class MidFacebookInviteDirectActivity extends BaseActivity {

    private CallbackManager callbackManager;

    private AppInviteDialog appInviteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before inviteFriends runs, because registerCallback there needs this manager.
        callbackManager = CallbackManager.Factory.create();
        inviteFriends();
    }

    private void inviteFriends() {
        // The pack type picks the app link. The AR and PRO packs each get their own link, and any
        // other pack keeps the default set on the next line.
        PackUtils.PackType mPackType = PackUtils.getPackType();
        String appLinkUrl = "https://fb.me/APP_LINK_ID";
        if (PackUtils.PackType.PACK_MICO_AR == mPackType) {
            // ar 包
            appLinkUrl = "https://fb.me/APP_LINK_ID_AR";
        } else if (PackUtils.PackType.PACK_MICO_PRO == mPackType) {
            appLinkUrl = "https://fb.me/APP_LINK_ID_PRO";
        }

        String previewImageUrl = FileConstants.getImageUrl("456227332371701768", ImageSourceType.ORIGIN_IMAGE);

        // When the SDK reports that the invite dialog can't be shown, no content is built and the
        // activity simply finishes.
        if (AppInviteDialog.canShow()) {


            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(appLinkUrl)
                    .setPreviewImageUrl(previewImageUrl)
                    .build();

            appInviteDialog = new AppInviteDialog(this);

            // The callback fires only after onActivityResult passes the dialog's result to
            // callbackManager. The callback is a raw FacebookCallback, so onSuccess gets an Object
            // and casts it.
            appInviteDialog.registerCallback(callbackManager, new FacebookCallback() {
                @Override
                public void onSuccess(Object o) {
                    handleSuccess((AppInviteDialog.Result) o);
                }

                public void handleSuccess(AppInviteDialog.Result o) {
                    ToastUtil.showToast(MidFacebookInviteDirectActivity.this, R.string.string_done);
                    finish();
                }

                @Override
                public void onCancel() {//回调 取消
                    Ln.d("facebook invite Cancelled");
                    ToastUtil.showToast(MidFacebookInviteDirectActivity.this, R.string.string_cancel);
                    finish();
                }

                @Override
                public void onError(FacebookException e) {
                    ToastUtil.showToast(MidFacebookInviteDirectActivity.this, R.string.string_failed);
                    Ln.d("facebook invite Error while inviting friends"+e.getMessage());
                    finish();
                }
            });

            AppInviteDialog.show(this, content);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any throwable raised while dispatching the result is logged and swallowed. The finally
        // block finishes the activity whatever the outcome, even when a callback has already
        // called finish.
        try {

            callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Throwable e) {
            Ln.e(e);
        } finally {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping these references lets the dialog and its anonymous callback, which holds this
        // activity, be released.
        callbackManager = null;
        appInviteDialog = null;
    }
}
