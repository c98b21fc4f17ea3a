/*
 * Hosts the settings menu, where each row's click handler starts a sub-screen. The logout row runs
 * an account-type check that either shows a logout dialog, opens the password screen, or asks the
 * server for the account type and rechecks when the answer arrives on the event bus. onResume
 * reloads the location-privacy label and the new-version tip, and a registered notice receiver
 * also refreshes the tip while the screen is open. Request code 221 returned with RESULT_OK
 * performs the actual logout, finishes other activities and starts the login screen.
 */
package com.lanvalix.setting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.lanvalix.R;
import com.lanvalix.base.loading.CustomProgressDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.SpecialAccount;
import com.lanvalix.dialog.DialogSingleUtils;
import com.lanvalix.discovery.ui.LatestNoticeListener;
import com.lanvalix.discovery.ui.LatestNoticeMsgHandler;
import com.lanvalix.discovery.ui.LatestNoticeReceiver;
import com.lanvalix.login.fragment.LoginActivity;
import com.lanvalix.login.ui.LaunchUtility;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.info.AccountType;
import com.lanvalix.model.vo.location.LocationPrivacyType;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.net.handler.AccountTypeInfoHandler;
import com.lanvalix.setting.test.ui.SettingTestActivity;
import com.lanvalix.sys.log.EchoUtils;
import com.squareup.otto.Subscribe;

public class SettingActivity extends BaseActivity implements LatestNoticeListener {
    /**
     * Bound by the injector; shown only for the special account checked in onCreate, otherwise
     * GONE.
     */
    View testView;

    private LatestNoticeReceiver noticeReceiver;
    TextView privacyText;

    /**
     * Starts as PUBLIC and is replaced from MeService on every resume before the label is drawn.
     */
    private LocationPrivacyType locationPrivacy = LocationPrivacyType.PUBLIC;

    TextView newVersionTips;

    /**
     * Created in onCreate and shown only while an account-type request is pending; dismissed and
     * nulled in onDestroy.
     */
    private CustomProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        headerBackLayout.setVisibility(View.VISIBLE);
        headerTitle.setText(R.string.me_setting);
        showBackButton();
        progressDialog = CustomProgressDialog.createDialog(this);

        LatestNoticeMsgHandler msgHandler = new LatestNoticeMsgHandler(this);
        noticeReceiver = new LatestNoticeReceiver(this, msgHandler);
        // Registered here and unregistered in onDestroy; its handler ends up calling
        // onLatestNotice on this activity.
        noticeReceiver.register(this);

        if (SpecialAccount.isMeSpecialAccount()) {
            testView.setVisibility(View.VISIBLE);
        } else {
            testView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 221 with RESULT_OK is treated as a confirmed logout. The local session is
                // cleared, the SDK session is logged out and all tracked activities are finished.
                // Login is then started with CLEAR_TOP and NEW_TASK, and this activity finishes.
                case 221:
                    LaunchUtility.logout();
                    EchoUtils.echoAction1030(this, 1032);

                    ActivityUtil.finishAll();
                    LoginManager.getInstance().logOut();
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                    finish();
                    System.gc();
                    break;

                default:
                    break;
            }

        }
        // Runs for every result, including the logout path, so the base class still sees it.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        locationPrivacy = MeService.getLocationPrivacyType();
        refreshPrivacy();
        refreshNewVersionTip();
    }

    public void openNotification() {
        startActivity(new Intent(this, SettingNotificationActivity.class));
    }

    public void openNoDisturb() {
        startActivity(new Intent(this, SettingNoDisturbActivity.class));
    }

    public void openFunction() {
        startActivity(new Intent(this, SettingFunctionActivity.class));
    }

    public void openAbout() {
        startActivity(new Intent(this, SettingAboutActivity.class));
        // Opening About marks the version notice as consumed.
        LatestNoticeReceiver.consumeLatestNotice("TAG_VERSION_LATEST");
    }

    public void openPrivacy() {
        startActivity(new Intent(this, SettingPrivacyActivity.class));
    }

    public void openAccount() {
        startActivity(new Intent(this, SettingAccountActivity.class));
        ActivityUtil.setSettingActivity(this);
    }

    public void openGeneral() {
        startActivity(new Intent(this, SettingGeneralActivity.class));
        ActivityUtil.setSettingActivity(this);
    }

    public void logOut2() {
        // true lets an unknown account type trigger a server lookup. The bus callback passes
        // false, so a second unknown answer does not start another request.
        checkAccountType(true);
    }

    public void openTest() {
        startActivity(new Intent(this, SettingTestActivity.class));
        ActivityUtil.setSettingActivity(this);
    }

    /**
     * Null leaves the label unchanged. PUBLIC clears it and PRIVATE shows the private string; any
     * other value keeps the previous text.
     */
    private void refreshPrivacy() {
        if (!Utils.isNull(locationPrivacy)) {
            if (locationPrivacy == LocationPrivacyType.PUBLIC) {
                privacyText.setText("");
            } else if (locationPrivacy == LocationPrivacyType.PRIVATE) {
                privacyText.setText(R.string.profile_private);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CustomProgressDialog.safeDismiss(progressDialog);
        progressDialog = null;
        if (noticeReceiver != null)
            noticeReceiver.unregister(this);
    }

    /**
     * Reads the stored flag each time instead of caching it, so both onResume and notice callbacks
     * see the latest value.
     */
    private void refreshNewVersionTip() {
        if (DeviceInfoPref.isHasNewVersion()) {
            newVersionTips.setVisibility(View.VISIBLE);
        } else {
            newVersionTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLatestNotice() {
        refreshNewVersionTip();
    }

    /**
     * Otto delivers account-type results for any page. matchesData keeps only those carrying this
     * page id, which checkAccountType sent with the request.
     */
    @Subscribe
    public void onAccountTypeInfo(final AccountTypeInfoHandler.Result result) {
        if (result.matchesData(getPageId())) {
            CustomProgressDialog.safeDismiss(progressDialog);
            if (result.success) {
                // After a successful lookup the stored type is read again with no further request
                // allowed; if it is still neither Email nor Social, nothing happens.
                checkAccountType(false);
            } else {
                RestApiError.commonErrorTip(this, result.message);
            }
        }
    }

    /**
     * Email accounts need both a stored email and a stored password to get the logout dialog, and
     * missing either opens the password screen. Social accounts go straight to the dialog.
     * Example: Email type with an email but an empty password opens PasswordUpdateActivity with
     * account=true.
     */
    private void checkAccountType(boolean checkAccount) {
        AccountType accountType = UserPref.getAccountType();

        if (AccountType.Email == accountType) {
            if (!Utils.isEmptyString(DeviceInfoPref.getAccountEmail())) {
                if (Utils.isEmptyString(UserPref.getAccountPassword())) {
                    openPasswordUpdate();
                } else {
                    DialogSingleUtils.showLogoutDialog(this);
                }
            } else {
                openPasswordUpdate();
            }
        } else if (AccountType.Social == accountType) {
            DialogSingleUtils.showLogoutDialog(this);
        } else {
            // The progress dialog is shown after the request is sent; onAccountTypeInfo dismisses
            // it on either outcome.
            if (checkAccount) {
                RestClientAssistApi.getAccountTypeInfo(getPageId());
                CustomProgressDialog.safeShow(progressDialog);
            }
        }
    }

    private void openPasswordUpdate() {
        ActivityUtil.setSettingActivity(this);
        Intent intent = new Intent(this, PasswordUpdateActivity.class);
        intent.putExtra("account", true);
        startActivity(intent);
    }

}
