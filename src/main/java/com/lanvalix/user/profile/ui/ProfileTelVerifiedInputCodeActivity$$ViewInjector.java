/*
 * Binds the code-entry screen's views to ProfileTelVerifiedInputCodeActivity after the base
 * activity's binding and sends three clicks into it. The code row goes to focusCodeInput, the
 * active resend button to requestNewCode and the final button to submitVerifyCode. reset nulls the
 * same seven fields.
 */
package com.lanvalix.user.profile.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class ProfileTelVerifiedInputCodeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.user.profile.ui.ProfileTelVerifiedInputCodeActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    // Views without a click handler are looked up without a check and may be stored as null.
    target.inputCodeLayout = (LinearLayout) finder.findById(source, R.id.profile_verified_tel_input_code);
    target.telNumText = (TextView) finder.findById(source, R.id.profile_verified_telnum);
    view = finder.findById(source, R.id.profile_verified_tel_code_rl);
    // Each clickable view is required; if one is missing, binding stops with IllegalStateException
    // before any later field is set.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624719' for method 'onClickCodeEditParentView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.codeRootLayout = (RelativeLayout) view;
    // Tapping anywhere on the code row moves focus to the code field and shows the keyboard.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.focusCodeInput();
        }
      });
    target.codeEditText = (EditText) finder.findById(source, R.id.profile_verified_tel_code_et);
    // The greyed resend button gets no listener; the activity shows either it or resendButton,
    // depending on the countdown.
    target.resendDisabledButton = (Button) finder.findById(source, R.id.profile_verified_tel_regetcode_unclickbtn);
    view = finder.findById(source, R.id.profile_verified_tel_regetcode_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624721' for method 'onRegetCode' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.resendButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.requestNewCode();
        }
      });
    view = finder.findById(source, R.id.profile_verified_final_finish);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624723' for method 'onFinalFinish' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.finalFinishButton = (Button) view;
    // The activity makes this button non-clickable while no code may be sent, so it only submits
    // when enabled.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.submitVerifyCode();
        }
      });
  }

  public static void reset(com.lanvalix.user.profile.ui.ProfileTelVerifiedInputCodeActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.inputCodeLayout = null;
    target.telNumText = null;
    target.codeRootLayout = null;
    target.codeEditText = null;
    target.resendDisabledButton = null;
    target.resendButton = null;
    target.finalFinishButton = null;
  }
}
