/*
 * Takes the verification code the user received and checks it with the server, and allows a new
 * code once the resend period has passed. onCreate reads the number, area code, frequency and
 * request id that the phone-entry screen stored in TelVerifyPref, then shows the number. It also
 * starts a one-second timer whose ticks, posted through countdownHandler, switch between the
 * greyed and the active resend button. Wrong-code answers raise a per-number error count in
 * TelVerifyPref, and at three or more the send time is cleared so resending opens at once. A
 * passed check returns RESULT_OK with isVerified and closes the screen.
 */
package com.lanvalix.user.profile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.loading.LoadingDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.KeyboardUtils;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.dev.TelVerifyPref;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientUserInfoApi;
import com.lanvalix.net.handler.UsersVerifyCheckHandler;
import com.lanvalix.net.handler.UsersVerifyRequestHandler;
import com.squareup.otto.Subscribe;

import java.util.Timer;
import java.util.TimerTask;

public class ProfileTelVerifiedInputCodeActivity extends BaseActivity {

    protected LinearLayout inputCodeLayout;
    protected TextView telNumText;
    protected RelativeLayout codeRootLayout;
    protected EditText codeEditText;
    protected Button resendDisabledButton;
    protected Button resendButton;
    protected Button finalFinishButton;

    private Timer countdownTimer;
    private TimerTask countdownTask;
    /**
     * Built with the no-argument Handler constructor on the thread that creates the activity, so
     * each timer tick's view changes run there, not on the Timer's own thread.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Example: frequency 600 and a code sent 30 seconds ago give 600 - 30 = 570 > 0,
                // so the greyed button stays; once 600 seconds have passed the active resend
                // button appears.
                if (isRequestTooFrequent()) {
                    showResendButton();
                } else {
                    showResendCountdown();
                }

            } catch (Throwable e) {
                Ln.e(e);
            }
        }
    };

    private String telNumber;
    private String areaCode;
    private String requestId;
    /**
     * Seconds before a new code may be requested; the 600 default is replaced in
     * loadTelVerifyState.
     */
    private int verifyFrequencySeconds = 600;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_verified_tel_inputcode);
        setHeaderTitle(R.string.profile_verified_btn);

        headerBackButton.setImageDrawable(getResources().getDrawable(R.drawable.common_header_previous));
        headerBackLayout.setVisibility(View.VISIBLE);
        headerBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideKeyBoard(ProfileTelVerifiedInputCodeActivity.this, codeEditText);
                finish();
            }
        });

        loadTelVerifyState();

        bindCodeInputWatcher();

        KeyboardUtils.showKeyBoardOnResume(this, codeEditText);
        showInputCodeUi();


    }

    private void loadTelVerifyState() {
        telNumber = TelVerifyPref.getDefLastTelNumGetVerifedCode();
        // Read under the keys the phone-entry screen wrote just before starting this screen; the
        // area code is stored per number.
        areaCode = TelVerifyPref.getDefLastTelGetVerifedAreaCode(telNumber);

        verifyFrequencySeconds = TelVerifyPref.getTelVerifiedFrequeny();
        requestId = TelVerifyPref.getDefLastTelVerifedRequestId(telNumber);
    }

    private void bindCodeInputWatcher() {
        updateFinalButton(codeEditText.getText().toString().length() > 0);

        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // A stored count of three or more keeps the button disabled, whatever is typed.
                int hasError = TelVerifyPref.getDefTelVerifedCodeInputErrorTimes(telNumber);
                if (hasError >= 3) {
                    updateFinalButton(false);
                } else {
                    updateFinalButton(codeEditText.getText().toString().length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void showInputCodeUi() {

        // For example area code 86 and number 13800000000 show as "+86 13800000000".
        telNumText.setText("+" + areaCode + " " + telNumber);

        finalFinishButton.setVisibility(View.VISIBLE);

        inputCodeLayout.setVisibility(View.VISIBLE);
        startCountdown();

        updateFinalButton(codeEditText.getText().toString().length() > 0);
        codeEditText.requestFocus();
        KeyboardUtils.showKeyBoard(this, codeEditText);

        showResendCountdown();
    }

    private void updateFinalButton(boolean enable) {
        if (enable) {
            finalFinishButton.setClickable(true);
            finalFinishButton.setBackgroundResource(R.drawable.btn_common_orange_r2);
            finalFinishButton.setTextColor(getResources().getColor(R.color.common_tv_white));
        } else {
            finalFinishButton.setClickable(false);
            finalFinishButton.setBackgroundResource(R.drawable.bg_common_ori_def_r2);
            finalFinishButton.setTextColor(getResources().getColor(R.color.common_btn_ori_tv_def));
        }
    }

    private void showResendCountdown() {
        resendButton.setVisibility(View.GONE);
        resendDisabledButton.setVisibility(View.VISIBLE);
    }

    private void showResendButton() {
        try {
            resendButton.setVisibility(View.VISIBLE);
            resendDisabledButton.setVisibility(View.GONE);
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    private void startCountdown() {

        countdownTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    if (Utils.isNull(resendDisabledButton)) {
                        // After onDestroy has nulled the views, the task cancels itself so the
                        // timer stops running it.
                        if (!Utils.isNull(countdownTask)) {
                            countdownTask.cancel();
                        }
                    }
                    countdownHandler.sendEmptyMessage(0);
                } catch (Throwable e) {
                    Ln.e(e);
                }
            }
        };
        // Any earlier timer is cancelled so only one countdown ticks at a time, as when a resend
        // restarts it.
        if (!Utils.isNull(countdownTimer)) {
            countdownTimer.cancel();
        }
        countdownTimer = new Timer();
        // First tick runs at once, then one every 1000 ms.
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    public void submitVerifyCode() {
        // 校验 ver code
        LoadingDialog.showDialog(getResources().getString(R.string.string_loading), this, false);
        // The request id is read again from TelVerifyPref rather than from the requestId field, so
        // an id stored by a later resend is the one checked.
        RestClientUserInfoApi.checkPhoneVerify(getPageId(), codeEditText.getText().toString(),
                TelVerifyPref.getDefLastTelVerifedRequestId(telNumber), areaCode, telNumber);
    }

    @Subscribe
    public void onRequestVerifedCodeResult(UsersVerifyCheckHandler.Result result) {
        if (result.matchesData(getPageId())) {
            if (result.success) {
                ToastUtil.showToast(this, R.string.profile_verified_tel_succ);
                Intent intent = new Intent();
                // A non-cancel result makes the phone-entry screen finish as well, in its 309
                // case.
                intent.putExtra("isVerified", true);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                RestApiError errorCode = RestApiError.getErrorCode(result.message);
                if (errorCode == RestApiError.TEL_VERIFIED_CODE_ERROR) {
                    // A wrong code adds one to this number's stored error count, while the "more"
                    // error sets it straight to 4, so handleCodeInputError sees at least three
                    // then.
                    TelVerifyPref.setDefTelVerifiedCodeInputErrorTimes(telNumber);
                    handleCodeInputError();
                } else if (errorCode == RestApiError.TEL_VERIFIED_CODE_ERROR_MORE) {
                    TelVerifyPref.setDefTelVerifiedCodeInputErrorTimes(telNumber, 4);
                    handleCodeInputError();
                }
                // The error message shows for every failure, the two counted ones included; the
                // loading dialog is dismissed on both paths.
                RestApiError.telVerifedErrorTip(ProfileTelVerifiedInputCodeActivity.this, errorCode);
            }
            LoadingDialog.dismissDialog(ResourceUtils.getString(R.string.string_loading));
        }
    }

    public void requestNewCode() {

        // When TelVerifyPref reports the limit, only a toast is shown and no request is sent.
        if (TelVerifyPref.isIn24HourForFiveTimes()) {
            ToastUtil.showToast(this, R.string.profile_verified_tel_more_times_tips);
            return;
        }

        LoadingDialog.showDialog(getResources().getString(R.string.string_loading), this, false);
        RestClientUserInfoApi.requestPhoneVerify(getPageId(), areaCode, telNumber);
    }

    @Subscribe
    public void onRequestCodeResult(UsersVerifyRequestHandler.Result result) {
        if (result.matchesData(getPageId())) {
            LoadingDialog.dismissDialog(ResourceUtils.getString(R.string.string_loading));
            if (result.success) {
                requestId = result.requestId;
                if (!Utils.isEmptyString(requestId)) {
                    // Only number, send time and request id are written; the area code keeps its
                    // stored value for this number.
                    TelVerifyPref.setDefLastTelNumGetVerifedCode(telNumber);
                    TelVerifyPref.setGettelVerifiedNumTime(telNumber);
                    TelVerifyPref.setDefLastTelVerifedRequestId(telNumber, result.requestId);
                }

                ToastUtil.showToast(ProfileTelVerifiedInputCodeActivity.this, R.string.profile_tel_verified_tel_send_code_succ);
            } else {
                RestApiError errorCode = RestApiError.getErrorCode(result.message);
                // A code still current for this number restarts the countdown and the user stays
                // here; a missing request id or a passed period shows a toast and changes nothing.
                if (RestApiError.TEL_VERIFIED_TEL_IN_EFFECTIVE_TIME == errorCode) {
                    if (Utils.isEmptyString(TelVerifyPref.getDefLastTelVerifedRequestId(telNumber)) ||
                            isRequestTooFrequent()) {
                        ToastUtil.showToast(ProfileTelVerifiedInputCodeActivity.this, R.string.tel_verified_no_request_id);
                        return;
                    } else {
                        TelVerifyPref.setDefLastTelNumGetVerifedCode(telNumber);
                        showResendCountdown();
                        startCountdown();
                    }
                } else {
                    RestApiError.telVerifedErrorTip(ProfileTelVerifiedInputCodeActivity.this, errorCode);
                }
            }
        }
    }


    // true when no code time is recorded or the frequency period has already passed
    private boolean isRequestTooFrequent() {
        long elapsed = getElapsedSeconds();
        return verifyFrequencySeconds - elapsed <= 0;
    }

    public void focusCodeInput() {
        codeEditText.requestFocus();
        KeyboardUtils.showKeyBoard(this, codeEditText);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The keyboard is hidden before the default back handling; without a set result the
            // phone-entry screen receives RESULT_CANCELED and stays open.
            KeyboardUtils.hideKeyBoard(ProfileTelVerifiedInputCodeActivity.this, codeEditText);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleCodeInputError() {
        int errorTime = TelVerifyPref.getDefTelVerifedCodeInputErrorTimes(telNumber);
        if (errorTime >= 3) {
            // Setting the send time to 0 makes getElapsedSeconds return the seconds since 1970,
            // far above any frequency, so every later tick keeps the active resend button.
            TelVerifyPref.setDefTelVerifiedCodeInputErrorTimes(telNumber, 0);
            TelVerifyPref.setGettelVerifiedNumTime(telNumber, 0L);
            // 使能重获
            resendButton.setVisibility(View.VISIBLE);
            resendDisabledButton.setVisibility(View.GONE);
        }
    }

    private long getElapsedSeconds() {
        long lastTime = TelVerifyPref.getGettelVerifiedNumTime(telNumber);
        // The stored time is treated as milliseconds; dividing by 1000 truncates, so 1999 ms count
        // as 1 second.
        return (System.currentTimeMillis() - lastTime) / 1000;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // startCountdown sets task and timer together, so a non-null task means there is a timer
        // to cancel.
        if (!Utils.isNull(countdownTask)) {
            countdownTask.cancel();
            countdownTimer.cancel();
        }
        countdownTimer = null;
        countdownTask = null;
        countdownHandler = null;

        resendButton = null;
        finalFinishButton = null;
        resendDisabledButton = null;
        inputCodeLayout = null;
        codeEditText = null;
        telNumText = null;
        codeRootLayout = null;
    }
}
