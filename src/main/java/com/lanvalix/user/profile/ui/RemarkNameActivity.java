/*
 * Loads the followed user's current remark name into an edit field, and on the header save button
 * sends the trimmed text to the server while a progress dialog shows. The reply comes back as a
 * bus event matched by page id: success shows a toast and closes the screen, failure shows an
 * error tip and leaves the screen open for another try. A missing or zero "uid" extra closes the
 * screen at once.
 */
package com.lanvalix.user.profile.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lanvalix.R;
import com.lanvalix.base.loading.CustomProgressDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.model.service.UserService;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientUserInfoApi;
import com.lanvalix.net.handler.UserRemarkNameHandler;
import com.squareup.otto.Subscribe;

/**
 * Sets the remark name shown instead of a followed user's own name (extra "uid").
 */
public class RemarkNameActivity extends BaseActivity {

    private long uid;
    private EditText remarkEdit;
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark_name);
        // A missing extra reads as 0, which counts as no user.
        uid = getIntent().getLongExtra("uid", 0L);
        if (Utils.isZeroLong(uid)) {
            finish();
            // Returning here leaves the dialog and views unset, so nothing below runs for a
            // finishing screen.
            return;
        }

        progressDialog = CustomProgressDialog.createDialog(this);
        setHeaderTitle(R.string.string_remark_name_set);
        showBackButton();
        LocalImageLoader.setImageResource(headerBtnIcon, R.drawable.common_header_save);
        headerBtnIconLayout.setVisibility(View.VISIBLE);
        headerBtnIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveRemarkName();
            }
        });

        remarkEdit = (EditText) findViewById(R.id.remark_name_et);
        String remarkName = UserService.getRemarkName(uid);
        if (!Utils.isEmptyString(remarkName)) {
            remarkEdit.setText(remarkName);
            // Places the cursor after the existing name.
            remarkEdit.setSelection(remarkName.length());
        }
    }

    private void saveRemarkName() {
        CustomProgressDialog.safeShow(progressDialog);
        // The text is trimmed before sending; an empty text is sent as it is.
        RestClientUserInfoApi.updateRemarkName(getPageId(), uid, remarkEdit.getText().toString().trim());
    }

    @Subscribe
    public void onRemarkNameResult(UserRemarkNameHandler.Result result) {
        // Results for other pages are skipped and do not dismiss this page's dialog.
        if (!result.matchesData(getPageId())) {
            return;
        }

        // The dialog is dismissed on both success and failure.
        CustomProgressDialog.safeDismiss(progressDialog);
        if (result.success) {
            ToastUtil.showToast(this, R.string.profile_update_succ);
            finish();
        } else {
            RestApiError.commonErrorTip(this, result.message);
        }
    }
}
