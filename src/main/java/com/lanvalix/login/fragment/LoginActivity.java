/*
 * Shows one of three step fragments above a LoginViewPager carousel that shows titles and
 * auto-scrolls only on step 0; fragments are built lazily and cached in steps. Facebook and Google
 * sign-in start a RestClientSignApi call behind a loading dialog. Sign-in and sign-up results come
 * back through @Subscribe methods, which act only when matchesData(this) holds, dismiss the
 * dialog, then log in through LaunchUtility, open RegisterMidPageActivity for an unregistered
 * social account, or show an error. The Google path keeps the account name in googleOid for
 * onSignInSocial.
 */
package com.lanvalix.login.fragment;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.animation.Animation;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.loading.LoadingDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.login.ui.FindPwdByEmailNewActivity;
import com.lanvalix.login.ui.LaunchUtility;
import com.lanvalix.login.ui.LoginFBUtils;
import com.lanvalix.login.ui.LoginType;
import com.lanvalix.login.ui.RegisterMidPageActivity;
import com.lanvalix.login.ui.RegisterUtil;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientNgnixApi;
import com.lanvalix.net.RestClientSignApi;
import com.lanvalix.net.handler.ApkCheckHandler;
import com.lanvalix.net.handler.ConnectSocialHandler;
import com.lanvalix.net.handler.SignInSocialHandler;
import com.lanvalix.net.handler.SignInWithEmailHandler;
import com.lanvalix.net.handler.SignInWithMicoIDHandler;
import com.lanvalix.net.handler.SignUpEmailHandler;
import com.lanvalix.sys.log.EchoUtils;
import com.lanvalix.sys.utils.UpdateApkUtils;
import com.squareup.otto.Subscribe;

import java.util.Map;

/**
 * Log-in screen: hosts the steps (0 choose a method, 1 email or user ID, 2 sign up) over the
 * background carousel and turns every sign-in or sign-up result into a session.
 */
public class LoginActivity extends BaseActivity {
    /**
     * Request code of the account chooser; onActivityResult matches it to read the Google account
     * name that was picked.
     */
    private static final int REQUEST_GOOGLE_ACCOUNT = 1332;

