/*
 * Lets the user write optional feedback of up to 200 characters and then delete their account. A
 * text watcher keeps the input within the limit and refreshes the remaining-count label. When
 * onActivityResult receives RESULT_OK for request code 213, the feedback is sent, account
 * destruction is requested for the current user and a progress dialog is shown. The outcome
 * arrives on the event bus as UserDestroyHandler.Result; on success the session, device
 * preferences, tracked screens and Facebook login are cleared and the login screen is started in a
 * new task.
 */
package com.lanvalix.setting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.lanvalix.R;
import com.lanvalix.base.loading.CustomProgressDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.KeyboardUtils;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.dialog.DialogSingleUtils;
import com.lanvalix.login.fragment.LoginActivity;
import com.lanvalix.login.ui.LaunchUtility;
import com.lanvalix.model.pref.DevicePref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.net.RestClientUserApi;
import com.lanvalix.net.handler.UserDestroyHandler;
import com.lanvalix.sys.log.EchoUtils;
import com.squareup.otto.Subscribe;

public class AccountDeleteActivity extends BaseActivity {

    /**
     * Limit in characters, used for truncation in the watcher and for both the "/200" total and
     * the remaining-count labels.
     */
    private static final int MAX_INPUT_NUM = 200;

    /**
     * Assigned directly by AccountDeleteActivity$$ViewInjector, which is why the view fields are
     * not private; onCreate uses them right after setContentView, so they must be bound by then.
     */
    public EditText feedbackContent;

    TextView leftNumView;

    TextView totalNumView;

    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_delete_account);

        // Created once per activity and dismissed on both result branches and in onDestroy.
        progressDialog = CustomProgressDialog.createDialog(this);

        headerTitle.setText(R.string.account_delete);
        headerBackLayout.setVisibility(View.VISIBLE);

        feedbackContent.addTextChangedListener(textWatcher);
        // Puts the cursor after any text already in the field.
        feedbackContent.setSelection(feedbackContent.length());

        String limitText = String.valueOf(MAX_INPUT_NUM);
        totalNumView.setText("/" + limitText);
        // With an empty field this shows 200 beside "/200".
        updateLeftNum();

        showBackButton();
    }

    /**
     * Trims the text back to MAX_INPUT_NUM after each edit by deleting characters just before the
     * cursor, so the newest input is dropped rather than the start of the text. Example: 198
     * characters plus a 5-character paste at the end gives 203 with the cursor at 203; the loop
     * deletes [202,203), [201,202), [200,201), leaving 200 and keeping the first 2 pasted
     * characters.
     */
    public TextWatcher textWatcher = new TextWatcher() {

        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = feedbackContent.getSelectionStart();
            selectionEnd = feedbackContent.getSelectionEnd();

            // The watcher is detached while s is edited so the deletions do not re-enter
            // afterTextChanged; it is attached again before the count is refreshed.
            feedbackContent.removeTextChangedListener(textWatcher);
            while (countChars(s.toString()) > MAX_INPUT_NUM) {
                s.delete(selectionStart - 1, selectionEnd);
                selectionStart--;
                selectionEnd--;
            }
            if (selectionStart >= 0)
                feedbackContent.setSelection(selectionStart);
            feedbackContent.addTextChangedListener(textWatcher);

            // update number here
            updateLeftNum();
        }
    };

    /**
     * Adds one per char, so the result equals cs.length() in UTF-16 units; a surrogate pair counts
     * as two.
     */
    private long countChars(CharSequence cs) {
        double len = 0;
        int length = cs.length();
        for (int i = 0; i < length; i++) {
            len += 1;
        }
        return Math.round(len);
    }

    private void updateLeftNum() {
        // Example: 37 characters entered shows 200 - 37 = 163.
        leftNumView.setText(String.valueOf(MAX_INPUT_NUM - getInputLength()));
    }

    private long getInputLength() {
        return countChars(feedbackContent.getText().toString());
    }

    public void showDeactivateDialog() {
        DialogSingleUtils.showAccountDeleteDialog(this);
    }

    @Subscribe
    public void onDeleteAccout(UserDestroyHandler.Result result) {
        // Only results tagged with this page's id are handled, so destroy results for requests
        // from other screens are ignored.
        if(result.matchesData(getPageId())) {
            if(result.success) {
                LaunchUtility.logout();

                DevicePref.clearAll(this);

                EchoUtils.echoAction1030(this, 1034);

                // Finishes the screens registered in ActivityUtil before the Facebook logout and
                // the switch to login.
                ActivityUtil.finishAll();

                LoginManager.getInstance().logOut();

                CustomProgressDialog.safeDismiss(progressDialog);

                ToastUtil.showToast(AccountDeleteActivity.this, R.string.account_delete_succ);

                Intent intent = new Intent(this, LoginActivity.class);
                // CLEAR_TOP with NEW_TASK starts login in a new task and removes any activities
                // above an existing LoginActivity; finish then closes this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }else {
                // On failure the user stays here with the feedback text intact and can try again.
                ToastUtil.showToast(AccountDeleteActivity.this, R.string.account_delete_failed);
                CustomProgressDialog.safeDismiss(progressDialog);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a still-showing dialog so it does not outlive this activity's window; nulling
        // drops the reference.
        CustomProgressDialog.safeDismiss(progressDialog);
        progressDialog = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 213 starts deletion; any other code goes straight to
        // super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 213:
                    // account delete.
                    String content = null;
                    content = feedbackContent.getText().toString();
                    // The feedback, which may be empty, is sent before the destroy request; both
                    // use getPageId so the result event can be matched to this screen.
                    RestClientAssistApi.sendFeedback(getPageId(), content, -1, null, 1);

                    RestClientUserApi.destroyUser(getPageId(), MeService.getMeUid());
                    // Dismissed again in onDeleteAccout when the result arrives.
                    CustomProgressDialog.safeShow(progressDialog);
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showFeedbackKeyboard() {
        KeyboardUtils.showKeyBoard(this, feedbackContent);
    }

}
