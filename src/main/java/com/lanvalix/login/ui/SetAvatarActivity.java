/*
 * Lets a newly registered user set a profile picture, either from a picked photo or from their
 * Facebook profile, then uploads it and leaves the screen. A picked photo comes back through
 * onActivityResult as a local temp path. The Facebook path logs in, binds the Facebook account on
 * the server, and fetches the profile picture URL once a successful bind result arrives. onSave
 * uploads whichever source usingFacebookPhoto selects: the local file directly, or the Facebook
 * image after loading it as a 320×320 bitmap and passing it to uploadHandler. Server results
 * arrive as event-bus events filtered by page id, and finishActivity closes the screen, first
 * opening the recommended-users screen when the launching intent's flag extra is true.
 */
package com.lanvalix.login.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.loading.CustomProgressDialog;
import com.lanvalix.base.loading.LoadingDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.image.BitmapHelper;
import com.lanvalix.common.image.RoundedImageView;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.AvatarLoader;
import com.lanvalix.image.loader.ExtendImageLoader;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.image.utils.PhotoUtils;
import com.lanvalix.model.file.ImageStore;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.info.AccountType;
import com.lanvalix.model.vo.info.BindInfo;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.net.RestClientUserApi;
import com.lanvalix.net.handler.SocialBindHandler;
import com.lanvalix.net.handler.UsersBasicHandler;
import com.lanvalix.sys.log.EchoUtils;
import com.lanvalix.sys.log.umeng.UmengExtend;
import com.lanvalix.user.ui.RecommendUserActivity;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.otto.Subscribe;

import java.util.Date;
import java.util.Map;

public class SetAvatarActivity extends BaseActivity {

    RoundedImageView avatarIv;
    LinearLayout chooseFacebookLayout;
    ImageView avatarCameraIv;
    TextView skipTv;

    /**
     * Read from the intent's "flag" extra; when true, leaving this screen also opens
     * RecommendUserActivity.
     */
    private boolean openRecommendOnFinish;
    private String avatarPath;
    private CustomProgressDialog progressDialog;
    private CallbackManager callbackManager;
    private Bitmap avatarBitmap;
    /**
     * Chooses the upload source in onSave. onChooseFacebook sets it, and it is cleared by
     * onChoosePhoto and for accounts that are not email accounts.
     */
    private boolean usingFacebookPhoto = false;
    private String facebookPhotoUrl;

