/*
 * Login form step of LoginActivity. It inflates the sign-in layout and sends the back,
 * forgot-password and sign-in controls to one click handler. It also supplies this step's enter
 * and exit animations from a lazily built AnimationHelper. Sign-in checks that the account is an
 * email or a positive number, then checks the password. It then hides the keyboard, shows a
 * loading dialog and starts the matching RestClientSignApi call; the reply is handled outside this
 * class. The fragment casts its host to LoginActivity, so it must be attached to one.
 */
package com.lanvalix.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.loading.LoadingDialog;
import com.lanvalix.common.util.KeyboardUtils;
import com.lanvalix.common.util.StringUtils;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.net.RestClientSignApi;

/**
 * Step 1 of LoginActivity: log in with an email or a user ID and a password.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Both fields are set in onViewCreated, and signIn and onPause read them, so they are only
     * usable once the view exists.
     */
    private EditText accountEt;
    private EditText passwordEt;
    /**
     * Built on the first onCreateAnimation call and then kept, so every later transition of this
     * fragment reuses the same Animation objects.
     */
    private AnimationHelper animationHelper;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_signin, container, false);
    }

    @Override
    public void onViewCreated(View root) {
        accountEt = (EditText) root.findViewById(R.id.signin_account_et);
        passwordEt = (EditText) root.findViewById(R.id.signin_password_et);
        // The header back button is made visible here because this step returns to step 0 through
        // it.
        root.findViewById(R.id.common_header_back_btn_rl).setVisibility(View.VISIBLE);
        root.findViewById(R.id.common_header_back_btn_rl).setOnClickListener(this);
        root.findViewById(R.id.signin_btn).setOnClickListener(this);
        root.findViewById(R.id.signin_forgot_password_tv).setOnClickListener(this);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        LoginActivity activity = (LoginActivity) getActivity();
        // With no host activity there is nothing to build the helper from, and returning null
        // leaves the transaction without a custom animation.
        if (Utils.isNull(activity)) {
            return null;
        }
        if (Utils.isNull(animationHelper)) {
            animationHelper = AnimationHelper.create(activity);
        }
        if (enter) {
            // Only the enter animation is given the activity's listener, so LoginActivity is told
            // about this step appearing but not about it leaving.
            animationHelper.nextEnter.setAnimationListener(activity.getAnimationListener());
            return animationHelper.nextEnter;
        }
        return animationHelper.backExit;
    }

    @Override
    public void onClick(View view) {
        LoginActivity activity = (LoginActivity) getActivity();
        switch (view.getId()) {
            case R.id.common_header_back_btn_rl:
                activity.showStep(0);
                break;
            case R.id.signin_forgot_password_tv:
                activity.openFindPassword();
                break;
            case R.id.signin_btn:
                signIn(activity);
                break;
            default:
                break;
        }
    }

    private void signIn(LoginActivity activity) {
        String account = accountEt.getText().toString().trim();
        // Unlike the account, the password is not trimmed, so leading or trailing spaces are sent
        // as typed.
        String password = passwordEt.getText().toString();
        boolean isEmail = StringUtils.isEmail(account);
        long userId = StringUtils.toLong(account);
        // The account must be an email or parse to a number above zero. For example, "42" gives
        // userId 42 and passes, "0" gives 0 and is rejected, and an email passes whatever userId
        // is.
        if (!isEmail && userId <= 0) {
            ToastUtil.showToast(activity, R.string.signin_email_verify_wrong);
            accountEt.requestFocus();
            return;
        }
        if (Utils.isEmptyString(password)) {
            ToastUtil.showToast(activity, R.string.signin_password_wrong);
            passwordEt.requestFocus();
            return;
        }
        // All checks have passed at this point. When the account counts as an email, the email
        // call is used even if it also parsed to a number.
        KeyboardUtils.hideKeyBoard(activity, passwordEt);
        LoadingDialog.showDialog(ResourceUtils.getString(R.string.signin_loading), activity, false);
        if (isEmail) {
            RestClientSignApi.signInWithEmail(activity, account, password);
        } else {
            RestClientSignApi.signInWithMicoId(activity, userId, password);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard when the step is paused so it is not left open over the next screen.
        KeyboardUtils.hideKeyBoard(getActivity(), passwordEt);
    }
}
