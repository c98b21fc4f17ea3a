/*
 * A screen where the user enters an email address to ask for a password reset. The reset button is
 * enabled only while the field has text. A valid address is sent through RestClientUserApi, tagged
 * with the page id. The reply arrives as a bus event in onResetPassword, which acts only on
 * results carrying this page's id. On success it shows a confirmation and closes; otherwise it
 * shows an error tip.
 */
package com.lanvalix.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.KeyboardUtils;
import com.lanvalix.common.util.StringUtils;
import com.lanvalix.dialog.DialogConfirmUtils;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientUserApi;
import com.lanvalix.net.handler.PasswordResetHandler;
import com.squareup.otto.Subscribe;

public class FindPwdByEmailNewActivity extends BaseActivity {

    /**
     * Package-visible so the view injector can assign it; the same holds for the other three view
     * fields.
     */
    EditText emailInput;

    LinearLayout resetButton;

    RelativeLayout rootLayout;

    TextView submitText;

    /**
     * Copied from the "currentItem" extra, with a default of 0; only setupBackground reads it.
     */
    private int backgroundIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_find_pwd_byemail);

        setupBackground();

        KeyboardUtils.showKeyBoardOnResume(this, emailInput);

        // Starts disabled because the field begins empty; the watcher below sets it again on every
        // edit.
        resetButton.setClickable(false);

        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables the button with the orange background and a white
                // label. Empty text restores the default look and disables it. The address is
                // checked only on click.
                int length = s.length();
                if (length > 0){
                    resetButton.setClickable(true);
                    resetButton.setBackgroundResource(R.drawable.btn_common_orange_r2);
                    submitText.setTextColor(getResources().getColor(R.color.common_tv_white));
                }else{
                    resetButton.setClickable(false);
                    resetButton.setBackgroundResource(R.drawable.bg_common_ori_def_r2);
                    submitText.setTextColor(getResources().getColor(R.color.common_btn_ori_tv_def));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setupBackground() {
        backgroundIndex = getIntent().getIntExtra("currentItem", 0);
        // Five indices map onto three backgrounds: 0 and 3 give login_bg_3, 1 and 4 give
        // login_bg_1, and 2 gives login_bg_2. Any other value keeps the layout's own background.
        switch (backgroundIndex) {
            case 0:
                rootLayout.setBackgroundResource(R.drawable.login_bg_3);
                break;
            case 1:
                rootLayout.setBackgroundResource(R.drawable.login_bg_1);
                break;
            case 2:
                rootLayout.setBackgroundResource(R.drawable.login_bg_2);
                break;
            case 3:
                rootLayout.setBackgroundResource(R.drawable.login_bg_3);
                break;
            case 4:
                rootLayout.setBackgroundResource(R.drawable.login_bg_1);
                break;
        }
    }

    public void resetPassword() {
        String email = emailInput.getText().toString();
        // An invalid address shows a tip and sends nothing. Otherwise the request carries
        // getPageId so that the reply can be matched.
        if (!StringUtils.isEmail(email)) {
            DialogConfirmUtils.showInvalidEmailTip(this);
        } else {
            RestClientUserApi.resetPassword(getPageId(), email);
        }
    }

    public void focusEmailInput() {
        emailInput.requestFocus();
        // Also the click handler for the layout around the email field, bound by the view
        // injector.
        KeyboardUtils.showKeyBoardOnResume(this, emailInput);
    }

    public void goBack(){
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Subscribe
    public void onResetPassword(PasswordResetHandler.Result result) {
        // Results for other pages on the same bus are ignored. The success message formats
        // whatever address is in the field when the reply arrives.
        if (result.matchesData(getPageId())) {
            if (result.success) {
                DialogConfirmUtils.showConfirmDialog(this, String.format(ResourceUtils.getString(R.string.password_reset_success), emailInput.getText().toString()));
                finish();
            } else {
                RestApiError.commonErrorTip(this, result.message, ResourceUtils.getString(R.string.password_reset_failed));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard each time the screen leaves the foreground.
        KeyboardUtils.hideKeyBoard(this, emailInput);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the background drawable, then drops the view references once the activity is
        // destroyed.
        rootLayout.setBackgroundResource(0);
        rootLayout = null;

        emailInput = null;
        resetButton = null;
        submitText = null;
    }
}
