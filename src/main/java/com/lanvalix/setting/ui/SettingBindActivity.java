/*
 * Lets the user link or unlink a Facebook login on the current account. onResume rebuilds the
 * bound state from the stored bind list. Tapping the row either opens an unbind confirmation, or
 * runs the Facebook SDK login, fetches the profile through the Graph API and posts a bind request.
 * Bind and unbind replies arrive on the event bus, are filtered by page id, update the stored bind
 * record and the facebookBound flag, and then redraw the status text. The unbind request itself is
 * sent from onActivityResult when request code 220 comes back with RESULT_OK.
 */
package com.lanvalix.setting.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.loading.CustomProgressDialog;
import com.lanvalix.base.loading.LoadingDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogSingleUtils;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.login.ui.LoginType;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.info.BindInfo;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.net.handler.SocialBindHandler;
import com.lanvalix.net.handler.SocialUnBindHandler;
import com.lanvalix.sys.log.EchoUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class SettingBindActivity extends BaseActivity {

    /**
     * Created in onCreate and dismissed and nulled in onDestroy.
     */
    private CustomProgressDialog progressDialog;

    /**
     * Bitmap loaded into the icon in onCreate; kept so onDestroy can recycle it together with the
     * view.
     */
    private Bitmap facebookIconBitmap;

    ImageView facebookIcon;

    TextView facebookBindText;
    /**
     * Set from the Graph response; the id is sent as the social id in the bind request.
     */
    private String facebookUserId;
    private String facebookName;

    /**
     * Has to receive activity results so the SDK login started in bindFacebook can deliver its
     * callback.
     */
    private CallbackManager callbackManager;

    /**
     * Replaced wholesale from BindUtil on resume and after a successful bind; the 220 result
     * handler searches it.
     */
    private List<BindInfo> bindInfos = new ArrayList<>();

    /**
     * Decides both the status text and whether a tap unbinds or binds. onResume only ever sets it
     * to true, and it returns to false only when an unbind reply succeeds.
     */
    private boolean facebookBound = false;
    private String facebookOid;

    private BindInfo bindInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first so it exists before onActivityResult forwards anything to it.
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.activity_setting_account_bind);
        initView();

        facebookIconBitmap = LocalImageLoader.showResourceBitmap(facebookIcon, R.drawable.setting_account_bind_facebook_icon);

        progressDialog = CustomProgressDialog.createDialog(this);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CustomProgressDialog.safeDismiss(progressDialog);
        progressDialog = null;
        LocalImageLoader.recycleBitmapAndClear(facebookIconBitmap, facebookIcon);
        facebookIcon = null;
        facebookIconBitmap = null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume re-reads the stored bind list. An entry counts only if it belongs to the
        // current uid, has the Facebook type and has a non-empty oid. With several matches, the
        // last one's oid wins.
        bindInfos = BindUtil.getBindList(this);

        for (BindInfo bind : bindInfos) {
            if (!Utils.isNull(bind) && bind.getUid() == MeService.getMeUid() && bind.getType() == LoginType.Facebook.value() && !Utils.isEmptyString(bind.getOid())) {
                facebookBound = true;
                facebookOid = bind.getOid();
            }
        }

        refreshBindStatus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 220 re-derives the oid from the list loaded at the last resume or
                // bind. The unbind request is sent only when that oid is non-empty.
                case 220:
                    for (BindInfo bind : bindInfos) {
                        if (!Utils.isNull(bind) && bind.getUid() == MeService.getMeUid() && bind.getType() == LoginType.Facebook.value() && !Utils.isEmptyString(bind.getOid())) {
                            facebookOid = bind.getOid();
                        }
                    }
                    if (!Utils.isEmptyString(facebookOid)) {
                        RestClientAssistApi.unbindSocial(this.getPageId(), facebookOid, String.valueOf(LoginType.Facebook.value()));
                    }
                    break;
            }
        }

        try {
            // Runs for every result, not just 220, so the SDK login can finish. Any exception it
            // throws is logged and swallowed so super still runs.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            Ln.e(e);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        headerTitle.setText(R.string.me_account_bind);
        headerBackLayout.setVisibility(View.VISIBLE);
        showBackButton();
    }

    public void bindFacebook() {
        // Already bound: show the unbind confirmation. Not bound: start the read-permission login.
        if (facebookBound) {
            DialogSingleUtils.showUnbindFacebookDialog(this);
        } else {
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_birthday", "user_friends", "user_likes"));
            // A new callback is registered on each unbound tap, after the login starts; the SDK
            // calls it from callbackManager.onActivityResult.
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    handleLoginSuccess(loginResult);
                }

                @Override
                public void onCancel() {
                    EchoUtils.echoFacebook4017(SettingBindActivity.this);
                }

                @Override
                public void onError(FacebookException exception) {
                    EchoUtils.echoFacebook4017(SettingBindActivity.this);
                }

                // Logs the same event as cancel and error, then fetches the profile for the new
                // token.
                public void handleLoginSuccess(LoginResult loginResult) {
                    EchoUtils.echoFacebook4017(SettingBindActivity.this);
                    fetchFacebookProfile();
                }
            });


        }
    }

    @Subscribe
    public void onBindPostForResult(SocialBindHandler.Result result) {
        // Only replies tagged with this page's id change state, but the loading dialog below is
        // dismissed after any bind reply.
        if (result.matchesData(getPageId())) {
            if (result.success) {
                bindInfo = new BindInfo();
                bindInfo.setUid(MeService.getMeUid());
                bindInfo.setOid(result.socialId);
                final Date date = new Date();
                // Creation time is the local clock in milliseconds when the reply is handled.
                bindInfo.setCreateTime(date.getTime());
                if (result.bindType == LoginType.Facebook.value()) {
                    facebookBound = true;
                    bindInfo.setType(LoginType.Facebook.value());
                    // Persists the record under the Facebook key, then reloads the list so a later
                    // 220 result can find its oid.
                    DeviceInfoPref.saveSocialBind("SOCIAL_BIND_FACEBOOK", bindInfo.toJson());
                    bindInfos = BindUtil.getBindList(this);
                }
                refreshBindStatus();
            } else {
                RestApiError.errorTip(this, result.message);
            }
        }

        LoadingDialog.dismissDialog(ResourceUtils.getString(R.string.signin_loading));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Subscribe
    public void onUnBindPostForResult(SocialUnBindHandler.Result result) {
        if (result.matchesData(getPageId())) {
            if (result.success) {
                // Only the Facebook bind type changes state; other types just redraw the unchanged
                // status.
                if (result.bindType == LoginType.Facebook.value()) {
                    facebookBound = false;
                    DeviceInfoPref.clearSocialBind("SOCIAL_BIND_FACEBOOK");
                }
                refreshBindStatus();
            } else {
                RestApiError.errorTip(this, result.message);
            }
        }
    }

    public void refreshBindStatus() {

        if (facebookBound) {
            facebookBindText.setText(ResourceUtils.getString(R.string.account_binded));
        } else {
            facebookBindText.setText(ResourceUtils.getString(R.string.account_unbind));
        }
    }

    private void fetchFacebookProfile() {

        // Without a current access token, nothing is requested and no loading dialog appears.
        if (AccessToken.getCurrentAccessToken() != null) {
            LoadingDialog.showDialog(ResourceUtils.getString(R.string.signin_loading), this, true);
            Bundle parameters = new Bundle();
            // Only id and name are read from the response below.
            parameters.putString("fields", "id, name, gender, picture,birthday");
            GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(),
                    "/" + AccessToken.getCurrentAccessToken().getUserId(),
                    parameters, HttpMethod.GET, new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                    Ln.d("facebook" + response.toString());
                    try {
                        FacebookRequestError error = response.getError();
                        // On a Graph error or an exception, the loading dialog is dismissed here.
                        // On success it stays up until the bind reply reaches onBindPostForResult.
                        // If the body is null, no bind request is sent.
                        if (error == null) {
                            JSONObject object = response.getJSONObject();
                            if (object != null) {
                                // getString throws if a key is missing, which lands in the catch
                                // below.
                                facebookUserId = object.getString("id");
                                facebookName = object.getString("name");
                                RestClientAssistApi.bindSocial(SettingBindActivity.this.getPageId(), facebookUserId, String.valueOf(LoginType.Facebook.value()));
                            }

                        } else {
                            LoadingDialog.dismissDialog(ResourceUtils.getString(R.string.signin_loading));
                            ToastUtil.showToast(SettingBindActivity.this, error.getErrorMessage());

                        }
                    } catch (Exception e) {
                        LoadingDialog.dismissDialog(ResourceUtils.getString(R.string.signin_loading));
                        Ln.e(e);
                    }
                }
            });
            request.executeAsync();


        }
    }
}
