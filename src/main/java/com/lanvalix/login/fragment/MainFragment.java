/*
 * Drives the first login screen: an underlined email login link plus sign up, Facebook and Google
 * buttons, each handed to the hosting LoginActivity. Email login and sign up go through showStep
 * with steps 1 and 2. Transitions use animations from an AnimationHelper built on first need, and
 * the first call gets no animation.
 */
package com.lanvalix.login.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.lanvalix.R;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;

public class MainFragment extends BaseFragment {

    @InjectView(R.id.login_with_email_tv)
    TextView loginWithEmailTv;

    /**
     * Set on the first onCreateAnimation call, so only that call returns no animation.
     */
    private boolean animationStarted = false;
    private Animation.AnimationListener animationListener;
    private AnimationHelper animationHelper;

    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_login_main, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View root) {
        // ORs in the underline flag so the existing paint flags are kept.
        loginWithEmailTv.setPaintFlags(loginWithEmailTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // no animation the first time the fragment is shown
        if (!animationStarted) {
            animationStarted = true;
            return null;
        }

        LoginActivity activty = (LoginActivity) getActivity();
        // getActivity is null once the fragment is detached, and then no animation is used.
        if (Utils.isNull(activty)) {
            return null;
        }

        // Built once from the activity and reused on later transitions.
        if (Utils.isNull(animationHelper)) {
            animationHelper = AnimationHelper.create(activty);
        }

        Animation animation;

        if (enter) {
            // Only the enter animation gets the activity's listener; the exit uses nextExit and
            // sets no listener here.
            animation = animationHelper.backEnter;
            if (Utils.isNull(animationListener)) {
                animationListener = activty.getAnimationListener();
            }
            animation.setAnimationListener(animationListener);
        } else {
            animation = animationHelper.nextExit;
        }

        return animation;
    }

    @OnClick(R.id.login_with_email_tv)
    public void loginWithEmail() {
        navigateToStep(1);
    }

    @OnClick(R.id.login_new_signup_login)
    public void newAccount() {
        navigateToStep(2);
    }

    /**
     * Catches and logs anything, such as a null activity after detaching, so these clicks do not
     * crash; the Facebook and Google handlers call the activity directly, so their exceptions
     * propagate.
     */
    private void navigateToStep(int step) {
        try {
            getLoginActivity().showStep(step);
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    private LoginActivity getLoginActivity() {
        return (LoginActivity) getActivity();
    }

    @OnClick(R.id.login_new_fb_login)
    public void loginWithFacebook() {
        getLoginActivity().loginWithFacebook(1331);
    }

    @OnClick(R.id.login_new_google_login)
    public void loginWithGoogle() {
        getLoginActivity().loginWithGoogle();
    }
}
