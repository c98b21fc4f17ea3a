/*
 * Shows account settings. onCreate sets the layout and header, and onResume decides whether the
 * password row appears and which label it carries. The two click handlers open the password-update
 * and account-delete screens.
 */
package com.lanvalix.setting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.lanvalix.R;
import com.lanvalix.base.loading.CustomProgressDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.vo.info.AccountType;

public class SettingAccountActivity extends BaseActivity {

    @InjectView(R.id.setting_password)
    View passwordSettingView;
    @InjectView(R.id.setting_password_tv)
    TextView passwordText;
    private CustomProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_setting_account);
        headerBackLayout.setVisibility(View.VISIBLE);
        headerTitle.setText(R.string.setting_account);
        showBackButton();

        // Created here and only dismissed and released in onDestroy; nothing in this class shows
        // it.
        progressDialog = CustomProgressDialog.createDialog(this);
    }

    @OnClick(R.id.setting_password)
    public void onSettingUpdatePassword() {
        startActivity(new Intent(this, PasswordUpdateActivity.class));
    }

    @OnClick(R.id.account_delete)
    public void onSettingDeleteAccout() {
        startActivity(new Intent(this, AccountDeleteActivity.class));

        // Passes this activity to ActivityUtil after starting the delete screen.
        ActivityUtil.setSettingAccountActivity(SettingAccountActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so the row and label follow the stored account data each time the
        // screen comes back.
        AccountType accountType = UserPref.getAccountType();

        // Only Email accounts see the password row: an empty stored password shows the
        // new-password hint, and any other value shows the change label.
        if(AccountType.Email == accountType) {
            passwordSettingView.setVisibility(View.VISIBLE);
            if (Utils.isEmptyString(UserPref.getAccountPassword())) {
                passwordText.setText(R.string.account_new_password_hint);
            } else {
                passwordText.setText(R.string.password_change);
            }
        } else {
            passwordSettingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CustomProgressDialog.safeDismiss(progressDialog);
        progressDialog = null;
    }
}
