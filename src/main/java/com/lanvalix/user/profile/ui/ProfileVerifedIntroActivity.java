/*
 * Shows whether a user's Facebook and phone verifications are done, and lets the signed-in user
 * start either one on their own profile. onCreate reads the user id and both flags from the
 * intent, and refreshVerifyState sets each row's background, making a row clickable only when it
 * is unverified and userId is the current user. Facebook verification logs out any existing
 * session, logs in again, fetches the Graph user id and sends it to bindSocial. The bind result
 * handler stores a BindInfo and posts a ProfileUpdateEvent, and initMePageData flips a flag and
 * redraws when such an event arrives.
 */
package com.lanvalix.user.profile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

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
import com.lanvalix.base.loading.LoadingDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.login.ui.LoginType;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.info.BindInfo;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.net.handler.SocialBindHandler;
import com.lanvalix.sys.log.EchoUtils;
import com.lanvalix.sys.log.umeng.UmengCommon;
import com.lanvalix.user.utils.ProfileUpdateEvent;
import com.squareup.otto.Subscribe;

import java.util.Arrays;
import java.util.Date;

import org.json.JSONObject;

/****************************************************
 * 认证介绍页面：Facebook 验证与手机验证
 *
 *
 *****************************************************/
public class ProfileVerifedIntroActivity extends BaseActivity {


	protected RelativeLayout facebookLayout;
	protected RelativeLayout phoneLayout;

