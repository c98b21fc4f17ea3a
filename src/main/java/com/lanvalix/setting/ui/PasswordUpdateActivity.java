/*
 * Lets the user set or change the account password for the stored email, validating input locally
 * and sending the update through RestClientUserApi. onCreate wires masking, visibility toggles and
 * length checks on the two password inputs. onResume refreshes the header title, hint and email,
 * then puts focus and the keyboard on the new password field. Server results arrive on the
 * @Subscribe methods and are filtered by this page's id: account type info refills the email, and
 * the update result either sends the user to LoginActivity or shows a toast, and in both cases
 * closes the screen. fromLogout selects between those two endings.
 */
package com.lanvalix.setting.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.loading.CustomProgressDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.adapter.TextWatcherAdapter;
import com.lanvalix.common.util.KeyboardUtils;
import com.lanvalix.common.util.StringUtils;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.login.fragment.LoginActivity;
import com.lanvalix.login.ui.LaunchUtility;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.model.vo.info.AccountType;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.net.RestClientUserApi;
import com.lanvalix.net.handler.AccountTypeInfoHandler;
import com.lanvalix.net.handler.AccountUpdateHandler;
import com.lanvalix.sys.log.EchoUtils;
import com.lanvalix.sys.log.umeng.UmengTechUtils;
import com.squareup.otto.Subscribe;

public class PasswordUpdateActivity extends BaseActivity {
    /**
     * These view fields are assigned by PasswordUpdateActivity$$ViewInjector, so they are
     * package-private rather than private; onDestroy sets them to null.
     */
    TextView passwordSettingTipsText;
    TextView emailText;
    EditText  newPasswordText;
    EditText  confirmPasswordText;

    TextView deleteAccountText;

    View newPasswordEmailLine;
    View confirmPasswordEmailLine;

    ImageView newPasswordVisibleIcon;
    ImageView confirmPasswordVisibleIcon;
    View submitButton;

    TextView newPasswordTipsText;
    TextView passwordConfirmTipsTV;

    /**
     * Each flag records whether its password input currently shows plain text. A toggle click
     * reads the old value, swaps the transformation and icon, then flips the flag.
     */
    private boolean passwordVisible = false;
    private boolean pwdConfrmVisible = false;

