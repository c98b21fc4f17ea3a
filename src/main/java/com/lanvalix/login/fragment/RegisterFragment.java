/*
 * Runs the sign up form with display name, birthday, gender and email, plus a header popup, a back
 * button and a sign up button. Most work goes to the RegisterUtil owned by the hosting
 * LoginActivity, which gets the form views in onViewCreated and is called again on each click. The
 * chosen gender is kept here and passed to RegisterUtil both when it changes and on sign up.
 * onResume and onPause handle focus and keyboard for the email field, and onDestroy releases the
 * adapter, images and view references.
 */
package com.lanvalix.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.KeyboardUtils;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.login.ui.AutoCompleteAdapter;
import com.lanvalix.login.ui.LoginUtil;
import com.lanvalix.login.ui.RegisterUtil;
import com.lanvalix.model.vo.user.Gendar;

public class RegisterFragment extends BaseFragment {

    @InjectView(R.id.common_header_btn_iv_rl)
    View popupAnchor;

    @InjectView(R.id.newaccount_displayname_et)
    EditText displayNameEt;

    @InjectView(R.id.newaccount_birthday_tv)
    TextView birthdayTv;

    @InjectView(R.id.sex_male)
    ImageView maleIcon;

    @InjectView(R.id.sex_female)
    ImageView femaleIcon;

    @InjectView(R.id.newaccount_email_et)
    AutoCompleteTextView emailEt;

    @InjectView(R.id.signup_btn)
    LinearLayout signupBtn;

    @InjectView(R.id.profile_bottom_follow_tv_account)
    TextView bottomFollowTv;

    /**
     * Stays UNKNOWN until a gender row is tapped; onFinish receives whatever value is current.
     */
    private Gendar gender = Gendar.UNKNOWN;

    private Animation.AnimationListener animationListener;
    private AnimationHelper animationHelper;

    public static RegisterFragment newInstance() {
        RegisterFragment fragment = new RegisterFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_login_register, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View root) {
        // Needs the injected fields already set; RegisterUtil gets the sign up button and the
        // input views together.
        getLoginActivity()
                .getRegisterUtil()
                .initBottomView(signupBtn, bottomFollowTv, displayNameEt, emailEt, birthdayTv);

        // onDestroy casts this adapter back to AutoCompleteAdapter to clear it.
        emailEt.setAdapter(new AutoCompleteAdapter(getActivity()));
    }

    /**
     * Unlike MainFragment, every transition here is animated, including the first: entering uses
     * nextEnter with the activity's listener, leaving uses backExit.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        LoginActivity activty = (LoginActivity) getActivity();
        if (Utils.isNull(activty)) {
            return null;
        }

        if (Utils.isNull(animationHelper)) {
            animationHelper = AnimationHelper.create(activty);
        }

        Animation animation;

        if (enter) {
            animation = animationHelper.nextEnter;
            if (Utils.isNull(animationListener)) {
                animationListener = activty.getAnimationListener();
            }
            animation.setAnimationListener(animationListener);
        } else {
            animation = animationHelper.backExit;
        }

        return animation;
    }

    @OnClick({
            R.id.common_header_back_btn_rl,
            R.id.common_header_btn_iv_rl,
            R.id.birthday_rl,
            R.id.ll_sex_male,
            R.id.ll_sex_female,
            R.id.signup_btn
    })
    public void onViewClick(View view) {
        RegisterUtil registerUtil = getLoginActivity().getRegisterUtil();
        // Clicks are ignored while the activity has no RegisterUtil.
        if (Utils.isNull(registerUtil)) {
            return;
        }

        switch (view.getId()) {
            case R.id.common_header_btn_iv_rl:
                registerUtil.commonPopup.show(popupAnchor);
                break;
            case R.id.common_header_back_btn_rl:
                // When canBack is false the back button cancels the account through RegisterUtil
                // instead of going to step 0.
                if (registerUtil.canBack) {
                    navigateToStep(0);
                } else {
                    registerUtil.onCancelAccount();
                }
                break;
            case R.id.birthday_rl:
                registerUtil.onSelectAge(displayNameEt, birthdayTv);
                break;
            case R.id.ll_sex_male:
                // Example: tapping the male row sets gender to Male, tells RegisterUtil, and swaps
                // the icons so male shows sex_selected and female shows sex_unselect; the female
                // case mirrors this.
                gender = Gendar.Male;
                registerUtil.sexChange(gender);
                maleIcon.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.sex_selected));
                femaleIcon.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.sex_unselect));
                break;
            case R.id.ll_sex_female:
                gender = Gendar.Female;
                registerUtil.sexChange(gender);
                maleIcon.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.sex_unselect));
                femaleIcon.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.sex_selected));
                break;
            case R.id.signup_btn:
                registerUtil.onFinish(displayNameEt, emailEt, gender, birthdayTv);
                break;
            default:
                break;
        }

    }

    @OnClick({R.id.email_rl, R.id.displayname_rl})
    public void onFocusLayoutClick(View view) {
        switch (view.getId()) {
            case R.id.email_rl:
                LoginUtil.setFocus(getActivity(), emailEt);
                break;
            case R.id.displayname_rl:
                LoginUtil.setFocus(getActivity(), displayNameEt);
                break;
            default:
                break;
        }
    }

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

    @Override
    public void onResume() {
        super.onResume();
        LoginUtil.onResumeRelativeLayout(getActivity(), emailEt);
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyBoard(getActivity(), emailEt);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on onViewCreated having set an AutoCompleteAdapter, and emailEt must still be
        // non-null here.
        AutoCompleteAdapter adp = (AutoCompleteAdapter) emailEt.getAdapter();
        adp.clearDomains();
        emailEt = null;

        // Clears the icons' images before dropping the references.
        LocalImageLoader.clearImage(maleIcon);
        maleIcon = null;
        LocalImageLoader.clearImage(femaleIcon);
        femaleIcon = null;

        popupAnchor = null;
        displayNameEt = null;
        birthdayTv = null;
        maleIcon = null;
        femaleIcon = null;
        signupBtn = null;
        bottomFollowTv = null;
    }
}