	/**
	 * Holds the id from the last successful Graph response.
	 */
	private String facebookUid;
	private boolean facebookVerified = false;
	private boolean phoneVerified = false;
	/**
	 * Defaults to 0 when the "uid" extra is missing, and MeService.isMe then decides clickability
	 * for that value.
	 */
	private long userId;
	private CallbackManager callbackManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before any login so onActivityResult can always forward the SDK's result.
		callbackManager = CallbackManager.Factory.create();
		setContentView(R.layout.activity_profile_verified_introduction);
		userId = getIntent().getLongExtra("uid", 0);
		facebookVerified = getIntent().getBooleanExtra("isFacebookVerifieded", false);
		phoneVerified = getIntent().getBooleanExtra("isPhoneVerifieded",false);
		headerBackButton.setImageDrawable(getResources().getDrawable(R.drawable.common_header_previous));
		headerBackLayout.setVisibility(View.VISIBLE);
		setHeaderTitle(R.string.profile_verified_btn);
		showBackButton();
		refreshVerifyState();
	}

	private void refreshVerifyState() {
		//设置验证图标
		try {
			// Both rows start unclickable; only an unverified row on the user's own profile is
			// re-enabled below. Any failure is logged rather than thrown.
			facebookLayout.setClickable(false);
			phoneLayout.setClickable(false);
			if (facebookVerified) {
				LocalImageLoader.setBackgroundResource(facebookLayout,R.drawable.profile_verified_fb);
			} else {
				LocalImageLoader.setBackgroundResource(facebookLayout,R.drawable.profile_verified_unclick);
				if(MeService.isMe(userId)){
					facebookLayout.setClickable(true);
				}
			}
			if (phoneVerified) {
				LocalImageLoader.setBackgroundResource(phoneLayout, R.drawable.profile_verified_tel);
			} else {
				LocalImageLoader.setBackgroundResource(phoneLayout, R.drawable.profile_verified_unclick);
				if(MeService.isMe(userId)){
					phoneLayout.setClickable(true);
				}
			}
		} catch (Throwable e) {
			Ln.e(e);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Forwarding the result lets the Facebook SDK deliver the login outcome to the
			// registered callback; exceptions are logged so super still runs.
			callbackManager.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			Ln.e(e);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void startFacebookVerify() {
		UmengCommon.reportEventResult("FACEBOOK_VERIFY_CLICK", "facebookVerifyPageIcon");
		// Clears any current token so the login below has to produce a new one.
		if (!Utils.isNull(AccessToken.getCurrentAccessToken())) {
			LoginManager.getInstance().logOut();
		}
		LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_birthday", "user_friends", "user_likes", "user_education_history"));
		// The outcome arrives later through onActivityResult, so registering after starting the
		// login still catches it.
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				// Every outcome sends the echo, but only success goes on to fetch the profile.
				EchoUtils.echoFacebook4017(ProfileVerifedIntroActivity.this);
				fetchFacebookProfile();
			}

			@Override
			public void onCancel() {
				EchoUtils.echoFacebook4017(ProfileVerifedIntroActivity.this);
			}

			@Override
			public void onError(FacebookException e) {
				EchoUtils.echoFacebook4017(ProfileVerifedIntroActivity.this);
			}

		});
	}

	public void startPhoneVerify() {
		UmengCommon.reportEventResult("PHONE_VERIFY_CLICK", "phoneVerifyPageIcon");
		startActivity(new Intent(this,ProfileTelVerifiedActivity.class));
	}

	private void fetchFacebookProfile() {
		// With no token nothing is requested and no loading dialog is shown.
		if (AccessToken.getCurrentAccessToken() != null) {
			// The dialog is keyed by this string, and each dismiss passes the same string.
			LoadingDialog.showDialog(ResourceUtils.getString(R.string.signin_loading), this, true);
			Bundle parameters = new Bundle();
			parameters.putString("fields", "id, name, gender, picture,birthday");
			new GraphRequest(
					AccessToken.getCurrentAccessToken(),
					"/" + AccessToken.getCurrentAccessToken().getUserId(),
					parameters,
					HttpMethod.GET,
					new GraphRequest.Callback() {
						@Override
						public void onCompleted(GraphResponse response) {
							Ln.d("facebook" + response.toString());
							try {
								FacebookRequestError error = response.getError();
								if (error == null) {
									JSONObject jsonObject = response.getJSONObject();
									if (jsonObject != null) {
										// A response without "id" makes getString throw, which the
										// catch below handles by dismissing the dialog.
										facebookUid = jsonObject.getString("id");
										// The loading dialog stays up until the bind result
										// arrives in onBindPostForResult.
										RestClientAssistApi.bindSocial(getPageId(), facebookUid, String.valueOf(LoginType.Facebook.value()));
									}
								} else {
									LoadingDialog.dismissDialog(ResourceUtils.getString(R.string.signin_loading));
									ToastUtil.showToast(ProfileVerifedIntroActivity.this, error.getErrorMessage());
								}
							} catch (Exception e) {
								LoadingDialog.dismissDialog(ResourceUtils.getString(R.string.signin_loading));
								Ln.e(e);
							}
						}
					}
			).executeAsync();

		}
	}


	@Subscribe
	public void onBindPostForResult(SocialBindHandler.Result result) {
		// Only results tagged with this page's id are handled.
		if (result.matchesData(getPageId())) {
			LoadingDialog.dismissDialog(ResourceUtils.getString(R.string.signin_loading));
			if (result.success) {
				BindInfo info = new BindInfo();
				info.setUid(MeService.getMeUid());
				info.setOid(result.socialId);
				info.setCreateTime(new Date().getTime());
				// Only a Facebook bind is saved locally; refreshVerifyState is not called here, so
				// the redraw is left to the posted event.
				if (result.bindType == LoginType.Facebook.value()) {
					facebookVerified = true;
					info.setType(LoginType.Facebook.value());
					DeviceInfoPref.saveSocialBind("SOCIAL_BIND_FACEBOOK",info.toJson());
				}
				// Posted for every successful bind, whatever its bind type.
				bus.post((new ProfileUpdateEvent(ProfileUpdateEvent.ProfileLoadEventType.UPDATE_VERIFY_FACEBOOK)));
			} else {
				RestApiError.errorTip(this, result.message);
			}
		}
	}

	@Subscribe
	public void initMePageData(ProfileUpdateEvent event) {
		if(!Utils.isNull(event) && !Utils.isNull(event.type)){
			ProfileUpdateEvent.ProfileLoadEventType loadEventType = event.type;
			// Events are ignored on another user's profile, so only the owner's rows change.
			if (MeService.isMe(userId)) {
				if(ProfileUpdateEvent.ProfileLoadEventType.UPDATE_VERIFY_PHONE == loadEventType){
					phoneVerified = true;
					refreshVerifyState();
				}else if(ProfileUpdateEvent.ProfileLoadEventType.UPDATE_VERIFY_FACEBOOK == loadEventType){
					facebookVerified = true;
					refreshVerifyState();
				}
			}
		}

	}
}
