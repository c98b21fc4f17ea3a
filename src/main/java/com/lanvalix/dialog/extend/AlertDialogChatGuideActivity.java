/*
 * Shows a prompt that either sends the user to profile editing or simply closes; both actions come
 * from the clicks wired by the view binding.
 */
package com.lanvalix.dialog.extend;

import android.os.Bundle;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.user.utils.ProfileUserUtils;

public class AlertDialogChatGuideActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_profile_guide);
    }

    protected void confirm() {
        // Opens the profile editor, then finishes so the prompt is not left underneath it.
        ProfileUserUtils.toProfileEdit(this);
        finish();
    }

    public void cancel() {
        finish();
    }
}