    /**
     * Created without a Looper argument, so it handles messages on the thread that builds the
     * activity; the image loader callback posts here to start the byte upload. A null bitmap is
     * skipped, and any Throwable is logged, in which case the progress dialog is not shown.
     */
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (!Utils.isNull(avatarBitmap)) {
                    EchoUtils.avatarUpload(SetAvatarActivity.this);
                    RestClientUserApi.uploadAvatarBytes(getPageId(), BitmapHelper.bitmap2Bytes(avatarBitmap));
                    CustomProgressDialog.safeShow(progressDialog);
                }
            } catch (Throwable tro) {
                Ln.e(tro);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any Facebook login can start, so onActivityResult can always forward
        // results to it.
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.activity_register_3);
        openRecommendOnFinish = getIntent().getBooleanExtra("flag", false);

        // Only email accounts are offered the Facebook option; other account types hide it and
        // keep the flag false.
        if (UserPref.getAccountType() == AccountType.Email) {
            chooseFacebookLayout.setVisibility(View.VISIBLE);
        } else {
            chooseFacebookLayout.setVisibility(View.GONE);
            usingFacebookPhoto = false;
        }

        progressDialog = CustomProgressDialog.createDialog(this);

        // With the header back control hidden, the screen is left through skip, the back key or a
        // successful save.
        headerBackLayout.setVisibility(View.GONE);
        showAltHeaderButton();
        setHeaderTitle(R.string.profile_update_avatar);

        initSkipText();
    }

    private void initSkipText() {
        skipTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        skipTv.getPaint().setAntiAlias(true); //抗锯齿
    }

    public void onSelectAvatar() {
        onChoosePhoto();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                EchoUtils.avatarSkip(this);
                finishActivity();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Registers with the event bus so the bind and upload handlers below receive their
        // results.
        this.bus.register(this);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 6 is the photo-pick result. The returned fid_local names a temp
                // image whose full path becomes avatarPath and is shown cropped in the avatar
                // view; the camera hint is hidden and the header action recolored. An empty fid
                // leaves the previous choice in place.
                case 6:
                    String fid = data.getStringExtra("fid_local");
                    if (!Utils.isEmptyString(fid)) {
                        avatarPath = ImageStore.getTempImageFullPath(fid);
                        avatarIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        AvatarLoader.loadAvatarByKey(avatarPath, avatarIv);
                        headerRightText.setTextColor(getResources().getColor(R.color.bg_create_feed));
                        avatarCameraIv.setVisibility(View.GONE);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Forwarded for every result so a Facebook login started with this manager can
            // complete; failures are logged rather than thrown.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            Ln.e(e);
        }
    }


    @Subscribe
    public void onBindPostForResult(final SocialBindHandler.Result result) {
        // Only events tagged with this page's id are handled. On success, a BindInfo with the
        // current user, the social id and the current time is built, saved as JSON only for
        // Facebook binds, and then the profile picture is fetched. On failure, the loading dialog
        // from onChooseFacebook is closed and the error is shown.
        if (result.matchesData(getPageId())) {
            if (result.success) {
                BindInfo bindInfo = new BindInfo();
                bindInfo.setUid(MeService.getMeUid());
                bindInfo.setOid(result.socialId);
                bindInfo.setCreateTime(new Date().getTime());
                if (result.bindType == LoginType.Facebook.value()) {
                    bindInfo.setType(LoginType.Facebook.value());
                    DeviceInfoPref.saveSocialBind("SOCIAL_BIND_FACEBOOK", bindInfo.toJson());
                }
                loadFacebookAvatar();
            } else {
                LoadingDialog.dismissDialog(ResourceUtils.getString(R.string.string_loading));
                RestApiError.errorTip(this, result.message);
            }
        }
    }

    protected void onSkip() {
        UmengExtend.reportEvent("REG_IMAGE_SKIP");
        EchoUtils.avatarSkip(this);
        finishActivity();
    }

    /**
     * Clearing the flag makes onSave upload the picked file even if a Facebook picture was loaded
     * earlier.
     */
    protected void onChoosePhoto() {
        usingFacebookPhoto = false;
        PhotoUtils.pickPhoto(this, "EDIT_PHOTO_AVATAR");
    }

    protected void onChooseFacebook() {
        usingFacebookPhoto = true;
        // A successful login that carries a facebookuid shows a loading dialog and asks the server
        // to bind that id; the dialog stays up until the bind result or the picture fetch closes
        // it. Cancel does nothing, and an error shows a toast.
        LoginFBUtils.loginWithFacebook(this, callbackManager, new LoginFBUtils.LoginUtilsCallBack() {
            @Override
            public void onSuccess2(Map<String, Object> result) {
                EchoUtils.avatarBindFacebook(SetAvatarActivity.this);
                if (result.containsKey("facebookuid")) {
                    LoadingDialog.showDialog(ResourceUtils.getString(R.string.string_loading), SetAvatarActivity.this, true);
                    RestClientAssistApi.bindSocial(getPageId(), (String) result.get("facebookuid"), String.valueOf(LoginType.Facebook.value()));
                }
            }

            @Override
            public void onCancel2() {

            }

            @Override
            public void onError2(String msg) {
                ToastUtil.showToast(SetAvatarActivity.this, R.string.account_bind_error);
            }
        });
    }

    /**
     * Every callback closes the loading dialog; only a result containing fbphotourl stores the URL
     * and shows it in the avatar view.
     */
    private void loadFacebookAvatar() {
        LoginFBUtils.fetchProfilePicture(new LoginFBUtils.LoginUtilsCallBack() {
            @Override
            public void onSuccess2(Map<String, Object> result) {
                LoadingDialog.dismissDialog(ResourceUtils.getString(R.string.string_loading));
                if (result.containsKey("fbphotourl")) {
                    facebookPhotoUrl = (String) result.get("fbphotourl");
                    avatarIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    AvatarLoader.loadAvatarImage(facebookPhotoUrl, avatarIv);
                    headerRightText.setTextColor(getResources().getColor(R.color.bg_create_feed));
                    avatarCameraIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancel2() {
                LoadingDialog.dismissDialog(ResourceUtils.getString(R.string.string_loading));
            }

            @Override
            public void onError2(String msg) {
                LoadingDialog.dismissDialog(ResourceUtils.getString(R.string.string_loading));
                ToastUtil.showToast(SetAvatarActivity.this, msg);
            }
        });
    }

    protected void onSave() {

        // Example: a user who picked a local photo, then tapped Facebook but whose bind failed,
        // has usingFacebookPhoto true and no URL. This branch is skipped and the local file is
        // uploaded; with neither source, nothing happens.
        if (usingFacebookPhoto && !Utils.isEmptyString(facebookPhotoUrl)) {
            // The Facebook image is uploaded as bytes, not as a file: it is loaded at 320 by 320
            // and handed from SyncImageLoadingListener to uploadHandler.
            ExtendImageLoader.loadExtendImageSized(facebookPhotoUrl, 320, 320, new SyncImageLoadingListener());
            return;
        }

        if (!Utils.isEmptyString(avatarPath)) {
            EchoUtils.avatarUpload(this);
            RestClientUserApi.uploadAvatarFile(getPageId(), avatarPath);
            CustomProgressDialog.safeShow(progressDialog);
        }
    }

    @Subscribe
    public void OnUpdateUserAvatar(final UsersBasicHandler.Result result) {
        // Closes the progress dialog for either outcome. Success leaves the screen; failure logs
        // the failed upload and shows an error tip built from the server message with a generic
        // update-failed text.
        if (result.matchesData(getPageId())) {
            CustomProgressDialog.safeDismiss(progressDialog);
            if (result.success) {
				finishActivity();
            } else {
                EchoUtils.avatarUploadFail(this);
                RestApiError.commonErrorTip(this, result.message, ResourceUtils.getString(R.string.profile_update_fail));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the images held by both image views and closes the progress dialog before
        // dropping the references.
        LocalImageLoader.clearImage(avatarIv);
        LocalImageLoader.clearImage(avatarCameraIv);
        CustomProgressDialog.safeDismiss(progressDialog);
        progressDialog = null;
        avatarPath = null;
        chooseFacebookLayout = null;
        callbackManager = null;
        facebookPhotoUrl = null;
    }

    private void finishActivity() {
        if (openRecommendOnFinish) {
            startActivity(new Intent(this, RecommendUserActivity.class));
        }
        finish();
    }

    private class SyncImageLoadingListener extends SimpleImageLoadingListener {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Cleared first so a failed or empty load never re-sends an earlier bitmap; the
            // handler checks for null again before uploading.
            avatarBitmap = null;
            if (!Utils.isNull(loadedImage)) {
                avatarBitmap = loadedImage;
                uploadHandler.obtainMessage().sendToTarget();
                Ln.d("头像加载完成");
            }
        }
    }
}