    private LoginViewPager viewPager;
    /**
     * Cache indexed by step: 0 MainFragment, 1 LoginFragment, 2 RegisterFragment.
     */
    private Fragment[] steps = new Fragment[3];
    private int currentStep;
    private RegisterUtil registerUtil;
    private CallbackManager callbackManager;
    private Animation.AnimationListener animationListener;
    private String googleOid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        viewPager = (LoginViewPager) findViewById(R.id.login_view_pager);
        viewPager.setAdapter(null);
        viewPager.setOnTouchInterface(new LoginViewPager.OnTouchInterface() {
            @Override
            public boolean shouldRestartScroll() {
                // Answers true only while step 0 is shown.
                return currentStep == 0;
            }
        });
        registerUtil = new RegisterUtil(this);
        callbackManager = CallbackManager.Factory.create();
        // showStep runs first so currentStep is 0 when updateViewPager sets the carousel state.
        showStep(0);
        updateViewPager();
        // The result arrives in onApkCheck.
        RestClientNgnixApi.checkApk(getPageId());
    }

    public void showStep(int step) {
        // A fragment is built once and reused, so a step keeps its instance when the user goes
        // back and forth.
        if (Utils.isNull(steps[step])) {
            if (step == 1) {
                steps[step] = LoginFragment.newInstance();
            } else if (step == 2) {
                steps[step] = RegisterFragment.newInstance();
            } else {
                steps[step] = MainFragment.newInstance();
            }
        }
        currentStep = step;
        // replace removes the shown step's fragment; titles and auto-scroll are changed separately
        // by updateViewPager.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_fragment_container, steps[step])
                .commit();
    }

    private void updateViewPager() {
        if (Utils.isNull(viewPager)) {
            return;
        }
        if (currentStep == 0) {
            viewPager.showTitles();
            viewPager.startAutoScroll();
        } else {
            viewPager.hideTitles();
            viewPager.stopAutoScroll();
        }
    }

    public RegisterUtil getRegisterUtil() {
        return registerUtil;
    }

    /**
     * One listener is created lazily and shared; when any animation using it ends, it applies the
     * carousel state for the current step.
     */
    public Animation.AnimationListener getAnimationListener() {
        if (Utils.isNull(animationListener)) {
            animationListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    updateViewPager();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            };
        }
        return animationListener;
    }

    public void loginWithFacebook(int requestCode) {
        EchoUtils.echoFacebookLogin(this);
        LoginFBUtils.loginWithFacebook(this, callbackManager, new LoginFBUtils.LoginUtilsCallBack() {
            @Override
            public void onSuccess2(Map<String, Object> result) {
                // The result map is not read: the token comes from
                // AccessToken.getCurrentAccessToken, and without one nothing else happens and no
                // dialog is shown.
                AccessToken token = AccessToken.getCurrentAccessToken();
                if (Utils.isNull(token)) {
                    return;
                }
                showLoading();
                // The result arrives in onConnectSocial.
                RestClientSignApi.connectSocial(LoginActivity.this, token.getToken(), LoginType.Facebook);
            }

            @Override
            public void onCancel2() {
            }

            @Override
            public void onError2(String errorStr) {
                ToastUtil.showToast(LoginActivity.this, R.string.common_error);
            }
        });
    }

    public void loginWithGoogle() {
        // Chooser limited to accounts of type com.google; the chosen name comes back under
        // KEY_ACCOUNT_NAME.
        Intent intent = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, null, null, null, null);
        startActivityForResult(intent, REQUEST_GOOGLE_ACCOUNT);
    }

    public void openFindPassword() {
        Intent intent = new Intent(this, FindPwdByEmailNewActivity.class);
        // Maps the carousel position to 1, 2 or 3, e.g. item 7 gives 7 % 3 + 1 = 2.
        intent.putExtra("currentItem", viewPager.getCurrentItem() % 3 + 1);
        startActivity(intent);
    }

    private void openRegisterMidPage(LoginType loginType, String oid, String name, int gendar, long birthday, String url) {
        Intent intent = new Intent(this, RegisterMidPageActivity.class);
        intent.putExtra("type", loginType.value());
        intent.putExtra("uid", oid);
        intent.putExtra("name", name);
        intent.putExtra("gendar", gendar);
        intent.putExtra("birthday", birthday);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Hands the user to LaunchUtility.loginWithUser before navigating; newOne is true only from
     * sign-up and from a social connect that reports isRegister.
     */
    private void loginSucceeded(UserInfo userInfo, boolean newOne) {
        LaunchUtility.loginWithUser(this, userInfo, newOne);
        LaunchUtility.navigateAfterLogin(this, true, newOne);
    }

    private void showLoading() {
        // The same signin_loading text is passed to show and dismiss, which pairs the two calls.
        LoadingDialog.showDialog(ResourceUtils.getString(R.string.signin_loading), this, false);
    }

    private void dismissLoading() {
        LoadingDialog.dismissDialog(ResourceUtils.getString(R.string.signin_loading));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook CallbackManager first, so its login flow sees its own
        // request codes.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GOOGLE_ACCOUNT && resultCode == RESULT_OK && !Utils.isNull(data)) {
            // Kept in a field because onSignInSocial needs it to prefill registration when the
            // account is not yet registered.
            googleOid = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            if (!Utils.isEmptyString(googleOid)) {
                showLoading();
                RestClientSignApi.signInSocial(this, googleOid, LoginType.Google);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onSignInWithEmail(SignInWithEmailHandler.Result result) {
        if (result.matchesData(this)) {
            onSignInResult(result.success, result.message, result.userInfo);
        }
    }

    @Subscribe
    public void onSignInWithMicoId(SignInWithMicoIDHandler.Result result) {
        if (result.matchesData(this)) {
            onSignInResult(result.success, result.message, result.userInfo);
        }
    }

    /**
     * Shared by email and user ID sign-in; both log in as an existing account, with newOne false.
     */
    private void onSignInResult(boolean success, String errorCode, UserInfo userInfo) {
        dismissLoading();
        if (success) {
            EchoUtils.echoEmailLogin(this);
            loginSucceeded(userInfo, false);
        } else {
            RestApiError.errorTip(this, errorCode);
        }
    }

    @Subscribe
    public void onSignUpEmail(SignUpEmailHandler.Result result) {
        if (result.matchesData(this)) {
            dismissLoading();
            if (result.success) {
                EchoUtils.echoEmailSignUp(this);
                loginSucceeded(result.userInfo, true);
            } else {
                // canBack is set to true only when sign-up fails.
                registerUtil.canBack = true;
                RestApiError.errorTip(this, result.message);
            }
        }
    }

    @Subscribe
    public void onConnectSocial(ConnectSocialHandler.Result result) {
        if (result.matchesData(this)) {
            dismissLoading();
            // Failure shows a common error, a complete account logs in, and an incomplete one
            // opens the mid page with the social profile.
            if (!result.success) {
                RestApiError.commonErrorTip(this, result.message);
            } else if (result.isComplete) {
                EchoUtils.echoFacebookLoginDone(this);
                loginSucceeded(result.userInfo, result.isRegister);
            } else {
                UserInfo userInfo = result.userInfo;
                openRegisterMidPage(result.loginType, result.socialId, userInfo.getDisplayName(),
                        Utils.isNull(userInfo.getGendar()) ? 0 : userInfo.getGendar().value(),
                        userInfo.getBirthday(), userInfo.getAvatar());
            }
        }
    }

    @Subscribe
    public void onSignInSocial(SignInSocialHandler.Result result) {
        if (result.matchesData(this)) {
            dismissLoading();
            if (result.success) {
                loginSucceeded(result.userInfo, false);
            } else if (RestApiError.isNeedRegisterSocialAccount(result.message)) {
                // The default name is the part before the first '@', or the whole id when there is
                // none.
                String name = googleOid.contains("@") ? googleOid.substring(0, googleOid.indexOf('@')) : googleOid;
                // Gender and birthday are 0 and the avatar url is null, since only the account
                // name is known.
                openRegisterMidPage(LoginType.Google, googleOid, name, 0, 0, null);
            } else {
                RestApiError.errorTip(this, result.message);
            }
        }
    }

    @Subscribe
    public void onApkCheck(ApkCheckHandler.Result result) {
        UpdateApkUtils.handleSignInUpdateCheck(result, this, getPageId());
    }

    @Override
    public void onBackPressed() {
        // Back from step 1 or 2 returns to step 0 instead of leaving the screen.
        if (currentStep != 0) {
            showStep(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewPager.release();
        registerUtil.destory();
    }
}
