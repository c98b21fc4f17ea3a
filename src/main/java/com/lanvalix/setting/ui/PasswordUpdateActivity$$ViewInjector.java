/*
 * Binds each view that PasswordUpdateActivity needs from a layout source into the activity's
 * fields, and attaches click listeners that forward to its methods. reset clears those fields
 * again. inject first delegates to BaseActivity$$ViewInjector, so the base class fields are bound
 * before these, and reset follows the same order. Every lookup is required: a missing id stops
 * injection with an IllegalStateException, so fields assigned before the failure stay set and
 * later ones stay null.
 */
package com.lanvalix.setting.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class PasswordUpdateActivity$$ViewInjector {
  /**
   * finder decides how lookups are done, and source is passed unchanged to every findById call.
   * Each found view is cast to its field's type, so an id bound to a different widget class fails
   * with a ClassCastException at that assignment rather than at the null check.
   */
  public static void inject(ButterKnife.Finder finder, final PasswordUpdateActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    // One variable is reused for every lookup. Each block assigns it, checks it for null, and uses
    // it before the next lookup overwrites it.
    View view;
    view = finder.findById(source, R.id.password_setting_tips_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624626' for field 'password_setting_tips_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.passwordSettingTipsText = (TextView) view;
    view = finder.findById(source, R.id.newaccount_email_et);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624542' for field 'newaccount_email_et' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emailText = (TextView) view;
    view = finder.findById(source, R.id.new_password_text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624630' for field 'new_password_text' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.newPasswordText = (EditText) view;
    view = finder.findById(source, R.id.password_confirm_text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624636' for field 'password_confirm_text' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.confirmPasswordText = (EditText) view;
    view = finder.findById(source, R.id.delete_account_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624640' for field 'delete_account_tv' and method 'onDeleteAccount' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.deleteAccountText = (TextView) view;
    // The listener captures the final target, so clicks always reach the activity given to this
    // inject call; a click on the delete text calls openAccountDelete.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v) {
          target.openAccountDelete();
        }
      });
    view = finder.findById(source, R.id.newaccount_email_line);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624616' for field 'newaccount_email_line' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Both underline views are kept as plain View because the activity only changes their
    // background color.
    target.newPasswordEmailLine = view;
    view = finder.findById(source, R.id.new_password_text_line);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624632' for field 'new_password_text_line' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.confirmPasswordEmailLine = view;
    view = finder.findById(source, R.id.newaccount_password_visiable_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624631' for field 'newaccount_password_visiable_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.newPasswordVisibleIcon = (ImageView) view;
    view = finder.findById(source, R.id.account_password_confirm_visiable_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624637' for field 'account_password_confirm_visiable_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.confirmPasswordVisibleIcon = (ImageView) view;
    view = finder.findById(source, R.id.common_header_btn_iv_rl_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625296' for field 'common_header_btn_iv_rl_tv' and method 'onFinish' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.submitButton = view;
    // Clicks on the header view run submitPasswordUpdate, which validates the inputs before
    // sending any request.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v) {
          target.submitPasswordUpdate();
        }
      });
    view = finder.findById(source, R.id.newaccount_password_tips_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624633' for field 'newaccount_password_tips_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.newPasswordTipsText = (TextView) view;
    view = finder.findById(source, R.id.account_password_confirm_tips_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624639' for field 'account_password_confirm_tips_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.passwordConfirmTipsTV = (TextView) view;
    // The two row containers only get click listeners and are not stored in fields, so reset has
    // nothing to clear for them; clicking a row moves focus and the keyboard to its password
    // input.
    view = finder.findById(source, R.id.new_password_rl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624628' for method 'onNewPwdRelativeLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v) {
          target.focusNewPassword();
        }
      });
    view = finder.findById(source, R.id.password_confirm_rl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624634' for method 'onPwdConfirmRelativeLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v) {
          target.focusConfirmPassword();
        }
      });
  }

  /**
   * Nulls every field that inject assigned, after the base class reset. The listeners stay
   * attached to the views and still reference target.
   */
  public static void reset(PasswordUpdateActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.passwordSettingTipsText = null;
    target.emailText = null;
    target.newPasswordText = null;
    target.confirmPasswordText = null;
    target.deleteAccountText = null;
    target.newPasswordEmailLine = null;
    target.confirmPasswordEmailLine = null;
    target.newPasswordVisibleIcon = null;
    target.confirmPasswordVisibleIcon = null;
    target.submitButton = null;
    target.newPasswordTipsText = null;
    target.passwordConfirmTipsTV = null;
  }
}