    private CustomProgressDialog progressDialog;
    /**
     * Read from the boolean "account" intent extra, false when absent; it decides the tips text
     * and what a successful update does.
     */
    private boolean fromLogout = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_update);

        setupDeleteAccountSpan();
        showAltHeaderButton();

        fromLogout = getIntent().getBooleanExtra("account", false);
        // 输入框内容的显示方式问题
        newPasswordText.setTransformationMethod(new PasswordTransformationMethod());
        confirmPasswordText.setTransformationMethod(new PasswordTransformationMethod());
        // The dialog is created once here and reused for every account info request until
        // onDestroy dismisses and drops it.
        progressDialog = CustomProgressDialog.createDialog(this);
        newPasswordVisibleIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the old flag is false, the input switches to plain text with the
                // password_text icon; when it is true, the input is masked again with the
                // password_code icon.
                if (!passwordVisible) {
                    newPasswordText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPasswordVisibleIcon.setImageDrawable(getResources().getDrawable(R.drawable.password_text));
                } else {
                    newPasswordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPasswordVisibleIcon.setImageDrawable(getResources().getDrawable(R.drawable.password_code));
                }
                passwordVisible = !passwordVisible;
                newPasswordText.postInvalidate();
                // Moves the cursor to the end after the transformation swap; for example, with 8
                // characters entered the cursor lands at 8.
                newPasswordText.setSelection(newPasswordText.getText()
                        .length());
            }
        });

        confirmPasswordVisibleIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!pwdConfrmVisible) {
                    confirmPasswordText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    confirmPasswordVisibleIcon.setImageDrawable(getResources().getDrawable(R.drawable.password_text));
                } else {
                    confirmPasswordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    confirmPasswordVisibleIcon.setImageDrawable(getResources().getDrawable(R.drawable.password_code));
                }
                pwdConfrmVisible = !pwdConfrmVisible;
                confirmPasswordText.postInvalidate();
                confirmPasswordText.setSelection(confirmPasswordText.getText()
                        .length());
            }
        });

        newPasswordText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs only when focus leaves the field. Empty input hides the tip; a length
                // outside 6..20, such as 5 or 21, shows it; a valid length leaves the tip as it
                // was.
                if (!hasFocus) {
                    String password = "";
                    if (!Utils.isNull(newPasswordText.getText())) {
                        password = newPasswordText.getText().toString();
                    }
                    if (StringUtils.isEmpty(password)) {
                        newPasswordTipsText.setVisibility(View.INVISIBLE);
                    } else {
                        if (password.length() < 6 || password.length() > 20) {
                            newPasswordTipsText.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        newPasswordText.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-checks the 6..20 rule. "abcde" (5) disables submit and grays the
                // header text, while "abcdef" (6) enables submit, restores the text color and
                // hides the tip. An out-of-range length does not show the tip here, and when
                // Utils.isNull reports the text absent nothing changes.
                if (!Utils.isNull(s)) {
                    if (s.length() >= 6 && s.length() <= 20) {
                        headerRightText.setTextColor(ResourceUtils.getResources().getColor(R.color
                                .common_text_color));
                        submitButton.setEnabled(true);
                        newPasswordTipsText.setVisibility(View.INVISIBLE);
                    } else {
                        headerRightText.setTextColor(ResourceUtils.getResources().getColor(R.color
                                .dark_gray));
                        submitButton.setEnabled(false);
                    }
                }
            }
        });
        confirmPasswordText.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit in the confirm field hides the mismatch tip until the next submit shows
                // it again.
                passwordConfirmTipsTV.setVisibility(View.INVISIBLE);

            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();

        // refreshPasswordHint disables submit on every resume, so the button is enabled again only
        // by the next edit that brings the length into 6..20.
        refreshPasswordHint();

        refreshAccountInfo();

        focusNewPassword();
        
        KeyboardUtils.showKeyBoardOnResume(this, newPasswordText);
        
        // Both underline views are reset to the unfocused color on each resume.
        newPasswordEmailLine.setBackgroundColor(getResources().getColor(R.color.edit_text_unfocus));
        confirmPasswordEmailLine.setBackgroundColor(getResources().getColor(R.color.edit_text_unfocus));
    }
    
    /**
     * Colors the whole account_delete string blue and underlines it. A failure in setText is
     * reported through UmengTechUtils instead of ending onCreate. The transparent highlight
     * removes the tint shown on press.
     */
    private void setupDeleteAccountSpan() {
        String text = ResourceUtils.getString(R.string.account_delete);
        SpannableString spanStr = new SpannableString(text);
        spanStr.setSpan(new ForegroundColorSpan(Color.BLUE), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new UnderlineSpan(), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        try {
            this.deleteAccountText.setText(spanStr);
        } catch (Throwable e) {
            UmengTechUtils.reportException(e);
        }
        this.deleteAccountText.setHighlightColor(Color.TRANSPARENT);
        this.deleteAccountText.setMovementMethod(LinkMovementMethod.getInstance());
    }
    
    /**
     * The hint defaults to password_setting_hint. For an Email account, an empty stored password
     * sets the new-password title; otherwise it sets the change title and the password_new hint.
     * Other account types keep the title that was set before.
     */
    public void refreshPasswordHint() {
        newPasswordText.setHint(R.string.password_setting_hint);

        AccountType type = UserPref.getAccountType();

        if (AccountType.Email == type) {

            if (Utils.isEmptyString(UserPref.getAccountPassword())) {
                setHeaderTitle(R.string.account_new_password_hint);
            } else {
                setHeaderTitle(R.string.password_change);
                newPasswordText.setHint(R.string.password_new);
            }
        }

        // Shows the back button and disables submit on every call.
        headerBackButton.setVisibility(View.VISIBLE);
        showBackButton();
        submitButton.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog before dropping it, then nulls the view fields so this activity
        // releases its view references.
        CustomProgressDialog.safeDismiss(progressDialog);
        progressDialog = null;

        submitButton = null;
        passwordSettingTipsText = null;
        emailText = null;
        newPasswordText = null;
        confirmPasswordText = null;
        deleteAccountText = null;
        newPasswordEmailLine = null;
        confirmPasswordEmailLine = null;
        newPasswordVisibleIcon = null;
        confirmPasswordVisibleIcon = null;
        passwordConfirmTipsTV = null;
        newPasswordTipsText = null;
    }

    @Subscribe
    public void onAccountTypeInfo(AccountTypeInfoHandler.Result result) {
        // Acts only on results whose matchesData accepts this page's id. The dialog is dismissed
        // on failure too. On success, refreshAccountInfo reads the stored email again and sends
        // another request if it is still empty.
        if (result.matchesData(getPageId())) {
            CustomProgressDialog.safeDismiss(progressDialog);
            if (result.success) {
                refreshAccountInfo();
            }
        }
    }

    private void refreshAccountInfo() {
        // A stored email is shown directly. When it is empty, account type info is requested for
        // this page id and the progress dialog stays up until onAccountTypeInfo dismisses it.
        String str = DeviceInfoPref.getAccountEmail();
        if (!Utils.isEmptyString(str)) {
            emailText.setText(str);
        } else {
            RestClientAssistApi.getAccountTypeInfo(getPageId());
            CustomProgressDialog.safeShow(progressDialog);
        }

        if (fromLogout) {
            deleteAccountText.setVisibility(View.GONE);
        } else {
            deleteAccountText.setVisibility(View.GONE);
        }

        // The tips text is hidden first, so only the branches below can show it. The logout flow
        // always shows the logout tips. An Email account with an empty stored password shows the
        // tips with its layout text and the new-password title.
        passwordSettingTipsText.setVisibility(View.GONE);

        if (fromLogout) {
            passwordSettingTipsText.setVisibility(View.VISIBLE);
            passwordSettingTipsText.setText(R.string.password_setting_tips_when_logout);

        } else {
            AccountType type = UserPref.getAccountType();

            if (AccountType.Email == type) {

                if (Utils.isEmptyString(UserPref.getAccountPassword())) {
                    passwordSettingTipsText.setVisibility(View.VISIBLE);
                    setHeaderTitle(R.string.account_new_password_hint);
                } else {
                    setHeaderTitle(R.string.password_change);
                }
            }
        }
    }

    /**
     * Checks run in order: email format, then password length, then match. The first failure shows
     * its cue, focuses its field and returns without a request. For example, "abc12345" confirmed
     * as "abc1234" passes the length check, fails the match and shows passwordConfirmTipsTV.
     */
    protected void submitPasswordUpdate() {

        KeyboardUtils.hideKeyBoard(this, emailText);
        String email = emailText.getText().toString();
        if (!StringUtils.isEmail(email)) {
            ToastUtil.showToast(this, R.string.signin_email_verify_wrong);
            emailText.setFocusable(true);
            emailText.requestFocus();
            return;
        }

        String password = newPasswordText.getText().toString();
        // The bounds are 6 to 20 inclusive, the same as in the text watcher.
        if (StringUtils.isEmpty(password) || password.length() < 6 || password.length() > 20) {
            newPasswordTipsText.setVisibility(View.VISIBLE);
            newPasswordText.setFocusable(true);
            newPasswordText.requestFocus();
            return;
        } else {
            newPasswordTipsText.setVisibility(View.INVISIBLE);
        }

        String password2 = confirmPasswordText.getText().toString();
        if (!password.equals(password2)) {
            passwordConfirmTipsTV.setVisibility(View.VISIBLE);
            confirmPasswordText.setFocusable(true);
            confirmPasswordText.requestFocus();
            return;
        } else {
            passwordConfirmTipsTV.setVisibility(View.INVISIBLE);
        }

        KeyboardUtils.hideKeyBoard(this, emailText);
        // The request carries the page id so that onAccountUpdateHandler can match its result.
        RestClientUserApi.updateAccount(getPageId(),email, password);
    }

    @Subscribe
    public void onAccountUpdateHandler(AccountUpdateHandler.Result result) {
        // On success with fromLogout, it logs out through LaunchUtility and the Facebook
        // LoginManager, calls ActivityUtil.finishAll, and starts LoginActivity with CLEAR_TOP and
        // NEW_TASK; otherwise it shows a toast. This activity finishes in both cases. On failure,
        // commonErrorTip shows the server message with password_change_fail as fallback, and the
        // screen stays open.
        if (result.matchesData(getPageId())) {
            if (result.success) {
                if (fromLogout) {
                    LaunchUtility.logout();
                    EchoUtils.echoAction1030(this, 1033);

                    LoginManager.getInstance().logOut();

                    ActivityUtil.finishAll();
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(this, R.string.password_change_fail_succ);
                }
                finish();
            } else {
                RestApiError.commonErrorTip(this, result.message, ResourceUtils.getString(R.string.password_change_fail));

            }
        }
    }

    public void focusNewPassword() {
        showKeyboardOn(newPasswordText);
    }

    public void focusConfirmPassword() {
        showKeyboardOn(confirmPasswordText);
    }

    /**
     * Requests focus before showing the keyboard so the keyboard targets this input; onResume and
     * both row click listeners come through here.
     */
    private void showKeyboardOn(EditText editText) {
        editText.requestFocus();
        KeyboardUtils.showKeyBoard(this, editText);
    }

    /**
     * Registers this instance with ActivityUtil before opening AccountDeleteActivity.
     */
    public void openAccountDelete() {
        ActivityUtil.setPasswordUpdateActivity(this);
        startActivity(new Intent(this, AccountDeleteActivity.class));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the activity pauses, pairing with the keyboard shown in
        // onResume.
        KeyboardUtils.hideKeyBoard(this, emailText);
    }

}
